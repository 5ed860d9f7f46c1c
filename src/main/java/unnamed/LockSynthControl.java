/*
 * Turns lock synthesizer settings into ConfigBlock values and single-register CmdStream commands.
 * Frequencies are shifted by the IF and reference offsets given to the constructor, folded to
 * positive values, then scaled to a code. Gain is clamped to 0..48, power to 0..68 and time
 * constants to 1..4, phase is only rounded, and sample flags become 13 or 12. Command builders use
 * DelayEncoder's layout of opcode, parameter count and parameters. Each conditional builder chains
 * an opcode 22 condition with a one-register command. The Encoder methods encodeScalar,
 * encodeScalars and getOffset return null, and finish does nothing.
 */
package unnamed;

import java.util.Vector;

/**
 Encodes lock synthesizer settings (frequency, gain, phase, power, sampling
 and time constants) into data blocks and register commands.
 */
public class LockSynthControl implements Controllable, HwCntrlInterface, Encoder {

  // class variable for counting number of instances
  public static int instanceCount = 0;
  /**
   * Numbered from the shared instanceCount, so the first instance after a reset is lockCntrl_1.
   */
  public String label;

  /**
   * Compared case-insensitively at each frequency encode, so a null sign throws
   * NullPointerException there rather than in the constructor.
   */
  public String sign; // "+" adds the IF offset, anything else subtracts it
  public double refOffset;
  public double ifOffset;
   	
  /**
   * 500 ns, taken from DelayEncoder's long delay.
   */
  public static final Double   lockMinStep     = DelayEncoder.getLongDelay();
  public static final Double   lockThreshold   = new Double( 1.0e-6 );
  /**
   * Three long delays: 1.5 µs.
   */
  public static final Double   lockSettleDelay = new Double(3.0* DelayEncoder.getLongDelay().doubleValue());
  public static final Double   lockHoldDelay   = new Double( 1.0e-6 );
 
 	
  public int freqCode     = 0;
  public int gainCode     = 0;
  public int phaseCode    = 0;
  public int powerCode    = 0;
  public int sampleCode   = 0;
  public int tcCode		    = 0;
  /**
   * Truncated from the double argument, so 2.9 becomes 2.
   */
  public int iterations;

  public final int maxWord  = 4096;
  public final int maxCount = 50;


  public LockSynthControl(double passIter,double passIfValue, double passRefvalue, String passSign) {
    instanceCount++;
    label = new String("lockCntrl_" + instanceCount);
    iterations = (int)passIter;
    ifOffset = passIfValue;
    refOffset = passRefvalue;
    sign = passSign;

  }
 	
  public static void resetInstanceCount() {
    instanceCount = 0;
  }

  public ConfigBlock encodeFreq(Double freq) {
    double flock;

    // Example: freq 10.0, ifOffset 1.5 and refOffset 0.5 give 11.0 with sign "+" and 8.0
    // otherwise. A negative result is mirrored to its absolute value.
    if (sign.equalsIgnoreCase("+"))
      flock = freq.doubleValue()+ifOffset-refOffset;
    else
      flock = freq.doubleValue()-ifOffset-refOffset;
    if (flock < 0.0)
      flock = -1 * flock;
    
    // The cast happens before the division, so /40 is integer division. Example: 1.0 gives
    // 16777216.5, truncated to 16777216, then /40 gives 419430. Above 128 the product exceeds the
    // int range, and the cast saturates at Integer.MAX_VALUE, so every such frequency gives
    // 53687091.
    int code = (int)((flock*16777216.0) + 0.5)/40;
    ConfigBlock codedFreq = new ConfigBlock("lockfreq", 1, 1);
    codedFreq.addValue(code);
    return codedFreq;
  }

  /**
   * Applies encodeFreq's offset, fold and scaling to each element and also prints each adjusted
   * frequency to standard output. An element that is not a Double throws ClassCastException.
   */
  public ConfigBlock encodeFreqList( Vector frequencies ) {
    double f;
    int size = frequencies.size();
    ConfigBlock codedFreqs = new ConfigBlock("lockfreq", size, 1);
    for (int i = 0; i < size; i++) {
      f = ((Double)frequencies.elementAt(i)).doubleValue();
      if (sign.equalsIgnoreCase("+"))
        f = f + ifOffset-refOffset;
      else
        f = f - ifOffset-refOffset;
      if (f < 0)
        f = -1 * f;
           System.out.println("setFreq(): locksynth = " + f);
      codedFreqs.addValue((int)((f*16777216.0) + 0.5)/40);
    }
    return codedFreqs;
  }

