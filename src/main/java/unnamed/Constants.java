package unnamed;

/**
 * The waveform unit of the gradients (a shaped-pulse unit whose patterns drive a gradient DAC
 * instead of a transmitter), and the fixed delays that the waveform units share.
 */
public class Constants extends ApPulseShape {

    /**
     * Delay added after every waveform, in seconds: the default minimum offset of a waveform
     * unit, 80 ticks of 12.5 ns.
     */
    public static double offsetDelay = 1.0e-6;

    /**
     * Time the decoupler takes to stop, in seconds.
     */
    public static final Double DEC_STOP_DELAY = DelayEncoder.getLongDelay();

    public Constants(TransmitterControl transmitterControl, DacCommandBuilder dacBuilder,
            CommandEmitter commandEmitter, int shapeId) {
        super(transmitterControl, dacBuilder, commandEmitter, shapeId);
    }
}
