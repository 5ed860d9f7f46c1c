/*
 * Pairs each channel string with a DMF value, taken as the reciprocal of the numeric input, and
 * scales it by the transmitter's mode factor. The scaled value is checked against the
 * transmitter's maximum. compute fills channels and dmfLimits from a ValueTable over both inputs.
 * Every encoding method calls compute first and returns the channel command and then the DMF
 * command. For multi-result tables, compute also keeps the table's labels, offsets and elements,
 * which the getters hand to DmfUpdateTask to shape its real-time tables.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import galneLin.ConsoleError;
import util.JpsgError;

/**
 * Builds the DMF channel and DMF value commands from a string variable and a
 * numeric variable, checking each value against the maximum the modulator allows.
 */
public class DmfControl extends AbstractDmfControl {
    public static int count = 0;

    public TransmitterControl sequence;

    public StringVariable firstInput;
    public NumericVariable secondInput;
    public Vector channels;
    public Vector dmfLimits;
    public double maxDmf;
    public Vector inputs;

    public Vector primaryValues;
    public Vector secondaryValues;
    public Vector tertiaryValues;

    public DmfControl(HardwareConnection dest, AbstractParamHandler xmtrMode, StringVariable var1, NumericVariable var2) {
        super(dest);

        // The mode handler must be an XmtrModulator; its transmitter supplies the maximum, the
        // mode scales, the labels and both encoders.
        sequence = ((XmtrModulator) xmtrMode).getXmtr();
        maxDmf = sequence.getMaxFreq();
        firstInput = var1;
        secondInput = var2;
        // The string variable comes first, so each table result holds the channel at index 0 and
        // the numeric value at index 1.
        inputs = new Vector(2);
        inputs.add(firstInput);
        inputs.add(secondInput);
    }


    public void compute() {

        ValueTable table = new ValueTable(inputs);

        // Both branches do the same work for each result, but only this one records the table
        // layout. For a single-result table, the layout fields keep what an earlier multi-result
        // call stored, or stay null.
        if (table.getResultCount() != 1) {
            table.getDimCount();
            table.getElementCount();

            primaryValues = table.getLabels();
            secondaryValues = table.getOffsets();
            tertiaryValues = table.getElements();

            int resultCount = table.getResultCount();
            channels = new Vector(resultCount);
            dmfLimits = new Vector(resultCount);

            for (int i = 0; i < resultCount; i++) {
                Vector result = table.getResult(i);
                String channel = (String) result.get(0);
                // Example: a value of 0.0002 gives a DMF of 5000, and a mode scale of 2 makes the
                // limit 10000. Against a maximum of 8000 this logs an error that gives 4000 (8000
                // / 2) as the highest DMF for that mode. A value of 0 gives infinity, which
                // exceeds any finite maximum.
                double dmf = 1.0 / ((Double) result.get(1)).doubleValue();
                double modeScale = sequence.modeScale(channel);
                channels.add(channel);
                double dmfLimit = dmf * modeScale;
                dmfLimits.add(new Double(dmfLimit));
                // The out-of-range limit has already been added, so encoding goes on after the
                // error is logged.
                if (dmfLimit > maxDmf) {
                    Object[] args = {secondInput.getName(), new Double(dmf), new Double(maxDmf / modeScale), sequence.modeLabel(channel), new Date()};
                    MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "MAXDMF", args));
                }
            }
        } else {
            channels = new Vector(1);
            dmfLimits = new Vector(1);
            Vector result = table.getResult(0);
            String channel = (String) result.get(0);
            double dmf = 1.0 / ((Double) result.get(1)).doubleValue();
            double modeScale = sequence.modeScale(channel);
            channels.add(channel);
            double dmfLimit = dmf * modeScale;
            dmfLimits.add(new Double(dmfLimit));
            if (dmfLimit > maxDmf) {
                Object[] args = {secondInput.getName(), new Double(dmf), new Double(maxDmf / modeScale), sequence.modeLabel(channel), new Date()};
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, device.currentValue(), "MAXDMF", args));
            }
        }
    }


    public Vector encodeVectors(Vector vals) {
        Vector vReturn;
        vReturn = new Vector(2);
        compute();
        ScaledIntArray dmmCom = sequence.encodeDmms(channels);
        ScaledIntArray thewCom = sequence.encodeDmfs(dmfLimits);
        vReturn.add(dmmCom);
        vReturn.add(thewCom);
        return vReturn;
    }


    public Vector encodeValue(Object defaulted) {
        Vector vReturn;
        vReturn = new Vector(2);
        compute();
        ScaledIntArray dmmCom = sequence.encodeDmms(channels);
        ScaledIntArray thewCom = sequence.encodeDmfs(dmfLimits);
        vReturn.add(dmmCom);
        vReturn.add(thewCom);
        return vReturn;
    }


    public Vector getResults(Vector defaulted) {
        Vector vReturn;
        vReturn = new Vector(2);
        compute();
        ScaledIntArray dmmCom = sequence.encodeDmms(channels);
        ScaledIntArray thewCom = sequence.encodeDmfs(dmfLimits);
        vReturn.add(dmmCom);
        vReturn.add(thewCom);
        return vReturn;
    }


    public Vector getPrimaryValues() {
        return primaryValues;
    }


    public Vector getSecondaryValues() {
        return secondaryValues;
    }


    public Vector getTertiaryValues() {
        return tertiaryValues;
    }


    public int getPrimaryCount() {
        return primaryValues.size();
    }


    /**
     * This count comes from the elements list, while getSecondaryValues returns the offsets.
     */
    public int getSecondaryCount() {
        return tertiaryValues.size();
    }
}
// end of DmfControl class
