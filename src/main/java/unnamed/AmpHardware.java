package unnamed;

/**
 * Marker for the hardware modules that sit on an amplifier or transmitter path.
 */
public interface AmpHardware {
}
