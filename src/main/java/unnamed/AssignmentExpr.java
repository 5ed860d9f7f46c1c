/*
 * Groups a qualifying call, a name and a wrapped argument into one tree node that passes itself to
 * a visitor.
 */
package unnamed;

public class AssignmentExpr implements Node2 {

    public FunctionCall qualifier;
    public NamedNode name;
    public WrapperNode argument;

    public AssignmentExpr(FunctionCall qualifier, NamedNode name, WrapperNode argument) {
        this.qualifier = qualifier;
        this.name = name;
        this.argument = argument;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
