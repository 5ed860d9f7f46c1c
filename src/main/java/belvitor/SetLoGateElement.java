/*
 * Element labeled setLoGate that takes exactly a response time and one logate argument, stored at
 * index 0. Any other count is logged as INVALIDNUMARGS with 2 as the expected count.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class SetLoGateElement extends SequenceElement {

    public SetLoGateElement() {   super("setLoGate");  }

    public void accept(PsgVisitor v) { v.visitSetLoGateElement(this); }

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
             // No channel is set on this path, so the channel stays null unless it is set
             // elsewhere.
             setDRT(args.elementAt(0));
             setArg("logate", (Argument) args.elementAt(1), 0);
             break;
          default:
      	Object[] errArgs = {name,new Double(2),new Double(args.size()), new Date()};
      	MessageLog.addMessage(
          JpsgError.makeError(SequenceElementError.class, this, "INVALIDNUMARGS", errArgs)
      	);
    }
    }


}
