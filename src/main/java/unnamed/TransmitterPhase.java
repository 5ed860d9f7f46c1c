/*
 * Turns transmitter phase settings into device commands: value encoding, limits and gain come from
 * the TransmitterControl source, and the setters build toggle commands from it and emit them
 * through the device's code generator under a "phase_" label plus the phase number. setChannel and
 * setParams read the enabled field, so it must be set first, or unboxing a null Boolean throws
 * NullPointerException.
 */
package unnamed;

import java.util.Vector;

public class TransmitterPhase extends AbstractParamHandler implements AmpHardware, Controllable
{
   public TransmitterControl source;
   public int phase;
   public Boolean enabled;
   public static int count = 1;
   public String name = new String("xmtrPhase_"+TransmitterPhase.count);

   public TransmitterPhase(TransmitterControl source, int phase, CommandEmitter device)
   {
      super(device);
      this.phase = phase;
      this.source = source;
   }

   public ScaledIntArray fromVector(Vector inSegmentList)
   {
      return source.encodePhases(inSegmentList);
   }

   public ScaledIntArray fromObject(Object objValue)
   {
      // objValue must be a Double, or the cast throws ClassCastException.
      double aPhase = ((Double)objValue).doubleValue();
      return source.encodePhase(aPhase);
   }

   public Double getMinValue()
   {
      return source.getFineTolA();
   }

   public Double getMaxValue()
   {
      return source.getFineTolB();
   }

   public Double getGain()
   {
      return source.getZeroTolLow();
   }

   /**
   * Sets the channel using the stored enabled flag.
   */
   public void setChannel(int channel)
   {
      setParam(channel, enabled);
   }

   public void setParam(int channel, Object obj)
   {
      boolean bitCmd = ((Boolean)obj).booleanValue();
      CmdStream toggleCmd = source.buildToggleCommand(channel, bitCmd);
      ((CommandEmitter)device).codeGenerator.emit("phase_"+phase, toggleCmd);
   }

   // Applies the values using the stored enabled flag.
   public void setParams(int channel, int[] vec)
   {
      applyParams(channel, vec, enabled);
   }

   public void applyParams(int channel, int[] vec, Object obj)
   {
      boolean bitCmd = ((Boolean)obj).booleanValue();
      // Declares a one-slot runtime variable named after the phase (phase 2 gives "ofreq_2idx");
      // its offset tells the array toggle command where the index lives.
      RuntimeVariable paramFrequencyIndex = device.symbolTable.declare(new String("ofreq_"+phase+"idx"), 1);

      CmdStream toggleCmd = source.buildArrayToggleCommand(channel, vec,
         paramFrequencyIndex.getOffset(), bitCmd);
      ((CommandEmitter)device).codeGenerator.emit("phase_"+phase, toggleCmd);
   }
}