  public ConfigBlock encodeGain( Double lockGain) {
    // Math.round rounds halves up, so 47.5 becomes 48. Out-of-range values are pinned: 50.2 gives
    // 48 and -3 gives 0.
    int g = (int)Math.round(lockGain.doubleValue());
    if (g > 48)
       g = 48;
     else if (g < 0)
       g = 0;
       ConfigBlock codedGain = new ConfigBlock("lockgain", 1, 1);
       codedGain.addValue(g);
    return codedGain;
    }

  public ConfigBlock encodeGainList( Vector lockGains) {
    int g;
    int size = lockGains.size();
    ConfigBlock codedGains = new ConfigBlock("lockgain", size, 1);
    for (int i = 0; i < size; i++) {
      g = (int)Math.round(((Double)lockGains.elementAt(i)).doubleValue());
      if (g > 48)
          g = 48;
        else if (g < 0)
          g  = 0;
          codedGains.addValue(g);
      }
    return codedGains;
    }

  public ConfigBlock encodePhase( Double lockPhase) {
    // No clamping: 359.6 becomes 360, and negative phases pass through.
    int p = (int)Math.round(lockPhase.doubleValue());
    ConfigBlock codedPhase =  new ConfigBlock("lockphase", 1, 1);
    codedPhase.addValue(p);
    return codedPhase;
    }

  public ConfigBlock encodePhaseList( Vector lockPhases ) {
    int p;
    int size = lockPhases.size();
    ConfigBlock codedPhases = new ConfigBlock("lockphase", size, 1);
    for (int i = 0; i < size; i++) {
      p = (int)Math.round(((Double)lockPhases.elementAt(i)).doubleValue());
      codedPhases.addValue(p);
      }
    return codedPhases;
    }

  public ConfigBlock encodePower( Double lockPower ){
    // Same rounding as gain, pinned to 0..68. getMaxPowerCode returns the same limit.
    int p = (int)Math.round(lockPower.doubleValue());
    if (p > 68)
       p = 68;
    else if (p < 0)
       p = 0;
       ConfigBlock codedPower = new ConfigBlock("lockpower", 1, 1);
       codedPower.addValue(p);
    return codedPower;
    }

  public ConfigBlock encodePowerList( Vector lockPowers ){
    int p;
    int size = lockPowers.size();
    ConfigBlock codedPowers =  new ConfigBlock("lockpower", size, 1);
    for (int i = 0; i < size; i++) {
      p = (int)Math.round(((Double)lockPowers.elementAt(i)).doubleValue());
      if (p > 68)
         p = 68;
       else if (p < 0)
         p = 0;
         codedPowers.addValue(p);
        }
    return codedPowers;
    }

  public ConfigBlock encodeSample( Boolean flag ) {
    int sample;
    // A null Boolean throws NullPointerException here.
    if( flag.booleanValue()) {
      sample = 13;
    }
    else {
      sample = 12;
    }
     ConfigBlock codedSample =  new ConfigBlock("locksample", 1, 1);
    codedSample.addValue(sample);
    return codedSample;
    }

  // lk_sampling_off: fixed sampling-off code; no args
  public ConfigBlock encodeSamplingOff() {
    ConfigBlock codedSamplingOff =  new ConfigBlock("lk_sampling_off", 1, 1);
    codedSamplingOff.addValue(74);
     return codedSamplingOff;
    }


  public ConfigBlock encodeSampleList( Vector flags ) {
    boolean f;
    int sample;
    int size = flags.size();
    ConfigBlock codedSamples =  new ConfigBlock("locksample", size, 1);
    for (int i = 0; i < size; i++) {
      f = ((Boolean)flags.elementAt(i)).booleanValue();
      if (f)
         sample = 13;
        else
         sample = 12;
         codedSamples.addValue(sample);
       }
    return codedSamples;
    }

  public ConfigBlock encodeScalar(double value) {
    // Scalar encoding is not provided, so callers through the Encoder interface get null and must
    // check for it.
    return null;
    }
	
  public ConfigBlock encodeScalars(double[] values) {
    return null;
    }
    	
  /**
   Encode named lock mode strings as integer values.  Unknown modes give 0;
   known modes get 0x10 added unless display is "y".
  */

