/*
 * Multiplicative binary node built from its first operand; accept dispatches it to the visitor's
 * matching overload.
 */
package unnamed;

/**
 * *, / and %: operator codes 0, 1 and 2.
 */
public class MultiplicativeJalvalio extends BinaryJalvalio {

    public MultiplicativeJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
