package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import util.JpsgError;

/**
 * Static name-keyed caches of loaded waveforms. Every construction replaces all three tables,
 * dropping anything loaded before.
 */
public class WaveformManager
{
    public static Hashtable waveforms = null;
    public static Hashtable waveformsByName = null;
    public static Hashtable rfWaveforms = null;
    public static String waveformDir = null;
    public static String readDir = null;
    public static ConsoleInterface writer = null;
    public static Class waveformErrorClass;

    public static Class classForName(String paramString)
    {
	try
	{
	    return Class.forName(paramString);
	}
	catch (ClassNotFoundException localClassNotFoundException)
	{
	    throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
	}
    }

    public WaveformManager(String directory, String readDirectory)
    {
	waveforms = new Hashtable();
	waveformsByName = new Hashtable();
	rfWaveforms = new Hashtable();

	waveformDir = new String(directory);
	readDir = new String(readDirectory);

	// insert dummy waveform into table to avoid exceptions during load
	WaveformBase dummyRf =
	    new RfWaveform("", (double)0, (double)0, (double)1);
	// RfWaveform appends ".RF", so these keys are ".RF", "None.RF" and "none.RF". Each is also put
	// in RfWaveform.registry, so resolve returns them without reading a file when readDir is set.
	waveformsByName.put(dummyRf.name, dummyRf);

	// legacy entry which would cause an exception of waveform lookup
	// will return same dummy waveform
	dummyRf =
	    new RfWaveform("None", (double)0, (double)0, (double)1);
	waveformsByName.put(dummyRf.name, dummyRf);

	// legacy entry which would cause an exception of waveform lookup
	// will return same dummy waveform
	dummyRf =
	    new RfWaveform("none", (double)0, (double)0, (double)1);
	waveformsByName.put(dummyRf.name, dummyRf);

	// insert dummy waveform into table to avoid exceptions during load
	WaveformBase dummyWTB =
	    new ParamFile("", (double)0, (double)1);
	waveforms.put(dummyWTB.name, dummyWTB);

	// insert legacy dummy waveform into table 
	dummyWTB =
	    new ParamFile("None", (double)0, (double)1);
	waveforms.put(dummyWTB.name, dummyWTB);

	// insert legacy dummy waveform into table
	dummyWTB =
	    new ParamFile("none", (double)0, (double)1);
	waveforms.put(dummyWTB.name, dummyWTB);

    }
	    
    // access method for DEC files
    public static DecFile getWaveform(String w) throws DecFormatException
    {
	DecFile rWaveform = new DecFile(w);
	// resolve may return a cached instance instead of the one built here.
	rWaveform = (DecFile)WaveformManager.resolve(rWaveform, rfWaveforms);
	return rWaveform;
    }

    // access mthod for DEC files
    public static DecFile getScaledWaveform(String w, Double scale) 
	throws DecFormatException
    {
	// Scaled waveforms are cached under their parameterized name. The unscaled base is fetched by
	// fileName and is cached too.
	DecFile rWaveform = new DecFile(w, scale);
	
	// if already exists in "scaled" set just return result
	if(rfWaveforms.containsKey(((WaveformBase)rWaveform).name))
	    return (DecFile)rfWaveforms.get(((WaveformBase)rWaveform).name);
	
	// get non parameterized version which should be
	// in the database    
	DecFile baseWaveform = WaveformManager.getWaveform(rWaveform.fileName);
	if(baseWaveform != null) {
	    DecFile p = null;
	    p = (DecFile)rWaveform.loadFrom(baseWaveform);
	    // add to database or waveforms using parameterized name
	    rfWaveforms.put(((WaveformBase)p).name, p);
	    return p;
	}
	return null;
    }

    // access method for generic waveform files
    public static ParamFile getNamedWaveform(String w) throws DecFormatException
    {
	ParamFile rWaveform = new ParamFile(w);
	rWaveform = (ParamFile)WaveformManager.resolve(rWaveform, waveforms);
	return rWaveform;
    }

    // access method for RF_Parameter ampTable
    public static RfWaveform getRfWaveform(String w) throws DecFormatException
    {
	RfWaveform rWaveform = new RfWaveform(w);
	rWaveform = (RfWaveform)WaveformManager.resolve(rWaveform, waveformsByName);
	return rWaveform;
    }


