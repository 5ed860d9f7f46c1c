package unnamed;

/**
 * The name the builders construct a UnaryJalvalio under.
 */
public class CastJalvalio extends UnaryJalvalio {

    public CastJalvalio(Expression operand, int operator) {
        super(operand, operator);
    }
}
