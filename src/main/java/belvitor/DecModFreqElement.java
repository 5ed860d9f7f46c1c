/*
 * Builds the DecModFreq element: setArgs takes the DRT, an optional channel that defaults to 0,
 * and the frequency, stored as "dmf" in slot 0; setModFreq sets the frequency alone.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "DecModFreq": the DRT, an optional channel and the decoupler
 * modulation frequency in slot 0.
 */
public class DecModFreqElement extends SequenceElement {

   public DecModFreqElement() {
      super("DecModFreq");
   }

   public void accept(PsgVisitor vis) {
      vis.visitDecModFreqElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
				setChannel(new Integer(0));
				// The four-argument setArg returns false when it rejects the value, and argError
				// then reports it with the same trailing 1.
				if (setArg("dmf", (Argument)vec.elementAt(1), 0, 1) == false)
					argError("dmf", (Argument)vec.elementAt(1), 1);
				break;
			case 3:
				setDRT(vec.elementAt(0));
				setChannel(vec.elementAt(1));
				if (setArg("dmf", (Argument)vec.elementAt(2), 0, 1) == false)
					argError("dmf", (Argument)vec.elementAt(2), 1);
				break;
			default:
				// Other counts print a message and leave the DRT and channel unset.
				System.out.println("DecModFreq Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}

	public void setModFreq(Object obj) {
		if (setArg("dmf", (Argument)obj, 0, 1) == false)
			argError("dmf", (Argument)obj, 1);
	}
}
