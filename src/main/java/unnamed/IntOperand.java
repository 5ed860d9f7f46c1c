/*
 * Integer-typed stack operand; value() gives the int location that arithmetic and bitwise
 * operators accept.
 */
package unnamed;

public interface IntOperand {
    public int value();
}
