/*
 * Type-2 sequence variable; unnamed instances are named "str_" followed by the shared instance
 * count.
 */
package unnamed;

/**
 * string variable
 */
public class StringVariable extends SeqVariable {

   public StringVariable() {
      super(new String("str_" + Integer.toString(SeqVariable.instanceCount)));
      this.type = 2;
   }

   public StringVariable(String id) {
      super(id);
      this.type = 2;
   }
}
