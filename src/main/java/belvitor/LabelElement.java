/*
 * Models a Label step that stores its single label argument in slot 0; any other count is printed
 * to standard output and ignored.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class LabelElement extends SequenceElement {

   public LabelElement() {
      super("Label");
   }

   public void accept(PsgVisitor vis) {
      vis.visitLabelElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("label", (Argument)vec.elementAt(0), 0);
				break;
			default:
				System.out.println("Label Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
