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
    /**
     * Two arguments are DRT and homodec on channel 0. Three are DRT, channel and homodec. homodec
     * always lands in slot 0. Other counts, including zero, are logged with 3 expected.
     */
    public void setArgs(Vector argumentList) {
	if (argumentList == null)   return;
        switch (argumentList.size()) {
          case 2:
             setDRT(argumentList.elementAt(0));
             setChannel(new Integer(0));
             setArg("homodec", (Argument) argumentList.elementAt(1), 0);
             break;
          case 3:
             setDRT(argumentList.elementAt(0));
             setChannel(argumentList.elementAt(1));
             setArg("homodec", (Argument) argumentList.elementAt(2), 0);
             break;
          default:
      	Object[] errArgs = {name,new Double(3),new Double(argumentList.size()), new Date()};
      	MessageLog.addMessage(
          JpsgError.makeError(SequenceElementError.class, this, "INVALIDNUMARGS", errArgs)
      	);
    }
    }


}
