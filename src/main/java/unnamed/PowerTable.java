package unnamed;

/**
 * The attenuation words of a transmitter or amplifier, as the power controls use them.
 */
public interface PowerTable extends AmpCommands {
}
