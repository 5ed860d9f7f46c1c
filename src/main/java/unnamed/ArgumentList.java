/*
 * Holds argument nodes in order in a growable Vector and passes itself, not its items, to a
 * visitor.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ArgumentList implements Node2 {

    public Vector items;

    public ArgumentList(int size) {
        // The size is only the initial capacity; the list starts empty.
        items = new Vector(size);
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }

    public void add(Node2 n) {
        items.addElement(n);
    }

    public Node2 getItem(int index) {
        return (Node2) items.elementAt(index);
    }

    public Enumeration elements() {
        return items.elements();
    }
}
