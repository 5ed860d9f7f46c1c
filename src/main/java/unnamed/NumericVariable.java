package unnamed;

/**
 * basic numeric type variable
 */
public class NumericVariable extends SeqVariable {

   // value
   public double value;

   /**
    * Defaults to type 1 (double); the id form leaves value at 0.0.
    */
   public NumericVariable() {
      super(new String("Num_" + Integer.toString(SeqVariable.instanceCount)));
      this.value = 0.0;
      this.type = 1;
   }

   public NumericVariable(String id) {
      super(id);
      this.type = 1;
   }
}
