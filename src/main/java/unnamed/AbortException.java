package unnamed;

/**
 * <code>AbortException</code> stops the steps of a request. CommandExecutor catches it as the
 * recoverable path: the batch's log and ack steps still run, and the server keeps serving when
 * the message is "UserAbortPSG". ProcessingException extends it, so a user abort or a parse
 * error thrown as ProcessingException takes the same path.
 */
public class AbortException extends RuntimeException {

  /**
   * The message is "" rather than null, since CommandExecutor compares it.
   */
  public AbortException() {
    super("");
  }

  public AbortException(String str) {
    super(str);
  }
}
