package unnamed;

/**
 * Form 68 52 [path] 53 inside an expression.
 */
public class ArgumentNode implements Node2 {

    public EmptyNode name;
    public NamedNode lparen;
    public OptionalNode arguments;
    public NamedNode rparen;

    public ArgumentNode(EmptyNode name, NamedNode lparen, OptionalNode arguments, NamedNode rparen) {
        this.name = name;
        this.lparen = lparen;
        this.arguments = arguments;
        this.rparen = rparen;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
