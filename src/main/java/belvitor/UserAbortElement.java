package belvitor;

import unnamed.PsgVisitor;

/** 
 * user abort element 
 */
public class UserAbortElement extends OutputElement {

/**
 * constructor
 */
  public UserAbortElement () {
    // Extends OutputElement and defines no argument parsing of its own.
    super("UserAbort");
  }

/**
 * body of visitor
 */
  public void accept (PsgVisitor visitor) {
    visitor.visitUserAbortElement(this);
  }
}