  public int parseLockMode(String mode, String display) {
    // Example: "a" with display "n" gives 3 | 0x10 = 19, and with display "y" it gives 3. "F"
    // matches regardless of case and gives 11, or 27 with the flag. An unknown mode stays 0 and
    // never gets the flag.
    int c = 0;
    if( mode.equalsIgnoreCase( "y" ) ) {
       c = 1;
    }
    else if( mode.equalsIgnoreCase( "a" ) ) {
       c = 3;
    }
    else if( mode.equalsIgnoreCase( "p" ) ) {
       c = 2;
    }
    else if( mode.equalsIgnoreCase( "s" ) ) {
       c = 4;
    }
    else if( mode.equalsIgnoreCase( "u" ) ) {
       c = 5;
    }
    else if( mode.equalsIgnoreCase( "f" ) ) {
       c = 11;
    }
    
    if( !display.equalsIgnoreCase( "y" ) && (c != 0) )
      c |= 0x10;

    return( c );
    }

   // Time constants outside 1..4 are replaced by 1
   public ConfigBlock encodeAcquireTc(Double tc) {
     // Rounded before the range check: 4.4 gives 4, but 4.6 rounds to 5 and becomes 1, as does
     // 0.4.
     int t = (int)Math.round(tc.doubleValue());
     ConfigBlock codedAcqTime = new ConfigBlock("lockacqtc", 1, 1);
       if (t < 1 || t > 4)
           t = 1;
           codedAcqTime.addValue(t);
    return codedAcqTime;
    }

   // Time constants outside 1..4 are replaced by 1
   public ConfigBlock encodeTc(Double tc) {
     int t = (int)Math.round(tc.doubleValue());
     ConfigBlock codedTime = new ConfigBlock("locktc", 1, 1);
       if (t < 1 || t > 4)
           t = 1;
           codedTime.addValue(t);
    return codedTime;
    }

    /**
     * @return the lock hold delay
     */
    public Double getLimit() {
    return lockHoldDelay;
    }

    /**
     * @return the lock settle delay
     */
    public Double getStep() {
        return lockSettleDelay;
        }

    /**
     * @return the lock threshold
     */
    public Double getThreshold() {
        return lockThreshold;
        }

    /**
     * @return a zero gain
     */
    public Double getZeroGain() {
        return( new Double( 0.0 ) );
        }

    /**
     * @return the lock minimum step
     */
     public Double getMinStep() {
        return lockMinStep;
        }

    public Double getFreqTolerance() {
        // A new 0.5 µs object is created on each call, as in getFreqStep and getOffsetStep.
        return new Double( 0.0000005);
        }

      public Double getFreqStep() {
        return new Double( 0.0000005);
        }

     public Double getOffset() {return null;}

    public Double getOffsetStep() {
        return( new Double( 0.0000005 ) );
        }

    public Double getZeroOffset() {
        return( new Double( 0.0 ) );
        }
  
    public int getMaxGainCode() {
        // Matches the clamp in encodeGain and encodeGainList, so change them together.
        return( 48 );
        }

    public int getMaxPowerCode() {
        return( 68 );
        }

/*****************************************************************************
* The following methods return Commands that load a single register value.  *
*****************************************************************************/

    public CmdStream setGainCodeCommand(int iRegNum) {
    // Opcode 403 with the register; conditionalGainCommand chains the same opcode.
    CmdStream ggc = new CmdStream(3);
    ggc.addCmd(403);
    ggc.addCmd(1);
    ggc.addCmd(iRegNum);
    return ggc;
    }

    public CmdStream setPhaseCodeCommand(int iRegNum) {
    // Opcode 401, which conditionalPhaseCommand also chains.
    CmdStream fpc = new CmdStream(3);
    fpc.addCmd(401);
    fpc.addCmd(1);
    fpc.addCmd(iRegNum);
    return fpc;
    }

   public CmdStream setPowerCodeCommand(int iRegNum) {
    // Opcode 402, which conditionalPowerCommand also chains.
    CmdStream fpc = new CmdStream(3);
    fpc.addCmd(402);
    fpc.addCmd(1);
    fpc.addCmd(iRegNum);
    return fpc;
    }

   public CmdStream setTcCodeCommand(int iRegNum) {
    // Opcode 430, the same opcode that conditionalSampleCommand chains.
    CmdStream tcc = new CmdStream(3);
    tcc.addCmd(430);
    tcc.addCmd(1);
    tcc.addCmd(iRegNum);
    return tcc;
    }

  public CmdStream setLockCodeCommand(int lockMode) {
     CmdStream lcc = new CmdStream(3);
     lcc.addCmd(423);
     lcc.addCmd( 1 );
     lcc.addCmd(lockMode); return lcc;
     }

  /**
   * Opcode 424 with the mode first, then the frequency code.
   */
  public CmdStream setLockFreqCommand( int lockMode, int lockCode) {
    CmdStream lfc = new CmdStream(4);
    lfc.addCmd(424);
    lfc.addCmd( 2 );
    lfc.addCmd(lockMode); 
    lfc.addCmd(lockCode); return lfc;
    }

