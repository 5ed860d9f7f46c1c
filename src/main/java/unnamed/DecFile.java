/*
 * Holds a waveform read point by point, storing each field in a parallel column of WaveformBase
 * and turning durations into whole steps at the current resolution. addPoint fixes the field count
 * on the first point and checks every later point against it. setHeaderValue and clearHeader
 * handle the "dres" and "dmf" header values. loadFrom copies the columns of another DecFile and
 * recomputes the step column with this object's resolution.
 */
package unnamed;

import java.util.Vector;

public class DecFile extends WaveformBase {
    public Double resolution;
    public Double dmf;
    public Double inverseDmf;
    public Vector durations = null;
    public String fileName;

    public DecFile(String name) {
        super();
        durations = null;
        resolution = new Double(1.0);
        dmf = inverseDmf = null;
        // The name always ends in ".DEC"; for example "wave" becomes "wave.DEC". Unlike the
        // two-argument constructor, this one leaves fileName null.
        if (!name.endsWith(".DEC"))
            super.name = new String(name + ".DEC");
        else
            super.name = name;
    }

    /**
     * A null res turns off the step column: addPoint then builds no column2 and leaves length
     * unchanged.
     */
    public DecFile(String name, Double res) {
        super();
        durations = null;
        resolution = res;
        dmf = inverseDmf = null;
        if (!name.endsWith(".DEC")) {
            fileName = new String(name + ".DEC");
            super.name = new String(name + ".DEC");
        } else {
            super.name = new String(name);
            fileName = name;
        }
    }

    /** Adds one point of two to four fields to the waveform set of vectors. */
    public void addPoint(Vector obj) throws DecFormatException {
        int sz = obj.size();
        // Only the first point sets up storage, so the first point's size becomes the field count
        // for the whole file.
        if (super.count == 0) {   // first pass
            super.fieldCount = sz;
            // The cases fall through on purpose: 4 fields create column3 and column1, 3 fields
            // create only column1, and 2 fields create neither. Any other size is rejected.
            switch (super.fieldCount) {
            case 4:
                super.column3 = new Vector(10, 10);
            case 3:
                super.column1 = new Vector(10, 10);
            case 2:
                break;
            default:
                throw new DecFormatException("WFFIELDERR",
                                             " " + super.fieldCount);
            }
            super.column0 = new Vector(10, 10);
            durations = new Vector(10, 10);
            // column2 exists only when a resolution is set; it holds durations converted to steps.
            if (resolution != null)
                super.column2 = new Vector(10, 10);
        }

        if (sz != super.fieldCount)     // verify that all pts are the same
            throw new DecFormatException("WFFIELDERR", " " + sz);

        // This falls through like the set-up switch. Field 3 goes to column3, field 2 to column1,
        // field 1 to column0 and field 0 to durations.
        switch (super.fieldCount) {
            case 4:
                super.column3.addElement(obj.elementAt(3));
            case 3:
                super.column1.addElement(obj.elementAt(2));
            case 2:
                break;
            default:
                throw new DecFormatException("WFFIELDERR",
                                             " " + super.fieldCount);
        }
        super.column0.addElement(obj.elementAt(1));
        durations.addElement(obj.elementAt(0));
        if (resolution != null) {
            // The step count is the duration divided by the resolution, rounded to the nearest
            // whole number. With resolution 1.0, a duration of 2.5 gives 3 steps and adds 3 to
            // length, while 0.4 rounds to 0 and is rejected. Field 0 must be a Double, or the cast
            // fails.
            int incr = (int) Math.
                       round(((Double) obj.elementAt(0)).doubleValue() /
                             resolution.doubleValue());
            if (incr < 1)
                throw new DecFormatException("WFDUR", " arg2= " + incr);
            else {
                super.column2.addElement(new Double(incr));
                super.length += incr;
            }
        }
        super.count++;
    }

    /**
     * Keeps hdr as the last header only when it is "dres" or "dmf", ignoring case; any other name
     * clears it to null.
     */
    public void clearHeader(String hdr) {
        if (hdr.equalsIgnoreCase("dres"))
            super.lastHeader = hdr;
        else if (hdr.equalsIgnoreCase("dmf"))
            super.lastHeader = hdr;
        else
            super.lastHeader = null;
    }

    /**
     * Shares the other file's column vectors rather than copying them, then rebuilds column2 and
     * length from this object's resolution. This needs a non-null resolution, and non-null
     * durations whenever the count is above 0.
     */
    public WaveformBase loadFrom(DecFile rt) {
        this.durations = rt.getDurations();
        super.column0 = rt.getColumn0();
        super.column1 = rt.getColumn1();
        super.column3 = rt.getColumn3();
        if (durations != null)
             super.column2 = new Vector(durations.size());
        super.count = rt.getCount();
        super.length = 0;
        int incr = 0;
        for (int i = 0; i < super.count; i++) {
            incr =
                (int) Math.
                round(((Double) durations.elementAt(i)).doubleValue() /
                      resolution.doubleValue());
            super.column2.addElement(new Double(incr));
            super.length += incr;
        }
        return this;
    }

    public Double getInverseDmf() {
        return inverseDmf;
    }

    public Vector getDurations() {
        return durations;
    }

    public Double getResolution() {
        return resolution;
    }

    /**
     * For "dmf" the reciprocal is kept as well; for example, 4.0 stores an inverse of 0.25. An
     * unknown header name throws instead of being ignored.
     */
    public void setHeaderValue(String hdr, double value) throws
        DecFormatException {
        if (hdr.equalsIgnoreCase("dres"))
            resolution = new Double(value);
        else if (hdr.equalsIgnoreCase("dmf")) {
            dmf = new Double(value);
            inverseDmf = new Double(1.0 / value);
        } else
            throw new DecFormatException("INVLDHDRVAR", hdr);
    }

}
