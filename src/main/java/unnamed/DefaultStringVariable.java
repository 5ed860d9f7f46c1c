/*
 * String variable that adds nothing beyond StringVariable's two constructors.
 */
package unnamed;

/**
 * string variable
 */
public class DefaultStringVariable extends StringVariable {

   public DefaultStringVariable() {}

   public DefaultStringVariable(String id) {
      super(id);
   }
}
