/*
 * Keeps an ordered list of statement nodes in a Vector, starting empty, and passes itself to a
 * visitor.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class StatementBlock implements NodeContainer {

    public Vector children;

    public StatementBlock() {
        children = new Vector();
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }

    public void add(Node2 n) {
        children.addElement(n);
    }

    public Enumeration elements() {
        return children.elements();
    }

    public boolean hasChildren() {
        // False for a new block until the first add.
        return children.size() != 0;
    }
}
