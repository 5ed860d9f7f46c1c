package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;

import org.junit.Test;

import belvitor.DelayElement;
import belvitor.ForElement;
import belvitor.ListElement;
import belvitor.SequenceElement;
import belvitor.WhileElement;
import belvitor.XmtrElement;

/**
 * Rules a Go with a .psg sequence rests on. PsgSequenceBuilder: every element and loop statement
 * leaves the builder's shared value stack as it found it (the server builds one sequence after
 * another on it), and an attribute that does not apply to its element is reported while the
 * element keeps its other attributes. The compile: elements name their channel in the console's
 * channel order, which the rfchannel parameter can change, and the channel map gives the
 * physical one.
 */
public class GoPsgRulesTest {

    static ListElement build(Experiment exp, String source) throws Exception {
        ListElement root = new ListElement();
        SyntaxNode tree = new GrammarParser2(new ByteArrayInputStream(source.getBytes()))
            .parseTerminatedList();
        tree.accept(new PsgSequenceBuilder(exp.factory, exp, root));
        return root;
    }

    @Test
    public void loopsLeaveTheValueStackAsTheyFoundItSoManyRunsCanFollow() throws Exception {
        Experiment exp = new SequenceRun("psg", "", "").exp;
        String source = "int n = 2;\n"
            + "while (n > 0) { n = n - 1; }\n"
            + "for (i = 0; i < 3; i = i + 1) { delay(d2); }\n"
            + "<psgDelay><drt>d1</drt></psgDelay>\n";
        ListElement root = null;
        // more runs than the stack has slots
        for (int run = 0; run < 300; run++)
            root = build(exp, source);
        assertEquals(-1, PsgSequenceBuilder.stackTop);
        Enumeration e = root.getChildren();
        assertTrue(e.nextElement() instanceof WhileElement);
        assertTrue(e.nextElement() instanceof ForElement);
        assertTrue(e.nextElement() instanceof DelayElement);
    }

    @Test
    public void anUnknownCallStatementIsReportedAndLeavesTheValueStack() throws Exception {
        Experiment exp = new SequenceRun("psg", "", "").exp;
        int top = PsgSequenceBuilder.stackTop;
        build(exp, "foo(1);\nbar();\n");
        assertEquals("[ERRORLOC, INVALIDELEM, ERRORLOC, INVALIDELEM]",
                     SequenceRun.keys(MessageLog.errors));
        assertEquals(top, PsgSequenceBuilder.stackTop);
    }

    @Test
    public void anAttributeTheElementDoesNotTakeIsReportedAndTheOthersStay() throws Exception {
        Experiment exp = new SequenceRun("psg", "", "").exp;
        ListElement root = build(exp, "<psgDelay><phaseCycle>none</phaseCycle><drt>d1</drt></psgDelay>\n"
                                 + "<psgDelay><drt>d2</drt></psgDelay>\n");
        assertEquals("[ERRORLOC, UNEXPSEQELEM]", SequenceRun.keys(MessageLog.errors));
        Enumeration e = root.getChildren();
        assertEquals("d1", ((SequenceElement) e.nextElement()).getArg(0).getVariable().getName());
        assertEquals("d2", ((SequenceElement) e.nextElement()).getArg(0).getVariable().getName());
        assertEquals(-1, PsgSequenceBuilder.stackTop);
    }

    @Test
    public void anElementsChannelFollowsTheChannelOrderOfTheRun() throws Exception {
        String source = "consoleCmd(\"setRfChannelMapping\");\n"
            + "<psgXmtr><chanId>0</chanId><state>on</state></psgXmtr>\n"
            + "<psgDelay><drt>pw</drt></psgDelay>\n"
            + "<psgXmtr><chanId>1</chanId><state>on</state></psgXmtr>\n";
        assertEquals("0 1", compiledChannels(source, ""));
        assertEquals("1 0", compiledChannels(source, ServerHarness.rec("rfchannel", "none", 2, "21")));
    }

    /** The physical channels of the compiled transmitter gates, in order. */
    static String compiledChannels(String source, String records) throws Exception {
        SequenceRun run = new SequenceRun("psg", source, records);
        ListElement root = run.check();
        PulseSequenceConsole console = run.exp.console;
        root.accept(new ElementCompiler(run.exp.variables, console.registry,
                                        run.exp.phaseTableManager, console, run.exp.channelMap));
        ListElement seq = (ListElement) root.getChildren().nextElement();
        StringBuffer channels = new StringBuffer();
        for (Enumeration e = seq.getChildren(); e.hasMoreElements();) {
            SequenceElement element = (SequenceElement) e.nextElement();
            if (element instanceof XmtrElement)
                channels.append(channels.length() > 0 ? " " : "").append(element.channel);
        }
        return channels.toString();
    }
}
