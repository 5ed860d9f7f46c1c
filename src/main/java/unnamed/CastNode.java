/*
 * Holds one operand node and passes itself to a NodeVisitor through accept.
 */
package unnamed;

/**
 * CastNode class
 */
public class CastNode extends CompositeNode {

    public Node operand;

    public CastNode(Node n1) {
	super();
	operand = n1;
    }

    public void accept(NodeVisitor v) {
	v.visit(this);
    }

}
