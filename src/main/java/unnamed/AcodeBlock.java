/*
 * Groups ACODE elements into a block that keeps its children in order, along with the start, else
 * and end offsets of its span. write emits the block's own inherited commands and then each child
 * in insertion order, recursing through nested blocks. dump walks the same tree. The two static
 * helpers build complete command streams in which the second word counts the words that follow it.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for ACODE control block elements
 */
public class AcodeBlock extends AcodeElem implements AcodeSource  {

	/**
	 * Children in the order they were added; write and dump visit them in that order.
	 */
	public Vector children;
	public int startOffset;
	public int elseOffset;
	public int endOffset;
	public CmdStream prologue;
	public CmdStream epilogue;
	/**
	 * The debug log that dump writes to.
	 */
	public static Logger log = new Logger();

	public AcodeBlock(){
		super("");
		children = new Vector();
		startOffset = 0;
		elseOffset = 0;
		endOffset = 0;
		// Both constructors build the same four-word prologue and epilogue; the second word, 2,
		// counts the two words after it.
		prologue = new CmdStream (4);
		prologue.addCmd(220);
		prologue.addCmd(2);
		prologue.addCmd(0);
		prologue.addCmd(0);
		epilogue = new CmdStream (4);
		epilogue.addCmd(220);
		epilogue.addCmd(2);
		epilogue.addCmd(0);
		epilogue.addCmd(0);
	}

	public AcodeBlock(String name) {
		super(name);
		prologue = new CmdStream (4);
		prologue.addCmd(220);
		prologue.addCmd(2);
		prologue.addCmd(0);
		prologue.addCmd(0);
		epilogue = new CmdStream (4);
		epilogue.addCmd(220);
		epilogue.addCmd(2);
		epilogue.addCmd(0);
		epilogue.addCmd(0);
		children = new Vector();
		startOffset = 0;
		elseOffset = 0;
		endOffset = 0;
	}

	public void addChild(AcodeElem newNode) {
		children.addElement(newNode);
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	/**
	 * Six words: the opcode, then 4 for the four words that follow, then the target, the condition
	 * and two fixed words.
	 */
	public static CmdStream makeBranchCode(int brConditional, int brTarget, int condSpec) {
		CmdStream curCommands = new CmdStream(6);
		curCommands.addCmd(brConditional);
		curCommands.addCmd(4);
		curCommands.addCmd(brTarget);
		curCommands.addCmd(condSpec);
		curCommands.addCmd(0);
		curCommands.addCmd(6);
		return curCommands;
	}

	/**
	 * Example with two indices: commandSize is 3 + 2 = 5, and the stream is 22, 5, target, 2, i0,
	 * i1, source. That is seven words, so the capacity is commandSize plus the two leading words.
	 */
	public static CmdStream makeAssignCode(int assignTarget, int[] constIndArray, int sourceVar) {
            int nargs = constIndArray.length;

	     final int A_SIZE_ONLY = 3;
	     int commandSize = A_SIZE_ONLY + nargs;  // target, index count, indices and source
		 CmdStream curCommands = new CmdStream(commandSize + 2);
		 curCommands.addCmd(22);
		 curCommands.addCmd(commandSize);

   		 curCommands.addCmd(assignTarget);
		 curCommands.addCmd(nargs);
		 for (int i=0; i<nargs; i++) {
			 curCommands.addCmd(constIndArray[i]);
		 }
		 curCommands.addCmd(sourceVar);
		 return curCommands;
	}

	/**
	 * Extra words that endBlock adds to the running offset after popNode; a plain block adds none.
	 */
	public int getPopSize() { return 0; }

	/**
	 * Counts only the block's own inherited stream, not its children, and gives 0 when that stream
	 * is absent.
	 */
	public int getLength() {
		return (cmd == null) ? 0 : cmd.getCount();
	}

	@Override
	public void write(RandomAccessFile oFile) throws IOException {
		super.write(oFile);
		if (hasChildren()) {
			Enumeration children = this.getChildren();
			while (children.hasMoreElements()) {
				((AcodeElem) children.nextElement()).write(oFile);
			}
		}
	}

	/**
	 * endBlock calls this on every block it closes, so a block that does not override it logs this
	 * error.
	 */
	public void popNode() {
	  Logger.error("popNode need to overload");
	}

	public boolean hasChildren() {
		return (children.size() != 0);
	}

	public void dump() {
			Logger.log(1, "AcodeCntlElem ");
			if (hasChildren()) {
				Enumeration children = this.getChildren();
				while (children.hasMoreElements()) {
					((AcodeElem) children.nextElement()).dump();
				}
			}
	}

	public void setElseOffset(int newOffset) {
		this.elseOffset = newOffset;
	}

	public void setStartOffset(int newValue) {
		this.startOffset = newValue;
	}

	public void setEndOffset(int newValue) {
		this.endOffset = newValue;
	}

} // class AcodeBlock
