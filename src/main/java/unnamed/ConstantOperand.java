/*
 * Boolean-typed operand returning the int given at construction; the evaluator pushes it for
 * boolean literals, boolean variables and comparison or logical results.
 */
package unnamed;

public class ConstantOperand implements BoolOperand {
    public final RtMathEvaluator evaluator;
    public int constant;

    public ConstantOperand(RtMathEvaluator evaluator, int val) {
        this.evaluator = evaluator;
        constant = val;
    }

    public int value() {
        return constant;
    }
}
