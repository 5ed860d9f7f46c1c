package unnamed;

import java.util.Vector;

/**
 * One gradient axis over one or more gradient channels. A single-channel axis encodes through its
 * channel's gradient value; a logical axis over all channels (ObliqueGradient) encodes its value
 * rotated by the oblique angles.
 */
public class ObliqueGradAxis implements GradientChannel {

    public CommandEmitter owner;
    public String axisName;
    /** GradChannel list */
    public Vector gradAxes;
    public ObliqueParams params;
    /** maximum gradient per x, y and z channel */
    public double[] scales;
    public ObliqueGradAngles defaultAngles;
    public ObliqueGradient2 angleParams;

    public ObliqueGradAxis(CommandEmitter owner, String name, Vector gradDevice,
			   ObliqueParams gradParams, double[] gradValues) {
	this.owner = owner;
	axisName = name;
	gradAxes = gradDevice;
	params = gradParams;
	scales = gradValues;
	defaultAngles = null;
	angleParams = null;
    }

    public String getAxisName() {
	return axisName;
    }

    public double[] getScales() {
	return scales;
    }

    public int countAxes() {
	return gradAxes.size();
    }

    /**
     * The encoder of a single-channel axis; a logical axis has none.
     */
    public AbstractParamHandler getAxisEncoder() {
	if (countAxes() != 1)
	    return null;
	return ((GradChannel) gradAxes.elementAt(0)).getGradValue();
    }

    /**
     * The time to load the axis: the sum of its channels' load times.
     */
    public Double getTotal() {
	double total = 0.0;
	for (int i = 0; i < gradAxes.size(); i++)
	    total += ((GradChannel) gradAxes.elementAt(i)).getGradValue().getMaxValue().doubleValue();
	return new Double(total);
    }

    /**
     * A plain axis has no logical encoding; see ObliqueGradient.
     */
    public boolean encodeAxis(NumericVariable value) {
	return false;
    }

    public boolean encodeAxisWith(NumericVariable value, Vector angles) {
	return false;
    }
}
