/*
 * Publishes the first receiver's nominal rate as OVERFLOW_DELAY. During code generation it sets a
 * receiver's overload flag from the first value of a BooleanVariable, and as the delay it returns
 * that receiver's nominal rate, giving false or 0.0 for a null owner.
 */
package unnamed;

public class OverflowHandler extends BaseConsoleInterface
               {

   public PulseSequenceConsole         context;

   public OverflowHandler(PulseSequenceConsole c)
   {
      context = c;
      
      RcvrChannel    rcvr = (RcvrChannel) context.getScanControl(0);

      context.defineVariable("OVERFLOW_DELAY", rcvr.getNominalRate());
     
   };

    public boolean genAcqCodes(Object owner, Object args)
    {

        RcvrChannel    rcvr;

        rcvr = (RcvrChannel) owner;

        if (rcvr == null)
            return false;

        BooleanVariable               var = (BooleanVariable) args;

        rcvr.setOverload(var.booleanValueAt(0));

        return true;

    }

   public Double getDRT(Object owner, Object args)
   {
      
        RcvrChannel    rcvr;

        rcvr = (RcvrChannel) owner;

        if (rcvr == null)
            return new Double(0.0);

        return rcvr.getNominalRate();

    }
    
}
