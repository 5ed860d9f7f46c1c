/*
 * Stores a lock type and a z0active argument for a PsgVisitor.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AutoLockElement extends SequenceElement {

    public AutoLockElement() {
        super("AutoLock");
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitAutoLockElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // With one argument, z0active is filled by a new Argument holding "n", added with addArg
        // instead of being placed by position. With two, both come from the vector. Other counts
        // only print a message.
        switch (argCount) {
            case (1):
                setArg("locktype", (Argument) theArgs.elementAt(0), 0);
                addArg(new Argument("z0active", "n"));
                break;
            case (2):
                setArg("locktype", (Argument) theArgs.elementAt(0), 0);
                setArg("z0active", (Argument) theArgs.elementAt(1), 1);
                break;
            default:
                System.out.println("AutoLock Element: Invalid number of arguments: " + argCount);
        }
    }
}
