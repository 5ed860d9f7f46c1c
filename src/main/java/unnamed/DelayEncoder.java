package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import galneLin.ConsoleWarning;
import util.JpsgError;

/**
 * DAC instance abstraction.
 */
public class DelayEncoder implements Controllable, HwCntrlInterface {
  /**
   * Counts constructions since the last resetInstanceCount; the count numbers each label, so
   * labels repeat after a reset.
   */
  public static int instanceCount = 0;   // Class variable for counting instances
  public String label;
  public int flags;
  public static final Double shortDelay = new Double( 1.0e-7 );
  public static final Double mediumDelay = new Double( 4.0e-7 );
  public static final Double longDelay = new Double( 5.0e-7 );
  /**
   * This is 12.5 ns, the tick every encoder below uses. They use the literal 12.5e-9, so changing
   * this constant alone changes no encoding.
   */
  public static final Double tickResolution = new Double( 1.25e-8 );
  public static final Double minDwell = new Double( 100.0e-9 );
  public static final Double settleDelay = new Double( 500.0e-9 );
  public static final Integer defaultCount = new Integer( 5 );

  public int counterValue;
  public int counterLimit;

  public static void resetInstanceCount() {
    instanceCount = 0;
  }

  public DelayEncoder() {
    instanceCount++;
    label = new String("DAC_HWCntrl_" + instanceCount);
    flags = 0;
    counterValue = 0;
    counterLimit = 0;
  }

  public static final ConfigBlock encodeDwell(double dwell) {
    ConfigBlock codedDwell = new ConfigBlock("DwellWord  encodedVals ",
                                             1, 1);
    // Adding 0.5 before the cast rounds a non-negative dwell to the nearest tick: 106.25 ns is 8.5
    // ticks and encodes as 9. The cast caps at Integer.MAX_VALUE ticks, about 26.8 s.
    int dwellValue = (int) ((dwell / 12.5e-9) + 0.5);
    codedDwell.addValue(dwellValue);
    return codedDwell;
    }

  public static final ConfigBlock encodeDwells(double[] dwells) {
    int size = dwells.length;
    ConfigBlock codedDwells = new ConfigBlock("DwellWord  encodedVals ",
                                              2*size, 2);

    int dwellValue;
    for(int i=0; i<size; i++) {
      // Same rounding as encodeDwell, with one word per dwell in array order.
      dwellValue = (int) ((dwells[i] / 12.5e-9) + 0.5);
      codedDwells.addValue(dwellValue);
      }

    return codedDwells;
    }

  /**
   * Each element must be a Double. Every timer gives two words, whole seconds (or 0) then ticks,
   * as in encodeTimer. Negative timers are encoded as zero, and only the first one is reported,
   * once, after the loop.
   */
  public ConfigBlock encodeTimers(Vector timers) {
    ConfigBlock codedTimers;
    int delays = 0;
    int repeats0;
    int repeats1;
    double firstNegative = 0.0;
    double timer;

    int size = timers.size();
    codedTimers = new ConfigBlock("TimerWord  encodedVals ",
                                                  2*size, 2);

    Enumeration iter = timers.elements();
    while(iter.hasMoreElements()) {
      // Use the Double value of the Object
      timer = ((Double) iter.nextElement()).doubleValue();

      if(timer < 0.0) {
         // delays only flags that a negative timer was seen; firstNegative keeps the first such
         // value.
         if(delays == 0) {                   // save value of first one encountered
           firstNegative = timer;
           delays = 1;
           }
         timer = 0.0;
         }

      // Below 2.5 s the tick count stays under 200,000,000, so it fits an int. For example, 1 ms
      // gives 0, 80000.
      if(timer < 2.5) {
        repeats1 = 0;
        codedTimers.addValue(repeats1);
        repeats0 = (int)((timer / 12.5e-9) + 0.5);
        codedTimers.addValue(repeats0);
        }
      else {
        // The cast truncates, so 3.25 s gives 3 whole seconds, then 0.25 s gives 20,000,000 ticks;
        // the fraction is always under 80,000,000 ticks.
        repeats0 = (int) timer;
        timer -= (double) repeats0;
        repeats1 = (int)((timer / 12.5e-9) + 0.5);
        codedTimers.addValue(repeats0);
        codedTimers.addValue(repeats1);
        }
      }

    if (delays != 0) {
      // The warning depends on the log level; the clamping above happens either way.
      if(Logger.getLevel() > 0) {
        Object[] msgArgs = { new Double(firstNegative), new Date() };
        Messages.post(JpsgError.makeWarning(ConsoleWarning.class, ControlContext.instance.currentValue(),
                                            "NEGDELAYARRAY", msgArgs));
        }
      }

    return codedTimers;
    }

