package unnamed;

/**
 * A literal or one of 54 to 57; the CountedNode tag gives the kind.
 */
public class ExpressionNode implements Node2 {

    public CountedNode token;

    public ExpressionNode(CountedNode token) {
        this.token = token;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
