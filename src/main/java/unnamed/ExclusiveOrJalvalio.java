/*
 * Exclusive-or node: the first operand goes to BinaryJalvalio, and accept dispatches to
 * NodeVisitor's matching overload.
 */
package unnamed;

/**
 * Operands joined by ^.
 */
public class ExclusiveOrJalvalio extends BinaryJalvalio {

    public ExclusiveOrJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
