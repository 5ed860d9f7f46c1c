/*
 * Parameter handler that encodes Boolean values as 1 or 0 words; its channel and parameter setters
 * do nothing and its bounds are both zero.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class BooleanParamHandler extends AbstractParamHandler {
	public static int instanceCount = 0;

	public BooleanParamHandler(CommandEmitter cntrlo) {
		super(cntrlo);
		instanceCount++;
	}

	/**
	 * A null vector returns null; every element must be a Boolean, or the cast throws
	 * ClassCastException.
	 */
	public ScaledIntArray fromVector(Vector vect) {
		ScaledIntArray val = null;
		if (vect != null) {
			int i = 0;
			val = new ScaledIntArray("boolean", vect.size());
			for (Enumeration vec = vect.elements(); vec.hasMoreElements(); i++) {
				if (((Boolean) vec.nextElement()).booleanValue()) {
					val.addValue(1);
				} else {
					val.addValue(0);
				}
			}
		}
		return val;
	}

	public ScaledIntArray fromObject(Object obj) {
		// obj must be a non-null Boolean; null throws NullPointerException.
		boolean valu = ((Boolean) obj).booleanValue();
		ScaledIntArray val = new ScaledIntArray("boolean", 1);
		val.addValue(valu ? 1 : 0);
		return val;
	}

	public Double getMinValue() {
		return new Double(0);
	}

	public Double getMaxValue() {
		return new Double(0);
	}

	public void setChannel(int chan) {
	}

	public void setParam(int param, Object val) {
	}

	public void setParams(int nparm, int[] prms) {
	}

	public void applyParams(int nparm, int[] prms, Object val) {
	}
}
