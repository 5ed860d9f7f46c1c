package unnamed;

import java.util.Vector;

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

    /**
     * The amplitude word of a pattern: value times scale, rounded, within -scale..scale.
     */
    public ScaledIntArray encodeShapeValue(String name, int index, double value, double scale) {
        ScaledIntArray amplitude = new ScaledIntArray("gradAmp_" + name, 1, 1);
        amplitude.addValue(toAmplitudeWord(value, scale));
        return amplitude;
    }

    /**
     * One amplitude word per value (Doubles), as encodeShapeValue.
     */
    public ScaledIntArray encodeShapeValues(Vector names, Vector indices, Vector values, double scale) {
        ScaledIntArray amplitudes = new ScaledIntArray("gradAmps", values.size(), 1);
        for (int i = 0; i < values.size(); i++) {
            amplitudes.addValue(toAmplitudeWord(((Double) values.elementAt(i)).doubleValue(), scale));
        }
        return amplitudes;
    }

    public int toAmplitudeWord(double value, double scale) {
        double word = value * scale;
        if (word > scale) {
            word = scale;
        } else if (word < -scale) {
            word = -scale;
        }
        return (int) Math.round(word);
    }

    /**
     * The patterns are played at their stored scale, so the amplitude is used as given.
     */
    public double scaleAmplitude(double amplitude, int length) {
        return amplitude;
    }

    // The gradient programs are the pulse programs of the unit: the pattern's tables, scaled by
    // the amplitude variable.
}
