package unnamed;

public class WrapperNode implements Node2 {
    public PairNode inner;

    public WrapperNode(PairNode inner) {
        this.inner = inner;
    }

    /**
     * Only this wrapper reaches the visitor; visiting the inner PairNode is up to the visitor.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
