package unnamed;

/**
 * Marker for a receiver channel of the console.
 */
public interface ReceiverChannel {
}
