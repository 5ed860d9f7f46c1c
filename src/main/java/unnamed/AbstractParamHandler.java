/*
 * Base for the parameter handlers that turn values into ScaledIntArray words and pass them to a
 * CommandEmitter. Subclasses supply the conversion in fromVector and fromObject. sendCommand and
 * execute hand the words to the emitter's tableManager, while request and respond go to its
 * symbolTable, so every handler built on one emitter shares that table manager and symbol table.
 */
package unnamed;

import java.util.Vector;

public abstract class AbstractParamHandler implements ChannelControl {

	public CommandEmitter device;

	public AbstractParamHandler(CommandEmitter ctntl) {
		device = ctntl;
	}

	/**
	 * The controls are handed the console as a HardwareConnection; it is the CommandEmitter.
	 */
	public AbstractParamHandler(HardwareConnection connection) {
		// Throws ClassCastException when the connection is not a CommandEmitter.
		device = (CommandEmitter) connection;
	}

	public abstract ScaledIntArray fromVector(Vector vect);

	public abstract ScaledIntArray fromObject(Object obj);

	public Double getMinValue() {
		return new Double(0);
	}

	public Double getMaxValue() {
		return new Double(0);
	}

	public RtTable sendCommand(ScaledIntArray cmdo, int[] rpcProgram, int[] rpcRevision) {
		return ((CommandEmitter) device).tableManager.addTable(cmdo, rpcProgram, rpcRevision);
	}

	public RuntimeVariable request(String name, ScaledIntArray cmdo) {
		return device.symbolTable.declare(name, cmdo);
	}

	public abstract void setChannel(int chan);

	public abstract void setParam(int param, Object newVal);

	public abstract void setParams(int nparm, int[] prms);

	public abstract void applyParams(int nparm, int[] prms, Object val);

	public void execute(RtTable procId, ScaledIntArray cmdo, int[] rpcProgram, int[] rpcRevision) {
		((CommandEmitter) device).tableManager.fillTable(procId, cmdo, rpcProgram, rpcRevision);
	}

	public void respond(RuntimeVariable rspVar, ScaledIntArray command) {
		device.symbolTable.setVariableValues(rspVar, command);
	}
}
