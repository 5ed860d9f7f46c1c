/*
 * Models the GradEnable step: a two-entry vector gives setDRT its value and stores enableStr in
 * slot 0, and any other size is only printed.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class GradEnableElement extends SequenceElement {

   public GradEnableElement() {
      super("GradEnable");
   }

   public void accept(PsgVisitor vis) {
      vis.visitGradEnableElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
				setArg("enableStr", (Argument)vec.elementAt(1), 0);
				break;
			default:
				System.out.println("GradEnable Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
