package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AmpBlankElement;
import belvitor.AmpConfigElement;
import belvitor.AmpModeElement;
import belvitor.ArrayElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.ChannelElement;
import belvitor.ClearDataElement;
import belvitor.DataOffsetElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.EndScanElement;
import belvitor.ExtGateElement;
import belvitor.FilterElement;
import belvitor.ForElement;
import belvitor.FrequencyElement;
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitConsoleElement;
import belvitor.InitScanElement;
import belvitor.LabelElement;
import belvitor.ListElement;
import belvitor.LockCheckElement;
import belvitor.LockElement;
import belvitor.LockTcElement;
import belvitor.NumPointsElement;
import belvitor.OblGradAngleElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.ParallelEventElement;
import belvitor.ParseFileElement;
import belvitor.PhaseElement;
import belvitor.PhaseTableElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.RcvrConfigElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReadHwElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SampleElement;
import belvitor.SequenceElement;
import belvitor.SetDspElement;
import belvitor.SetHwDspElement;
import belvitor.SetPhaseElement;
import belvitor.SetPhaseTableElement;
import belvitor.SetShimElement;
import belvitor.ShapeDecElement;
import belvitor.ShapeGradElement;
import belvitor.ShapePulseElement;
import belvitor.SignalConsoleElement;
import belvitor.SpinCheckElement;
import belvitor.SpinElement;
import belvitor.StartRunElement;
import belvitor.StartScanElement;
import belvitor.TempElement;
import belvitor.TempWaitElement;
import belvitor.TuneFreqElement;
import belvitor.UserGateElement;
import belvitor.WriteHwByteElement;
import belvitor.WriteHwElement;
import belvitor.XmtrElement;

import util.JpsgError;

public class RfPowerTracker extends PsgVisitor {


    // <editor-fold defaultstate="collapsed" desc=" Constructor ">
    public RfPowerTracker(ParamStore params, CommandEmitter channels, 
    FunctionTable context, ChannelMap vChannelMap) {
        this.params = params;
        this.context = context;
        this.channels = channels;
        this.vChannelMap = vChannelMap;
  
        arrayDepth = 0;
        arrayValues = new Vector();
        arrayCounts = new Vector();
        arrayIndices = new Vector();
        
        // Initialize for RF atten/hv tracking
        rfChannelCount = 
          ((SeqVariable) params.get("numrfch"))
         .intValueAt(0);
        arrayDim = ((SeqVariable) params.get("arraydim"))
          .intValueAt(0);
        
        // Per-channel arrays are sized by numrfch. pwrOffsets, pwrGain, tauHeat and rfLimit hold
        // eight entries, so applyRf needs numrfch of at most 8.
        rfAttenDb  = new double[rfChannelCount];
        rfPowerDbm = new double[rfChannelCount];
        rfPowerFine= new double[rfChannelCount];
        rfMaxPower = new double[rfChannelCount];
        rfHeat     = new double[rfChannelCount];
        decEnabled = new boolean[rfChannelCount];
        
        gradAccum = new int[3];
        gradRate  = new int[3];
        
        for (int i=0; i<rfChannelCount; i++) {
            rfMaxPower[i] = 1000.0;  // 1000db is essentially a no-limit level
            rfHeat[i]     = 0.0;
            decEnabled[i] = false;
        }
        
        for (int i = 0; i < 3; i++) {
            gradAccum[i] = 0;
            gradRate[i]  = 0;
        }            
        
        // Insert initial powers into arrays (ch 1 = observe, 2-n = decouples)
        
        rfPowerDbm[0] = 
           ((SeqVariable) params.get("tpwr")).doubleValueAt(0);
        rfPowerFine[0]= 
           ((SeqVariable) params.get("tpwrf")).doubleValueAt(0);
        // Attenuation is the coarse value minus log10(4095 / fine). With fine 4095 it equals the
        // coarse value, and with fine 409.5 it is 1 lower. A fine value of 0 drives it to negative
        // infinity.
        rfAttenDb[0]  =
           rfPowerDbm[0] - 
           Math.log(4095.0 / rfPowerFine[0]) / Math.log(10.0);
            
           
        // Channel 2 reads dpwr and dpwrf. From the third channel on the names take the array
        // index, so the third channel reads dpwr2.
        if (rfChannelCount > 1 ) {
            // Add second channel RF power defaults
            rfPowerDbm[1] = 
              ((SeqVariable) params.get("dpwr")).doubleValueAt(0);
            rfPowerFine[1]= 
              ((SeqVariable) params.get("dpwrf")).doubleValueAt(0);
            rfAttenDb[1] = 
              rfPowerDbm[1] - 
              Math.log(4095.0 / rfPowerFine[1]) / Math.log(10.0);
        }
    
        for (int i=2; i < rfChannelCount; i++) {
            // Add remaining channel RF defaults dpwr2, dpwr3, etc.
            rfPowerDbm[i] = 
               ((SeqVariable) 
                params.get("dpwr" + i)).doubleValueAt(0);
            rfPowerFine[i]= 
               ((SeqVariable) 
                params.get("dpwrf" + i)).doubleValueAt(0);
            rfAttenDb[i] = 
               rfPowerDbm[i] - 
               Math.log(4095.0 / rfPowerFine[i]) / Math.log(10.0);
        }
               
        // Initialize for PFG gradient tracking
        String pfgon = ((SeqVariable) params.get("pfgon"))
          .stringValueAt(0);
          
        // pfgon needs at least three characters, one each for x, y and z, and only 'y' enables an
        // axis.
        if ((pfgon.charAt(0) == 'y')) pfgonX = true; else pfgonX = false;
        if ((pfgon.charAt(1) == 'y')) pfgonY = true; else pfgonY = false;
        if ((pfgon.charAt(2) == 'y')) pfgonZ = true; else pfgonZ = false;
        
        // The constructor enables both gradient tracking and the RF heating branch of
        // describeElement.
        gradAlwaysOn = true;
        gradEnabled  = true;
        
    }
    // </editor-fold>