  // Also writes the maximum power (68) and gain (48) codes
  public CmdStream setLockParamsCommand( int lockGain, int lockPhase) {
    // Words: 412, 4, gain, phase, then 68 and 48, the values getMaxPowerCode and getMaxGainCode
    // return.
    CmdStream lpc = new CmdStream(6);
    lpc.addCmd(412);
    lpc.addCmd( 4 );
    lpc.addCmd(lockGain); 
    lpc.addCmd(lockPhase);
    lpc.addCmd(68);
    lpc.addCmd(48); return lpc;
    }

  public CmdStream setSamplingWordCommand(int lockSample) {
    // Produces 36, 4, 32, lockSample, 1, 2897; the sample code takes the value slot and 2897 the
    // counter-number slot.
    CmdStream swc = DelayEncoder.setCounterCommand(2897, lockSample );
    return swc;
    }

  // Conditional execution commands

  public CmdStream commandFor(int iRegister) {
    // Opcode 422 with the register; conditionalCommand chains this same shape.
    CmdStream fc = new CmdStream(3);
    fc.addCmd(422);
    fc.addCmd(1);
    fc.addCmd(iRegister);
    return fc;
    }

  public CmdStream conditionalCommand(int iRegister, int[] freqBits, int freqRow) {
    int fsize = freqBits.length;
    // The words are 22, then 3+fsize, iRegister, the bit count, the bits and freqRow, followed by
    // 422, 1, freqRow. 5+fsize plus 3 words gives the capacity, and freqRow ends the condition and
    // also names the register of the chained command. The other conditional builders below differ
    // only in the chained opcode.
    CmdStream cc = new CmdStream(8+fsize);
    cc.addCmd(22);
    cc.addCmd(3+fsize);
    cc.addCmd(iRegister);
    cc.addCmd(fsize);
    for(int i=0; i<fsize; i++) {
      cc.addCmd(freqBits[i]);
      }
    cc.addCmd(freqRow); 
    cc.addCmd(422);
    cc.addCmd(1);
    cc.addCmd(freqRow);
    return cc;
    }

  public CmdStream conditionalGainCommand(int iRegister, int[] freqBits, int freqRow) {
    int fsize = freqBits.length;
    CmdStream cc = new CmdStream(8+fsize);
    cc.addCmd(22);
    cc.addCmd(3+fsize);
    cc.addCmd(iRegister);
    cc.addCmd(fsize);
    for(int i=0; i<fsize; i++) {
      cc.addCmd(freqBits[i]);
      }
    cc.addCmd(freqRow);
    cc.addCmd(403);
    cc.addCmd(1);
    cc.addCmd(freqRow);
    return cc;
    }

  public CmdStream conditionalPhaseCommand(int iRegister, int[] freqBits, int freqRow) {
    int fsize = freqBits.length;
    CmdStream cc = new CmdStream(8+fsize);
    cc.addCmd(22);
    cc.addCmd(3+fsize);
    cc.addCmd(iRegister);
    cc.addCmd(fsize);
    for(int i=0; i<fsize; i++) {
      cc.addCmd(freqBits[i]);
      }
    cc.addCmd(freqRow);
    cc.addCmd(401);
    cc.addCmd(1);
    cc.addCmd(freqRow);
    return cc;
    }

  public CmdStream conditionalPowerCommand(int iRegister, int[] freqBits, int freqRow) {
    int fsize = freqBits.length;
    CmdStream cc = new CmdStream(8+fsize);
    cc.addCmd(22);
    cc.addCmd(3+fsize);
    cc.addCmd(iRegister);
    cc.addCmd(fsize);
    for(int i=0; i<fsize; i++) {
      cc.addCmd(freqBits[i]);
      }
    cc.addCmd(freqRow);
    cc.addCmd(402);
    cc.addCmd(1);
    cc.addCmd(freqRow);
    return cc;
    }

  public CmdStream conditionalSampleCommand(int iRegister, int[] freqBits, int freqRow) {
    int fsize = freqBits.length;
    CmdStream cc = new CmdStream(8+fsize);
    cc.addCmd(22);
    cc.addCmd(3+fsize);
    cc.addCmd(iRegister);
    cc.addCmd(fsize);
    for(int i=0; i<fsize; i++) {
      cc.addCmd(freqBits[i]);
      }
    cc.addCmd(freqRow);
    cc.addCmd(430);
    cc.addCmd(1);
    cc.addCmd(freqRow);
    return cc;
    }

  /**
   * Required by Encoder; there is nothing to release.
   */
  public void finish() { }
  }