  // This method returns the encoded delay value as two words.  Delays below
  // 2.5 s are encoded as a zero word followed by the number of 12.5 ns ticks.
  // Longer delays are encoded as the whole seconds followed by the number of
  // 12.5 ns ticks in the remaining fraction.
  public ConfigBlock encodeTimer(double timer) {
    int repeats0;
    int repeats1;

    ConfigBlock codedTimer = new ConfigBlock("TimerWord  encodedVals ",
                                             2, 2);

    // A negative delay is reported only when logging is on, and it is always encoded as 0, 0.
    if(timer < 0.0) {
      if(Logger.getLevel() > 0) {
        Object[] msgArgs = { new Double(timer), new Date() };
        Messages.post(JpsgError.makeWarning(ConsoleWarning.class, ControlContext.instance.currentValue(),
                                            "NEGDELAY", msgArgs));
        }
      timer = 0.0;
      }

    if(timer < 2.5) {         // encode the whole delay as ticks
      repeats1 = 0;
      codedTimer.addValue(repeats1);
      repeats0 = (int)((timer / 12.5e-9) + 0.5);
      codedTimer.addValue(repeats0);
      }
    else {
      // At exactly 2.5 s this gives 2, and the remaining 0.5 s gives 40,000,000 ticks.
      repeats0 = (int) timer;
      timer -= (double) repeats0;
      repeats1 = (int)((timer / 12.5e-9) + 0.5);
      codedTimer.addValue(repeats0);
      codedTimer.addValue(repeats1);
      }

    return codedTimer;
    }

  // Rounds the value to the nearest multiple of the 12.5 ns tick
  public static final double quantize(double value) {

     // 30 ns is 2.4 ticks and returns 25 ns. For negative values the cast truncates toward zero
     // after the shift, so -30 ns returns -12.5 ns.
     int repeat = (int) ((value / 12.5e-9) + 0.5);
     return 12.5e-9 * (double) repeat;
     }

  public static Double getLongDelay() {
    return longDelay;
    }

  public Double getShortDelay() {
     return shortDelay;
     }

  public Double getZeroDelay() {
     return new Double(0.0);
     }

  public static Double getMinDwell() {
    return minDwell;
    }

  public Double getRoundTripDelay() {
    double value;
    Double delay;

    // 100 + 500 + 100 ns = 700 ns.
    value = shortDelay.doubleValue() + settleDelay.doubleValue() + shortDelay.doubleValue();
    delay = new Double(value);
    return delay;
    }

  public Double getMinPulse() {
    return shortDelay;
    }

  public Double getDoubleShortDelay() {
    double value;
    Double delay;

    // Twice 100 ns, so 200 ns.
    value = 2.0 * shortDelay.doubleValue();
    delay = new Double(value);
    return delay;
    }

  public static Double getTickResolution() {
    return tickResolution;
    }

  // Register access
  // ---------------
  // Each command starts with an opcode followed by its parameter count and
  // the parameters; some commands chain several of these in one block.

  public static CmdStream setTimerCommand(int value, boolean useFirst) {
    // Each builder sizes its Command to the exact number of words it adds; keep the two in step
    // when changing a layout. The value goes out as the high 16-bit half, then the low half:
    // 0x00012345 gives 0x0001, 0x2345, and -1 gives 0xFFFF, 0xFFFF.
    CmdStream tc = new CmdStream(4);
    if(useFirst)
      tc.add(12);
    else
      tc.add(13);
    tc.add(2);
    tc.add((value >> 16) & 0xFFFF);
    tc.add(value & 0xFFFF);
    return tc;
    }

