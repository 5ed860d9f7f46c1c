package unnamed;

/**
 * Sets the number of points the receiver collects. The points are encoded by the receiver's
 * DTM point control and loaded from a table: an arrayed np from its own table by its index
 * variables, a single np from a one-entry table through the "zero" variable.
 */
public class NumPointsDelay extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Double delay;

    public NumPointsDelay(PulseSequenceConsole c)
    {
        context = c;

        RcvrChannel           rcvr  = (RcvrChannel) context.getScanControl(0);

        delay = rcvr.getMinFreq();
        context.defineVariable("NUMPOINTS_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        RcvrChannel           rcvr    = (RcvrChannel) owner;
        SeqVariable           np      = (SeqVariable) args;
        AbstractParamHandler  encoder = rcvr.getAdcCtl();
        int                   tableRef;
        int[]                 indices;

        if (np.getValueCount() > 1)
        {
            RtTable           table = encoder.sendCommand(encoder.fromVector(np.getValues()),
                                                          RtVarUpdater.toIntArray(np.getDimensions()),
                                                          RtVarUpdater.toIntArray(np.getSteps()));

            tableRef = table.getRefNumber();
            indices = context.toIndexArray(np.getChildren());
        }
        else
        {
            RtTable           table = context.tableManager.createTable(encoder.fromObject(np.getValue(0)), 1);

            tableRef = table.getRefNumber();
            indices = context.toIndexArray(null);
        }

        CmdStream             cmd = rcvr.buildNumPointsCmd(tableRef, indices);

        context.codeGenerator.emit("rcvr_" + rcvr.getChannelIndex() + "_numpoints", cmd);
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
