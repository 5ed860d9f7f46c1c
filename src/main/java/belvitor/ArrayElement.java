/*
 * Describes an array loop node: a counter variable, its initial and start values, and the array
 * variables that vary with it, while ListElement holds the child elements. setArgs unpacks these
 * from an argument vector. The step count follows the value count of the variables added.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.IntVariable;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;

public class ArrayElement extends ListElement {
    /**
     * Array variables in the order they were added. Each must be a SeqVariable, because addVar
     * casts it.
     */
    public Vector vars = new Vector();
    public SeqVariable counter = null;
    /**
     * Null until addVar or setCount runs, and getCount reads null as 0.
     */
    public Integer count = null;
    public Integer initialCounter;
    public Integer startCounter;

    public ArrayElement() {
        super("Array");
    }

    @Override
    public void accept(PsgVisitor visitor) {
        visitor.visitArrayElement(this);
    }

    public void addVar(Object var) {
        vars.addElement(var);
        // Overwritten on every add, so the count follows the last variable added. Adding a 4-value
        // variable and then a 2-value one leaves 2.
        count = new Integer(((SeqVariable) var).getValueCount());
    }

    public Enumeration getVars() {
        return vars.elements();
    }

    public int getCount() {
        if ((count) != null) {
            return count.intValue();
        } else {
            return 0;
        }
    }

    public SeqVariable getVar(int i) {
        return (SeqVariable) vars.elementAt(i);
    }

    public SeqVariable getCounter() {
        return counter;
    }

    public Integer getInitialCounter() {
        return initialCounter;
    }

    public Integer getStartCounter() {
        return startCounter;
    }

    public int getVarCount() {
        return vars.size();
    }

    @Override
    public void print() {
        // Prints the variable names separated by commas, then the counter name if one is set, then
        // each child's own print output.
        Enumeration e;
        System.out.println(name + "(  ) ");
        System.out.print("   ArrayVars: ");
        if (getVarCount() > 0) {
            e = getVars();
            while (e.hasMoreElements()) {
                System.out.print(((SeqVariable) e.nextElement()).getName() + ", ");
            }
        }
        System.out.println();
        System.out.print("   Counter: ");
        if (counter != null) {
            System.out.print(counter.getName());
        }
        System.out.println();
        if (hasChildren()) {
            Enumeration children = getChildren();
            while (children.hasMoreElements()) {
                ((SequenceElement) children.nextElement()).print();
            }
        }
    }

    @Override
    public void setArgs(Vector theArgs) {
        int argCount;

        if (theArgs == null) {
            return;
        } else {
            argCount = theArgs.size();
            if (argCount == 0) {
                return;
            }
        }
        // A non-empty vector needs at least three entries: counter, initial value and start value.
        // With fewer, Vector.elementAt throws ArrayIndexOutOfBoundsException. Entries from index 3
        // onward are array variables.
        setCounter(theArgs.elementAt(0));
        setInitialCounter(theArgs.elementAt(1));
        setStartCounter(theArgs.elementAt(2));

        if (argCount > 3) {
            for (int i = 3; i < argCount; i++) {
                addVar(theArgs.elementAt(i));
            }
        }
    }

    public void setCount(int c) {
        count = new Integer(c);
    }

    private void setCounter(Object c) {
        // A value that is not an IntVariable is only reported, and counter keeps its previous
        // value. The initial and start setters below work the same way with Integer.
        if (c instanceof IntVariable) {
            counter = (IntVariable) c;
        } else {
            System.out.println("Array Element: Invalid Counter object");
        }
    }

    private void setInitialCounter(Object iv) {
        if (iv instanceof Integer) {
            initialCounter = (Integer) iv;
        } else {
            System.out.println("Array Element: Invalid Initial Counter Value");
        }
    }

    private void setStartCounter(Object sc) {
        if (sc instanceof Integer) {
            startCounter = (Integer) sc;
        } else {
            System.out.println("Array Element: Invalid Start Counter Value");
        }
    }
}
