/*
 * A CmdStream of int values that carries a divisor for its length. getDividedLength uses integer
 * division, so 10 values with divisor 4 give 2, and a divisor of 0 throws ArithmeticException.
 */
package unnamed;

public class ScaledIntArray extends CmdStream {
    public int divisor;

    public ScaledIntArray (String name, int size) {
        super(name, size);
        divisor = 1;
    }
    public ScaledIntArray (String name, int size, int div) {
        super(name, size);
        divisor = div;
    }
    public ScaledIntArray (String name, int[] intArray) {
        super(name, intArray.length);
        divisor = 1;
        setValues(intArray);
    }
    public int getDividedLength() {
        return getCount()/divisor;
    }
    public int getDivisor() { return divisor; }
    public int[] getIntValues() { return getValues(); }
}
