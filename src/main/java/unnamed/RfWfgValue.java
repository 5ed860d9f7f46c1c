/*
 * Converts pulse widths into amplitude-scale table data for one transmitter, scaling each width
 * linearly so that zero maps to 0 and the channel's gate duration maps to the pulse shape's full
 * scale. Both conversion methods look up the transmitter by index on each call and store the gate
 * duration and full scale in baseValue and scale. They then hand the scaled values to the
 * ApPulseShape. The four set methods emit no commands; each only posts an error to MessageLog.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class RfWfgValue extends AbstractParamHandler implements AmpHardware, Controllable {

    public static int instanceCount = 1;

    /**
     * Built from the static counter's value at construction time.
     */
    public String name = "rfWfgValue_" + instanceCount;

    public ApPulseShape valueSource;
    public double scale;
    public double baseValue;

    /**
     * Channel index passed to device.getChannel. The channel found there must be a
     * TransmitterChannel, or the cast throws ClassCastException.
     */
    public int index;

    public RfWfgValue(ApPulseShape source, int transmitterIndex, CommandEmitter device) {
        super(device);
        valueSource = source;
        index = transmitterIndex;
    }

    // ---------------------------------------------------------
    // rfWfgValue
    //
    // Description
    // Creates the ampScale table for merge.
    //
    //---------------------------------------------------------
    public ScaledIntArray fromVector(Vector values) {
        PulseSequenceConsole console = (PulseSequenceConsole) device;
        // 0 ampScale when pw is zero; full scale at basePw
        TransmitterChannel transmitter = (TransmitterChannel) device.getChannel(index);
        // The gate duration is read again on every call, so baseValue and scale reflect the latest
        // conversion. A zero duration makes the scaled doubles infinite or NaN.
        double basePw = transmitter.getGateDuration();
        baseValue = basePw;
        scale = valueSource.getFullScale();
        // An empty input yields an empty vector for makeAmpFromVector.
        Vector ampVector = new Vector(values.size());
        double value;
        for (int i = 0; i < values.size(); i++) {
            value = ((Double)values.elementAt(i)).doubleValue();
            // Example: gate 10, full scale 4000 and width 5 give 2000. Elements must be Double.
            value = value/baseValue*scale;
            ampVector.addElement(new Double(value));
        }
        return valueSource.makeAmpFromVector(ampVector);
    }
    
    public ScaledIntArray fromObject(Object obj) {
        PulseSequenceConsole console = (PulseSequenceConsole) device;
        // 0 ampScale when pw is zero; full scale at basePw
        TransmitterChannel transmitter = (TransmitterChannel) device.getChannel(index);
        double basePw = transmitter.getGateDuration();
        baseValue = basePw;
        scale = valueSource.getFullScale();
        double value = ((Double)obj).doubleValue();
        // Same scaling as fromVector, applied to one value; obj must be a Double.
        value = value/baseValue*scale;
        return valueSource.makeAmpFromValue(new Double(value));
    }

    public static Class errorClass;
    public static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }

    public void setChannel(int rtValPtr) {
        Object[] msgArgs;
        msgArgs = new Object[2];
        msgArgs[0] = "InovaRfWfgValue: setInstruction(int rtValPtr) - shouldn't be in this method.";
        msgArgs[1] = new Date();
        // errorClass is resolved on the first error from any instance and then reused. A missing
        // class throws NoClassDefFoundError instead of logging.
        MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                         device.currentValue(),
                                         "STRINGMSG",
                                         msgArgs));
    }
    public void setParam(int rtValPtr, Object arg) {
        Object[] msgArgs;
        msgArgs = new Object[2];
        msgArgs[0] = "InovaRfWfgValue: setInstruction(int rtValPtr,Object arg) - shouldn't be in this method.";
        msgArgs[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                         device.currentValue(),
                                         "STRINGMSG",
                                         msgArgs));
    }
    public void setParams(int rtTableRefNum, int[] rtIndices) {
        Object[] msgArgs;
        msgArgs = new Object[2];
        msgArgs[0] = "InovaRfWfgValue: setInstruction(int rtTableRefNum,int[] rtIndices) - shouldn't be in this method.";
        msgArgs[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                         device.currentValue(),
                                         "STRINGMSG",
                                         msgArgs));
    }
    public void applyParams(int rtTableRefNum, int[] rtIndices, Object arg) {
        Object[] msgArgs;
        msgArgs = new Object[2];
        msgArgs[0] = 
            "InovaRfWfgValue: setInstruction(int rtTableRefNum, int[] rtIndices, Object arg) - shouldn't be in this method.";
        msgArgs[1] = new Date();
        
        MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                        device.currentValue(),
                                        "STRINGMSG",
                                        msgArgs));
    }

}
