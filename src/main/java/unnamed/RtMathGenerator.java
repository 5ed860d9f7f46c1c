/*
 * Walks sequence elements and, for real-time conditions, has the evaluator compile their boolean
 * expressions into emitted code. The constructor builds the evaluator with this visitor as its
 * owner, so result references inside expressions are evaluated back through these visit methods.
 * evaluate runs one expression and pops its offset, which visitIfElement emits into the condition
 * variable before visiting the branches with the variable's state set to 1, then 0, then -1. Flag
 * elements resolve virtual channels through the channel map before asking the builder for that
 * channel's value.
 */
package unnamed;

import java.util.Enumeration;

import belvitor.AmpBlankFlagElement;
import belvitor.ElseElement;
import belvitor.IfElement;
import belvitor.ListElement;
import belvitor.PhaseTableMngr;
import belvitor.RcvrFlagElement;

public class RtMathGenerator extends PsgVisitor {
    public ParamStore symbols;
    public MethodRegistry functions;
    public RtMathEvaluator evaluator;
    public CommandEmitter builderRef;
    public ChannelMap channelResolver;
    public PhaseTableMngr phaseTables;
    public static int DEPTH_LIMIT = 9;

    public RtMathGenerator(
        ParamStore symbols,
        MethodRegistry functions,
        PhaseTableMngr phaseTables,
        CommandEmitter builderRef,
        ChannelMap channelResolver) {
        this.symbols = symbols;
        this.functions = functions;
        this.phaseTables = phaseTables;
        this.builderRef = builderRef;
        this.channelResolver = channelResolver;
        this.evaluator =
            new RtMathEvaluator(this, this.symbols, builderRef, this.functions);
        // The loop stack starts with room for eight entries, and loopDepth -1 means nothing has
        // been pushed.
        this.loopStack = new Object[8];
        this.loopDepth = -1;
    }

    /**
     * The result stays on the shared stack until popResult, which also frees its temporary.
     */
    public int evaluate(Node jalvalio) {
        jalvalio.accept(evaluator);
        return evaluator.popResult();
    }

    public Object visitAmpBlankFlagElement(AmpBlankFlagElement elem) {
        builderRef.notifyListener(elem);
        // The listener is notified first, and the virtual channel is mapped before elem.channel is
        // read on the next step.
        if (elem.getVChannel() != null) {
            elem.setChannel(channelResolver.mapChannel(elem.getVChannel()));
        }
        return builderRef.getChannelValue(builderRef.getChannel(elem.channel.intValue()));
    }

    public void visitElseElement(ElseElement e) {
        if (e.hasChildren()) {
            for (Enumeration elc = e.getChildren();
                elc.hasMoreElements();
                ((belvitor.SequenceElement) elc.nextElement()).accept(this))
                ;
        }
    }

    /**
     * State marks the branch being visited: 1 for the then-children, 0 for the else element and -1
     * after both, with pushLoop and popLoop bracketing the whole pair. Without a complete variable
     * and a non-null expression, the variable is assigned to itself.
     */
    public void visitIfElement(IfElement e) {
        Argument condition = e.getArg(0);
        BooleanVariable symb =
            (BooleanVariable) condition.getVariable();
        if (e.realTime) {
            if (symb.isComplete() && condition.getExpression() != null)
                builderRef.emitIntOperand(symb, evaluate(condition.getExpression()));
            else
                builderRef.emitAssign(symb, symb);
            symb.state = 1;
            pushLoop(symb);
            if (e.hasChildren()) {
                for (Enumeration elc = e.getChildren();
                    elc.hasMoreElements();
                    ((belvitor.SequenceElement) elc.nextElement()).accept(this))
                    ;
            }
            if (e.elseElement != null) {
                symb.state = 0;
                e.elseElement.accept(this);
            }
            symb.state = -1;
            popLoop();
        } else {
            // Non-real-time conditions emit only the self-assignment; their branches are not
            // visited here.
            builderRef.emitAssign(symb, symb);
        }
    }

    public void visitListElement(ListElement l) {
        if (l.hasChildren()) {
            for (Enumeration elc = l.getChildren();
                elc.hasMoreElements();
                ((belvitor.SequenceElement) elc.nextElement()).accept(this))
                ;
        }
    }

    /**
     * Same channel mapping as the blank-flag case, after which the builder evaluates its item at
     * that channel.
     */
    public Object visitRcvrFlagElement(RcvrFlagElement elem) {
        builderRef.notifyListener(elem);
        if (elem.getVChannel() != null) {
            elem.setChannel(channelResolver.mapChannel(elem.getVChannel()));
        }
        return builderRef.evaluateItem(builderRef.getItemAt(elem.channel.intValue()));
    }
}