  public CmdStream setRegisterCommand(int register, int value) {
    CmdStream rc = new CmdStream(5);
    rc.add(49);
    rc.add(3);
    rc.add(2);
    rc.add(register);
    rc.add(value);
    return rc;
    }

  public CmdStream conditionalRegisterCommand(int register, int longReset, int[] pattern, int value) {
    int psize = pattern.length;
    // A condition block (opcode, count 3+psize, longReset, psize, pattern, value) is followed by
    // the same five words setRegisterCommand builds, making 10+psize words in all.
    CmdStream cc = new CmdStream(10+psize);
    cc.add(22);
    cc.add(3+psize);
    cc.add(longReset);
    cc.add(psize);
    for(int i=0; i<psize; i++) {
      cc.add(pattern[i]);
      }
    cc.add(value);
    cc.add(49);
    cc.add(3);
    cc.add(2);
    cc.add(register);
    cc.add(value);
    return cc;
    }

  public static final CmdStream setCounterCommand(int countNumber, int iValue) {
    CmdStream wcc = new CmdStream(6);
    wcc.add(36);
    wcc.add(4);
    // The layout is opcode 36, count 4, 32, iValue, 1, with countNumber last.
    wcc.add(32);
    wcc.add(iValue);
    wcc.add(1);
    wcc.add(countNumber);
    return wcc;
    }

 public static final CmdStream setWindowCommand(int window, int iValue, int hyst) {
   CmdStream wcc = new CmdStream(6);

   // Same layout as setCounterCommand, with hyst in place of the fixed 1.
   wcc.add(36);
   wcc.add(4);
   wcc.add(32);
   wcc.add(iValue);
   wcc.add(hyst);
   wcc.add(window);
   return wcc;
   }

    public CmdStream enableCommand(int longReset) {
    CmdStream ec = new CmdStream(4);
    ec.add(39);
    ec.add(2);
    ec.add(longReset);
    ec.add(2);
    return ec;
    };

  public CmdStream setMaskCommand(int sphase) {
    CmdStream mc = new CmdStream(4);
    mc.add(1100);
    mc.add(2);
    mc.add(1);
    mc.add(sphase);
    return mc;
    };

  public static final CmdStream writeCommand(int iRegister, int iValue) {
    CmdStream wc = new CmdStream(4);
    wc.add(15);
    wc.add(2);
    wc.add(iRegister);
    wc.add(iValue);
    return wc;
    };

     /**
      * counterValue is split into high and low 16-bit halves as in setTimerCommand; it starts at
      * 0.
      */
     public CmdStream readCounterHighCommand() {
    CmdStream rc  = new CmdStream(4);
    rc.add(11);
    rc.add(2);
    rc.add((counterValue >> 16) & 0xFFFF);
    rc.add(counterValue & 0xFFFF);
    return rc;
    };

  public static final CmdStream configureCommand(int countReg, int bitNumber, int longReset) {
    // Three commands are chained here: 33 with two words, 318 with longReset, and 34 with countReg
    // and bitNumber, giving eleven words.
    CmdStream cc = new CmdStream(11);
    cc.add(33);
    cc.add(2);
    cc.add(40);
    cc.add(countReg);
    cc.add(318);
    cc.add(1);
    cc.add(longReset);
    cc.add(34);
    cc.add(2);
    cc.add(countReg);
    cc.add(bitNumber);
    return cc;
    };

  public CmdStream setPeriodCommand(int iRegister, int longReset) {
    CmdStream pc = new CmdStream(6);
    pc.add(318);
    pc.add(1);
    pc.add(longReset);
    pc.add(1102);
    pc.add(1);
    pc.add(iRegister);
    return pc;
    };

  public CmdStream selectCommand(int clock){
    CmdStream sc = new CmdStream(3);
    sc.add(1101);
    sc.add(1);
    sc.add(clock);
    return sc;
  }

  public CmdStream readCounterLowCommand() {
    CmdStream rc  = new CmdStream(4);
    rc.add(18);
    rc.add(2);
    rc.add((counterLimit >> 16) & 0xFFFF);
    rc.add(counterLimit & 0xFFFF);
    return rc;
    }

