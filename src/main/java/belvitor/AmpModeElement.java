/*
 * Stores a DRT, a channel and an amplifier mode argument for a PsgVisitor.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AmpModeElement extends SequenceElement {
    
    public AmpModeElement() {
        super("AmpMode");
    }
    
    public void accept(PsgVisitor visitor) {
        visitor.visitAmpModeElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // With two arguments the channel is 0 and the second argument is the mode. With three, the
        // middle one is the channel. The mode goes to position 0 in both cases, and other counts
        // only print a message.
        switch (argCount) {
            case (2):
                setDRT(theArgs.elementAt(0));
                setChannel(new Integer(0));
                setArg("ampmode", (Argument) theArgs.elementAt(1), 0);
                break;
            case (3):
                setDRT(theArgs.elementAt(0));
                setChannel(theArgs.elementAt(1));
                setArg("ampmode", (Argument) theArgs.elementAt(2), 0);
                break;
            default:
                System.out.println("AmpMode Element: Invalid number of arguments: " + argCount);
        }
    }
}
