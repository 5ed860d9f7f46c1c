/*
 * Turns a table of shape names and durations into one modulation buffer through the decoupler
 * module. initValues walks the given value table together with the context and reads each row as a
 * name and a duration. It looks up the waveform pattern for each name and fills two parallel
 * lists, shapes and durations. getResults and fromObject run initValues and then
 * computeModulationValues. Two kinds of failure, a name with no pattern and a
 * ShapeDecoupleException, are logged and rethrown as ProcessingException. The other encode methods
 * and the setters only log a console error.
 */
package unnamed;

import galneLin.ConsoleError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class DecouplerShapeControl extends AbstractDmfControl {

    public static int counter = 0;
    public XmtrModulator decoupler;             // given decoupler module
    /**
     * These three vectors are filled only when the table yields more than one result; otherwise
     * they keep their earlier values, which may be null.
     */
    public Vector firstValues;
    public Vector secondValues;
    public Vector thirdValues;
    /**
     * shapes and durations are parallel: the pattern at index i belongs with the duration at index
     * i.
     */
    public ArrayList shapes;
    public ArrayList durations;
    /**
     * The order is the value table first, then the context; initValues builds its cursor from this
     * list.
     */
    public ArrayList inputs;

    public DecouplerShapeControl(CommandEmitter commandEmitter,
                                 XmtrModulator decoupler,
                                 StringVariable valueTable,
                                 NumericVariable context) {
        super(commandEmitter);
        this.decoupler = decoupler;
        inputs = new ArrayList(2);
        inputs.add(valueTable);
        inputs.add(context);
    }

    /**
     * Each call replaces shapes and durations, so results always follow the current contents of
     * the inputs.
     */
    private void initValues() {
        ValueTable cursor = new ValueTable(inputs);
        int resultCount = cursor.getResultCount();
        // With a single result, only shapes and durations are filled; the label, offset and
        // element vectors are left alone.
        if (resultCount == 1) {          // single element value result
            shapes = new ArrayList(1);
            durations = new ArrayList(1);
            // Each result is a vector with the shape name at index 0 and a Double duration at
            // index 1.
            Vector nameTimeVec = cursor.getResult(0);
            String name = (String) nameTimeVec.elementAt(0);
            Double dur = (Double) nameTimeVec.elementAt(1);
            durations.add(dur);
            WaveformBase pattern = (WaveformBase) null;
            // A name with no matching pattern stops processing: a WFFILEERR message is logged,
            // then ProcessingException is thrown.
            pattern = decoupler.findPattern(name);
            if (pattern == null) {
                Object args[] = new Object[4];
                args[0] = "Decoupler";
                args[1] = name;
                args[2] = " ";
                args[3] = new Date();
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                          super.device.
                                                          currentValue(),
                                                          "WFFILEERR", args));
                throw new ProcessingException("DecSelectCntrl");
            }
            shapes.add(pattern);
        } else {
            int dimCount = cursor.getDimCount();
            int elementCount = cursor.getElementCount();
            // The cursor's labels, offsets and elements are kept for the primary, secondary and
            // third-list getters.
            this.firstValues = cursor.getLabels();
            secondValues = cursor.getOffsets();
            thirdValues = cursor.getElements();

            shapes = new ArrayList(cursor.getResultCount());
            durations = new ArrayList(cursor.getResultCount());
            // Same name-to-pattern lookup as in the single case, repeated for every result, in
            // order.
            for (int i = 0; i < cursor.getResultCount(); i++) {
                Vector nameTimeVec =
                    cursor.getResult(i);
                String name = (String) nameTimeVec.elementAt(0);
                Double dur = (Double) nameTimeVec.elementAt(1);
                durations.add(dur);
                WaveformBase pattern = (WaveformBase) null;
                pattern = decoupler.findPattern(name);
                if (pattern == null) {
                    Object args[] = new Object[4];
                    args[0] = "Decoupler";
                    args[1] = name;
                    args[2] = " ";
                    args[3] = new Date();
                    MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                              super.device.
                                                              currentValue(),
                                                              "WFFILEERR",
                        args));
                    throw new ProcessingException("DecSelectCntrl");
                }
                shapes.add(pattern);
            }
        }
    }

    /**
     * Not a supported path: it logs a console error and returns null.
     */
    public Vector encodeVectors(Vector obj) {
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.enCodeMultTblValues(Vector obj): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
        return null;
    }

    public Vector encodeValue(Object obj) {
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.enCodeMultValue(Object obj): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
        return null;
    }

    /**
     * Rebuilds shapes and durations from the inputs given at construction, computes the buffer,
     * and wraps it in a one-element vector. If the decoupler returns null, the method returns null
     * instead of an empty vector.
     */
    public Vector getResults(Vector y) {
        initValues();
        ScaledIntArray phBuf = null;
        Vector temp = new Vector(1);
        try {
            phBuf = decoupler.computeModulationValues(shapes, durations);
        } catch (ShapeDecoupleException ex) {
            Object args[] = new Object[3];
            args[0] = "Decouple";
            args[1] = ex.toString();
            args[2] = new Date();
            MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                      super.device.
                                                      currentValue(),
                                                      "WFSHAPEERR", args));
            // The checked ShapeDecoupleException becomes a ProcessingException after it is logged,
            // so callers do not have to declare it.
            throw new ProcessingException("ConShapeDecouple");
        }
        if (phBuf == null) {
            temp = null;
        } else {
            temp.add(phBuf);
        }
        return temp;
    }

    /**
     * Not a supported path: it logs a console error and returns null.
     */
    public ScaledIntArray fromVector(Vector obj) {
        ScaledIntArray temp = null;
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.enCodeTblValues(Vector decmodfreq): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
        return temp;
    }

    /**
     * Same computation as getResults, but returns the buffer itself, which may be null.
     */
    public ScaledIntArray fromObject(Object obj) {
        initValues();
        ScaledIntArray temp = null;
        try {
            temp = decoupler.computeModulationValues(shapes, durations);
        } catch (ShapeDecoupleException ex) {
            Object args[] = new Object[3];
            args[0] = "Decouple";
            args[1] = ex.toString();
            args[2] = new Date();
            MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                      super.device.
                                                      currentValue(),
                                                      "WFSHAPEERR", args));
            throw new ProcessingException("ConShapeDecouple");
        }
        return temp;
    }

    /**
     * The range runs from 0.0 up to the decoupler's phase value.
     */
    public Double getMinValue() {
        return new Double(0.0);
    }

    public Double getMaxValue() {
        return decoupler.getPhase();
    }

    public Vector getPrimaryValues() {
        return firstValues;
    }

    public Vector getSecondaryValues() {
        return secondValues;
    }

    public Vector getThirdList() {
        return thirdValues;
    }

    /**
     * Needs firstValues, so a single-result table or a call before initValues makes this throw.
     */
    public int getPrimaryCount() {
        return this.firstValues.size();
    }

    /**
     * The secondary count is the size of thirdValues, not secondValues.
     */
    public int getSecondaryCount() {
        return this.thirdValues.size();
    }

    /**
     * This setter and the three that follow change no state; each only logs a console error.
     */
    public void setChannel(int index) {
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.setInstruction(int rtValPtr): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }

    public void setParam(int index, Object arg) {
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.setInstruction(int rtValPtr, Object arg): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }

    public void setParams(int index, int[] offsets) {
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.setInstruction(int rtTableRefNum, int[] iRtIndices): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }

    public void applyParams(int index, int[] offsets, Object arg) {
        Object args[] = new Object[2];
        args[0] =
            "DecShapeCntrl.SetInstruction(int rtTableRefNum, int[] rtIndices, Object arg): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }
}
