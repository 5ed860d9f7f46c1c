package unnamed;

/**
 * Marker for a channel whose values are encoded into console words.
 */
public interface EncodingChannel {
}
