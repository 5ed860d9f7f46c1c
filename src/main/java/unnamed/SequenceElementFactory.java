/*
 * Turns an element name into a fresh sequence element. The int constructor fills a name-to-Class
 * table, and createElement instantiates the class found there through its no-argument constructor
 * and gives it the factory's console interface. The setters for the phase table manager and the
 * parameter store also pass those objects to static setters of AddDimElement,
 * GetPhaseParamElement, PhaseTableElement and TableElement, so their effect reaches past this
 * factory. A factory needs the int constructor before createElement is called, and
 * setConsoleInterface before it creates any element that should carry an interface.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import belvitor.AddDimElement;
import belvitor.GetPhaseParamElement;
import belvitor.PhaseTableElement;
import belvitor.PhaseTableMngr;
import belvitor.SequenceElement;
import belvitor.TableElement;

/**
 * Maps sequence element names to classes in belvitor and builds elements by reflection. The Class
 * objects are cached in static fields, so only the first factory built with the int constructor
 * calls Class.forName for each; later ones reuse the cached class.
 */
public class SequenceElementFactory {

    /**
     * Filled only by the int constructor, which maps exact element names to classes: 92 entries,
     * two of which share one class.
     */
    public Hashtable elementClasses;
    /**
     * Set to null by the int constructor and replaced by setContext.
     */
    public ParamStore context;
    /**
     * Handed to every element that createElement builds; it stays null until setConsoleInterface
     * runs.
     */
    public ConsoleInterface consoleInterface;
    /**
     * Set to null by the int constructor and replaced by setPhaseTableManager.
     */
    public PhaseTableMngr phaseTableManager;

    /**
     * Each static Class field caches one element class for every factory loaded by the same class
     * loader. It stays null until the first int-constructor run loads it, and nothing here clears
     * it.
     */
    public static Class acqOverflowEnableElementClass;
    public static Class acquireElementClass;
    public static Class addDimElementClass;
    public static Class ampBlankElementClass;
    public static Class ampModeElementClass;
    public static Class bkgdHwShimElementClass;
    public static Class clearDataElementClass;
    public static Class consoleCmdElementClass;
    public static Class dataOffsetElementClass;
    public static Class decModFreqElementClass;
    public static Class decModModeElementClass;
    public static Class decSelectElementClass;
    public static Class decElementClass;
    public static Class delayElementClass;
    public static Class dpsAcquireElementClass;
    public static Class dpsDecElementClass;
    public static Class dpsGradPulseElementClass;
    public static Class dpsPulseElementClass;
    public static Class dpsShapedPulseElementClass;
    public static Class endScanElementClass;
    public static Class execElementClass;
    public static Class filterElementClass;
    public static Class frequencyElementClass;
    public static Class fsqElementClass;
    public static Class gainElementClass;
    public static Class gradEnableElementClass;
    public static Class gradientElementClass;
    public static Class homospoilElementClass;
    public static Class initConsoleElementClass;
    public static Class initScanElementClass;
    public static Class labelElementClass;
    public static Class lockTcElementClass;
    public static Class lockElementClass;
    public static Class numPointsElementClass;
    public static Class oblGradientElementClass;
    public static Class oblGradAngleElementClass;
    public static Class offsetFreqElementClass;
    public static Class outputElementClass;
    public static Class phaseElementClass;
    public static Class phase90ElementClass;
    public static Class phaseTableElementClass;
    public static Class positionOffsetElementClass;
    public static Class powerElementClass;
    public static Class powerCoarseElementClass;
    public static Class powerFineElementClass;
    public static Class userAbortElementClass;
    public static Class receiverElementClass;
    public static Class rcvrPhaseElementClass;
    public static Class readHwElementClass;
    public static Class rotorSyncElementClass;
    public static Class rotorPeriodElementClass;
    public static Class setDspElementClass;
    public static Class setLoGateElementClass;
    public static Class setHomoDecElementClass;
    public static Class setHwDspElementClass;
    public static Class ampConfigElementClass;
    public static Class rcvrConfigElementClass;
    public static Class setPhaseElementClass;
    public static Class setPhaseTableElementClass;
    public static Class shapeDecElementClass;
    public static Class shapeGradElementClass;
    public static Class shapePulseElementClass;
    public static Class signalConsoleElementClass;
    public static Class startRunElementClass;
    public static Class startScanElementClass;
    public static Class tableElementClass;
    public static Class tuneFreqElementClass;
    public static Class userGateElementClass;
    public static Class writeHwElementClass;
    public static Class writeHwByteElementClass;
    public static Class extGateElementClass;
    public static Class xmtrElementClass;
    public static Class xmtrWfgElementClass;
    public static Class autoGainElementClass;
    public static Class autoLockElementClass;
    public static Class autoShimElementClass;
    public static Class sampleGetElementClass;
    public static Class sampleLoadElementClass;
    public static Class tempElementClass;
    public static Class tempWaitElementClass;
    public static Class loadShimsElementClass;
    public static Class setShimElementClass;
    public static Class spinElementClass;
    public static Class spinCheckElementClass;
    public static Class lockCheckElementClass;
    public static Class parallelEventElementClass;
    public static Class getPhaseParamElementClass;
    public static Class ampBlankFlagElementClass;
    public static Class rcvrFlagElementClass;
    public static Class shapeWidthElementClass;
    public static Class curXmtrOffsetFreqElementClass;


