/*
 * Loads a pulse sequence named by this element's arguments and feeds the parsed tree to a builder,
 * which adds elements through the factory. execute reads sequence_name, systemdir and an optional
 * userdir from argument slots 0, 1 and 2, which the one-name constructor or setArgs fill. It
 * searches the user directory before the system directory, and in each one it tries a .psg file
 * before a .cps file. A missing file only moves the search on. A parse error logs PARSERR and
 * throws ProcessingException, which ends the search. If no candidate file exists, execute logs
 * PSNOTFOUND and returns normally.
 */
package belvitor;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.StringVariable;
import unnamed.Experiment;
import unnamed.GrammarParser;
import unnamed.Node2;
import unnamed.SequenceElementFactory;
import unnamed.ParseException;
import unnamed.ExprBuilder;
import unnamed.GrammarParser2;
import unnamed.SyntaxNode;
import unnamed.ParseException2;
import unnamed.PsgSequenceBuilder;
import unnamed.MessageLog;
import unnamed.ProcessingException;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Parse File Element
 */
public class ParseFileElement extends ListElement {
	/**
	 * Resolved on first use by classForName and reused for every later error.
	 */
	public static Class seqErrorClass;

	/**
	 * Leaves the argument slots empty, so setArgs must fill slots 0 and 1 before execute reads
	 * them.
	 */
	public ParseFileElement() {
		super("ParseFile");
	}

	public ParseFileElement(String name) {
		super ("ParseFile");
		this.addArg(new Argument("sequence_name", name));
		// With one name given, setArgs uses /vnmr/jpsg for systemdir, whereas this constructor
		// uses /vnmr.
		this.addArg(new Argument("systemdir", "/vnmr"));
	}

	public void accept(PsgVisitor visitor) {
		visitor.visitParseFileElement(this);
	}

	/**
	 * Appends ".cps" to the base path, parses the file into a root node, then lets an ExprBuilder
	 * visit that node with this element as its target. Returns true only when both steps succeed.
	 * A missing file throws FileNotFoundException before any parsing starts, and a grammar failure
	 * propagates as ParseException.
	 */
	public boolean parseCps(StringBuffer filename, SequenceElementFactory factory, Experiment exp,
			ListElement parent) throws FileNotFoundException,
			ParseException {
		InputStream pcps;
		Node2 nd2;
		String name;
		ExprBuilder builder;

		name = new String(filename.toString() + ".cps");
		// The FileNotFoundException raised here is how execute learns that this candidate file
		// does not exist.
		pcps = new BufferedInputStream(new FileInputStream(name.toString()));
		try {
			nd2 = new GrammarParser(pcps).parseRoot();
		}
		finally {
			// The stream is closed whether or not parsing succeeded, and a failure to close is
			// ignored so that it cannot replace the parse outcome.
			try {
				pcps.close();
			}
			catch (IOException e) {
			}
		}
		// The builder runs only after the stream is closed, working on the tree already held in
		// memory.
		builder = new ExprBuilder(factory, exp, this);
		builder.setParseFileName(name);
		nd2.accept(builder);
		return true;
	}

