/*
 * Converts delays and dwell times given in seconds into whole counts of the 12.5 ns tick and
 * stores them in ConfigBlock data blocks. It also builds CmdStream command sequences for register
 * writes, counters, tables, triggers, bursts and conditional execution. Each builder sizes its
 * CmdStream to the exact number of words it appends, then writes an opcode, a word giving how many
 * parameter words follow, and the parameters; several builders chain two or three such commands.
 * Every tick conversion rounds by adding 0.5 and truncating. The static instanceCount numbers the
 * labels of all instances, and the two counter fields feed the counter-read commands.
 */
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
   * Shared by all instances: each constructor increments it and puts the new value in its label,
   * so the first instance after a reset is labelled DAC_HWCntrl_1.
   */
  public static int instanceCount = 0;   // Class variable for counting instances
  public String label;
  public int flags;
  /**
   * Delays in seconds: 100 ns, 400 ns and 500 ns.
   */
  public static final Double shortDelay = new Double( 1.0e-7 );
  public static final Double mediumDelay = new Double( 4.0e-7 );
  public static final Double longDelay = new Double( 5.0e-7 );
  /**
   * This is 12.5 ns, the tick every encoder below uses.
   */
  public static final Double tickResolution = new Double( 1.25e-8 );
  public static final Double minDwell = new Double( 100.0e-9 );
  public static final Double settleDelay = new Double( 500.0e-9 );
  public static final Integer defaultCount = new Integer( 5 );

  /**
   * Sent as two 16-bit halves by readCounterHighCommand, so set it before building that command.
   */
  public int counterValue;
  /**
   * Sent as two 16-bit halves by readCounterLowCommand.
   */
  public int counterLimit;

  /**
   * Only affects the labels of instances created afterwards.
   */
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
    // Worked example: 1 µs / 12.5 ns = 80, plus 0.5 gives 80.5, truncated to 80. A dwell above
    // about 26.8 s exceeds the int range, and the narrowing cast then saturates at
    // Integer.MAX_VALUE.
    int dwellValue = (int) ((dwell / tickResolution.doubleValue()) + 0.5);
    codedDwell.addValue(dwellValue);
    return codedDwell;
    }

  /**
   * Applies the same tick rounding as encodeDwell to each entry in order. An empty array gives a
   * block sized for zero values.
   */
  public static final ConfigBlock encodeDwells(double[] dwells) {
    int size = dwells.length;
    ConfigBlock codedDwells = new ConfigBlock("DwellWord  encodedVals ",
                                              size, 1);

    int dwellValue;
    for(int i=0; i<size; i++) {
      dwellValue = (int) ((dwells[i] / tickResolution.doubleValue()) + 0.5);
      codedDwells.addValue(dwellValue);
      }

    return codedDwells;
    }

  /**
   * Each Double in the Vector becomes two words, seconds then ticks, so the block is declared with
   * 2*size entries of width 2. Negative entries are clamped to zero. Only the first negative value
   * is kept and reported, in a single warning after the loop, and only when the Logger level is
   * above 0. An element that is not a Double throws ClassCastException.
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
         // delays serves only as a flag, so later negatives do not overwrite the value reported.
         if(delays == 0) {                   // save value of first one encountered
           firstNegative = timer;
           delays = 1;
           }
         timer = 0.0;
         }

      // In both branches the first word added is the whole-seconds count (zero here) and the
      // second is the tick count, although the variable names swap between branches. Example: 1.0
      // s gives 0, 80000000.
      if(timer < 2.5) {
        repeats1 = 0;
        codedTimers.addValue(repeats1);
        repeats0 = (int)((timer / tickResolution.doubleValue()) + 0.5);
        codedTimers.addValue(repeats0);
        }
      else {
        // Example: 3.2 s gives repeats0 = 3, leaving 0.2 s, which is 16000000 ticks, so the words
        // are 3, 16000000.
        repeats0 = (int) timer;
        timer -= (double) repeats0;
        repeats1 = (int)((timer / tickResolution.doubleValue()) + 0.5);
        codedTimers.addValue(repeats0);
        codedTimers.addValue(repeats1);
        }
      }

    // Posted after the whole list has been encoded, with the first negative value and the current
    // time as message arguments.
    if (delays != 0) {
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

    // Unlike encodeTimers, this warns immediately with the offending value, then encodes zero,
    // which gives the words 0, 0.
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
      repeats0 = (int)((timer / tickResolution.doubleValue()) + 0.5);
      codedTimer.addValue(repeats0);
      }
    else {
      // Exactly 2.5 s lands here: 2 whole seconds and 0.5 s, which is 40000000 ticks.
      repeats0 = (int) timer;
      timer -= (double) repeats0;
      repeats1 = (int)((timer / tickResolution.doubleValue()) + 0.5);
      codedTimer.addValue(repeats0);
      codedTimer.addValue(repeats1);
      }

    return codedTimer;
    }

  // Rounds the value to the nearest multiple of the 12.5 ns tick
  public static final double quantize(double value) {

     // Example: 30 ns is 2.4 ticks; adding 0.5 gives 2.9, truncated to 2, so the result is 25 ns.
     int repeat = (int) ((value / tickResolution.doubleValue()) + 0.5);
     return tickResolution.doubleValue() * (double) repeat;
     }

  public static Double getLongDelay() {
    return longDelay;
    }

  public Double getShortDelay() {
     return shortDelay;
     }

  public Double getZeroDelay() {
     // A new object is created on each call.
     return new Double(0.0);
     }

  public static Double getMinDwell() {
    return minDwell;
    }

  public Double getRoundTripDelay() {
    double value;
    Double delay;

    // 100 + 500 + 100 ns, which gives 700 ns.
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

    // Twice the 100 ns short delay: 200 ns.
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
    // Four words: opcode 12 or 13, chosen by useFirst; the count 2; then the high and low 16-bit
    // halves of value. Example: 0x12345 gives 0x0001, 0x2345. Masking keeps both halves in
    // 0..0xFFFF even for negative values, so -1 gives 0xFFFF, 0xFFFF.
    CmdStream tc = new CmdStream(4);
    if(useFirst)
      tc.addCmd(12);
    else
      tc.addCmd(13);
    tc.addCmd(2);
    tc.addCmd((value >> 16) & 0xFFFF);
    tc.addCmd(value & 0xFFFF);
    return tc;
    }

  public CmdStream setRegisterCommand(int register, int value) {
    // Opcode 49 with three parameters: the fixed word 2, the register and the value.
    CmdStream rc = new CmdStream(5);
    rc.addCmd(49);
    rc.addCmd(3);
    rc.addCmd(2);
    rc.addCmd(register);
    rc.addCmd(value);
    return rc;
    }

  public CmdStream conditionalRegisterCommand(int register, int longReset, int[] pattern, int value) {
    int psize = pattern.length;
    // Two chained commands. The first is opcode 22 with 3+psize parameters: longReset, the pattern
    // length, the pattern words and value. The second is the same five-word opcode 49 write that
    // setRegisterCommand builds. The 5+psize and 5 words give the 10+psize capacity, and value is
    // written twice.
    CmdStream cc = new CmdStream(10+psize);
    cc.addCmd(22);
    cc.addCmd(3+psize);
    cc.addCmd(longReset);
    cc.addCmd(psize);
    for(int i=0; i<psize; i++) {
      cc.addCmd(pattern[i]);
      }
    cc.addCmd(value);
    cc.addCmd(49);
    cc.addCmd(3);
    cc.addCmd(2);
    cc.addCmd(register);
    cc.addCmd(value);
    return cc;
    }

  public static final CmdStream setCounterCommand(int countNumber, int iValue) {
    // Opcode 36 with four parameters: the fixed 32, iValue, 1 and countNumber. The value comes
    // before the counter number, and the layout matches setWindowCommand with hyst fixed at 1.
    CmdStream wcc = new CmdStream(6);
    wcc.addCmd(36);
    wcc.addCmd(4);
    wcc.addCmd(32);
    wcc.addCmd(iValue);
    wcc.addCmd(1);
    wcc.addCmd(countNumber);
    return wcc;
    }

 public static final CmdStream setWindowCommand(int window, int iValue, int hyst) {
   // Same layout as setCounterCommand, with hyst in place of the fixed 1.
   CmdStream wcc = new CmdStream(6);

   wcc.addCmd(36);
   wcc.addCmd(4);
   wcc.addCmd(32);
   wcc.addCmd(iValue);
   wcc.addCmd(hyst);
   wcc.addCmd(window);
   return wcc;
   }

    public CmdStream enableCommand(int longReset) {
    // Opcode 39 with two parameters: longReset and the fixed 2.
    CmdStream ec = new CmdStream(4);
    ec.addCmd(39);
    ec.addCmd(2);
    ec.addCmd(longReset);
    ec.addCmd(2);
    return ec;
    };

  public CmdStream setMaskCommand(int sphase) {
    // Opcode 1100 with two parameters: 1 and sphase. conditionalElseCommand chains this same
    // shape.
    CmdStream mc = new CmdStream(4);
    mc.addCmd(1100);
    mc.addCmd(2);
    mc.addCmd(1);
    mc.addCmd(sphase);
    return mc;
    };

  public static final CmdStream writeCommand(int iRegister, int iValue) {
    // Opcode 15 with the register and value as plain words, not split into halves.
    CmdStream wc = new CmdStream(4);
    wc.addCmd(15);
    wc.addCmd(2);
    wc.addCmd(iRegister);
    wc.addCmd(iValue);
    return wc;
    };

     public CmdStream readCounterHighCommand() {
    // Opcode 11 followed by the halves of the counterValue field, so the result depends on
    // instance state, not on arguments.
    CmdStream rc  = new CmdStream(4);
    rc.addCmd(11);
    rc.addCmd(2);
    rc.addCmd((counterValue >> 16) & 0xFFFF);
    rc.addCmd(counterValue & 0xFFFF);
    return rc;
    };

  public static final CmdStream configureCommand(int countReg, int bitNumber, int longReset) {
    // Three commands chained into 11 words: opcode 33 with 40 and countReg; opcode 318 with
    // longReset; opcode 34 with countReg and bitNumber.
    CmdStream cc = new CmdStream(11);
    cc.addCmd(33);
    cc.addCmd(2);
    cc.addCmd(40);
    cc.addCmd(countReg);
    cc.addCmd(318);
    cc.addCmd(1);
    cc.addCmd(longReset);
    cc.addCmd(34);
    cc.addCmd(2);
    cc.addCmd(countReg);
    cc.addCmd(bitNumber);
    return cc;
    };

  public CmdStream setPeriodCommand(int iRegister, int longReset) {
    // Two one-parameter commands: opcode 318 with longReset, then opcode 1102 with iRegister.
    CmdStream pc = new CmdStream(6);
    pc.addCmd(318);
    pc.addCmd(1);
    pc.addCmd(longReset);
    pc.addCmd(1102);
    pc.addCmd(1);
    pc.addCmd(iRegister);
    return pc;
    };

  public CmdStream selectCommand(int clock){
    // Opcode 1101 with one parameter.
    CmdStream sc = new CmdStream(3);
    sc.addCmd(1101);
    sc.addCmd(1);
    sc.addCmd(clock);
    return sc;
  }

  public CmdStream readCounterLowCommand() {
    // Opcode 18 followed by the halves of the counterLimit field.
    CmdStream rc  = new CmdStream(4);
    rc.addCmd(18);
    rc.addCmd(2);
    rc.addCmd((counterLimit >> 16) & 0xFFFF);
    rc.addCmd(counterLimit & 0xFFFF);
    return rc;
    }

  // The repeats argument is not written into the command
  public static final CmdStream loadTableCommand(int tableLength, int tableAddr,
                                    int[] tValues, int repeats)  {
    int tsize = tValues.length;
    // The words are 35, then 5+tsize, 32, tableAddr, tsize, the table values, 1 and tableLength;
    // the count covers everything after itself, and the opcode and count bring the total to
    // 7+tsize.
    CmdStream lc = new CmdStream(7+tsize);
    lc.addCmd(35);
    lc.addCmd(5+tsize);
    lc.addCmd(32);
    lc.addCmd(tableAddr);
    lc.addCmd(tsize);
    for(int i=0; i<tsize; i++) {
      lc.addCmd(tValues[i]);
      }
    lc.addCmd(1);
    lc.addCmd(tableLength);
    return lc;
    }

  public static final CmdStream loadTableOffsetArrayCommand(int tableLength, int tableAddr,
                                    int[] tValues, int repeats,int tempAmplitude) {
    int tsize = tValues.length;
    // Same layout as loadTableCommand, with tempAmplitude in the word where that method writes a
    // fixed 1.
    CmdStream lc = new CmdStream(7+tsize);
    lc.addCmd(35);
    lc.addCmd(5+tsize);
    lc.addCmd(32);
    lc.addCmd(tableAddr);
    lc.addCmd(tsize);
    for(int i=0; i<tsize; i++) {
      lc.addCmd(tValues[i]);
      }

    lc.addCmd(tempAmplitude);
    lc.addCmd(tableLength);
    return lc;
    }

  // The single-word form: the value at tableAddr is loaded with no index list.
  public static final CmdStream loadTableOffsetCommand(int tableLength, int tableAddr,
                                    int tempAmplitude) {
    // With an empty index list this gives seven words: 35, 5, 32, tableAddr, 0, tempAmplitude,
    // tableLength.
    return loadTableOffsetArrayCommand(tableLength, tableAddr, new int[0], 0, tempAmplitude);
    }

  // Sets (true) or clears (false) the bits of bitMask in the gate register. The mask goes out
  // as its high 16-bit half, then the low half.
  public static final CmdStream triggerCommand(int bitMask, boolean setBits) {
    // Opcode 89 sets the bits and opcode 90 clears them.
    CmdStream tc = new CmdStream(4);
    if(setBits)
      tc.addCmd(89);
    else
      tc.addCmd(90);
    tc.addCmd(2);
    tc.addCmd((bitMask >> 16) & 0xFFFF);
    tc.addCmd(bitMask & 0xFFFF);
    return tc;
    }

  // An acquisition burst: the count and data registers, the packet words, then the dwell
  // register.
  public CmdStream burstCommand(int countReg, int dataReg, int[] packet, int dwellReg) {
    // The words are 50, then 4+psize, countReg, dataReg, the packet length, the packet words and
    // dwellReg, for a total of 6+psize.
    int psize = packet.length;
    CmdStream bc = new CmdStream(6+psize);
    bc.addCmd(50);
    bc.addCmd(4+psize);
    bc.addCmd(countReg);
    bc.addCmd(dataReg);
    bc.addCmd(psize);
    for(int i=0; i<psize; i++) {
      bc.addCmd(packet[i]);
      }
    bc.addCmd(dwellReg);
    return bc;
    }

  // Conditional Execution Commands

  public CmdStream conditionalCommand(int longReset, int[] conditionalPattern, int iRegister) {
    int csize = conditionalPattern.length;
    // Opcode 23 with 3+csize parameters (longReset, the pattern length, the pattern, iRegister),
    // then opcode 7 with iRegister. 5+csize plus 3 words gives the 8+csize capacity.
    CmdStream cc = new CmdStream(8+csize);
    cc.addCmd(23);
    cc.addCmd(3+csize);
    cc.addCmd(longReset);
    cc.addCmd(csize);
    for(int i=0; i<csize; i++) {
      cc.addCmd(conditionalPattern[i]);
      }
    cc.addCmd(iRegister);
    cc.addCmd(7);
    cc.addCmd(1);
    cc.addCmd(iRegister);
    return cc;
    }

  public CmdStream conditionalElseCommand(int longReset, int[] conditionalPattern, int iRegister) {
    int csize = conditionalPattern.length;
    // Uses the opcode 22 condition, as conditionalRegisterCommand does, and then chains a
    // setMaskCommand-shaped command with iRegister as its last word, for a total of 9+csize words.
    CmdStream cc = new CmdStream(9+csize);
    cc.addCmd(22);
    cc.addCmd(3+csize);
    cc.addCmd(longReset);
    cc.addCmd(csize);
    for(int i=0; i<csize; i++) {
      cc.addCmd(conditionalPattern[i]);
      }
    cc.addCmd(iRegister);
    cc.addCmd(1100);
    cc.addCmd(2);
    cc.addCmd(1);
    cc.addCmd(iRegister);
    return cc;
    }

  public CmdStream outputCommand(boolean onOff) {
    // Opcode 91 with two parameters: 1 for on or 0 for off, then a fixed 0.
    CmdStream oc = new CmdStream(4);
    oc.addCmd(91);
    oc.addCmd( 2 );
    if(onOff )
      oc.addCmd(1);
    else oc.addCmd(0);
    oc.addCmd(0);
    return oc;
    }

  }
