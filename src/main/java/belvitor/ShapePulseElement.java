package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Shaped rf pulse
 *
 * Arguments and keyword arguments
 *   pattern  waveform file
 *   width    pulse duration
 *   amp      rf amplitude
 */
public class ShapePulseElement extends SequenceElement {

  /**
  * constructor
  */
  public ShapePulseElement () {
    super("ShapePulse");
  }

  /**
  * body of visitor
  */
  public void accept (PsgVisitor visitor) {
    visitor.visitShapePulseElement(this);
  }

  /**
  * "package class reference" call method
  */
  public static Class classForName (String arg) {
    // Wraps the checked exception in an unchecked error so the lookup can sit inline in an
    // expression.
    try {
      return Class.forName(arg);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

/**amplitude argument setting method
 *@param arg amplitude arg object containing rf amplitude level
 */
  public void setAmplitude (Object arg) {
    // Writes the amp slot 2, but a failure is reported under the name "amplitude".
    if(!setArg("amp", (Argument)arg, 2, 1)) {
      argError("amplitude", (Argument)arg, 1);
    }
  }

  /**
   * Slots are fixed: pattern 0, width 1, amp 2. The three-argument form uses channel 0, while
   * ShapeDec defaults to 1. For example, ShapePulse(drt, "p", 5) sets channel 0, pattern in slot 0
   * and width in slot 1.
   */
  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {

      case 3 :  // ShapePulse(drt, pattern, width), default channel 0
          setDRT(varArgs.elementAt(0));
          setChannel(new Integer(0));
          setArg("pattern", (Argument)varArgs.elementAt(1), 0);
          if(!setArg("width", (Argument)varArgs.elementAt(2), 1, 1)) {
            argError("width", (Argument)varArgs.elementAt(2), 1);
          }
          break;

      case 4 :  // ShapePulse(drt, channel, pattern, width)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("width", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("width", (Argument)varArgs.elementAt(3), 1);
          }
          break;

      case 5 :  // ShapePulse(drt, channel, pattern, width, amp)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("width", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("width", (Argument)varArgs.elementAt(3), 1);
          }
          if(!setArg("amp", (Argument)varArgs.elementAt(4), 2, 1)) {
            argError("amplitude", (Argument)varArgs.elementAt(4), 1);
          }
          break;

      default:
        Object [] msgArgs=new Object[4];
        msgArgs[0]=name;
        msgArgs[1]=new Double(4);
        msgArgs[2]=new Double(varArgs.size());
        msgArgs[3]=new Date();
        // The error class is loaded on the first failure and cached in errorClass for later
        // reports.
        MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"INVALIDNUMARGS",msgArgs));
        
    }
  }

/**waveform file
 *@param arg string variable for waveform file name
 */
  public void setPattern (Object arg) {
    setArg("pattern", (Argument)arg, 0);
  }

/**pulse duration
 *@param arg double variable for pulse duration
 */
  public void setWidth (Object arg) {
    if(!setArg("width", (Argument)arg, 1, 1)) {
      argError("width", (Argument)arg, 1);
    }
  }
  public static Class errorClass=null;
}
