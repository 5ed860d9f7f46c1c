package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Dwell encoding through ReceiverDspCntrl. encodeVectors and encodeValue supply multi-word results
 * to EncodeMultControl.
 */
public class AcqDwellCntrl extends EncodeMultControl {
    public ReceiverDspCntrl source;
    public int index = 0;
    public static int count = 0;

    public AcqDwellCntrl(ReceiverDspCntrl source, int index, CommandEmitter contextNp) {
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
    public Vector encodeVectors(Vector rtVector) {
	// get a table of encoded dwell words described by the values in the RT vector
	return source.encodeDwellWords(rtVector);
    }

    @Override
    public Vector encodeValue(Object obj) {
	// get the encoded words described by the value in the RT value
	double value = (Double) obj;
	return source.encodeMultValue(value);
    }

    @Override
    public ScaledIntArray fromVector(Vector rtVector) {
	// More than one element is reported as not arrayable, but the method goes on using element 0.
	// An empty vector throws from elementAt(0).
	if (rtVector.size() > 1) {
	    Object[] message = new Object[] { "AcqDwellCntrl", "np", new Date() }; //$NON-NLS-1$
	    MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "VARNOTARRAYABLE",
		    message));
	}
	return fromObject((Double) rtVector.elementAt(0));
    }

    @Override
    public ScaledIntArray fromObject(Object obj) {
	// get an encoded dwell word described by the value in the RT value
	double value = (Double) obj;
	return source.encodeAcqDwell(value);
    }

    @Override
    public Double getMinValue() {
	return new Double(0.0);
    }

    @Override
    public Double getMaxValue() {
	return new Double(0.0);
    }
}
