/*
 * Node started from its first operand; accept hands itself to the visitor's matching overload.
 */
package unnamed;

/**
 * Operands joined by &&.
 */
public class ConditionalAndJalvalio extends BinaryJalvalio {

    public ConditionalAndJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
