package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Turns receiver phase values into words through the StmControl source, and emits phase commands
 * labelled "rcvrphase_" plus rcvrIndex.
 */
public class RcvrPhaseCntrl extends AbstractParamHandler implements HwCntrlInterface {
    public StmControl source;
    public int rcvrIndex = 0;
    public static int count = 0;

    public RcvrPhaseCntrl(StmControl rcvrFreq, int rcvrIndex, CommandEmitter contextNp) {
	super(contextNp);
	source = rcvrFreq;
	this.rcvrIndex = rcvrIndex;
    }

    /**
     * **************************************************************************
     * ScaledIntArray fromVector(Vector rtVector) ScaledIntArray fromObject(Object
     * obj) Double getMinValue() Double getMaxValue()
     * **************************************************************************
     */

    @Override
    public ScaledIntArray fromVector(Vector rtVector) {
	// build rcvr phase table from rtVector
	return source.buildRcvrPhaseTable(rtVector);
    }

    @Override
    public ScaledIntArray fromObject(Object obj) {
	// build rcvr phase setting
	double value = (Double) obj;
	// The cast accepts only a Double. An Integer throws ClassCastException, and null fails on
	// unboxing.
	return source.buildRcvrPhaseSetting(value);
    }

    @Override
    public Double getMinValue() {
	return source.getZero();
    }

    @Override
    public Double getMaxValue() {
	return source.getTolerance();
    }

    /**
     * **************************************************************************
     * setInstruction methods
     * **************************************************************************
     */
    @Override
    public void setChannel(int rtValPtr) {
	// generate command for fixed value at rtValPtr
	CmdStream cmdStream = new CmdStream(5);
	// find pid in symbol table
	int pidOffset = device.symbolTable.indexOf(source.getPidName());
	// get activercvrs address
	int activeOffset = device.symbolTable.indexOf("activercvrs");
	// set rcvr phase command
	// SETRCVRPHASE,(value),pidAddr,activercvr
	cmdStream.addCmd(44);
	// This is the count of operands that follow: value pointer, pid offset and active offset.
	// Change it if operands are added or removed.
	cmdStream.addCmd(3);
	cmdStream.addCmd(rtValPtr);
	cmdStream.addCmd(pidOffset);
	cmdStream.addCmd(activeOffset);
	((CommandEmitter) device).codeGenerator.emit("rcvrphase_" + rcvrIndex, cmdStream);
    }

    /**
     * This only reports an error and returns, so code generation goes on with nothing emitted for
     * this call.
     */
    @Override
    public void setParam(int rtValPtr, Object paramValue) {
	// not needed here -- data is in sequence buffer
	Object[] message = new Object[] { "RcvrPhaseCntrl: setInstruction(int rtValPtr, Object arg)" + //$NON-NLS-1$
		" - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSG", message));
    }

    @Override
    public void setParams(int rtValPtr, int[] rtIndices) {
	// generate a table of rcvr-phase values and rcvr phase commands
	int numRT = rtIndices.length;
	// Sizing: the load block takes 5 + numRT words and the phase block takes 5. For example, numRT
	// = 2 needs 12 words.
	CmdStream cmdStream = new CmdStream(10 + numRT);
	// build table of rcvr phase values (set length to 1) to be
	RuntimeVariable rtRcvrPhaseTable = device.symbolTable.declare("rcvrph", 1);
	// find pid and active receiver offsets in symbol table
	int pidOffset = device.symbolTable.indexOf(source.getPidName());
	int activeOffset = device.symbolTable.indexOf("activercvrs");

	// load rcvr phase values into table buffer and get it
	// CFGIOBUF?,length,(phase list),ifbufaddr
	cmdStream.addCmd(22);
	// Operands: value pointer, length, numRT indices and table offset. For numRT = 2 that gives 5.
	cmdStream.addCmd(3 + numRT); // 1+1+RT.length + 1rtIndices
	cmdStream.addCmd(rtValPtr); // runtime phase value
	cmdStream.addCmd(numRT); // length = RT.length
	for (int i = 0; i < numRT; i++) { // rt index values
	    cmdStream.addCmd(rtIndices[i]);
	}
	cmdStream.addCmd(rtRcvrPhaseTable.getOffset());
	// send table to rcvr oscillator
	// SETRCVRPHASE?,ifbufaddr,pidAddr,activercvr
	cmdStream.addCmd(44);
	cmdStream.addCmd(3);
	cmdStream.addCmd(rtRcvrPhaseTable.getOffset());
	cmdStream.addCmd(pidOffset);
	cmdStream.addCmd(activeOffset);
	((CommandEmitter) device).codeGenerator.emit("rcvrphase_" + rcvrIndex, cmdStream);
    }

    @Override
    public void applyParams(int rtTableRefNum, int[] rtIndices, Object param2) {
	// not needed here -- data is in sequence buffer
	Object[] message = new Object[] { "RcvrPhaseCntrl: setInstruction(int rtTableRefNum, int[] rtIndices,"
		+ "Object arg) - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSG", message));
    }
}
