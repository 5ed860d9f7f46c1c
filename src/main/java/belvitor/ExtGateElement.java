/*
 * Models the ExtGate step: a two-entry argument vector supplies the setDRT value and the
 * clockevents value, and setClockEvents can also write clockevents directly into the same slot 0.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class ExtGateElement extends SequenceElement {

   public ExtGateElement() {
      super("ExtGate");
   }

   public void accept(PsgVisitor vis) {
      vis.visitExtGateElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
				setArg("clockevents", (Argument)vec.elementAt(1), 0);
				break;
			default:
				// Any other size is only printed to standard output, and no argument is set.
				System.out.println("ExtGate Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
   public void setClockEvents(Object obj) {
      setArg("clockevents", (Argument)obj, 0);
   }

}
