/*
 * Growable ordered list of syntax nodes; accept visits only the list itself, leaving its elements
 * to the visitor, and hasNodes is false when empty.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public
class NodeList implements NodeContainer2
{
    public Vector nodes = new Vector();

    public
    NodeList()
    {
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }

    /**
     * Null and repeated nodes are appended as given, in call order.
     */
    public void addNode(SyntaxNode sn)
    {
	nodes.addElement(sn);
    }

    public Enumeration elements()
    {
	return nodes.elements();
    }

    public boolean hasNodes()
    {
	return nodes.size() != 0;
    }
}
