package unnamed;

import java.util.Vector;

public interface GradientControl {
//Gradient coil control interface.

   public ScaledIntArray encodeValue(Double doubleValue);

   public ScaledIntArray encodeValues(Vector doubleVector);

   public CmdStream buildZeroCommand();

   public CmdStream buildOneCommand();

   public CmdStream buildLoadCommand(int value);

   public CmdStream buildRegisterCommand();

   /**
    * Implementations use the first argument as the data buffer reference, not as a size.
    */
   public CmdStream buildSequence(int dhSize, int[] seqNumVector, int bufferReference);

   public double getScale(double maxLevel);

   public Double getDefaultValue();

   public Double getTolerance();

   /**
    * The axis this control drives: 0 for x, 1 for y, 2 for z.
    */
   public int getId();

}
