/*
 * Stores three hardware-shim arguments for a PsgVisitor, either all at once through setArgs or one
 * at a time through the setters.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class BkgdHwShimElement extends SequenceElement {

    public BkgdHwShimElement() {
        super("BkgdHwShim");
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitBkgdHwShimElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // Exactly three arguments fill positions 0 to 2. The single setters write the same
        // positions, but under the names hdwshim, shimlist and gate rather than the names used
        // here.
        switch (argCount) {
            case (3):
                setArg("hwshim", (Argument) theArgs.elementAt(0), 0);
                setArg("hwshimlist", (Argument) theArgs.elementAt(1), 1);
                setArg("hwshimflag", (Argument) theArgs.elementAt(2), 2);
                break;
            default:
                System.out.println("BkgdHwShim Element: Invalid number of arguments: " + argCount);
        }
    }

    public void setHwShim(Object gateArg) {
        setArg("hdwshim", (Argument) gateArg, 0);
    }

    public void setShimList(Object gateArg) {
        setArg("shimlist", (Argument) gateArg, 1);
    }

    public void setState(Object gateArg) {
        setArg("gate", (Argument) gateArg, 2);
    }
}
