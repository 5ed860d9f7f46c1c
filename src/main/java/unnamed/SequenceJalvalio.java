package unnamed;

import java.util.Enumeration;

/**
 * An expression with a list of operand expressions, kept as the children of the CompositeNode.
 * The add, has and enumerate methods under each name reach the same list.
 */
public class SequenceJalvalio extends CompositeNode {

    public SequenceJalvalio() {
        super();
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }

    public void addOperand(Expression operand) {
        addChild(operand);
    }

    public void addTerm(OperandTerm term) {
        addChild(term);
    }

    public boolean hasElements() {
        return hasChildren();
    }

    public Enumeration elements() {
        return children();
    }

    public boolean hasOperands() {
        return hasChildren();
    }

    public Enumeration operands() {
        return children();
    }

    public boolean hasTerms() {
        return hasChildren();
    }

    public Enumeration terms() {
        return children();
    }

    public boolean hasRest() {
        return hasChildren();
    }

    public Enumeration rest() {
        return children();
    }
}
