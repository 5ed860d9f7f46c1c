/*
 * Encodes runtime values into DTM/NP words through a ReceiverDspCntrl and, when the multiplier
 * field is above 1, multiplies each encoded integer by it into a new array. The multiplier starts
 * at 1 and changes only through setMultiplier, so it must be set before fromVector or fromObject
 * is called for the scaling to apply. Each instruction-emitting override logs a console error and
 * throws AbortException, which leaves this class as a value encoder only.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class DtmNpCntrl extends AbstractParamHandler {
    public ReceiverDspCntrl source;
    public int index = 0;
    public int multiplier = 1; // scale factor for the encoded values
    public static int count = 0;

    public DtmNpCntrl(ReceiverDspCntrl source, int index, CommandEmitter contextNp) {
	super(contextNp);
	this.source = source;
	this.index = index;
	multiplier = 1;
    }

    /**
     * **************************************************************************
     * ScaledIntArray fromVector(Vector rtVector) ScaledIntArray fromObject(Object
     * obj) Double getMinValue() Double getMaxValue()
     * **************************************************************************
     */

    @Override
    public ScaledIntArray fromVector(Vector rtVector) {
	// get a table of encoded DTM/NP words described by the values in the RT vector
	ScaledIntArray encodedDtmNpArray = source.encodeDtmNpVector(rtVector);
	// A multiplier of 1, 0 or any negative number skips scaling entirely, so the array from the
	// source is returned unchanged.
	if (multiplier > 1) {
	    encodedDtmNpArray = scaleByMultiplier(encodedDtmNpArray);
	}
	return encodedDtmNpArray;
    }

    @Override
    public ScaledIntArray fromObject(Object obj) {
	// get an encoded DTM/NP word described by the value in the RT value
	double value;
	// Double or Integer input is widened to double. Other types throw ClassCastException, and null
	// throws NullPointerException on unboxing.
	if (obj instanceof Double) {
	    value = (Double) obj;
	} else {
	    value = (Integer) obj;
	}
	ScaledIntArray encodedDtmNp = source.encodeDtmNp(value);
	if (multiplier > 1) {
	    encodedDtmNp = scaleByMultiplier(encodedDtmNp);
	}
	return encodedDtmNp;
    }

    @Override
    public Double getMinValue() {
	return new Double(0.0);
    }

    @Override
    public Double getMaxValue() {
	return new Double(0.0);
    }

    /**
     * Builds a fresh array rather than editing the input. For encoded values [3, 7] and multiplier
     * 4 it returns [12, 28], labelled DtmNpNf with 1 as its second constructor argument.
     */
    private ScaledIntArray scaleByMultiplier(ScaledIntArray intArray) {
	// multiply each encoded value by the multiplier
	int len = intArray.getDividedLength();
	// The copy length comes from getDividedLength, and only that many entries of getIntValues are
	// read and scaled. Products beyond int range wrap around, as Java int arithmetic does.
	int[] multiplyIntArray = new int[len];

	int[] singleSizeIntArray = intArray.getIntValues();
	for (int i = 0; i < len; i++) {
	    multiplyIntArray[i] = singleSizeIntArray[i] * multiplier;
	}
	ScaledIntArray multipliedArray = new ScaledIntArray("DtmNpNf", 1);
	multipliedArray.setValues(multiplyIntArray);
	return multipliedArray;

    }

    /**
     * **************************************************************************
     * setInstruction methods
     * **************************************************************************
     */
    @Override
    public void setChannel(int rtValPtr) {
	// shouldn't be here -- error
	Object[] message = new Object[] { "DtmNpCntrl: setInstruction(int rtValPtr) - shouldn't be in this method.",
		new Date() }; //$NON-NLS-1$
	// Logged before throwing so the message is recorded ahead of the AbortException.
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.DtmNpCntrl");
    }

    @Override
    public void setParam(int rtValPtr, Object paramValue) {
	Object[] message = new Object[] { "DtmNpCntrl: setInstruction(int rtValPtr, Object arg)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.DtmNpCntrl");
    }

    @Override
    public void setParams(int rtValPtr, int[] rtIndices) {
	// shouldn't be here -- error
	Object[] message = new Object[] { "DtmNpCntrl: setInstruction(int rtValPtr,int[] rtIndices)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.DtmNpCntrl");
    }

    @Override
    public void applyParams(int rtTableRefNum, int[] rtIndices, Object param2) {
	// shouldn't be here -- error
	Object[] message = new Object[] { "DtmNpCntrl: setInstruction(int rtValPtr,int[] rtIndices,Object arg)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.DtmNpCntrl");
    }

    /**
     * Any int is accepted, but only values above 1 change the encoding.
     */
    public void setMultiplier(int multiplier) {
	this.multiplier = multiplier;
    }
}
