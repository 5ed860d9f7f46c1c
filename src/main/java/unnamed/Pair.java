/*
 * Ordered holder of syntax nodes read back by position; the constructor's capacity only presizes
 * the Vector, which still grows past it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public
class Pair implements SyntaxNode
{
    public Vector items;

    public
    Pair(int capacity)
    {
	items = new Vector(capacity);
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }

    public void addItem(SyntaxNode n)
    {
	items.addElement(n);
    }

    /**
     * An index outside 0 to size minus one throws ArrayIndexOutOfBoundsException.
     */
    public SyntaxNode get(int index)
    {
	return (SyntaxNode) items.elementAt(index);
    }


    public Enumeration elements()
    {
	return items.elements();
    }
}
