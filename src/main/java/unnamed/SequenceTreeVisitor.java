/*
 * Walks a tree of sequence elements as a visitor, marking which list containers hold content,
 * adding up the DRT arguments of elements inside if, else and for scopes, and rewriting parts of
 * the tree. Leaf elements set their parent's expanded flag and, when a real scope argument is on
 * top of ifStack, add their DRT into it through linkArgument. Containers visit their children
 * first and pass the flag up only when it ended up set. While loops push their condition variables
 * on varStack, and assignments to those names push the variable on scratch so the loop can
 * register it as an output; array and for loops park a loop variable on scratch while their
 * children run. LoadShims elements are expanded into one SetShimElement child per shim name.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AmpBlankElement;
import belvitor.AmpModeElement;
import belvitor.ArrayElement;
import belvitor.AssignElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.BkgdHwShimElement;
import belvitor.ClearDataElement;
import belvitor.ConsoleCmdElement;
import belvitor.DataOffsetElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.DpsAcquireElement;
import belvitor.DpsGradPulseElement;
import belvitor.DpsPulseElement;
import belvitor.DpsShapedPulseElement;
import belvitor.ElseElement;
import belvitor.EndScanElement;
import belvitor.ExtGateElement;
import belvitor.ForElement;
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitScanElement;
import belvitor.LabelElement;
import belvitor.ListElement;
import belvitor.LoadShimsElement;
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
import belvitor.PositionOffsetElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.PulseSequenceElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReadHwElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SampleElement;
import belvitor.SequenceElement;
import belvitor.SetPhaseElement;
import belvitor.SetPhaseTableElement;
import belvitor.SetShimElement;
import belvitor.ShapeDecElement;
import belvitor.ShapeGradElement;
import belvitor.ShapePulseElement;
import belvitor.SignalConsoleElement;
import belvitor.SpinCheckElement;
import belvitor.SpinElement;
import belvitor.StartScanElement;
import belvitor.TempElement;
import belvitor.TempWaitElement;
import belvitor.TuneFreqElement;
import belvitor.UserGateElement;
import belvitor.WhileElement;
import belvitor.WriteHwByteElement;
import belvitor.WriteHwElement;
import belvitor.XmtrElement;

import util.JpsgError;

/**
 * State for the whole walk lives in fields rather than locals: varStack here, plus scratch/counter
 * and ifStack/ifDepth from the base class, each top index at -1 when its stack is empty.
 */
public class SequenceTreeVisitor extends PsgVisitor {
	/**
	 * Condition variables of the enclosing while loops, innermost on top; the array is indexed
	 * directly, so more than 128 pending entries throw ArrayIndexOutOfBoundsException.
	 */
	public Object[] varStack;
	/**
	 * Index of the top entry of varStack, -1 when no while loop is being visited.
	 */
	public int varStackTop;
	public static int initialDepth;
	public static int depthCounter;
	/**
	 * Parameter store that visitLoadShimsElement checks each shim name against and reads that
	 * shim's current value from.
	 */
	public ParamStore variables;
	/**
	 * Supplies the axis table for a loadshims request of all shims and is handed to every
	 * SetShimElement created here.
	 */
	public CommandEmitter consoleInterface;
	/**
	 * Filled by classForName on the first error report and reused after that.
	 */
	public static Class sequenceElementErrorClass;
	static  {
		initialDepth = 1;
		depthCounter = 0;
	}

	/**
	 * Starts every stack empty with its top index at -1; scratch holds 32 entries and ifStack 8,
	 * both indexed directly by the counters the visit methods raise and lower.
	 */
	public SequenceTreeVisitor(ParamStore paramStore,
					    CommandEmitter consoleInterface) {
		this.variables = paramStore;
		this.consoleInterface = consoleInterface;
		scratch = new Object[32];
		counter = -1;
		varStack = new Object[128];
		varStackTop = -1;
		ifStack = new Object[8];
		ifDepth = -1;
	}


