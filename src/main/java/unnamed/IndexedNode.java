/*
 * Pairs an OperandNode with a statement block as one tree node that passes itself to a visitor.
 */
package unnamed;

public class IndexedNode implements Node2 {

    public OperandNode operand;
    public StatementBlock body;

    public IndexedNode(OperandNode operand, StatementBlock body) {
        this.operand = operand;
        this.body = body;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
