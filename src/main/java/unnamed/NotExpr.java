/*
 * Composite node holding one inner node; accept dispatches to NodeVisitor.
 */
package unnamed;

public class NotExpr extends CompositeNode {
    public Node inner;

    public NotExpr(Node inner) {
        this.inner = inner;
    }

    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
