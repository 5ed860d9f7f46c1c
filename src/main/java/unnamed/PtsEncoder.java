package unnamed;

/** Encodes frequencies for a PTS synthesizer on one channel and builds the
 * commands that enable the encoded value and set it from an indexed table.
 * Holds the PTS band limits and the aliasing settings.
 */

public final class PtsEncoder implements Encoder, Controllable,
        HwCntrlInterface {

  /**
   * Shared by all instances to number the names; only resetCount sets it back to zero.
   */
  public static int instanceCount = 0;
  public String name;
  public int controlWord;
  public static Double coarseTolerance = new Double(4E-6); // +-4PPM
  public static final Double epsilon = new Double(1E-6); // represents +-1Hz
  public int channel;
  public double lastValue;
  public double band;
  public double fineOffset;
  public int flags;
  public Double limit;

  public static final double[] range1000 = {0.1,999.9999999};
  public static final double[] range620 = {1,619.9999999};
  public static final double[] range500 = {1,499.9999999};
  public static final double[] range310 = {0.1,309.999999};
  public static final double[] range320 = {0.1,319.999999};
  public static final double[] range250 = {1,249.9999999};
  public static final double[] range160 = {0.1,159.9999999};

  /** Use to create a new object. It is up to the creator to
   * set up the variables to create encoding commands.
   */
  public PtsEncoder() {
    instanceCount++;
    this.name = new String("PTS_HWCntrl_" + instanceCount);
    this.controlWord = 0x720;

  }

  /**
   * Initialize encoder for each of these parameter, channel pair.
   * 
   * @param b
   *            (In) band that selects the PTS range limits
   * @param chan
   *            (In) chan-nel id to be encoded.
   * @param lim
   *            (In) span that selects the aliasing boundary
   */
  public PtsEncoder(int chan, int b, double lim) {
    instanceCount++;
    this.name = new String("PTS_HWCntrl_" + instanceCount);
    this.controlWord = 0x720;
    channel = chan;
    lastValue = 0;
    band = upperBound(b);
    fineOffset = lowerBound(b);
    // Spans above 0.5 set flag bit 3 with bit 4 (up to 100000) or bit 5 (above). The limit in Hz
    // is null when no aliasing applies. Example: lim 200000 gives flags 0x28 and limit 1.0e6.
    if (lim > .5) {
      if (lim > 100000.0) {
        flags = 0x28;
        limit = new Double(1.0e6);
      }
      else {
        flags = 0x18;
        limit = new Double(100000.0);
      }
    }
    else {
      flags = 0;
      limit = null; // no aliasing
    }
  }

  public static void resetCount() {
    instanceCount = 0;
  }

  /*
   * Encodes one value as four words. Word 0 holds the boundary flags (bit 10
   * when the value crosses a boundary upwards, bits 10 and 11 when it crosses
   * downwards); words 1-3 hold four BCD digits each, lowest digits first, in
   * the PTS one's complement coding.
   */
  private int[] encodeValue(double dVal, boolean keepState) {
    double tmpD = dVal; // don't change incoming value.
    int[] wd = new int[4];
    long val = (long) dVal;
    int w1 = 0;
    int order = 0;
    // handle aliasing when not coming off a reset.
    if (!keepState || (flags & 8) > 0) {
      // The constructor always sets bit 3 along with bit 4 or 5, so boundaries are checked even
      // for a first value.
      if ((flags & 16) > 0) {
        order = 1000000; // 1M
      }
      if ((flags & 32) > 0) {
        order = 10000000; // 10M
      }
      // Order is in tenths of a hertz, so 1000000 is 100 kHz and 10000000 is 1 MHz. If both bits
      // are set, bit 5 wins.
      if (order > 0) { // handle changes across boundaries
        int oneM = (int) (val / order);
        int oneMPrev = (int) (lastValue * 10 / order);

        // Example with order 1000000: lastValue 95000 Hz gives 0 and a new 105000 Hz gives 1, so
        // word 0 is 0x400. This class sets lastValue only from the first value after a reset.
        if (oneM > oneMPrev) {
          w1 |= 0x400; // bit 10 marks coming from lower
          tmpD = dVal - order;
        }
        if (oneM < oneMPrev) {
          w1 |= 0xC00; // bit 10,11 for decreasing past a boundary
          tmpD = tmpD + order;
        }
      }
    }
    val = (long) tmpD;
    wd[0] = w1;
    // add chunks to byte order
    for (int idx = 1; idx != 4; idx++) {
      // Each pass takes four decimal digits, so twelve fit. Units go to bits 8-11, tens to 12-15,
      // hundreds to 0-3 and thousands to 4-7, so 1234 gives 0x3412.
      long units = val % 10;
      units <<= 8;
      long units2 = val / 10;
      long tens = units2 % 10;
      tens <<= 12;
      long units3 = units | tens;
      long hundreds = (units2 / 10) % 10;
      long units4 = units3 | hundreds;
      long thousands = (units2 / 100) % 10;
      thousands <<= 4;
      long units5 = units4 | thousands;
      // coerce to int
      int iWd = (int) units5;
      // PTS reversed 1's complement coding
      iWd = ~((short) iWd);
      // Only the low 16 bits carry the complement, 0xCBED for 1234. Sign extension makes the upper
      // 16 bits ones when bit 15 of the digit word is clear.
      wd[idx] = iWd;

      // next chunk
      val = units2 / 1000;
    }

    return wd;
  }

  public ConfigBlock encodeFrequency(double freq) {
    // make the Config Block
    ConfigBlock cb = new ConfigBlock("PTS#: " + channel + " encodedVals ", 4, 4);

    // have to adjust PTS input -10MHz for 310-320
    if ((this.band >= 300) && (this.band < 330)) {
      // This covers the 310 and 320 bands, whose tops lie in [300, 330).
      freq = freq - 10E6;
    }
    // first encoded value need mark.
    boolean keepState = false;

    // A first value of exactly 0 leaves lastValue at 0, so the next value is again treated as
    // first.
    if (lastValue == 0) {
      lastValue = freq;
      keepState = true;
    }

    // encode value in tenths of Hz for PTS
    int[] temp = encodeValue(freq * 10,keepState);
    for (int x : temp) {
      cb.addValue(x);
    }

        return cb;
    }

    public ConfigBlock encodeFrequencies(double[] freqs) {

        int numFreqs = freqs.length;
        
        // make the Config Block
        ConfigBlock cb = new ConfigBlock(
                "PTS#: " + channel + " encodedVals ", 4 * numFreqs, 4);

        for ( int i = 0; i < numFreqs; i++ )
        {
            double freq = freqs[i];
            
	        // have to adjust PTS input -10MHz for 310-320
	        if ((band >= 300) && (band < 330)) {
	            freq = freq - 10E6;
	        }
	        // first encoded value need mark.
	        boolean keepState = false;
	
	        if (lastValue == 0) {
	            lastValue = freq;
	            keepState = true;
	        }
	
	        // encode value in tenths of Hz for PTS
	        int[] temp = encodeValue(freq * 10,keepState);
	        for (int x : temp) {
	            cb.addValue(x);
	        }
        }
		return cb;
    }

    public CmdStream buildInitCommand(int registerNum) {
        
        /*
         * Seq instructions for VGEN
         * instruction: cmd,var1,var2,...,varN
         * 
         */
        CmdStream cmd = new CmdStream(6);
        
        cmd.addCmd(0x26); // instruction
        cmd.addCmd(0x4); // var1 QTY of values following
        cmd.addCmd(0x20); // var2 enable encode value
        cmd.addCmd(registerNum); // var3 register number to enable
        cmd.addCmd(0x720); // var4 control word
        // Java uses only the low five bits of the shift count, so channel must be 0 to 31.
        cmd.addCmd(1<<this.channel); // var5 channel mask
        
        return cmd;
    }

    public CmdStream buildEncodeCommand(int refNum, int[] rtIndices, int offset) {
        
        /*
         * Seq instructions for VGEN
         * instruction: cmd,var1,var2,...,varN
         * 
         */
        int numIndices = rtIndices.length;
        // Capacity is 7 + n: the instruction and count words, then the 5 + n words the count
        // announces.
        CmdStream cmd = new CmdStream(5 + numIndices + 2);
        
        cmd.addCmd(0x25); // instruction
        cmd.addCmd(5 + numIndices); // var1 QTY of values following
        cmd.addCmd(0x20); // var2 enable encode value
        cmd.addCmd(refNum); // var3 table reference number
        cmd.addCmd(numIndices); // var4 number of frequencies being encoded
        // rtIndices
        for ( int i = 0; i < numIndices; i++ )
        {
            cmd.addCmd(rtIndices[i]);
        }
        cmd.addCmd(0x720); // var5 control word
        cmd.addCmd(1<<this.channel); // var6 channel mask
        
        return cmd;
    }

    public Double getEpsilon() {
        return epsilon;
    }

    public Double getCoarseTolerance() {
        return coarseTolerance;
    }

    public Double getLimit() {
        return this.limit;
    }

  /**
   * return top of private static ranges (above)
   * @param b
   */
  private double upperBound(int b) {
    double retVal = range620[1];

    switch (b) {
      case 160:
        retVal = range160[1];
        break;
      case 1000:
        retVal = range1000[1];
        break;
      case 500:
        retVal = range500[1];
        break;
      case 310:
        retVal = range310[1];
        break;
      case 250:
        retVal = range250[1];
        break;
      case 620:
        retVal = range620[1];
        break;
      case 320:
        retVal = range320[1];
        break;
    }
    return retVal;
  }

  /**
   * return the bottom of private static ranges (above)
   */
  private double lowerBound(int b) {
    double retVal = range620[0];

    switch (b) {
      case 160:
        retVal = range160[0];
        break;
      case 1000:
        retVal = range1000[0];
        break;
      case 500:
        retVal = range500[0];
        break;
      case 310:
        retVal = range310[0];
        break;
      case 250:
        retVal = range250[0];
        break;
      case 620:
        retVal = range620[0];
        break;
      case 320:
        retVal = range320[0];
        break;
    }
    return retVal;
  }

  /** Forget the last encoded value so the next one is treated as the first. */
  public void reset() {
    lastValue = 0.0;
  }

  // The Encoder vocabulary for the same operations.
  public ConfigBlock encodeScalar(double level) {
    return encodeFrequency(level);
  }

  public ConfigBlock encodeScalars(double[] levels) {
    return encodeFrequencies(levels);
  }

  public CmdStream commandFor(int table) {
    return buildInitCommand(table);
  }

  public CmdStream conditionalCommand(int hardwareRegister, int[] valSet, int regIndex) {
    return buildEncodeCommand(hardwareRegister, valSet, regIndex);
  }

  public Double getStep() {
    return getEpsilon();
  }

  public Double getOffset() {
    return getCoarseTolerance();
  }

  public void finish() {
    reset();
  }

}
