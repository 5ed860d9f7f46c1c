/*
 * Node for operands joined by |, dispatched to a NodeVisitor's visit.
 */
package unnamed;

/**
 * Operands joined by |.
 */
public class InclusiveOrJalvalio extends BinaryJalvalio {

    public InclusiveOrJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
