/*
 * Turns receiver gain values into command data and emits the commands for one gain table entry,
 * delegating conversion and the bounds to the ReceiverControl in gainSource. setChannel emits a
 * register command. setParams declares a one-slot runtime variable and emits an array write that
 * points at it; both are labelled rcvrgain_ plus gainIndex. setParam and applyParams emit nothing
 * and only post an error to MessageLog.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class GainCntrl extends AbstractParamHandler {

    public static int instanceCount = 0;

    public ReceiverControl gainSource;
    /**
     * Used in both the emitted label and the variable name, so index 2 gives label rcvrgain_2 and
     * variable rcvrgain_2idx.
     */
    public int gainIndex;

    public GainCntrl(ReceiverControl source, int gainTableIndex,
                         CommandEmitter device) {
        super(device);
        gainSource = source;
        gainIndex = gainTableIndex;
    }

    public static Class errorClass;
    public static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }

    // ---------------------------------------------------------
    // rcvrgain
    //
    // Description
    // creates a vector of gain instruction
    //
    //---------------------------------------------------------
    public ScaledIntArray fromVector(Vector vec) {
        return gainSource.createGains(vec);
    }

    public ScaledIntArray fromObject(Object obj) {
        double gain = ((Double)obj).doubleValue();
        // Unlike fromVector, this passes a single double, so it reaches the scalar overload of
        // createGains. A non-Double argument throws ClassCastException.
        return gainSource.createGains(gain);
    }

    public Double getMinValue() {
        return gainSource.getToleranceC();
    }

    public Double getMaxValue() {
        return gainSource.getToleranceAlt();
    }

    // -----------------------------------------------------
    // Adds the command stream for the rcvrgain instruction.
    //-----------------------------------------------------
    public void setChannel(int rtValPtr) {
        CmdStream cmddata = gainSource.buildRegCommand(rtValPtr);
        ((CommandEmitter)device).codeGenerator.emit("rcvrgain_"+gainIndex,cmddata);
    }
    public void setParam(int rtValPtr, Object arg) {
        Object[] msgArgs;
        msgArgs = new Object[2];
        msgArgs[0] = "GainCntrl: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.";
        msgArgs[1] = new Date();
        // errorClass is static, so the first error from any instance resolves the class and later
        // ones reuse it. If the class cannot be found, the call throws NoClassDefFoundError
        // instead of logging.
        MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                         device.currentValue(),
                                         "STRINGMSG",
                                         msgArgs));
    }
    public void setParams(int rtTableRefNum, int[] rtIndices) {
        RuntimeVariable dex =
                device.symbolTable.declare("rcvrgain_"+gainIndex+"idx",1);
        // The array write is given the offset of the variable just declared, which is why the
        // declare comes first.
        CmdStream cmddata = gainSource.buildWriteArrayCommand(rtTableRefNum,
                                                                rtIndices,dex.getOffset());
        ((CommandEmitter)device).codeGenerator.emit("rcvrgain_"+gainIndex,cmddata);

    }
    public void applyParams(int rtTableRefNum, int[] rtIndices, Object arg) {
        Object[] msgArgs;
        msgArgs = new Object[2];
        msgArgs[0] = "GainCntrl: setInstruction(int rtTableRefNum, int[] rtIndices," +
             "Object arg) - shouldn't be in this method.";
        msgArgs[1] = new Date();

        MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                        device.currentValue(),
                                        "STRINGMSG",
                                        msgArgs));
    }
}
