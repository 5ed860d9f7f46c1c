/*
 * Holds one operand node and passes itself to a NodeVisitor through accept.
 */
package unnamed;

/**
 * NegNode class
 */
public class NegNode extends CompositeNode {

    public Node operand;

    public NegNode(Node n1) {
	super();
	operand = n1;
    }

    public void accept(NodeVisitor v) {
	v.visit(this);
    }

}
