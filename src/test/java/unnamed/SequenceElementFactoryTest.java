package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

import belvitor.SequenceElement;

/** SequenceElementFactory(int): every element name it lists builds an element of its class. */
public class SequenceElementFactoryTest {

    static final String APPLIED = " AcqOverflowEnableElement AcquireElement AmpBlankElement AmpModeElement AutoShimElement BkgdHwShimElement ClearDataElement DataOffsetElement DecElement DecModFreqElement DecModModeElement DecSelectElement EndScanElement ExtGateElement FilterElement FrequencyElement FsqElement GainElement GradEnableElement GradientElement HomospoilElement InitScanElement LockElement LockTcElement NumPointsElement OblGradAngleElement OblGradientElement OffsetFreqElement ParallelEventElement PhaseElement PowerCoarseElement PowerElement PowerFineElement RcvrPhaseElement ReadHwElement ReceiverElement RotorPeriodElement RotorSyncElement SetHwDspElement SetPhaseElement SetShimElement ShapeDecElement ShapeGradElement ShapePulseElement SignalConsoleElement SpinCheckElement SpinElement StartScanElement TempElement TuneFreqElement UserGateElement WriteHwByteElement WriteHwElement XmtrElement ";

    /**
     * Catches an element class in the table that is abstract, lacks a public no-argument
     * constructor or is not a SequenceElement (createElement then gives null or throws), and a
     * factory that does not hand its console on to the elements it builds.
     */
    @Test
    public void everyNameBuildsAnElementOfItsClassWithTheConsole() throws Exception {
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
