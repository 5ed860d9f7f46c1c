package unnamed;

/**
 * A lone 68.
 */
public class EmptyNode implements Node2 {

    public NamedNode name;

    public EmptyNode(NamedNode name) {
        this.name = name;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
