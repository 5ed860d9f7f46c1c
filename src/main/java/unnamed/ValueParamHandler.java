/*
 * Parameter handler that encodes a Boolean, Integer, Double or String value as one int word each;
 * its setters do nothing and its bounds are both zero.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ValueParamHandler extends AbstractParamHandler {
	public static int instanceCount = 0;

	public ValueParamHandler(CommandEmitter cntrlo) {
		super(cntrlo);
		instanceCount++;
	}

	public ScaledIntArray fromVector(Vector vect) {
		ScaledIntArray val = null;
		// A null vector returns null.
		if (vect != null) {
			int i = 0;
			val = new ScaledIntArray("values", vect.size());
			for (Enumeration vec = vect.elements(); vec.hasMoreElements(); i++) {
				int elem;
				Object obj = vec.nextElement();
				// Booleans give 1 or 0, Integers pass through and Doubles truncate toward zero, so
				// 2.9 gives 2 and -2.9 gives -2. Anything else is cast to String: a non-String
				// throws ClassCastException and a null element throws NullPointerException.
				if (obj instanceof Boolean) {
					elem = ((Boolean) obj).booleanValue() ? 1 : 0;
				} else if (obj instanceof Integer) {
					elem = ((Integer) obj).intValue();
				} else if (obj instanceof Double) {
					elem = (int) (((Double) obj).doubleValue());
				} else {
					String elemo = (String) obj;
					// Only y, yes, on and true, in any case, give 1, so "Yes" gives 1 and "1"
					// gives 0.
					elem = (elemo.equalsIgnoreCase("y") || elemo.equalsIgnoreCase("yes") || elemo.equalsIgnoreCase("on") || elemo.equalsIgnoreCase("true")) ? 1
							: 0;
				}
				val.addValue(elem);
			}
		}
		return val;
	}

	/**
	 * Uses the same mapping as fromVector for a single value.
	 */
	public ScaledIntArray fromObject(Object obj) {
		ScaledIntArray val = new ScaledIntArray("value", 1);
		int elem;
		if (obj instanceof Boolean) {
			elem = ((Boolean) obj).booleanValue() ? 1 : 0;
		} else if (obj instanceof Integer) {
			elem = ((Integer) obj).intValue();
		} else if (obj instanceof Double) {
			elem = (int) (((Double) obj).doubleValue());
		} else {
			String elemo = (String) obj;
			boolean yes = elemo.equalsIgnoreCase("y");
			elem = (elemo.equalsIgnoreCase("y") || elemo.equalsIgnoreCase("yes") || elemo.equalsIgnoreCase("on") || elemo.equalsIgnoreCase("true")) ? 1 : 0;
		}
		val.addValue(elem);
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
