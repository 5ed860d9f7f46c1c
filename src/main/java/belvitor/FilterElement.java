/*
 * Models the Filter step, whose argument vector may leave out the channel. With two entries the
 * channel defaults to Integer 0 and the bandwidth comes from index 1; with three, the channel is
 * index 1 and the bandwidth is index 2.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class FilterElement extends SequenceElement {

   public FilterElement() {
      super("Filter");
   }

   public void accept(PsgVisitor vis) {
      vis.visitFilterElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
				setChannel(new Integer(0));
				// The bandwidth always goes into slot 0; if setArg rejects it by returning false,
				// argError reports it.
				if (setArg("bandwidth", (Argument)vec.elementAt(1), 0, 1) == false)
					argError("bandwidth", (Argument)vec.elementAt(1), 1);
				break;
			case 3:
				setDRT(vec.elementAt(0));
				setChannel(vec.elementAt(1));
				if (setArg("bandwidth", (Argument)vec.elementAt(2), 0, 1) == false)
					argError("bandwidth", (Argument)vec.elementAt(2), 1);
				break;
			default:
				System.out.println("Filter Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