    /** Parameter store */
    public ParamStore      params;
    /** Symbol table */
    public FunctionTable   context;
    /** Emitter of command streams */        
    public CommandEmitter  channels;
    /** User's hardware channel aliases */
    public ChannelMap      vChannelMap;

    // The following fields are for RF power tracking
    public  double[] rfAttenDb;
    public  double[] rfPowerDbm;
    public  double[] rfPowerFine;
    public  double[] rfMaxPower;      // Maximum allowed attenuation
    
    public  double currentTime;       // Time of the current event in parallel timing
    public  double[] rfHeat;          // RF heat accumulation
    public  boolean[] decEnabled;     // Is TXn channel enabled?
    
    // PFG support
    public boolean pfgonX, pfgonY, pfgonZ, gradAlwaysOn;
    public boolean gradEnabled;
    public int[] gradAccum, gradRate;
    public int rfChannelCount;      // Number of RF channels
    public int arrayDim;            // Value of arraydim
    public int arrayDepth;          // Current array nest depth
    

    /** Parallel timing support data */
    public int parallelIndex = -1, nestDepth = 0;
    public Object[] savedStates = new Object[10];
    public SequenceElement currentElement;
    
    /** Array evaluation, FOR variables etc - 
        controls variable lookup based on array index */
    public Vector arrayValues, arrayCounts, arrayIndices;
    public Vector[] parallelQueues;

    // Transmitter output powers
    public double[] pwrOffsets = new double[] {47.0,47.0,47.0,47.0,47.0,47.0,47.0,47.0};
    public double[] pwrGain    = new double[] { 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0};           
    public double[] tauHeat    = new double[] {10.0,10.0,10.0,10.0,10.0,10.0,10.0,10.0};
    public double[] rfLimit    = new double[] {15.0,15.0,15.0,15.0,15.0,15.0,15.0,15.0};
    
    // Compiler compatibility
    public static Class sequenceErrorClass;

    /** Element queued with its event time for parallel timing */
    public class Temp {
        public SequenceElement element;
        public double time;
    }


    /** RF heating of channel c over time t */
    private double rfHeatingPower(int c, double t) {
        // Heating scales with 10^((atten - offset)/10) and linearly with time. With the default
        // tables, atten 47 gives 2.0 * 1 * t and atten 57 gives 2.0 * 10 * t, so each 10 above the
        // offset means a tenfold heating rate.
        return this.pwrGain[c] * Math.pow(10.0, (rfAttenDb[c] - pwrOffsets[c])/10.0) * (t * 1.0);
    }



