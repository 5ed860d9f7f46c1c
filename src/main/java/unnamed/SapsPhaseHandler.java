/*
 * Encodes transmitter phase settings together with a mode flag and reports their delay. The
 * constructor takes the quaternary module of the first channel module, publishing its maximum as
 * SAPS_DELAY and its gain as PHASE90_DELAY, and publishes the lock module's quaternary maximum as
 * LOCKPHASE_DELAY. genAcqCodes reads a Vector of a Boolean mode and a NumericVariable, and accepts
 * existing defaults only when an updater's context is this module or an RcvrPhaseCntrl. It reuses
 * or creates the default bound to the module and passes the mode along with the runtime offset or
 * table. getDRT picks the gain or the maximum according to the mode.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class SapsPhaseHandler extends BaseConsoleInterface
               {

   public PulseSequenceConsole context;

   public static  Class  consoleErrorClass;

   public SapsPhaseHandler(PulseSequenceConsole c)
   {

      context = c;
      
      ModuleProvider        tip   = (ModuleProvider) context.getChannelModule(0);
      AbstractParamHandler           saps90  = tip.getQuaternaryModule();

      context.defineVariable("SAPS_DELAY", saps90.getMaxValue());
      // The channel's quaternary module must be a TransmitterPhase, or this cast throws.
      context.defineVariable("PHASE90_DELAY", ((TransmitterPhase) saps90).getGain());
     
      ModuleProvider        lckp  = (ModuleProvider) context.getSecondModule(0);
      AbstractParamHandler           lk    = lckp.getQuaternaryModule();

      context.defineVariable("LOCKPHASE_DELAY", lk.getMaxValue());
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

        if (owner == null)
            return false;

        Boolean               sapsMode = (Boolean) ((Vector) args).elementAt(0);
        SeqVariable                  var;
        ModuleProvider        tip = (ModuleProvider) owner;
        AbstractParamHandler           saps = tip.getQuaternaryModule();
        RtVarUpdater          updater = null;
        int                   index = -1;

        var = (NumericVariable) ((Vector) args).elementAt(1);

        if (var.hasDefaults())
        {
            boolean found = false;

            // Every default is scanned, so after the loop updater is the last one, and its context
            // is what the error message reports.
            for (int i = 0; i < var.getDefaultCount(); i++)
            {
                updater = (RtVarUpdater) var.getInitialValueAt(i);

                if ((updater.getContext() == saps) || (updater.getContext() instanceof RcvrPhaseCntrl))
                    found = true;
            }

            if (!found)
            {
                Object[]  messageVars = {var.getName(), saps.toString(), updater.getContext().toString(), new Date()};

                MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                              context.currentValue(), "ILLVARENCODER", messageVars));
                return false;
            }

            index = context.indexOfEncoder(var, saps);
        }

        if (index < 0)
        {
            updater = new RtVarUpdater(var, saps);
            updater.apply();
            var.addInitialValue(updater);
            index = var.getDefaultCount() - 1;
        }

        // Here the mode travels with the binding: setParam receives a runtime offset with the
        // mode, and applyParams receives a table reference and child indices with the mode.
        if (var.getDefaultAt(index) instanceof RuntimeVariable)
            saps.setParam(((RuntimeVariable) var.getDefaultAt(index)).getOffset(), sapsMode);
            else
            saps.applyParams(((RtTable) var.getDefaultAt(index)).getRefNumber(), context.toIndexArray(var.getChildren()), sapsMode);

        return true;

    }

   public Double getDRT(Object owner, Object args)
   {
      
      if (owner == null)
         return new Double(0.0);

      ModuleProvider        tip = (ModuleProvider) owner;
      AbstractParamHandler           sapsPhase = tip.getQuaternaryModule();
      Boolean               sapsMode  = (Boolean) ((Vector) args).elementAt(0);
      Double                sapsDelay = null;

      // Mode true reports the gain, which requires the module to be a TransmitterPhase; false
      // reports the module maximum.
      if (sapsMode.booleanValue())
         sapsDelay = ((TransmitterPhase) sapsPhase).getGain();
     else
         sapsDelay = sapsPhase.getMaxValue();
      
      return sapsDelay;
   }
    
}
