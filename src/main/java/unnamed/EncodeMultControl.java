package unnamed;

import java.util.Vector;

/**
 * Control whose values are encoded into several ConfigBlocks at once, such
 * as a coarse and a fine one. The single block methods are not supported.
 *
 * @see XmtrPowerControl
 */

public abstract class EncodeMultControl extends AbstractParamHandler{

	/**
	 * @param device
	 *            (In) the hardware connection
	 */
	public EncodeMultControl(HardwareConnection device) {
		super(device);
	}

	/**
	 * An Encoder may be able to handle fine & coarse values
	 * 
	 * @param chl
	 *            (In) the values to encode
	 * 
	 * @return (ret) Vector of the encoded blocks.
	 */
	
	public abstract Vector encodeVectors(Vector chl);

	/**
	 * Single Floating point value to be encoded. An Encoder may be able to
	 * handle fine & coarse values
	 * 
	 * @param pwr
	 *            (In) the value to encode
	 * 
	 * @return (ret) Vector of the encoded blocks.
	 */
	
	public abstract Vector encodeValue(Object pwr);

	/**
	 * Not supported.
	 */
	
	public ScaledIntArray fromVector(Vector v) {
		// Single-block calls log an error and return null; callers use encodeVectors or
		// encodeValue instead.
		Logger.error("Invalid call for EnCodeMultCntrl.");
		return null;
	}

	
	public ScaledIntArray fromObject(Object data) {
		Logger.error("Invalid call for EnCodeMultCntrl.");
		return null;
	}

	
	public RuntimeVariable getEntry(String tag, ScaledIntArray instructions) {
		// Allocates a symbol-table block under tag from the given instructions.
		return this.device.symbolTable.declare(tag, instructions);
	}

	
	/**
	 * This method and the Controllable methods below only log an error and emit no command.
	 */
	public void setChannel(int i) {
		Logger.error("Invalid call for EnCodeMultCntrl.");
	}

	// Controllable interface
	
	public void setParam(int symbolIndex, Object arg) {
		Logger.error("Invalid call for EnCodeMultCntrl.");
	}

	
	public void setParams(int refNum, int[] indices) {
		Logger.error("Invalid call for EnCodeMultCntrl.");

	}

	
	public void applyParams(int refNum, int[] indices, Object arg) {
		Logger.error("Invalid call for EnCodeMultCntrl.");

	}

}
