package unnamed;

import java.util.Enumeration;

/**
 * A variable with any number of index expressions, var[i][j]; the indices are the children.
 * operand, left and base are the same variable expression.
 */
public class PrimaryJalvalio extends SequenceJalvalio {
    public Expression operand;
    public Expression left;
    public Expression base;

    public PrimaryJalvalio(Expression base) {
        super();
        this.operand = base;
        this.left = base;
        this.base = base;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
