/*
 * Splits the decoupler's parameter values into amplitude and shape work using a 0/1 flag buffer
 * that the decoupler module computes. encodeValue is the main path. It caches the flag buffer,
 * records each flag as a Boolean, and distributes the values into two tables. It then encodes one
 * column gathered from the params, context and flag rows. Finally it builds a DmfControl over
 * table A and a DecouplerShapeControl over table B and collects their results. The vector getters
 * read those controls and the row cursor, so they only work after encodeValue. The setter methods
 * only log a console error.
 */
package unnamed;

import galneLin.ConsoleError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import util.JpsgError;

public class DecouplerModulation extends EncodeMultControl {

    public static int counter = 0;
    public AbstractParamHandler module;
    public DmfControl amplitudeControl;
    public XmtrModulator decoupler;             // given decoupler module
    public DecouplerShapeControl shapeControl;
    public StringVariable params;
    public DefaultStringVariable valueTableA;
    public DefaultStringVariable valueTableB;
    public DefaultBooleanVariable flagTable;
    public NumericVariable context;
    /**
     * Set by encodeValue and read by distributeValues, so distributeValues must run after it.
     */
    public ScaledIntArray currentResult;       // result from encoding
    public Object userValue;
    /**
     * Set by selectColumn; getSampleVector, getIndexVector and getFlagVector read it.
     */
    public ValueTable listCursor;

    public DecouplerModulation(AbstractParamHandler decoupler, StringVariable
                                   params, NumericVariable context,
                               CommandEmitter commandEmitter) {
        super(commandEmitter);
        this.params = params;
        this.context = context;
        // The handler must be an XmtrModulator, or this cast throws ClassCastException.
        this.decoupler = (XmtrModulator) decoupler;
        this.module = decoupler;
        valueTableA = new DefaultStringVariable();
        // All three tables take their limits, dimensions and formats from params, so the same
        // index means the same entry in each.
        valueTableA.setLimits(this.params.getSteps());
        valueTableA.setDimensions(this.params.getDimensions());
        valueTableA.setFormats(this.params.getChildren());
        valueTableB = new DefaultStringVariable();
        valueTableB.setLimits(this.params.getSteps());
        valueTableB.setDimensions(this.params.getDimensions());
        valueTableB.setFormats(this.params.getChildren());
        flagTable = new DefaultBooleanVariable();
        flagTable.setLimits(this.params.getSteps());
        flagTable.setDimensions(this.params.getDimensions());
        flagTable.setFormats(this.params.getChildren());
        userValue = null;
    }

    /**
     * For each value index, a flag of 1 sends the value to table A and "none" to table B; any
     * other flag sends "c" to A and the value to B. For example, values [x, y] with flags [1, 0]
     * give A = [x, "c"] and B = ["none", y]. The buffer needs at least getValueCount entries.
     */
    private void distributeValues() {
        int limit = params.getValueCount();
        String temp = "c";
        String nuc = "none";
        int buf[] = currentResult.getBuffer();
        for (int i = 0; i < limit; i++) {
            if (buf[i] == 1) {
                valueTableA.addValue(params.getValue(i));
                valueTableB.addValue((Object) nuc);
            } else {
                valueTableA.addValue((Object) temp);
                valueTableB.addValue(params.getValue(i));
            }
        }
    }

    /**
     * Returns an empty vector with room for two elements.
     */
    public Vector encodeVectors(Vector obj) {
        return new Vector(2);
    }

