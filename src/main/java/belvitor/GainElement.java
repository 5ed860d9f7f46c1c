package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Models the Gain step. With two entries the channel defaults to Integer 0 and the gain comes from
 * index 1; with three, the channel is index 1 and the gain is index 2.
 */
public class GainElement extends SequenceElement {

   public GainElement() {
      super("Gain");
   }

   public void accept(PsgVisitor vis) {
      vis.visitGainElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 2:
				setDRT(vec.elementAt(0));
				setChannel(new Integer(0));
				// The gain always goes into slot 0, and argError reports it when setArg rejects
				// it.
				if (setArg("gain", (Argument)vec.elementAt(1), 0, 1) == false)
					argError("gain", (Argument)vec.elementAt(1), 1);
				break;
			case 3:
				setDRT(vec.elementAt(0));
				setChannel(vec.elementAt(1));
				if (setArg("gain", (Argument)vec.elementAt(2), 0, 1) == false)
					argError("gain", (Argument)vec.elementAt(2), 1);
				break;
			default:
				System.out.println("Gain Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}
}
