/*
 * Models the InitConsole step, which takes one to three entries: debugflag in slot 0, noisenp in
 * slot 1 and rcvrs in slot 2.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class InitConsoleElement extends SequenceElement {

   public InitConsoleElement() {
      super("InitConsole");
   }

   public void accept(PsgVisitor vis) {
      vis.visitInitConsoleElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("debugflag", (Argument)vec.elementAt(0), 0);
				// When only debugflag is given, noisenp defaults to an Argument holding 256.0, and
				// rcvrs is not set.
				setArg(new Argument("noisenp", new Double(256.0)), 1);
				break;
			case 2:
				setArg("debugflag", (Argument)vec.elementAt(0), 0);
				setArg("noisenp", (Argument)vec.elementAt(1), 1);
				break;
			case 3:
				setArg("debugflag", (Argument)vec.elementAt(0), 0);
				setArg("noisenp", (Argument)vec.elementAt(1), 1);
				setArg("rcvrs", (Argument)vec.elementAt(2), 2);
				break;
			default:
				System.out.println("InitConsole Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
