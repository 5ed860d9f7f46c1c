package unnamed;

import java.util.Vector;

/******************************************************************************
 * A NamedNode has a name and a list of sub-nodes of the same type;
 * NamedNode also has a kind.
 * 
 */
public class NamedNode implements Node2 {

    /**
     * TreeBuilder interns this name.
     */
    public String name;
    /**
     * Null until the first addChild, so code reading it must allow for a leaf with no vector at
     * all.
     */
    public Vector children;
    public int kind;
    public int start;
    public int stop;
    public int first;
    public int last;
    
    //========================================================================
    // Constructor
    public NamedNode(String name, int kind, int start, int stop, int first, int last) {
        this.name = name;
        this.children = null;
        this.kind = kind;
        this.start = start;
        this.stop = stop;
        this.first = first;
        this.last = last;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }

    //========================================================================
    // Add a sub-node to the node's list of sub-nodes
    public void addChild(NamedNode child) {
        if (children == null)
            children = new Vector();
        children.addElement(child);
    }

    /**
     * Returns only the name, without kind or children.
     */
    public String toString() {
        return name;
    }

    /**
     * Drops spare capacity once building is done; does nothing on a leaf.
     */
    public void trimChildren() {
        if (children == null)
            return;
        children.trimToSize();
    }
}
