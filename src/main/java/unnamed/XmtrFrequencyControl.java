package unnamed;

/**
 * Control for the transmitter frequency and offset frequency of one channel.
 * Encodes frequencies through an Encoder and, when present, sets the
 * FrequencyTable value for the frequency.
 */

public class XmtrFrequencyControl extends AbstractParamHandler {

    /**
     * Shared by all instances to number the names; it is never reset here.
     */
    public static int instanceCount = 0;

    public TransmitterControl table;

    public Encoder encoder;

    public int refNum;

    public String frequencyName;

    public double offset;

    public double offsetHz;

    public double span;

    public double lastFreq;
    
    public double lastHz;

    public double target;

    public double peak;

    /** Make a new object without an offset frequency or FrequencyTable.
     *
     * @param       enc        (In)  hardware encoding of the frequency - xmtr gate
	 * @param		id			reference number used in the code names
	 * @param		h			a mapped Register Array
     */
    public XmtrFrequencyControl(Encoder enc, int id, HardwareConnection h) {
	super(h);
	instanceCount++;
	this.frequencyName = new String("xmtrFreq_" + instanceCount);
	this.refNum = id;
	this.offset = 0d;
	this.span = 0d;
	this.encoder = enc;
	this.table = null;
    }

    /** Make a new object for a Offset Frequency. 
     *
     * @param       enc        (In)  hardware encoding of the frequency - offset
	 * @param       t        (In)  Frequency Table format & limits. Null if not applicable
	 * @param		id			reference number used in the code names
	 * @param		os			our frequency offset in MHz
	 * @param		rs			unused
	 * @param		ch			upper frequency; the span is measured from the offset
	 * @param		h			a mapped Register Array
     */  
    public XmtrFrequencyControl(
            Encoder enc,
            TransmitterControl t,
            int id,
            double os,
            int rs,
            int ch,
            HardwareConnection h) {
        super(h);
        instanceCount++;
        this.frequencyName = new String("xmtrFreq_" + instanceCount);
        this.refNum = id;
        this.offset = os;
        // The span runs from the offset up to ch, so offset 10 and ch 20 give 10.
        this.span = ch - this.offset;
        this.encoder = enc;
        this.table = t;
    }
    
    /** Normal behaviour is to just set the base frequency.
     *
     * @param       ef      (In)    frequency in MHz, as a Double.
     *
     * @return      formatted data
     */
 
    public ConfigBlock setFrequency(Object ef) {
        // The argument must be a Double.
        Double fDd = (Double) ef;
        this.lastFreq = fDd.doubleValue();
        // Base plus offset, both in MHz, converted to Hz: 100.5 with offset 0 gives 100500000.
        this.offsetHz = (this.lastFreq + this.offset) * 1e6;
        this.lastHz = this.offsetHz;
        // Reset comes before the encode, so the base is encoded as the first value after a reset.
        this.encoder.finish();

        return this.encoder.encodeScalar(this.offsetHz);
    }

    /** Records the first and the largest value and encodes each value
     * added to the offset frequency.
     * @param		input  Doubles to encode.
     * @return      formatted data
     */
 
 
    public ConfigBlock fromVector(java.util.Vector input) {
        // reinit max
        this.target = this.peak = ((Double) input.elementAt(0)).doubleValue();
        // make array
        double[] freqs = new double[input.size()];
        // target is the first element and peak the largest; an empty vector throws at
        // elementAt(0). Values are Hz added to the current base, so base 100500000 and 2000 give
        // 100502000. The encoder is not reset, so these values continue after the base.
        double val;
        for (int i = 0; i < freqs.length; i++) {
            // find max
            val = ((Double) input.elementAt(i)).doubleValue();
            if (this.peak < val)
                this.peak = val;
            freqs[i] = this.offsetHz + val;
        }

        return this.encoder.encodeScalars(freqs);
    }

    /** Records the value and encodes it added to the offset frequency.
     * @param arg	the value to encode, as a Double.
     *
     * @return      formatted data
     */
 
    public ConfigBlock fromObject(Object arg) {

        // A single value becomes both target and peak.
        this.peak = ((Double) arg).doubleValue();
        this.target = this.peak;
        double f = this.offsetHz + this.peak;
        return this.encoder.encodeScalar(f);
    }

    public Double getMinValue() {
        return this.encoder.getStep();
    }

    public Double getMaxValue() {
        return this.encoder.getOffset();
    }

    /** Return the last base frequency set.
     *
     * @return      frequency in MHz
     */
 
    public double getLastFreq() {
        return this.lastFreq;
    }

    /** Returns whether going from the current frequency up by the largest
     * value of the list crosses a boundary of the encoder's limit.
     *
     * @param		a		our 2nd pass array of frequencies
     */
 
