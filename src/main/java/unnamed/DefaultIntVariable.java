/*
 * Integer variable that adds nothing beyond IntVariable's two constructors.
 */
package unnamed;

/*
 * integer variable
 */
public class DefaultIntVariable extends IntVariable {

   public DefaultIntVariable() {}

   public DefaultIntVariable(String id) {
      super(id);
   }
}
