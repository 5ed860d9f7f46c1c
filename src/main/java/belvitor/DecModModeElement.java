/*
 * Builds the DecModMode element from its argument vector: the DRT first, then an optional channel
 * that defaults to 0, then the mode, stored as "dmm" in slot 0. setModMode sets the mode on its
 * own.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "DecModMode": the DRT, an optional channel and the decoupler
 * modulation mode string in slot 0.
 */
public class DecModModeElement extends SequenceElement {

    public DecModModeElement() {
        super("DecModMode");
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitDecModModeElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        switch (argCount) {
            case (2):
                setDRT(theArgs.elementAt(0));
                setChannel(new Integer(0));
                // Unlike the DecModFreq frequency, the mode goes through the three-argument
                // setArg, so no rejection is checked or reported.
                setArg("dmm", (Argument) theArgs.elementAt(1), 0);
                break;
            case (3):
                setDRT(theArgs.elementAt(0));
                setChannel(theArgs.elementAt(1));
                setArg("dmm", (Argument) theArgs.elementAt(2), 0);
                break;
            default:
                // Any count other than 2 or 3 only prints it, and nothing is set.
                System.out.println("DecModMode Element: Invalid number of arguments: " + argCount);
        }
    }

    public void setModMode(Object modeArg) {
        setArg("dmm", (Argument) modeArg, 0);
    }
}
