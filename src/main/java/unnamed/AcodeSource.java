package unnamed;

/**
 * Marker for the nodes of the acode tree.
 */
public interface AcodeSource {
}