    private void describeElement(SequenceElement seq) {


        Argument arg = (Argument) seq.getDRT();
        double t;

        // Elements without a duration argument count as zero time. They still run the limit checks
        // below but add no heat and remove none.
        if (arg == null) {
            t = 0.0;
        } else {
            t = evalPower(arg.getVariable());
        }

        if (parallelIndex < 0) {
            // Depth above 2 means this replay is inside an inner parallel block. The element is
            // also queued, at currentTime, onto the enclosing block's queue for the channel index
            // saved one level up, so the outer replay orders it too.
            if (nestDepth > 2) {
                Temp temp = new Temp();
                temp.element = seq;
                temp.time = currentTime;
                Vector[] v = (Vector[])savedStates[nestDepth-1];
                Integer k = (Integer)savedStates[nestDepth];
                v[k.intValue()].addElement(temp);
            }
            if (nestDepth > 0) {
                t = currentTime;
            }

            // RF heating is charged to every RF channel for every element, whether the channel is
            // on or off. applyRf lets the heat decay when the channel is disabled. This branch is
            // gated by gradAlwaysOn, which the constructor sets true.
            if (gradAlwaysOn) {
                for (int i = 0; i < rfChannelCount; i++) applyRf(i, t, seq);
            }

            if (gradEnabled) {
                if (pfgonX) applyGradient("x", t, seq);
                if (pfgonY) applyGradient("y", t, seq);
                if (pfgonZ) applyGradient("z", t, seq);
            }

        } else {
            // While a parallel block is being collected, parallelIndex names the channel. The
            // element is only queued with its own duration, and nothing is charged until replay.
            Temp temp = new Temp();
            temp.element = seq;
            temp.time = t;
            parallelQueues[parallelIndex].addElement(temp);
        }
    }

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so callers can load the
     * class inline. Callers cache the result in sequenceErrorClass, so the lookup runs once.
     */
    public static Class loadClass(String name) {
        Class cls;
        try { cls = Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

    /**
     * Evaluates an expression node with a fresh evaluator and leaves the result on its stack for
     * the caller to pop.
     */
    public ExpressionEvaluator measure(Node exp) {
        ExpressionEvaluator exeval =
        new ExpressionEvaluator(this, params, context, channels.getListener());
        exp.accept(exeval);
        return exeval;
    }
    
    private double evalPower(SeqVariable v) {
        double t;
        if (v.getValueCount() == 1) {
            t = v.doubleValueAt(0);
        } else {
            t = v.doubleValueAt(flatIndex(v));
        }
        return t;
    }
         

    /** Returns flat index into multidimensional Array */
    private int flatIndex(SeqVariable v) {
        // Single-valued variables always use index 0.
        if (v.getValueCount() == 1) {
            return 0;
            }
        // Builds a mixed-radix index over the variable's dependencies, with the first dependency
        // least significant. A dependency that is an active array or FOR variable contributes its
        // current index times the running factor and multiplies the factor by its count. For
        // example, indices 1 and 2 with counts 3 and 4 give 1 + 2*3 = 7. Any other dependency
        // contributes its own current value and widens the factor by 2 only.
        Vector depend = v.getChildren();
        int index = 0, factor = 1;
        int i = 0;
        int j;
        SeqVariable parent;
        while (i < depend.size()) {
            parent = (SeqVariable) depend.get(i);
            // indexOf matches by equals and returns the first entry, so a variable pushed twice
            // resolves to its earliest position.
            j = arrayValues.indexOf(parent);
            if (j < 0) {
                index += (parent.intValueAt(flatIndex(parent)) * factor);
                factor *= 2;
            } else {
                index += ((Integer) arrayIndices.get(j)).intValue() * factor;
                factor *= ((Integer) arrayCounts.get(j)).intValue();
            }
            ++i;
        }
        return index;
    }

    /** Calculates decay of heat accumulation */
    private double heatDecay(int c, double t) {
        // Returns the part of the stored heat lost over t, in base 10. With tauHeat 10, t = 10
        // removes 90% and t = 0 removes nothing.
        return rfHeat[c] * (1.0 - Math.pow(10, (-t / tauHeat[c])));
    }
    
    private void popState() {
        savedStates[nestDepth] = null;
        nestDepth--;
    }    
    
    /** Calculates and models PFG gradient heat accumulation */
    private void applyGradient(String ax, double t, SequenceElement step) {
        // Maps the axis letters x, y and z to 0, 1 and 2. Any other letter indexes outside the
        // three-entry arrays.
        int axis = ax.charAt(0) - 'x';
        int counter;
        if (gradRate[axis] < 0) {
            counter = -gradRate[axis];
        }
        else {
            counter = gradRate[axis];
        }
        // With a non-zero rate the axis accumulates |rate| * t. With rate zero it cools by t *
        // 327670 / 490, about 668.7 per time unit. gradAccum is int, so both compound assignments
        // truncate; for example, 100 - 66.87 stores 33.
        if (counter != 0) {
            gradAccum[axis] += counter * t;
        }
        else {
            // Even PFG timings assumed - don't simulate actual waveforms
            gradAccum[axis] -= t * 327670.0 / 490.0;
        }
        // Accumulation never goes below zero, so idle time cannot bank credit.
        if (gradAccum[axis] < 0) {
            gradAccum[axis] = 0;
        }
        // Above 328 the element is reported as GRADSAFETYLIMIT and traversal stops by exception.
        if (gradAccum[axis] > 328) {
            Object[] z = new Object[] {new Double(gradAccum[axis]),ax,new Double(t),
            new Double(328.0),(new Date())};
            MessageLog.addMessage(JpsgError.makeError(
              sequenceErrorClass != null ? sequenceErrorClass :
              (sequenceErrorClass = loadClass("belvitor.SequenceElementError")),
              step, "GRADSAFETYLIMIT", z));
            throw new ProcessingException("PSGsafe");
        }
    }

    /** Monitors RF heating in response to pulses */
    private void applyRf(int c, double t, SequenceElement step) {
        // Keeps the full event time because the slicing loop consumes t and the error report needs
        // the original value.
        double aemt = t;
        double aet;
        // Long events are integrated in slices of 0.2, and each slice decays first and then adds
        // new heat. For example, t = 0.5 runs two full slices and then a 0.1 remainder.
        double dt = 1.0 / 5.0;

        aet = rfHeat[c];
        if (decEnabled[c]) {
            while (t > dt) {
                rfHeat[c] -= heatDecay(c, dt);
                rfHeat[c] += rfHeatingPower(c, dt);
                t -= dt;
            }
            rfHeat[c] -= heatDecay(c, t);
            rfHeat[c] += rfHeatingPower(c, t);
            }
        else {
            // A disabled channel only cools.
            rfHeat[c] -= heatDecay(c, t);
        }
        // Exceeding the limit records RFSAFETYLIMIT and stops the traversal by exception. The
        // channel power checks, by contrast, only record a message.
        if (rfHeat[c] > rfLimit[c]) {
            Object[] z = new Object[] {new Double(rfAttenDb[c]),new Integer(c+1),
             new Double(aemt),new Double(rfLimit[c]),new Date()};
            MessageLog.addMessage(JpsgError.makeError(
              sequenceErrorClass != null ? sequenceErrorClass :
              (sequenceErrorClass = loadClass("belvitor.SequenceElementError")),
              step, "RFSAFETYLIMIT", z));
            throw new ProcessingException("PSGsafe");
        }
    }



    /** Handle ; acqoe elements. Calls function describeElement() */
    public void visitAcqOverflowEnableElement(AcqOverflowEnableElement seq) {
       describeElement(seq);
    }

    /** <em>acquire</em> elements. Calls describeElement() method. */
    public void visitAcquireElement(AcquireElement seq) {
       describeElement(seq);
    } // end AcquireElement

    /** Handle ; ampblank elements. Calls method describeElement() */
    public void visitAmpBlankElement(AmpBlankElement seq) {
       describeElement(seq);
    }

     /** Handle ; ampconfig elements. Calls method describeElement() */
    public void visitAmpConfigElement(AmpConfigElement seq) {
       describeElement(seq);
    }

   /** Handle ; ampmode elements. Calls method describeElement() */
    public void visitAmpModeElement(AmpModeElement seq) {
       describeElement(seq);
    }

    /** Handle ; array elements. Registers the array variable and
        descends into nested elements */
    public void visitArrayElement(ArrayElement seq) {
        arrayDepth++;
        arrayValues.addElement(seq.getCounter());
        arrayIndices.add(new Integer(0));
        arrayCounts.addElement(new Integer(seq.getCount()));
        Iterator it = seq.childIterator();
        while (it.hasNext()) {
            ((SequenceElement)it.next()).accept(this);
        }
    }

    /** Handle ; autogain elements. Calls method describeElement() */
    public void visitAutoGainElement(AutoGainElement seq) {
       describeElement(seq);
    }

    /** Handle ; autolock elements. Calls method describeElement() */
    public void visitAutoLockElement(AutoLockElement seq) {
       describeElement(seq);
    }

    /** Handle ; autoshim elements. Calls method describeElement() */
    public void visitAutoShimElement(AutoShimElement seq) {
       describeElement(seq);
    }

     /** Handle ; obschannel/decchannel elements. Converts channel names 
     to channel integers and records the maximum power of RF channels */
    public void visitChannelElement(ChannelElement seq) {
        // Only RF nuclei, compared case-insensitively, carry a power limit; other nuclei return
        // with nothing recorded.
        if (seq.getChannelType().compareToIgnoreCase("RF") != 0) return;
        
        // The alias is resolved before channel is read, so the limit is stored under the hardware
        // channel.
        if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
        }
        int channel = seq.channel;

        if (channel > rfChannelCount-1) return;


        // A String value means no limit (1000). An unrecognized type is logged and leaves the
        // previous limit in place.
        Object O = seq.getValue();
        if (O instanceof String ) {
            rfMaxPower[channel] = 1000.0;
            }
        else if (O instanceof Integer) {
            rfMaxPower[channel] = ((Integer) O).doubleValue();
            }
        else if (O instanceof Double) {
            rfMaxPower[channel] = ((Double) O).doubleValue();
            }
        else if (O instanceof Node) {
            ExpressionEvaluator exeval = measure((Node)O);
            rfMaxPower[channel] = exeval.popDouble();       
            }
        else {
            Logger.error("Internal error PSGsafe:ChannelElement");
            }
        Logger.log(2, "MaxPwr for channel " + channel + " is " + rfMaxPower[channel]);
    }

    /** Handle ; cleardata elements. Calls method describeElement() */
    public void visitClearDataElement(ClearDataElement seq) {
       describeElement(seq);
    }

    /** Handle ; dataoffset elements. Calls method describeElement() */
    public void visitDataOffsetElement(DataOffsetElement seq) {
       describeElement(seq);
    }

    /** Tracks the on/off state of (x)decon,(x)decoff elements for RF power
        safety monitoring and passes it to the console interface
        */
    public void visitDecElement(DecElement seq) {
        Vector init = new Vector(2);
        Boolean b;

        // State changes only outside collection. While a parallel block is being collected the
        // element is just queued, and this handler runs again at replay.
        if (parallelIndex < 0) {
            if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
              }
            int channel = seq.channel;
            if (channel > rfChannelCount-1) {
                return;
                }
             
            // decEnabled follows the first argument, while the console is sent getFlag(); the two
            // are read independently.
            boolean flag = seq.getArg(0).getVariable().booleanValueAt(0);
            if (flag) decEnabled[channel] = true;
            else decEnabled[channel] = false;
               
            if (seq.getFlag() == 0) {
                b = new Boolean(false);
            } else {
                b = new Boolean(true);
            }
            init.addElement(b);
            seq.consoleInterface.send(channels.getChannel(channel), init);
         }
         describeElement(seq);
    }

