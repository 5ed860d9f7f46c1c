package unnamed;

/**
 * A sample changer. The console asks it for the encoded sample location and for the commands
 * that get or load a sample; a changer model supplies the settings and branch instructions they
 * are built from.
 */
public abstract class AbstractZymarkControl {

    public abstract ScaledIntArray buildLocationSetting(Object location);

    public abstract ScaledIntArray buildNullSetting(Object trayIndexArg,
                                                    Object rackIndexArg,
                                                    Object slotIndexArg);

    public abstract CmdStream buildBranchInstruction(int address);

    public abstract CmdStream buildBranchDefault(int address);

    public abstract CmdStream buildBranchInstructionWith(int address, String clrcThrdFlag, String nowaitFlag);

    /**
     * The sample location from its position in the rack, the zone and the rack.
     */
    public ScaledIntArray encodeLocation(Object location, Object zone, Object rack) {
        return (buildNullSetting(location, rack, zone));
    }
}
