package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Holds parsed waveform columns. load reads a text file where '#' starts a header line and every
 * other line is one data point. Subclasses supply addPoint and the header handling.
 */
public class WaveformBase implements Cloneable {
    /** file name */
    public String name;
    /** number of data point */
    public int count;
    /** number of elements in each data point */
    public int fieldCount;
    /** sum of the durations of all data points */
    public int length;
    /** modification time of the loaded file */
    public long timestamp;
    /** peak value of column 1 */
    public double peak;

    public Vector column0;
    public Vector column1;
    /** column 2 = duration */
    public Vector column2;
    public Vector column3;
    /** store last parsed header variable */
    public String lastHeader;
    /** flag indicating value should follow */
    public boolean expectingValue = false;
    /** flag set while parsing a header line */
    public boolean inHeader = false;

    public WaveformBase(){
	this.name = null;
	this.count = 0;
	this.fieldCount = 0;
	this.length = 0;
	this.peak = 0;
	this.column0 = null;
	this.column1 = null;
	this.column2 = null;
	this.column3 = null;
	this.lastHeader = null;
	this.expectingValue = false;
	this.inHeader = false;
    }

    /**
     * The base class accepts no data points.
     */
    public void addPoint(Vector paramVector)
	throws DecFormatException
    {
	throw new DecFormatException(" ", "Invalid call");
    }

    /**
     * The argument is ignored. Because lastHeader stays null, a following '=' never sets
     * expectingValue in this class.
     */
    public void clearHeader(String hdr)
    {
	this.lastHeader = null;
    }

    public Vector getColumn1()
    {
	return this.column1;
    }

    public Vector getColumn2()
    {
	return this.column2;
    }

    public Vector getColumn3()
    {
	return this.column3;
    }

    public String getName()
    {
	return this.name;
    }

    public Vector getColumn0()
    {
	return this.column0;
    }

    public int getCount()
    {
	return this.count;
    }

    public int getLength() 
    {
	return this.length;
    }

    public long getTimestamp() 
    {
	return this.timestamp;
    }

    public boolean isRegistered()
    {
	return false;
    }

    /**
     * The path is joined with "/": dir "wf" and name "a.RF" give "wf/a.RF". A missing file throws
     * FileNotFoundException before parsing, which resolve treats as "try the next directory".
     */
    public void load(String name, String dir) 
	throws FileNotFoundException, DecFormatException
    {
	// create full pathname for file to read
	StringBuffer fileName = new StringBuffer(dir);
	if(!dir.endsWith("/"))
	    fileName.append("/");
	fileName.append(name);
	
	// open file and setup tokenizer look for data record
	FileReader reader = new FileReader(fileName.toString());
	StreamTokenizer tokenizer = 
	    new StreamTokenizer(new BufferedReader(reader));

        // set up tokenizer
        // set flag for tokenizer to handle '#' character 
        // as start of header line
        tokenizer.ordinaryChar('#');
        // tokenizer shouldn't process '=' assignment character
        // the character is treated separately after the header 
        // line start is parsed
        tokenizer.ordinaryChar('=');
	// Header words are lowercased, and line ends are kept so that each line forms one point.
	tokenizer.slashSlashComments(true);
	tokenizer.slashStarComments(true);
	tokenizer.lowerCaseMode(true);
	tokenizer.eolIsSignificant(true);

	// parse data records
	try {
	    Vector pt = new Vector();
	    // read tokens
	    while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
		// parse by token type
		switch(tokenizer.ttype) {
		// A point is added at each line end. Blank and header-only lines add nothing, and header
		// mode lasts only to the end of its line.
		case StreamTokenizer.TT_EOL:
		    // handle lines with header data only
		    if(pt.size() > 0) addPoint(pt);
		    pt.removeAllElements();
		    inHeader = false;
		    break;
		case StreamTokenizer.TT_WORD:
		    // words are only valid inside a header line
		    if(inHeader) {
			if(expectingValue)
			    warnNonNumeric(lastHeader, tokenizer.sval);
			else
			    clearHeader(tokenizer.sval);
			expectingValue=false;
		    }
		    // anything else in data block is error
		    else throw
			new DecFormatException("WFREADERR",
					       String.valueOf(tokenizer.lineno()));
		    break;
		// Numbers in a header that do not follow '=' are ignored.
		case StreamTokenizer.TT_NUMBER: // additional valid case for header
		    if(inHeader) {
			// new value is expected/assigned
			// copy number to new header lookup key
			if(expectingValue) {
			    setHeaderValue(lastHeader, tokenizer.nval);
			    // cleanup for next record in header
			    expectingValue=false;
			}
		    }
		    else {
			// read inside data block
			pt.addElement(new Double(tokenizer.nval));
		    }
		    break;
		default:
		    // catch header line start character
		    if(tokenizer.ttype == '#') {
			inHeader=true;
		    }
		    // valid assignment found
		    else if(inHeader) {
			// set flag if lhs variable name found
			if(lastHeader != null && tokenizer.ttype == '=') expectingValue=true;
		    }
		    // anything else in data block is error
		    else throw
			new DecFormatException("WFREADERR",
					       String.valueOf(tokenizer.lineno()));
		    break;    
		}
	    }
	    // last point 
	    if(!pt.isEmpty())
		addPoint(pt);
	}
	// rethrow exceptions form low level routines
	catch (IOException ex) {
	    throw 
		new DecFormatException("WFREADERR",
				       String.valueOf(tokenizer.lineno()));
	}
	catch (DecFormatException ex) {
	    throw new DecFormatException(ex.getKey(),ex.getMessage());
	}
	finally {
	    // cleanup by closing reader 
	    try {
		// A close failure throws WFCLOSEERR, which replaces any exception already propagating from
		// the parse.
		if(reader != null)
		    reader.close();
	    }
	    catch (IOException ex) {
		// catch exceptions on closed files
		throw
		    new DecFormatException("WFCLOSEERR","arg0= "+fileName.toString());
	    }
	}
    }

    /**
     * The base class rejects every header assignment with INVLDHDRVAR.
     */
    public void setHeaderValue(String hdr, double val) 
	throws DecFormatException
    {
	throw new DecFormatException("INVLDHDRVAR", hdr);
    }
    /**
     * A non-numeric header value is only logged, not rejected.
     */
    public void warnNonNumeric(String hdt, String val) 
	throws DecFormatException
    {
	Logger.warn(1,"Non numeric field: " + val + " for " + hdt +
		 " in " + name );
    }

    public void setTimestamp(long ts)
    {
	timestamp = ts;
    }
}
