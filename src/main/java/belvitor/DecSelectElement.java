package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Decoupler selection
 *   -- cf. shaped decoupler pulse
 *
 * Arguments and keyword arguments
 *   pattern       decoupler pattern or mode
 *   width         90 degree pulse width
 *   amplitude     decoupling amplitude (optional)
 */
public class DecSelectElement extends SequenceElement {

  public DecSelectElement () {
    super("DecSelect");
  }

  public void accept (PsgVisitor visitor) {
    visitor.visitDecSelectElement(this);
  }

  /**
   * Each argument goes to a fixed slot whatever the call form: pattern 0, width 1, amplitude 2.
   */
  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {

      case 3 :  // DecSelect(drt, pattern, width), default channel 1
          setDRT(varArgs.elementAt(0));
          setChannel(new Integer(1));
          setArg("pattern", (Argument)varArgs.elementAt(1), 0);
          if(!setArg("width", (Argument)varArgs.elementAt(2), 1, 1)) {
            argError("width", (Argument)varArgs.elementAt(2), 1);
          }
          break;

      case 4 :  // DecSelect(drt, channel, pattern, width)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("width", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("width", (Argument)varArgs.elementAt(3), 1);
          }
          break;

      case 5 :  // DecSelect(drt, channel, pattern, width, amplitude)
          setDRT(varArgs.elementAt(0));
          setChannel(varArgs.elementAt(1));
          setArg("pattern", (Argument)varArgs.elementAt(2), 0);
          if(!setArg("width", (Argument)varArgs.elementAt(3), 1, 1)) {
            argError("width", (Argument)varArgs.elementAt(3), 1);
          }
          if(!setArg("amplitude", (Argument)varArgs.elementAt(4), 2, 1)) {
            argError("amplitude", (Argument)varArgs.elementAt(4), 1);
          }
          break;
      default:
        Object [] msgArgs=new Object[4];
        msgArgs[0]=name;
        msgArgs[1]=new Double(4);
        msgArgs[2]=new Double(varArgs.size());
        msgArgs[3]=new Date();
        MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",msgArgs));
    }
  }

/** decoupler pattern or mode*/
  public void setPattern (Object arg) {
    setArg("pattern", (Argument)arg, 0);
  }

/** 90 degree pulse width*/
  public void setWidth (Object arg) {
    if(!setArg("width", (Argument)arg, 1, 1)) {
      argError("width", (Argument)arg, 1);
    }
  }

/** amplitude*/
  public void setAmplitude (Object arg) {
    if(!setArg("amplitude", (Argument)arg, 2, 1)) {
      argError("amplitude", (Argument)arg, 1);
    }
  }
}
