package unnamed;

/**
 * The process-wide debug logger. A message given a level is printed to standard output only when
 * that level is at most the debug level that the start sets (0 by default, so only level-0
 * messages show). Errors and warnings without a level are always printed.
 */
public class Logger {

    public static int debugLevel = 0;

    public static void setLevel(int level) {
        debugLevel = level;
    }

    public static int getLevel() {
        return debugLevel;
    }

    /** Prints the message when level is at most the debug level. */
    public static void log(int level, String msg) {
        if (level <= debugLevel)
            System.out.println(msg);
    }

    public static void debug(String msg) {
        System.out.println(msg);
    }

    public static void warn(String msg) {
        System.out.println("Warning: " + msg);
    }

    public static void warn(int level, String msg) {
        if (level <= debugLevel)
            warn(msg);
    }

    public static void error(String msg) {
        System.out.println("Error: " + msg);
    }

    public static void logError(int level, String msg) {
        if (level <= debugLevel)
            error(msg);
    }

    /** Prints the exception, and its stack trace when the debug level is above 0. */
    public static void error(Exception e) {
        System.out.println("Error: " + e);
        if (debugLevel > 0)
            e.printStackTrace(System.out);
    }
}
