package unnamed;

import java.util.Vector;

/**
 * Data-acquisition (stm) module of a receiver. It holds the receiver's sweep-width limit, encodes
 * the stm table stored under its pid name and the receiver phase words, and builds the stm
 * instruction.
 */
public class StmControl {

    /** instance counter */
    public static int instanceCount = 0;

    /** instance 0..n */
    public int instanceIndex;

    public String hwCntrlName;

    /** local pid label */
    public final String pidLabel = "stmpid";

    /** local pid name */
    public String pidName;

    /** names of the words declared for this module */
    public String[] pidNames = new String[1];

    /** widths at which the names are declared */
    public int[] indices = { 2 };

    /** largest sweep width this module takes */
    public double swLimit;

    /** sweep width last fed to this module */
    public double feedback;

    /** true while this module carries the data path */
    public boolean stmFlag;

    public StmControl(double limit) {
        instanceIndex = instanceCount;
        instanceCount++;
        hwCntrlName = new String( "STM_HWCntrl_" + instanceCount );
        pidName = new String( pidLabel + instanceCount );
        pidNames[0] = pidName;
        swLimit = limit;
        feedback = 0.0;
        stmFlag = false;
    }

    public String getPidName() { return pidName; }

    public String[] getPidNames() { return pidNames; }

    public int[] getIndices() { return indices; }

    public double getLimit() { return swLimit; }

    public void setFeedback(double sw) { feedback = sw; }

    /** true when the sweep width last fed is above this module's limit */
    public boolean isOverLimit() { return feedback > swLimit; }

    public void setStmFlag(boolean flag) { stmFlag = flag; }

    /**
     * The stm table: word 0 selects this module, word 1 carries the active flag (bit 0) and quad
     * sampling (bit 1).
     */
    public ScaledIntArray buildStmTable(boolean quadSampling) {
        ScaledIntArray a = new ScaledIntArray(pidName, 2, 2);
        int control = 0;
        if (stmFlag) control |= 0x1;
        if (quadSampling) control |= 0x2;
        a.addValue( (0xF & instanceIndex) << 24 );
        a.addValue( control );
        return (a);
    }

    /**
     * INITSTM, count 5, dp, npnf, nfidbuf, the receiver carrying the data (0 or 1), activercvrs.
     */
    public CmdStream buildStmInstruction(int dpIndex, int npnfIndex, int nfidbufIndex,
                                         int multcpltIndex, int activercvrsIndex) {
        CmdStream cmd = new CmdStream(7);
        cmd.addCmd(0x5a);
        cmd.addCmd(5);
        cmd.addCmd(dpIndex);
        cmd.addCmd(npnfIndex);
        cmd.addCmd(nfidbufIndex);
        cmd.addCmd(multcpltIndex);
        cmd.addCmd(activercvrsIndex);
        return (cmd);
    }

    /** phase in quadrature steps 0..3 */
    public int encodePhase(double phase) {
        int quad = ((int) Math.round(phase)) % 4;
        if (quad < 0) quad += 4;
        return quad;
    }

    public ScaledIntArray buildRcvrPhaseTable(Vector phases) {
        ScaledIntArray a = new ScaledIntArray("rcvrphase", phases.size(), 1);
        for (int i = 0; i < phases.size(); i++)
            a.addValue( encodePhase( ((Number) phases.elementAt(i)).doubleValue() ) );
        return (a);
    }

    public ScaledIntArray buildRcvrPhaseSetting(double phase) {
        ScaledIntArray a = new ScaledIntArray("rcvrphase", 1, 1);
        a.addValue( encodePhase(phase) );
        return (a);
    }

    public Double getZero() { return new Double(0.0); }

    /** time the phase word takes to settle */
    public Double getTolerance() { return new Double(.0000005); }
}
