/*
 * Defines the UserGate element, which takes a DRT, a gate number in slot 0 and a state in slot 1.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * user gate element
 */
public class UserGateElement extends SequenceElement {

/**
 * constructor
 */
  public UserGateElement () {
    super("UserGate");
  }

/**
 * body of visitor
 */
  public void accept (PsgVisitor visitor) {
    visitor.visitUserGateElement(this);
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {
      case 3 :  // UserGate(drt, gateno, state)
          setDRT(varArgs.elementAt(0));
          setArg("gateno", (Argument)varArgs.elementAt(1), 0);
          setArg("state", (Argument)varArgs.elementAt(2), 1);
          break;

      default:
          // Any other count is only printed, and nothing is set.
          System.out.println("UserGate Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
