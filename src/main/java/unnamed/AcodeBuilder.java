/*
 * Builds a tree of ACODE elements and writes it to a file after a ten-byte header. current is the
 * innermost open block. Each block-opening method attaches a new block under current, links the
 * new block back to it with setNext, makes it current and advances offset by its length. emit
 * attaches leaf command streams without moving current, and endBlock returns to the block that
 * getNext gives. offset is the running word count, which the writers turn into bytes at two per
 * word. Nested parallel sections feed LoopCounters, and updateLoopLimits copies their span and
 * weighted total into two symbol-table constants before either file write.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * used to output Acodes
 *
 */
public class AcodeBuilder implements AcodeSource {
	/**
	 * Root block that all top-level elements are added under; finish leaves it open rather than
	 * closing it.
	 */
	public AcodeBlock head;
	public AcodeBlock current;
	public int blockCount;
	/**
	 * Running length in words of everything added so far; each new element takes its start offset
	 * from here before the value advances.
	 */
	public int offset;
	/**
	 * Symbol offsets recorded by initParallel; -1 means unset, and updateLoopLimits skips any
	 * target below zero.
	 */
	public int startTarget;
	public int endTarget;
	public LoopCounters counters;
	public CommandEmitter context;

	public AcodeBuilder(CommandEmitter ctx) {
		head = new AcodeBlock("head");
		current = head;
		context = ctx;
		blockCount = 0;
		offset = 0;
		startTarget = -1;
		endTarget = -1;
		counters = new LoopCounters();
	}

