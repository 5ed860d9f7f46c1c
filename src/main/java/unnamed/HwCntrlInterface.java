package unnamed;

/**
 * Marker for the classes that build hardware control words.
 */
public interface HwCntrlInterface {
}
