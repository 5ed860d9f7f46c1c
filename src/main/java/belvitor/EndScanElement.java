/*
 * Models the EndScan sequence step. setArgs accepts only a six-entry vector: the first entry goes
 * to setDRT and the other five fill the named slots ssctr, nt, ct, bs and bsctr at indexes 0 to 4.
 * accept hands the element to the visitor's EndScan callback.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class EndScanElement extends SequenceElement {

   public EndScanElement() {
      super("EndScan");
   }

   public void accept(PsgVisitor vis) {
      vis.visitEndScanElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 6:
				setDRT(vec.elementAt(0));
				setArg("ssctr", (Argument)vec.elementAt(1), 0);
				setArg("nt", (Argument)vec.elementAt(2), 1);
				setArg("ct", (Argument)vec.elementAt(3), 2);
				setArg("bs", (Argument)vec.elementAt(4), 3);
				setArg("bsctr", (Argument)vec.elementAt(5), 4);
				break;
			default:
				System.out.println("EndScan Element: Invalid number of arguments: " + vec.size());
		}
	}
}
