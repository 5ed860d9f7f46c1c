package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import belvitor.PhaseTableMngr;
import belvitor.SequenceElement;

import util.SpecialMethods;

/**
 * The shared context of the server: the parameter table, the observer that records changed
 * parameters, the element factory with its phase-table manager, the channel to the host, the
 * console and the channel map, the queue name, and the element being built or processed (the
 * location for error reports). The start creates one Experiment and every request step gets
 * it.
 */
public class Experiment {

    public ParamStore variables;
    public ParmUpdateObserver observer;
    public SequenceElementFactory factory;
    public PhaseTableMngr phaseTableManager;
    public MessageWriter messageWriter;
    public PulseSequenceConsole console = null;
    public ChannelMap channelMap = null;
    public WaveformManager waveformManager = null;
    public String queueName;
    /** The path, without extension, of the codes last written for the queue. */
    public String jobFile = null;
    /** The element being built or processed; null outside a run. */
    public Object current = null;

    public Experiment(String qname, MessageWriter writer) {
        queueName = qname;
        messageWriter = writer;
        variables = new ParamStore();
        observer = new ParmUpdateObserver();
        observer.setRegistry(new Hashtable());
        factory = new SequenceElementFactory(0);
        phaseTableManager = new PhaseTableMngr();
        factory.setPhaseTableManager(phaseTableManager);
        factory.setContext(variables);
    }

    /**
     * Builds the console from the configuration parameters loaded so far, and hands it to the
     * factory, the waveform manager and the user functions.
     */
    public void buildConsole() throws IOException {
        console = new PulseSequenceConsole(variables);
        console.setListener(this);
        console.setMessageWriter(messageWriter);
        factory.setConsoleInterface(console);
        channelMap = new ChannelMap();
        new SpecialMethods(this);
    }

    /**
     * A fresh waveform manager for a run (its constructor clears the shape caches): the user's
     * shape library is read first, then the system one.
     */
    public void resetWaveforms() {
        waveformManager = new WaveformManager(getString("systemdir", "/vnmr") + "/shapelib",
                                              getString("userdir", getString("systemdir", "/vnmr"))
                                              + "/shapelib");
        WaveformManager.setWriter(console);
        console.setWaveformManager(waveformManager);
    }

    /** The first value of a string parameter, or def when there is none. */
    public String getString(String name, String def) {
        Object v = variables.get(name);
        if (v instanceof StringVariable && ((StringVariable) v).getValueCount() > 0)
            return ((StringVariable) v).stringValueAt(0);
        return def;
    }

    public ParamStore getVariables() {
        return variables;
    }

    public PulseSequenceConsole getConsole() {
        return console;
    }

    /** Records the element being built or processed, the location for error reports. */
    public void addElement(Object element) {
        current = element;
    }

    public Object getPayload() {
        return current;
    }
}
