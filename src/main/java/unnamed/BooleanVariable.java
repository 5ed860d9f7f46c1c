/*
 * Boolean (type 3) sequence variable whose state serves as its index: depth() reads it and
 * ignore() sets it.
 */
package unnamed;

public class BooleanVariable extends SeqVariable {

   // value
   public boolean flag = false;

   // index
   public int state;

   public BooleanVariable() {
      super(new String("boolean_" + Integer.toString(SeqVariable.instanceCount)));
      this.type = 3;
      // A state of -1 marks the index as unset, which lets assignment loops sweep it over 0 and 1.
      this.state = -1;
   }

   public BooleanVariable(String id) {
      super(id);
      this.type = 3;
   }

   @Override
   public int depth() {
      return this.state;
   }

   @Override
   public void ignore(int ofs) {
      this.state = ofs;
   }
}
