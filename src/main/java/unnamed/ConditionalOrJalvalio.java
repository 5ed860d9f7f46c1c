/*
 * Node built from its first operand; accept passes it to the visitor's matching overload.
 */
package unnamed;

/**
 * Operands joined by ||.
 */
public class ConditionalOrJalvalio extends BinaryJalvalio {

    public ConditionalOrJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
