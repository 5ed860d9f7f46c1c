/*
 * Declares what a console object offers: start, reset, close and a running flag; a settable time,
 * payload, result, experiment and output writer; channel access by index; lookup of a
 * ConsoleInterface2 by name; an attribute table; and writing to a DataOutputStream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public interface ConsoleInterface
{
    public boolean isRunning();
    public void setListener(WaveformManager x);
    public void writeTo(DataOutputStream o) throws java.io.IOException;
    public void setResult(Object x);
    public void start();
    public void reset();
    public void close();
    public long getTime();
    public AmpChannel getChannel(int x);
    public void setPayload(Object x);
    public Object getPayload();
    public void setTime(long x);
    public ConsoleInterface2 lookupInterface(String x);
    public void setExperiment(Experiment x);
    public Experiment getExperiment();
    public Hashtable getAttributes();
    public MessageWriter getOutput();
    public void setOutput(MessageWriter x);
};
