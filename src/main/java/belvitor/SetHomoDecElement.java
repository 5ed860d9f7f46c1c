/*
 * Element labeled setHomoMode that takes a response time, an optional channel and one homodec
 * argument, stored at index 0. Any other argument count is logged as INVALIDNUMARGS.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class SetHomoDecElement extends SequenceElement {

    public SetHomoDecElement() {   super("setHomoMode");  }

    public void accept(PsgVisitor v) { v.visitSetHomoDecElement(this); }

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
          case 2:
             // Two arguments mean no channel was given, so channel 0 is used. The DRT comes first
             // in both forms.
             setDRT(args.elementAt(0));
             setChannel(new Integer(0));
             setArg("homodec", (Argument) args.elementAt(1), 0);
             break;
          case 3:
             setDRT(args.elementAt(0));
             setChannel(args.elementAt(1));
             setArg("homodec", (Argument) args.elementAt(2), 0);
             break;
          default:
      	// Any count other than 2 or 3, including 0, is reported with 3 as the expected count.
      	Object[] errArgs = {name,new Double(3),new Double(args.size()), new Date()};
      	MessageLog.addMessage(
          JpsgError.makeError(SequenceElementError.class, this, "INVALIDNUMARGS", errArgs)
      	);
    }
    }


}
