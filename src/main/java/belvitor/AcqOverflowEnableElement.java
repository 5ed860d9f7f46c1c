/*
 * Wraps an overflow-enable setting as a sequence element that a PsgVisitor handles through accept.
 * setArgs takes a DRT argument, an optional channel and the enable argument, and setState replaces
 * only the enable argument.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AcqOverflowEnableElement extends SequenceElement {

    public AcqOverflowEnableElement() {
        super("AcqOverflowEnable");
    }
    
    public void accept(PsgVisitor visitor) {
        visitor.visitAcqOverflowEnableElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // With two arguments the channel defaults to 0, and with three the middle one is the
        // channel. In both cases the enable value lands at position 0, the same position setState
        // writes. Any other count only prints a message.
        switch (argCount) {
            case (2):
                setDRT(theArgs.elementAt(0));
                setChannel(new Integer(0));
                setArg("acqovrflowEnable", (Argument) theArgs.elementAt(1), 0);
                break;
            case (3):
                setDRT(theArgs.elementAt(0));
                setChannel(theArgs.elementAt(1));
                setArg("acqovrflowEnable", (Argument) theArgs.elementAt(2), 0);
                break;
            default:
                System.out.println("AcqOverflowEnable Element: Invalid number of arguments: " + argCount);
        }
    }

    public void setState(Object gateArg) {
        setArg("acqovrflowEnable", (Argument) gateArg, 0);
    }
}
