package unnamed;

/** <code>ProcessingException</code> signals a failure after which the processing must stop. */
public class ProcessingException extends AbortException {

  /**
   * Unchecked, so any method can throw it without declaring it.
   */
  public ProcessingException() {
    super("");
  }

  public ProcessingException(String str) {
    super(str);
  }
}
