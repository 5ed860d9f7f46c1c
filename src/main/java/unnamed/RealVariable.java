package unnamed;

/*
 * real (double) variable with a row and column range, made by CommandEmitter.defineVariable
 */
public class RealVariable extends DoubleVariable {

   public RealVariable(String id) {
      super(id);
   }
}
