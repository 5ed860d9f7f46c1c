/*
 * Holds one console command argument in slot 0, set by setArgs from a one-entry vector; no DRT or
 * channel is set.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "ConsoleCmd": a console command string in slot 0, no DRT.
 */
public class ConsoleCmdElement extends SequenceElement {

   public ConsoleCmdElement() {
      super("ConsoleCmd");
   }

   public void accept(PsgVisitor vis) {
      vis.visitConsoleCmdElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("command", (Argument)vec.elementAt(0), 0);
				break;
			default:
				// Any other count only prints the count, and the element keeps no argument.
				System.out.println("ConsoleCmd Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
