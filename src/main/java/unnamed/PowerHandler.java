/*
 * Encodes transmitter power settings and reports their delays. The constructor resolves modules
 * from the first channel module (levels 1 and 2) and from the first second module (null level),
 * and publishes each maximum as POWER_DELAY, PWRF_DELAY and LOCKPWR_DELAY. genAcqCodes takes a
 * Vector of a Double level and a NumericVariable, resolves the encoder for that level on the
 * owner, reuses or creates the variable's default bound to it, and points the encoder at the
 * resulting runtime variable or table. getDRT resolves the same encoder and returns its maximum.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class PowerHandler extends BaseConsoleInterface
               {

   public PulseSequenceConsole context;

   public static  Class  consoleErrorClass;

   public PowerHandler(PulseSequenceConsole c)
   {

      context = c;
      
      ModuleProvider        tip         = (ModuleProvider) context.getChannelModule(0);
      AbstractParamHandler           power       = tip.resolveModule(new Double(1));

      context.defineVariable("POWER_DELAY", power.getMaxValue());

      AbstractParamHandler           powerF      = tip.resolveModule(new Double(2));

      context.defineVariable("PWRF_DELAY", powerF.getMaxValue());
      
      ModuleProvider        lckp        = (ModuleProvider) context.getSecondModule(0);
      AbstractParamHandler           lockPower   = lckp.resolveModule(null);

      context.defineVariable("LOCKPWR_DELAY", lockPower.getMaxValue());
      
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

        TransmitterChannel    transChannel = null;

        if (owner instanceof TransmitterChannel)
            transChannel = (TransmitterChannel) owner;

        if (((Vector) args).size() != 2)
        {
            Object[]  messageVars = {"Power", "Double", new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                          context.currentValue(), "MISSINGARG", messageVars));
        }

        Double                level   = (Double) ((Vector) args).elementAt(0);
        // The owner must be a ModuleProvider; a level that resolves to no module gives a null
        // encoder and a false return.
        ModuleProvider        tip     = (ModuleProvider) owner;
        AbstractParamHandler           encoder = tip.resolveModule(level);

        if (encoder == null)
            return false;

        NumericVariable                   var     = (NumericVariable) ((Vector) args).elementAt(1);

        if ((level != null) && (level.intValue() == 2))
            transChannel.setSampleVar(var);         // level 2 records the variable
                                                    //  as the channel's sample variable

        int                   encIndex = -1;

        // Existing defaults must pass checkEncoder, and then indexOfEncoder looks for one bound to
        // this encoder, with a negative value meaning none.
        if (var.hasDefaults())
        {
            if (!context.checkEncoder(var, encoder))
                return false;

            encIndex = context.indexOfEncoder(var, encoder);
        }

        if (encIndex < 0)
        {
            RtVarUpdater  updater = new RtVarUpdater(var, encoder);

            updater.apply();
            var.addInitialValue(updater);
            // The newly added default is the last one, so a variable with no defaults gets index
            // 0.
            encIndex = var.getDefaultCount() - 1;
        }

        if (var.getDefaultAt(encIndex) instanceof RuntimeVariable)
            encoder.setChannel(((RuntimeVariable) var.getDefaultAt(encIndex)).getOffset());
        else
            encoder.setParams(((RtTable) var.getDefaultAt(encIndex)).getRefNumber(), 
                              context.toIndexArray(var.getChildren()));

        return true;

    }

   public Double getDRT(Object owner, Object args)
   {
      
      if (owner == null)
         return new Double(0.0);

      // Only the first element of args, the Double level, is read here.
      Double                level   = (Double) ((Vector) args).elementAt(0);
      ModuleProvider        tip     = (ModuleProvider) owner;
      AbstractParamHandler           encoder = tip.resolveModule(level);

      return encoder.getMaxValue();
   }
    
}
