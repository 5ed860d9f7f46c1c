/*
 * Boolean-typed stack operand; value() gives the int location the evaluator emits.
 */
package unnamed;

public interface BoolOperand {
    public int value();
}