    //==========================================================================
    // Empty constructor; leaves the element table unset
    public SequenceElementFactory() {
    }

    //==========================================================================
    // Class Constructor; the argument is not used
    public SequenceElementFactory(int ignored) {
        // Only this instance's fields are reset; the static caches keep what earlier factories
        // loaded.
        context = null;
        phaseTableManager = null;
        // A capacity of 100 with Hashtable's default load factor of 0.75 gives a threshold of 75,
        // so filling the 92 entries below rehashes the table once. Each following block either
        // reuses a cached Class or calls loadClass, caching the result in the same statement
        // through the assignment inside put.
        elementClasses = new Hashtable(100);
        
        // Add each element class to the hashtable, keyed by element name.
        
        if (acqOverflowEnableElementClass != null)
            elementClasses.put("acqOverflowEnable", acqOverflowEnableElementClass);
        else
            elementClasses.put("acqOverflowEnable", acqOverflowEnableElementClass = loadClass("belvitor.AcqOverflowEnableElement"));
        // "acquire" and "dpsacquire" further down are separate keys mapping to different classes.
        if (acquireElementClass != null)
            elementClasses.put("acquire", acquireElementClass);
        else
            elementClasses.put("acquire", acquireElementClass = loadClass("belvitor.AcquireElement"));
        // AddDimElement is also imported and configured through static setters in
        // setPhaseTableManager and setContext.
        if (addDimElementClass != null)
            elementClasses.put("addDim", addDimElementClass);
        else
            elementClasses.put("addDim", addDimElementClass = loadClass("belvitor.AddDimElement"));
        // Keys match case-sensitively, so only "ampblank" finds this class; "ampBlank" misses, and
        // createElement returns null.
        if (ampBlankElementClass != null)
            elementClasses.put("ampblank", ampBlankElementClass);
        else
            elementClasses.put("ampblank", ampBlankElementClass = loadClass("belvitor.AmpBlankElement"));
        // This is a lower-case key, unlike mixed-case keys such as "addDim"; callers must use the
        // exact spelling stored here.
        if (ampModeElementClass != null)
            elementClasses.put("ampmode", ampModeElementClass);
        else
            elementClasses.put("ampmode", ampModeElementClass = loadClass("belvitor.AmpModeElement"));
        // "bkgdhwshim" is all lower case while the class name is BkgdHwShimElement; only the key
        // is matched.
        if (bkgdHwShimElementClass != null)
            elementClasses.put("bkgdhwshim", bkgdHwShimElementClass);
        else
            elementClasses.put("bkgdhwshim", bkgdHwShimElementClass = loadClass("belvitor.BkgdHwShimElement"));
        if (clearDataElementClass != null)
            elementClasses.put("cleardata", clearDataElementClass);
        else
            elementClasses.put("cleardata", clearDataElementClass = loadClass("belvitor.ClearDataElement"));
        // This key is mixed case ("consoleCmd"), so "consolecmd" would not be found.
        if (consoleCmdElementClass != null)
            elementClasses.put("consoleCmd", consoleCmdElementClass);
        else
            elementClasses.put("consoleCmd", consoleCmdElementClass = loadClass("belvitor.ConsoleCmdElement"));
        if (dataOffsetElementClass != null)
            elementClasses.put("dataOffset", dataOffsetElementClass);
        else
            elementClasses.put("dataOffset", dataOffsetElementClass = loadClass("belvitor.DataOffsetElement"));
        // The key "decmodulationfreq" is spelled out longer than the class name DecModFreqElement;
        // this table is the only link between the two.
        if (decModFreqElementClass != null)
            elementClasses.put("decmodulationfreq", decModFreqElementClass);
        else
            elementClasses.put("decmodulationfreq", decModFreqElementClass = loadClass("belvitor.DecModFreqElement"));
        // Same pattern: "decmodulationmode" maps to DecModModeElement.
        if (decModModeElementClass != null)
            elementClasses.put("decmodulationmode", decModModeElementClass);
        else
            elementClasses.put("decmodulationmode", decModModeElementClass = loadClass("belvitor.DecModModeElement"));
        // "decselect", "dec", "dpsdec" and "shapeddecouple" are four separate keys for four
        // different classes.
        if (decSelectElementClass != null)
            elementClasses.put("decselect", decSelectElementClass);
        else
            elementClasses.put("decselect", decSelectElementClass = loadClass("belvitor.DecSelectElement"));
        if (decElementClass != null)
            elementClasses.put("dec", decElementClass);
        else
            elementClasses.put("dec", decElementClass = loadClass("belvitor.DecElement"));
        if (delayElementClass != null)
            elementClasses.put("delay", delayElementClass);
        else
            elementClasses.put("delay", delayElementClass = loadClass("belvitor.DelayElement"));
        // "dpsacquire" maps to a class other than the one under "acquire".
        if (dpsAcquireElementClass != null)
            elementClasses.put("dpsacquire", dpsAcquireElementClass);
        else
            elementClasses.put("dpsacquire", dpsAcquireElementClass = loadClass("belvitor.DpsAcquireElement"));
        if (dpsDecElementClass != null)
            elementClasses.put("dpsdec", dpsDecElementClass);
        else
            elementClasses.put("dpsdec", dpsDecElementClass = loadClass("belvitor.DpsDecElement"));
        // "dpsgradpulse" is separate from "gradient", "oblgradient" and "shapedgradient".
        if (dpsGradPulseElementClass != null)
            elementClasses.put("dpsgradpulse", dpsGradPulseElementClass);
        else
            elementClasses.put("dpsgradpulse", dpsGradPulseElementClass = loadClass("belvitor.DpsGradPulseElement"));
        // "dpspulse" and "dpsshapedpulse" map to different classes, as do "shapedpulse" and the
        // dps keys.
        if (dpsPulseElementClass != null)
            elementClasses.put("dpspulse", dpsPulseElementClass);
        else
            elementClasses.put("dpspulse", dpsPulseElementClass = loadClass("belvitor.DpsPulseElement"));
        if (dpsShapedPulseElementClass != null)
            elementClasses.put("dpsshapedpulse", dpsShapedPulseElementClass);
        else
            elementClasses.put("dpsshapedpulse", dpsShapedPulseElementClass = loadClass("belvitor.DpsShapedPulseElement"));
        // "endscan", "initscan" and "startscan" are three distinct entries.
        if (endScanElementClass != null)
            elementClasses.put("endscan", endScanElementClass);
        else
            elementClasses.put("endscan", endScanElementClass = loadClass("belvitor.EndScanElement"));
        if (execElementClass != null)
            elementClasses.put("exec", execElementClass);
        else
            elementClasses.put("exec", execElementClass = loadClass("belvitor.ExecElement"));
        if (filterElementClass != null)
            elementClasses.put("filter", filterElementClass);
        else
            elementClasses.put("filter", filterElementClass = loadClass("belvitor.FilterElement"));
        if (frequencyElementClass != null)
            elementClasses.put("frequency", frequencyElementClass);
        else
            elementClasses.put("frequency", frequencyElementClass = loadClass("belvitor.FrequencyElement"));
        if (fsqElementClass != null)
            elementClasses.put("fsq", fsqElementClass);
        else
            elementClasses.put("fsq", fsqElementClass = loadClass("belvitor.FsqElement"));
        if (gainElementClass != null)
            elementClasses.put("gain", gainElementClass);
        else
            elementClasses.put("gain", gainElementClass = loadClass("belvitor.GainElement"));
        // "gradEnable" is mixed case while "gradient" just below is lower case.
        if (gradEnableElementClass != null)
            elementClasses.put("gradEnable", gradEnableElementClass);
        else
            elementClasses.put("gradEnable", gradEnableElementClass = loadClass("belvitor.GradEnableElement"));
        if (gradientElementClass != null)
            elementClasses.put("gradient", gradientElementClass);
        else
            elementClasses.put("gradient", gradientElementClass = loadClass("belvitor.GradientElement"));
        if (homospoilElementClass != null)
            elementClasses.put("homospoil", homospoilElementClass);
        else
            elementClasses.put("homospoil", homospoilElementClass = loadClass("belvitor.HomospoilElement"));
        // This key contains an underscore, as do "signal_console" and "parallel_event"; no other
        // key here does.
        if (initConsoleElementClass != null)
            elementClasses.put("init_console", initConsoleElementClass);
        else
            elementClasses.put("init_console", initConsoleElementClass = loadClass("belvitor.InitConsoleElement"));
        if (initScanElementClass != null)
            elementClasses.put("initscan", initScanElementClass);
        else
            elementClasses.put("initscan", initScanElementClass = loadClass("belvitor.InitScanElement"));
        if (labelElementClass != null)
            elementClasses.put("label", labelElementClass);
        else
            elementClasses.put("label", labelElementClass = loadClass("belvitor.LabelElement"));
        // "lockfilter" maps to LockTcElement, so the key and the class name share only the word
        // lock.
        if (lockTcElementClass != null)
            elementClasses.put("lockfilter", lockTcElementClass);
        else
            elementClasses.put("lockfilter", lockTcElementClass = loadClass("belvitor.LockTcElement"));
        // "locksample" maps to LockElement, while "autolock" and "checklock" map to other classes.
        if (lockElementClass != null)
            elementClasses.put("locksample", lockElementClass);
        else
            elementClasses.put("locksample", lockElementClass = loadClass("belvitor.LockElement"));
        // Mixed-case key; "numpoints" would not be found.
        if (numPointsElementClass != null)
            elementClasses.put("numPoints", numPointsElementClass);
        else
            elementClasses.put("numPoints", numPointsElementClass = loadClass("belvitor.NumPointsElement"));
        if (oblGradientElementClass != null)
            elementClasses.put("oblgradient", oblGradientElementClass);
        else
            elementClasses.put("oblgradient", oblGradientElementClass = loadClass("belvitor.OblGradientElement"));
        // "oblGradAngle" is mixed case, while "oblgradient" above is all lower case.
        if (oblGradAngleElementClass != null)
            elementClasses.put("oblGradAngle", oblGradAngleElementClass);
        else
            elementClasses.put("oblGradAngle", oblGradAngleElementClass = loadClass("belvitor.OblGradAngleElement"));
        // The key is just "offset" and maps to OffsetFreqElement; "dataOffset", "positionOffset"
        // and "getCurSynthOffset" are separate entries.
        if (offsetFreqElementClass != null)
            elementClasses.put("offset", offsetFreqElementClass);
        else
            elementClasses.put("offset", offsetFreqElementClass = loadClass("belvitor.OffsetFreqElement"));
        if (outputElementClass != null)
            elementClasses.put("output", outputElementClass);
        else
            elementClasses.put("output", outputElementClass = loadClass("belvitor.OutputElement"));
        // "phase", "phase90", "rcvrphase" and "setPhase" are four distinct keys with four classes.
        if (phaseElementClass != null)
            elementClasses.put("phase", phaseElementClass);
        else
            elementClasses.put("phase", phaseElementClass = loadClass("belvitor.PhaseElement"));
        if (phase90ElementClass != null)
            elementClasses.put("phase90", phase90ElementClass);
        else
            elementClasses.put("phase90", phase90ElementClass = loadClass("belvitor.Phase90Element"));
        // PhaseTableElement is imported and receives the parameter store through a static setter
        // in setContext; "setPhaseTable" is a different entry.
        if (phaseTableElementClass != null)
            elementClasses.put("phaseTable", phaseTableElementClass);
        else
            elementClasses.put("phaseTable", phaseTableElementClass = loadClass("belvitor.PhaseTableElement"));
        if (positionOffsetElementClass != null)
            elementClasses.put("positionOffset", positionOffsetElementClass);
        else
            elementClasses.put("positionOffset", positionOffsetElementClass = loadClass("belvitor.PositionOffsetElement"));
        // "power", "powerc" and "powerf" map to three different classes.
        if (powerElementClass != null)
            elementClasses.put("power", powerElementClass);
        else
            elementClasses.put("power", powerElementClass = loadClass("belvitor.PowerElement"));
        if (powerCoarseElementClass != null)
            elementClasses.put("powerc", powerCoarseElementClass);
        else
            elementClasses.put("powerc", powerCoarseElementClass = loadClass("belvitor.PowerCoarseElement"));
        if (powerFineElementClass != null)
            elementClasses.put("powerf", powerFineElementClass);
        else
            elementClasses.put("powerf", powerFineElementClass = loadClass("belvitor.PowerFineElement"));
        // "psgAbort" maps to UserAbortElement, so the key and the class name share no word.
        if (userAbortElementClass != null)
            elementClasses.put("psgAbort", userAbortElementClass);
        else
            elementClasses.put("psgAbort", userAbortElementClass = loadClass("belvitor.UserAbortElement"));
        // The short key "rcvr" maps to ReceiverElement; "rcvrphase", "rcvrOnFlag" and
        // "setreceiverconfig" are other entries.
        if (receiverElementClass != null)
            elementClasses.put("rcvr", receiverElementClass);
        else
            elementClasses.put("rcvr", receiverElementClass = loadClass("belvitor.ReceiverElement"));
        if (rcvrPhaseElementClass != null)
            elementClasses.put("rcvrphase", rcvrPhaseElementClass);
        else
            elementClasses.put("rcvrphase", rcvrPhaseElementClass = loadClass("belvitor.RcvrPhaseElement"));
        if (readHwElementClass != null)
            elementClasses.put("readhw", readHwElementClass);
        else
            elementClasses.put("readhw", readHwElementClass = loadClass("belvitor.ReadHwElement"));
        // "rotorsync" and "rotorperiod" are separate entries.
        if (rotorSyncElementClass != null)
            elementClasses.put("rotorsync", rotorSyncElementClass);
        else
            elementClasses.put("rotorsync", rotorSyncElementClass = loadClass("belvitor.RotorSyncElement"));
        if (rotorPeriodElementClass != null)
            elementClasses.put("rotorperiod", rotorPeriodElementClass);
        else
            elementClasses.put("rotorperiod", rotorPeriodElementClass = loadClass("belvitor.RotorPeriodElement"));
        // The set-prefixed keys from here to "setHwDsp" are mixed case, while "setampconfig" and
        // "setreceiverconfig" below are lower case.
        if (setDspElementClass != null)
            elementClasses.put("setDsp", setDspElementClass);
        else
            elementClasses.put("setDsp", setDspElementClass = loadClass("belvitor.SetDspElement"));
        if (setLoGateElementClass != null)
            elementClasses.put("setLoGate", setLoGateElementClass);
        else
            elementClasses.put("setLoGate", setLoGateElementClass = loadClass("belvitor.SetLoGateElement"));
        if (setHomoDecElementClass != null)
            elementClasses.put("setHomoDec", setHomoDecElementClass);
        else
            elementClasses.put("setHomoDec", setHomoDecElementClass = loadClass("belvitor.SetHomoDecElement"));
        if (setHwDspElementClass != null)
            elementClasses.put("setHwDsp", setHwDspElementClass);
        else
            elementClasses.put("setHwDsp", setHwDspElementClass = loadClass("belvitor.SetHwDspElement"));
        // "setampconfig" maps to AmpConfigElement, whose class name lacks the set prefix.
        if (ampConfigElementClass != null)
            elementClasses.put("setampconfig", ampConfigElementClass);
        else
            elementClasses.put("setampconfig", ampConfigElementClass = loadClass("belvitor.AmpConfigElement"));
        if (rcvrConfigElementClass != null)
            elementClasses.put("setreceiverconfig", rcvrConfigElementClass);
        else
            elementClasses.put("setreceiverconfig", rcvrConfigElementClass = loadClass("belvitor.RcvrConfigElement"));
        // "setPhase" is a different entry from "phase" and "rcvrphase".
        if (setPhaseElementClass != null)
            elementClasses.put("setPhase", setPhaseElementClass);
        else
            elementClasses.put("setPhase", setPhaseElementClass = loadClass("belvitor.SetPhaseElement"));
        if (setPhaseTableElementClass != null)
            elementClasses.put("setPhaseTable", setPhaseTableElementClass);
        else
            elementClasses.put("setPhaseTable", setPhaseTableElementClass = loadClass("belvitor.SetPhaseTableElement"));
        // "shapeddecouple" maps to ShapeDecElement.
        if (shapeDecElementClass != null)
            elementClasses.put("shapeddecouple", shapeDecElementClass);
        else
            elementClasses.put("shapeddecouple", shapeDecElementClass = loadClass("belvitor.ShapeDecElement"));
        if (shapeGradElementClass != null)
            elementClasses.put("shapedgradient", shapeGradElementClass);
        else
            elementClasses.put("shapedgradient", shapeGradElementClass = loadClass("belvitor.ShapeGradElement"));
        if (shapePulseElementClass != null)
            elementClasses.put("shapedpulse", shapePulseElementClass);
        else
            elementClasses.put("shapedpulse", shapePulseElementClass = loadClass("belvitor.ShapePulseElement"));
        if (signalConsoleElementClass != null)
            elementClasses.put("signal_console", signalConsoleElementClass);
        else
            elementClasses.put("signal_console", signalConsoleElementClass = loadClass("belvitor.SignalConsoleElement"));
        // "startrunning" maps to StartRunElement, and "startscan" is a different entry.
        if (startRunElementClass != null)
            elementClasses.put("startrunning", startRunElementClass);
        else
            elementClasses.put("startrunning", startRunElementClass = loadClass("belvitor.StartRunElement"));
        if (startScanElementClass != null)
            elementClasses.put("startscan", startScanElementClass);
        else
            elementClasses.put("startscan", startScanElementClass = loadClass("belvitor.StartScanElement"));
        // TableElement is imported and receives the parameter store through a static setter in
        // setContext; the key is the bare word "table".
        if (tableElementClass != null)
            elementClasses.put("table", tableElementClass);
        else
            elementClasses.put("table", tableElementClass = loadClass("belvitor.TableElement"));
        if (tuneFreqElementClass != null)
            elementClasses.put("tunefreq", tuneFreqElementClass);
        else
            elementClasses.put("tunefreq", tuneFreqElementClass = loadClass("belvitor.TuneFreqElement"));
        if (userGateElementClass != null)
            elementClasses.put("usergate", userGateElementClass);
        else
            elementClasses.put("usergate", userGateElementClass = loadClass("belvitor.UserGateElement"));
        if (writeHwElementClass != null)
            elementClasses.put("writehw", writeHwElementClass);
        else
            elementClasses.put("writehw", writeHwElementClass = loadClass("belvitor.WriteHwElement"));
        // "writehwbyte" is a separate key from "writehw", with its own class.
        if (writeHwByteElementClass != null)
            elementClasses.put("writehwbyte", writeHwByteElementClass);
        else
            elementClasses.put("writehwbyte", writeHwByteElementClass = loadClass("belvitor.WriteHwByteElement"));
        // "xgate" maps to ExtGateElement.
        if (extGateElementClass != null)
            elementClasses.put("xgate", extGateElementClass);
        else
            elementClasses.put("xgate", extGateElementClass = loadClass("belvitor.ExtGateElement"));
        if (xmtrElementClass != null)
            elementClasses.put("xmtr", xmtrElementClass);
        else
            elementClasses.put("xmtr", xmtrElementClass = loadClass("belvitor.XmtrElement"));
        // "xmtrwfg" and "xmtr" map to different classes.
        if (xmtrWfgElementClass != null)
            elementClasses.put("xmtrwfg", xmtrWfgElementClass);
        else
            elementClasses.put("xmtrwfg", xmtrWfgElementClass = loadClass("belvitor.XmtrWfgElement"));
        // The three auto keys map to three separate classes.
        if (autoGainElementClass != null)
            elementClasses.put("autogain", autoGainElementClass);
        else
            elementClasses.put("autogain", autoGainElementClass = loadClass("belvitor.AutoGainElement"));
        if (autoLockElementClass != null)
            elementClasses.put("autolock", autoLockElementClass);
        else
            elementClasses.put("autolock", autoLockElementClass = loadClass("belvitor.AutoLockElement"));
        if (autoShimElementClass != null)
            elementClasses.put("autoshim", autoShimElementClass);
        else
            elementClasses.put("autoshim", autoShimElementClass = loadClass("belvitor.AutoShimElement"));
        // "getsample" maps to SampleGetElement, with the words in the opposite order to the class
        // name.
        if (sampleGetElementClass != null)
            elementClasses.put("getsample", sampleGetElementClass);
        else
            elementClasses.put("getsample", sampleGetElementClass = loadClass("belvitor.SampleGetElement"));
        if (sampleLoadElementClass != null)
            elementClasses.put("loadsample", sampleLoadElementClass);
        else
            elementClasses.put("loadsample", sampleLoadElementClass = loadClass("belvitor.SampleLoadElement"));
        // "setvt" maps to TempElement, and "wait4vt" below maps to TempWaitElement.
        if (tempElementClass != null)
            elementClasses.put("setvt", tempElementClass);
        else
            elementClasses.put("setvt", tempElementClass = loadClass("belvitor.TempElement"));
        if (tempWaitElementClass != null)
            elementClasses.put("wait4vt", tempWaitElementClass);
        else
            elementClasses.put("wait4vt", tempWaitElementClass = loadClass("belvitor.TempWaitElement"));
        if (loadShimsElementClass != null)
            elementClasses.put("loadshims", loadShimsElementClass);
        else
            elementClasses.put("loadshims", loadShimsElementClass = loadClass("belvitor.LoadShimsElement"));
        if (setShimElementClass != null)
            elementClasses.put("setshim", setShimElementClass);
        else
            elementClasses.put("setshim", setShimElementClass = loadClass("belvitor.SetShimElement"));
        // "setspin" maps to SpinElement; "checkspin" is a separate entry.
        if (spinElementClass != null)
            elementClasses.put("setspin", spinElementClass);
        else
            elementClasses.put("setspin", spinElementClass = loadClass("belvitor.SpinElement"));
        if (spinCheckElementClass != null)
            elementClasses.put("checkspin", spinCheckElementClass);
        else
            elementClasses.put("checkspin", spinCheckElementClass = loadClass("belvitor.SpinCheckElement"));
        // "checklock" maps to LockCheckElement, apart from "locksample" and "autolock".
        if (lockCheckElementClass != null)
            elementClasses.put("checklock", lockCheckElementClass);
        else
            elementClasses.put("checklock", lockCheckElementClass = loadClass("belvitor.LockCheckElement"));
        if (parallelEventElementClass != null)
            elementClasses.put("parallel_event", parallelEventElementClass);
        else
            elementClasses.put("parallel_event", parallelEventElementClass = loadClass("belvitor.ParallelEventElement"));
        // "getPhaseValue" maps to GetPhaseParamElement, which is imported and configured
        // statically by both setPhaseTableManager and setContext.
        if (getPhaseParamElementClass != null)
            elementClasses.put("getPhaseValue", getPhaseParamElementClass);
        else
            elementClasses.put("getPhaseValue", getPhaseParamElementClass = loadClass("belvitor.GetPhaseParamElement"));
        // "blankOnFlag" maps to AmpBlankFlagElement, and "rcvrOnFlag" below to RcvrFlagElement.
        if (ampBlankFlagElementClass != null)
            elementClasses.put("blankOnFlag", ampBlankFlagElementClass);
        else
            elementClasses.put("blankOnFlag", ampBlankFlagElementClass = loadClass("belvitor.AmpBlankFlagElement"));
        if (rcvrFlagElementClass != null)
            elementClasses.put("rcvrOnFlag", rcvrFlagElementClass);
        else
            elementClasses.put("rcvrOnFlag", rcvrFlagElementClass = loadClass("belvitor.RcvrFlagElement"));
        // Two keys share one class here, which is why the table holds 92 entries for 91 cached
        // classes.
        if (shapeWidthElementClass != null) {
            elementClasses.put("getShapeWidth", shapeWidthElementClass);
            // Both keys get the same Class object, so createElement builds the same element type
            // for either name.
            elementClasses.put("patternTime", shapeWidthElementClass);
        }
        else {
            elementClasses.put("getShapeWidth", shapeWidthElementClass = loadClass("belvitor.ShapeWidthElement"));
            // This line relies on the previous line having already stored the loaded class in the
            // static field; run the other way round, it would put null, and Hashtable throws
            // NullPointerException.
            elementClasses.put("patternTime", shapeWidthElementClass);
        }
        // "getCurSynthOffset" maps to CurXmtrOffsetFreqElement.
        if (curXmtrOffsetFreqElementClass != null)
            elementClasses.put("getCurSynthOffset", curXmtrOffsetFreqElementClass);
        else
            elementClasses.put("getCurSynthOffset", curXmtrOffsetFreqElementClass = loadClass("belvitor.CurXmtrOffsetFreqElement"));
    }

