package unnamed;

import java.util.Vector;

public interface GradientControl {
//Gradient coil control interface.

   public DataHolder encodeValue(Double doubleValue);

   public DataHolder encodeValues(Vector doubleVector);

   public CommandBlock buildZeroCommand();

   public CommandBlock buildOneCommand();

   public CommandBlock buildLoadCommand(int value);

   public CommandBlock buildRegisterCommand();

   /**
    * Implementations use the first argument as the data buffer reference, not as a size.
    */
   public CommandBlock buildSequence(int dhSize, int[] seqNumVector, int bufferReference);

   public double getScale(double maxLevel);

   public Double getDefaultValue();

   public Double getTolerance();

   /**
    * The axis this control drives: 0 for x, 1 for y, 2 for z.
    */
   public int getId();

}