	/**
	 * Adds the source argument's value onto the target, so a target linked from several elements
	 * ends up holding their sum. A source expression is used as it is and the rest of the source
	 * is then merged in with mergeFrom; otherwise the source variable is turned into an expression
	 * and recorded on the target with addVariable. A null source, or one with neither expression
	 * nor variable, leaves the target unchanged. Example: a target holding d1 linked with a source
	 * holding variable d2 ends holding d1 + d2.
	 */
	public void linkArgument(Argument source, Argument target) {
		if(source == null) return;
		Expression arg = source.getExpression();
		// Look for expression first...
		if(arg != null) {
			// An empty target simply takes the source expression; a non-empty one keeps its
			// earlier contributions and has the new one added.
			if(target.getExpression() != null)
				target.setValue(Argument.addExpressions(
					target.getExpression(),arg));
			else
				target.setValue(arg);
			target.mergeFrom(source);

		} else {
			// Reached only when the source has no expression; a source without a variable either
			// contributes nothing.
			SeqVariable sv = source.getVariable();
			if(sv == null) return;
			if(target.getExpression() != null)
				target.setValue(Argument.addExpressions(target.getExpression(), Argument.toExpression(sv)));
			else
				target.setValue(Argument.toExpression(sv));

			target.addVariable(sv);
		}
	}

	/**
	 * Pattern shared by the plain visit methods below: mark the enclosing list as expanded, then
	 * add this element's DRT argument into the innermost scope argument, but only when that entry
	 * is a real argument and not a null placeholder. A placeholder is pushed by a scope that has
	 * no parent argument, so elements under it add to no sum.
	 */
	public void visitAcqOverflowEnableElement(AcqOverflowEnableElement e) {
		// The parent is cast to ListElement; a parent of any other type throws ClassCastException.
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		// ifDepth -1 means no scope is open; testing it first keeps ifStack from being read at
		// index -1.
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitAcquireElement(AcquireElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitAmpBlankElement(AmpBlankElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitAmpModeElement(AmpModeElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	
	/**
	 * Marks the counter variable complete and keeps it on scratch while the children are visited.
	 * No scope is opened here, so children link their DRTs straight into whatever scope argument
	 * is already current.
	 */
	public void visitArrayElement(ArrayElement e) {
		
		SeqVariable loopVar = e.getCounter();
		if(loopVar != null) {
			loopVar.setComplete(true);
			scratch[++counter] = loopVar;
		}
		// Children are visited in their stored order before the flag below is read, so it reflects
		// everything they set.
		if(e.hasChildren()) {
			Enumeration children = e.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
		}
		// Only when a child set this array's flag is the parent marked; an array containing
		// nothing expanded leaves its parent untouched.
		if(((ListElement)e).expanded) {
			ListElement pe = (ListElement) e.getParent();
			if(pe != null)
				pe.expanded = true;
		}
		// The counter is removed only when it is again the top entry; if a child left something
		// above it on scratch, both stay.
		if(counter > -1)
			if(scratch[counter] == loopVar) counter--;
	}

/**
 * An integer or boolean assignment that depends on no double or string
 * variable is marked for caching.
 */

	public void visitAssignElement(AssignElement ae) {
		// Scans the condition variables of every enclosing while loop, innermost first, and pushes
		// each one named like the assignment target on scratch, where the owning while loop will
		// look for it when it finishes.
		int i = varStackTop;
	/* First, check to see if this assignment is inside any while loops */
		while(i > -1) {
			SeqVariable tmp = (SeqVariable)varStack[i--];
			// Names are compared, not objects, so a same-named variable from any enclosing loop
			// matches and one assignment can push several entries.
			if(tmp.getName().equals(ae.target.getName()))
				scratch[++counter] = tmp;
		}
	/* Then process the assignment as normal */
		if(ae.target instanceof IntVariable ||
			ae.target instanceof BooleanVariable) {
			// noTime stays true only while no double or string variable feeds the assigned value;
			// a true result caches the assignment.
			boolean noTime = true;
			Argument arg = ae.getArg(0);
			SeqVariable sv = null;
			// An argument that is a single variable is judged by that variable's type alone.
			sv = arg.getVariable();
			if(sv != null) {
				if(sv instanceof DoubleVariable ||
					sv instanceof StringVariable)
					noTime = false;
			} else {
				// With neither a variable nor an expression there is no value to assign: a
				// MISSINGARG error is logged and AbortException is thrown out of the walk.
				if(arg.getExpression() == null) {
					Object args[] = {"Assignment",
						"Integer or Boolean",
						new Date()};
					MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), this, "MISSINGARG", args)));
					throw new AbortException("PSGvarid: assign: Invalid assignment stmt.");
				}
				// An expression is judged by every variable it uses; a single double or string
				// among them is enough to disable caching.
				if(arg.hasVariables()) {
					for(Enumeration e = arg.variableElements(); e.hasMoreElements(); ) {
						sv = (SeqVariable)e.nextElement();
						if(sv instanceof DoubleVariable ||
							sv instanceof StringVariable)
							noTime = false;
					}
				} else if(ae.isEnabled()) {
					// An expression that uses no variables is left uncached when the assignment is
					// enabled, while a disabled one of that kind is still cached.
					noTime = false;
				}
			}
			// A cached assignment counts as content for its parent list, and its target variable
			// is marked complete.
			if(noTime) {
				ListElement pe = (ListElement) ae.getParent();
				if(pe != null)
					pe.expanded = true;
				ae.setCached(true);
				ae.target.setComplete(true);
			}
		}
	}

