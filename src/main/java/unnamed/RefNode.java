/*
 * Holds one operand node and passes itself to a NodeVisitor through accept.
 */
package unnamed;

/**
 * RefNode class
 */
public class RefNode extends CompositeNode {

    public Node operand;

    public RefNode(Node n1) {
	super();
	operand = n1;
    }

    public void accept(NodeVisitor v) {
	v.visit(this);
    }

}
