package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Regulate spinner
 *
 * Arguments and keyword arguments
 *   spin   desired spinner frequency (Hz)
 *   spinthresh allowed deviation in frequency (Hz), defaults to 0
 *   ok2Bump    defaults to "n"
 */
public class SpinElement extends SequenceElement {

  /**constructor
   */
  public SpinElement(){
    super("Spin");
  }
  /**body of visitor
   * @see SequenceElement.accept
   */
  public void accept(PsgVisitor visitor) {
    visitor.visitSpinElement(this);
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

    // Slots are fixed: spin 0, spinthresh 1, ok2Bump 2. An omitted spinthresh becomes the Double
    // 0.0 and an omitted ok2Bump becomes "n". For example, SP(2000) stores 2000, 0.0 and "n".
    switch (varArgs.size()) {

      case 1 :  // SP(spin), default spinthresh and ok2Bump
          setArg("spin", (Argument)varArgs.elementAt(0), 0);
          setArg(new Argument("spinthresh",new Double(0.0)), 1);
          setArg(new Argument("ok2Bump",new String("n")), 2);
          break;

      case 2 :  // SP(spin, spinthresh) + ok2Bump
          setArg("spin", (Argument)varArgs.elementAt(0), 0);
          setArg("spinthresh", (Argument)varArgs.elementAt(1), 1);
          setArg(new Argument("ok2Bump",new String("n")), 2);
          break;

      case 3 :  // SP(spin, spinthresh, ok2Bump)
          setArg("spin", (Argument)varArgs.elementAt(0), 0);
          setArg("spinthresh", (Argument)varArgs.elementAt(1), 1);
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
