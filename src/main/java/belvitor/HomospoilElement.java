/*
 * Models the Homospoil step. setArgs takes DRT first, then an optional channel that defaults to
 * Integer 0, and stores the last entry as rcvrgate in slot 0.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class HomospoilElement extends SequenceElement {

   public HomospoilElement() {
      super("Homospoil");
   }

   public void accept(PsgVisitor vis) {
      vis.visitHomospoilElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
             	setChannel(new Integer(0));
				setArg("rcvrgate", (Argument)vec.elementAt(1), 0);
				break;
			case 3:
				setDRT(vec.elementAt(0));
				setChannel(vec.elementAt(1));
				setArg("rcvrgate", (Argument)vec.elementAt(2), 0);
				break;
			default:
				System.out.println("Homospoil Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
	/**
	 * Writes the homospoil argument into slot 0, the same slot that setArgs gives to rcvrgate.
	 */
	public void setState(Object obj) {
		setArg("homospoil", (Argument)obj, 0);
	}
}
