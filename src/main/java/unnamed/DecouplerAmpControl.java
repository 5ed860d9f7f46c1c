/*
 * Combines two parameter handlers so that one value or list encodes into two commands, the first
 * source's command followed by the second's. The min and max limits come only from the first
 * source. The handler-style entry points do nothing, return null or log an error, so results come
 * only from encodeVectors and encodeValue.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import galneLin.ConsoleError;
import util.JpsgError;

/**
 * Encodes a value through two controls and returns both commands together.
 */

public class DecouplerAmpControl extends EncodeMultControl {

    public AbstractParamHandler firstSource;
    public AbstractParamHandler secondSource;
    public static int count = 0;

    public DecouplerAmpControl(AbstractParamHandler finePwr, AbstractParamHandler amodCntrl, HardwareConnection dec) {
        super(dec);
        firstSource = finePwr;
        secondSource = amodCntrl;
    }


    public Vector encodeVectors(Vector vals) {
        Vector vReturn;
        // Order matters: index 0 holds the first source's command and index 1 the second's.
        // Callers such as RtVarUpdateTask create one runtime entry per element, in this order.
        vReturn = new Vector(2);

        vReturn.add(firstSource.fromVector(vals));
        vReturn.add(secondSource.fromVector(vals));

        return vReturn;
    }

    public Vector encodeValue(Object val) {
        Vector vReturn;
        vReturn = new Vector(2);

        vReturn.add(firstSource.fromObject(val));
        vReturn.add(secondSource.fromObject(val));

        return vReturn;
    }


    public ConfigBlock fromVector(Vector vals) {
        return null;
    }


    public ConfigBlock fromObject(Object val) {
        return null;
    }


    public Double getMinValue() {
        return firstSource.getMinValue();
    }


    public Double getMaxValue() {
        return firstSource.getMaxValue();
    }


    public void setChannel(int defaulted) {
    }


    /**
     * Reaching this method is reported as a console error rather than passing silently.
     */
    public void setParam(int defaulted, Object val) {
        Object[] args = {"XmtrFinePower: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
                new Date()};
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "STRINGMSG", args));
    }


    public void setParams(int defaulted, int[] rtVarIndices) {
    }


    public void applyParams(int defaulted, int[] rtVarIndices, Object val) {
        Object[] args = {"XmtrFinePower: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.",
                new Date()};
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "STRINGMSG", args));
    }


    public String toString() {
        return new String("Decoupler Amplitude");
    }

}
