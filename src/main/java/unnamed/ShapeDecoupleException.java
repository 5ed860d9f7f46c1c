/*
 * More specific decoupling failure for shape work, thrown with or without a message.
 */
package unnamed;

public class ShapeDecoupleException extends DecoupleException {
  public ShapeDecoupleException() {
    super();
  }

  public ShapeDecoupleException(String str) {
    super(str);
  }

}
