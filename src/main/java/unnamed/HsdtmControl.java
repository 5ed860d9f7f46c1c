package unnamed;

/**
 * The fast (high speed) data-acquisition module. It takes over from the first receiver's stm
 * module when the sweep width is above that module's limit.
 */
public class HsdtmControl extends StmControl {

    public HsdtmControl(double limit) {
        super(limit);
        hwCntrlName = new String( "HSDTM_HWCntrl_" + instanceCount );
    }

    /** overload on: the two counters, the stm table and activercvrs */
    public CmdStream buildHsdtmLoadInstruction(int value1, int value2,
                                               int addrIndex, int actIndex) {
        CmdStream cmd = new CmdStream(6);
        cmd.addCmd(0x2d);
        cmd.addCmd(4);
        cmd.addCmd(value1);
        cmd.addCmd(value2);
        cmd.addCmd(addrIndex);
        cmd.addCmd(actIndex);
        return (cmd);
    }

    /** overload off: the stm table and activercvrs */
    public CmdStream buildHsdtmSetting(int addrIndex, int actIndex) {
        CmdStream cmd = new CmdStream(4);
        cmd.addCmd(0x2e);
        cmd.addCmd(2);
        cmd.addCmd(addrIndex);
        cmd.addCmd(actIndex);
        return (cmd);
    }

    public Double getHsdtmTolerance() { return new Double(.00000025); }
}
