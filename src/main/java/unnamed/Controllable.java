package unnamed;

/**
 * Marker for the objects that drive one piece of console hardware.
 */
public interface Controllable {
}
