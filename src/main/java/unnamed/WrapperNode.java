package unnamed;

public class WrapperNode implements Node2 {
    public ConditionalOrExpr inner;

    public WrapperNode(ConditionalOrExpr inner) {
        this.inner = inner;
    }

    /**
     * Only this wrapper reaches the visitor; visiting the inner ConditionalOrExpr is up to the visitor.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
