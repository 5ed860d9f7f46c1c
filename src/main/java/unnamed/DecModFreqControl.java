/*
 * Converts decoupler modulation frequency values into scaled arrays and emits frequency commands
 * for one instance index. All encoding and command building is handed to a shared
 * TransmitterControl, and streams go out through the device's code generator under labels that
 * carry index.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/** Generates instructions to change the modulator frequency of the decoupler */

public class DecModFreqControl extends AbstractParamHandler
{
    public		TransmitterControl	xmtr;   
    public		int					index;

    public      static  int instanceCount = 0;
    public      static  Class consoleErrorClass;

    public DecModFreqControl (TransmitterControl xmtr, int index, CommandEmitter cmdEmitter)
    {
        super (cmdEmitter);
        this.xmtr = xmtr;
        this.index = index;
    }

    /**
     * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, so the
     * lookup can sit inline in the lazy-caching expressions below.
     */
    public static       Class       classForName (String args)
    {
        try
        {
            return (Class.forName (args));
        }
        catch (ClassNotFoundException exc)
        {
            throw new NoClassDefFoundError (exc.getMessage());
        }
    }

    public      ScaledIntArray      fromVector   (  Vector  values)
    {
        return (xmtr.encodeDmfs (values));
    }

	public      ScaledIntArray      fromObject  (Object value)
	{
		// A value that is not a Double throws ClassCastException here.
		double dblVal = ((Double) value).doubleValue();
		return (xmtr.encodeDmf ((dblVal)));
	}

    /**
     * The limits are read from the transmitter on every call: the minimum is its getRatioHigh
     * value and the maximum is its getRatioMid value.
     */
    public      Double   getMinValue   ()
    {
        return (xmtr.getRatioHigh());
    }

	public      Double   getMaxValue   ()
	{
		return (xmtr.getRatioMid());
	}

    public      void    setChannel      (int rtValPtr)
    {
        // The status command is built from the runtime value pointer and emitted under
        // xmtrdecmodfreq_ plus index.
        CmdStream cmdStream = xmtr.buildStatusCommand (rtValPtr);
        ((CommandEmitter)device).codeGenerator.emit ("xmtrdecmodfreq_" + index, cmdStream);
    }

    public      void    setParam   (int rtValPtr, Object arg){
        Object args[] = new Object[2];
        args[0] = "DecModFreqCntrl.setInstruction(int rtValPtr, Object arg): shouldn't be in this method.";
        args[1] = new Date();
        // Single-value writes are not handled here; the call only logs a STRINGMSG error. The
        // error class is looked up by name once and cached in consoleErrorClass.
        MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "STRINGMSG", args));
    }

    public      void    setParams  (int rtTableRefNum, int[] rtIndices){
        // Declares a size-1 runtime variable dmf_<index>idx, and its offset tells the array write
        // where the value picked by rtIndices from table rtTableRefNum goes.
        RuntimeVariable rtVar = device.symbolTable.declare ("dmf_" + index + "idx", 1);
        CmdStream cmdStream = xmtr.buildWriteArrayCommand(rtTableRefNum,rtIndices,rtVar.getOffset());
		((CommandEmitter)device).codeGenerator.emit (rtVar.getName(), cmdStream);
    }

    /**
     * Like setParam, this only logs an error and emits nothing.
     */
    public      void    applyParams  (int rtTableRefNum, int[] rtIndices, Object arg){
        Object args[] = new Object[2];
        args[0] = "DecModFreqCntrl.etInstruction(int rtTableRefNum, int[] rtIndices, Object arg): shouldn't be in this method.";
        args[1] = new Date();
        MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "STRINGMSG", args));
	}

}
