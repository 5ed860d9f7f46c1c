/*
 * Expression node pairing an inner node with an integer type code; accept dispatches to
 * NodeVisitor.
 */
package unnamed;

public class CastExpr extends Expression {
    public Node inner;
    public int typeCode;

    public CastExpr(Node inner, int typeCode) {
        this.inner = inner;
        this.typeCode = typeCode;
    }

    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
