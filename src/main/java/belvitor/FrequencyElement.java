/*
 * Models the Frequency step. With two entries the channel defaults to Integer 0 and the frequency
 * comes from index 1; with three, the channel is index 1 and the frequency is index 2.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class FrequencyElement extends SequenceElement {

   public FrequencyElement() {
      super("Frequency");
   }

   public void accept(PsgVisitor vis) {
      vis.visitFrequencyElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
				setChannel(new Integer(0));
				// The frequency always goes into slot 0; if setArg returns false, argError reports
				// the rejected argument.
				if (setArg("frequency", (Argument)vec.elementAt(1), 0, 1) == false)
					argError("frequency", (Argument)vec.elementAt(1), 1);
				break;
			case 3:
				setDRT(vec.elementAt(0));
				setChannel(vec.elementAt(1));
				if (setArg("frequency", (Argument)vec.elementAt(2), 0, 1) == false)
					argError("frequency", (Argument)vec.elementAt(2), 1);
				break;
			default:
				System.out.println("Frequency Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
