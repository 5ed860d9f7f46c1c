/*
 * Carries an amplifier-blank gate argument plus a DRT and a channel for a PsgVisitor. setArgs
 * fills them from a vector, and setFlag and setState set single arguments afterwards.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AmpBlankElement extends SequenceElement {

    public AmpBlankElement() {
        super("AmpBlank");
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitAmpBlankElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // Two arguments default the channel to 0, and three take it from the middle. In both cases
        // the gate goes to position 0.
        switch (argCount) {
            case (2):
                setDRT(theArgs.elementAt(0));
                setChannel(new Integer(0));
                setArg("ampblankgate", (Argument) theArgs.elementAt(1), 0);
                break;
            case (3):
                setDRT(theArgs.elementAt(0));
                setChannel(theArgs.elementAt(1));
                setArg("ampblankgate", (Argument) theArgs.elementAt(2), 0);
                break;
            default:
                System.out.println("AmpBlank Element: Invalid number of arguments: " + argCount);
        }
    }

    public void setFlag(Object flagArg) {
        setArg("onflag", (Argument) flagArg, 1);
    }

    /**
     * Writes position 0 like setArgs does, but under the name "gate" instead of "ampblankgate".
     */
    public void setState(Object gateArg) {
        setArg("gate", (Argument) gateArg, 0);
    }
}