    public boolean isOutsideRange(java.util.List a) {
        Double limit = this.encoder.getLimit();
        // No limit means no aliasing, so nothing is ever outside the range.
        if (limit == null)
            return false;
        // The list must be non-empty and its elements mutually comparable Doubles.
        Comparable peak2 = (Comparable) a.get(0);
        for (java.util.Iterator iter = a.iterator(); iter.hasNext();) {
            Object tempObj = iter.next();
            if (peak2.compareTo(tempObj) < 0) {
                peak2 = (Comparable) tempObj;
            }
        }
        Double endValue = (Double) peak2;
        double st = this.offsetHz + this.peak;
        double ed = st + endValue.doubleValue();
        // This is true when start and end fall in different multiples of the limit. Example: limit
        // 1e6, start 100900000 and largest 200000 give end 101100000, so 100 versus 101.
        return ((long) (st / limit.doubleValue()))
            != ((long) (ed / limit.doubleValue()));
    }

    /**
     * @param fDd
     *            Frequency in MHz
     * @param sampleIndex
     *            index passed with the table reference in the frequency command
     * 
     * @return the reference number of the table holding the encoded frequency
     */
 
    public int applyFrequency(double fDd, int sampleIndex) {
        // save freq as base [MHz]
        this.lastFreq = fDd;
        this.offsetHz = (this.lastFreq + this.offset) * 1e6;
        this.lastHz = this.offsetHz;
        this.encoder.finish();
        // Encode the base, store it as a one-entry table and emit the command that selects it by
        // sampleIndex.
        ConfigBlock sync = this.encoder.encodeScalar(this.offsetHz);
 
        Result ref1 = ((HardwareConnection) this.device).tableManager.createTable(sync, 1);
        RuntimeVariable var1 = this.device.symbolTable.declare(
                "xmtrfreq_" + this.refNum, 1);
        int[] iRtIndex = { sampleIndex };
        CmdStream dyn = this.encoder.conditionalCommand(ref1.getRefNumber(), iRtIndex, var1
            .getOffset());
        ((HardwareConnection) this.device).codeGenerator.emit(
                "xmtrfreq_" + this.refNum, dyn);
        if (this.table != null) {
            // The range lookup uses the base in Hz without the offset.
            int ii = this.table.getRangeValue(this.lastFreq * 1e6);
            String is = this.table.getDecMixName();
            this.device.symbolTable.setValue(is, ii);
            int isymbolIndex = this.device.symbolTable.indexOf(is);
            CmdStream ic = this.table.buildAltCommand(isymbolIndex);
            ((HardwareConnection) this.device).codeGenerator.emit(
                    "xmtrfreqhilo_" + this.refNum, ic);
        }
        return ref1.getRefNumber();

    }

    /*
     * Emits the encoder's init command for the given register.
     */
 
    public void setChannel(int chMask) {

        // chMask is passed as the encoder's register argument.
        CmdStream init = this.encoder.commandFor(chMask);
        ((HardwareConnection) this.device).codeGenerator.emit(
                "offsetfreq_" + this.refNum, init);

    }

    /*
     * Not used.
     */
 
    public void setParam(int symbolIndex, Object arg) {
        Object[] sevArgs = { "XmtrFrequency: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
                new java.util.Date() };
        MessageLog.addMessage((util.JpsgError.makeError(
                galneLin.ConsoleError.class, this.device.currentValue(),
                "STRINGMSG", sevArgs)));
    }

    /**
     * Emits the encode command for the table entries at the given indices.
     */
  
    public void setParams(int refNum, int[] indices) {
	    // This uses the offsetfreq_ key, like the init command from setChannel.
	    RuntimeVariable var1 = this.device.symbolTable.declare("ofreq_" + this.refNum
	        + "idx", 1);
	    CmdStream cmd = this.encoder.conditionalCommand(refNum, indices, var1
	        .getOffset());
        ((HardwareConnection) this.device).codeGenerator.emit(
                "offsetfreq_" + this.refNum, cmd);

    }

    /**
     * Not used; reports an error.
     */
  
    public void applyParams(int refNum, int[] indices, Object arg) {
        Object[] sevArgs = { "XmtrFrequency: setInstruction(int rtTableRefNum, int[] iRtIndices, Object arg) - shouldn't be in this method.",
                new java.util.Date() };
        MessageLog.addMessage((util.JpsgError.makeError(
                galneLin.ConsoleError.class, this.device.currentValue(),
                "STRINGMSG", sevArgs)));

    }

    /**
     * Return the debug descriptive name of this control.
     */
  
    public String toString() {
        return new String("Offset Frequency");
    }

}
