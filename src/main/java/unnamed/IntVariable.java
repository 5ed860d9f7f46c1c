/*
 * Type-0 numeric variable whose intValue is its current index: ignore() stores an offset and
 * depth() returns it, so assignment loops step it through a dimension.
 */
package unnamed;

public class IntVariable extends NumericVariable {

   public int intValue = 0;

   public IntVariable() {
      super(new String("int_" + Integer.toString(SeqVariable.instanceCount)));
      this.type = 0;
   }

   public IntVariable(String id) {
      super(id);
      this.type = 0;
   }

   /**
    * set the current index
    *
    * @param ofs
    */
   @Override
   public void ignore(int ofs) {
      this.intValue = ofs;
   }

   @Override
   public int depth() {
      return this.intValue;
   }
}
