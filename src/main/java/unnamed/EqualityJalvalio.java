/*
 * Equality node of the expression tree: BinaryJalvalio receives the first operand, and accept
 * dispatches to NodeVisitor.
 */
package unnamed;

/**
 * == and !=: operator codes 0 and 1.
 */
public class EqualityJalvalio extends BinaryJalvalio {

    public EqualityJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
