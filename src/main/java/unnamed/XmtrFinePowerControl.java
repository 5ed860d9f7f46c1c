/*
 * Fine transmitter power control that mirrors the coarse one. Values are encoded through a
 * PowerTable with table index 0; the chl argument is stored in index. setChannel emits the table's
 * status command. setParams declares a one-slot "finepwr" variable and emits the table's block
 * command with coarseIndex. The single-value setParam and applyParams only post errors to the
 * MessageLog.
 */
package unnamed;

/**
 * A Fine Transmitter power Controllable. Encodes power values through a
 * PowerTable.
 */
public class XmtrFinePowerControl extends AbstractParamHandler {

	public static int instanceCount = 0;

	public PowerTable table;

	public String powerName;

	public int index;

	/**
	 * Set from ci and used in the block command and in both emit names.
	 */
	public int coarseIndex;

	public XmtrFinePowerControl(PowerTable t, int chl, int ci,
			HardwareConnection h) {
		super(h);
		instanceCount++;
		this.powerName = new String("xmtrFinePower_" + instanceCount);
		this.coarseIndex = ci;
		this.table = t;
		this.index = chl;
	}

	
	public ScaledIntArray fromVector(java.util.Vector v) {
		int cr[] = new int[v.size()];
		for (int idx = 0; idx != v.size(); idx++) {
			cr[idx] = (int) ((Double) v.elementAt(idx)).doubleValue();
		}
		// Table index is fixed at 0 here, unlike the coarse control, which passes its own index.
		// Each element is truncated toward zero first, so 5.6 becomes 5.
		return this.table.buildCatten(0, cr);
	}

	
	public ScaledIntArray fromObject(Object arg) {
		// Truncated to int and widened back, so 3.8 is logged and encoded as 3.0.
		double value = (int) ((Double) arg).doubleValue();
		Logger.log(1, "fine pwr: " + value);
		return this.table.buildCattenVal(0, value);
	}

	
	public Double getMinValue() {
		return this.table.getLowerBound();
	}

	
	public Double getMaxValue() {
		return this.table.getUpperBound();
	}

	
	public void setChannel(int ch) {
		// The status command is emitted under "xmtrfinepwr_" plus coarseIndex, so coarseIndex 1
		// gives "xmtrfinepwr_1".
		CmdStream sync = this.table.getStatusCmd(ch);
		((HardwareConnection) this.device).codeGenerator.emit("xmtrfinepwr_"
            + this.coarseIndex, sync);
	}

	/**
	 * Not used.
	 */
	
	public void setParam(int symbolIndex, Object arg) {
		Object[] sevArgs = {
				"XmtrFinePower: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
				new java.util.Date() };
		MessageLog
				.addMessage((util.JpsgError.makeError(galneLin.ConsoleError.class, this.device.currentValue(), "STRINGMSG",
						sevArgs)));
	}

	
	public void setParams(int refNum, int[] indices) {
		RuntimeVariable var1 = this.device.symbolTable.declare("finepwr", 1);
		// The emit name joins the variable's name and coarseIndex, so a variable named "v" with
		// coarseIndex 1 is emitted as "xmtrfinepwr_v_1".
		CmdStream sync = this.table.getBlockCmd(refNum, indices, var1
				.getOffset(), this.coarseIndex);
		((HardwareConnection) this.device).codeGenerator.emit(
				"xmtrfinepwr_" + var1.getName() + "_" + this.coarseIndex, sync);
	}

	
	public void applyParams(int refNum, int[] indices, Object arg) {
		Object[] sevArgs = {
				"XmtrFinePower: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.",
				new java.util.Date() };
		MessageLog
				.addMessage((util.JpsgError.makeError(galneLin.ConsoleError.class, this.device.currentValue(), "STRINGMSG",
						sevArgs)));

	}

	/**
	 * Return the debug descriptive name of this control.
	 */
	
	public String toString() {
		return new String("Fine Power");
	}
}
