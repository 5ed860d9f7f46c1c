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
 * location for error reports). <code>Experiment</code> is the same class under the name the
 * builders, elements and console use; the start creates one Experiment and every request step
 * gets it.
 */
public class SourceLocator {

    public Variables variables;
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

    public SourceLocator(String qname, MessageWriter writer) {
        queueName = qname;
        messageWriter = writer;
        variables = new Variables();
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
        console.setListener((Experiment) this);
        console.setMessageWriter(messageWriter);
        factory.setConsoleInterface(console);
        channelMap = new ChannelMap();
        new SpecialMethods((Experiment) this);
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

    public Variables getVariables() {
        return variables;
    }

    public ParamStore getParamStore() {
        return variables;
    }

    public PulseSequenceConsole getConsole() {
        return console;
    }

    // The element being built or processed, under the names its setters use.

    public void addElement(SequenceElement element) {
        current = element;
    }

    public void register(SequenceElement element) {
        current = element;
    }

    public void enterElement(SequenceElement element) {
        current = element;
    }

    public void setPayload(Object element) {
        current = element;
    }

    // The same element under the names its readers use, for error locations.

    public Object getCurrentElement() {
        return current;
    }

    public Object getPayload() {
        return current;
    }

    public Object getSource() {
        return current;
    }

    public Object getLocation() {
        return current;
    }
}
