package unnamed;

import java.util.Enumeration;

/**
 * A node that holds a list of child nodes in insertion order (NodeList, ListNode).
 */
public
interface NodeContainer2 extends SyntaxNode
{
    public void addNode(SyntaxNode sn);

    public Enumeration elements();

    public boolean hasNodes();
}
