/*
 * Loads a named pulse sequence from a sequence library into this list element. Slots 0, 1 and 2
 * hold the sequence name, a system directory and an optional user directory; these are set by
 * setArgs or the name constructor. execute reads them and searches userdir/seqlib/<name> and then
 * systemdir/seqlib/<name>, trying the .psg form before the .cps form in each place. Each form is
 * parsed by its own grammar and then walked by a builder that is given this element. A parse error
 * is logged as PARSERR by reportParseError, which uses readSequenceId to find an id near the
 * failing line, and then execute aborts with a ProcessingException.
 */
package belvitor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Vector;

import unnamed.Argument;
import unnamed.ExprBuilder;
import unnamed.Experiment;
import unnamed.GrammarParser;
import unnamed.GrammarParser2;
import unnamed.Node2;
import unnamed.ParseException;
import unnamed.ParseException2;
import unnamed.ProcessingException;
import unnamed.PsgSequenceBuilder;
import unnamed.PsgVisitor;
import unnamed.SequenceElementFactory;
import unnamed.StringVariable;
import unnamed.SyntaxNode;

import util.JpsgError;

public class PulseSequenceElement extends ListElement
{
  /**
   * Error class passed to JpsgError.makeError; it is looked up by name on first use and then
   * cached for all instances.
   */
  public static Class sequenceElementErrorClass;

  public PulseSequenceElement()
  { super("PulseSequence"); }

  /**
   * Slot 0 gets the given sequence name, and slot 1 gets "/vnmr" as the system directory, the same
   * default that setArgs uses for a single argument.
   */
  public PulseSequenceElement(java.lang.String name)
  {
    super("PulseSequence");
    addArg(new Argument("sequence_name", name));
    addArg(new Argument("systemdir", "/vnmr") );
  }

  public void accept(PsgVisitor v)
  { v.visitPulseSequenceElement(this); }

