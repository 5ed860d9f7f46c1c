package unnamed;

import java.util.Vector;

/**
 * A variable temperature (VT) controller: it encodes temperatures and its settings, and builds
 * the commands that set the temperature and wait for it.
 */
public abstract class AbstractVtControl {

    public abstract Double getMinValue();

    public abstract Double getMaxValue();

    public abstract ScaledIntArray fromVector(Vector values);

    public abstract ScaledIntArray fromObject(Object value);

    public abstract ConfigBlock buildVtcSetting(Object vtc);

    public abstract ConfigBlock buildTinSetting(Object tin);

    public abstract String getPid();

    public abstract ScaledIntArray buildPidSetting();

    public abstract CmdStream buildSetIndexInstruction(int pid, int temp, int vtc, int tin);

    public abstract CmdStream buildTableLoadInstruction(int pid, int table, int[] indices,
                                                        int readout, int vtc, int tin);

    public abstract CmdStream tempWaitCommands(int temp, int tin);

    public abstract CmdStream tempWaitTableCommands(int table, int[] indices, int readout, int tin);
}
