/*
 * Gathers runtime, environment, configuration, project and activation details and writes them, one
 * line per value, through Log.logger after opening a log file in the project's log directory.
 * Labels, property keys and the timestamp pattern come from a static string table that the static
 * initializer fills once, by decoding two segments in sequence, before either public method can
 * read it. captureCommandOutput runs an external process that writes a file, then keeps only the
 * blocks of that file found between marker lines.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class DiagnosticReporter {

    /**
     * Indices used below run up to 97, so the two segments together must not yield more than 98
     * chunks or the initializer overflows the array.
     */
    private static final String[] STRINGS;

    static {
        String[] table = new String[98];
        // The first segment starts at slot 0 and returns the next free slot, where the second
        // segment begins; each segment has its own first chunk length and key.
        int count = readSegment(table, 0, "", '\t', 1);
        readSegment(table, count, "", '\u0014', 104);
        STRINGS = table;
    }

    private DiagnosticReporter() {
    }

    // Splits an encoded segment into length-prefixed chunks and decodes each one into the table
    private static int readSegment(String[] table, int count, String data, int chunkLength, int key) {
        int length = data.length();
        // Starting at -1 lets pos++ reach index 0 on the first pass and skip the length char on
        // later passes. With a first length of 9, chars 0 to 8 form the first chunk, char 9 gives
        // the next length, say 5, and chars 10 to 14 form the second chunk.
        int pos = -1;
        // With no data, every remaining slot is filled so none stays null, and the full table
        // length is returned as the next free slot.
        if (data.isEmpty()) { Arrays.fill(table, count, table.length, ""); return table.length; }
        while (true) {
            pos++;
            table[count++] = decode(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            // Each later length is the char's numeric value, not a digit, so a length of 5 is
            // stored as the char with code 5.
            chunkLength = data.charAt(pos);
        }
    }

    /**
     * Each char is XORed with the segment key XORed with a mask chosen by its position modulo 7,
     * so position 8 uses the same mask as position 1. Interning lets equal decoded strings share
     * one instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Exceptions inside the try block are logged, not thrown, but the log directory lookup and
     * version calls above it run outside that block and can still throw.
     */
    public static Path writeSystemReport(Project2 project, AppConfig appConfig, ActivationConfig activation, Level logLevel) {

        // Kept as the result if Log.openFile is never reached or throws.
        Path logFile = FileOps.defaultPath;

        Path logDir = project.location(appConfig.configDir(), activation).logDir();

        String version = VersionInfo.version();
        String build = VersionInfo.build();
        String extension = VersionInfo.extensionVersion();

        try {
            Date now = new Date();
            String timestamp = new SimpleDateFormat(STRINGS[76]).format(now).replace("", "").replace("", "");

            logFile = Log.openFile(logDir.resolve(STRINGS[93]), logLevel);

            Log.logger.info(STRINGS[51]);
            Log.logger.info(STRINGS[71] + timestamp);
            Log.logger.info(STRINGS[91] + version + STRINGS[94] + build);
            Log.logger.info(STRINGS[45] + extension);
            Log.logger.info(STRINGS[8]);

            Log.logger.info(STRINGS[59]);
            long totalMemory = SystemStats.totalMemory();
            Log.logger.info(STRINGS[90] + SystemStats.format(totalMemory) + STRINGS[26]);
            long freeMemory = SystemStats.freeMemory();
            Log.logger.info(STRINGS[23] + SystemStats.format(freeMemory) + STRINGS[53]);

            // Memory usage of this JVM
            long memFreeMB = Runtime.getRuntime().freeMemory() / (1024 * 1024);
            long memMax = Runtime.getRuntime().maxMemory();
            // maxMemory returns Long.MAX_VALUE when the JVM has no limit, and a table string then
            // replaces the number, which is why the variable is an Object. Other values become
            // whole megabytes by integer division, so 536,870,911 bytes gives 511.
            Object memMaxMB = memMax == Long.MAX_VALUE ? STRINGS[88] : memMax / (1024 * 1024);
            long memCurrentTotalMB = Runtime.getRuntime().totalMemory() / (1024 * 1024);
            String memory = STRINGS[60] + STRINGS[50] + memFreeMB + STRINGS[4] + memMaxMB + STRINGS[73] + memCurrentTotalMB;
            Log.logger.info(memory);

            Log.logger.info(STRINGS[63]);

            // System properties
            Log.logger.info(STRINGS[95]);
            Log.logger.info(STRINGS[97] + System.getProperty(STRINGS[11]));
            Log.logger.info(STRINGS[12] + System.getProperty(STRINGS[89]));
            Log.logger.info(STRINGS[0] + System.getProperty(STRINGS[47]));
            Log.logger.info(STRINGS[83] + System.getProperty(STRINGS[64]));
            Log.logger.info(STRINGS[25] + System.getProperty(STRINGS[39]));
            Log.logger.info(STRINGS[24] + System.getProperty(STRINGS[16]));
            Log.logger.info(STRINGS[5] + System.getProperty(STRINGS[56]));
            Log.logger.info(STRINGS[69] + System.getProperty(STRINGS[74]));
            Log.logger.info(STRINGS[3] + System.getProperty(STRINGS[14]));
            Log.logger.info(STRINGS[36] + System.getProperty(STRINGS[55]));
            // Unlike its neighbours, this line reads an environment variable, not a system
            // property.
            Log.logger.info(STRINGS[40] + System.getenv(STRINGS[34]));
            Log.logger.info(STRINGS[13] + appConfig.configDir());

            Log.logger.info(STRINGS[63]);

            Log.logger.info(STRINGS[38]);
            Log.logger.info(STRINGS[49] + System.getProperty(STRINGS[43]));
            Log.logger.info(STRINGS[46] + System.getProperty(STRINGS[48]));
            Log.logger.info(STRINGS[65] + System.getProperty(STRINGS[10]));
            Log.logger.info(STRINGS[29] + System.getProperty(STRINGS[61]));
            Log.logger.info(STRINGS[21] + System.getProperty(STRINGS[31]));
            Log.logger.info(STRINGS[79] + System.getProperty(STRINGS[17]));
            Log.logger.info(STRINGS[27] + System.getProperty(STRINGS[96]));
            Log.logger.info(STRINGS[77] + System.getProperty(STRINGS[81]));
            Log.logger.info(STRINGS[57] + System.getProperty(STRINGS[72]));
            Log.logger.info(STRINGS[44] + System.getProperty(STRINGS[19]));

            boolean captureIni = false;
            if (captureIni) {
                String iniContent = captureCommandOutput();
                Log.logger.info(STRINGS[63]);
                Log.logger.info(STRINGS[66]);
                Log.logger.info(STRINGS[84]);
                Log.logger.info(iniContent);
                Log.logger.info(STRINGS[63]);
            }

            // Settings file
            if (appConfig.hasSettingsFile()) {
                // Written only when a settings file exists; nothing is read from the file here.
                Log.logger.info(STRINGS[63]);
                Log.logger.info(STRINGS[75]);
                Log.logger.info(STRINGS[54]);
                Log.logger.info(STRINGS[32]);
            }

            // Current codebase
            File scriptFile = Paths2.toFile(appConfig.baseDir(), project.activeScript(activation));
            Log.logger.info(STRINGS[63]);
            Log.logger.info(STRINGS[78]);
            Log.logger.info(STRINGS[92] + scriptFile.getAbsolutePath());

            // The label depends on whether the project is active; the project's name and size
            // follow it.
            String label = (project.isActive() ? STRINGS[20] : STRINGS[68]);
            Log.logger.info(label + project.name() + STRINGS[35] + project.size() + "");
            // Without an activation, one fixed line stands in for the ten activation fields.
            if (activation != null) {
                Log.logger.info(STRINGS[87] + activation.apiKey());
                Log.logger.info(STRINGS[85] + activation.subscriptionStatus());
                Log.logger.info(STRINGS[80] + activation.accountLink());
                Log.logger.info(STRINGS[6] + activation.trialActive());
                Log.logger.info(STRINGS[22] + activation.trialStartedAt());
                Log.logger.info(STRINGS[18] + activation.trialEndsAt());
                Log.logger.info(STRINGS[82] + activation.lastValidatedAt());
                Log.logger.info(STRINGS[42] + activation.subscriptionExpiresAt());
                Log.logger.info(STRINGS[28] + activation.organizationName());
                Log.logger.info(STRINGS[67] + activation.favoriteModels());
            } else {
                Log.logger.info(STRINGS[9]);
            }
            Log.logger.info(STRINGS[63]);
            Log.logger.info(STRINGS[7]);
            return logFile;
        } catch (Exception ex) {
            // The method still returns logFile, which holds the opened path if openFile completed
            // and the default path otherwise.
            Log.logger.error(Log.stackTrace(ex));
            return logFile;
        }
    }

    /**
     * Returns the collected text, an empty string when no start marker appears, or null when the
     * process cannot start, the wait is interrupted, or the file cannot be read.
     */
    public static String captureCommandOutput() {

        String logContent = "";
        String fileName = STRINGS[62];

        try {
            // The output file name is also the last process argument. waitFor blocks until the
            // process exits, so the file is complete before it is read; the exit code is not
            // checked.
            ProcessBuilder processBuilder = new ProcessBuilder(STRINGS[33], STRINGS[70], STRINGS[58], STRINGS[37], fileName);
            System.out.println(STRINGS[2]);
            processBuilder.start().waitFor();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets callers further up still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return null;
        }

        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            System.out.println(String.format(STRINGS[41], fileName));
            String line;
            while ((line = br.readLine()) != null) {
                // For each start-marker line, that line and the next are kept, a third is dropped,
                // and the lines that follow are collected until an end-marker line or end of file.
                if (line.trim().startsWith(STRINGS[52])) {
                    logContent = logContent + line + "\n";
                    logContent = logContent + br.readLine() + "\n";
                    // The line after these two is skipped
                    br.readLine();
                    String entry;
                    // The end-marker line is consumed here and not kept, and the outer loop
                    // resumes after it, so each later start marker adds another block.
                    while ((entry = br.readLine()) != null && !entry.trim().startsWith(STRINGS[1])) {
                        // Lines that begin with either of two prefixes are left out of the
                        // collected text.
                        if (entry.trim().startsWith(STRINGS[30])) {
                            continue;
                        }
                        if (!entry.trim().startsWith(STRINGS[15])) {
                            logContent = logContent + entry + "\n";
                        }
                    }
                    System.out.println(STRINGS[86]);
                }
            }
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return null;
        }

        return logContent;
    }
}