    /** Handle ; decmodfreq elements. Calls method describeElement() */
    public void visitDecModFreqElement(DecModFreqElement seq) {
       describeElement(seq);
    }

    /** Handle ; decmodmode elements. Calls method describeElement() */
    public void visitDecModModeElement(DecModModeElement seq) {
       describeElement(seq);
    }

    /** Handle ; decselect elements. Calls method describeElement() */
    public void visitDecSelectElement(DecSelectElement seq) {
       describeElement(seq);
    }

    /** Handle ; delay elements. Calls method describeElement() */
    public void visitDelayElement(DelayElement seq) {
       describeElement(seq);
    }

    /** Handle ; endscan elements. Calls method describeElement() */
    public void visitEndScanElement(EndScanElement seq) {
       describeElement(seq);
    }

    /** Handle ; extgate elements. Calls method describeElement() */
    public void visitExtGateElement(ExtGateElement seq) {
       describeElement(seq);
    }

    /** Handle ; dfilter elements. Calls method describeElement() */
    public void visitFilterElement(FilterElement seq) {
       describeElement(seq);
    }

    /** Handle ; for elements. Descends into nested elements with adjusted
        loop (array) index */
    public void visitForElement(ForElement seq) {
        // The loop body is walked once with the heat and gradient totals zeroed, so one pass can
        // be measured on its own. During that walk the limit checks see only the heat built since
        // the loop started.
        double[] aet = new double[rfChannelCount];
        int[] aeg = new int[3];
        for (int i=0; i<rfChannelCount; i++) {
            aet[i] = rfHeat[i];
            rfHeat[i] = 0.0;
        }
        for (int i = 0; i < 3; i++) {
            aeg[i] = gradAccum[i];
            gradAccum[i] = 0;
        }
        SeqVariable v = seq.getEndValue();
        // Adds a placeholder first so the three array vectors stay the same length before the
        // index is set. The body is walked only at index 0, and the pushed count is one less than
        // the end variable's value count.
        arrayIndices.add(null);
        arrayValues.addElement(v);
        arrayCounts.addElement(new Integer(v.getValueCount()-1));
        arrayIndices.set(arrayIndices.size()-1, new Integer(0));

        if (seq.hasChildren()) {
            Iterator e = seq.childIterator();
            while (e.hasNext()) {
                ((SequenceElement)e.next()).accept(this);
            }
        }

        // The total is the heat before the loop plus (value count - 1) times one pass. For
        // example, 1.0 before, 0.5 per pass and an end variable with 5 values give 1.0 + 4 * 0.5 =
        // 3.0. No limit check runs here.
        for (int i = 0; i < rfChannelCount; i++) {
            rfHeat[i] = aet[i] + (v.getValueCount()-1) * rfHeat[i];
        }
        for (int i = 0; i < 3; i++) {
            gradAccum[i] = aeg[i] + (v.getValueCount()-1) * gradAccum[i];
        }
        seq.getArg(2).getVariable();
    }

