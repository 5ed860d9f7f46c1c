package unnamed;

import java.util.Date;

import util.JpsgError;

/**
 * Sets the base frequency of a transmitter channel, or the lock frequency when the element names
 * the lock. The transmitter's frequency control stores the base as a one-entry table, selected
 * through the "zero" variable; the lock frequency is bound to the lock's frequency control.
 */
public class FrequencyCommand extends BindingCommand
{
    public static  Class  consoleErrorClass;

    public FrequencyCommand(PulseSequenceConsole c)
    {
        context = c;

        ModuleProvider        xmtr  = (ModuleProvider) context.getChannelModule(0);

        context.defineVariable("FREQ_DELAY", xmtr.getSecondaryModule().getMaxValue());

        ModuleProvider        lock  = (ModuleProvider) context.lockChannel;

        context.defineVariable("LOCKFREQ_DELAY", lock.getSecondaryModule().getMaxValue());
    }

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

        NumericVariable       var     = (NumericVariable) args;
        AbstractParamHandler  encoder = ((ModuleProvider) owner).getSecondaryModule();

        if (encoder == null)
            return false;

        // The lock frequency is a plain binding.
        if (!(encoder instanceof XmtrFrequencyControl))
            return bindVariable(var, encoder);

        // The transmitter base cannot be arrayed; the first value is used.
        if (var.getValueCount() > 1)
        {
            Object[]  messageVars = {"Frequency: Cannot array frequency " + var.getName() + ", first value used.", new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                          context.currentValue(), "STRINGMSG", messageVars));
        }

        ((XmtrFrequencyControl) encoder).applyFrequency(var.doubleValueAt(0),
                                                        context.symbolTable.indexOf("zero"));
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        if (owner == null)
            return new Double(0.0);

        AbstractParamHandler  encoder = ((ModuleProvider) owner).getSecondaryModule();

        if (encoder == null)
            return new Double(0.0);

        return encoder.getMaxValue();
    }
}
