/*
 * Sequence element named "CurXmtrOffsetFreq" that carries only a channel; unlike the elements
 * visited through accept, it returns the visitor's result to the caller through acceptReturn.
 */
package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

public class CurXmtrOffsetFreqElement extends SequenceElement {

    public CurXmtrOffsetFreqElement() {
        super("CurXmtrOffsetFreq");
    }

    public Object acceptReturn(PsgVisitor visitor) {
        return visitor.visitCurXmtrOffsetFreqElement(this);
    }

    /**
     * No args uses channel 0; one arg is the channel.
     */
    public void setArgs(Vector theArgs) {
        // A null vector leaves the channel unset.
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        switch (argCount) {
            case (0):
                setChannel(new Integer(0));
                break;
            case (1):
                setChannel(theArgs.elementAt(0));
                break;
            // Any other count only prints a message, and the channel stays as it was.
            default:
                System.out.println("CurXmtrOffsetFreq Element: Invalid number of arguments: " + argCount);
        }
    }
}