  /**
   * Parses basefile plus ".cps" with GrammarParser and walks the tree with an ExprBuilder built
   * from factory, exp and this element. It returns true only on success. A missing file throws
   * FileNotFoundException while the stream is opened, before the try, and a grammar error throws
   * ParseException; execute handles both.
   */
  public boolean loadCpsSequence(java.lang.StringBuffer basefile,
				 SequenceElementFactory factory,
				 Experiment exp,
				 ListElement parent)
    throws FileNotFoundException, ParseException
  {
    String buff = new String(basefile.toString()+".cps");
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(buff.toString()));
    try
    {
    GrammarParser parser = new GrammarParser(in);
    Node2 pslistroot = parser.parseRoot();
    ExprBuilder psbuilder = new ExprBuilder(factory, exp, this);
    psbuilder.setParseFileName(buff);
    pslistroot.accept(psbuilder);
    return true;
    }
    finally
    {
      // The stream is closed on success and on failure, and an error while closing is ignored so
      // it cannot replace the parse result or exception.
      try
      { in.close(); }
      catch(java.io.IOException e)
      { }
    }
  }

  public static java.lang.Class classForName(java.lang.String name)
  {
    java.lang.Class result;

    try
    { result = Class.forName(name); }
    catch(java.lang.ClassNotFoundException e)
    { throw new NoClassDefFoundError( e.getMessage() ); }

    return result;
  }

  /**
   * Works like loadCpsSequence but for the ".psg" form, using GrammarParser2 and a
   * PsgSequenceBuilder, so this form throws its own ParseException2.
   */
  public boolean loadPsgSequence(java.lang.StringBuffer basefile,
				 SequenceElementFactory factory,
				 Experiment exp,
				 ListElement parent)
    throws FileNotFoundException, ParseException2
  {
    String buff = new String(basefile.toString()+".psg");
    BufferedInputStream in = new BufferedInputStream(
        new FileInputStream(buff.toString()) );
    try
    {
    SyntaxNode node = new GrammarParser2(in).parseTerminatedList();
    PsgSequenceBuilder builder = new PsgSequenceBuilder(factory, exp, this);
    builder.setFileName(buff);
    node.accept(builder);
    return true;
    }
    finally
    {
      try
      { in.close(); }
      catch(java.io.IOException e)
      { }
    }
  }

  private int readSequenceId(java.lang.String filename, int linenum)
  {
    java.lang.String id = "-1";
    java.io.BufferedReader inFile = null;

    try
    { inFile = new BufferedReader( new FileReader(filename), 8192 ); }
    catch(java.io.IOException e)
    { return Integer.valueOf(id); }

    try
    {
    for(int lineCnt=0; lineCnt<linenum-10; lineCnt++)
    {
      try
      { inFile.readLine(); }
      catch(java.io.IOException e)
      { return Integer.valueOf(id); }
    }
    java.lang.String line;
    for(int lineCnt = 0; lineCnt < 10; lineCnt++)
    {
      try
      { line = inFile.readLine(); }
      catch(java.io.IOException e)
      {  break; }

      // end of file reached before ten lines were read
      if( line == null )
      { break; }

      java.util.StringTokenizer strtok = new java.util.StringTokenizer(line);
      if( strtok.hasMoreTokens() &&
	  (strtok.nextToken().compareTo("<id>") == 0) )
      { id = strtok.nextToken(); }
    }
    return Integer.valueOf(id);
    }
    finally
    {
      try
      { inFile.close(); }
      catch(java.io.IOException e)
      { }
    }
  }

  private void reportParseError(java.lang.String name, Exception e,
				java.lang.String basefile,
				java.lang.String extension)
  {
    java.lang.String s = "-1";
    java.lang.String l = "-1";
    boolean foundC = false;
    boolean foundL = false;
    java.lang.String msg = e.getMessage();
    java.lang.StringBuffer message = new java.lang.StringBuffer(msg.length());
    java.util.StringTokenizer strTok = new java.util.StringTokenizer(msg);

    while( strTok.hasMoreTokens() )
    {
      // The delimiter set is passed again on every call because the nextToken calls below switch
      // it to one that includes '.' and ','.
      java.lang.String tmp = strTok.nextToken(" \n\t");
      message.append(tmp);
      message.append(" ");
      if( !foundL || !foundC)
      {
	if( (tmp.compareToIgnoreCase("column") == 0) && !foundC)
	{
	  s = strTok.nextToken("., \t\n");
	  foundC = true;
	  message.append(s);
	  message.append(" ");
	}
	else if( (tmp.compareToIgnoreCase("line") == 0) && !foundL)
	{
	  l = strTok.nextToken("., \t\n");
	  foundL = true;
	  message.append(l);
	  message.append(" ");
	}
      }
    }
    String filename = new String(basefile+extension);
    // A placeholder element holds the file position and the recovered id so the logged error
    // points at the failing line.
    SequenceElement memberelement = new SequenceElement();
    int lineNumber = Integer.valueOf(l);
    memberelement.setId(readSequenceId(filename, lineNumber));
    memberelement.setLabel("???");
    memberelement.setParseColumn( (Integer.valueOf(s)).intValue() );
    memberelement.setParseLine(lineNumber);
    memberelement.setParseFileName(filename);

    Object error;
    Object ary[] = new Object[3];
    
    ary[0] = name;
    ary[1] = message.toString();
    ary[2] = new java.util.Date();
    error = JpsgError.makeError( (sequenceElementErrorClass != null) ? 
                                 sequenceElementErrorClass : 
                                 (sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
                                 memberelement, "PARSERR", ary);
    unnamed.MessageLog.addMessage(error);
  }

  /**
   * Tries userdir .psg, userdir .cps, systemdir .psg and systemdir .cps in that order, and stops
   * at the first file that exists and parses. A missing file moves the search to the next
   * candidate. A parse error is reported and aborts with ProcessingException without trying the
   * later candidates. PSNOTFOUND is logged only when the last candidate is missing.
   */
  public void execute(SequenceElementFactory factory,
		      Experiment exp )
  {
    StringBuffer filename = null;
    String compdir = null;

    // Get file name
    StringVariable sVar = (StringVariable) getArg(0).getVariable();
    String seqname = sVar.stringValueAt(0);

    // Get system Dir
    sVar = (StringVariable) getArg(1).getVariable();
    String sdir = sVar.stringValueAt(0);

    // Get Compiled Dir
    Argument arg = getArg(2); // userdir
    // Slot 2 is optional; without it, filename stays null and the user directory is skipped.
    if( arg != null )
    {
      sVar = (StringVariable) arg.getVariable();
      compdir = sVar.stringValueAt(0);
      filename = new StringBuffer(compdir.toString());
      filename.append("/seqlib/");
      filename.append(seqname);
    }
    boolean found = false;
    
    // Check for sequence in compiled directory.
    if( filename != null )
    {
      try
      {
	found = loadPsgSequence( filename, factory, exp, this );
      }
      catch (java.io.FileNotFoundException fnfe)
      {  found = false; }
      catch (ParseException2 pe)
      {
	reportParseError(seqname, pe, filename.toString(), ".psg");
	throw new ProcessingException("PulseSequence");
      }
  
      if( !found )
      {
	try
	{
	  found = loadCpsSequence(filename, factory, exp, this);
	}
	catch (java.io.FileNotFoundException fnfe)
	{ found = false; }
	catch (ParseException pe)
	{
	  reportParseError(seqname, pe, filename.toString(), ".cps");
	  throw new ProcessingException("PulseSequence");
	}
      }
    }
    if( !found )
    {
      // Check for sequence in system directory.
      filename = new StringBuffer(sdir.toString());
      filename.append("/seqlib/");
      filename.append(seqname);
      try
      { 
	found = loadPsgSequence(filename, factory, exp, this); 
      }
      catch (java.io.FileNotFoundException fnfe)
      { found = false; }
      catch (ParseException2 pe)
      {
	reportParseError(seqname, pe, filename.toString(), ".psg");
	throw new ProcessingException("PulseSequence");
      }
    }

    // Here filename always holds the system directory path, because found was also false when the
    // block above ran.
    if( !found )
    {
      try
      { loadCpsSequence(filename, factory, exp, this); }
      catch (java.io.FileNotFoundException fnfe)
      {
	StringBuffer pathold;
	if(compdir == null)
        { pathold = new StringBuffer("");}
	else
	{
	  pathold = new StringBuffer(compdir.toString());
	  pathold.append("/seqlib/");
	}
	StringBuffer pathnew = new StringBuffer(sdir.toString());
	pathnew.append("/seqlib/");
	Object msg;
	Object ary[] = new Object[5];
      
	ary[0] = "Pulse sequence";
	ary[1] = seqname;
	ary[2] = pathold;
	ary[3] = pathnew;
	ary[4] = new java.util.Date();
	msg = JpsgError.makeError( (sequenceElementErrorClass != null)?
                           sequenceElementErrorClass :
                           (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")),
                           this, "PSNOTFOUND", ary);
	unnamed.MessageLog.addMessage(msg);
      }
      catch (ParseException pe)
      {
	reportParseError(seqname, pe, filename.toString(), ".cps");
	throw new ProcessingException("PulseSequence: '" + seqname +
				      "' Parse error... " + 
				      pe.getMessage());
      }
    }
  }

/**
 * Set the arguments of this sequence element. The argument
 * list is supplied as a Vector of objects or primitive
 * classes that may be cast to the appropriate object type.
 * @param args Vector of objects or primitive classes
 */

  public void setArgs(Vector args)
  {
    // One to three arguments fill slots 0-2 in order, and systemdir defaults to "/vnmr"; any other
    // count only prints a message.
    if(args == null)
    { return; }
    switch(args.size())
    {
    case 1:
      setArg("sequence_name", (Argument )args.elementAt(0), 0);
      // default to "/vnmr" for 'systemdir'
      setArg("systemdir", new Argument("systemdir", "/vnmr"), 1);
      break;
    case 2:
      setArg("sequence_name", (Argument )args.elementAt(0), 0);
      setArg("systemdir", (Argument )args.elementAt(1), 1);
      break;
    case 3:
      setArg("sequence_name", (Argument )args.elementAt(0), 0);
      setArg("systemdir", (Argument )args.elementAt(1), 1);
      setArg("userdir", (Argument )args.elementAt(2), 2);
      break;
    default:
      System.out.println("PulseSequence Element: Invalid number of arguments: "+args.size());
    }
  }
}
