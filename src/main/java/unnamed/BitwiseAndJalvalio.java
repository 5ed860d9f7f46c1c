/*
 * An & operator level; BinaryJalvalio holds the operands and accept selects this visit overload.
 */
package unnamed;

/**
 * Operands joined by &.
 */
public class BitwiseAndJalvalio extends BinaryJalvalio {

    public BitwiseAndJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
