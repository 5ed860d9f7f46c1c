/*
 * Holds an RF waveform as parallel columns, one entry per data point. Column 1 holds the amplitude
 * tracked as peak, and column 2 holds the duration summed into length. Names always end in ".RF".
 * Points are appended one at a time through addPoint, and the first point fixes how many fields
 * every later point must have.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

public class RfWaveform extends WaveformBase
{
    /**
     * Shared by all instances. Only the four-argument constructor adds entries, keyed by the
     * suffixed name, and isRegistered checks membership here.
     */
    public static HashMap registry = new HashMap(3);

    public RfWaveform(String paramString)  {
	// For example, "pulse" becomes "pulse.RF", while "pulse.RF" is kept as given.
	if (!(paramString.endsWith(".RF"))) {
	    super.name = new String(new StringBuffer().append(paramString).
				    append(".RF").toString());
	} else {
	    super.name = new String(paramString);
	}
    }

    /**
     * Builds a one-point waveform from the first, amplitude and duration arguments. Length is the
     * rounded duration, so a duration of 2.6 gives length 3.
     */
    public RfWaveform(String paramString, double paramDouble1, double paramDouble2, double paramDouble3)
    {
	if (!(paramString.endsWith(".RF")))
	    super.name = new String(new StringBuffer().append(paramString).
			       append(".RF").toString());
	else {
	    super.name = new String(paramString);
	}

	this.peak = paramDouble2;

	this.column0 = new Vector(1);
	this.column0.addElement(new Double(paramDouble1));

	this.column1 = new Vector(1);
	this.column1.addElement(new Double(paramDouble2));

	this.column2 = new Vector(1);
	this.column2.addElement(new Double(paramDouble3));

	this.column3 = null;
	this.count = 1;
	super.fieldCount = 3;

	super.length = (int)Math.round(paramDouble3);
	registry.put(super.name, this);
    }

    public boolean isRegistered()
    {
	return registry.containsKey(super.name);
    }

    public void addPoint(Vector paramVector)
	throws DecFormatException
    {
	int i = paramVector.size();

	// On the first point, the point's size sets fieldCount and the columns it needs. A size of 4
	// falls through to also create columns 2 and 1. Sizes of 1 or above 4 are rejected.
	if (super.count == 0) {
	    super.fieldCount = i;
	    switch (super.fieldCount) {
	    case 4:
		this.column3 = new Vector(10, 10);
	    case 3:
		this.column2 = new Vector(10, 10);
	    case 2:
		this.column2 = new Vector(10, 10);
		this.column1 = new Vector(10, 10);
		break;
	    case 1:
		throw new DecFormatException("WFFLD", new StringBuffer().
					     append(" arg2= ").append(super.fieldCount).toString());
	    default:
		throw new DecFormatException("WFFLD", new StringBuffer().
					     append(" arg2= ").append(super.fieldCount).toString());
	    }
	    super.column0 = new Vector(10, 10);
	}
		
	// Every later point must match the field count set by the first one.
	if (i != super.fieldCount) {
	    throw new DecFormatException("WFFLD", new StringBuffer().append(" arg2= ").
					 append(i).toString());
	}

	// Two-field points have no duration column, so each counts as duration 1.0.
	double d = 1.0D;
	if (super.fieldCount >= 3) {
	    d = ((Double)paramVector.elementAt(2)).doubleValue();
	    // A zero-duration point only replaces the peak, even with a lower value. It is not stored,
	    // counted or added to length.
	    if (d == 0.0D) {
		super.peak = (((Double)paramVector.elementAt(1)).doubleValue());
		return;
	    }
	}

	if (((Double)paramVector.elementAt(1)).doubleValue() > super.peak) {
	    super.peak = (((Double)paramVector.elementAt(1)).doubleValue());
	}

	switch (super.fieldCount) {
	case 2: 
	    this.column1.addElement(paramVector.elementAt(1));
	    this.column0.addElement(paramVector.elementAt(0));
	    this.column2.addElement(new Double(d)); 
	    // length is an int, so the compound add truncates. For example, length 10 plus duration
	    // 2.5 becomes 12.
	    super.length += d;
	    break;
	case 3: 
	    this.column2.addElement(paramVector.elementAt(2));
	    // Durations between 0 and 1, and negative ones, are rejected with WFDUR.
	    if (d < 1.0D) {
		throw new DecFormatException("WFDUR", new StringBuffer().append(" arg2= ")
					     .append(d).toString());
	    }
	    super.length += d;
	    this.column1.addElement(paramVector.elementAt(1));
	    this.column0.addElement(paramVector.elementAt(0));
	    break;
	case 4: 
	    this.column3.addElement(paramVector.elementAt(3)); 
	    this.column2.addElement(paramVector.elementAt(2));
	    if (d < 1.0D) {
		throw new DecFormatException("WFDUR", new StringBuffer().append(" arg2= ")
					     .append(d).toString());
	    }
	    super.length += d;
	    this.column1.addElement(paramVector.elementAt(1));
	    this.column0.addElement(paramVector.elementAt(0));
	    break;
	default:
	    throw new DecFormatException("WFFLD", new StringBuffer().append(" arg2= ").
					 append(super.fieldCount).toString());
	}

	// Reached only for points that were stored; rejected and zero-duration points leave count
	// unchanged.
	super.count += 1;
    }
}
