package unnamed;

/**
 * Marker for a group of sequence variables handled together.
 */
public interface VariableGroup {
}
