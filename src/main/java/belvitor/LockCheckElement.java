/*
 * Models the LockCheck step, which takes one argument stored as in at slot 0; any other count is
 * only printed to standard output.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class LockCheckElement extends SequenceElement {

   public LockCheckElement() {
      super("LockCheck");
   }

   public void accept(PsgVisitor vis) {
      vis.visitLockCheckElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("in", (Argument)vec.elementAt(0), 0);
				break;
			default:
				System.out.println("LockCheck Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
