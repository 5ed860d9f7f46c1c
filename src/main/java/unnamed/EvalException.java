/*
 * Unchecked exception that carries a string code next to its message; the no-argument form leaves
 * the code null.
 */
package unnamed;

public class EvalException extends RuntimeException {

   public String code;

   public EvalException() {
      super("");
      code = null;
   }

   public EvalException(String code, String msg) {
      super(msg);
      this.code = new String(code.toString());
   }

   public String getCode() {
      return this.code;
   }
}
