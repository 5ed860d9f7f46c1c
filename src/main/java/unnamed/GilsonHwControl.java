/*
 * Builds fixed-layout command streams and packed location values for one hardware channel, with a
 * per-instance name taken from a shared counter. Both branch builders embed the instance's state
 * field, and buildBranchDefault also embeds the class-wide modeFlag.
 */
package unnamed;

public class GilsonHwControl extends AbstractZymarkControl implements AmpHardware
{
	/**
	 * This is set from instanceCount before the constructor body increments it, so the first
	 * instance gets index 0 and the name Gilson_HWCntrl_0.
	 */
	public			int		instanceIndex = instanceCount;
	public			int		channel;
	public			String	name;
	public			int		state;
	
	public		static	int		instanceCount = 0;
	public		static	int		modeFlag = 1;

    public		GilsonHwControl		(int chan)
	{
		name = new String ("Gilson_HWCntrl_" + instanceIndex);
		channel = chan;
		state = 0;
		instanceCount++;
	}

    public		ScaledIntArray		buildLocationSetting			(Object location)
	{
		return (null);
	}

    public		ScaledIntArray		buildNullSetting				(Object trayIndexArg,
																	 Object rackIndexArg,
																	 Object slotIndexArg)
	{
		double	trayIndex = ((Double) trayIndexArg).doubleValue();
		double	rackIndex = ((Double) rackIndexArg).doubleValue();
		double	slotIndex = ((Double) slotIndexArg).doubleValue();
		ScaledIntArray returnVal = new ScaledIntArray ("loc", 1, 1);
		// Packs the rounded indices into one int as tray + rack×10000 + slot×1000000, so tray 3,
		// rack 2 and slot 5 give 5020003.
		int locValue = (int) Math.round (trayIndex) +
					   ((int) Math.round (rackIndex)) * 10000 +
					   ((int) Math.round (slotIndex)) * 1000000;
		returnVal.addValue (locValue);
		return (returnVal);
	}

    public		CmdStream			buildBranchInstruction			(int address)
	{
		// The stream layout is opcode 96, operand count 3, then the address, flag 1 and state, and
		// capacity 5 matches those five words.
		CmdStream	cmd = new CmdStream (5);
		cmd.addCmd (96);
		cmd.addCmd (3);					/* Operand count */
		cmd.addCmd (address);
		cmd.addCmd (1);					/* Flag */
		cmd.addCmd (state);				/* Current state */
		return (cmd);
	}

    public		CmdStream			buildBranchDefault				(int address)
	{
		// Same layout as buildBranchInstruction with opcode 95, but six words with operand count
		// 4, because modeFlag sits between the flag and state.
		CmdStream cmd = new CmdStream (6);
		cmd.addCmd (95);
		cmd.addCmd (4);					/* Operand count */
		cmd.addCmd (address);
		cmd.addCmd (1);					/* Flag */
		cmd.addCmd (modeFlag);
		cmd.addCmd (state);				/* Current state */
		return (cmd);
	}

    public		CmdStream			buildBranchInstructionWith		(int address, String clrcThrdFlag, String nowaitFlag)
	{
		return (null);
	}

}