    /**
     * The result has three entries in this order: the encoded selected column, the amplitude
     * control results, and the shape control results.
     */
    public Vector encodeValue(Object obj) {
        Vector temp = new Vector(3);
        int limit = params.getValueCount();
        ScaledIntArray tempBuf =
            decoupler.computeVectorValues(params.getValues());
        currentResult = tempBuf;            // cache for later use
        int[] bbuf = currentResult.getBuffer();
        int sz = bbuf.length;
        for (int i = 0; i < sz; i++) {
            flagTable.addValue(new Boolean(bbuf[i] == 1));
        }
        distributeValues();                     // split valuetable into 2
        List lobj = new ArrayList(3);
        lobj.add(params);
        lobj.add(context);
        lobj.add(flagTable);
        // Takes the third entry of each row produced by walking params, context and flagTable
        // together.
        Vector rv = selectColumn(3, lobj);
        // The encoder is reached through the device, which must be a CommandEmitter.
        temp.add(((CommandEmitter) super.device).readEncoder.fromVector(rv));
        // Both controls are rebuilt on every call, so the vector getters reflect the latest
        // encodeValue.
        amplitudeControl = new DmfControl(super.device, decoupler, valueTableA,
                                          context);
        shapeControl = new DecouplerShapeControl(super.device, decoupler,
                                                 valueTableB,
                                                 context);
        Vector modVec = amplitudeControl.getResults(valueTableA.getValues());
        temp.add(modVec);
        Vector pwVec = shapeControl.getResults(valueTableB.getValues());
        temp.add(pwVec);
        return temp;
    }

    public ScaledIntArray fromVector(Vector obj) {
        return null;
    }

    public ScaledIntArray fromObject(Object obj) {
        return null;
    }

    /** Collects the entry at the given 1-based column from every row of the objects. */
    private Vector selectColumn(int select, List objects) {
        Vector result = new Vector(4);
        this.listCursor = new ValueTable(objects);
        List row = listCursor.nextResult();
        result.add(row.get(select - 1));
        while (listCursor.hasNext()) {
            row = listCursor.nextRow();
            result.add(row.get(select - 1));
        }
        return result;
    }

    /**
     * Both bounds come from the module passed to the constructor.
     */
    public Double getMinValue() {
        return module.getMinValue();
    }

    public Object getUserValue() {
        return userValue;
    }

    public Double getMaxValue() {
        return module.getMaxValue();
    }

//=============================== Decoupler Modulation Module ====================================
    public Vector getAmplitudeVector() {
        return amplitudeControl.getPrimaryValues();
    }

    public Vector getPhaseVector() {
        return amplitudeControl.getSecondaryValues();
    }

    public Vector getWidthVector() {
        return amplitudeControl.getTertiaryValues();
    }

    public Vector getShapeVector() {
        return shapeControl.getPrimaryValues();
    }

    public Vector getTimeVector() {
        return shapeControl.getSecondaryValues();
    }

    public Vector getLabelVector() {
        return shapeControl.getThirdList();
    }

    /**
     * listCursor holds the rows from the last selectColumn call.
     */
    public Vector getSampleVector() {
        return listCursor.getLabels();
    }

    public Vector getIndexVector() {
        return listCursor.getOffsets();
    }

    public Vector getFlagVector() {
        return listCursor.getElements();
    }

//===============================================================================================

    public void setUserValue(Object itm) {
        userValue = itm;
    }

    /**
     * This setter and the three that follow change no state; each only logs a console error
     * stamped with the current time.
     */
    public void setChannel(int index) {
        Object arg[] = new Object[2];
        arg[0] =
            "DecSlectCntrl: setInstruction(int rtValPtr) - shouldn't be in this method.";
        arg[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", arg));
    }

    public void setParam(int index, Object arg) {
        Object args[] = new Object[2];
        args[0] =
            "DecSlectCntrl: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }

    public void setParams(int index, int[] offsets) {
        Object args[] = new Object[2];
        args[0] =
            "DecSlectCntrl: setInstruction(int rtTableRefNum, int[] iRtIndices) - shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }

    public void applyParams(int index, int[] offsets, Object arg) {
        Object args[] = new Object[2];
        args[0] =
            "DecSlectCntrl: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage(JpsgError.makeError(ConsoleError.class,
                                                  super.device.currentValue(),
                                                  "STRINGMSG", args));
    }

    /**
     * Fixed label that does not depend on state.
     */
    public String toString() {
        return new String("Decoupler Modulation");
    }
}
