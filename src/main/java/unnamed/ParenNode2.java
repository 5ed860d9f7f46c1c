/*
 * Wraps a single operand node and passes itself to a NodeVisitor.
 */
package unnamed;

public class ParenNode2 extends CompositeNode {

    public Node operand;

    public ParenNode2(Node n1) {
	super();
	operand = n1;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
