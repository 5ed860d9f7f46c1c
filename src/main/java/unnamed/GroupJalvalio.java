package unnamed;

/**
 * A parenthesised expression; inner and operand are the same expression.
 */
public class GroupJalvalio extends ParenExpr2 {
    public Expression operand;

    public GroupJalvalio(Expression inner) {
        super(inner);
        this.operand = inner;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