    /**
     * Tries readDir first, then waveformDir. A cached entry is reused only while the file's
     * modification time equals its stored timestamp. If neither directory is set, the new,
     * unloaded waveform is returned and not stored.
     */
    public static WaveformBase resolve(WaveformBase rWaveform, Hashtable db) 
	throws DecFormatException
    {
	WaveformBase oldRWaveform = null;
	
	File file = null;
	// check if waveform already registered
	if( db.containsKey(rWaveform.name))
	    oldRWaveform = (WaveformBase)db.get(rWaveform.name);
	
	// check if reading from customized directory
	if( readDir != null ) {
	    // check if waveform of the same name already loaded
	    if(oldRWaveform != null) {
		// registered waveforms are reused as they are
		if(rWaveform.isRegistered()) {
		    // Registration is consulted only when readDir is set.
		    return oldRWaveform;
		}
		
		// check if file modified since last loaded
		file = 
		    new File(readDir, rWaveform.name);
		if(file.exists()) {
		    // The comparison is exact, so any change in modification time forces a reload, even to
		    // an earlier time.
		    if(file.lastModified()==oldRWaveform.getTimestamp()) {
			Logger.log(1,"Use current waveform: " + rWaveform.name + " from: " + readDir);
			return oldRWaveform;
		    }
		    else {
			// The new timestamp goes on the fresh object, which then replaces the cached one.
			Logger.log(1,"Read modified waveform: " + rWaveform.name + " from: " + readDir);
			// record new timestamp
			rWaveform.setTimestamp(file.lastModified());
		    }
		}
	    }
	    
	    // read content if either not previously loaded or modified
	    try {
		rWaveform.load(rWaveform.name, readDir);
		db.put(rWaveform.name, rWaveform);
		return rWaveform;
	    }
	    // if wave form is not in this directory check
	    // if there is a version in the global directory
	    catch (FileNotFoundException ex) {
		// NOP
	    }

	    // catch exception due to error in decfile
	    catch (DecFormatException ex) {
		// output error control
		Object[] substVariables = {rWaveform.name,ex.getMessage(),new Date()};
		// A format error is reported and rethrown with the same key and message, and the global
		// directory is not tried.
		MessageLog.addMessage(JpsgError.makeError((waveformErrorClass != null)?waveformErrorClass:(waveformErrorClass = classForName("waveform.WaveformError")), writer.getPayload(), ex.getKey(),substVariables));
		throw new DecFormatException(ex.getKey(),ex.getMessage());
	    }
	}

	// read from global directory if no update file can be found
	if(waveformDir != null) {
	    // check if waveform of the same name already loaded
	    if(oldRWaveform != null) {
		// check if up to date
		file = 
		    new File(waveformDir, rWaveform.name);
		if(file.exists()) {
		    if(file.lastModified()==oldRWaveform.getTimestamp()) {
			Logger.log(1,"Use current waveform: " + rWaveform.name + " from: " + waveformDir);
			return oldRWaveform;
		    }
		    else {
			Logger.log(1,"Read modified waveform: " + rWaveform.name + " from: " + waveformDir);
			// record new timestamp
			rWaveform.setTimestamp(file.lastModified());
		    }
		}
	    }
	    
	    // read waveform file form global directory
	    try {
		rWaveform.load(rWaveform.name, waveformDir);
		db.put(rWaveform.name, rWaveform);
	    }
	    // waveform file missing
	    catch (FileNotFoundException ex) {
		// In the global directory a missing file is an error even when a cached copy exists.
		throw new DecFormatException("WFFNF","arg0= " + rWaveform.name);
	    }
	    
	    // output error control
	    catch (DecFormatException ex) {
		Object[] substVariables = {rWaveform.name, ex.getMessage(),new Date()};
		MessageLog.addMessage(JpsgError.makeError((waveformErrorClass != null)?waveformErrorClass:(waveformErrorClass = classForName("waveform.WaveformError")), writer.getPayload(), ex.getKey(),substVariables));
		throw new DecFormatException(ex.getKey(),ex.getMessage());
	    }
	}
	return rWaveform;
    }
    
    static public boolean isEnabled()
    {
	if(writer != null)
	    return writer.isRunning();
	return false;
    }
    
    // access to static methods
    static public void save(String w) throws ResultException
    {
	// Any existing file is deleted first. With no writer nothing is written. On an I/O error the
	// stream is closed, the error reported, and AbortException thrown.
	File f = new File(w);
	// delete file if it exists
	if(f.exists())
	    f.delete();

	DataOutputStream dos = null;

	try {
	    if(writer != null) {
		dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(w)));
		// write to file
		writer.writeTo(dos);
		// close
		dos.close();
	    }
	}
	catch(IOException ex) {
	    Object[] substVariables = {w,  new Date(), ex.toString()};
	    MessageLog.addMessage(JpsgError.makeError((waveformErrorClass != null)?waveformErrorClass:(waveformErrorClass = classForName("waveform.WaveformError")), writer.getPayload(), "WFFILEOUTERR",substVariables));
	    if(dos != null) {
		try{
		    dos.close();
		} catch (IOException exi) { ; }
	    }
	    throw new AbortException("WfMngr");
	}
    }

    static public void deleteFile(String w) {
	// delete file with name
	File f = new File(w);
	// delete file if it exists
	if(f.exists())
	    f.delete();
    }
    
    /**
     * resolve and save take the console name for error reports from this writer.
     */
    static public void setWriter(ConsoleInterface c) {
	writer = c;
    }
}
