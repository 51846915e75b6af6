package heed.logging;

import java.text.MessageFormat;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Static logging on java.util.logging. Each record goes to the logger named after the class that
 * called, with that class and method as its source. Messages are MessageFormat patterns ({0},
 * {1}, ...) filled with the arguments that follow them.
 */
public class Logger {

    /**
     * The classes whose frames are skipped when the caller is looked up.
     */
    private static final Set<String> LOGGER_CLASS_NAMES = Set.of(Logger.class.getName(), "solar5.Logger", "solar5.Logger$Channel", "solar5.Log");

    private static final StackWalker STACK_WALKER = StackWalker.getInstance();

    protected Logger() {
    }

    /**
     * The first frame outside the logger classes.
     */
    private static StackWalker.StackFrame caller() {
        return STACK_WALKER.walk(frames -> frames.filter(frame -> !LOGGER_CLASS_NAMES.contains(frame.getClassName())).findFirst().orElse(null));
    }

    private static String format(String msg, Object... args) {
        if ((msg == null) || (args == null) || (args.length == 0)) {
            return msg;
        }
        try {
            return MessageFormat.format(msg, args);
        }
        catch (IllegalArgumentException e) {
            // Not a valid pattern: the arguments are appended as they are.
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    /**
     * Logs for the given source class and method; the message is only made when the level is
     * logged.
     */
    protected static void logp(Level level, String sourceClass, String sourceMethod, Throwable thrown, Supplier<String> message) {
        java.util.logging.Logger.getLogger(sourceClass).logp(level, sourceClass, sourceMethod, thrown, message);
    }

    /**
     * Logs for the calling class and method.
     */
    protected static void log(Level level, Throwable thrown, Supplier<String> message) {
        StackWalker.StackFrame frame = caller();
        logp(level, (frame != null) ? frame.getClassName() : "", (frame != null) ? frame.getMethodName() : null, thrown, message);
    }

    /**
     * A leading String is a pattern for the arguments after it; other arguments are listed.
     */
    private static String describe(String prefix, Object... args) {
        if ((args == null) || (args.length == 0)) {
            return prefix;
        }
        if (args[0] instanceof String) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            // A single Object[] after the pattern holds the pattern's arguments.
            if ((rest.length == 1) && (rest[0] instanceof Object[])) {
                rest = (Object[]) rest[0];
            }
            return prefix + " " + format((String) args[0], rest);
        }
        StringBuilder sb = new StringBuilder(prefix);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    public static void entering(Object... args) {
        log(Level.FINER, null, () -> describe("ENTRY", args));
    }

    public static void exiting() {
        log(Level.FINER, null, () -> "RETURN");
    }

    public static void exiting(Object result) {
        log(Level.FINER, null, () -> "RETURN " + result);
    }

    public static void finer(String msg, Object... args) {
        log(Level.FINER, null, () -> format(msg, args));
    }

    public static void finest(String msg, Object... args) {
        log(Level.FINEST, null, () -> format(msg, args));
    }

    public static void info(String msg, Object... args) {
        log(Level.INFO, null, () -> format(msg, args));
    }

    public static void warning(String msg, Object... args) {
        log(Level.WARNING, null, () -> format(msg, args));
    }

    public static void warning(Throwable thrown) {
        log(Level.WARNING, thrown, () -> String.valueOf(thrown));
    }

    public static void severe(String msg, Object... args) {
        log(Level.SEVERE, null, () -> format(msg, args));
    }

    public static void severe(Throwable thrown) {
        log(Level.SEVERE, thrown, () -> String.valueOf(thrown));
    }

    public static void severe(String msg, Throwable thrown) {
        log(Level.SEVERE, thrown, () -> msg);
    }

    public static void throwing(Throwable thrown) {
        log(Level.FINER, thrown, () -> "THROW");
    }

    /**
     * Logs the current call stack, to show who called.
     */
    public static void printStackTrace(String msg) {
        log(Level.FINER, new Throwable(msg), () -> msg);
    }

    public static void printStackTrace(Throwable thrown) {
        log(Level.WARNING, thrown, () -> String.valueOf(thrown));
    }

    public static void logEntering(Object source, String method, Object... args) {
        logp(Level.FINER, source.getClass().getName(), method, null, () -> describe("ENTRY", args));
    }

    public static void logExiting(Object source, String method, Object result) {
        logp(Level.FINER, source.getClass().getName(), method, null, () -> "RETURN " + result);
    }

    public static void logWarning(Object source, String method, String msg, Object... args) {
        logp(Level.WARNING, source.getClass().getName(), method, null, () -> format(msg, args));
    }
}
