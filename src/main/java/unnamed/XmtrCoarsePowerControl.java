/*
 * Coarse transmitter power control. It turns power values into ScaledIntArrays through a
 * PowerTable, using the chl index given at construction. setChannel emits the table's channel
 * command, and setParams declares a one-slot "coarsepwr" variable and emits the table's block
 * command for a table reference and indices. Both commands carry fineIndex. The single-value
 * setParam and applyParams only post errors to the MessageLog.
 */
package unnamed;

/**
 * A Coarse Transmitter power Controllable. Encodes power values through a
 * PowerTable.
 */
public class XmtrCoarsePowerControl extends AbstractParamHandler {

	/**
	 * Shared across all instances and incremented per constructor call, giving names
	 * xmtrCoarsePower_1, xmtrCoarsePower_2 and so on.
	 */
	public static int instanceCount = 0;

	public PowerTable table;

	public String powerName;

	/**
	 * Set from chl and passed as the table index to buildCatten and buildCattenVal.
	 */
	public int index;

	/**
	 * Set from c and passed into the channel and block commands and into the setChannel emit name.
	 */
	public int fineIndex;

	public XmtrCoarsePowerControl(PowerTable t, int chl, int c,
			HardwareConnection h) {
		super(h);
		instanceCount++;
		this.powerName = new String("xmtrCoarsePower_" + instanceCount);
		this.fineIndex = c;
		this.table = t;
		this.index = chl;
	}

	
	public ScaledIntArray fromVector(java.util.Vector v) {
		int cr[] = new int[v.size()];
		for (int idx = 0; idx != v.size(); idx++) {
			// Each element must be a Double; the cast to int drops the fraction toward zero, so
			// 12.7 becomes 12 and -3.9 becomes -3.
			cr[idx] = (int) ((Double) v.elementAt(idx)).doubleValue();
		}
		return this.table.buildCatten(this.index, cr);
	}

	
	public ScaledIntArray fromObject(Object power) {
		// The cast to int truncates before the value is widened back to double, so 7.9 is both
		// logged and encoded as 7.0.
		double value = (int) ((Double) power).doubleValue();
		Logger.log(1, "course pwr: " + value);
		return this.table.buildCattenVal(this.index, value);
	}

	
	public Double getMinValue() {
		return this.table.getLowerBound();
	}

	
	public Double getMaxValue() {
		return this.table.getUpperBound();
	}

	/**
	 * @see Controllable
	 */
	
	public void setChannel(int ch) {
        // Emitted under "xmtrpwr_" plus fineIndex, so fineIndex 2 gives "xmtrpwr_2".
        CmdStream sync = this.table.getChannelCmd(ch, this.fineIndex);
		((HardwareConnection) this.device).codeGenerator
            .emit("xmtrpwr_" + this.fineIndex, sync); 
	}

	/**
	 * Not used.
	 */
	
	public void setParam(int symbolIndex, Object arg) {
		Object[] sevArgs = {
				"XmtrCoarsePower: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
				new java.util.Date() };
		MessageLog
                	.addMessage((util.JpsgError.makeError(galneLin.ConsoleError.class, this.device.currentValue(), "STRINGMSG", sevArgs)));
	}

	
	public void setParams(int refNum, int[] indices) {
		// Each call declares a new one-slot runtime variable. Its offset places the selected
		// value, and its name is the emit name.
		RuntimeVariable var1 = this.device.symbolTable.declare("coarsepwr", 1);
		CmdStream sync = this.table.getBlockCmd(refNum, indices, var1
				.getOffset(), this.fineIndex);
		((HardwareConnection) this.device).codeGenerator
				.emit(var1.getName(), sync); 
	}

	
	public void applyParams(int refNum, int[] indices, Object arg) {
		Object[] sevArgs = {
				"XmtrCoarsePower: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.",
				new java.util.Date() };
		MessageLog
                	.addMessage((util.JpsgError.makeError(galneLin.ConsoleError.class, this.device.currentValue(), "STRINGMSG", sevArgs)));
	}

	/**
	 * Return the debug descriptive name of this control.
	 */
	
	public String toString() {
		return new String("Coarse Power");
	}

}
