/*
 * Passes encoding, setChannel and setParams straight to the wrapped source handler. setParam and
 * applyParams are not supported and only log a console error. The offset table is stored at
 * construction; no method shown here uses it.
 */
package unnamed;

import galneLin.ConsoleError;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class FrequencyOffset extends AbstractParamHandler {
    public AbstractParamHandler source;
    public ReceiverDspCntrl offsetTable;

    public FrequencyOffset(AbstractParamHandler srcMod, ReceiverDspCntrl
                           table, CommandEmitter commandEmitter) {
        super(commandEmitter);
        source = srcMod;
        offsetTable = table;
    }

    /**
     * The result is exactly what the source handler returns for the same vector.
     */
    public ScaledIntArray fromVector(Vector obj) {
        return source.fromVector(obj);
    }

    public ScaledIntArray fromObject(Object obj) {
        return source.fromObject(obj);
    }

    public void setChannel(int index) {
        source.setChannel(index);
    }

    /**
     * Not passed on: it logs a console error, and the source handler gets nothing.
     */
    public void setParam(int index, Object arg) {
        Object args[] = new Object[2];
        args[0] =
                "XmtrFrequency: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                super.device.currentValue(),
                "STRINGMSG", args));
    }

    public void setParams(int index, int[] offsets) {
        source.setParams(index, offsets);
    }

    public void applyParams(int index, int[] offsets, Object arg) {
        Object args[] = new Object[2];
        args[0] =
                "XmtrFrequency: setInstruction(int rtTableRefNum, int[] iRtIndices, Object arg) - shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                super.device.currentValue(),
                "STRINGMSG", args));
    }

    /**
     * Fixed label that does not depend on state.
     */
    public String toString() {
        return new String("Fsq Offset Frequency");
    }
}
