/*
 * Carries a point count that getPointCount reads for shapes that are not PulseData.
 */
package unnamed;

public class PulseHandle {
    public int value;

    public int getValue() {
        return value;
    }
}
