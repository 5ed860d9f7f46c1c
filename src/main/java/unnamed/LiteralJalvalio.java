package unnamed;

/**
 * A constant. kind is 0 for int, 1 for double, 2 for boolean, 3 for string and 4 for char, as in
 * LiteralNode; integerValue, booleanValue, intLiteral and booleanLiteral repeat the int and boolean
 * values under the names the other visitors read.
 */
public class LiteralJalvalio extends LiteralNode {
    public Integer integerValue;
    public Boolean booleanValue;
    public int intLiteral;
    public boolean booleanLiteral;

    public LiteralJalvalio(Integer value) {
        super(value);
        integerValue = value;
        intLiteral = value.intValue();
    }

    public LiteralJalvalio(Double value) {
        super(value);
    }

    public LiteralJalvalio(Boolean value) {
        super(value);
        booleanValue = value;
        booleanLiteral = value.booleanValue();
    }

    public LiteralJalvalio(String value) {
        super(value);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
