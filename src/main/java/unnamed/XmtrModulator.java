/*
 * Encodes decoupler modulation settings for one RF index and emits the matching command streams.
 * Mode names are encoded by TransmitterControl and waveform patterns by the ApPulseShape
 * modulator, both into scaled arrays. The emit methods declare per-index runtime variables in the
 * device symbol table and hand streams to the device's code generator under labels ending in
 * rfIndex. emitGateInstructions ties these together: when a pulse sequence has been set through
 * setPulseSeq, it wraps the RF gate in a conditional and a nested decoupler block. The modulator
 * may be null, and only the constructor, resetWfg, writeState, resetState and isSubstituted check
 * for that, so every other modulator call needs one present.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import util.JpsgError;

public class XmtrModulator extends AbstractParamHandler implements ControlLimits
{
	public	TransmitterControl		xmtr;
	public	DecModFreqControl		decModCntrl;
	public	ApPulseShape			modulator;
	public	DacCommandBuilder		wfgDelayCntrl;
	public	RfWfgValue				dfCntrl;
	public	int						rfIndex;
	public	DecouplerModulation		pulseSeq;
	/**
	 * Chooses between highValue and startValue in currentValue, and between the owner's parent
	 * block and this object in selectTarget.
	 */
	public	boolean					useAltValue;
	public	Double					startValue, endValue, highValue, lowValue;
	public	String					label;

	public	static		int		instanceCount = 0;

	public XmtrModulator (TransmitterControl fix, ApPulseShape mod, DacCommandBuilder delay, int index, CommandEmitter cmdEmitter)
	{
		super (cmdEmitter);
		// Incremented before use, so the first label is xmtrModulator_1.
		instanceCount ++;
		label = new String ("xmtrModulator_" + instanceCount);
		rfIndex = index;
		xmtr = fix;
		modulator = mod;
		wfgDelayCntrl = delay;
		// A frequency control for the same transmitter and index is created here and returned by
		// getDecModCntrl.
		decModCntrl = new DecModFreqControl (xmtr, rfIndex, cmdEmitter);

		// highValue sums getTolBAlt, getTolB and getRatioMid, and lowValue sums getTolAAlt,
		// getTolC and getRatioHigh. getMaxValue and getMinValue leave out the Alt terms, so with
		// tolBAlt 1, tolB 2 and ratioMid 10, highValue is 13 while getMaxValue returns 12.
		double	value;
		/*	Get high value.
		*/
		value = xmtr.getTolBAlt();
		value = value + xmtr.getTolB();
		value = value + xmtr.getRatioMid();
		highValue = new Double (value);
		/*	Get Low value.
		*/
		value = xmtr.getTolAAlt();
		value = value + xmtr.getTolC();
		value = value + xmtr.getRatioHigh();
		lowValue = new Double (value);

		// Amplitude control on the transmitter is enabled exactly when a modulator is present.
		xmtr.setAmpEnabled (modulator != null);
		endValue = new Double ((double)0);
		// Without a modulator, dfCntrl stays null and startValue falls back to 0.
		if (modulator != null)
		{
			dfCntrl = new RfWfgValue (modulator, rfIndex, cmdEmitter);
			startValue = modulator.getMinValue();
		}
		else
		{
			dfCntrl = null;
			startValue = new Double ((double)0);
		}
		pulseSeq = null;
	}

	public		ScaledIntArray		fromVector				(Vector values)
	{
		ScaledIntArray	encoded;
		// A one-element vector is taken as a single mode name and must hold a String. Any other
		// size, including zero, goes to the series encoder.
		if (values.size() == 1)
		{
			String name = (String) values.get(0);
			encoded = xmtr.encodeDmm (name);
		}
		else
		{
			encoded = xmtr.encodeDmms (values);
		}
		return (encoded);
	}

	public		ScaledIntArray		fromObject				(Object value)
	{
		// A value that is not a String throws ClassCastException at the cast.
		String name = ((String)value).toString();
		ScaledIntArray encoded = xmtr.encodeDmm (name);
		return (encoded);
	}

	public		ScaledIntArray		computeVectorValues			(Vector values)
	{
		ScaledIntArray	encoded = xmtr.encodeDmmBooleans (values);
		return (encoded);
	}

	public		ScaledIntArray		computePatternValue		(WaveformBase wfg, double limit) throws ShapeDecoupleException
	{
		String	name;
		ScaledIntArray	encoded;
		int		index;

		name = wfg.getName();
		// Pulses are looked up by waveform name and registered only on a miss. A name the
		// modulator already knows reuses its index and ignores the waveform's current columns.
		index = modulator.getPulseIndex (name);
		if (index < 0)
		{
			index = modulator.addPulse (name, wfg.getLength(), wfg.getColumn0(), wfg.getColumn1(), wfg.getColumn2(), wfg.getColumn3());
		}

		// A negative index after the registration attempt means the pulse could not be added, and
		// null is returned.
		if (index >= 0)
		{
			encoded = modulator.unsupportedShape (name, index, limit, 32767.0);
		}
		else encoded = null;
		return (encoded);
	}

	/**
	 * This is all-or-nothing: the first waveform that cannot be registered is logged and null is
	 * returned, though pulses registered for earlier waveforms stay in the modulator. names and
	 * indices keep the order of wfgs, and limits is passed through unchanged.
	 */
	public		ScaledIntArray		computePatternValues		(Vector wfgs, Vector limits) throws ShapeDecoupleException
	{
		String	name;
		ScaledIntArray	encoded;
		int		index;
		WaveformBase	wfg;

		Vector	indices = new Vector (wfgs.size());
		Vector	names = new Vector (wfgs.size());

		for (int i = 0; i < wfgs.size(); i++)
		{
			wfg = (WaveformBase) wfgs.elementAt (i);
			name = wfg.getName();
			index = modulator.getPulseIndex (name);
			if (index < 0)
			{
				index = modulator.addPulse (name, wfg.getLength(), wfg.getColumn0(), wfg.getColumn1(), wfg.getColumn2(), wfg.getColumn3());
			}

			if (index < 0)
			{
				Logger.log (1, "Could not create pattern: " + name);
				return (null);
			}
			indices.addElement (new Integer (index));
			names.addElement (name);
		}

		encoded = modulator.unsupportedSeries (names, indices, limits, 32767.0);
		return (encoded);
	}

	/**
	 * Works like computePatternValues, but each limit is derived per waveform instead of being
	 * taken as given.
	 */
	public ScaledIntArray computeModulationValues(List wfgs,
												  List limits)
		throws ShapeDecoupleException
	{
		String	name;
		ScaledIntArray encoded;
		int	index;
		WaveformBase wfg;

		ArrayList indices = new ArrayList(wfgs.size());
		ArrayList names = new ArrayList(wfgs.size());
		ArrayList values = new ArrayList(wfgs.size());

		for (int i = 0; i < wfgs.size(); i++)
		{
			wfg = (WaveformBase) wfgs.get(i);
			name = wfg.getName();
			index = modulator.getPulseIndex(name);
			if (index < 0)
			{
				index = modulator.addPulse(name,
										   wfg.getLength(),
										   wfg.getColumn0(),
										   wfg.getColumn1(),
										   wfg.getColumn2(),
										   wfg.getColumn3());
			}

			if (index < 0)
			{
				Logger.log(1,"Could not create pattern: " + name);
				return null;
			}
			indices.add(new Integer(index));
			names.add(name);

			// Waveforms that are not DecFile use resolution 1.0.
			Double nativeResolution = (wfg instanceof DecFile)
				? ((DecFile)wfg).getResolution()
				: new Double(1.0);

			// round to nearest 0.1 resolution
			int roundedResMillis = (int)Math.round(nativeResolution.doubleValue() * 10.0);

			// A DecFile's inverse value is used when present. A null value, or any waveform that
			// is not a DecFile, falls back to limits at the same position, so limits must then be
			// at least as long as wfgs.
			Double dmf = (wfg instanceof DecFile)
				? ((DecFile)wfg).getInverseDmf()
				: null;

			if (dmf == null)
			{
				dmf = (Double) limits.get(i);
			}

			// The limit is dmf / 90 × rounded resolution. For example, resolution 2.34 rounds to
			// 23, that is 2.3, so dmf 180 gives 180 / 90 × 2.3 = 4.6.
			double limit = (dmf.doubleValue() / 90.0)
				* ((double)roundedResMillis / 10.0);

			values.add(new Double(limit));
		}

		encoded = modulator.unsupportedSeries(names, indices, values, 32767.0);
		return encoded;
	}

	/**
	 * Decoupler variant of computePatternValue: it registers with addPulseSeries and encodes with
	 * makeShape.
	 */
	public		ScaledIntArray		computeDecPatternValue		(WaveformBase wfg, double limit) throws ShapeDecoupleException
	{
		String	name;
		ScaledIntArray	encoded;
		int		index;

		name = wfg.getName();
		index = modulator.getPulseIndex (name);
		if (index < 0)
		{
			index = modulator.addPulseSeries (name, wfg.getLength(), wfg.getColumn0(), wfg.getColumn1(), wfg.getColumn2(), wfg.getColumn3());
		}

		if (index >= 0)
		{
			encoded = modulator.makeShape (name, index, limit, 32767.0);
		}
		else encoded = null;
		return (encoded);
	}

	/**
	 * Decoupler variant of computePatternValues with the same all-or-nothing rule, using
	 * addPulseSeries and makeShapeSeries.
	 */
	public		ScaledIntArray		computeDecPatternValues		(Vector wfgs, Vector limits) throws ShapeDecoupleException
	{
		String	name;
		ScaledIntArray	encoded;
		int		index;
		WaveformBase	wfg;

		Vector	indices = new Vector (wfgs.size());
		Vector	names = new Vector (wfgs.size());

		for (int i = 0; i < wfgs.size(); i++)
		{
			wfg = (WaveformBase) wfgs.elementAt (i);
			name = wfg.getName();
			index = modulator.getPulseIndex (name);
			if (index < 0)
			{
				index = modulator.addPulseSeries (name, wfg.getLength(), wfg.getColumn0(), wfg.getColumn1(), wfg.getColumn2(), wfg.getColumn3());
			}

			if (index < 0)
			{
				Logger.log (1, "Could not create pattern: " + name);
				return (null);
			}
			indices.addElement (new Integer (index));
			names.addElement (name);
		}

		encoded = modulator.makeShapeSeries (names, indices, limits, 32767.0);
		return (encoded);
	}

	/**
	 * The order depends on startFlag: at start the modulator program comes before the transmitter
	 * mode command, and at stop it comes after. With no program, the mode command is returned
	 * alone.
	 */
	public		CmdStream			buildModulatedInstruction		(boolean startFlag)
	{
		CmdStream modCmd = null;
		CmdStream modeCmd = xmtr.buildModeOffCommand(startFlag);
		CmdStream instruction = buildXmtrInstruction (startFlag);
		if (startFlag)
		{
			modCmd = (instruction != null) ? instruction.append2 (modeCmd) : modeCmd;
		}
		else
		{
			modCmd = (instruction != null) ? modeCmd.append2 (instruction) : modeCmd;
		}
		return (modCmd);
	}

	/**
	 * Returns null when the modulator has no program. For a setup scan, the modulator's maximum
	 * value is encoded as a timer delay and stored in the runtime variable wfggatedelay_<rfIndex>,
	 * and an enable command pointing at that variable is appended.
	 */
	public		CmdStream			buildXmtrInstruction			(boolean setupScan)
	{
		CmdStream cmd = modulator.buildProgram (setupScan);
		if (cmd == null)
		{
			return (null);
		}
		if (setupScan)
		{
			Double delValue = modulator.getMaxValue();
			ScaledIntArray delay = wfgDelayCntrl.encodeTimer (delValue.doubleValue());
			RuntimeVariable rtVar = device.symbolTable.declare ("wfggatedelay_" + rfIndex, delay);
			return (cmd.append2 (wfgDelayCntrl.enableCommand (rtVar.getOffset())));
		}
		else
		{
			return (cmd);
		}
	}

	/**
	 * Applies the same delay handling as the setup-scan path of buildXmtrInstruction, but to the
	 * modulator's finishing stream and on every call. It declares the same wfggatedelay_ variable
	 * name.
	 */
	public		CmdStream			buildModeOffCommand				(boolean startFlag)
	{
		CmdStream cmd = modulator.finish (startFlag);
		if (cmd == null)
		{
			return (null);
		}
		Double delValue = modulator.getMaxValue();
		ScaledIntArray delay = wfgDelayCntrl.encodeTimer (delValue.doubleValue());
		RuntimeVariable rtVar = device.symbolTable.declare ("wfggatedelay_" + rfIndex, delay);
		return (cmd.append2 (wfgDelayCntrl.enableCommand (rtVar.getOffset())));
	}

	public		void	emitShapeDec (int rtValPtr, int timeSlice)
	{
		CmdStream cmd = modulator.buildPulse (rtValPtr, timeSlice);
		((CommandEmitter)device).codeGenerator.emit ("shapedec_" + rfIndex, cmd);
	}

	/**
	 * The indexed variants declare a size-1 runtime variable, and the modulator builds that
	 * variable's offset into the stream.
	 */
	public		void	emitShapeDecIndexed (int rtValPtr, int timeSlice, int[] rtIndices)
	{
		RuntimeVariable rtVar = device.symbolTable.declare ("shapedec_" + rfIndex, 1);
		CmdStream cmd = modulator.buildPulse (rtValPtr, timeSlice, rtIndices, rtVar.getOffset());
		((CommandEmitter)device).codeGenerator.emit ("shapedec_" + rfIndex, cmd);
	}

	/**
	 * Unlike emitShapeDec, a null program is skipped rather than emitted.
	 */
	public		void	emitShapePulse (int rtValPtr, int timeSlice)
	{
		CmdStream cmd = modulator.createPulseProgram (rtValPtr, timeSlice);
		if (cmd != null)
		{
			((CommandEmitter)device).codeGenerator.emit ("shapepulse_" + rfIndex, cmd);
		}
	}

	public		void	emitShapePulseIndexed (int rtValPtr, int timeSlice, int[] rtIndices)
	{
		RuntimeVariable rtVar = device.symbolTable.declare ("shapepulse_" + rfIndex, 1);
		CmdStream cmd = modulator.createPulseProgram (rtValPtr, timeSlice, rtIndices, rtVar.getOffset());
		if (cmd != null)
		{
			((CommandEmitter)device).codeGenerator.emit (rtVar.getName(), cmd);
		}
	}

	public		void	emitTableShapeDec (int rtTableRefNum, int[] rtIndices, int timeSlice)
	{
		RuntimeVariable rtVar = device.symbolTable.declare ("tblshapedec_" + rfIndex, 1);
		CmdStream cmd = modulator.buildTablePulse (rtTableRefNum, rtIndices, rtVar.getOffset(), timeSlice);
		((CommandEmitter)device).codeGenerator.emit (rtVar.getName(), cmd);
	}

	/**
	 * Declares two variables, rtampaddr<rfIndex> passed with the amplitude table and
	 * shapedec_<rfIndex> for the pulse. The stream is emitted under the pulse variable's name.
	 */
	public		void	emitRampShapeDec (int rtTableRefNum, int[] rtIndices, int ampTableRefNum, int[] ampRtIndices)
	{
		RuntimeVariable rtVar = device.symbolTable.declare ("rtampaddr" + rfIndex, 1);
		RuntimeVariable pulseVar = device.symbolTable.declare ("shapedec_" + rfIndex, 1);
		CmdStream cmd = modulator.buildTablePulse (rtTableRefNum, rtIndices, pulseVar.getOffset(), ampTableRefNum, ampRtIndices, rtVar.getOffset());
		((CommandEmitter)device).codeGenerator.emit (pulseVar.getName(), cmd);
	}

	public		void	emitTableShapePulse (int rtTableRefNum, int[] rtIndices, int timeSlice)
	{
		RuntimeVariable rtVar = device.symbolTable.declare ("tblshapepulse_" + rfIndex, 1);
		CmdStream cmd = modulator.createTablePulseProgram (rtTableRefNum, rtIndices, rtVar.getOffset(), timeSlice);
		if (cmd != null)
		{
			((CommandEmitter)device).codeGenerator.emit (rtVar.getName(), cmd);
		}
	}

	/**
	 * Pulse counterpart of emitRampShapeDec, except that null programs are skipped.
	 */
	public		void	emitRampShapePulse (int rtTableRefNum, int[] rtIndices, int ampTableRefNum, int[] ampRtIndices)
	{
		RuntimeVariable rtVar = device.symbolTable.declare ("rtampaddr" + rfIndex, 1);
		RuntimeVariable pulseVar = device.symbolTable.declare ("shapepulse_" + rfIndex, 1);
		CmdStream cmd = modulator.createTablePulseProgram (rtTableRefNum, rtIndices, pulseVar.getOffset(), ampTableRefNum, ampRtIndices, rtVar.getOffset());
		if (cmd != null)
		{
			((CommandEmitter)device).codeGenerator.emit (pulseVar.getName(), cmd);
		}
	}

	/**
	 * Adds the conditional that guards the gate. A RuntimeVariable value gives a plain addIf on
	 * its offset. Any other value is cast to RtTable and tested through the slot indices of the
	 * sequence's flag variables.
	 */
	private		void	emitDecGateRef (Object userValue, DecouplerModulation dmod)
	{
		if (userValue instanceof RuntimeVariable)
		{
			int offset = ((RuntimeVariable)userValue).getOffset();
			((CommandEmitter)device).codeGenerator.addIf (offset);
		}
		else
		{
			String name;
			StringBuffer str = new StringBuffer (30);
			int tableRefNum = ((RtTable)userValue).getRefNumber();
			Vector names = dmod.getFlagVector();
			int[] indices = device.toSlotArray (names);
			str.append ("decGateRef_");
			str.append (tableRefNum);
			name = str.toString();
			// The decGateRef_<ref> variable is declared only once per table reference number, so
			// repeated gates on the same table share it.
			int var = device.symbolTable.indexOf (name);
			if (var < 0)
			{
				var = device.symbolTable.declare (name, 1).getOffset();
			}
			((CommandEmitter)device).codeGenerator.addIfWithOperands (tableRefNum, indices, var);
		}
	}

	/**
	 * Nothing is emitted when there is no modulator or when it has no program.
	 */
	public		void	resetWfg	()
	{
		if (modulator != null)
		{
			CmdStream wfgCmd = modulator.getProgram();
			if (wfgCmd != null)
			{			
				((CommandEmitter)device).codeGenerator.emit ("wfgreset_" + rfIndex, wfgCmd);
			}
		}
	}

	public		void	writeState			(final DataOutputStream stream) throws IOException
	{
		if (modulator != null)
		{
			modulator.writeState (stream);
		}
	}

	public		void	resetState			()
	{
		if (modulator != null)
		{
			modulator.resetCache();
		}
	}

	/**
	 * Returns false without a modulator; otherwise returns whether the modulator supports pulses.
	 * This decides whether emitGateInstructions adds the nested decoupler block.
	 */
	public		boolean	isSubstituted		()
	{
		if (modulator != null)
		{
			return (modulator.supportsPulses());
		}
		else
		{
			return (false);
		}
	}

	public		void		setParams		(int rtTableRefNum, int[] rtIndices)
	{
	}

	public		void	setPulseSeq			(DecouplerModulation dmod)
	{
		pulseSeq = dmod;
	}

	public		Object		getAltModeValue		(Boolean hard)
	{
		return (modulator.getResult (hard));
	}

	public		Object		getModeValue		(Boolean hard)
	{
		return (modulator.zeroValueFor (hard));
	}

	public		Double			getMainFrequency	()
	{
		return (highValue);
	}

	public		Double		getPhase	()
	{
		return (modulator.getMinValue());
	}

	public		Double		getToleranceHigh	()
	{
		return (null);
	}

	public		Double		getToleranceMid	()
	{
		return (modulator.getMaxValue());
	}

	public		Double		getToleranceLow		()
	{
		return (modulator.getZeroValue());
	}

	public		Double		getEndValue		()
	{
		return (modulator.getTolerance());
	}

	public		Double		getMinValue				()
	{
		double value = xmtr.getTolC() + xmtr.getRatioHigh();
		return (new Double (value));
	}

	public		Double		getMaxValue				()
	{
		double value = xmtr.getTolB() + xmtr.getRatioMid();
		return (new Double (value));
	}

	/**
	 * Returns highValue when useAltValue is set; otherwise returns startValue, which is 0 when
	 * there is no modulator.
	 */
	public		Double			currentValue		()
	{
		return (useAltValue ? highValue : startValue);
	}

	/**
	 * With useAltValue set, limits come from the owner's parent block instead of this object.
	 */
	public		ControlLimits		selectTarget	(final TransmitterChannel owner)
	{
		return (useAltValue ? owner.getParentBlock() : this);
	}

	public		RfWfgValue			getDfCntrl 		()
	{
		return (dfCntrl);
	}

	public		void		setChannel		(int rtValPtr)
	{
	}

	/**
	 * For a DecFile, the amplitude for rlBase is multiplied by the waveform length here. For other
	 * waveforms, the length is passed to the modulator to scale.
	 */
	public		double		computeScaledValue			(WaveformBase waveform, double rlBase)
	{
		if (waveform instanceof DecFile)
		{
			return (modulator.toAmplitude (rlBase) * waveform.getLength());
		}
		else return (modulator.toScaledAmplitude (rlBase, waveform.getLength()));
	}

	public		DecModFreqControl	getDecModCntrl ()
	{
		return (decModCntrl);
	}

	public		TransmitterControl	getXmtr ()
	{
		return (xmtr);
	}

	/**
	 * Concatenates the frequency command for dmmIndex with the status command for dmfIndex and
	 * emits them as one stream.
	 */
	public		void		buildDmmDmfInstruction	(int dmmIndex, int dmfIndex)
	{
		CmdStream status = xmtr.buildFreqCommand (dmmIndex).append2 (xmtr.buildStatusCommand(dmfIndex));
		((CommandEmitter)device).codeGenerator.emit ("xmtr_dmm_dmf_" + rfIndex, status);
	}

	public		void		buildDecModInstruction	(int dmmArrayIndex, int dmfArrayIndex, int[] rtIndices)
	{
		// The names dmm and dmf carry no rfIndex, so every instance declares the same two names.
		// The stream reads the dmm array and writes the dmf array at rtIndices.
		RuntimeVariable dmmVar = device.symbolTable.declare ("dmm", 1);
		RuntimeVariable dmfVar = device.symbolTable.declare ("dmf", 1);
		CmdStream status = xmtr.buildReadArrayCommand (dmmArrayIndex, rtIndices, dmmVar.getOffset()).append2(xmtr.buildWriteArrayCommand(dmfArrayIndex, rtIndices, dmfVar.getOffset()));
		((CommandEmitter)device).codeGenerator.emit ("xmtrdecmodmode_" + rfIndex, status);
	}

	public		CmdStream			buildModeCommand			(boolean start)
	{
		return (null);
	}

	public	static		Class		consoleErrorClass;

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError. consoleErrorClass above caches the
	 * result for setParam and applyParams.
	 */
	public static		Class		classForName (String args)
	{
		Class classDescription = null;
		try
		{
			classDescription = Class.forName (args);
		}
		catch (ClassNotFoundException exc)
		{
			throw new NoClassDefFoundError (exc.getMessage());
		}
		return (classDescription);
	}

	/**
	 * Only logs a STRINGMSG error; nothing is emitted.
	 */
	public		void	setParam		(int rtValPtr, Object arg)
	{
		Object args[] = new Object[2];
		args[0] = "XmtrModulator: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.";
		args[1] = new Date();
		MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "STRINGMSG", args));
	}

	public		void	applyParams		(int rtTableRefNum, int[] rtIndices, Object arg)
	{
		Object args[] = new Object[2];
		args[0] = "XmtrModulator: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.";
		args[1] = new Date();
		MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "STRINGMSG", args));
	}

	/**
	 * Looks label up as a plain waveform first, then as an RF waveform on DecFormatException.
	 * Returns null when both lookups fail.
	 */
	public	WaveformBase	findPattern				(String label)
	{
		WaveformManager manager;
		WaveformBase wfg;

		try {
			manager = ((CommandEmitter)device).context;
			wfg = WaveformManager.getWaveform (label);
		}
		catch (DecFormatException exc)
		{
			try {
				manager = ((CommandEmitter)device).context;
				wfg = WaveformManager.getRfWaveform (label);
			}
			catch (DecFormatException exc2)
			{
				wfg = null;
			}
		}
		return (wfg);
	}

	/**
	 * The labels are RFgate_<rfIndex> for the RF gate and DecGate_<rfIndex> for the decoupler
	 * instruction.
	 */
	public	boolean			emitGateInstructions	(boolean setupScan)
	{
		StringBuffer	label = new StringBuffer (20);
		StringBuffer	decLabel = new StringBuffer (20);
		CmdStream		rfCmdStream;

		label.append ("RFgate_");
		label.append (rfIndex);
		String rfLabel = label.toString();
		decLabel.append ("DecGate_");
		decLabel.append (rfIndex);
		/* If there's no shape-pulse sequence, emit the rf instruction directly
		*  to the current code file 
		*/
		if (pulseSeq == null)
		{
			// Without a pulse sequence, the RF gate is emitted as is, with no conditional or
			// blocks. The method then returns before reaching the endBlock calls below.
			rfCmdStream = xmtr.buildModeCommand (setupScan);
			((CommandEmitter)device).codeGenerator.emit (rfLabel, rfCmdStream);
			return (true);
		}
		/* else branch out to a table for the decoupler instruction */
		emitDecGateRef ((pulseSeq.getUserValue()), pulseSeq);

		/* RFgate */
		rfCmdStream = xmtr.buildModeCommand (setupScan);
		((CommandEmitter)device).codeGenerator.emit (rfLabel, rfCmdStream);

		/* If there's a substituted decoupler, emit the decoupler instruction 
		*  in a nested block
		*/
		if (isSubstituted())
		{
			((CommandEmitter)device).codeGenerator.beginBlock();
			// The decoupler instruction sits inside its own beginBlock and endBlock pair. The
			// outer endBlock after it is reached only on this path, after emitDecGateRef has added
			// the conditional.
			String dLabel = decLabel.toString();
			CmdStream decCmdStream = buildModulatedInstruction (setupScan);
			((CommandEmitter)device).codeGenerator.emit (dLabel, decCmdStream);
			((CommandEmitter)device).codeGenerator.endBlock();
		}
		((CommandEmitter)device).codeGenerator.endBlock();
		return (true);
	}

}
