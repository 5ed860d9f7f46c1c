/*
 * Encodes the receiver phase during code generation and reports its delay. The constructor
 * publishes the first receiver's phase-control maximum as RCVRPHASE_DELAY. genAcqCodes stores the
 * owning receiver in the rcvr field and checks that an existing variable's defaults include one
 * whose updater context is this phase control or a TransmitterPhase. It then reuses or creates the
 * default bound to the phase control and points the control at the resulting runtime variable or
 * table. getDRT returns the owner's phase-control maximum.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

public class RcvrPhaseHandler extends BaseConsoleInterface
               {

   public RcvrChannel     rcvr;
   public PulseSequenceConsole          environment;

   public static  Class  consoleErrorClass;

   public RcvrPhaseHandler(PulseSequenceConsole c)
   {
      environment = c;
      
      RcvrPhaseCntrl        rcvrPhase = ((RcvrChannel) environment.getScanControl(0)).getTmpCtl();

      environment.defineVariable("RCVRPHASE_DELAY", rcvrPhase.getMaxValue());
     
   };

    public static Class classForName(String name) 
    {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex) 
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
    }

    public boolean genAcqCodes(Object owner, Object args)
    {

        // The receiver is kept in the rcvr field, so it stays set after the call returns.
        rcvr = (RcvrChannel) owner;

        if (rcvr == null)
            return false;

        SeqVariable                  var     = (NumericVariable) args;

        if (var == null)
        {
            Object[]  messageVars = {"rcvrPhase: Invalid arguments: none", new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                          environment.currentValue(), "STRINGMSGE", messageVars));
        }

        RcvrPhaseCntrl        rcvrPhase = rcvr.getTmpCtl();
        RtVarUpdater          updater = null;
        int                   encIndex = -1;

        if (var.hasDefaults())
        {
            boolean found = false;

            // The loop scans every default without stopping at a match, so afterwards updater
            // holds the last default's updater, which is the one the ILLVARENCODER message names.
            for (int i = 0; i < var.getDefaultCount(); i++)
            {
                updater = (RtVarUpdater) var.getInitialValueAt(i);

                if ((updater.getContext() == rcvrPhase) || (updater.getContext() instanceof TransmitterPhase))
                    found = true;
            }

            if (!found)
            {
                Object[]  messageVars = {var.getName(), rcvrPhase.toString(), updater.getContext().toString(), new Date()};

                MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                              environment.currentValue(), "ILLVARENCODER", messageVars));
                return false;
            }

            encIndex = environment.indexOfEncoder(var, rcvrPhase);
        }

        // A negative index from indexOfEncoder leads to a new default bound to rcvrPhase, which
        // becomes the last default.
        if (encIndex < 0)
        {
            updater = new RtVarUpdater(var, rcvrPhase);
            updater.apply();
            var.addInitialValue(updater);
            encIndex = var.getDefaultCount() - 1;
        }

        // A RuntimeVariable default sets the control's channel to its offset. Otherwise the
        // default is an RtTable, whose reference number and the variable's child indices go to
        // setParams.
        if (var.getDefaultAt(encIndex) instanceof RuntimeVariable)
            rcvrPhase.setChannel(((RuntimeVariable) var.getDefaultAt(encIndex)).getOffset());
        else
            rcvrPhase.setParams(((RtTable) var.getDefaultAt(encIndex)).getRefNumber(), 
                                environment.toIndexArray(var.getChildren()));

        return true;

    }

   public Double getDRT(Object owner, Object args)
   {
      
        RcvrChannel    receiver = (RcvrChannel) owner;

        if (receiver == null)
            return new Double(0.0);
            
        return receiver.getTmpCtl().getMaxValue();

    }
    
}
