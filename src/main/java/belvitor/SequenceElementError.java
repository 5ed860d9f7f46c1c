/*
 * Error class passed to JpsgError.makeError when sequence elements log problems; both constructors
 * only forward to JpsgError.
 */
package belvitor;

import java.util.List;

import util.JpsgError;

public class SequenceElementError extends JpsgError {

  public SequenceElementError() {
    super();
  }

  public SequenceElementError(List exceptionList, List msgList) {
    super(exceptionList, msgList);
  }

}
