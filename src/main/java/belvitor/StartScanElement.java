package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Start scan element
 *
 * Arguments and keyword arguments are:
 *   np, nt, ct, bs, fidctr, nf
 */
public class StartScanElement extends SequenceElement {
  
/**
 *constructor
 */
  public StartScanElement(){
    super("StartScan");
  }

/**
 *body of visitor
 */
  public void accept(PsgVisitor visitor) {
    visitor.visitStartScanElement(this);
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    // Exactly drt plus six values are accepted, and np through nf go to slots 0 to 5 in call
    // order. Any other count is only printed to standard output.
    switch (varArgs.size()) {

      case 7 :  // StartScan(drt, np, nt, ct, bs, fidctr, nf)
          setDRT(varArgs.elementAt(0));
          setArg("np", (Argument)varArgs.elementAt(1), 0);
          setArg("nt", (Argument)varArgs.elementAt(2), 1);
          setArg("ct", (Argument)varArgs.elementAt(3), 2);
          setArg("bs", (Argument)varArgs.elementAt(4), 3);
          setArg("fidctr", (Argument)varArgs.elementAt(5), 4);
          setArg("nf", (Argument)varArgs.elementAt(6), 5);
          break;

      default:
          System.out.println("StartScan Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
