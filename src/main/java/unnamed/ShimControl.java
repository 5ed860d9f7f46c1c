package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * The room temperature shim controller. Shim values are DAC units; a shim is set by its number in
 * the shim table from a runtime variable, or from a table read by its index variables. It also
 * serves as the encoder of shim settings.
 */
public class ShimControl extends AbstractParamHandler implements ShimController
{
    public static int instanceCount = 0;
    public String name;
    public int shimType;
    public Vector axes;
    public static Class consoleErrorClass;

    /** time to set one shim */
    public static final Double shimDelay = new Double(1.0e-6);
    /** time the shim supply takes to settle */
    public static final Double settleDelay = new Double(1.0e-5);

    public ShimControl(CommandEmitter d)
    {
        super(d);
        instanceCount++;
        name = new String("ShimCntrl_" + instanceCount);
        shimType = 0;
        axes = new Vector(ShimSource.shimNames.length);
        for (int i = 0; i < ShimSource.shimNames.length; i++)
            axes.addElement(ShimSource.shimNames[i]);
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

    public ScaledIntArray evaluate(Vector params)
    {
        ScaledIntArray values = new ScaledIntArray("shim", params.size(), 1);
        for (int i = 0; i < params.size(); i++)
            values.addValue((int) Math.round(((Double) params.elementAt(i)).doubleValue()));
        return (values);
    }

    public ScaledIntArray evaluate(Object param)
    {
        ScaledIntArray value = new ScaledIntArray("shim", 1, 1);
        value.addValue((int) Math.round(((Double) param).doubleValue()));
        return (value);
    }

    public ScaledIntArray fromVector(Vector vec)
    {
        return (evaluate(vec));
    }

    public ScaledIntArray fromObject(Object obj)
    {
        return (evaluate(obj));
    }

    /**
     * The shim's number in the table; an unknown shim is reported and -1 is returned.
     */
    public int shimIndex(String axis)
    {
        int index = axes.indexOf(axis);
        if (index < 0)
        {
            Object[] messageVars = {"SetShim: Unknown shim " + axis, new Date()};
            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                                      device.currentValue(), "STRINGMSG", messageVars));
        }
        return (index);
    }

    /**
     * SETSHIM, count 2, shim number, value.
     */
    public CmdStream makeInstruction(String axis, int addr)
    {
        CmdStream cmd = new CmdStream(4);
        cmd.addCmd(427);
        cmd.addCmd(2);
        cmd.addCmd(shimIndex(axis));
        cmd.addCmd(addr);
        return (cmd);
    }

    /**
     * Reads the value from the table into a shim variable, then sets the shim from it.
     */
    public CmdStream makeTableInstruction(String axis, int addr, int[] params)
    {
        int length = params.length;
        RuntimeVariable value = device.symbolTable.declare("shim_" + axis, 1);
        CmdStream cmd = new CmdStream(5 + length);
        cmd.addCmd(22);
        cmd.addCmd(3 + length);
        cmd.addCmd(addr);
        cmd.addCmd(length);
        for (int i = 0; i < length; i++)
            cmd.addCmd(params[i]);
        cmd.addCmd(value.getOffset());
        return (cmd.append2(makeInstruction(axis, value.getOffset())));
    }

    /**
     * Sets the named shim to the value at the start of the run.
     */
    public CmdStream initShimCommands(String axis, Double value)
    {
        RuntimeVariable var = device.symbolTable.declareUniqueFromData("init_" + axis, evaluate(value));
        return (makeInstruction(axis, var.getOffset()));
    }

    public double getScale()
    {
        return (1.0);
    }

    public Vector getAxes()
    {
        return (axes);
    }

    public Double getMinValue()
    {
        return (new Double(0.0));
    }

    public Double getMaxValue()
    {
        return (shimDelay);
    }

    public Double getDelay()
    {
        return (shimDelay);
    }

    public Double getExtraDelay()
    {
        return (settleDelay);
    }

    public int getShimType()
    {
        return (shimType);
    }

    /**
     * Shim values are loaded by the shim commands; channel and table binding are accepted and
     * ignored.
     */
    public void setChannel(int ch) {}

    public void setParam(int rtVarNumber, Object value) {}

    public void setParams(int rtTableRefNum, int[] offsets) {}

    public void applyParams(int rtTableRefNum, int[] offsets, Object value) {}
}
