/*
 * Stores a DRT and an amplifier mode argument for a PsgVisitor.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AmpConfigElement extends SequenceElement {

    public AmpConfigElement() {
        super("AmpConfig");
    }
    
    public void accept(PsgVisitor visitor) {
        visitor.visitAmpConfigElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // Exactly two arguments are accepted: the DRT first, then the mode at position 0. No
        // channel is set, unlike AmpModeElement.
        switch (argCount) {
            case (2):
                setDRT(theArgs.elementAt(0));
                setArg("ampmode", (Argument) theArgs.elementAt(1), 0);
                break;
            default:
                System.out.println("AmpConfig Element: Invalid number of arguments: " + argCount);
        }
    }
}