    /** Handle ; frequency elements. Calls method describeElement() */
    public void visitFrequencyElement(FrequencyElement seq) {
       describeElement(seq);
    }

    /** Handle ; gain elements. Calls method describeElement() */
    public void visitGainElement(GainElement seq) {
       describeElement(seq);
    }

    /** Handle ; gradient enable elements. Calls method describeElement() */
    public void visitGradEnableElement(GradEnableElement seq) {
       describeElement(seq);
    }

    /** Handle ; (p)gradient elements. Calls method describeElement() */
    // <editor-fold defaultstate="collapsed" desc=" visitGradientElement() ">
    public void visitGradientElement(GradientElement seq) {
        if (parallelIndex < 0) {
            if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
              }
            // An axis name not known to channels returns without charging the element.
            String gradaxis = seq.getArg(0).getVariable().stringValueAt(0);
            if (channels.findFunction(gradaxis) == null) {
                return;
            }
            SeqVariable v = seq.getArg(1).getVariable();
            int axis = gradaxis.charAt(0) - 'x';
            // The rate is truncated to int, and applyGradient drops its sign.
            gradRate[axis] = (int) evalPower(v);
        }
        describeElement(seq);
    }
    // </editor-fold>

    /** Handle ; homospoil elements. Calls method describeElement() */
    public void visitHomospoilElement(HomospoilElement seq) {
       describeElement(seq);
    }

    /** Handle ; if elements. Descends into nested elements only if "if"
        expression is true. */
    public void visitIfElement(IfElement seq) {
        seq.getArg(0).getExpressionText();
        // The condition must be a BooleanVariable, and it is read at the current array and FOR
        // indices.
        SeqVariable v = (BooleanVariable) seq.getArg(0).getVariable();
        if (v.booleanValueAt(flatIndex(v))) {
            if (seq.hasChildren()) {
                Iterator it = seq.childIterator();
                while (it.hasNext()) {
                    ((SequenceElement)it.next()).accept(this);
                }
            }
        }
        else if (seq.elseElement != null) {
            seq.elseElement.accept(this);
        }
    }

    /** Handle ; initconsole elements. Calls method describeElement() */
    public void visitInitConsoleElement(InitConsoleElement seq) {
       describeElement(seq);
    }

    /** Handle ; initscan elements. Calls method describeElement() */
    public void visitInitScanElement(InitScanElement seq) {
       describeElement(seq);
    }

    /** Handle ; label elements. Calls method describeElement() */
    public void visitLabelElement(LabelElement seq) {
       describeElement(seq);
    }

    /** Handle ; list elements. Descend. List elements arise when
        multiple acquire commands are used */
    public void visitListElement(ListElement seq) {
        if (seq.hasChildren()) {
            Iterator it = seq.childIterator();
            while (it.hasNext()) {
                ((SequenceElement)it.next()).accept(this);
            }
        } else {
            return;
        }
    }

    /** Handle ; lockcheck elements. Calls method describeElement() */
    public void visitLockCheckElement(LockCheckElement seq) {
       describeElement(seq);
    }

    /** Handle ; lock elements. Calls method describeElement() */
    public void visitLockElement(LockElement seq) {
       describeElement(seq);
    }

    /** Handle ; locktc elements. Calls method describeElement() */
    public void visitLockTcElement(LockTcElement seq) {
       describeElement(seq);
    }

    /** Handle ; np elements. Calls method describeElement() */
    public void visitNumPointsElement(NumPointsElement seq) {
       describeElement(seq);
    }

    /** Handle ; oblique gradient angle elements. Calls method describeElement() */
    public void visitOblGradAngleElement(OblGradAngleElement seq) {
       describeElement(seq);
    }

    /** Handle ; oblique gradient elements. Calls method describeElement() */
    public void visitOblGradientElement(OblGradientElement seq) {
       describeElement(seq);
    }

    /** Handle ; offsfreq elements. Calls method describeElement() */
    public void visitOffsetFreqElement(OffsetFreqElement seq) {
       describeElement(seq);
    }

    /** Manages paralleltiming support: collects commands into
        channel queues, sorts them into correct times
        then redirects visitor to process elements in correct order */
    public void visitParallelEventElement(ParallelEventElement seq) {
        // Each nesting level pushes two slots, the outer queues and then the outer index, and the
        // restore below pops them in reverse. Slot 0 is never used, so the ten-slot array holds
        // four nested parallel blocks, and a fifth push runs past its end.
        savedStates[++nestDepth] = parallelQueues;
        savedStates[++nestDepth] = new Integer(parallelIndex);

        parallelQueues = new Vector[seq.channelCount()];
        for (int i = 0; i < seq.channelCount(); i++) {
            parallelIndex = i;
            parallelQueues[i] = new Vector();
            Iterator it = seq.channelAt(i).childIterator();
            while (it.hasNext()) {
                currentElement = (SequenceElement) it.next();
                currentElement.accept(this);
            }
        }

        // -2 marks replay. describeElement and the power, gradient, dec and xmtr handlers take
        // their non-queuing path again. With nestDepth above zero, describeElement charges each
        // element currentTime rather than its own duration.
        parallelIndex = -2;

        int totalCount = 0;
        for (int i = 0; i < seq.channelCount(); i++) {
            totalCount += parallelQueues[i].size();
        }

        int minChan;

        for (int i = 0; i < totalCount; i++) {

            minChan = 0;
            currentTime = 1.0e9;

            Temp temp;

            for (int j = 0; j < seq.channelCount(); j++) {
                if (parallelQueues[j].size() > 0) {
                    temp = (Temp) parallelQueues[j].elementAt(0);
                    if (temp.time < currentTime) {
                        minChan = j;
                        currentTime = temp.time;
                        currentElement = temp.element;
                    }
                }
            }

            parallelQueues[minChan].removeElementAt(0);
            currentElement.accept(this);

            // Negative times are clamped so the delay adjustment below never lengthens a pending
            // delay.
            if (currentTime < 0.0) currentTime = 0.0;

            // After an event is replayed, the first DelayElement still queued on every other
            // channel is shortened by the elapsed time. For example, a 5.0 delay becomes 3.0 after
            // a 2.0 event. Later elements on that channel keep their times.
            for (int j = 0; j < seq.channelCount(); j++) {
                if ((j != minChan) && (parallelQueues[j].size() > 0)) {
                    boolean pending = true;
                    int k1 = 0;
                    while (pending && (k1 < parallelQueues[j].size())) {
                        temp = (Temp) parallelQueues[j].elementAt(k1);
                        if (temp.element instanceof DelayElement) {
                            temp.time -= currentTime;
                            pending = false;
                        }
                        ++k1;
                    }
                }
            }
        }

        // Pops the index first and then the queues, the reverse of the pushes above. At the
        // outermost level the saved index is -1, which restores normal processing.
        if (nestDepth > 0) {
            parallelIndex = ((Integer) savedStates[nestDepth]).intValue();
            popState();
            parallelQueues = (Vector[])savedStates[nestDepth];
            popState();
        } else {
            parallelIndex = -1;
        }
    }

    public void visitParseFileElement(ParseFileElement seq) {
        double da;
        int limit = -1, k;
        double highest = 0.0;

        // Traverse all elements for each array index, keeping the index
        // with the highest RF heat
        for (int i = 0; i < rfChannelCount; i++) rfHeat[i] = 0.0;
        // With no array elements, a single dimension of count 1 is pushed so the body is still
        // walked once. arrayValues gets a null entry, which flatIndex never matches.
        if (arrayDepth == 0) {
            arrayDepth = 1;
            arrayValues.addElement(null);
            arrayCounts.add(new Integer(1));
            arrayIndices.add(new Integer(0));
        }

        // Dimensions are searched one at a time. Each index of a dimension gets a full walk, and
        // the RF heat summed over all channels decides. The dimension is then pinned to its worst
        // index before the next one is searched. Ties keep the lower index, and gradient totals
        // are neither compared nor reset between walks.
        for (int dim = 0; dim < arrayDepth; dim++) {
            k = 0;
            limit = ((Integer)arrayCounts.elementAt(dim)).intValue();
            for (int x = 0; x < limit; x++) {
                arrayIndices.set(dim, new Integer(x));
                Iterator it = seq.childIterator();
                while (it.hasNext()) {
                    ((SequenceElement)it.next()).accept(this);
                }
                da = 0.0;
                for (int i = 0; i < rfChannelCount; i++) {
                    da += rfHeat[i];
                    rfHeat[i] = 0.0;
                }
                // highest carries over between dimensions, so a later dimension stays at index 0
                // unless one of its walks beats every earlier walk.
                if (da > highest) {
                    highest = da;
                    k = x;
                }
            }
            arrayIndices.set(dim, new Integer(k));
        }
    }

    /** Handle ; ph/fqwarp/locktp elements. Calls method describeElement() */
    public void visitPhaseElement(PhaseElement seq) {
       describeElement(seq);
    }

    /** Handle ; phasetable and fqwraptable elements. Calls describeElement() */
    public void visitPhaseTableElement(PhaseTableElement seq) {
       describeElement(seq);
    }

    /** Handle ; coarse power elements. 
    Also track RF power of transmitter for Safety */
    public void visitPowerCoarseElement(PowerCoarseElement seq) {
        if (parallelIndex < 0) {
            if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
              }
            int channel = seq.channel;
            // Channels at or above rfChannelCount return before describeElement, so the element
            // adds no time or heat.
            if (channel > rfChannelCount-1) {
                return;
                }
            
            DoubleVariable k = (DoubleVariable)seq.getArg(0).getVariable();
            rfPowerDbm[channel] = evalPower(k);
            // Recomputed from the new coarse value and the fine value already stored for the
            // channel.
            rfAttenDb[channel] = rfPowerDbm[channel] 
              - Math.log(4095.0 / rfPowerFine[channel]) / Math.log(10.0);
            // Exceeding the channel maximum only records RFCHANNELLIMIT, and processing continues.
            if (rfMaxPower[channel] < rfAttenDb[channel]) {
                Object[] z = new Object[] {new Double(rfMaxPower[channel]),
                 new Integer(channel+1),new Double(rfAttenDb[channel]),
                 new Date()};
                MessageLog.addMessage(JpsgError.makeError(
                  sequenceErrorClass != null ? sequenceErrorClass :
                  (sequenceErrorClass = loadClass("belvitor.SequenceElementError")),
                  seq, "RFCHANNELLIMIT", z));
                 }
        }
        describeElement(seq);
    }

    /** Handle ; power elements. 
    Also track RF power of transmitter for Safety */
    public void visitPowerElement(PowerElement seq) {
        if (parallelIndex < 0) {
            
            if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
            }
            int channel = seq.channel;
            if (channel > rfChannelCount-1) {
                return;
                }
            
            SeqVariable arg = seq.getArg(0).getVariable();
            // Sets attenuation directly and leaves rfPowerDbm and rfPowerFine as they were. A
            // later coarse or fine element recomputes from them and replaces this value.
            rfAttenDb[channel] = evalPower(arg);
            if (rfMaxPower[channel] < rfAttenDb[channel]) {
                Object[] z = new Object[] {new Double(rfMaxPower[channel]),
                new Integer(channel+1),new Double(rfAttenDb[channel]),
                new Date()};
                MessageLog.addMessage(JpsgError.makeError(
                 sequenceErrorClass != null ? sequenceErrorClass :
                 (sequenceErrorClass = loadClass("belvitor.SequenceElementError")),
                 seq, "RFCHANNELLIMIT", z));
                 }
        }
        describeElement(seq);
    }

    /** Handle ; fine power elements. 
    Also track RF power of transmitter for Safety */
    public void visitPowerFineElement(PowerFineElement seq) {
        if (parallelIndex < 0) {
           
            if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
            }
            int channel = seq.channel;
            if (channel > rfChannelCount-1) {
                return;
                }

            SeqVariable arg = seq.getArg(0).getVariable();

            rfPowerFine[channel] = evalPower(arg);
            // Recomputed from the new fine value and the stored coarse value.
            rfAttenDb[channel] = 
              rfPowerDbm[channel] - 
              Math.log(4095.0 / rfPowerFine[channel]) / Math.log(10.0);
            if (rfMaxPower[channel] < rfAttenDb[channel]) {
                Object[] z = new Object[] {new Double(rfMaxPower[channel]),
                 new Integer(channel+1),new Double(rfAttenDb[channel]),
                 new Date()};
                MessageLog.addMessage(JpsgError.makeError(
                  sequenceErrorClass != null ? sequenceErrorClass :
                  (sequenceErrorClass = loadClass("belvitor.SequenceElementError")),
                  seq, "RFCHANNELLIMIT", z));
             }
        }
        describeElement(seq);
    }

    /** Handle ; rcvr elements. Calls method describeElement() */
    public void visitRcvrConfigElement(RcvrConfigElement seq) {
       describeElement(seq);
    }

    /** Handle ; rcvrphase elements. Calls method describeElement() */
    public void visitRcvrPhaseElement(RcvrPhaseElement seq) {
       describeElement(seq);
    }

    /** Handle ; readhw elements. Calls method describeElement() */
    public void visitReadHwElement(ReadHwElement seq) {
       describeElement(seq);
    }

    /** Handle ; receiver elements. Calls method describeElement() */
    public void visitReceiverElement(ReceiverElement seq) {
       describeElement(seq);
    }

    /** Handle ; rotorperiod elements. Calls method describeElement() */
    public void visitRotorPeriodElement(RotorPeriodElement seq) {
       describeElement(seq);
    }

    /** Handle ; rtsync elements. Calls method describeElement() */
    public void visitRotorSyncElement(RotorSyncElement seq) {
       describeElement(seq);
    }

    /** Handle ; sample elements. Calls method describeElement() */
    public void visitSampleElement(SampleElement seq) {
       describeElement(seq);
    }

    /** Handle ; delay, acquire, etc elements. 
    Calls method describeElement() */
    public void visitSequenceElement(SequenceElement seq) {
       describeElement(seq);
    }

    /** Handle ; setdsp elements. Calls method describeElement() */
    public void visitSetDspElement(SetDspElement seq) {
       describeElement(seq);
    }

    /** Handle ; sethwdsp elements. Calls method describeElement() */
    public void visitSetHwDspElement(SetHwDspElement seq) {
       describeElement(seq);
    }

    /** Handle ; (f)(m)di elements.  Calls method describeElement() */
    public void visitSetPhaseElement(SetPhaseElement seq) {
       describeElement(seq);
    }

    /** Handle ; setphasetable elements. Calls method describeElement() */
    public void visitSetPhaseTableElement(SetPhaseTableElement seq) {
       describeElement(seq);
    }

    /** Handle ; setshiminc elements. Calls method describeElement() */
    public void visitSetShimElement(SetShimElement seq) {
       describeElement(seq);
    }

    /** Handle ; decshape elements. Calls method describeElement() */
    public void visitShapeDecElement(ShapeDecElement seq) {
       describeElement(seq);
    }

    /** Handle ; pshape and gshape elements. Calls method describeElement() */
    public void visitShapeGradElement(ShapeGradElement seq) {
       describeElement(seq);
    }

    /** Handle ; shape and shapefile elements. Calls method describeElement() */
    public void visitShapePulseElement(ShapePulseElement seq) {
       describeElement(seq);
    }

    /** Handle ; signalconsole elements. Calls method describeElement() */
    public void visitSignalConsoleElement(SignalConsoleElement seq) {
       describeElement(seq);
       }

    /** Handle ; spincheck elements. Calls method describeElement() */
    public void visitSpinCheckElement(SpinCheckElement seq) {
       describeElement(seq);
       }

    /** Handle ; spin elements. Calls method describeElement() */
    public void visitSpinElement(SpinElement seq) {
       describeElement(seq);
       }

    /** Handle ; startrun elements. Calls method describeElement() */
    public void visitStartRunElement(StartRunElement seq) {
       describeElement(seq);
       }


    /** Handle ; startscan elements. Calls method describeElement() */
    public void visitStartScanElement(StartScanElement seq) {
       describeElement(seq);
       }

    /** Handle ; tempsetpoint elements. Calls method describeElement() */
    public void visitTempElement(TempElement seq) {
       describeElement(seq);
       }

    /** Handle ; tempwait elements. Calls method describeElement() */
    public void visitTempWaitElement(TempWaitElement seq) {
       describeElement(seq);
       }

    /** Handle ; tuneref  elements. Calls method describeElement() */
    public void visitTuneFreqElement(TuneFreqElement seq) {
       describeElement(seq);
       }

    /** Handle ; usergate elements. Calls method describeElement() */
    public void visitUserGateElement(UserGateElement seq) {
       describeElement(seq);
       }

    /** Handle ; writehwbyte elements. Calls method describeElement() */
    public void visitWriteHwByteElement(WriteHwByteElement seq) {
       describeElement(seq);
       }

    /** Handle ; writehw  elements. Calls method describeElement() */
    public void visitWriteHwElement(WriteHwElement seq) {
       describeElement(seq);
       }

    /** Tracks the on/off state of transmitter elements for RF power
        safety monitoring and passes it to the console interface
     */
    public void visitXmtrElement(XmtrElement seq) {
        Vector init = new Vector(2);
        Boolean b;

        if (parallelIndex < 0) {
            if (seq.getVChannel() != null) {
              seq.setChannel(vChannelMap.mapChannel( seq.getVChannel() ));
              }
            int channel = seq.channel;
            if (channel > rfChannelCount-1) {
                return;
                }
              
            // Same split as for dec elements: decEnabled follows the first argument, and the
            // console gets getFlag().
            boolean flag = seq.getArg(0).getVariable().booleanValueAt(0);
            if (flag) decEnabled[channel] = true;
            else decEnabled[channel] = false;
               
            if (seq.getFlag() == 0) {
                b = new Boolean(false);
            } else {
                b = new Boolean(true);
            }
            init.addElement(b);
            seq.consoleInterface.send(channels.getChannel(channel), init);
        }
        describeElement(seq);
    }



}
