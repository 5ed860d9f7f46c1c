/*
 * Models the InitScan step. Its nine-entry vector sends the first entry to setDRT and the other
 * eight to named slots 0 to 7, so each slot index is one less than its vector index; for example,
 * nf at vector index 8 lands in slot 7.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class InitScanElement extends SequenceElement {

   public InitScanElement() {
      super("InitScan");
   }

   public void accept(PsgVisitor vis) {
      vis.visitInitScanElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 9:
				setDRT(vec.elementAt(0));
				setArg("np", (Argument)vec.elementAt(1), 0);
				setArg("ss", (Argument)vec.elementAt(2), 1);
				setArg("ssctr", (Argument)vec.elementAt(3), 2);
				setArg("nt", (Argument)vec.elementAt(4), 3);
				setArg("ct", (Argument)vec.elementAt(5), 4);
				setArg("bs", (Argument)vec.elementAt(6), 5);
				setArg("bsctr", (Argument)vec.elementAt(7), 6);
				setArg("nf", (Argument)vec.elementAt(8), 7);
				break;
			default:
				System.out.println("InitScan Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