	/**
	* Resolves a class by name, as the error reporting needs it.
	*/
	public static Class classForName(String className) {
		try {
			// The checked ClassNotFoundException is rethrown as an unchecked error, so the
			// conditional expressions that call this need no try block.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Works like parseCps, but appends ".psg", parses with GrammarParser2 into a terminated list,
	 * and builds through a PsgSequenceBuilder. It throws ParseException2 rather than
	 * ParseException.
	 */
	public boolean parsePsg(StringBuffer filename, 
			SequenceElementFactory factory, 
			Experiment exp,
			ListElement parent) throws FileNotFoundException, 
														ParseException2 {
		InputStream ppsg;
		SyntaxNode nd2;
		String name;
		PsgSequenceBuilder builder;

		name = new String (filename.toString() + ".psg");
		ppsg = new BufferedInputStream(new FileInputStream(name.toString()));
		try {
			nd2 = new GrammarParser2(ppsg).parseTerminatedList();
		}
		finally {
			try {
				ppsg.close();
			}
			catch (IOException e) {
			}
		}
		builder = new PsgSequenceBuilder(factory, exp, this);
		builder.setFileName(name);
		nd2.accept(builder);
		return true;
	}

	/**
	 * Tries up to four candidates in order and stops at the first that parses. For userdir u,
	 * systemdir s and name seq, the order is u/seq.psg, u/seq.cps, s/seq.psg, s/seq.cps.
	 */
	public void execute(SequenceElementFactory factory, Experiment exp) {
		boolean result = false;
		String sequenceName = null;
		String sysDir = null;
		String userDir = null;

		exp.getVariables();

		// Slots 0 and 1 must hold StringVariable arguments, and only the first value of each is
		// used.
		sequenceName = ((StringVariable)getArg(0).getVariable()).stringValueAt(0);
		sysDir = ((StringVariable)getArg(1).getVariable()).stringValueAt(0);
		// setArgs fills slot 2 only when three arguments were given, so null here means no user
		// directory was named.
		Argument argUserDir = getArg(2);
		StringBuffer filename = null;

		if (argUserDir != null) {
			// check if userdir is specified in list of element arguments
			userDir = ((StringVariable)argUserDir.getVariable()).stringValueAt(0);

			// The directory and the name are joined with a separator.
			filename = new StringBuffer(userDir.toString());
			filename.append("/");
			filename.append(sequenceName);	
			try {
				result = parsePsg(filename, factory, exp, this);
			}
			catch (FileNotFoundException e) {
				result = false;
			}
			catch (ParseException2 pe) {
				// PARSERR message arguments are the sequence name, the parser's message and the
				// current time.
				Object[] args = {sequenceName, pe.getMessage(), new Date()};
				MessageLog.addMessage(JpsgError.makeError(
								seqErrorClass == null ? 
								(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
								seqErrorClass, this, "PARSERR", args));
				// A parse error ends the whole search, so the system directory is not tried after
				// a broken user file.
				throw new ProcessingException("ParseFile");
			}

			if (result == false) {
				try {
					result = parseCps(filename, factory, exp, this);
				}
				catch (FileNotFoundException e) {
					result = false;
				}
				catch (ParseException pe) {
					Object[] args = {sequenceName, pe.getMessage(), new Date()};
					MessageLog.addMessage(JpsgError.makeError(
									seqErrorClass == null ? 
									(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
									seqErrorClass, this, "PARSERR", args));
					throw new ProcessingException("ParseFile");
				}
			}
		}
		// Reached when no user directory was given or when neither file was found in it.
		if (result == false) {
			filename = new StringBuffer(sysDir.toString());
			filename.append("/");
			filename.append(sequenceName);

			try {
				result = parsePsg(filename, factory, exp, this);
			}
			catch (FileNotFoundException e) {
				result = false;
			}
			catch (ParseException2 pe) {
				Object[] args = {sequenceName, pe.getMessage(), new Date()};
				MessageLog.addMessage(JpsgError.makeError(
								seqErrorClass == null ? 
								(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
								seqErrorClass, this, "PARSERR", args));
				throw new ProcessingException("ParseFile");
			}

			if (result == false) {
				try {
					result = parseCps(filename, factory, exp, this);
				}
				catch (FileNotFoundException e) {
					StringBuffer userd;
					StringBuffer sysd;
					// Without a user directory an empty buffer is used, so the message still gets
					// the same five arguments.
					if (userDir == null) {
						userd = new StringBuffer("");
					}
					else {
						userd = new StringBuffer(userDir.toString());
					}
					sysd = new StringBuffer(sysDir.toString());
					// PSNOTFOUND is logged without throwing, so execute returns having parsed
					// nothing.
					Object[] args = {"Parse file", sequenceName, userd, sysd, new Date()};
					MessageLog.addMessage(JpsgError.makeError(
									seqErrorClass == null ? 
									(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
									seqErrorClass, this, "PSNOTFOUND", args));
				}
				catch (ParseException pe) {
					Object[] args = {sequenceName, pe.getMessage(), new Date()};
					MessageLog.addMessage(JpsgError.makeError(
									seqErrorClass == null ? 
									(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
									seqErrorClass, this, "PARSERR", args));
					throw new ProcessingException("ParseFile");
				}
			}
		}
	}

	/**
	* Sets arguments
	*/
	public void setArgs(Vector args) {
		// A null vector leaves the existing arguments unchanged.
		if (args == null) {
			return;
		}
		switch (args.size()) {
		case 1: {
			setArg("sequence_name", (Argument)args.elementAt(0), 0);
			// With one argument, systemdir defaults to /vnmr/jpsg and slot 2 stays empty.
			setArg("systemdir", new Argument("systemdir", "/vnmr/jpsg"), 1);
			}
			break;
		case 2: {
			setArg("sequence_name", (Argument)args.elementAt(0), 0);
			setArg("systemdir", (Argument)args.elementAt(1), 1);
			}
			break;
		case 3: {
			setArg("sequence_name", (Argument)args.elementAt(0), 0);
			setArg("systemdir", (Argument)args.elementAt(1), 1);
			setArg("userdir", (Argument)args.elementAt(2), 2);
			}
			break;
		// Any other count, including zero or more than three, only prints a line and sets no slot.
		default:
			System.out.println("ParseFile Element: Invalid number of arguments: " + 
				args.size());
		}
	}

}
