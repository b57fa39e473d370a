package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * The program's logger.
 * Some files call it by its other names, AppLog and Logging; their calls point here.
 * {@link #logger}, {@link #LOGGER} and {@link #LOG} are one log4j logger;
 * {@link #stackTrace(Throwable)} turns an exception into text, and describe, format, stackTraceOf,
 * getStackTrace, stackTraceToString, formatException and trace(Throwable) are the same helper.
 * Log files go to {@link #logDirectory}, one file per run opened by {@link #init(String)}.
 */
public class Log {
	/**
	 * The three fields hold one logger.
	 */
	public static final Logger logger = LogManager.getLogger(Log.class);
	public static final Logger LOGGER = logger;
	public static final Logger LOG = logger;

	/** Level of the trace lines. */
	public static Level traceLevel = Level.TRACE;

	/** Time the program started, in milliseconds. */
	public static final long startTime = System.currentTimeMillis();

	/** Folder of the program's log files, under the user's settings folder. */
	public static File logDirectory = new File(System.getProperty("user.home"), ".unnamed" + File.separator + "logs");

	private Log() {
	}

	/**
	 * Opens this run's log file in the log folder, named after the program part and the start time.
	 */
	public static void init(String name) {
		// The start time goes into the name, so the log files of the runs sort by time.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(startTime));
		// An empty name gives just the time and ".log"; the name must not be null.
		openFile(new File(logDirectory, (name.isEmpty() ? time : name + "-" + time) + ".log").toPath(), Level.DEBUG);
	}

	public static void setup(String name) {
		init(name);
	}

	/**
	 * Adds a log file that receives the logger's messages from the given level up.
	 *
	 * @return the file
	 */
	public static Path openFile(Path file, Level level) {
		LoggerContext context = LoggerContext.getContext(false);
		Configuration config = context.getConfiguration();
		FileAppender appender = FileAppender.newBuilder()
				.withFileName(file.toString())
				.setName(file.toString())
				.setLayout(PatternLayout.newBuilder().withPattern("%d %-5level %msg%n").withConfiguration(config).build())
				.setConfiguration(config)
				.build();
		appender.start();
		config.addAppender(appender);
		LoggerConfig root = config.getRootLogger();
		// When the root level is stricter than the new one (for example the root at INFO and the
		// new file at DEBUG), the root is lowered. Its old appenders are added again with the old
		// level, so they receive no more messages than before.
		if (!root.getLevel().isLessSpecificThan(level)) {
			// the appenders already there keep the level they had
			Level before = root.getLevel();
			for (Map.Entry<String, Appender> entry : root.getAppenders().entrySet()) {
				root.removeAppender(entry.getKey());
				root.addAppender(entry.getValue(), before, null);
			}
			root.setLevel(level);
		}
		// The new file filters at its own level.
		root.addAppender(appender, level, null);
		// The loggers take the changed configuration only after this call.
		context.updateLoggers();
		return file;
	}

	/**
	 * Returns the newest files of a folder, newest first, at most count of them.
	 */
	public static File[] findRecent(File dir, int count) {
		File[] files = dir.listFiles(File::isFile);
		// listFiles gives null when the folder is not one or cannot be read.
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		// A count above the number of files gives all of them; a negative count makes copyOf
		// throw.
		return Arrays.copyOf(files, Math.min(count, files.length));
	}

	/**
	 * The exception's class, message and stack trace as text.
	 */
	public static String stackTrace(Throwable t) {
		StringWriter text = new StringWriter();
		// The text also holds the exception's causes.
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	public static String describe(Throwable t) {
		return stackTrace(t);
	}

	public static String format(Throwable t) {
		return stackTrace(t);
	}

	public static String stackTraceOf(Throwable t) {
		return stackTrace(t);
	}

	public static String getStackTrace(Throwable t) {
		return stackTrace(t);
	}

	public static String stackTraceToString(Throwable t) {
		return stackTrace(t);
	}

	public static String formatException(Throwable t) {
		return stackTrace(t);
	}

	public static String trace(Throwable t) {
		return stackTrace(t);
	}

	/** Logs a message at the trace level. */
	public static void trace(String message) {
		logger.log(traceLevel, message);
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** Logs the message followed by the milliseconds gone since start. */
	public static void logElapsed(String message, long start) {
		// The number follows the message directly: "scan " with a start 1000 ms ago logs "scan
		// 1000 ms".
		logger.info(message + (now() - start) + " ms");
	}

	public static void timing(String message, long start) {
		logElapsed(message, start);
	}
}
