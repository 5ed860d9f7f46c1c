/*
 * Expression node wrapping one inner node; accept dispatches to NodeVisitor.
 */
package unnamed;

public class ParenExpr2 extends Expression {
    public Node inner;

    public ParenExpr2(Node inner) {
        this.inner = inner;
    }

    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
