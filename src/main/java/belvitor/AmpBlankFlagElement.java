/*
 * Sets only a channel, and its visitor call returns a result rather than being void.
 */
package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

public class AmpBlankFlagElement extends SequenceElement {

    public AmpBlankFlagElement() {
        super("AmpBlankFlag");
    }

    public Object acceptReturn(PsgVisitor visitor) {
        return visitor.visitAmpBlankFlagElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // An empty vector sets channel 0, and one argument becomes the channel. A null vector sets
        // nothing.
        switch (argCount) {
            case (0):
                setChannel(new Integer(0));
                break;
            case (1):
                setChannel(theArgs.elementAt(0));
                break;
            default:
                System.out.println("AmpBlankFlag Element: Invalid number of arguments: " + argCount);
        }
    }
}
