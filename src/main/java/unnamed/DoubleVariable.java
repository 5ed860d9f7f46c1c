/*
 * Type-1 numeric variable whose value starts at 0.0; unnamed instances are named "Dbl_" followed
 * by the shared instance count.
 */
package unnamed;

/*
 * double variable
 */
public class DoubleVariable extends NumericVariable {

   public DoubleVariable() {
      super(new String("Dbl_" + Integer.toString(SeqVariable.instanceCount)));
      this.value = 0.0;
      this.type = 1;
   }

   public DoubleVariable(String id) {
      super(id);
      this.value = 0.0;
      this.type = 1;
   }
}
