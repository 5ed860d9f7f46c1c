/*
 * Assigns values to a target variable. Callers set the target and add values through
 * AssignInterface, and setArgs or setAssignArg store one assignment argument at position 0. The
 * cached and enabled flags start false and change only through their setters here.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;

public class AssignElement extends SequenceElement implements AssignInterface {
    public Vector assignments;
    public SeqVariable target;
    public boolean cached = false;
    public boolean enabled = false;

    public AssignElement() {
        super("Assign");
        assignments = new Vector();
    }

    @Override
    public void accept(PsgVisitor visitor) {
        visitor.visitAssignElement(this);
    }

    @Override
    public void addValue(Object value) {
        // Values collect in call order, and duplicates are kept.
        assignments.addElement(value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void print() {
        // Reads the target's name, so setTarget must have run first. Each stored argument is
        // printed after it.
        System.out
                .println(name + ": " + ((SeqVariable) target).getName());

        if (argumentList != null && argsPresent()) {
            Enumeration argEnum = args();
            while (argEnum.hasMoreElements()) {
                ((Argument) argEnum.nextElement()).printArgument();
            }
        }
    }

    @Override
    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // Exactly one argument is accepted, and other counts only print a message.
        switch (argCount) {
        case (1):
            setArg("assignarg", (Argument) theArgs.elementAt(0), 0);
            break;
        default:
            System.out.println("Assign Element: Invalid number of arguments: "
                    + argCount);
        }
    }

    @Override
    public void setTarget(SeqVariable var) {
        target = var;
    }

    public void setEnabled(boolean state) {
        enabled = state;
    }

    public void setCached(boolean state) {
        cached = state;
    }

    public void setAssignArg(Object arg) {
        setArg("assignarg", (Argument) arg, 0);
    }
}
