/*
 * Binds a numeric variable to the offset encoder of a transmitter channel, which is its module's
 * secondary module. The constructor publishes channel 0's maximum as OFFSET_DELAY. genAcqCodes
 * logs a warning for arrayed values outside the synthesizer range and then binds anyway. getDRT
 * reports the owner's encoder maximum.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

/**
 * Sets the offset frequency (Hz, added to the base) of a transmitter channel through its frequency
 * control. An arrayed offset whose values fall in different bands of the synthesizer is reported.
 */
public class OffsetDelay extends BindingCommand
{
    public Double delay;

    /**
     * Resolved on the first warning and cached, so later warnings skip the reflective lookup.
     */
    public static  Class  consoleErrorClass;

    public OffsetDelay(PulseSequenceConsole c)
    {
        context = c;

        ModuleProvider        xmtr  = (ModuleProvider) context.getChannelModule(0);

        delay = xmtr.getSecondaryModule().getMaxValue();
        context.defineVariable("OFFSET_DELAY", delay);
    }

    public static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            // Rethrown as an unchecked error so genAcqCodes needs no catch block.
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

        // The range check applies only to arrayed variables on a frequency control; a single value
        // is bound unchecked.
        if (var.getValueCount() > 1 && encoder instanceof XmtrFrequencyControl
            && ((XmtrFrequencyControl) encoder).isOutsideRange(var.getValues()))
        {
            Object[]  messageVars = {"OffsetFreq: values of " + var.getName() + " span more than one synthesizer band.", new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                          context.currentValue(), "STRINGMSG", messageVars));
        }

        return bindVariable(var, encoder);
    }

    public Double getDRT(Object owner, Object args)
    {
        // With no owner or encoder, getDRT reports zero delay, the case in which genAcqCodes
        // returns false.
        if (owner == null)
            return new Double(0.0);

        AbstractParamHandler  encoder = ((ModuleProvider) owner).getSecondaryModule();

        if (encoder == null)
            return new Double(0.0);

        return encoder.getMaxValue();
    }
}
