package unnamed;

/**
 * The message log under the name most callers use; it is <code>MessageLog</code>, and
 * <code>report</code> is <code>addMessage</code>.
 */
public class ErrorReporter extends MessageLog {
}
