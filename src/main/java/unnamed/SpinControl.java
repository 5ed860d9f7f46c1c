/*
 * Builds spin-related command streams and values for the console. The fixed-format read and write
 * streams and the table write are assembled directly, while getCommand and the two state getters
 * go through the optional DacCommandBuilder and return null or zero when none was given. The
 * conversions round Doubles to ints in single-row ScaledIntArrays, map y/n text to a setting word,
 * and map a speed threshold to a value encoded by the device's writeEncoder. The parameter-setting
 * methods do nothing, and both bounds are zero.
 */
package unnamed;

import java.util.Vector;

public class SpinControl extends AbstractParamHandler implements AmpHardware
{
    public static int instanceCount = 0;
  /**
   * Field initializers run before the constructor body increments instanceCount, so name and
   * serial take the count from before this instance: the first one is SpinCntrl_0 with serial 0.
   */
  public String name     = new String("SpinCntrl_" + instanceCount);
  public int serial      = instanceCount;
  public int mode        = 0;
  public DacCommandBuilder commands = null;          // may be null

  public SpinControl(CommandEmitter d)
  {
     super(d);
     ++this.instanceCount;
  }
  
  public SpinControl(DacCommandBuilder cmds ,CommandEmitter d) 
  {
     super(d);
     this.commands = cmds;
     ++this.instanceCount;
  }
  
  public ScaledIntArray toSetting(Object arg)
  {
    ScaledIntArray sir = new ScaledIntArray("in", 1, 1);
    int tempVal = 0;
    
    // The match is case-insensitive: n gives 0, y gives 0x0f (15), and any other string gives 0x0e
    // (14). A non-String argument fails the cast.
    if ( ((String) arg).equalsIgnoreCase("n") ) { tempVal = 0;}
    else { if ( ((String) arg).equalsIgnoreCase("y") ) { tempVal = 0x0f; }
           else { tempVal = 0x0e; }}
    
    sir.addValue(tempVal);
    
    return(sir);
  }
  
  public ScaledIntArray toSpinCommand(Object arg)
  {
    Double tempVal = null;
    
    // Values above 10.0 map to 1 and all others, including exactly 10.0, map to 100. The device
    // must be a CommandEmitter so that its writeEncoder can convert the result.
    if ( ((Double) arg).doubleValue() > 10.0 ) { tempVal = new Double(1) ;}
    else { tempVal = new Double(100);}
    
    return(((CommandEmitter)this.device).writeEncoder.fromObject( tempVal ));
  }
  
  public ScaledIntArray fromVector(Vector vec)
  {
    int length = vec.size();
    ScaledIntArray intArr =
    new ScaledIntArray("spin", length,1);
    
    // Each element must be a Double and is rounded half up, so 2.5 becomes 3 and -2.5 becomes -2.
    for (int i = 0; i<length; ++i)
      intArr.addValue((int) Math.round (((Double) vec.elementAt(i)).doubleValue()));
    
    return (intArr);
  }
    
  public ScaledIntArray fromObject(Object obj)
  {
    double dVal = ((Double)obj).doubleValue();
    ScaledIntArray intArr = 
      new ScaledIntArray("spin", 1,1);
    
    intArr.addValue(  (int) Math.round (dVal) );
    
    return(intArr);
    
  }
    
  public CmdStream buildWrite(int line,int period, int shortDelta)
  {
     // Five words: a code, the count 3 of operands that follow, then line, period and shortDelta;
     // buildRead uses the same layout with a different code.
     CmdStream   tempCmd = new CmdStream(5);
     
     tempCmd.addCmd(517);
     tempCmd.addCmd(3);
     tempCmd.addCmd(line);
     tempCmd.addCmd(period);
     tempCmd.addCmd(shortDelta);
     
     return(tempCmd);
  }

   /**
    * Returns the spin command stream, or null if no command builder is set.
    */
    public CmdStream getCommand(int attn, int duty)
    {
       CmdStream   tempCmd = null;

       if (commands != null)
          tempCmd = commands.setPeriodCommand(attn, duty);
          
          return(tempCmd);
     }

 /**
  * Returns the spin command stream, or null if no command builder is set.
   */
   public CmdStream getCommand(int attn)
   {
      CmdStream   tempCmd = null;
      
      if (commands != null)
         tempCmd = commands.selectCommand(attn);
         
      return(tempCmd);
    }
  
  public CmdStream buildRead(int line, int period, int shortDelta)
  {
     CmdStream   tempCmd = new CmdStream(5);
     
     tempCmd.addCmd(515);
     tempCmd.addCmd(3);
     tempCmd.addCmd(line);
     tempCmd.addCmd(period);
     tempCmd.addCmd(shortDelta);
     
     return(tempCmd);  
  }
  
  public CmdStream buildTableWrite(int tblIndex, int[] rtVarOffsets, int line,
                           int period, int shortDelta
                         )
  {
  
  int length = rtVarOffsets.length;

  // The capacity is exact: a four-word header, one word per offset, the line, then the five-word
  // read block, so two offsets give 12 words.
  CmdStream   tempCmd = new CmdStream(10  + length);


  tempCmd.addCmd(22);
  // The second header word counts the table index, the offset count and the offsets, e.g. 5 for
  // two offsets.
  tempCmd.addCmd(3 + length);
  tempCmd.addCmd(tblIndex);
  tempCmd.addCmd(length);

  for (int i = 0; i < length; i++)
      tempCmd.addCmd(rtVarOffsets[i]);

  tempCmd.addCmd(line);
  tempCmd.addCmd(515);
  tempCmd.addCmd(3);
  tempCmd.addCmd(line);
  tempCmd.addCmd(period);
  tempCmd.addCmd(shortDelta);

  return(tempCmd);
  }

  public Double getMinValue() 
  {
     return(new Double(0L));
  }

  public Double getMaxValue()
  {
      return(new Double(0L));
  }

  /**
   * Returns the command delay time, or zero if no command builder is set.
   */
  public Double getStateOne()
  {
      // Without a builder the delay stays zero, and getStateTwo behaves the same way.
      Double    cmdDelay   = new Double(0L);
      if (commands != null)
      cmdDelay   = commands.getMinPulse();
      return(cmdDelay);
  }

  public Double getStateTwo()
  {
      Double    cmdDelay    = new Double(0L);
       if (commands != null)
      cmdDelay    = commands.getDoubleShortDelay();
      return(cmdDelay);
  }

  public void setChannel(int ch) {};

  public void setParam(int rtVarNumber, Object value) {};

  public void setParams(int rtTableRefNum, int[] offsets) {};

  public void applyParams(
          int rtTableRefNum, 
          int[] offsets, 
          Object value
                          ) 
  {
  }
}
