/*
 * Holds one operand node and passes itself to a NodeVisitor through accept.
 */
package unnamed;

/**
 * NotNode class
 */
public class NotNode extends CompositeNode {

    public Node operand;

    public NotNode(Node n1) {
	super();
	operand = n1;
    }

    public void accept(NodeVisitor v) {
	v.visit(this);
    }

}
