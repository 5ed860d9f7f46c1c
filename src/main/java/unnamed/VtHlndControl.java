package unnamed;

import java.util.Vector;

/**
 * The VT controller board. Temperatures are encoded in tenths of a degree. The interlock setting
 * is "n" (off), "y" (on) or anything else (warn only). The set and wait commands take the offsets
 * of the runtime variables holding the values; a temperature from a table is first read into a
 * readout variable.
 */
public class VtHlndControl extends AbstractVtControl {

    public static int instanceCount = 0;
    public String name;
    public String pidName;
    public CommandEmitter device;
    private int instanceNumber;

    /** time the controller takes to accept a setting */
    public static final Double vtDelay = new Double(1.0e-6);

    public VtHlndControl(CommandEmitter d) {
        device = d;
        instanceCount++;
        instanceNumber = instanceCount;
        name = new String("VtHlndCntrl_" + instanceCount);
        pidName = new String("vtpid" + instanceCount);
    }

    public Double getMinValue() {
        return (new Double(0.0));
    }

    public Double getMaxValue() {
        return (vtDelay);
    }

    public int encodeValue(Object value) {
        return ((int) Math.round(((Double) value).doubleValue() * 10.0));
    }

    public ScaledIntArray fromVector(Vector values) {
        ScaledIntArray temps = new ScaledIntArray("temp", values.size(), 1);
        for (int i = 0; i < values.size(); i++)
            temps.addValue(encodeValue(values.elementAt(i)));
        return (temps);
    }

    public ScaledIntArray fromObject(Object value) {
        ScaledIntArray temp = new ScaledIntArray("temp", 1, 1);
        temp.addValue(encodeValue(value));
        return (temp);
    }

    public ConfigBlock buildVtcSetting(Object vtc) {
        ConfigBlock setting = new ConfigBlock("vtc", 1, 1);
        setting.addValue(encodeValue(vtc));
        return (setting);
    }

    public ConfigBlock buildTinSetting(Object tin) {
        ConfigBlock setting = new ConfigBlock("tin", 1, 1);
        int value;
        if (((String) tin).equalsIgnoreCase("n"))
            value = 0;
        else if (((String) tin).equalsIgnoreCase("y"))
            value = 15;
        else
            value = 14;
        setting.addValue(value);
        return (setting);
    }

    public String getPid() {
        return (pidName);
    }

    public ScaledIntArray buildPidSetting() {
        ScaledIntArray setting = new ScaledIntArray(pidName, 1, 1);
        setting.addValue(instanceNumber);
        return (setting);
    }

    /**
     * SETVT, count 4, pid, temperature, vtc, tin.
     */
    public CmdStream buildSetIndexInstruction(int pid, int temp, int vtc, int tin) {
        CmdStream cmd = new CmdStream(6);
        cmd.addCmd(440);
        cmd.addCmd(4);
        cmd.addCmd(pid);
        cmd.addCmd(temp);
        cmd.addCmd(vtc);
        cmd.addCmd(tin);
        return (cmd);
    }

    /**
     * Reads the temperature from the table into readout, then sets it.
     */
    public CmdStream buildTableLoadInstruction(int pid, int table, int[] indices,
                                               int readout, int vtc, int tin) {
        return (tableRead(table, indices, readout).append2(
                    buildSetIndexInstruction(pid, readout, vtc, tin)));
    }

    /**
     * WAITVT, count 2, temperature, tin.
     */
    public CmdStream tempWaitCommands(int temp, int tin) {
        CmdStream cmd = new CmdStream(4);
        cmd.addCmd(441);
        cmd.addCmd(2);
        cmd.addCmd(temp);
        cmd.addCmd(tin);
        return (cmd);
    }

    public CmdStream tempWaitTableCommands(int table, int[] indices, int readout, int tin) {
        return (tableRead(table, indices, readout).append2(tempWaitCommands(readout, tin)));
    }

    /**
     * Table read: 22, count, table, index count, indices, destination.
     */
    public CmdStream tableRead(int table, int[] indices, int readout) {
        int length = indices.length;
        CmdStream cmd = new CmdStream(5 + length);
        cmd.addCmd(22);
        cmd.addCmd(3 + length);
        cmd.addCmd(table);
        cmd.addCmd(length);
        for (int i = 0; i < length; i++)
            cmd.addCmd(indices[i]);
        cmd.addCmd(readout);
        return (cmd);
    }
}
