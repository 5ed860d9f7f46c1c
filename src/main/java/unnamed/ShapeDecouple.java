package unnamed;

import java.util.Vector;

import util.JpsgError;

/**
 * Computes the width a decoupler pattern takes on a transmitter, for the getShapeWidth function.
 * It generates no codes.
 */
public class ShapeDecouple
        implements ValueFunction {
    public PulseSequenceConsole context;

    public ShapeDecouple(PulseSequenceConsole ps) {
        context = ps;
    }

    public boolean genAcqCodes(Object obj, Object arg) {
        return false;
    }

    public Double getDRT(Object obj, Object arg) {
        return new Double(0.0);
    }

    /**
     * The arguments are the pattern name and the width. The pattern is read as a decoupler file,
     * or as an RF waveform when it is not one; an unreadable file logs WFFILEERR and throws
     * ProcessingException. Returns 0 for a null transmitter or another argument count.
     */
    public Double computeValue(Object obj1, Object arg) {
        TransmitterChannel obj = (TransmitterChannel) obj1;
        if (obj == null) {
            return new Double(0.0);
        }
        XmtrModulator cpmg = (XmtrModulator) obj.getTertiaryModule();
        Vector argList = (Vector) arg;
        if (cpmg == null || argList.size() != 2) {
            return new Double(0.0);
        }

        String file = ((String) argList.elementAt(0));
        Double width = ((Double) argList.elementAt(1));
        WaveformBase baseWav = null;
        try {
            baseWav = WaveformManager.getWaveform(file);
        } catch (DecFormatException e) {
            try {
                baseWav = WaveformManager.getRfWaveform(file);
            } catch (DecFormatException f) {
                Object tmpO[] = {"ShapeWidth", file, f.toString(),
                                 new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                        context.currentValue(), "WFFILEERR", tmpO));
                throw new ProcessingException("ConShapeWidth");
            }
        }
        return new Double(cpmg.computeScaledValue(baseWav, width.doubleValue()));
    }

    public static Class consoleErrorClass = null;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
