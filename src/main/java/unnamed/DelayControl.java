/*
 * Wraps a DelayEncoder as a controllable delay. fromVector and fromObject hand values to the
 * encoder to get ConfigBlocks. setChannel and setParams each build a command through the encoder
 * and emit it by name through the connection's code generator. The single-value setParam and
 * applyParams only post an error message to the MessageLog.
 */
package unnamed;

public class DelayControl extends AbstractParamHandler implements HwCntrlInterface,
		Controllable {
	/**
	 * Shared by every DelayControl and incremented once per constructor call, so the first delay
	 * built after the count is zero is named Delay_1, the next Delay_2.
	 */
	public static int instanceCount = 0;
	public String delayName;

	public DelayEncoder delayEncoder;

	/**
	 * Create a delay control that encodes through the given encoder.
	 */
    public DelayControl(DelayEncoder encoder, HardwareConnection device) {
		super(device);
		instanceCount++;
		this.delayName = new String("Delay_" + instanceCount);
		this.delayEncoder = encoder;
	}

	public ConfigBlock fromVector(java.util.Vector v) {
		return this.delayEncoder.encodeTimers(v);
	}

	public ConfigBlock fromObject(Object arg) {
		// arg must be a Double; any other type throws ClassCastException before the encoder is
		// reached.
		double d = ((java.lang.Double) arg).doubleValue();
		return this.delayEncoder.encodeTimer(d);
	}

	public Double getMinValue() {
		return new Double(0.0);
	}

	public Double getMaxValue() {
		return new Double(0.0);
	}

	public void setChannel(int cBlkId) {
		CmdStream cmd = this.delayEncoder.enableCommand(cBlkId);
		// The emitted name is "delay_" plus the symbol-table name at cBlkId, so a block whose
		// entry is named "t0" is emitted as "delay_t0".
		String rtVarName = new String("delay_" + device.symbolTable.getName(cBlkId));
		((HardwareConnection) this.device).codeGenerator
				.emit(rtVarName, cmd);
	}

	public void setParam(int rtValPtr, Object arg) {
		Object[] sevArgs = { "DelayCntrl.setInstruction(int rtValPtr, Object arg): shouldn't be in this method.",
				new java.util.Date() };
		MessageLog.addMessage((util.JpsgError.makeError(
                galneLin.ConsoleError.class, this.device.currentValue(),
				"STRINGMSG", sevArgs)));

	}

	public void setParams(int rtTableRefNum, int[] rtIndices) {
		// Each call declares a new one-slot runtime variable named "delay". Its offset tells the
		// conditional command where the value chosen by the indices is stored, and its name is
		// used as the emit name.
		RuntimeVariable var = this.device.symbolTable
				.declare("delay", 1);
		CmdStream cmd = this.delayEncoder.conditionalCommand(rtTableRefNum,
				rtIndices, var.getOffset());
		((HardwareConnection) this.device).codeGenerator
				.emit(var.getName(), cmd);
	}

	public void applyParams(int rtTableRefNum, int[] rtIndices,
			Object arg) {
		Object[] sevArgs = {
				"DelayCntrl.setInstruction(int rtTableRefNum, int[] rtIndices, Object arg): shouldn't be in this method.",
				new java.util.Date() };
		MessageLog.addMessage((util.JpsgError.makeError(
                galneLin.ConsoleError.class, this.device.currentValue(),
				"STRINGMSG", sevArgs)));

	}
}
