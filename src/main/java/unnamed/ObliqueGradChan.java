package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The gradient set seen as axes. It holds one axis for each gradient channel, under the channel's
 * name ("x", "y", "z"), and the logical axes "r", "p" and "s" over all channels, which are rotated
 * by the default oblique angles.
 */
public class ObliqueGradChan extends AbstractGradient implements AxisLookup {

    public static final String[] logicalAxes = { "r", "p", "s" };

    public PulseSequenceConsole context;
    public Vector gradChannels;
    public double[] gmax;
    public Hashtable axes;
    public ObliqueParams params;
    public ObliqueGradAngles defaultAngles;

    public ObliqueGradChan(Vector gradChannels, double[] gmax, PulseSequenceConsole context) {
	this.context = context;
	this.gradChannels = gradChannels;
	this.gmax = gmax;
	params = new ObliqueParams(this);
	defaultAngles = null;
	axes = new Hashtable(8);

	for (int i = 0; i < gradChannels.size(); i++) {
	    GradChannel gc = (GradChannel) gradChannels.elementAt(i);
	    Vector one = new Vector(1);
	    one.addElement(gc);
	    axes.put(gc.getName().toLowerCase(), new ObliqueGradAxis(context, gc.getName(), one, params, gmax));
	}

	// The logical axes need the three channels x, y and z.
	if (gradChannels.size() >= 3) {
	    for (int i = 0; i < logicalAxes.length; i++)
		axes.put(logicalAxes[i], new ObliqueGradient(context, logicalAxes[i], gradChannels, params, gmax));
	}
    }

    /**
     * The axis of the given name, ignoring case, or null.
     */
    public GradientChannel getAxis(String name) {
	if (name == null)
	    return null;
	return (GradientChannel) axes.get(name.toLowerCase());
    }

    public String getAxisName() {
	return "oblique";
    }

    public ObliqueGradAngles getDefaultAngles() {
	return defaultAngles;
    }

    public void setDefaultAngles(ObliqueGradAngles angles) {
	defaultAngles = angles;
    }

    /**
     * The time to load all channels.
     */
    public Double getTotal() {
	double total = 0.0;
	for (int i = 0; i < gradChannels.size(); i++)
	    total += ((GradChannel) gradChannels.elementAt(i)).getGradValue().getMaxValue().doubleValue();
	return new Double(total);
    }

    /**
     * Encodes one value along each logical axis r, p and s, rotated by the default angles.
     */
    public void encodeGradients(NumericVariable read, NumericVariable phase, NumericVariable slice) {
	NumericVariable[] values = { read, phase, slice };
	for (int i = 0; i < logicalAxes.length; i++) {
	    ObliqueGradAxis axis = (ObliqueGradAxis) axes.get(logicalAxes[i]);
	    if (axis != null)
		axis.encodeAxis(values[i]);
	}
    }

    /**
     * The default angles are set by the sequence; a new sequence starts without them.
     */
    public void reset() {
	defaultAngles = null;
    }
}