    /**
     * Returns the Class for a fully qualified name, loading and initializing it through
     * Class.forName. It never returns null, which the constructor relies on because Hashtable.put
     * rejects null values.
     */
    public static Class loadClass(String className) {
        Class result;
        try {
            result = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The checked ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error,
            // so the int constructor stops at the missing class; classes cached before it stay
            // cached, and the next factory retries only the rest.
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return result;
    }

    /**
     * Looks the name up in the table and builds a new instance through the class's public
     * no-argument constructor; for example, "psgAbort" gives a fresh UserAbortElement, while
     * "abort" gives null. A factory made with the empty constructor has no table, so the lookup
     * throws NullPointerException.
     */
    public SequenceElement createElement(String name, Vector attributes) {
        SequenceElement result;
        if (elementClasses.containsKey(name)) {
            try {
                Class elementClass = (Class) elementClasses.get(name);
                // Class.newInstance passes on any exception the element's constructor throws, and
                // a class that is not a SequenceElement fails the cast with ClassCastException;
                // neither case is caught here.
                result = (SequenceElement) elementClass.newInstance();
                // Each element receives the interface held at this moment, which is null if
                // setConsoleInterface has not run; a later setConsoleInterface call does not reach
                // elements already built.
                result.setConsoleInterface(consoleInterface);
            } catch (InstantiationException ex) {
                // An abstract class, or one without an accessible no-argument constructor, ends
                // here, and the caller gets null just as for an unknown name.
                result = null;
            } catch (IllegalAccessException ex) {
                result = null;
            }
        } else
            result = null;
        return result;
    }

    /**
     * Affects only elements created after this call.
     */
    public void setConsoleInterface(ConsoleInterface consoleInterface) {
        this.consoleInterface = consoleInterface;
    }

    /**
     * Besides the instance field, hands the manager to static setters on AddDimElement and
     * GetPhaseParamElement, so those classes hold whichever manager any factory set last.
     */
    public void setPhaseTableManager(PhaseTableMngr phaseTableManager) {
        this.phaseTableManager = phaseTableManager;
        AddDimElement.setPhaseTable(this.phaseTableManager);
        GetPhaseParamElement.setPhaseTable(this.phaseTableManager);
    }

    /**
     * Besides the instance field, hands the store to static setters on AddDimElement,
     * GetPhaseParamElement, PhaseTableElement and TableElement, so the last store set by any
     * factory applies to those classes everywhere.
     */
    public void setContext(ParamStore context) {
        this.context = context;
        AddDimElement.setDimFunction(context);
        GetPhaseParamElement.setSymbolTable(context);
        PhaseTableElement.setTable(context);
        PhaseTableElement.setTable(context);
        PhaseTableElement.setTable(context);
        TableElement.setTable(context);
    }
}
