package unnamed;

/**
 * A literal, a bracketed primary or a lone 68, tagged 0, 1, 2.
 */
public class PrimaryExpr implements Node2 {

    public CountedNode inner;

    public PrimaryExpr(CountedNode inner) {
        this.inner = inner;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