	/**
	 * Unlike most leaf visits this one only marks the parent list and never adds a DRT to an open
	 * scope; the AutoLock, AutoShim, ConsoleCmd, Label and TuneFreq visits do the same.
	 */
	public void visitAutoGainElement(AutoGainElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
	}

	public void visitAutoLockElement(AutoLockElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
	}

	public void visitAutoShimElement(AutoShimElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
	}

	public void visitBkgdHwShimElement(BkgdHwShimElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitClearDataElement(ClearDataElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitConsoleCmdElement(ConsoleCmdElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
	}

	public void visitDataOffsetElement(DataOffsetElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDecElement(DecElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDecModFreqElement(DecModFreqElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDecModModeElement(DecModModeElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDecSelectElement(DecSelectElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDelayElement(DelayElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDpsAcquireElement(DpsAcquireElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDpsGradPulseElement(DpsGradPulseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDpsPulseElement(DpsPulseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitDpsShapedPulseElement(DpsShapedPulseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}
	
/*
 * The else must propogate anything on it's parent's drt expression up into
 * it's drt Argument
 */
	public void visitElseElement(ElseElement e) {
		// visitIfElement sets the parent argument before visiting this branch. With it, a new
		// empty Argument becomes the scope the branch's children add into; without it but inside
		// an outer scope, a null placeholder keeps the children from adding to the outer sum; with
		// neither, no scope is pushed at all.
		if(e.hasChildren()) {
			if(e.getParentArg() != null)
				pushIf(new Argument());
			else if(ifDepth >= 0)
				pushIf(null);
			// The children are walked before anything is read from the scope, so the sum is
			// complete when it is checked.
			Enumeration children = e.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
			// This test pairs the pop with the push above: a push leaves ifDepth at 0 or more, and
			// when nothing was pushed the depth is still -1 and nothing is popped.
			if(ifDepth >= 0) {
				if(e.getParentArg() != null) {
					Argument pargTmp = e.getParentArg();
					Argument ifTopArg = (Argument)ifStack[ifDepth];
					// If the children left a value on the scope argument
					if(ifTopArg.getValue() != null) {
						// then assign it to the parent argument's variable
						AssignElement ae = new AssignElement();
						// The generated assignment stores the collected sum into the parent
						// argument's variable; it is appended after the child loop has finished,
						// so this walk does not visit it.
						ae.setTarget(pargTmp.getVariable());
						ae.setAssignArg(ifTopArg);
                         			e.addChild(ae);
						ae.setParent(e);
						// Id and source position are copied from the branch so that anything later
						// reported about the generated assignment points at the else.
						ae.setId(e.getId());
						ae.setParseLine(e.getParseLine());
						ae.setParseFileName(e.getParseFileName());
					}
				}
				popIf();
			}
			// After the pop, the parent argument itself is added into the next enclosing scope,
			// but only if that scope holds a real argument.
			if(ifDepth >= 0)
				if(ifStack[ifDepth] != null)
					linkArgument(e.getParentArg(), (Argument)ifStack[ifDepth]);
		}
		if(e.expanded) {
			ListElement pe = (ListElement) e.getParent();
			if(pe != null)
				pe.expanded = true;
		}
	}

	public void visitEndScanElement(EndScanElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitExtGateElement(ExtGateElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

/**
 * Like an if element, this opens a scope argument around its children and
 * moves what they leave on it up into the parent argument.
 */
	public void visitForElement(ForElement e) {
		
		// The variable from getEndValue is what this loop marks complete and parks on scratch, and
		// the same variable is removed again at the end.
		SeqVariable loopVar = e.getEndValue();
		if(loopVar != null) {
			loopVar.setComplete(true);
			scratch[++counter] = loopVar;
		}
		// A loop with no children opens no scope and links nothing, but its end-value variable is
		// still pushed and popped.
		if(e.hasChildren()) {
// Push stack here...
			if(e.getParentArg() != null)
				pushIf(new Argument());
			else if(ifDepth >= 0)
				pushIf(null);
			Enumeration children = e.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
			if(ifDepth >= 0) {
				if(e.getParentArg() != null) {
						Argument pargTmp = e.getParentArg();
						Argument ifTopArg = (Argument)ifStack[ifDepth];
					// If the children left a value on the scope argument
						if(ifTopArg.getValue() != null) {
						// then assign it to the parent argument's variable
							AssignElement ae = new AssignElement();
							ae.setTarget(pargTmp.getVariable());
							ae.setAssignArg(ifTopArg);
                         				// Appended after the children have been visited, so the
                         				// generated assignment is not walked during this visit.
                         				e.addChild(ae);
							ae.setParent(e);
							ae.setId(e.getId());
							ae.setParseLine(e.getParseLine());
							ae.setParseFileName(e.getParseFileName());
					}
				}
				popIf();
			}
			// The parent argument now carries the loop's sum up into the enclosing scope, if that
			// scope is a real argument.
			if(ifDepth >= 0)
				if(ifStack[ifDepth] != null)
					linkArgument(e.getParentArg(), (Argument)ifStack[ifDepth]);
		}
		if(((ListElement)e).expanded) {
			ListElement pe = (ListElement) e.getParent();
			if(pe != null)
				pe.expanded = true;
		}
		// Removed only while the end-value variable is still the top scratch entry, matching
		// visitArrayElement.
		if(counter > -1)
			if(scratch[counter] == loopVar) counter--;
	}

	public void visitGainElement(GainElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitGradEnableElement(GradEnableElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitGradientElement(GradientElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitHomospoilElement(HomospoilElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

/**
 * Opens a scope argument around the children and moves what they leave on
 * it up into the parent argument, then hands a copy of the parent argument
 * to the else branch.
 */
	public void visitIfElement(IfElement e) {
		
		// A branch with no children opens no scope and adds nothing, but its else branch below is
		// still visited.
		if(e.hasChildren()) {
// Push stack here...
			if(e.getParentArg() != null)
				pushIf(new Argument());
			else if(ifDepth >= 0)
				pushIf(null);
			Enumeration children = e.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
			if(ifDepth >= 0) {
				if(e.getParentArg() != null) {
						Argument pargTmp = e.getParentArg();
						Argument ifTopArg = (Argument)ifStack[ifDepth];
					// If the children left a value on the scope argument
						if(ifTopArg.getValue() != null) {
						// then assign it to the parent argument's variable
							AssignElement ae = new AssignElement();
							ae.setTarget(pargTmp.getVariable());
							ae.setAssignArg(ifTopArg);
                         				e.addChild(ae);
							ae.setParent(e);
							ae.setId(e.getId());
							ae.setParseLine(e.getParseLine());
							ae.setParseFileName(e.getParseFileName());
					}
				}
				popIf();
			}
			if(ifDepth >= 0)
				if(ifStack[ifDepth] != null)
					linkArgument(e.getParentArg(), (Argument)ifStack[ifDepth]);
		}
		// The else branch gets a new Argument holding only the parent's name and variable, so it
		// starts its own sum instead of continuing the if branch's. The else is visited after the
		// if's scope has been popped, so it links into the same outer scope the if did.
		if(e.elseElement != null) {
			if(e.getParentArg() != null) {
				Argument parg = e.getParentArg();
				Argument newArg = new Argument(parg.getName(), parg.getVariable());
				e.elseElement.setParentArg(newArg);
			}
			e.elseElement.accept(this);
		}
		if(e.expanded) {
			ListElement pe = (ListElement) e.getParent();
			if(pe != null)
				pe.expanded = true;
		}
	}

	public void visitInitScanElement(InitScanElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitLabelElement(LabelElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
	}

	/**
	 * Plain container: children are visited in order and the flag passed up only if one of them
	 * set it; no scope is opened, so children link into the scope already current.
	 */
	public void visitListElement(ListElement le) {
		if(le.hasChildren()) {
			Enumeration children = le.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
		}
		if(le.expanded) {
			ListElement pe = (ListElement) le.getParent();
			if(pe != null)
				pe.expanded = true;
		}
	}

/**
 *	Directive: loadshims
 *
 *	Purpose: Given a variable that should be covered by a subset of the shims
 *	specified, this will expand the value over the shims and add a setShims
 *	for this value, for each of the specified shims.
 *
 */


	public void visitLoadShimsElement(LoadShimsElement lse) {
		// Fewer than two arguments, the value plus at least one shim name, logs INVALIDNUMARGS and
		// adds no children.
		if(lse.nArgs() < 2) {
			Object args[] = {"LoadShims", new Integer(2), new Integer(lse.nArgs()), new Date()};
			MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), lse, "INVALIDNUMARGS", args)));
			return;
		}
                Argument value = null;
		Argument valArg = lse.getArg(0);
		Vector shimNames;
		// Argument 1 must hold a StringVariable; otherwise the cast throws ClassCastException
		// before any other check runs.
		StringVariable shims = (StringVariable)lse.getArg(1).getVariable();
		// A first value of all, in any letter case, takes every axis of the console's table in
		// place of listed names.
		if(((String)shims.getValue(0)).equalsIgnoreCase("all"))
		{
			shimNames = consoleInterface.getTable().getAxes();
		} else {
			// Otherwise names are read from argument 1 up to argument nArgs-1; with 4 arguments
			// that is arguments 1, 2 and 3. Each must be a single-valued string variable, or the
			// error is logged and nothing is added.
			shimNames = new Vector(lse.nArgs() - 1);
		/* First, get the shim list */
			for(int i = 1; i < lse.nArgs(); i++) {
				if(lse.getArg(i).getVariable() instanceof StringVariable) {
					StringVariable sv = (StringVariable)lse.getArg(i).getVariable();
					if(sv.getValueCount() == 1)
						shimNames.addElement((String)sv.getValue(0));
					else {
						Object args[] = {sv.getName(), new Date()};
						MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), lse, "INVALIDARG", args)));
						return;
					}
				} else {
					// A non-string argument logs INVALIDARG with the expected String type and the
					// text of the variable found, and no child is added.
					Object args[] = {"LoadShims",
						"String", lse.getArg(i).getVariable().toString(), new Date()};
					MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), lse, "INVALIDARG", args)));
					return;
				}
			}
		}
		// An empty name list, for instance an axis table with no axes, logs INVALIDVAR and
		// returns.
		if(shimNames == null || shimNames.size() == 0) {
			Object args[] = {"LoadShims", new Date()};
			MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), lse, "INVALIDVAR", args)));
			return;
		}
		Expression factor = null;
		// The value is split evenly: each shim receives value divided by the number of shims.
		// Example: a value of 6 over three shims gives every SetShimElement the expression 6 / 3.
		Expression count = Argument.toExpression(new Double(shimNames.size()));
		Expression sv;
		// An expression on the value argument takes precedence over its variable.
		if(valArg.getExpression() != null)
			sv = valArg.getExpression();
		else
			sv = Argument.toExpression(valArg.getVariable());
		// When neither source yields an expression, INVALIDARG is logged with the argument's text
		// and nothing is added.
		if(sv != null) {
			factor = Argument.divideExpressions(sv, count);
			value = new Argument();
			value.setValue(factor);
			value.mergeFrom(valArg);
		} else {
			Object args[] = {"LoadShims", "variable,value or string",
				valArg.toString(), new Date()};
			MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), lse, "INVALIDARG", args)));
			return;
		}

		// Every child is given the same value Argument object, so a later change to it reaches all
		// of them.
		for(Enumeration e = shimNames.elements();
		e.hasMoreElements();) {
		/* Validate shim */
			String shimName = (String)e.nextElement();
			// Each name must be a key of the parameter store; a missing one logs VARNOTFOUND and
			// returns, keeping the children already added for earlier names and leaving the parent
			// list unmarked.
			if(!variables.containsKey(shimName)) {
				Object args[] = {shimName, new Date()};
				MessageLog.addMessage((JpsgError.makeError(sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")), lse, "VARNOTFOUND", args)));
				return;
			}
			Argument shimNameArg = new Argument("shimname", shimName);
			// The shim's current value from the store travels with the new element as its shimval
			// argument.
			Argument shimValueArg = new Argument("shimval",	variables.get(shimName));
			SetShimElement sse = new SetShimElement(value, shimNameArg, shimValueArg);
			sse.setConsoleInterface(consoleInterface);
			// The new children are attached but not visited by this method.
			lse.addChild(sse);
			sse.setParent(lse);
		}
		// The parent is marked only once every shim name has produced a child.
		ListElement pe = (ListElement) lse.getParent();
		if(pe != null)
			pe.expanded = true;

	}

	public void visitLockCheckElement(LockCheckElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitLockElement(LockElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitLockTcElement(LockTcElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitNumPointsElement(NumPointsElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitOblGradAngleElement(OblGradAngleElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitOblGradientElement(OblGradientElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitOffsetFreqElement(OffsetFreqElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitParallelEventElement(ParallelEventElement e) {
		// Channels are reordered by ascending getDockAt; Arrays.sort on objects is stable, so
		// channels with equal dock times keep their relative order.
		if(e.hasChannels()) {
			Object oa[] = e.channelArray();
			Arrays.sort(oa, new Comparator() {
				public int compare(Object a, Object b) {
					SequenceElement seqA = (SequenceElement) a;
					SequenceElement seqB = (SequenceElement) b;
					if(seqA.getDockAt() < seqB.getDockAt()) return -1;
					else if(seqB.getDockAt() < seqA.getDockAt()) return 1;
					else return 0;
				}
			});
			// The channel list is rebuilt from the sorted array; each entry is cast to
			// ListElement, and any other type throws ClassCastException.
			e.clearChannels();
			for(int i = 0; i < oa.length; i++)
				e.addChannel((ListElement)oa[i]);
		}
		// Only the parallel element's own DRT is added to the enclosing scope, and it is added
		// before any channel is visited.
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
		// Inside a scope, a null placeholder hides that scope from the channels, so their DRTs are
		// not added on top of the parallel element's.
		if(ifDepth >= 0)
			pushIf(null);
		if(e.hasChannels()) {
			Enumeration children = e.channels();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
		}
		// Pairs with the placeholder push above; outside any scope nothing was pushed and nothing
		// is popped.
		if(ifDepth >= 0) {
			popIf();
		}
		if(((ListElement)e).expanded) {
			ListElement pe = (ListElement) e.getParent();
			if(pe != null)
				pe.expanded = true;
		}
	}

	/**
	 * Walks the children and passes the flag up exactly as visitListElement does, opening no
	 * scope.
	 */
	public void visitParseFileElement(ParseFileElement e) {
		if(e.hasChildren()) {
			Enumeration children = e.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
		}
		if(e.expanded) {
			ListElement pe = (ListElement) e.getParent();
			if(pe != null)
				pe.expanded = true;
		}
	}

	public void visitPhaseElement(PhaseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitPositionOffsetElement(PositionOffsetElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitPowerCoarseElement(PowerCoarseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitPowerElement(PowerElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitPowerFineElement(PowerFineElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	/**
	 * Same walk as visitListElement; for a top-level sequence with no parent, a set flag goes
	 * nowhere further.
	 */
	public void visitPulseSequenceElement(PulseSequenceElement pse) {
		if(pse.hasChildren()) {
			Enumeration children = pse.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
		}
		if(pse.expanded) {
			ListElement pe = (ListElement) pse.getParent();
			if(pe != null)
				pe.expanded = true;
		}
	}

	public void visitRcvrPhaseElement(RcvrPhaseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitReadHwElement(ReadHwElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitReceiverElement(ReceiverElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitRotorPeriodElement(RotorPeriodElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitRotorSyncElement(RotorSyncElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitSampleElement(SampleElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	/**
	 * Elements dispatched as the base type are ignored: no flag is set and no DRT is linked.
	 */
	public void visitSequenceElement(SequenceElement e) {
	}

	public void visitSetPhaseElement(SetPhaseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitSetPhaseTableElement(SetPhaseTableElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	/**
	 * Reached for SetShimElement objects already in the tree; the ones visitLoadShimsElement
	 * creates are not walked by that method.
	 */
	public void visitSetShimElement(SetShimElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitShapeDecElement(ShapeDecElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitShapeGradElement(ShapeGradElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitShapePulseElement(ShapePulseElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitSignalConsoleElement(SignalConsoleElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitSpinCheckElement(SpinCheckElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitSpinElement(SpinElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitStartScanElement(StartScanElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitTempElement(TempElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitTempWaitElement(TempWaitElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitTuneFreqElement(TuneFreqElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
	}

	public void visitUserGateElement(UserGateElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

/**
 * The variables of the loop condition are pushed on the varStack while the
 * children are visited. Afterwards each of them is popped again; a variable
 * that an assignment inside the loop left on top of the scratch stack is
 * taken off it and registered with the while element.
 */
	public void visitWhileElement(WhileElement we) {
		// Argument 0 is the loop condition; its variables are pushed before the body so that
		// assignments in the body can find them by name.
		Argument arg = we.getArg(0);
		SeqVariable sv;
		if(arg.hasVariables()) {
			for(Enumeration e = arg.variableElements(); e.hasMoreElements(); )
				varStack[++varStackTop] = e.nextElement();
		}
		if(we.hasChildren()) {
			Enumeration children = we.getChildren();
			while(children.hasMoreElements()) {
				SequenceElement se = (SequenceElement)children.nextElement();
				se.accept(this);
			}
		}
		if(we.expanded) {
			ListElement pe = (ListElement) we.getParent();
			if(pe != null)
				pe.expanded = true;
		}
		// One varStack entry is popped for each condition variable, matching the pushes above.
		// Only the current top of scratch is compared, once per variable and in the condition's
		// variable order. Example: for while(i < n) with a body assigning i, the step for i finds
		// i on top and pops it, and the step for n finds nothing.
		for(Enumeration e = arg.variableElements(); e.hasMoreElements(); ) {
			sv = (SeqVariable)e.nextElement();
			if(counter > -1)
				if(scratch[counter] == sv) {
					we.addOutputVariable((SeqVariable)scratch[counter--]);
				}
			varStackTop--;
		}
	}

	public void visitWriteHwByteElement(WriteHwByteElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitWriteHwElement(WriteHwElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	public void visitXmtrElement(XmtrElement e) {
		ListElement pe = (ListElement) e.getParent();
		if(pe != null)
			pe.expanded = true;
		if(ifDepth >= 0 && ifStack[ifDepth] != null)
			 linkArgument((Argument)e.getDRT(), (Argument)ifStack[ifDepth]);
	}

	/**
	 * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError with the
	 * same message, so callers such as the lazy error-class lookups need no checked-exception
	 * handling.
	 */
	public static Class classForName(String s)	 {
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception
					.getMessage());
		}
	}

}
