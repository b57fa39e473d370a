package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The arguments the program was started with, kept for the parts that read them.
 */
public class LaunchArguments {
	private static final List<String> arguments = new ArrayList<>();

	private LaunchArguments() {
	}

	/** Keeps the arguments (the missing ones, null, are left out). */
	public static void process(String[] args) {
		// Each call replaces the earlier arguments. A null array leaves none.
		arguments.clear();
		if (args == null) {
			return;
		}
		for (String arg : args) {
			if (arg != null) {
				arguments.add(arg);
			}
		}
	}

	public static List<String> getArguments() {
		// A read-only view that follows later calls to process.
		return Collections.unmodifiableList(arguments);
	}
}
