package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Builds the device objects of the console from the configuration parameters in the parameter
 * table, in the order PulseSequenceConsole.initialize asks for them. Each parameter is read in
 * its plainest form (a number or a string); when it is missing the default below is used.
 * <ul>
 * <li><code>numrfch</code>: number of transmitter channels (2)</li>
 * <li><code>h1freq</code>: proton frequency, MHz, the top of each transmitter's frequency span
 *     (500)</li>
 * <li><code>ptsval</code>: frequency synthesizer of each transmitter, by its top frequency in MHz
 *     (620)</li>
 * <li><code>numrcvrs</code>: number of receivers (1)</li>
 * <li><code>amptype</code>: one letter per amplifier ("cc"); its count is the number of
 *     amplifiers, 'n' builds none, 'l' a low band amplifier, 'd' a dual low band amplifier,
 *     'r' a narrow amplifier, any other the standard amplifier</li>
 * <li><code>ampfreqlimit</code>: amplifier band limit, MHz (200)</li>
 * <li><code>gradtype</code>: one letter per gradient axis x, y, z ("nnn"): 'n' none,
 *     'p' pulsed field gradient (12-bit), 'w' wide range pulsed field gradient (16-bit),
 *     's' shim coil, any other the gradient DAC</li>
 * <li><code>gxmax</code>, <code>gymax</code>, <code>gzmax</code>: gradient strengths, for the
 *     oblique gradients (0)</li>
 * <li><code>swmax</code>: widest spectral width of a receiver, Hz (500000)</li>
 * <li><code>lockiter</code>, <code>lockif</code>, <code>lockref</code>, <code>locksign</code>:
 *     lock synthesizer settings (1, 0, 0, "+")</li>
 * <li><code>shimbank1</code>, <code>shimbank2</code>: the auto-shim channel banks (0, 0)</li>
 * <li><code>traymax</code>: sample changer present when not 0, its tray size (0)</li>
 * <li><code>vttype</code>: VT controller present when not 0 (0)</li>
 * </ul>
 */
public class ConsoleBuilder {

    public ParamStore config;
    public PulseSequenceConsole console;
    /** the timing board every device shares. */
    public DacCommandBuilder timing;
    /** the shim controller, made when the gradients or the console first need it. */
    public ShimController shims;
    /** the next free number of a waveform unit; each unit names its runtime variables by it. */
    public int nextShapeId = 0;

    public ConsoleBuilder(ParamStore config, PulseSequenceConsole console) throws IOException {
        this.config = config;
        this.console = console;
        this.timing = new DacCommandBuilder();
    }

    public double number(String name, double value) {
        return number(name, 0, value);
    }

    /**
     * The value at the given index of an arrayed parameter (one value per channel); a parameter
     * with fewer values gives its last one.
     */
    public double number(String name, int index, double value) {
        Object p = (config == null) ? null : config.get(name);
        if (p instanceof NumericVariable && ((NumericVariable) p).getValueCount() > 0) {
            NumericVariable var = (NumericVariable) p;
            return var.doubleValueAt(Math.min(index, var.getValueCount() - 1));
        }
        return value;
    }

    public String text(String name, String value) {
        Object p = (config == null) ? null : config.get(name);
        if (p instanceof StringVariable && ((StringVariable) p).getValueCount() > 0) {
            return ((StringVariable) p).stringValueAt(0);
        }
        return value;
    }

    public LockChannel buildLockChannel() {
        LockSynthControl synth = new LockSynthControl(number("lockiter", 1), number("lockif", 0.0),
                number("lockref", 0.0), text("locksign", "+"));
        return new LockChannel(synth,
                new LockFreqControl(synth, console),
                new LockGainControl(synth, console),
                new LockPhaseControl(synth, console),
                new LockPowerControl(synth, console),
                new LockTcControl(synth, console),
                new LockAcqTcControl(synth, console),
                console);
    }

    public Vector buildAmplifiers() {
        String types = text("amptype", "cc");
        double limit = number("ampfreqlimit", 200.0);
        Vector amplifiers = new Vector();
        for (int i = 0; i < types.length(); i++) {
            char type = types.charAt(i);
            if (type == 'n') {
                continue;
            }
            int number = amplifiers.size() + 1;
            AmpHwControl gating = new AmpHwControl();
            RelayControl relays = new RelayControl();
            Amplifier amplifier;
            if (type == 'l') {
                amplifier = new LowBandAmplifier(number, limit, gating, relays, console);
            } else if (type == 'd') {
                amplifier = new DualLowBandAmplifier(number, limit, gating, relays, console);
            } else if (type == 'r') {
                amplifier = new NarrowAmplifier(number, limit, gating, relays, console);
            } else {
                amplifier = new StandardAmplifier(number, limit, gating, relays, console);
            }
            amplifiers.addElement(amplifier);
        }
        return amplifiers;
    }

