package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

import belvitor.SequenceElement;

/**
 * SequenceElementFactory(int), as the Experiment holds it: every element name it lists builds an
 * element of its class, with the console's handler for the classes ElementCompiler applies.
 */
public class SequenceElementFactoryTest {

    /** The element classes whose codes ElementCompiler asks their console handler for. */
    static final String APPLIED = " AcqOverflowEnableElement AcquireElement AmpBlankElement"
        + " AmpModeElement AutoShimElement BkgdHwShimElement ClearDataElement DataOffsetElement"
        + " DecElement DecModFreqElement DecModModeElement DecSelectElement EndScanElement"
        + " ExtGateElement FilterElement FrequencyElement FsqElement GainElement GradEnableElement"
        + " GradientElement HomospoilElement InitScanElement LockElement LockTcElement"
        + " NumPointsElement OblGradAngleElement OblGradientElement OffsetFreqElement"
        + " ParallelEventElement PhaseElement PowerCoarseElement PowerElement PowerFineElement"
        + " RcvrPhaseElement ReadHwElement ReceiverElement RotorPeriodElement RotorSyncElement"
        + " SetHwDspElement SetPhaseElement SetShimElement ShapeDecElement ShapeGradElement"
        + " ShapePulseElement SignalConsoleElement SpinCheckElement SpinElement StartScanElement"
        + " TempElement TuneFreqElement UserGateElement WriteHwByteElement WriteHwElement"
        + " XmtrElement ";

    /**
     * Catches an element class in the table that is abstract, lacks a public no-argument
     * constructor or is not a SequenceElement (createElement then gives null or throws), and one
     * that the compiler applies but that gets no handler (not registered by the console, or not
     * handed on by the factory).
     */
    @Test
    public void everyNameBuildsAnElementOfItsClassWithItsHandler() throws Exception {
        SequenceRun run = new SequenceRun("psg", "", "");
        SequenceElementFactory factory = run.exp.factory;
        assertTrue(factory.elementClasses.size() > 90);
        for (Enumeration e = factory.elementClasses.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            SequenceElement element = factory.createElement(name, null);
            assertNotNull(name, element);
            assertSame(name, factory.elementClasses.get(name), element.getClass());
            for (Class c = element.getClass(); c != null; c = c.getSuperclass())
                if (APPLIED.indexOf(" " + c.getSimpleName() + " ") >= 0)
                    assertNotNull(name, element.consoleInterface);
        }
    }
}
