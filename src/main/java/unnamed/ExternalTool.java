package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a program the user named (for example the comparison tool of reports) and waits for it.
 */
public class ExternalTool {

    /**
     * Runs the program with the arguments; its output goes to the log.
     *
     * @return the program's exit code, or -1 when it could not be run
     */
    public static int run(String program, String... arguments) {
        String[] command = new String[arguments.length + 1];
        command[0] = program;
        // The program comes first, then the arguments in their order, as ProcessBuilder expects.
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        try {
            // Error output is merged into standard output, so one reader drains both and the
            // program cannot stall on a full pipe.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    Log.logger.info(line);
                }
            }
            // The output is read to its end before the wait.
            return process.waitFor();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return -1;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
