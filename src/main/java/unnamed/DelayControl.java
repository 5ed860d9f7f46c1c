package unnamed;

public class DelayControl extends AbstractParamHandler implements HwCntrlInterface,
		Controllable {
	/**
	 * Shared by all instances to number the names Delay_1, Delay_2 and so on; nothing here resets
	 * it.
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
		// The argument must be a Double; anything else throws ClassCastException.
		double d = ((java.lang.Double) arg).doubleValue();
		return this.delayEncoder.encodeTimer(d);
	}

	public Double getMinValue() {
		return new Double(0.0);
	}

	/**
	 * Minimum and maximum are both 0.0.
	 */
	public Double getMaxValue() {
		return new Double(0.0);
	}

	public void setChannel(int cBlkId) {
		CmdStream cmd = this.delayEncoder.enableCommand(cBlkId);
		String rtVarName = new String("delay_" + device.symbolTable.nameOf(cBlkId));
		((HardwareConnection) this.device).codeGenerator
				.addCommand(rtVarName, cmd);
	}

	public void setParam(int rtValPtr, Object arg) {
		// This reports an error and emits no command; applyParams below does the same.
		Object[] sevArgs = { "DelayCntrl.setInstruction(int rtValPtr, Object arg): shouldn't be in this method.",
				new java.util.Date() };
		ErrorReporter.report((util.JpsgError.makeError(
                galneLin.ConsoleError.class, this.device.getSource(),
				"STRINGMSG", sevArgs)));

	}

	public void setParams(int rtTableRefNum, int[] rtIndices) {
		// A one-element "delay" variable: its offset goes to the encoder and its name keys the
		// command.
		RuntimeVariable var = this.device.symbolTable
				.allocate("delay", 1);
		CmdStream cmd = this.delayEncoder.conditionalCommand(rtTableRefNum,
				rtIndices, var.getOffset());
		((HardwareConnection) this.device).codeGenerator
				.addCommand(var.getName(), cmd);
	}

	public void applyParams(int rtTableRefNum, int[] rtIndices,
			Object arg) {
		Object[] sevArgs = {
				"DelayCntrl.setInstruction(int rtTableRefNum, int[] rtIndices, Object arg): shouldn't be in this method.",
				new java.util.Date() };
		ErrorReporter.report((util.JpsgError.makeError(
                galneLin.ConsoleError.class, this.device.getSource(),
				"STRINGMSG", sevArgs)));

	}

    /**
     * Emits the delay held at the runtime variable offset, as setChannel does.
     */
    public void emitDelay(int rtValPtr) {
	setChannel(rtValPtr);
    }

    /**
     * Emits the delay read from the table by its index offsets, as setParams does.
     */
    public void emitTableDelay(int rtTableRef, int[] rtIndices) {
	setParams(rtTableRef, rtIndices);
    }
}
