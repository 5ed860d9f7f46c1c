package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;
import unnamed.StringVariable;

import util.JpsgError;

/**
 * Shaped gradient pulse
 *   -- cf. shaped rf pulse
 *
 * Arguments and keyword arguments
 * axis   gradient axis
 * pattern waveform file
 * width  gradient pulse duration
 * amp    gradient amplitude
 *
 * @see ShapePulseElement
 * @see ShapeDecElement
 */
public class ShapeGradElement extends SequenceElement {
  /**
   * Legal axis names for setChannel. Matching ignores case, so "X" is accepted.
   */
  public final static String[] axisNames={"off","x","y","z"};
/**
 *constructor
 */
  public ShapeGradElement(){
    super("ShapeGrad");
  }

/**
 *body of visitor
 */
  public void accept(PsgVisitor visitor) {
    visitor.visitShapeGradElement(this);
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
  /**
   * Returns the axis string from slot 0 only when that slot holds exactly one value, otherwise
   * null. Any variable in slot 0 that is not a StringVariable fails the cast with
   * ClassCastException.
   */
  public Object getChannel () {
    Argument argument=getArg(0);
    if(argument != null) {
      SeqVariable variable=(StringVariable)(argument.getVariable());
      if(variable !=null) {
        if(variable.getValueCount()==1) {
          return(variable.stringValueAt(0));
        }
      }
    }
    return(null);
  }

/**gradient pulse amplitude*/
  public void setAmplitude (Object arg) {
    // Same effect as setAmplitudeValue: both write slot 3, the slot the positional amp argument
    // also fills.
    if(!setArg("amplitude", (Argument)arg, 3, 1)) {
      argError("ampliude", (Argument)arg, 1);
    }
  }

/**entry point from parser constructor   */
  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    // Only the five-argument form is accepted. Here the axis goes straight into slot 0 without the
    // name check that setChannel applies.
    switch (varArgs.size()) {
      case 5 :  // ShapeGrad(drt, axis, pattern, width, amp)
        setDRT(varArgs.elementAt(0));
        setArg("axis", (Argument)varArgs.elementAt(1), 0);
        setArg("pattern", (Argument)varArgs.elementAt(2), 1);
        if(!setArg("width", (Argument)varArgs.elementAt(3), 2, 1)) {
          argError("width", (Argument)varArgs.elementAt(3), 1);
        }
        if(!setArg("amp", (Argument)varArgs.elementAt(4), 3, 1)) {
          argError("amp", (Argument)varArgs.elementAt(4), 1);
        }
        break;
      default:
        Object [] msgArgs=new Object[4];
        msgArgs[0]=name;
        msgArgs[1]=new Double(5);
        msgArgs[2]=new Double(varArgs.size());
        msgArgs[3]=new Date();
        MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"INVALIDNUMARGS",msgArgs));
        
    }
  }

  /** set the gradient axis, reporting an illegal axis name */
  public void setChannel (Object argObj) {
    // For this element the channel is the gradient axis in slot 0. A bare value is wrapped in an
    // Argument first.
    String channelName;
    boolean found;
    if(argObj instanceof Argument) {
      setArg("axis", (Argument)argObj, 0);
    }
    else {
      setArg("axis",new Argument("axis",argObj),0);
    }
// check if axis is a legal axis name
    channelName=((StringVariable)(getArg(0).getVariable())).stringValueAt(0);
    found=false;
    for(int i=0;i<axisNames.length;i++){
      if(channelName.equalsIgnoreCase(axisNames[i])) {
      found=true;
      }
    }
    // An unknown name is reported as ILLPHYCHAN but stays stored in slot 0. The listed options
    // read " off, x, y, z, " with a trailing separator.
    if(!found) {
      // illegal physical channel name
      StringBuffer optVals=new StringBuffer(" ");
      /* construct list of legal channel names
      */
      for(int i=0;i<axisNames.length;i++) {
        optVals.append(axisNames[i]+", ");
      }
    Object [] msgArgs=new Object[4];
    msgArgs[0]=name;
    msgArgs[1]=channelName;
    msgArgs[2]=optVals.toString();
    msgArgs[3]=new Date();
    MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"ILLPHYCHAN",msgArgs));
    }
  }


/** waveform file*/
  public void setPattern (Object arg) {
    setArg("pattern", (Argument)arg, 1);
  }

/**gradient pulse amplitude*/
  public void setAmplitudeValue (Object arg) {
    if(!setArg("amplitude", (Argument)arg, 3, 1)) {
      argError("ampliude", (Argument)arg, 1);
    }
  }

/**pulse duration */
  public void setWidth (Object arg) {
    if(!setArg("width", (Argument)arg, 2, 1)) {
      argError("width", (Argument)arg, 1);
    }
  }
  public static Class errorClass=null;
}
