/*
 * Wraps one CountedNode, whose own accept forwards to its operand, so the visitor still sees this
 * wrapper.
 */
package unnamed;

public class OperandNode implements Node2 {
    public CountedNode operand;

    public OperandNode(CountedNode operand) {
        this.operand = operand;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
