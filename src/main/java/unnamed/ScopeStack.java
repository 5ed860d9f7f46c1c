/*
 * Keeps a stack of ArrayDimension scopes and links each one to variables from a ParamStore.
 * initialize appends a newline to the expression, parses it with ArrayGrammarParser and lets an
 * ArrayBuilder walk the tree with this stack. pushScope opens a scope and declare fills the newest
 * one, creating or reusing an index symbol named after the first identifier declared there.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import util.JpsgError;

public class ScopeStack 
{
  public static String indexSuffix = "Index";

  public ParamStore symbolTable = null;
  public Vector scopes;
  /**
   * Index of the newest scope; declare needs pushScope to have run first, since elementAt(-1)
   * throws.
   */
  public int scopeIndex = -1;

  public String source = null;

  public void initialize(ParamStore symTab, String expression)
  {
    symbolTable = symTab;
    source = expression + "\n";
    ByteArrayInputStream input = new ByteArrayInputStream(source.getBytes());
		ArrayGrammarParser parser = new ArrayGrammarParser(input);
		RootNode root = null;
		try 
		{
			root = parser.parseRoot();
		} catch (ParseException e) 
		{
			// The parse error's details are dropped, and only this message reaches the caller.
			throw new RuntimeException("Encountered errors during ArrayParser parse");
		}
		root.accept(new ArrayBuilder(this));
  }

  public ScopeStack()
  {
    scopes = new Vector();
  }
  
  public void pushScope()
  {
    ArrayDimension head = new ArrayDimension();
    scopeIndex++;
    String str = new String(Integer.toString(scopeIndex));
    scopes.addElement(head);
  }

  public static Class jpsgErrorClass;
  
  public void declare(String identifier)
  {
    SeqVariable var = null;
    
    if (symbolTable.containsKey(identifier))
    {
      var = (SeqVariable) symbolTable.get(identifier);
    } else 
    {
      // A missing identifier is logged and left out of the scope.
      Object[] args = { identifier, new Date() };
      MessageLog.addMessage(JpsgError.makeError(
		    jpsgErrorClass !=  null ? jpsgErrorClass : (jpsgErrorClass = classForName("util.JpsgError")),
		    PulseSequenceConsole.instance.getScope(), "PARAMNOTFOUND", args));
      return;
    }
    
    ArrayDimension item = (ArrayDimension) scopes.elementAt(scopeIndex);

    // Only the first identifier declared in a scope sets its index symbol; later declarations only
    // replace the variable.
    if (item.getSymbol() == null)
    {
      // Example: declaring tau yields tauIndex, which is reused from the symbol table if present,
      // or else created by newSymbol and stored.
      String symbolName = new String(identifier + indexSuffix);

      if (symbolTable.containsKey(symbolName))
      {
	if (Logger.getLevel() > 0) Logger.warn("\"" + symbolName + "\" already in symtab.");
	item.setSymbol((DefaultIntVariable) symbolTable.get(symbolName));
      }
      else
      {
	DefaultIntVariable ivar = newSymbol(identifier);
	item.setSymbol(ivar);
	symbolTable.put(symbolName, ivar);
      }
    }

    item.setVariable(var);
  }
  
  public Enumeration getScopes()
  {
    return scopes.elements();
  }

  public static Class classForName(String className) {
      try
      {
	  return Class.forName(className);
	  
      } catch (ClassNotFoundException cnfe) {
	  // A missing class is rethrown as an unchecked NoClassDefFoundError, so callers need no
	  // catch.
	  throw new NoClassDefFoundError(cnfe.getMessage());
      } 
  }
  
  public boolean hasScopes()
  {
    return (scopes.size() != 0);
  }


  public static DefaultIntVariable newSymbol(String identifier)
  {
    String symbolName = new String(identifier + indexSuffix);
    DefaultIntVariable ivar = new DefaultIntVariable(symbolName);
    return ivar;
  }
  
  public int scopeCount()
  {
    return scopes.size();
  }
}
