/*
 * Parses tokens by recursive descent into a tree of RootNode, BodyNode, TailNode and GroupNode
 * objects. parseRoot is the entry point; parseBody and parseTail read runs of parseGroup separated
 * by kind 13, and parseGroup recurses into parseTail between kinds 14 and 15. All methods share a
 * one-token lookahead held in head and currentToken, and position together with expectedSlots
 * feeds buildException when a token does not fit.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public class ArrayGrammarParser implements ArrayGrammarConstants 
{
	public CharStreamBuffer charStream;
	public TokenSource tokenSource;

	/**
	 * Kind of the peeked lookahead token, or -1 when nothing has been peeked since the last
	 * consume; each switch peeks lazily through nextKind.
	 */
	public int currentToken = -1;
	public int position;
	public TokenNode head;
	public TokenNode node;

	/**
	 * Each entry holds the position where one choice point last failed or ended its loop: slot 0
	 * is parseRoot, 1 parseBody, 2 parseGroup and 3 parseTail.
	 */
	public final int[] expectedSlots = new int[4];
	// bit masks of the token kinds expected at each slot
	public final int[] slotMasks = {18448, 8192, 18432, 8192};

	public Vector expectedList = new Vector();
	public int[] expectedSeq;
	/**
	 * Kind that consume last failed to match; buildException reads it once and resets it to -1.
	 */
	public int unimplemented = -1;

	
	public ArrayGrammarParser(InputStream input) 
	{
		charStream = new CharStreamBuffer(input, 1, 1);
		tokenSource = new TokenSource(charStream);
		head = new TokenNode();
		currentToken = -1;
		position = 0;
		// Starting at -1 keeps an untried slot from matching position 0 in buildException.
		for (int i = 0; i < 4; i++) expectedSlots[i] = -1;
	}
	

	public final RootNode parseRoot() throws ParseException 
	{
		Choice alt;
		switch ((currentToken == -1) ? (currentToken = nextKind()) : currentToken) 
		{
			case 11: 
			case 14: 
				Pair seq = new Pair(2);
				seq.addItem(parseBody());
				seq.addItem(TokenFactory.build(consume(4)));
				alt = new Choice(seq, 0);
				break;
			case 4: 
				TokenRef tails = TokenFactory.build(consume(4));
				alt = new Choice(tails, 1);
				break;
			default: 
				// Recording this slot at the current position lets buildException add this
				// switch's mask to the expected kinds.
				expectedSlots[0] = position;
				consume(-1);
				throw new ParseException();
			}
			RootNode ret0 = new RootNode(alt);
			return ret0;
	}


	// *** Tokens *****************************************************************************************************

	/**
	 * @see TokenSource#nextToken()
	 */
	private final int nextKind() 
	{
		node = head.next;
		// The token after head is fetched from TokenSource only once and then linked in, so
		// repeated peeks return the same kind.
		if (node == null) return ((currentToken = (head.next = tokenSource.nextToken()).kind));
		return ( (currentToken = node.kind) );
	}


	/**
	 * Advances to the next token and returns it if it has the expected kind;
	 * otherwise the current token is restored and a <code>ParseException</code>
	 * is thrown.
	 * 
	 * @see TokenSource#nextToken()
	 * @see ParseException
	 */
	private final TokenNode consume(int kind) throws ParseException 
	{
		TokenNode temp = head;
		if (head.next != null) 
		{
			head = head.next;
		} else 
		{
			head = head.next = tokenSource.nextToken();
		}
		// Clearing the lookahead makes the next switch peek at the token after the one just taken.
		currentToken = -1;
		if (head.kind == kind) 
		{
			position++;
			return (head);
		} else 
		{
			// Restoring head leaves the failed token unconsumed, so the exception receives the
			// last matched token, whose next link is the mismatch.
			head = temp;
			unimplemented = kind;
			throw buildException();
		}
	}


	public final ParseException buildException() 
	{
		expectedList.removeAllElements();
		final boolean[] expman = new boolean[16];
		for (int i = 0; i < 16; i++) expman[i] = false;
		if (unimplemented >= 0) 
		{
			expman[unimplemented] = true;
			unimplemented = -1;
		}
		for (int i = 0; i < 4; i++) 
		{
			// Only slots recorded at the current position contribute; a slot left at an earlier
			// position is skipped.
			if (expectedSlots[i] == position) 
			{
				for (int j = 0; j < 32; j++) 
				{
					if ((slotMasks[i] & (1 << j)) != 0) expman[j] = true;
				}
			}
		}
		for (int i = 0; i < 16; i++) 
		{
			if (expman[i]) 
			{
				expectedSeq = new int[1];
				expectedSeq[0] = i;
				expectedList.addElement(expectedSeq);
			}
		}
		int[][] exparr = new int[expectedList.size()][];
		for (int i = 0; i < expectedList.size(); i++) 
		{
			exparr[i] = (int[]) expectedList.elementAt(i);
		}
		return (new ParseException(head, exparr, ArrayGrammarConstants.tokenImages));
	}

	
	public final BodyNode parseBody() throws ParseException 
	{
		NodeList list0 = new NodeList();
		GroupNode part0 = parseGroup();
		for (boolean ittr1 = true; ittr1; ) 
		{
			switch ((currentToken == -1) ? (currentToken = nextKind()) : currentToken) 
			{
				case 13: 
					break;
				default: 
					// When no kind-13 separator follows, the slot records where the loop stopped,
					// so a later error at this same position also lists this slot's kinds.
					expectedSlots[1] = position;
					ittr1 = false;
					continue;
			}
			Pair seq2 = new Pair(2);
			seq2.addItem(TokenFactory.build(consume(13)));
			seq2.addItem(parseGroup());
			list0.addNode(seq2);
		}
		list0.nodes.trimToSize();
		BodyNode ret2 = new BodyNode(part0, list0);
		return ret2;
	}

  
	public final GroupNode parseGroup() throws ParseException 
	{
		Choice alt;
		switch ((currentToken == -1) ? (currentToken = nextKind()) : currentToken) 
		{
		case 11: 
			TokenRef identifier = TokenFactory.build(consume(11));
			alt = new Choice(identifier, 0);
			break;
		case 14: 
			Pair seq = new Pair(3);
			seq.addItem(TokenFactory.build(consume(14)));
			seq.addItem(parseTail());
			seq.addItem(TokenFactory.build(consume(15)));
			alt = new Choice(seq, 1);
			break;
		default: 
			expectedSlots[2] = position;
			consume(-1);
			throw new ParseException();
		}
		GroupNode ret1 = new GroupNode(alt);
		return ret1;
	}

	
	public final TailNode parseTail() throws ParseException 
	{
		NodeList list0 = new NodeList();
		GroupNode part0 = parseGroup();
		for (boolean ittr1 = true; ittr1; ) 
		{
			switch ((currentToken == -1) ? (currentToken = nextKind()) : currentToken) 
			{
			case 13: 
				break;
			default: 
				expectedSlots[3] = position;
				ittr1 = false;
				continue;
			}
			Pair seq2 = new Pair(2);
			seq2.addItem(TokenFactory.build(consume(13)));
			seq2.addItem(parseGroup());
			list0.addNode(seq2);
		}
		list0.nodes.trimToSize();
		TailNode ret2 = new TailNode(part0, list0);
		return ret2;
	}
}