	/**
	 * Writes a header over the first ten bytes of an existing file and appends the tree at the
	 * file's old end. Example: a 100-byte file with offset 40 gets a size field of 100 + 80 = 180.
	 * An IOException is logged as FILEIOERROR, the file is closed and ProcessingException is
	 * thrown.
	 */
	public void appendToFile(String outFileName) {
        	// Runs first so the loop constants reflect the finished tree.
        	updateLoopLimits();
		RandomAccessFile oFile = null;
		try {
			oFile = new RandomAccessFile(outFileName, "rw");
			long curPos = oFile.length();
			oFile.seek(0L);
			writeHeader(oFile, (int)curPos + (offset * 2));
			// Returns to the old length so the tree goes after the existing content.
			oFile.seek(curPos);
			head.write(oFile);
			oFile.close();
		} // try write
		catch (IOException e) {
			Object[] msgStore = {"AcodeControl.appendAcodesToFile", outFileName, new Date()};
			MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "FILEIOERROR", msgStore));
			if (oFile != null) {
			  try {oFile.close();}
				catch (IOException e2){
				MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "FILECLOSEERROR", msgStore));
				}
			}
			throw new ProcessingException("AcodeControl");
		} // catch write error
	}

	/**
	 * Opens an array block: it starts at the current offset, stays current until endBlock, and
	 * offset moves past its own words.
	 */
	public void addArray(int arrayIndex, int length) {
     		ArrayElement2 newElem = new ArrayElement2("array", arrayIndex, length);
			if (newElem != null) {
				newElem.setStartOffset(offset);
				current.addChild(newElem);
				newElem.setNext(current);
				current = newElem;
				blockCount+=2;
				offset += newElem.getLength();	
			}
	}

	/**
	 * Leaf statement; the word layout is the one built by AcodeBlock.makeAssignCode.
	 */
	public void addAssign(int targetArray, int indices[], int source) {
        emit("Assign",  AcodeBlock.makeAssignCode(targetArray, indices, source));
	}

	/**
	 * Call after building. It reports ILLCNTLFLOW when no block is current, and ILLCNTLFLOWX when
	 * current still links to a parent block.
	 */
	public void checkControlFlow() {
		if (current == null) {
			Object[] msgStore = {new Date()};
			MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "ILLCNTLFLOW", msgStore));
		}
		else if (current.getNext() != null) {
			Object[] msgStore = {new Date()};
			MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "ILLCNTLFLOWX", msgStore));
		}
	}

	/**
	 * The else element goes under the current block and becomes current itself, so it needs its
	 * own endBlock. The enclosing block's elseOffset is set only after offset has moved past the
	 * else element's words, so it points at the first word of the else body.
	 */
	public void addElse() {
		ElseElement2 newElem = new ElseElement2("else");
		if (newElem != null) {
			newElem.setStartOffset(offset);
			offset += newElem.getLength();
			blockCount+=1;
			current.setElseOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
		}
	}

	/**
	 * Pops the counter level at the current offset before emitting the three closing words, so the
	 * level's span and total are final before the enclosing level resumes.
	 */
	public void endParallel(int newTarget2) {
		counters.popLevel(offset);
		CmdStream epilogue = new CmdStream(3);
		epilogue.addCmd(253);
		epilogue.addCmd(1);
		epilogue.addCmd(newTarget2);
		emit("endParallel", epilogue);
	}

	public int getNextOffset() {
		return offset + 1;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Follows the same pattern as addArray; the two variants below differ only in which IfElement2
	 * constructor they call.
	 */
	public void addIf(int branchEnd) {
		IfElement2 newElem = new IfElement2("if", branchEnd, context);
		if (newElem != null) {
			newElem.setStartOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
			blockCount+=2;
			offset += newElem.getLength();	
		}
	}

 	public void addIfWithArgs(int branchEnd, int[] args) {
		IfElement2 newElem = new IfElement2("if", branchEnd, args, context);
		if (newElem != null) {
			newElem.setStartOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
			blockCount+=2;
			offset += newElem.getLength();	
		}
	}

	public void addIfWithOperands(int branchEnd, int[] types, int args) {
		IfElement2 newElem = new IfElement2("if", branchEnd, types, args, context);
		if (newElem != null) {
			newElem.setStartOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
			blockCount+=2;
			offset += newElem.getLength();	
		}
	}

	/**
	 * Records the two targets that updateLoopLimits will later raise, then emits a four-word
	 * opening stream.
	 */
	public void initParallel(int newTarget, int newTarget2) {
		setBranchTargets(newTarget, newTarget2);
		CmdStream prologue = new CmdStream(4);
		prologue.addCmd(250);
		prologue.addCmd(2);
		prologue.addCmd(newTarget);
		prologue.addCmd(newTarget2);
		emit("initParallel", prologue);
	}

	/**
	 * Accepts only opcodes 20 to 26; any other opcode logs an error and emits nothing. The chosen
	 * label becomes the element's title. The stream is 201, then 3 for the three words after it,
	 * then the opcode and both operands.
	 */
	public void emitOp(int mathOp, int op1, int op2) {
        String allowedOps;
        switch (mathOp) {
            case 20:
                allowedOps = "ASSIGN op";
                break;
            case 21:
                allowedOps = "MOD2 op";
                break;
            case 22:
                allowedOps = "MOD4 op";
                break;
            case 23:
                allowedOps = "HLV op";
                break;
            case 24:
                allowedOps = "DBL op";
                break;
            case 25:
                allowedOps = "NOT op";
                break;
            case 26:
                allowedOps = "NEG op";
                break;
            default:
                Logger.error("operand2Math error: opcode = " + mathOp);
                return;
        }
		CmdStream curCommands = new CmdStream(5);
		curCommands.addCmd(201);
		curCommands.addCmd(3);
		curCommands.addCmd(mathOp);
		curCommands.addCmd(op1);
		curCommands.addCmd(op2);
        emit(allowedOps, curCommands);
	}

	/**
	 * Uses the same scheme for opcodes 30 to 45 with three operands: 202, 4, opcode, op1, op2,
	 * op3.
	 */
	public void addOperand3Math(int mathOp, int op1, int op2, int op3) {
        String allowedOps;
        switch (mathOp) {
            case 30:
                allowedOps = "ADD op";
                break;
            case 31:
                allowedOps = "SUB op";
                break;
            case 32:
                allowedOps = "MUL op";
                break;
            case 33:
                allowedOps = "DIV op";
                break;
            case 34:
                allowedOps = "MOD op";
                break;
            case 35:
                allowedOps = "OR op";
                break;
            case 36:
                allowedOps = "AND op";
                break;
            case 37:
                allowedOps = "XOR op";
                break;
            case 38:
                allowedOps = "LSL op";
                break;
            case 39:
                allowedOps = "LSR op";
                break;
            case 40:
                allowedOps = "LT op";
                break;
            case 41:
                allowedOps = "GT op";
                break;
            case 42:
                allowedOps = "GE op";
                break;
            case 43:
                allowedOps = "LE op";
                break;
            case 44:
                allowedOps = "EQ op";
                break;
            case 45:
                allowedOps = "NE op";
                break;
            default:
                Logger.error("operand3Math error: opcode = " + mathOp);
                return;
        }
        CmdStream curCommands = new CmdStream(6);
        curCommands.addCmd(202);
        curCommands.addCmd(4);
        curCommands.addCmd(mathOp);
        curCommands.addCmd(op1);
        curCommands.addCmd(op2);
        curCommands.addCmd(op3);
        emit(allowedOps, curCommands);
    }

	/**
	 * Replaces any existing file. The size field is two bytes per word plus the ten header bytes,
	 * so offset 50 gives 100 + 8 + 2 = 110.
	 */
	public void saveToFile(String outFileName) {
        File oFile;
        RandomAccessFile raFile = null;
        updateLoopLimits();

        oFile = new File(outFileName);
        if (oFile.exists()) {
             oFile.delete();
        }

        try {
            raFile = new RandomAccessFile(outFileName, "rw" );
            raFile.seek(0L);
            // calculate size of acodefile
            int acodeCount = (offset*2) + 8;
            // include header check value
            acodeCount += 2;

            writeHeader(raFile, acodeCount);
            head.write(raFile);
            raFile.close();
        } catch (IOException e) {
           Object[] msgStore = {"AcodeControl.outputAcodesToFile", outFileName, new Date()};
           MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "FILEIOERROR", msgStore));
           try {
                if (raFile != null) {
                raFile.close();
                }
            } catch (IOException ei) {
                MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "FILECLOSEERROR", msgStore));
            }
            throw new ProcessingException("AcodeControl");
        }
    }

    /**
     * Writes ten bytes in all: a 32-bit size, a 32-bit zero in the date slot and a 16-bit check
     * value, each big-endian as RandomAccessFile writes them.
     */
    public void writeHeader(RandomAccessFile raFile, int acodeCount) throws IOException {
        // header value giving the file size
        raFile.writeInt(acodeCount);

        int date = 0;
        raFile.writeInt(date);

        // header check value
        final short ACODE_CHECK_VAL = (short)21839;
        
        raFile.writeShort( ACODE_CHECK_VAL );
    }

    /**
     * Must follow startParallel. selectBranch makes newTarget the active slot of the current
     * counter level, so newTarget must be below the slot count given there. It also records the
     * current offset as that slot's start before the branch's own words are added.
     */
    public void addParallel(int newTarget, int newTarget2) {
        ParallelElement newElem = new ParallelElement("parallel_", newTarget, newTarget2);
	counters.selectBranch(newTarget, offset);
	if (newElem != null) {
	    newElem.setStartOffset(offset);
	    current.addChild(newElem);
	    newElem.setNext(current);
	    current = newElem;
            blockCount+=1;
	    offset += newElem.getLength();	
	}
    }

    /**
     * Closes current: stores the closing offset as its elseOffset, lets the block pop, and adds
     * its pop size. For a parallel branch it also closes the counter slot at the new offset.
     * Control then returns to the parent block; a missing parent reports ILLCNTLFLOW and throws
     * ProcessingException.
     */
    public void endBlock() {
    current.setElseOffset(offset);
    current.popNode();
    offset += current.getPopSize();
        if (current instanceof ParallelElement) {
		 counters.endLevel(offset);
		}
    current = (AcodeBlock)current.getNext();
	if (current==null) {
		Object[] msgstore = {new Date()};
		MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "ILLCNTLFLOW", msgstore));
    		throw new ProcessingException("AcodeControl");
	}
    }

    public void dump() {
	head.dump();
    }

    /**
     * Adds a leaf under current without making it current, and advances offset by the stream's
     * word count.
     */
    public void emit(String title, CmdStream curCommands) {
		AcodeElem newElem = new AcodeElem(title, curCommands);
			if (newElem != null) {
				current.addChild(newElem);
				newElem.setNext(current);
				blockCount+=1;
				offset += curCommands.getCount();
			}
    }

    private void setBranchTargets(int newTarget, int newTarget2) {
        startTarget = newTarget;
        endTarget = newTarget2;
    }

    /**
     * Counters for one parallel level with slotCount branch slots. Each slot keeps a start offset,
     * a multiplier in counts that starts at 1, and a running total of weighted lengths.
     */
    class BlockCounter {
        int slotCount;
        int[] counts;
		int[] slotTotals;
		int[] offsets;
		int[] marks;
        int extra;
		int index;

        BlockCounter(int s) {
            slotCount = s;
            extra = 0;
			index = 0;
            counts = new int[s];
			slotTotals = new int[s];
			offsets = new int[s];
			marks = new int[s];
			for (int i=0; i<s; i++) {
				slotTotals[i] = 0;
				offsets[i] = 0;
				marks[i] = 0;
				counts[i] = 1;
			}
        }

		/**
		 * Folds a nested level's largest total into the active slot, quartered when the multiplier
		 * exceeds 1. Example: a nested total of 40 with multiplier 3 adds (40 / 4) * 3 = 30.
		 */
		public void addWeight(int offset) {
            if (counts[index] > 1) {
				slotTotals[index] += (offset / 4) * counts[index];
			}
            else {
				slotTotals[index] += offset * counts[index];
			}
		}

        /**
         * Largest slot total; gives 0 when no slot total is positive.
         */
        public int getMaxTotal() {
			int maxTotal = 0;
            for (int i=0; i<slotCount; i++) {
				if (slotTotals[i] > maxTotal) {
					maxTotal = slotTotals[i];
				}
			}
            return maxTotal;
        }

        /**
         * Slot count plus the spans of nested levels added through addExtra.
         */
        public int getSpan() {
            return slotCount + extra;
        }

        /**
         * A zero or negative n leaves the multiplier unchanged.
         */
        public void addCount(int n) {
            if (n > 0) {
                counts[index] += n;
            }
        }

		public void setOffset(int newOffset) {
			offsets[index] = newOffset;
		}

		/**
		 * Makes slot n active; n must be below slotCount.
		 */
		public void select(int n, int newOffset) {
			this.index = n;
	        offsets[index] = newOffset;
		}

        /**
         * Adds the slot's length since its start offset, weighted as in addWeight. A branch from
         * offset 10 to 30 adds 20 with multiplier 1, and (20 / 4) * 3 = 15 with multiplier 3. The
         * slot's start, mark and multiplier are then reset.
         */
        public void closeSlot(int newOffset) {
		    if (counts[index] > 1) {
			 slotTotals[index] +=  ((newOffset - offsets[index]) / 4) * counts[index];
			}
		    else {
			 slotTotals[index] += (newOffset - offsets[index]) * counts[index];
			}
            offsets[index] = 0;
            marks[index] = 0;
            counts[index] = 1;
		}

        public void addExtra(int n) {
            extra += n;
        }
	};

	/**
	 * Stack of BlockCounter levels for nested parallel sections; current is the innermost level
	 * and the stack holds the levels enclosing it. maxSpan and maxTotal keep the largest values
	 * seen at the outermost level.
	 */
	public class LoopCounters {
        Vector stack;
        int maxSpan;
        int maxTotal;
        BlockCounter current;

        LoopCounters() {
            this.maxSpan = 0;
            this.maxTotal = 0;
            this.stack = new Vector(5);
        }

		/**
		 * When a level ends, its span and largest total update the overall maxima if it was
		 * outermost; otherwise they are folded into the enclosing level. The enclosing level's
		 * active slot restarts at newOffset, because beginLevel closed that slot when the nested
		 * level began. After the outermost level pops, current is null.
		 */
		public void popLevel(int newOffset) {
            int curSpan = current.getSpan();
			int curMaxTotal = current.getMaxTotal();
            current = popCounter();
            if (current == null) {
                 if (curSpan > maxSpan) {
                     maxSpan = curSpan;
                 }
                 if (curMaxTotal > maxTotal) {
                     maxTotal = curMaxTotal;
                 }
            }
            else {
                 current.addExtra(curSpan);
                 current.addWeight(curMaxTotal);
                 current.setOffset(newOffset);
            }
 		}

		public void endLevel(int newOffset) {
            current.closeSlot(newOffset);
		}

		public int getMaxSpan() {
			 return this.maxSpan;
		}

		public int getMaxTotal() {
			return this.maxTotal;
		}

        public void selectBranch(int sel, int newOffset) {
            current.select(sel, newOffset);
        }

        public void setCounter(int n) {
            if (current != null) {
                current.addCount(n);
            }
        }

        /**
         * Closes the enclosing level's active slot at newOffset before pushing it, so the nested
         * words are not counted twice; popLevel adds the nested total back through addWeight.
         */
        public void beginLevel(int size, int newOffset) {
            if (current != null) {
                current.closeSlot(newOffset);
                stack.addElement(current);
            }
            current = new BlockCounter(size);
        }

         /**
          * Removes and returns the last pushed level, or null when the stack is empty.
          */
         public BlockCounter popCounter() {
            int count = stack.size();
            BlockCounter old;
            if (count > 0) {
                 old = (BlockCounter) stack.lastElement();
                 stack.removeElementAt(count-1);
                 return old;
            }
            return null;
         }
	};

	/**
	 * Raises the multiplier of the active slot; does nothing when no counters exist.
	 */
	public void setCounter(int n) {
		if (counters != null) {
	  	 counters.setCounter(n);
		}
	}

	/**
	 * Starts a counter level whose slot count is newTarget, then emits the four opening words.
	 */
	public void startParallel(int newTarget, int newTarget2) {
	     counters.beginLevel(newTarget, offset);
	     CmdStream prologue = new CmdStream(4);
	     prologue.addCmd(252);
	     prologue.addCmd(2);
	     prologue.addCmd(newTarget);
	     prologue.addCmd(newTarget2);
	     emit("startParallel", prologue);
	}

	/**
	 * Accepts only opcodes 2 and 3; any other opcode logs an error and emits nothing. The stream
	 * is 200, 2, opcode, index.
	 */
	public void addUnaryMath(int mathOp, int Index) {
        String allowedOps;
        switch (mathOp) {
            case 2:
                allowedOps = "INC op";
                break;
            case 3:
                allowedOps = "DEC op";
                break;
            default:
                Logger.error("unaryMath error: opcode = " + mathOp);
                return;
        }
		CmdStream curCommands = new CmdStream(4);
		curCommands.addCmd(200);
		curCommands.addCmd(2);
		curCommands.addCmd(mathOp);
		curCommands.addCmd(Index);
        emit(allowedOps, curCommands);
	}

	/**
	 * Raises, never lowers, the first value of each target constant. A symbol holding 3 with a
	 * maximum span of 5 becomes 5; one holding 8 stays 8.
	 */
	public void updateLoopLimits() {
        int counterVal;
        if (startTarget >= 0) {
      	    counterVal = context.symbolTable.getConstant(startTarget);
            if (counters.getMaxSpan() > counterVal) {
            	context.symbolTable.setRange(startTarget, counters.getMaxSpan());
            }
        }
        if (endTarget >= 0) {
      	    counterVal = context.symbolTable.getConstant(endTarget);
            if (counters.getMaxTotal() > counterVal) {
			    context.symbolTable.setRange(endTarget, counters.getMaxTotal());
            }
        }
	}

	public void addWhile(int newTarget) {
        WhileElement2 newElem = new WhileElement2("while", newTarget, context);
		if (newElem != null) {
			newElem.setStartOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
			blockCount+=2;
			offset += newElem.getLength();	
		}
	}

	/**
	 * whiteVar goes to the constructor, and targetValue becomes the block's end offset before
	 * offset moves on.
	 */
	public void addWhileWithTarget(int targetValue, int whiteVar) {
        WhileElement2 newElem = new WhileElement2("while", whiteVar, context);
		if (newElem != null) {
			newElem.setEndOffset(targetValue);
			newElem.setStartOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
			blockCount+=2;
			offset += newElem.getLength();	
		}

	}

	public void addWhileWithArgs(int targetValue, int[] targetSpec) {
        WhileElement2 newElem = new WhileElement2("while", targetValue, targetSpec, context);
		if (newElem != null) {
			newElem.setStartOffset(offset);
			current.addChild(newElem);
			newElem.setNext(current);
			current = newElem;
			blockCount+=2;
			offset += newElem.getLength();	
		}
	}



	// Shorthands the console, the controls and the handlers use.

	public void addCopy(int source, int target) { emitOp(20, source, target); }

	/** opens the loop of an array dimension: target counts up to the count held in source. */
	public void emitArrayCount(int source, int target) { addArray(target, source); }

	/**
	 * Opens a plain nested block: it adds no words of its own, only groups the statements until
	 * the matching endBlock.
	 */
	public void beginBlock() {
		// The empty popNode keeps endBlock from logging the base-class error when this block
		// closes, and offset is left as it is.
		AcodeBlock newElem = new AcodeBlock("block") {
			public void popNode() {
			}
		};
		newElem.setStartOffset(offset);
		current.addChild(newElem);
		newElem.setNext(current);
		current = newElem;
		blockCount += 2;
	}

	/**
	 * Closes the innermost open block, the loop a halt ends; at the top level, where no block is
	 * open, there is nothing to close.
	 */
	public void finish() {
		// At the root there is no open block to close, so endBlock is skipped.
		if (current != head) {
			endBlock();
		}
	}

	/** writes value into the hardware register id. */
	public void setRegister(int id, int value) { emit("setRegister", DelayEncoder.writeCommand(id, value)); }
}
