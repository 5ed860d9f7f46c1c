/*
 * Binary node for + and -, built from its first operand and visited through accept.
 */
package unnamed;

/**
 * + and -: operator codes 0 and 1.
 */
public class AdditiveJalvalio extends BinaryJalvalio {

    public AdditiveJalvalio(Expression first) {
        super(first);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
