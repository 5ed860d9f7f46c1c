package unnamed;

/**
 * Holds an optional child node that may be set only once.
 */
public class NodeVector implements SyntaxNode
{
    public SyntaxNode node;
    public NodeVector() {
        node = null;
    }
    public void accept(NodeVisitor2 v) {
             v.visit(this);
    }
    /**
     * A second set throws Error even with the same node. Setting null leaves it unset.
     */
    public void setNode( SyntaxNode n2 ) { if (node == null) {
                 node = n2;
        } else {
            throw new Error( "Attempt to set optional node twice");
        }
    }
    public boolean present() {return node != null;}
};
