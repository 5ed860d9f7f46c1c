/*
 * Double variable that adds nothing beyond DoubleVariable's two constructors.
 */
package unnamed;

public class DefaultDoubleVariable extends DoubleVariable {

   public DefaultDoubleVariable() {}

   public DefaultDoubleVariable(String id) {
      super(id);
   }
}
