package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Sets a spare (user) gate line of the direct channel. The arguments are the gate number (1 to 5)
 * and the state; the line's bit, or 0 for off, is loaded through a runtime variable into the
 * gate mask.
 */
public class SetSpareGate extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public DirectChannel gates;
    public Double delay;

    public static  Class  consoleErrorClass;

    public SetSpareGate(PulseSequenceConsole c)
    {
        context = c;
        gates = context.direct;
        delay = gates.getStateOne();
        context.defineVariable("USERGATE_DELAY", delay);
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
        if (gates == null)
            return false;

        Vector                list  = (Vector) args;
        SeqVariable           gate  = (SeqVariable) list.elementAt(0);
        SeqVariable           state = (SeqVariable) list.elementAt(1);

        // The line and its state are fixed for the sequence; arrays take the first value.
        if (gate.getValueCount() > 1 || state.getValueCount() > 1)
        {
            Object[]  messageVars = {"UserGate: Cannot array gate number or state.", new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                          context.currentValue(), "STRINGMSG", messageVars));
        }

        ScaledIntArray        lines = gates.toHsLines(gate.getValue(0));
        Object                on    = state.getValue(0);
        boolean               isOn;

        if (on instanceof Boolean)
            isOn = ((Boolean) on).booleanValue();
        else if (on instanceof String)
            isOn = ((String) on).equalsIgnoreCase("on") || ((String) on).equalsIgnoreCase("y");
        else
            isOn = ((Number) on).doubleValue() != 0.0;

        if (!isOn)
            lines.setValue(0, 0);

        int                   mask  = context.symbolTable.declareUniqueFromData("usergate", lines).getOffset();

        context.codeGenerator.emit("UserGate", gates.getCommand(mask));
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
