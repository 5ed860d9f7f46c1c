package unnamed;

/**
 * Marker for an amplifier of the console.
 */
public interface AmplifierApi {
}
