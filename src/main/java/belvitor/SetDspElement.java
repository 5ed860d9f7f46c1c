/*
 * Element labeled SetDsp whose setArgs takes nine named settings, optionally preceded by a
 * channel, and stores them under fixed names at indices 0 to 8. Wrong argument counts are logged
 * as INVALIDNUMARGS.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class SetDspElement extends SequenceElement {

    public SetDspElement() {   super("SetDsp");  }

    public void accept(PsgVisitor v) { v.visitSetDspElement(this); }

    /**
     * Wraps the checked lookup failure in NoClassDefFoundError, as SequenceElement.classForName
     * does.
     */
    public static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    public void setArgs(Vector args) {
	if (args == null)   return;
        switch (args.size()) {
          case 9:
            // Nine arguments mean no channel was given, so channel 0 is used and the arguments map
            // one to one onto indices 0 to 8.
            setChannel(new Integer(0));
            setArg("fsq",(Argument) args.elementAt(0),0);
            setArg("dsp",(Argument) args.elementAt(1),1);
            setArg("osfilt",(Argument) args.elementAt(2),2);
            setArg("sw",(Argument) args.elementAt(3),3);
            setArg("oversamp",(Argument) args.elementAt(4),4);
            setArg("dp",(Argument) args.elementAt(5),5);
            setArg("oscoef",(Argument) args.elementAt(6),6);
            setArg("osfb",(Argument) args.elementAt(7),7);
            setArg("filtfile",(Argument) args.elementAt(8),8);
            break;
          case 10:
            // Ten arguments: the first is the channel and the rest shift down by one, so each name
            // keeps its nine-argument index. For example, element 1 becomes fsq at index 0.
            setChannel(args.elementAt(0));
            setArg("fsq",(Argument) args.elementAt(1),0);
            setArg("dsp",(Argument) args.elementAt(2),1);
            setArg("osfilt",(Argument) args.elementAt(3),2);
            setArg("sw",(Argument) args.elementAt(4),3);
            setArg("oversamp",(Argument) args.elementAt(5),4);
            setArg("dp",(Argument) args.elementAt(6),5);
            setArg("oscoef",(Argument) args.elementAt(7),6);
            setArg("osfb",(Argument) args.elementAt(8),7);
            setArg("filtfile",(Argument) args.elementAt(9),8);
            break;
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            // One to eight arguments are reported as too few, with 9 as the expected count.
            Object[] errArgs1 = {name,new Double(9),new Double(args.size()), new Date()};
            MessageLog.addMessage(
              JpsgError.makeError(SequenceElementError.class, this, "INVALIDNUMARGS", errArgs1)
            );
            break;
          default:
            // Zero or more than ten arguments are reported with 10 as the expected count. In both
            // error cases nothing is stored.
            Object errArgs2[] = {name,new Double(10),new Double(args.size()), new Date()};
            MessageLog.addMessage(
              JpsgError.makeError(SequenceElementError.class, this, "INVALIDNUMARGS", errArgs2)
            );
        }
    }


}
