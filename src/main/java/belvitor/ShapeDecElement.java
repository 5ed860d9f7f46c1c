/*
 * Builds the ShapeDec sequence element from parsed arguments. setArgs maps three to six positional
 * values onto the DRT, the channel and argument slots 0 to 3 (pattern, pw90, amp, tipangle_res).
 * The keyword setters write the same slots, so either route fills the same place. A failed type
 * check is reported through argError, and a wrong count posts an INVALIDNUMARGS error to
 * MessageLog instead of throwing. accept hands the finished element to the visitor's
 * visitShapeDecElement.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Shaped decoupler pulse
 *   -- cf. shaped rf pulse
 *
 * Arguments and keyword arguments
 *   pattern       waveform file
 *   pw90          pulse width
 *   amp           decoupling amplitude
 *   tipangle_res  tip angle resolution
 */
public class ShapeDecElement extends SequenceElement {

  /**
  * constructor
  */
  public ShapeDecElement () {
    super("ShapeDec");
  }

  /**
  * body of visitor
  */
  public void accept (PsgVisitor visitor) {
    // Double dispatch: the visitor receives this element through its ShapeDec-specific method.
    visitor.visitShapeDecElement(this);
  }

  /**
  * "package class reference" call method
  */
  public static Class classForName (String arg) {
    try {
      // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so the
      // lookup can sit inside the conditional expression that fills errorClass.
      return Class.forName(arg);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

/** amplitude*/
  public void setAmp (Object arg) {
    // Uses slot 2 with the same check as the five- and six-argument cases of setArgs, so keyword
    // and positional amp agree.
    if(!setArg("amp", (Argument)arg, 2, 1)) {
      argError("amp", (Argument)arg, 1);
    }
  }

  public void setArgs (Vector varArgs) {
    // A null vector returns at once and leaves every slot and the channel unchanged.
    if(varArgs == null) {return;}

    switch (varArgs.size()) {

      // With three values the channel is not given and is set to 1.
      case 3 :  // ShapeDec(drt, pattern, pw90), default channel 1
          setDRT(varArgs.elementAt(0));
          setChannel(new Integer(1));
          // The pattern goes through the unchecked setArg form, so no argError is raised for it.
          setArg("pattern", (Argument)varArgs.elementAt(1), 0);
          if(!setArg("pw90", (Argument)varArgs.elementAt(2), 1, 1)) {
            argError("pw90", (Argument)varArgs.elementAt(2), 1);
          }
          break;

      case 4 :  // ShapeDec(drt, channel, pattern, pw90)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("pw90", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("pw90", (Argument)varArgs.elementAt(3), 1);
          }
          break;

      case 5 :  // ShapeDec(drt, channel, pattern, pw90, amp)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("pw90", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("pw90", (Argument)varArgs.elementAt(3), 1);
          }
          if(!setArg("amp", (Argument)varArgs.elementAt(4), 2, 1)) {
            argError("amp", (Argument)varArgs.elementAt(4), 1);
          }
          break;

      case 6 :  // ShapeDec(drt, channel, pattern, pw90, amp, tipangle_res)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("pw90", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("pw90", (Argument)varArgs.elementAt(3), 1);
          }
          if(!setArg("amp", (Argument)varArgs.elementAt(4), 2, 1)) {
            argError("amp", (Argument)varArgs.elementAt(4), 1);
          }
          if(!setArg("tipangle_res", (Argument)varArgs.elementAt(5), 3, 1)) {
            argError("tipangle_res", (Argument)varArgs.elementAt(5), 1);
          }
          break;
      // Any size outside 3 to 6, such as 2 or 7, lands here and no slot is filled.
      default:
        Object [] msgArgs=new Object[4];
        msgArgs[0]=name;
        msgArgs[1]=new Double(5);
        msgArgs[2]=new Double(varArgs.size());
        msgArgs[3]=new Date();
        // errorClass is resolved once, on the first error, and reused afterwards by every
        // instance.
        MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"INVALIDNUMARGS",msgArgs));
          
    }
  }

/** waveform file*/
  public void setPattern (Object arg) {
    setArg("pattern", (Argument)arg, 0);
  }

/** 90 degree pulse width*/
  public void setPw90 (Object arg) {
    if(!setArg("pw90", (Argument)arg, 1, 1)) {
      argError("pw90", (Argument)arg, 1);
    }
  }
  /**
   * Null until the first error message needs it, then it holds the resolved error class.
   */
  public static Class errorClass=null;
}
