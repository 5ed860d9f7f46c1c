package unnamed;

/**
 * Finds a gradient axis by name ("x", "y", "z", ...).
 */
public interface AxisLookup {

    public GradientChannel getAxis(String name);
}
