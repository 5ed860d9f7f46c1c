package unnamed;

/**
 * One of 54 to 57; the CountedNode tag is 0 to 3.
 */
public class BooleanLiteral implements Node2 {

    public CountedNode token;

    public BooleanLiteral(CountedNode token) {
        this.token = token;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
