/*
 * A binary expression whose first operand is passed up to BinaryJalvalio; accept dispatches to the
 * visitor.
 */
package unnamed;

/**
 * <, >, >= and <=: operator codes 0 to 3.
 */
public class RelationalJalvalio extends BinaryJalvalio {

    public RelationalJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