  // The repeats argument is not written into the command
  public static final CmdStream loadTableCommand(int tableLength, int tableAddr,
                                    int[] tValues, int repeats)  {
    int tsize = tValues.length;
    // The count field covers 32, tableAddr, tsize, the tsize values, 1 and tableLength, so it is
    // 5+tsize; the whole command is two words longer.
    CmdStream lc = new CmdStream(7+tsize);
    lc.add(35);
    lc.add(5+tsize);
    lc.add(32);
    lc.add(tableAddr);
    lc.add(tsize);
    for(int i=0; i<tsize; i++) {
      lc.add(tValues[i]);
      }
    lc.add(1);
    lc.add(tableLength);
    return lc;
    }

  public static final CmdStream loadTableOffsetArrayCommand(int tableLength, int tableAddr,
                                    int[] tValues, int repeats,int tempAmplitude) {
    int tsize = tValues.length;
    CmdStream lc = new CmdStream(7+tsize);
    lc.add(35);
    lc.add(5+tsize);
    lc.add(32);
    lc.add(tableAddr);
    lc.add(tsize);
    for(int i=0; i<tsize; i++) {
      lc.add(tValues[i]);
      }

    // tempAmplitude takes the place of the fixed 1 used by loadTableCommand.
    lc.add(tempAmplitude);
    lc.add(tableLength);
    return lc;
    }

  // The single-word form: the value at tableAddr is loaded with no index list.
  public static final CmdStream loadTableOffsetCommand(int tableLength, int tableAddr,
                                    int tempAmplitude) {
    return loadTableOffsetArrayCommand(tableLength, tableAddr, new int[0], 0, tempAmplitude);
    }

  // Sets (true) or clears (false) the bits of bitMask in the gate register. The mask goes out
  // as its high 16-bit half, then the low half.
  public static final CmdStream triggerCommand(int bitMask, boolean setBits) {
    CmdStream tc = new CmdStream(4);
    if(setBits)
      tc.add(89);
    else
      tc.add(90);
    tc.add(2);
    tc.add((bitMask >> 16) & 0xFFFF);
    tc.add(bitMask & 0xFFFF);
    return tc;
    }

  // An acquisition burst: the count and data registers, the packet words, then the dwell
  // register.
  public CmdStream burstCommand(int countReg, int dataReg, int[] packet, int dwellReg) {
    int psize = packet.length;
    CmdStream bc = new CmdStream(6+psize);
    bc.add(50);
    bc.add(4+psize);
    bc.add(countReg);
    bc.add(dataReg);
    bc.add(psize);
    for(int i=0; i<psize; i++) {
      bc.add(packet[i]);
      }
    bc.add(dwellReg);
    return bc;
    }

  // Conditional Execution Commands

  public CmdStream conditionalCommand(int longReset, int[] conditionalPattern, int iRegister) {
    int csize = conditionalPattern.length;
    // A condition block is followed by a three-word command 7 on iRegister; an empty pattern still
    // gives eight words.
    CmdStream cc = new CmdStream(8+csize);
    cc.add(23);
    cc.add(3+csize);
    cc.add(longReset);
    cc.add(csize);
    for(int i=0; i<csize; i++) {
      cc.add(conditionalPattern[i]);
      }
    cc.add(iRegister);
    cc.add(7);
    cc.add(1);
    cc.add(iRegister);
    return cc;
    }

  public CmdStream conditionalElseCommand(int longReset, int[] conditionalPattern, int iRegister) {
    int csize = conditionalPattern.length;
    CmdStream cc = new CmdStream(9+csize);
    cc.add(22);
    cc.add(3+csize);
    cc.add(longReset);
    cc.add(csize);
    for(int i=0; i<csize; i++) {
      cc.add(conditionalPattern[i]);
      }
    cc.add(iRegister);
    cc.add(1100);
    cc.add(2);
    cc.add(1);
    cc.add(iRegister);
    return cc;
    }

  public CmdStream outputCommand(boolean onOff) {
    CmdStream oc = new CmdStream(4);
    oc.add(91);
    oc.add( 2 );
    if(onOff )
      oc.add(1);
    else oc.add(0);
    oc.add(0);
    return oc;
    }

  }
