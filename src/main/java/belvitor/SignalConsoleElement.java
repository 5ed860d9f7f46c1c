/*
 * Defines the SignalConsole element, which takes a DRT and one signal type from the parser and is
 * dispatched to visitSignalConsoleElement.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Signal console element
 *
 * Arguments
 *   signaltype  signal type
 */
public class SignalConsoleElement extends SequenceElement {

/**
 * constructor
 */
  public SignalConsoleElement () {
    super("SignalConsole");
  }

/**
 * body of visitor
 */
  public void accept (PsgVisitor visitor) {
    visitor.visitSignalConsoleElement(this);
  }

/**argument setting method
 */
  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {
      case 2 :  // SignalConsole(drt, signaltype)
          setDRT(varArgs.elementAt(0));
          setArg("signaltype", (Argument)varArgs.elementAt(1), 0);
          break;

      default:
          // A count other than two, such as one or three, is only printed to standard output, and
          // the DRT and slot keep their earlier values.
          System.out.println("SignalConsole Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
