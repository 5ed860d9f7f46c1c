/*
 * Subtracts a delay from requested DRT times and encodes the differences as timer commands through
 * a DacCommandBuilder. The delay is either one Double applied to every time or a Vector matched to
 * the times by position, depending on the type of the constructor argument. Results at or below
 * the tolerance are logged as INVALIDDRT but still encoded. A size mismatch is logged as
 * INVALIDDRTSZ, and the unadjusted times are encoded instead. setChannel and setParams emit enable
 * or conditional commands through the device's code generator.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import galneLin.ConsoleError;
import util.JpsgError;

/**
 * Converts requested DRT times into timer commands after subtracting a fixed delay,
 * or a per-element list of delays, and reports an error when a result falls below
 * the tolerance.
 */
public class DrtDelayControl extends AbstractParamHandler implements HwCntrlInterface, Controllable {
    public static int count = 0;

    public double tolerance;
    public String delayName;
    public DacCommandBuilder control;

    public Double delay;
    public Vector delays;


    public DrtDelayControl(DacCommandBuilder dac, HardwareConnection dest, Object vv) {
        super(dest);
        // The shared counter is raised before use, so the first instance is named drtDelay_1 and
        // each later one takes the next number.
        count++;
        delayName = new String(new StringBuffer("drtDelay_").append(count).toString());
        control = dac;
        delay = null;
        delays = null;
        // Any argument that is not a Double is cast to a Vector, so the constructor needs one of
        // these two types.
        if (vv instanceof Double) {
            delay = (Double) vv;
        } else {
            delays = (Vector) vv;
        }
        // The small negative tolerance lets a difference of exactly zero, or one just below zero
        // from rounding, pass. A difference of -5e-8 passes, while -1e-7 or lower is reported.
        tolerance = -1e-7;
    }


    public ConfigBlock fromVector(Vector vTimes) {
        double diff;
        int i;
        Double drtAmount;
        if (delays == null) {
            // With a single delay that is not positive, the times are encoded unchanged and not
            // checked.
            if (this.delay > 0.0) {
                Vector vRtTimes = new Vector(vTimes.size());
                for (i = 0; i < vTimes.size(); i++) {
                    drtAmount = (Double) vTimes.elementAt(i);
                    diff = drtAmount - delay;
                    // Example: a time of 1.0e-5 with a delay of 2.0e-6 gives 8.0e-6 and no error.
                    // A time of 1.0e-6 gives -1.0e-6, which is logged and still encoded.
                    if (diff <= tolerance) {
                        Object[] args = {drtAmount, delay, new Date()};
                        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "INVALIDDRT", args));
                    }
                    vRtTimes.addElement(new Double(diff));
                }
                return control.encodeTimers(vRtTimes);
            } else {
                return control.encodeTimers(vTimes);
            }
        } else {
            // Each time needs its own delay; when the counts differ, no subtraction is done at
            // all.
            if (delays.size() != vTimes.size()) {
                Object[] args = {new Integer(vTimes.size()), new Integer(delays.size()), new Date()};
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "INVALIDDRTSZ", args));
                return control.encodeTimers(vTimes);
            }
            Vector vRtTimes = new Vector(vTimes.size());
            Double delay;
            for (i = 0; i < vTimes.size(); i++) {
                drtAmount = (Double) vTimes.elementAt(i);
                delay = (Double) delays.elementAt(i);
                diff = drtAmount - delay;
                if (diff <= tolerance) {
                    Object[] args = {drtAmount, delay, new Date()};
                    MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "INVALIDDRT", args));
                }
                vRtTimes.addElement(new Double(diff));
            }
            return control.encodeTimers(vRtTimes);
        }
    }


    public ConfigBlock fromObject(Object dd) {
        double diff;
        Double drtAmount;
        if (delays == null) {
            diff = ((Double) dd).doubleValue();
            // Unlike in fromVector, the single delay is subtracted and checked here even when it
            // is not positive.
            diff = diff - delay;
            if (diff <= tolerance) {
                Object[] args = {dd, delay, new Date()};
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "INVALIDDRT", args));
            }
            return control.encodeTimer(diff);
        } else {
            Double delay;
            // A single value can only be matched with a delays list of exactly one element.
            if (delays.size() != 1) {
                Object[] args = {new Integer(1), new Integer(delays.size()), new Date()};
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "INVALIDDRTSZ", args));
                return control.encodeTimer(((Double) dd).doubleValue());
            }
            drtAmount = (Double) dd;
            delay = (Double) delays.elementAt(0);
            diff = drtAmount - delay;
            if (diff <= tolerance) {
                Object[] args = {dd, delay, new Date()};
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "INVALIDDRT", args));
            }
            return control.encodeTimer(diff);
        }
    }


    public Double getMinValue() {
        return new Double(0.0);
    }


    public Double getMaxValue() {
        return new Double(0.0);
    }


    public RuntimeVariable request(String name, ScaledIntArray rtData) {
        if (device.symbolTable.indexOf(name) < 0) {
            return device.symbolTable.declare(name, rtData);
        } else {
            return device.symbolTable.declare(name, rtData);
        }
    }


    public void setChannel(int rtValPtr) {
        CmdStream com = control.enableCommand(rtValPtr);
        String cName = new String(new StringBuffer("drtdelay_").append(device.symbolTable.getName(rtValPtr)).toString());
        ((HardwareConnection) device).codeGenerator.emit(cName, com);
    }


    public void setParam(int rtValPtr, Object dac) {
        Object[] args = {"DrtDelayCntrl: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
                new Date()};
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "STRINGMSG", args));
    }


    public void setParams(int rtTableRef, int[] rtVarIndices) {
        // The runtime variable is named drtdelay for every instance, and its offset is passed to
        // the conditional command.
        RuntimeVariable var = device.symbolTable.declare("drtdelay", 1);
        CmdStream c = control.conditionalCommand(rtTableRef, rtVarIndices, var.getOffset());
        ((HardwareConnection) device).codeGenerator.emit(var.getName(), c);
    }


    public void applyParams(int rtTableRef, int[] rtVarIndices, Object page2) {
        Object[] args = {"DrtDelayCntrl: setInstruction(int rtTableRefNum, int[] rtIndices, Object arg) - shouldn't be in this method.",
                new Date()};
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "STRINGMSG", args));
    }
}
// end of DrtDelayControl class
