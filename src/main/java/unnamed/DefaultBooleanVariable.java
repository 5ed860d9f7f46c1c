/*
 * Boolean variable that adds nothing beyond BooleanVariable's two constructors.
 */
package unnamed;

/*
 * boolean variable
 */
public class DefaultBooleanVariable extends BooleanVariable {

   public DefaultBooleanVariable() {}

   public DefaultBooleanVariable(String id) {
      super(id);
   }
}
