/*
 * Turns runtime values into encoded CTCS words by handing them to a ReceiverDspCntrl: a vector
 * becomes a table through encodeAcqCtcsVector, and a single number becomes one word through
 * encodeAcqCtcs. Each of the four instruction-emitting overrides logs a console error through
 * MessageLog and then throws AbortException, so this handler only supplies encoded data and never
 * emits commands itself. Both range bounds report 0.0.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class AcqNpCntrl extends AbstractParamHandler {
    public unnamed.ReceiverDspCntrl source;
    public int index = 0;
    public static int count = 0;

    public AcqNpCntrl(unnamed.ReceiverDspCntrl source, int index, CommandEmitter contextNp) {
	super(contextNp);
	this.source = source;
	this.index = index;
    }

    /**
     * **************************************************************************
     * ScaledIntArray fromVector(Vector rtVector) ScaledIntArray fromObject(Object
     * obj) Double getMinValue() Double getMaxValue()
     * **************************************************************************
     */

    @Override
    public ScaledIntArray fromVector(Vector rtVector) {
	// get a table of encoded CTCS words described by the values in the RT vector
	return source.encodeAcqCtcsVector(rtVector);
    }

    /**
     * Accepts a Double or an Integer and widens either to double before encoding, so 5 and 5.0
     * give the same word. Any other type fails the Integer cast with ClassCastException, and null
     * takes the Integer branch and throws NullPointerException on unboxing.
     */
    @Override
    public ScaledIntArray fromObject(Object obj) {
	// get an encoded CTCS word described by the value in the RT value
	double value;
	if (obj instanceof Double) {
	    value = (Double) obj;
	} else {
	    value = (Integer) obj;
	}
	return source.encodeAcqCtcs(value);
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
     * **************************************************************************
     * setInstruction methods
     * **************************************************************************
     */
    @Override
    public void setChannel(int rtValPtr) {
	// shouldn't be here -- error
	Object[] message = new Object[] { "AcqNpCntrl: setInstruction(int rtValPtr) - shouldn't be in this method.",
		new Date() }; //$NON-NLS-1$
	// The error is logged before the throw so the message is recorded ahead of the AbortException
	// leaving this method; each of the other setter overrides below repeats this log-then-throw
	// pattern.
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.AcqNpCntrl");
    }

    @Override
    public void setParam(int rtValPtr, Object paramValue) {
	Object[] message = new Object[] { "AcqNpCntrl: setInstruction(int rtValPtr, Object arg)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.AcqNpCntrl");
    }

    @Override
    public void setParams(int rtValPtr, int[] rtIndices) {
	// shouldn't be here -- error
	Object[] message = new Object[] { "AcqNpCntrl: setInstruction(int rtValPtr,int[] rtIndices)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.AcqNpCntrl");
    }

    @Override
    public void applyParams(int rtTableRefNum, int[] rtIndices, Object param2) {
	// shouldn't be here -- error
	Object[] message = new Object[] { "AcqNpCntrl: setInstruction(int rtValPtr,int[] rtIndices,Object arg)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSGE", message));
	throw new AbortException("galneLin.AcqNpCntrl");
    }
}
