package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Check spinner
 *
 * Arguments and keyword arguments
 *   spinthresh - allowed deviation in frequency (Hz)
 *   in         - defaults to "n"
 *   ok2Bump    - defaults to "n"
 *
 * @see SpinElement
 */
public class SpinCheckElement extends SequenceElement {

  /**constructor*/
  public SpinCheckElement () {
    super("SpinCheck");
  }
  /**
  * body of visitor
  * @see SequenceElement.accept
  */
  public void accept (PsgVisitor visitor) {
    visitor.visitSpinCheckElement(this);
  }

  /**
  * "package class reference" call method
  */
  public static Class classForName (String arg) {
    try {
      return Class.forName(arg);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    // Slots are fixed: spinthresh 0, in 1, ok2Bump 2, so readers can index by position whatever
    // the call form. Omitted in and ok2Bump are filled with "n", so all three slots are set after
    // any accepted call.
    switch (varArgs.size()) {

      case 1 :  // spinCheck(thresh), default in and ok2Bump
          setArg("spinthresh", (Argument)varArgs.elementAt(0), 0);
          // This setArg form takes its keyword from the Argument itself rather than from a
          // separate name.
          setArg(new Argument("in",new String("n")), 1);
          setArg(new Argument("ok2Bump",new String("n")), 2);
          break;

      case 2 :  // spinCheck(thresh, in) + ok2bump
          setArg("spinthresh", (Argument)varArgs.elementAt(0), 0);
          setArg("in", (Argument)varArgs.elementAt(1), 1);
          setArg(new Argument("ok2Bump",new String("n")), 2);
          break;

      case 3 :  // SpinCheck(thresh, in, ok2Bump)
          setArg("spinthresh", (Argument)varArgs.elementAt(0), 0);
          setArg("in", (Argument)varArgs.elementAt(1), 1);
          setArg("ok2Bump", (Argument)varArgs.elementAt(2), 2);
          break;
      default:
        Object [] msgArgs=new Object[4];
        msgArgs[0]=name;
        msgArgs[1]=new Double(3);
        msgArgs[2]=new Double(varArgs.size());
        msgArgs[3]=new Date();
        // The error class is loaded on the first failure and cached in errorClass.
        MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"INVALIDNUMARGS",msgArgs));
        
    }
  }
  public static Class errorClass=null;
}
