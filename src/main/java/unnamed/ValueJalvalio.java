package unnamed;

/**
 * A sequence variable as an operand; element, value and variable are the same variable.
 */
public class ValueJalvalio extends TermNode {
    public SeqVariable value;
    public SeqVariable variable;

    public ValueJalvalio(SeqVariable variable) {
        super(variable);
        this.value = variable;
        this.variable = variable;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
