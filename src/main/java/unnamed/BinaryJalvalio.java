package unnamed;

/**
 * A left-associative operator level: the first operand, then the further operands as children.
 * The levels + -, * / %, == != and < > >= <= hold OperandTerm children carrying the operator
 * code; the others hold plain expressions. operand, left and first are the same expression.
 */
public class BinaryJalvalio extends SequenceJalvalio {
    public Expression operand;
    public Expression left;
    public Expression first;

    public BinaryJalvalio(Expression first) {
        super();
        this.operand = first;
        this.left = first;
        this.first = first;
    }
}
