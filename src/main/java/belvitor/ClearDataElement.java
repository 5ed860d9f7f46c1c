package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

/**
 * Sequence element named "ClearData": the DRT and an optional channel, no values.
 */
public class ClearDataElement extends SequenceElement {

    public ClearDataElement() {
        super("ClearData");
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitClearDataElement(this);
    }

    /**
     * One arg is the DRT on channel 0; two give DRT and channel.
     */
    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        switch (argCount) {
            case (1):
                setDRT(theArgs.elementAt(0));
                setChannel(new Integer(0));
                break;
            case (2):
                setDRT(theArgs.elementAt(0));
                setChannel(theArgs.elementAt(1));
                break;
            default:
                System.out.println("ClearData Element: Invalid number of arguments: " + argCount);
        }
    }
}