    public Vector buildChannels() {
        int count = (int) number("numrfch", 2);
        int maxFrequency = (int) number("h1freq", 500);
        Vector channels = new Vector();
        for (int i = 0; i < count; i++) {
            TransmitterControl board = new TransmitterControl(i);
            PtsEncoder synthesizer = new PtsEncoder(i, (int) number("ptsval", i, 620), 0.0);
            XmtrFrequencyControl frequency = new XmtrFrequencyControl(synthesizer, board, i,
                    0.0, 0, maxFrequency, console);
            XmtrPowerControl power = new XmtrPowerControl(board, board, i, i, console);
            TransmitterPhase phase = new TransmitterPhase(board, i, console);
            ApPulseShape shape = new ApPulseShape(board, timing, console, nextShapeId++);
            XmtrModulator modulator = new XmtrModulator(board, shape, timing, i, console);
            DelayControl mode = new DelayControl(timing, console);
            TransmitterChannel channel = new TransmitterChannel(board, frequency, power, phase,
                    modulator, mode, i, console);
            channel.setBankOne(new XmtrCoarsePowerControl(board, i, i, console));
            channel.setBankTwo(new XmtrFinePowerControl(board, i, i, console));
            channel.initAmpBlank();
            channels.addElement(channel);
        }
        return channels;
    }

    public Vector buildReceivers() {
        int count = (int) number("numrcvrs", 1);
        double swmax = number("swmax", 5.0e5);
        Vector receivers = new Vector();
        for (int i = 0; i < count; i++) {
            StmControl stm = new StmControl(swmax);
            AdcHwCntrl adc = new AdcHwCntrl();
            Vector stms = new Vector();
            stms.addElement(stm);
            Vector adcs = new Vector();
            adcs.addElement(adc);
            ReceiverDspCntrl dsp = new ReceiverDspCntrl(adc, stm, timing, i, console);
            RcvrChannel receiver = new RcvrChannel(new ReceiverControl(), new RelayControl(), stms,
                    adcs, timing, dsp, i, console);
            receiver.initialize();
            receivers.addElement(receiver);
        }
        return receivers;
    }

    public Vector buildGradChannels() {
        String types = text("gradtype", "nnn");
        String axes = "xyz";
        Vector gradients = new Vector();
        for (int i = 0; i < types.length() && i < axes.length(); i++) {
            char type = types.charAt(i);
            char axis = axes.charAt(i);
            GradientControl control;
            if (type == 'n') {
                continue;
            } else if (type == 'p') {
                control = new Pfg1Control(axis);
            } else if (type == 'w') {
                control = new Pfg2Control(axis);
            } else if (type == 's') {
                control = new ShimGradCntrl(axis, buildShimController(), console);
            } else {
                control = new HwCntrlAxis(axis);
            }
            Constants shapeUnit = new Constants(new TransmitterControl(i), timing, console, nextShapeId++);
            gradients.addElement(new GradChannel(control, null, shapeUnit, axis, console));
        }
        return gradients;
    }

    /**
     * The gradient axes, one for each configured channel; the logical (oblique) axes need all three.
     */
    public ObliqueGradChan buildObliqueGrad(Vector gradients) {
        if (gradients == null || gradients.isEmpty()) {
            return null;
        }
        double[] gmax = {number("gxmax", 0.0), number("gymax", 0.0), number("gzmax", 0.0)};
        return new ObliqueGradChan(gradients, gmax, console);
    }

    public AbstractZymarkControl buildZymark() {
        if (number("traymax", 0) == 0) {
            return null;
        }
        return new GilsonHwControl((int) number("traymax", 0));
    }

    public AbstractVtControl buildVtControl() {
        if (number("vttype", 0) == 0) {
            return null;
        }
        return new VtHlndControl(console);
    }

    public TempControl buildTempControl(AbstractVtControl vt) {
        if (vt == null) {
            return null;
        }
        return new TempControl((VtHlndControl) vt, console);
    }

    public ShimController buildShimController() {
        if (shims == null) {
            shims = new ShimControl(console);
        }
        return shims;
    }

    public BkgdShimControl buildBkgdShim() {
        return new BkgdShimControl(new ShimSource(), console);
    }

    public AutoShimControl buildAutoShim() {
        return new AutoShimControl(new ShimSource(), console);
    }

    public ChannelBanks buildChannelBanks() {
        return new ChannelBanks((int) number("shimbank1", 0), (int) number("shimbank2", 0));
    }

    public SpinControl buildSpinControl() {
        return new SpinControl(timing, console);
    }

    public DirectChannel buildDirect() {
        return new DirectChannel(timing, console);
    }
}
