/*
 * Splits the characters delivered by a CharStreamReader into tokens whose kind numbers index the
 * tables at the end of the class, with getNextToken driving every scan. Each call dispatches on
 * curLexState to a start routine. In the default state, a chain of per-character matchers walks
 * the fixed literals using four 64-bit words of still-possible kinds, then hands over to a
 * table-driven NFA that rescans the same characters and keeps the longer match, or the smaller
 * kind on a tie. The matchers report only through the shared fields matchedKind, matchedPos and
 * curChar, and return how many characters they consumed. getNextToken then backs the stream up to
 * the match end, classifies the kind with the mask arrays as token, skipped or continued, and
 * moves to the lexical state given by nextLexState. Because every step writes these instance
 * fields and the shared state arrays, one instance carries the progress of exactly one scan.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds the whole scan position between calls: the stream, the current lexical state, the best
 * match so far, and the scratch arrays that the NFA routines reuse for every token.
 */
public class PsgTokenManager implements TokenConstants {
	/**
	 * Source of characters; both beginToken and readChar signal end of input with IOException,
	 * which each matcher below treats as the end of its path rather than as a failure.
	 */
	public CharStreamReader charStream;
	/**
	 * Per NFA state, the value of round at which that state was last queued; addState compares
	 * against the current round so that a state enters the next-state list at most once per input
	 * character through that method. Sized for the 55 states of the default NFA, the largest of
	 * the three.
	 */
	public final int[] stateRounds = new int[55];
	/**
	 * Two halves of 55 slots each serve as the current and the next state list; an NFA run reads
	 * one half while appending to the other, then swaps them by arithmetic on startsAt and
	 * newStateCount, so nothing is copied between characters.
	 */
	public final int[] stateSet = new int[110];
	public StringBuffer image;

	/**
	 * Total length of match pieces kept as a prefix when a match is neither a token nor skipped
	 * and scanning continues into the same token; getNextToken resets it at each new token start.
	 */
	public int imageLength;

	/**
	 * Last character read from the stream; the matchers switch on it, and getNextToken reports it
	 * in the error when nothing matches.
	 */
	public char curChar;

	/**
	 * Index into lexStateNames selecting the start routine getNextToken uses; it changes only
	 * through nextLexState after a match.
	 */
	public int curLexState = 0;
	public int savedLexState = 0;
	/**
	 * Write index into the next-state half of stateSet during an NFA run.
	 */
	public int newStateCount;
	/**
	 * Counter bumped once per character in every NFA run; resetRounds restarts it before it
	 * reaches Integer.MAX_VALUE so that comparisons with stateRounds stay meaningful.
	 */
	public int round;
	/**
	 * Zero-based index, within the current token, of the last character of the best match so far;
	 * the match length is matchedPos + 1.
	 */
	public int matchedPos;
	/**
	 * Kind of the best match so far, or Integer.MAX_VALUE while nothing has matched; among matches
	 * of equal length the smaller kind wins.
	 */
	public int matchedKind;

	/**
	 * Stores the stream only; every other field keeps its default, so scanning begins in lexical
	 * state 0 with round at 0.
	 */
	public PsgTokenManager(CharStreamReader charStream) {
		this.charStream = charStream;
	}

	/**
	 * Restarts round at Integer.MIN_VALUE + 1 and marks every state with Integer.MIN_VALUE, a
	 * value round cannot take again until the next restart, so no state looks already queued.
	 * Without this, ++round would overflow into values that could equal stale marks and wrongly
	 * suppress states.
	 */
	private final void resetRounds() {
		round = -2147483647;
		int i = 55;
		while (i-- > 0)
			stateRounds[i] = Integer.MIN_VALUE;
	}

	/**
	 * getNextToken calls this for each skipped match, passing the newly built special token or
	 * null; the switch on matchedKind has no cases, so the call changes nothing for any kind.
	 */
	public final void applyLexicalActions(Token2 matchedToken) {
		switch (matchedKind) {
		}
	}

	/**
	 * Returns the next token, or a kind 0 token once beginToken reports end of input. Kept skipped
	 * matches found before it hang off the returned token's next field. The outer loop restarts at
	 * a fresh token start after a skip; the inner loop continues the same token after a match that
	 * is neither a token nor skipped. Throws TokenMgrError2 when the current lexical state matches
	 * nothing at this position.
	 */
	public final Token2 getNextToken() {
		// Head of the chain of kept skipped tokens since the last returned token; each new one is
		// linked in front, so next runs from newest to oldest and previous from older to newer.
		Token2 specialToken = null;
		Token2 matchedToken;
		int curPos = 0;
		EOFLoop: for (;;) {
			try {
				// beginToken marks the start of a new token in the stream and yields its first
				// character; an IOException here means input ran out between tokens.
				curChar = charStream.beginToken();
			} catch (IOException e) {
				// End of input becomes an ordinary token of kind 0 carrying any special tokens
				// collected before it, so callers see a terminator instead of an exception.
				matchedKind = 0;

				matchedToken = createToken();
				matchedToken.next = specialToken;
				return matchedToken;
			}
			image = null;
			imageLength = 0;

			for (;;) {
				// Each case primes matchedKind with the no-match value and matchedPos with 0
				// before calling its start routine, which returns the number of characters it read
				// (curPos) and leaves the stream positioned after them.
				switch (curLexState) {
				case 0:
					matchedKind = 2147483647;
					matchedPos = 0;
					curPos = startDefaultState();
					// A first character that no default-state rule claims still becomes a
					// one-character match of kind 261; e.g. a start routine that reads one
					// character and records nothing leaves matchedKind at Integer.MAX_VALUE, which
					// is above 261 and so is replaced.
					if (matchedPos == 0 && matchedKind > 261)
						matchedKind = 261;
					break;
				case 1:
					matchedKind = 2147483647;
					matchedPos = 0;
					curPos = startSingleLineComment();
					// Lexical states 1 to 3 use kind 8 as the same kind of fallback, so an
					// unmatched first character there becomes a one-character kind 8 match instead
					// of an error.
					if (matchedPos == 0 && matchedKind > 8)
						matchedKind = 8;
					break;
				case 2:
					matchedKind = 2147483647;
					matchedPos = 0;
					curPos = startFormalComment();
					if (matchedPos == 0 && matchedKind > 8)
						matchedKind = 8;
					break;
				case 3:
					matchedKind = 2147483647;
					matchedPos = 0;
					curPos = startMultiLineComment();
					if (matchedPos == 0 && matchedKind > 8)
						matchedKind = 8;
					break;
				case 4:
					matchedKind = 2147483647;
					matchedPos = 0;
					// Lexical state 4 has no fallback kind, so a character its routines reject
					// reaches the error report below.
					curPos = startLabel();
					break;
				}
				// Integer.MAX_VALUE here means no routine recorded a match, which skips straight
				// to error reporting.
				if (matchedKind != 2147483647) {
					// curPos counts characters read and matchedPos + 1 is the match length, so the
					// surplus is pushed back; e.g. curPos 5 with matchedPos 2 backs up 2
					// characters and leaves the stream right after the 3-character match.
					if (matchedPos + 1 < curPos)
						charStream.backup(curPos - matchedPos - 1);
					// Kind k maps to bit k & 63 of word k >> 6 in each mask; e.g. kind 70 tests
					// bit 6 of toTokenMask[1], which is -1L, so every kind from 64 to 127 is
					// returned as a token.
					if ((toTokenMask[matchedKind >> 6] & 1L << (matchedKind & 0x3f)) != 0L) {
						matchedToken = createToken();
						matchedToken.next = specialToken;
						if (nextLexState[matchedKind] != -1)
							curLexState = nextLexState[matchedKind];
						return matchedToken;
					} else if ((toSkipMask[matchedKind >> 6] & 1L << (matchedKind & 0x3f)) != 0L) {
						if ((toSpecialMask[matchedKind >> 6] & 1L << (matchedKind & 0x3f)) != 0L) {
							matchedToken = createToken();
							if (specialToken == null)
								specialToken = matchedToken;
							else {
								matchedToken.next = specialToken;
								specialToken.previous = matchedToken;
								specialToken = matchedToken;
							}
							applyLexicalActions(matchedToken);
						} else
							applyLexicalActions(null);
						if (nextLexState[matchedKind] != -1)
							curLexState = nextLexState[matchedKind];
						// Restarting the outer loop calls beginToken again, so the skipped text
						// does not become part of the following token.
						continue EOFLoop;
					}
					// Reaching here means the kind is neither a token nor skipped: the match is
					// kept as a prefix and scanning resumes without a new beginToken, so the next
					// match extends the same token. imageLength grows by the prefix length, e.g. 2
					// for a match ending at index 1.
					imageLength += matchedPos + 1;
					if (nextLexState[matchedKind] != -1)
						curLexState = nextLexState[matchedKind];
					// curPos restarts at 0 because the next start routine counts from the
					// following character, and matchedKind is cleared so a failure there is not
					// mistaken for the earlier match.
					curPos = 0;
					matchedKind = 2147483647;

					try {
						// readChar supplies the first character of the continuation; at end of
						// input the empty catch falls through to the error report instead of
						// returning a partial token.
						curChar = charStream.readChar();

						continue;
					} catch (IOException e1) {
					}
				}

				// The error position starts from the stream's end line and column, the place of
				// the last character read.
				int error_line = charStream.getEndLine();
				int error_column = charStream.getEndColumn();
				String error_after = null;
				boolean EOFSeen = false;
				// Reads one character ahead only to learn whether input has ended; the backup
				// right after restores the position.
				try {
					charStream.readChar();
					charStream.backup(1);
				} catch (IOException e1) {
					EOFSeen = true;
					error_after = curPos <= 1 ? "" : charStream.getImage();
					// When input ended right after a line break, the error points at column 0 of
					// the following line; otherwise it points one column past the last character
					// read.
					if (curChar == '\n' || curChar == '\r') {
						error_line++;
						error_column = 0;

					} else
						error_column++;
				}
				// With more input left, the stream is stepped back one character before getImage
				// builds the text reported as error_after; a curPos of 0 or 1 reports an empty
				// string instead.
				if (!EOFSeen) {
					charStream.backup(1);
					error_after = curPos <= 1 ? "" : charStream.getImage();
				}
				// Passes whether input ended, the lexical state, the computed position, the text
				// seen so far and the character that failed.
				throw new TokenMgrError2(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
			}
		}
	}

	/**
	 * Appends nextStateTable[start..end], both ends inclusive, without the round check that
	 * addState applies; e.g. (10, 11) appends nextStateTable[10] = 14 and nextStateTable[11] = 16.
	 */
	private final void addNextStates(int start, int end) {
		int x = start;
		do {
			stateSet[newStateCount++] = nextStateTable[x];
		} while (x++ != end);
	}

	/**
	 * Queues a state for the next character unless it was already queued in this round, which
	 * prevents duplicate entries when several current states lead to the same target through this
	 * method.
	 */
	private final void addState(int state) {
		if (stateRounds[state] != round) {
			stateSet[newStateCount++] = state;
			stateRounds[state] = round;
		}
	}

	/**
	 * Walks the same inclusive range as addNextStates but through addState, so repeats are
	 * dropped; e.g. (7, 9) queues states 23, 24 and 26.
	 */
	private final void addStatesFromTable(int start, int end) {
		int x = start;
		do {
			addState(nextStateTable[x]);
		} while (x++ != end);
	}

	/**
	 * Queues both states under the same round check, each skipped on its own if already queued.
	 */
	private final void addStatePair(int left, int right) {
		addState(left);
		addState(right);
	}

	/**
	 * Builds a token of matchedKind from the stream's current token bounds, so getNextToken backs
	 * the stream up to the match end before calling it. A kind with a non-null literalImages entry
	 * gets that fixed text; other kinds copy the matched characters from the stream. lineNo and
	 * colNo take the begin position, while startPos and endPos receive the end line and the end
	 * column respectively.
	 */
	private final Token2 createToken() {
		Token2 matchedToken = Token2.create(matchedKind);

		matchedToken.kind = matchedKind;

		String literalImage = literalImages[matchedKind];

		matchedToken.text = (literalImage == null ? charStream.getImage() : literalImage);
		matchedToken.lineNo = charStream.getBeginLine();
		matchedToken.colNo = charStream.getBeginColumn();
		matchedToken.startPos = charStream.getEndLine();
		matchedToken.endPos = charStream.getEndColumn();
		return matchedToken;
	}

	/**
	 * One bit per kind in five words, laid out as kind >> 6 and kind & 63; a set bit makes
	 * getNextToken return the match as a token.
	 */
	public static final long[] toTokenMask = { -98784249343L, -1L, -1L, -1L, 41L };

	/**
	 * Rescans the current token from its first character with the default NFA and merges the
	 * result with what the literal matchers already recorded. startPos is the index of the last
	 * character those matchers read, so startPos + 1 characters are pushed back and the first one
	 * is read again. Returns how many characters past the token start the stream is left, which
	 * getNextToken combines with matchedPos to back up.
	 */
	private final int runDefaultNfa(int startState, int startPos) {
		// The literal matchers' result, kept for comparison with the NFA's result at the end.
		int savedKind = matchedKind;
		int savedPos = matchedPos;
		int seenUpTo;
		// rewind to the token start and rescan it with the NFA
		charStream.backup(seenUpTo = startPos + 1);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			// Failure here means the stream could not return a character it had already delivered,
			// which is raised as an Error rather than treated as end of input.
			throw new Error("Internal Error");
		}
		int curPos = 0;
		int startsAt = 0;
		// Current states sit at stateSet[startsAt..i) and new ones are written from newStateCount;
		// the run begins with one current state at index 0 and the next list starting at slot 55.
		newStateCount = 55;
		int i = 1;
		this.stateSet[0] = startState;
		// Best kind accepted on the current character only; the min-checks in the cases keep the
		// smallest when several states accept at once.
		int kind = Integer.MAX_VALUE;
		for (;;) {
			// One round per character, so addState's duplicate check covers a single step.
			if (++round == Integer.MAX_VALUE)
				resetRounds();
			// Characters below 64 test bit curChar of each mask; 64 to 127 test bit curChar & 63
			// against a separate set of masks; higher characters go through jjbitVec0.
			if (curChar < '@') {
				long l = 1L << curChar;
				do {
					// States are popped from the end of the current list; a state with no case for
					// this character range adds nothing and simply drops out.
					switch (stateSet[--i]) {
					// State 0 is queued from state 3 on '<'; '!' then leads to states 1 and 2,
					// state 1 loops on the characters its masks allow, and state 2 accepts kind 2
					// on '>', so a '<!' run closed by '>' becomes kind 2.
					case 0:
						if (curChar == '!')
							addStatePair(1, 2);
						break;
					case 1:
						if ((0xbfffffffffffffffL & l) != 0L)
							addStatePair(1, 2);
						break;
					case 2:
						if (curChar == '>' && kind > 2)
							kind = 2;
						break;
					case 3:
						// State 3 is the start state every runDefaultNfa call in this class
						// passes; one character can take both the if-else chain and the separate
						// test below it, because the two add states for different token shapes.
						if ((0x3ff000000000000L & l) != 0L)
							addStatesFromTable(0, 6);
						else if ((0x100002600L & l) != 0L) {
							if (kind > 1)
								kind = 1;
							addStatePair(53, 54);
						} else if (curChar == '$') {
							if (kind > 256)
								kind = 256;
							addState(32);
						} else if (curChar == '"')
							addStatesFromTable(7, 9);
						else if (curChar == '\'')
							addNextStates(10, 11);
						else if (curChar == '.')
							addState(8);
						else if (curChar == '<')
							stateSet[newStateCount++] = 0;
						if ((0x3fe000000000000L & l) != 0L) {
							if (kind > 31)
								kind = 31;
							addStatePair(5, 6);
						} else if (curChar == '0') {
							if (kind > 31)
								kind = 31;
							addStatesFromTable(12, 14);
						}
						break;
					case 4:
						if ((0x3fe000000000000L & l) != 0L) {
							if (kind > 31)
								kind = 31;
							addStatePair(5, 6);
						}
						break;
					case 5:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 31)
								kind = 31;
							addStatePair(5, 6);
						}
						break;
					case 7:
						if (curChar == '.')
							addState(8);
						break;
					case 8:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							addStatesFromTable(15, 17);
						}
						break;
					case 10:
						if ((0x280000000000L & l) != 0L)
							addState(11);
						break;
					case 11:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							addStatePair(11, 12);
						}
						break;
					case 13:
						if (curChar == '\'')
							addNextStates(10, 11);
						break;
					case 14:
						if ((~0x8000002400L & l) != 0L)
							addState(15);
						break;
					case 15:
						// A closing '\'' from state 15 accepts kind 37 and a closing '"' from
						// state 26 accepts kind 38; the states before them collect the quoted
						// content, with the '\\' cases at states 16 and 24 branching into further
						// states.
						if (curChar == '\'' && kind > 37)
							kind = 37;
						break;
					case 17:
						if ((0x8400000000L & l) != 0L)
							addState(15);
						break;
					case 18:
						if ((0xff000000000000L & l) != 0L)
							addStatePair(19, 15);
						break;
					case 19:
						if ((0xff000000000000L & l) != 0L)
							addState(15);
						break;
					case 20:
						if ((0xf000000000000L & l) != 0L)
							stateSet[newStateCount++] = 21;
						break;
					case 21:
						if ((0xff000000000000L & l) != 0L)
							addState(19);
						break;
					case 22:
						if (curChar == '"')
							addStatesFromTable(7, 9);
						break;
					case 23:
						if ((~0x400002400L & l) != 0L)
							addStatesFromTable(7, 9);
						break;
					case 25:
						if ((0x8400000000L & l) != 0L)
							addStatesFromTable(7, 9);
						break;
					case 26:
						if (curChar == '"' && kind > 38)
							kind = 38;
						break;
					case 27:
						if ((0xff000000000000L & l) != 0L)
							addStatesFromTable(18, 21);
						break;
					case 28:
						if ((0xff000000000000L & l) != 0L)
							addStatesFromTable(7, 9);
						break;
					case 29:
						if ((0xf000000000000L & l) != 0L)
							stateSet[newStateCount++] = 30;
						break;
					case 30:
						if ((0xff000000000000L & l) != 0L)
							addState(28);
						break;
					case 31:
						if (curChar == '$') {
							if (kind > 256)
								kind = 256;
							addState(32);
						}
						break;
					case 32:
						if ((0x3ff001000000000L & l) != 0L) {
							if (kind > 256)
								kind = 256;
							addState(32);
						}
						break;
					case 33:
						if ((0x3ff000000000000L & l) != 0L)
							addStatesFromTable(0, 6);
						break;
					case 34:
						if ((0x3ff000000000000L & l) != 0L)
							addStatePair(34, 35);
						break;
					case 35:
						if (curChar == '.') {
							if (kind > 35)
								kind = 35;
							addStatesFromTable(22, 24);
						}
						break;
					case 36:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							addStatesFromTable(22, 24);
						}
						break;
					case 38:
						if ((0x280000000000L & l) != 0L)
							addState(39);
						break;
					case 39:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							addStatePair(39, 12);
						}
						break;
					case 40:
						if ((0x3ff000000000000L & l) != 0L)
							addStatePair(40, 41);
						break;
					case 42:
						if ((0x280000000000L & l) != 0L)
							addState(43);
						break;
					case 43:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							addStatePair(43, 12);
						}
						break;
					case 44:
						if ((0x3ff000000000000L & l) != 0L)
							addStatesFromTable(25, 27);
						break;
					case 46:
						if ((0x280000000000L & l) != 0L)
							addState(47);
						break;
					case 47:
						if ((0x3ff000000000000L & l) != 0L)
							addStatePair(47, 12);
						break;
					case 48:
						if (curChar == '0') {
							if (kind > 31)
								kind = 31;
							addStatesFromTable(12, 14);
						}
						break;
					case 50:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 31)
								kind = 31;
							addStatePair(50, 6);
						}
						break;
					case 51:
						if ((0xff000000000000L & l) != 0L) {
							if (kind > 31)
								kind = 31;
							addStatePair(51, 6);
						}
						break;
					case 52:
						if ((0x100002600L & l) != 0L) {
							if (kind > 1)
								kind = 1;
							addStatePair(53, 54);
						}
						break;
					case 53:
						// States 53 and 54 share one character mask and are queued together: 53
						// repeats kind 1 and 54 repeats kind 259, so on each such character the
						// min-check keeps kind 1.
						if ((0x100002600L & l) != 0L) {
							if (kind > 1)
								kind = 1;
							addState(53);
						}
						break;
					case 54:
						if ((0x100002600L & l) != 0L) {
							if (kind > 259)
								kind = 259;
							addState(54);
						}
						break;
					}
				} while (i != startsAt);
			} else if (curChar < '\200') {
				// For 64 to 127 only the low six bits choose the mask bit, so these masks are
				// separate from those in the branch above even where the numbers look alike.
				long l = 1L << (curChar & 077);
				do {
					switch (stateSet[--i]) {
					// Any character in this range keeps the '<!' run open, since
					// nextStateTable[28] and [29] are states 1 and 2.
					case 1:
						addNextStates(28, 29);
						break;
					case 3:
					case 32:
						// States 3 and 32 share this test, so the same characters that can begin a
						// kind 256 match from state 3 also extend it in state 32.
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 256)
								kind = 256;
							addState(32);
						}
						break;
					case 6:
						if ((0x100000001000L & l) != 0L && kind > 31)
							kind = 31;
						break;
					case 9:
						if ((0x2000000020L & l) != 0L)
							addNextStates(30, 31);
						break;
					case 12:
						if ((0x5000000050L & l) != 0L && kind > 35)
							kind = 35;
						break;
					case 14:
						if ((~0x10000000L & l) != 0L)
							addState(15);
						break;
					case 16:
						if (curChar == '\\')
							addNextStates(32, 34);
						break;
					case 17:
						if ((0x14404410000000L & l) != 0L)
							addState(15);
						break;
					case 23:
						if ((~0x10000000L & l) != 0L)
							addStatesFromTable(7, 9);
						break;
					case 24:
						if (curChar == '\\')
							addNextStates(35, 37);
						break;
					case 25:
						if ((0x14404410000000L & l) != 0L)
							addStatesFromTable(7, 9);
						break;
					case 37:
						if ((0x2000000020L & l) != 0L)
							addNextStates(38, 39);
						break;
					case 41:
						if ((0x2000000020L & l) != 0L)
							addNextStates(40, 41);
						break;
					case 45:
						if ((0x2000000020L & l) != 0L)
							addNextStates(42, 43);
						break;
					case 49:
						if ((0x100000001000000L & l) != 0L)
							addState(50);
						break;
					case 50:
						if ((0x7e0000007eL & l) != 0L) {
							if (kind > 31)
								kind = 31;
							addStatePair(50, 6);
						}
						break;
					}
				} while (i != startsAt);
			} else {
				// Only the low byte of the character is used: hiByte is its top two bits, an index
				// 0 to 3 into jjbitVec0, and l2 its low six bits; with entries 2 and 3 all ones, a
				// character whose low byte is 128 or more passes and the rest fail.
				int hiByte = (curChar & 0xff) >> 6;
				long l2 = 1L << (curChar & 077);
				do {
					switch (stateSet[--i]) {
					case 1:
						if ((jjbitVec0[hiByte] & l2) != 0L)
							addNextStates(28, 29);
						break;
					case 14:
						if ((jjbitVec0[hiByte] & l2) != 0L)
							stateSet[newStateCount++] = 15;
						break;
					case 23:
						if ((jjbitVec0[hiByte] & l2) != 0L)
							addNextStates(7, 9);
						break;
					}
				} while (i != startsAt);
			}
			// After the whole current list is processed, a pending kind becomes the best match at
			// this position; each later position overwrites it, which yields the longest match.
			if (kind != Integer.MAX_VALUE) {
				matchedKind = kind;
				matchedPos = curPos;
				kind = Integer.MAX_VALUE;
			}
			++curPos;
			// Swaps halves: i takes the end of the new list, newStateCount moves to the old start,
			// and startsAt becomes 55 minus that. E.g. from startsAt 0 with two states added at 55
			// and 56, i becomes 57, newStateCount 0 and startsAt 55; 57 differs from 55, so the
			// run goes on reading 56 and 55 and writing from 0. Equality means no state was added
			// and the NFA is dead.
			if ((i = newStateCount) == (startsAt = 55 - (newStateCount = startsAt)))
				break;
			try {
				curChar = charStream.readChar();
			} catch (IOException e) {
				// End of input ends the run with whatever match has been recorded so far.
				break;
			}
		}
		// A longer NFA match replaces the literal result outright, and the stream already sits
		// curPos characters past the token start.
		if (matchedPos > savedPos)
			return curPos;

		// Otherwise the stream must end up past every character either phase read, because
		// getNextToken backs up relative to the returned count; e.g. the literal matchers read 4
		// characters (startPos 3) and the NFA stopped after 2, so toRet is 4 and 2 characters are
		// read again.
		int toRet = Math.max(curPos, seenUpTo);
		if (curPos < toRet)
			for (i = toRet - Math.min(curPos, seenUpTo); i-- > 0;)
				try {
					curChar = charStream.readChar();
				} catch (IOException e) {
					throw new Error("Internal Error : Please send a bug report.");

				}
		// A shorter NFA match restores the literal result; at equal length the smaller kind wins,
		// e.g. kind 252 for "if" ending at index 1 beats kind 256 if the NFA also ends there.
		if (matchedPos < savedPos) {
			matchedKind = savedKind;
			matchedPos = savedPos;
		} else if (matchedPos == savedPos) {
			if (matchedKind > savedKind)
				matchedKind = savedKind;
		}
		return toRet;
	}

	/**
	 * Runs the three-state NFA of lexical state 1 from startState, with curPos characters already
	 * counted, and returns the count once no state survives or input ends. Unlike runDefaultNfa it
	 * does not rewind; it starts from curChar as already read. State 0 accepts kind 5 on the
	 * characters of its mask and on '\r' also queues state 1, which accepts kind 5 again on a
	 * following '\n', so that pair ends one character later than a lone '\r'.
	 */
	private final int runSingleLineCommentNfa(int startState, int curPos) {
		int startsAt = 0;
		// Halves of 3 slots each, swapped at the end of every step exactly as in runDefaultNfa
		// with 3 in place of 55.
		newStateCount = 3;
		int i = 1;
		this.stateSet[0] = startState;
		int kind = Integer.MAX_VALUE;
		for (;;) {
			if (++round == Integer.MAX_VALUE)
				resetRounds();
			if (curChar < '@') {
				long l = 1L << curChar;
				do {
					switch (stateSet[--i]) {
					case 0:
						if ((0x2400L & l) != 0L) {
							if (kind > 5)
								kind = 5;
						}
						if (curChar == '\r')
							stateSet[newStateCount++] = 1;
						break;
					case 1:
						if (curChar == '\n') {
							if (kind > 5)
								kind = 5;
						}
						break;
					case 2:
						if (curChar == '\r')
							stateSet[newStateCount++] = 1;
						break;
					}
				} while (i != startsAt);
			} else if (curChar < '\200') {
				// Characters from 64 up have no transitions here, so after such a character no
				// state survives and the run returns.
				long l = 1L << (curChar & 077);
				do {
					switch (stateSet[--i]) {
					case 0:
					case 1:
					case 2:
						break;
					}
				} while (i != startsAt);
			} else {
				int hiByte = (curChar & 0xff) >> 6;
				long l2 = 1L << (curChar & 077);
				do {
					switch (stateSet[--i]) {
					case 0:
					case 1:
					case 2:
						break;
					}
				} while (i != startsAt);
			}
			if (kind != Integer.MAX_VALUE) {
				matchedKind = kind;
				matchedPos = curPos;
				kind = Integer.MAX_VALUE;
			}
			++curPos;
			if ((i = newStateCount) == (startsAt = 3 - (newStateCount = startsAt)))
				return curPos;
			try {
				curChar = charStream.readChar();
			} catch (IOException e) {
				return curPos;
			}
		}
	}

	/**
	 * Runs the two-state NFA that lexical state 4 uses for text other than "</", with the same
	 * list handling as the other NFAs and 2-slot halves. States 0 and 1 accept kind 12 and
	 * continue in state 1 on every character their masks allow, so the match is the longest such
	 * run. State 0 also accepts kind 10 on a second mask; a first character in both masks records
	 * kind 10, which later characters replace with kind 12 as the run grows.
	 */
	private final int runFormalCommentNfa(int startState, int curPos) {
		int startsAt = 0;
		newStateCount = 2;
		int i = 1;
		this.stateSet[0] = startState;
		int kind = Integer.MAX_VALUE;
		for (;;) {
			if (++round == Integer.MAX_VALUE)
				resetRounds();
			if (curChar < '@') {
				long l = 1L << curChar;
				do {
					switch (stateSet[--i]) {
					case 0:
						if ((0xefffffffffffffffL & l) != 0L) {
							if (kind > 12)
								kind = 12;
							addState(1);
						}
						if ((0x2400L & l) != 0L) {
							if (kind > 10)
								kind = 10;
						}
						break;
					case 1:
						if ((0xefffffffffffffffL & l) != 0L) {
							if (kind > 12)
								kind = 12;
							addState(1);
						}
						break;
					}
				} while (i != startsAt);
			} else if (curChar < '\200') {
				long l = 1L << (curChar & 077);
				do {
					switch (stateSet[--i]) {
					case 0:
					case 1:
						// In the 64 to 127 range every character continues the run; kind is
						// assigned directly because 12 is the only kind this branch produces.
						kind = 12;
						addState(1);
						break;
					}
				} while (i != startsAt);
			} else {
				int hiByte = (curChar & 0xff) >> 6;
				long l2 = 1L << (curChar & 077);
				do {
					switch (stateSet[--i]) {
					case 0:
					case 1:
						if ((jjbitVec0[hiByte] & l2) != 0L) {
							if (kind > 12)
								kind = 12;
							addState(1);
						}
						break;
					}
				} while (i != startsAt);
			}
			if (kind != Integer.MAX_VALUE) {
				matchedKind = kind;
				matchedPos = curPos;
				kind = Integer.MAX_VALUE;
			}
			++curPos;
			if ((i = newStateCount) == (startsAt = 2 - (newStateCount = startsAt)))
				return curPos;
			try {
				curChar = charStream.readChar();
			} catch (IOException e) {
				return curPos;
			}
		}
	}

	/**
	 * Flattened target lists for the default NFA; callers pass inclusive index ranges, e.g. 0..6
	 * gives 34, 35, 40, 41, 44, 45, 12 and 28..29 gives 1, 2.
	 */
	public static final int[] nextStateTable = { 34, 35, 40, 41, 44, 45, 12, 23, 24, 26, 14, 16, 49, 51, 6, 8, 9, 12,
			23, 24, 28, 26, 36, 37, 12, 44, 45, 12, 1, 2, 10, 11, 17, 18, 20, 25, 27, 29, 38, 39, 42, 43, 46, 47 };

	/**
	 * Indexed by the top two bits of a character's low byte; both NFAs use it for characters from
	 * 128 up.
	 */
	public static final long[] jjbitVec0 = { 0L, 0L, -1L, -1L };

	/**
	 * Dispatches on the first character of a default-state token. Characters that form complete
	 * one-character tokens record their kind and go straight to the NFA; characters that begin
	 * longer literals pass candidate kinds as four 64-bit words, for kinds 0-63, 64-127, 128-191
	 * and 192-255, to matchDfaTail4. E.g. '!' records kind 29 ("!") and passes bit 26 of word 0,
	 * which matchDfaTail4 turns into kind 26 ("!=") when '=' follows.
	 */
	private final int startDefaultState() {
		switch (curChar) {
		case 33:
			matchedKind = 29;
			return matchDfaTail4(67108864L, 0, 0, 0);
		case 37:
			matchedKind = 19;
			return runDefaultNfa(3, 0);
		case 38:
			matchedKind = 20;
			return matchDfaTail4(8388608L, 0, 0, 0);
		case 40:
			matchedKind = 249;
			return runDefaultNfa(3, 0);
		case 41:
			matchedKind = 250;
			return runDefaultNfa(3, 0);
		case 42:
			matchedKind = 17;
			return runDefaultNfa(3, 0);
		case 43:
			matchedKind = 15;
			return runDefaultNfa(3, 0);
		case 44:
			matchedKind = 237;
			return runDefaultNfa(3, 0);
		case 45:
			matchedKind = 16;
			return runDefaultNfa(3, 0);
		case 47:
			matchedKind = 18;
			return matchDfaTail4(24L, 0, 0, 0);
		case 59:
			matchedKind = 251;
			return runDefaultNfa(3, 0);
		case 60:
			matchedKind = 13;
			// '<' records kind 13 ("<") and passes candidates in all four words; e.g. bit 14 of
			// word 0 yields kind 14 ("</") on '/' and bit 28 yields kind 28 ("<=") on '='.
			return matchDfaTail4(268452352L, 4351567405818839040L, -1025L, 35184372088831L);
		case 61:
			matchedKind = 244;
			return matchDfaTail4(33554432L, 0, 0, 0);
		case 62:
			matchedKind = 49;
			return matchDfaTail4(134217728L, 0, 0, 0);
		case 65:
			// Letters that only begin longer literals record no kind, so if the literal path fails
			// the result rests on the NFA alone, and on the kind 261 fallback in getNextToken if
			// that fails too.
			return matchDfaTail4(549755813888L, 0, 0, 0);
		case 68:
			return matchDfaTail4(0, 0, 0, 562949953421312L);
		case 70:
			return matchDfaTail4(1099511627776L, 0, 0, 0);
		case 77:
			return matchDfaTail4(2199023255552L, 0, 0, 0);
		case 78:
			return matchDfaTail4(13194139533312L, 0, 0, 0);
		case 79:
			return matchDfaTail4(52776558133248L, 0, 0, 0);
		case 83:
			return matchDfaTail4(0, 0, 0, 2251799813685248L);
		case 84:
			return matchDfaTail4(70368744177664L, 0, 0, 0);
		case 85:
			return matchDfaTail4(140737488355328L, 0, 0, 0);
		case 89:
			return matchDfaTail4(281474976710656L, 0, 0, 0);
		case 91:
			matchedKind = 245;
			return runDefaultNfa(3, 0);
		case 93:
			matchedKind = 246;
			return runDefaultNfa(3, 0);
		case 94:
			matchedKind = 22;
			return runDefaultNfa(3, 0);
		case 97:
			return matchDfaTail4(549755813888L, 0, 0, 0);
		case 98:
			return matchDfaTail4(0, 0, 0, 70368744177664L);
		case 99:
			return matchDfaTail4(18014398509481984L, 35184372088832L, 0, 0);
		case 100:
			return matchDfaTail4(0, 7881299412910080L, 0, 1125899906842624L);
		case 101:
			return matchDfaTail4(0, 0, 0, 2305843009213693952L);
		case 102:
			return matchDfaTail4(1099511627776L, 0, 0, -9223090561878065152L);
		case 105:
			return matchDfaTail4(0, 4719772409484279808L, 0, 1153062242095202304L);
		case 108:
			return matchDfaTail4(0, 0x8000000000000000L, 0, 0);
		case 109:
			return matchDfaTail4(2199023255552L, 0, 0, 0);
		case 110:
			return matchDfaTail4(13194139533312L, 0, 0, 0);
		case 111:
			return matchDfaTail4(52776558133248L, 0, 0, 0);
		case 112:
			return matchDfaTail4(-19140298416324608L, 549690802175L, 0, 0);
		case 115:
			return matchDfaTail4(0, 0, 0x400, 0);
		case 116:
			return matchDfaTail4(70368744177664L, 144115188075855872L, 0, 0);
		case 117:
			return matchDfaTail4(140737488355328L, 0, 0, 0);
		case 119:
			return matchDfaTail4(0, 0, 0, 0x4000000000000000L);
		case 121:
			return matchDfaTail4(281474976710656L, 0, 0, 0);
		case 123:
			matchedKind = 247;
			return runDefaultNfa(3, 0);
		case 124:
			matchedKind = 21;
			return matchDfaTail4(16777216L, 0, 0, 0);
		case 125:
			matchedKind = 248;
			return runDefaultNfa(3, 0);
		case 126:
			matchedKind = 30;
			return runDefaultNfa(3, 0);
		default:
			// Every other first character is left to the NFA alone.
			return runDefaultNfa(3, 0);
		}
	}

	/**
	 * Lexical state 1 goes straight to its NFA from state 0, with nothing yet counted.
	 */
	private final int startSingleLineComment() {
		return runSingleLineCommentNfa(0, 0);
	}

	private final int startFormalComment() {
		switch (curChar) {
		case 42:
			return matchOptionalSlash1(64L);
		default:
			return 1;
		}
	}

	private final int startMultiLineComment() {
		switch (curChar) {
		case 42:
			return matchOptionalSlash2(128L);
		default:
			return 1;
		}
	}

	/**
	 * Lexical state 4: '<' may begin "</" (kind 11, which returns to state 0); any other first
	 * character goes to runFormalCommentNfa from state 0.
	 */
	private final int startLabel() {
		switch (curChar) {
		case 60:
			return matchOptionalSlash3(2048L);
		default:
			return runFormalCommentNfa(0, 0);
		}
	}

	/**
	 * Same bit layout as toTokenMask; a set bit keeps the match out of the returned tokens.
	 */
	public static final long[] toSkipMask = { 1254L, 0L, 0L, 0L, 0L };
	/**
	 * Consulted only for kinds already found in toSkipMask; a set bit keeps the skipped match as a
	 * special token.
	 */
	public static final long[] toSpecialMask = { 224L, 0L, 0L, 0L, 0L };
	public static final long[] toMoreMask = { 280L, 0L, 0L, 0L, 0L };

	/**
	 * One step of the literal matcher, for the character at index 10 of the token. Each step ANDs
	 * the incoming candidate words with the masks the previous character chose, falls back to the
	 * NFA when none remain or input ends, and otherwise reads one character: a character that
	 * completes a literal records it at this index, and one that can continue passes narrowed
	 * candidates to the next step. Recorded or not, the step ends in runDefaultNfa unless a later
	 * step takes over, so the NFA can still win.
	 */
	private final int matchDfaStep1(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		// No surviving candidate means the previous character was the last one the literal path
		// can use, so the NFA rescans through index 9.
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0)
			return runDefaultNfa(3, 9);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 9);
		}
		switch (curChar) {
		// '>' can close several tag literals; the checks run in ascending kind order, the first
		// set bit wins, and break leaves the switch so the NFA still runs afterwards.
		case 62:
			if ((active1 & 0x400000000000L) != 0) {
				matchedKind = 110;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x1000L) != 0) {
				matchedKind = 140;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x20000L) != 0) {
				matchedKind = 145;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x100000L) != 0) {
				matchedKind = 148;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x200000L) != 0) {
				matchedKind = 149;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x8000000000000L) != 0) {
				matchedKind = 179;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x20000000000000L) != 0) {
				matchedKind = 181;
				matchedPos = 10;
				break;
			}
			if ((active2 & 0x800000000000000L) != 0) {
				matchedKind = 187;
				matchedPos = 10;
				break;
			}
			if ((active3 & 0x4L) != 0) {
				matchedKind = 194;
				matchedPos = 10;
				break;
			}
			if ((active3 & 0x10L) != 0) {
				matchedKind = 196;
				matchedPos = 10;
				break;
			}
			if ((active3 & 0x200000L) != 0) {
				matchedKind = 213;
				matchedPos = 10;
				break;
			}
			if ((active3 & 0x1000000000L) != 0) {
				matchedKind = 228;
				matchedPos = 10;
				break;
			}
			if ((active3 & 0x2000000000L) != 0) {
				matchedKind = 229;
				matchedPos = 10;
				break;
			}
			if ((active3 & 0x40000000000L) != 0) {
				matchedKind = 234;
				matchedPos = 10;
				break;
			}
			break;
		case 65:
			return matchDfaStep2(active0, 0, active1, 0, active2, 0x4000L, active3, 0);
		case 83:
			return matchDfaStep2(active0, 0, active1, 0, active2, 0, active3, 672);
		case 84:
			return matchDfaStep2(active0, 0, active1, 0, active2, 0, active3, 2048);
		case 98:
			return matchDfaStep2(active0, 0, active1, 1048576, active2, 0, active3, 0);
		case 99:
			return matchDfaStep2(active0, 1729382256910270464L, active1, 0, active2, 0, active3, 0);
		// A literal recorded here can still be replaced by a longer one found in later steps,
		// because each later record overwrites matchedKind and matchedPos.
		case 101:
			if ((active1 & 0x8000000L) != 0L) {
				matchedKind = 91;
				matchedPos = 10;
			} else if ((active1 & 0x40000000L) != 0L) {
				matchedKind = 94;
				matchedPos = 10;
			} else if ((active1 & 0x1000000000L) != 0L) {
				matchedKind = 100;
				matchedPos = 10;
			}
			return matchDfaStep2(active0, 0, active1, 2147483680L, active2, -3220073733565710336L, active3, 87360);
		case 102:
			return matchDfaStep2(active0, 1125899906842624L, active1, 0, active2, 67108864, active3, 0);
		case 104:
			return matchDfaStep2(active0, 9007199254740992L, active1, 0, active2, 8388608, active3, 0);
		case 105:
			return matchDfaStep2(active0, 0, active1, 4160, active2, 134217728, active3, 0);
		case 107:
			if ((active0 & 0x10000000000000L) != 0L) {
				matchedKind = 52;
				matchedPos = 10;
			}
			break;
		case 108:
			return matchDfaStep2(active0, 0, active1, 8589934592L, active2, 288230376453701632L, active3, 1L);
		case 109:
			return matchDfaStep2(active0, 0, active1, 0, active2, 0, active3, 0x400000);
		case 110:
			if ((active1 & 1L) != 0L) {
				matchedKind = 64;
				matchedPos = 10;
			}
			return matchDfaStep2(active0, 0, active1, 140738025357312L, active2, 0, active3, 8192);
		case 114:
			if ((active1 & 0x4000000L) != 0L) {
				matchedKind = 90;
				matchedPos = 10;
			}
			return matchDfaStep2(active0, 0, active1, 268435456, active2, 0, active3, 32768);
		case 115:
			return matchDfaStep2(active0, 0, active1, 8388608, active2, 262144, active3, 0);
		case 116:
			if ((active1 & 0x10L) != 0L) {
				matchedKind = 68;
				matchedPos = 10;
			}
			return matchDfaStep2(active0, 0, active1, 4295000064L, active2, 16785408, active3, 0);
		case 117:
			return matchDfaStep2(active0, 0, active1, 33554432, active2, 0, active3, 0);
		case 120:
			return matchDfaStep2(active0, 0, active1, 0, active2, 0x2080000000000000L, active3, 0);
		case 121:
			if ((active0 & 0x4000000000000000L) != 0L) {
				matchedKind = 62;
				matchedPos = 10;
			}
			return matchDfaStep2(active0, 0, active1, 0, active2, 0, active3, 274877906944L);
		}
		// Reached after a completed literal with no continuation or a character no candidate
		// expects; the NFA rescans through index 10 and keeps the literal result unless it finds a
		// longer match or a smaller kind of equal length.
		return runDefaultNfa(3, 10);
	}

	/**
	 * Literal step for index 11, reached from matchDfaStep1 and leading to matchDfaStep3; when its
	 * candidates are gone the NFA rescans through index 10, the last character the previous step
	 * consumed.
	 */
	private final int matchDfaStep2(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 10);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 10);
		}
		switch (curChar) {
		case 62:
			if ((active1 & 0x800000000000L) != 0) {
				matchedKind = 111;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x2000L) != 0) {
				matchedKind = 141;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x40000L) != 0) {
				matchedKind = 146;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x400000L) != 0) {
				matchedKind = 150;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x800000L) != 0) {
				matchedKind = 151;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x10000000000000L) != 0) {
				matchedKind = 180;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x40000000000000L) != 0) {
				matchedKind = 182;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x80000000000000L) != 0) {
				matchedKind = 183;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x1000000000000000L) != 0) {
				matchedKind = 188;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x2000000000000000L) != 0) {
				matchedKind = 189;
				matchedPos = 11;
				break;
			}
			if ((active2 & 0x8000000000000000L) != 0) {
				matchedKind = 191;
				matchedPos = 11;
				break;
			}
			if ((active3 & 0x2000L) != 0) {
				matchedKind = 205;
				matchedPos = 11;
				break;
			}
			if ((active3 & 0x8000L) != 0) {
				matchedKind = 207;
				matchedPos = 11;
				break;
			}
			if ((active3 & 0x400000L) != 0) {
				matchedKind = 214;
				matchedPos = 11;
				break;
			}
			if ((active3 & 0x4000000000L) != 0) {
				matchedKind = 230;
				matchedPos = 11;
				break;
			}
			break;
		case 69:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0, active3, 512);
		case 72:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0, active3, 32);
		case 78:
			return matchDfaStep3(active0, 0, active1, 0, active2, 144115188075855872L, active3, 0);
		case 80:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0, active3, 2048);
		case 83:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0, active3, 1344);
		case 84:
			return matchDfaStep3(active0, 0, active1, 2147483648L, active2, 0, active3, 4224);
		case 97:
			return matchDfaStep3(active0, 0, active1, 0x8000, active2, 33554432, active3, 0);
		case 99:
			if ((active1 & 0x20000000L) != 0L) {
				matchedKind = 93;
				matchedPos = 11;
			}
			return matchDfaStep3(active0, 0, active1, 32, active2, 0, active3, 0);
		case 100:
			if ((active1 & 0x20000L) != 0L) {
				matchedKind = 81;
				matchedPos = 11;
			}
			break;
		case 101:
			if ((active1 & 0x800000L) != 0L) {
				matchedKind = 87;
				matchedPos = 11;
			} else if ((active1 & 0x100000000L) != 0L) {
				matchedKind = 96;
				matchedPos = 11;
			}
			return matchDfaStep3(active0, 0, active1, 8589938688L, active2, 288230376151711744L, active3, 1);
		case 104:
			return matchDfaStep3(active0, 0, active1, 0, active2, 16777216, active3, 0);
		case 105:
			return matchDfaStep3(active0, 9007199254740992L, active1, 268435456, active2, 268435456, active3, 0);
		case 108:
			if ((active1 & 0x40L) != 0L) {
				matchedKind = 70;
				matchedPos = 11;
			}
			return matchDfaStep3(active0, 1125899906842624L, active1, 34603008, active2, 67108864, active3, 0);
		case 110:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0, active3, 0x4000);
		case 114:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0, active3, 0x10000);
		case 115:
			return matchDfaStep3(active0, 0, active1, 0, active2, 134217728, active3, 0);
		case 116:
			if ((active0 & 0x1000000000000000L) != 0L) {
				matchedKind = 60;
				matchedPos = 11;
			}
			return matchDfaStep3(active0, 0x800000000000000L, active1, 0, active2, 16384, active3, 0);
		case 120:
			return matchDfaStep3(active0, 0, active1, 0, active2, 0x4100000000000000L, active3, 0);
		}
		return runDefaultNfa(3, 11);
	}

	/**
	 * Literal step for index 12, between matchDfaStep2 and matchDfaStep4, with the same filter,
	 * read and dispatch sequence as the other steps.
	 */
	private final int matchDfaStep3(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 11);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 11);
		}
		switch (curChar) {
		case 62:
			if ((active2 & 0x4000L) != 0) {
				matchedKind = 142;
				matchedPos = 12;
				break;
			}
			if ((active2 & 0x1000000L) != 0) {
				matchedKind = 152;
				matchedPos = 12;
				break;
			}
			if ((active2 & 0x100000000000000L) != 0) {
				matchedKind = 184;
				matchedPos = 12;
				break;
			}
			if ((active2 & 0x4000000000000000L) != 0) {
				matchedKind = 190;
				matchedPos = 12;
				break;
			}
			if ((active3 & 0x1L) != 0) {
				matchedKind = 192;
				matchedPos = 12;
				break;
			}
			if ((active3 & 0x20L) != 0) {
				matchedKind = 197;
				matchedPos = 12;
				break;
			}
			if ((active3 & 0x80L) != 0) {
				matchedKind = 199;
				matchedPos = 12;
				break;
			}
			if ((active3 & 0x200L) != 0) {
				matchedKind = 201;
				matchedPos = 12;
				break;
			}
			if ((active3 & 0x4000L) != 0) {
				matchedKind = 206;
				matchedPos = 12;
				break;
			}
			if ((active3 & 0x10000L) != 0) {
				matchedKind = 208;
				matchedPos = 12;
				break;
			}
			break;
		case 69:
			return matchDfaStep4(active0, 0, active1, 0, active2, 0, active3, 1024);
		case 72:
			return matchDfaStep4(active0, 0, active1, 0, active2, 0, active3, 64);
		case 78:
			return matchDfaStep4(active0, 0, active1, 0, active2, 288230376151711744L, active3, 0);
		case 80:
			return matchDfaStep4(active0, 0, active1, 0, active2, 0, active3, 6144);
		case 84:
			return matchDfaStep4(active0, 0, active1, 0, active2, 0, active3, 256);
		case 97:
			return matchDfaStep4(active0, 0, active1, 0x80000000L, active2, 144115188142964736L, active3, 0);
		case 99:
			return matchDfaStep4(active0, 0, active1, 8589934592L, active2, 0, active3, 0);
		case 101:
			if ((active1 & 0x100000L) != 0L) {
				matchedKind = 84;
				matchedPos = 12;
			}
			break;
		case 103:
			return matchDfaStep4(active0, 0, active1, 0, active2, 33554432, active3, 0);
		case 105:
			return matchDfaStep4(active0, 0x800000000000000L, active1, 0, active2, 0, active3, 0);
		case 109:
			if ((active0 & 0x20000000000000L) != 0L) {
				matchedKind = 53;
				matchedPos = 12;
			}
			break;
		case 110:
			return matchDfaStep4(active0, 0, active1, 0x1000, active2, 0, active3, 0);
		case 111:
			return matchDfaStep4(active0, 1125899906842624L, active1, 268435456, active2, 0, active3, 0);
		case 114:
			return matchDfaStep4(active0, 0, active1, 0x8000, active2, 0, active3, 0);
		case 115:
			return matchDfaStep4(active0, 0, active1, 33554432, active2, 268435456, active3, 0);
		case 116:
			if ((active1 & 0x20L) != 0L) {
				matchedKind = 69;
				matchedPos = 12;
			}
			return matchDfaStep4(active0, 0, active1, 0, active2, 134217728, active3, 0);
		}
		return runDefaultNfa(3, 12);
	}

	/**
	 * Literal step for index 13; e.g. 't' here with bit 15 of word 1 records kind 79 ("parallel
	 * start"), whose last character sits at index 13.
	 */
	private final int matchDfaStep4(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 12);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 12);
		}
		switch (curChar) {
		case 62:
			if ((active2 & 0x2000000L) != 0) {
				matchedKind = 153;
				matchedPos = 13;
				break;
			}
			if ((active2 & 0x8000000L) != 0) {
				matchedKind = 155;
				matchedPos = 13;
				break;
			}
			if ((active3 & 0x40L) != 0) {
				matchedKind = 198;
				matchedPos = 13;
				break;
			}
			if ((active3 & 0x100L) != 0) {
				matchedKind = 200;
				matchedPos = 13;
				break;
			}
			if ((active3 & 0x400L) != 0) {
				matchedKind = 202;
				matchedPos = 13;
				break;
			}
			break;
		case 73:
			return matchDfaStep5(active0, 0, active1, 0, active2, 0, active3, 2048);
		case 80:
			return matchDfaStep5(active0, 0, active1, 0, active2, 0, active3, 4096);
		case 97:
			return matchDfaStep5(active0, 0, active1, 0, active2, 288230376151711744L, active3, 0);
		case 98:
			return matchDfaStep5(active0, 0, active1, 0x80000000L, active2, 0, active3, 0);
		case 100:
			if ((active1 & 0x10000000L) != 0L) {
				matchedKind = 92;
				matchedPos = 13;
			}
			break;
		case 101:
			if ((active1 & 0x2000000L) != 0L) {
				matchedKind = 89;
				matchedPos = 13;
			}
			break;
		case 103:
			return matchDfaStep5(active0, 0, active1, 0, active2, 67108864, active3, 0);
		case 109:
			return matchDfaStep5(active0, 0, active1, 0, active2, 144115188075855872L, active3, 0);
		case 111:
			return matchDfaStep5(active0, 0x800000000000000L, active1, 0, active2, 0, active3, 0);
		case 116:
			if ((active1 & 0x1000L) != 0L) {
				matchedKind = 76;
				matchedPos = 13;
			} else if ((active1 & 0x8000L) != 0L) {
				matchedKind = 79;
				matchedPos = 13;
			} else if ((active1 & 0x200000000L) != 0L) {
				matchedKind = 97;
				matchedPos = 13;
			}
			return matchDfaStep5(active0, 0, active1, 0, active2, 268435456, active3, 0);
		case 119:
			return matchDfaStep5(active0, 1125899906842624L, active1, 0, active2, 0, active3, 0);
		}
		return runDefaultNfa(3, 13);
	}

	/**
	 * Literal step for index 14; e.g. 'E' with bit 50 of word 0 passes kind 50 on toward the tails
	 * that finish "psgAcqOverflowEnable".
	 */
	private final int matchDfaStep5(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 13);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 13);
		}
		switch (curChar) {
		case 62:
			if ((active2 & 0x4000000L) != 0) {
				matchedKind = 154;
				matchedPos = 14;
				break;
			}
			if ((active2 & 0x10000000L) != 0) {
				matchedKind = 156;
				matchedPos = 14;
				break;
			}
			if ((active3 & 0x800L) != 0) {
				matchedKind = 203;
				matchedPos = 14;
				break;
			}
			break;
		case 69:
			return matchDfaStep6(active0, 1125899906842624L, active1, 0, active2, 0, active3, 0);
		case 73:
			return matchDfaStep6(active0, 0, active1, 0, active2, 0, active3, 4096);
		case 101:
			return matchDfaStep6(active0, 0, active1, 0, active2, 144115188075855872L, active3, 0);
		case 108:
			return matchDfaStep6(active0, 0, active1, 0x80000000L, active2, 0, active3, 0);
		case 109:
			return matchDfaStep6(active0, 0, active1, 0, active2, 288230376151711744L, active3, 0);
		case 110:
			if ((active0 & 0x800000000000000L) != 0L) {
				matchedKind = 59;
				matchedPos = 14;
			}
			break;
		}
		return runDefaultNfa(3, 14);
	}

	/**
	 * Literal step for index 15, leading to matchDfaStep7 when 'e' or 'n' leaves candidates.
	 */
	private final int matchDfaStep6(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 14);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 14);
		}
		switch (curChar) {
		case 62:
			if ((active2 & 0x200000000000000L) != 0) {
				matchedKind = 185;
				matchedPos = 15;
				break;
			}
			if ((active3 & 0x1000L) != 0) {
				matchedKind = 204;
				matchedPos = 15;
				break;
			}
			break;
		case 101:
			if ((active1 & 0x80000000L) != 0L) {
				matchedKind = 95;
				matchedPos = 15;
			}
			return matchDfaStep7(active0, 0, active1, 0, active2, 288230376151711744L, active3, 0);
		case 110:
			return matchDfaStep7(active0, 1125899906842624L, active1, 0, active2, 0, active3, 0);
		}
		return runDefaultNfa(3, 15);
	}

	/**
	 * Literal step for index 16; past it only bit 50 of word 0 continues, so the remaining tails
	 * check the letters of kind 50 ("psgAcqOverflowEnable") one at a time.
	 */
	private final int matchDfaStep7(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 15);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 15);
		}
		switch (curChar) {
		case 62:
			if ((active2 & 0x400000000000000L) != 0) {
				matchedKind = 186;
				matchedPos = 16;
			}
			break;
		case 97:
			return matchDfaTail1(active0, 1125899906842624L, active2, 0);
		}
		return runDefaultNfa(3, 16);
	}

	/**
	 * Index 17 of kind 50's literal: only 'b' continues; the other candidate word is ignored from
	 * here on.
	 */
	private final int matchDfaTail1(long tok0, long type0, long tok1, long type1) {
		long active0, active1;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1)) == 0L)
			return runDefaultNfa(3, 16);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 16);
		}
		switch (curChar) {
		case 98:
			return matchDfaTail2(active0, 1125899906842624L);
		}
		return runDefaultNfa(3, 17);
	}

	/**
	 * Index 18: only 'l' continues with the single remaining candidate.
	 */
	private final int matchDfaTail2(long tok0, long type0) {
		long active0;
		if ((active0 = tok0 & type0) == 0L)
			return runDefaultNfa(3, 17);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 17);
		}
		switch (curChar) {
		case 108:
			return matchDfaTail3(active0, 1125899906842624L);
		}
		return runDefaultNfa(3, 18);
	}

	/**
	 * Index 19, the last character of the 20-character literal "psgAcqOverflowEnable": 'e' records
	 * kind 50 there, and the NFA still runs afterwards to see whether it finds something longer.
	 */
	private final int matchDfaTail3(long tok0, long type0) {
		long active0;
		if ((active0 = tok0 & type0) == 0L)
			return runDefaultNfa(3, 18);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 18);
		}
		switch (curChar) {
		case 101:
			if ((active0 & 0x4000000000000L) != 0L) {
				matchedKind = 50;
				matchedPos = 19;
			}
			break;
		}
		return runDefaultNfa(3, 19);
	}

	/**
	 * Second-character step fed directly by startDefaultState, so the candidate words arrive
	 * already chosen and there is no empty check; end of input falls back to the NFA at index 0.
	 * Two-character operators are completed here, e.g. "&" passes bit 23 and a second '&' records
	 * kind 23 ("&&"), while letters narrow candidates for matchDfaStep8.
	 */
	private final int matchDfaTail4(long active0, long active1, long active2, long active3) {
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 0);
		}
		switch (curChar) {
		case 38:
			if ((active0 & 0x800000L) != 0L) {
				matchedKind = 23;
				matchedPos = 1;
			}
			break;
		case 42:
			if ((active0 & 0x10L) != 0L) {
				matchedKind = 4;
				matchedPos = 1;
			}
			break;
		case 47:
			if ((active0 & 0x8L) != 0L) {
				matchedKind = 3;
				matchedPos = 1;
			} else if ((active0 & 0x4000L) != 0L) {
				matchedKind = 14;
				matchedPos = 1;
			}
			// "</" is recorded yet candidates are still passed on, so a longer literal beginning
			// with the same two characters can replace it.
			return matchDfaStep8(active0, 0, active1, 2901044937212559360L, active2, 6148914691236516522L,
					active3, 23456248059221L);
		case 61:
			if ((active0 & 0x2000000L) != 0L) {
				matchedKind = 25;
				matchedPos = 1;
			} else if ((active0 & 0x4000000L) != 0L) {
				matchedKind = 26;
				matchedPos = 1;
			} else if ((active0 & 0x8000000L) != 0L) {
				matchedKind = 27;
				matchedPos = 1;
			} else if ((active0 & 0x10000000L) != 0L) {
				matchedKind = 28;
				matchedPos = 1;
			}
			break;
		case 65:
			return matchDfaStep8(active0, 0x30000000000L, active1, 0, active2, 0, active3, 0);
		case 69:
			return matchDfaStep8(active0, 0x1000000000000L, active1, 0, active2, 0, active3, 0);
		case 70:
			return matchDfaStep8(active0, 0x100000000000L, active1, 0, active2, 0, active3, 0);
		case 78:
			if ((active0 & 0x200000000000L) != 0L) {
				matchedKind = 45;
				matchedPos = 1;
			}
			return matchDfaStep8(active0, 0x800000000000L, active1, 0, active2, 0, active3, 0);
		case 79:
			if ((active0 & 0x40000000000L) != 0L) {
				matchedKind = 42;
				matchedPos = 1;
			}
			return matchDfaStep8(active0, 0x80000000000L, active1, 0, active2, 0, active3, 0);
		case 80:
			return matchDfaStep8(active0, 0x8000000000L, active1, 0, active2, 0, active3, 0);
		case 82:
			return matchDfaStep8(active0, 0x400000000000L, active1, 0, active2, 0, active3, 0);
		case 97:
			return matchDfaStep8(active0, 3298534883328L, active1, -9223372036854546432L, active2, 0, active3,
					705167360L);
		case 98:
			return matchDfaStep8(active0, 0, active1, 0, active2, 0xa000000L, active3, 0);
		case 99:
			return matchDfaStep8(active0, 0, active1, 0x1400000000000L, active2, 0x2000000000L, active3, 0);
		case 100:
			return matchDfaStep8(active0, 0, active1, 9007199254740992L, active2, 0, active3, 2147483648L);
		case 101:
			return matchDfaStep8(active0, 281474976710656L, active1, 147492887796383744L, active2, 1024L,
					active3, 562949953421312L);
		case 102:
			// 'f' completes kind 252 ("if") only when bit 60 of word 3 is a candidate, which 'i'
			// passes from startDefaultState; candidates still continue to matchDfaStep8 for longer
			// literals.
			if ((active3 & 0x1000000000000000L) != 0L) {
				matchedKind = 252;
				matchedPos = 1;
			}
			return matchDfaStep8(active0, 0x100000000000L, active1, 0, active2, 0, active3, 0x200000000L);
		case 104:
			return matchDfaStep8(active0, 18014398509481984L, active1, 35184372088832L, active2, 0,
					active3, 4611686018427387904L);
		case 105:
			return matchDfaStep8(active0, 0, active1, 1441151880758558720L, active2, 750416685957120L, active3, 0);
		case 108:
			return matchDfaStep8(active0, 512L, active1, 0, active2, 1L, active3, 2306124484190404608L);
		case 109:
			return matchDfaStep8(active0, 0, active1, 0, active2, 0x14L, active3, 0);
		case 110:
			if ((active0 & 0x200000000000L) != 0L) {
				matchedKind = 45;
				matchedPos = 1;
			}
			return matchDfaStep8(active0, 140737488355328L, active1, 4719772409484279808L, active2, 64L,
					active3, 140737488355328L);
		case 111:
			if ((active0 & 0x40000000000L) != 0L) {
				matchedKind = 42;
				matchedPos = 1;
			}
			return matchDfaStep8(active0, 8796093022208L, active1, 0, active2, 256L, active3, -9222175733841920000L);
		case 112:
			return matchDfaStep8(active0, 549755813888L, active1, 2748844081152L, active2, -6196953087261759488L,
					active3, 2886218197674L);
		case 114:
			return matchDfaStep8(active0, 70368744177664L, active1, 4503599627370496L, active2, 131072L, active3,
					8388608L);
		case 115:
			return matchDfaStep8(active0, -19140298416324608L, active1, 549690572799L, active2, 2695364608L,
					active3, 8796093022208L);
		case 116:
			return matchDfaStep8(active0, 0, active1, 8796093022208L, active2, 47287804677324800L, active3,
					2251799813685248L);
		case 118:
			return matchDfaStep8(active0, 0, active1, 0, active2, 34359738368L, active3, 0);
		case 124:
			if ((active0 & 0x1000000L) != 0L) {
				matchedKind = 24;
				matchedPos = 1;
			}
			break;
		}
		return runDefaultNfa(3, 1);
	}

	/**
	 * Reads the character after '*' in lexical state 2: '/' records kind 6 at index 1 and returns
	 * 2; anything else returns 2 with nothing recorded, so getNextToken backs up one character and
	 * falls back to kind 8 for the '*'. End of input returns 1, the '*' alone.
	 */
	private final int matchOptionalSlash1(long tok0) {
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return 1;
		}
		switch (curChar) {
		case 47:
			if ((tok0 & 0x40L) != 0L)
				return recordMatch(1, 6);
			return 2;
		default:
			return 2;
		}
	}

	private final int matchOptionalSlash2(long tok0) {
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return 1;
		}
		switch (curChar) {
		case 47:
			if ((tok0 & 0x80L) != 0L)
				return recordMatch(1, 7);
			return 2;
		default:
			return 2;
		}
	}

	/**
	 * Reads after '<' in lexical state 4: '/' records kind 11 ("</") at index 1; any other
	 * character goes to startNfaAt with position 0.
	 */
	private final int matchOptionalSlash3(long tok0) {
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			stopLiteralAt(0, tok0);
			return 1;
		}
		switch (curChar) {
		case 47:
			if ((tok0 & 0x800L) != 0L)
				return recordMatch(1, 11);
		}
		return startNfaAt(0, tok0);
	}

	/**
	 * Literal step for index 2, the first step fed by matchDfaTail4; when the candidates run out,
	 * runDefaultNfa(3, 1) rescans the two characters read so far.
	 */
	private final int matchDfaStep8(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 1);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 1);
		}
		switch (curChar) {
		case 65:
			return matchDfaStep9(active0, 140737488355328L, active1, 0, active2, 0, active3, 0);
		case 70:
			if ((active0 & 0x100000000000L) != 0L) {
				matchedKind = 44;
				matchedPos = 2;
			}
			break;
		case 76:
			return matchDfaStep9(active0, 1099511627776L, active1, 0, active2, 0, active3, 0);
		case 78:
			return matchDfaStep9(active0, 8796093022208L, active1, 0, active2, 0, active3, 0);
		case 80:
			return matchDfaStep9(active0, 549755813888L, active1, 0, active2, 0, active3, 0);
		case 83:
			if ((active0 & 0x1000000000000L) != 0L) {
				matchedKind = 48;
				matchedPos = 2;
			}
			break;
		case 85:
			return matchDfaStep9(active0, 70368744177664L, active1, 0, active2, 0, active3, 0);
		case 88:
			if ((active0 & 0x20000000000L) != 0L) {
				matchedKind = 41;
				matchedPos = 2;
			}
			break;
		case 97:
			return matchDfaStep9(active0, 18155135997837824L, active1, 35184372088832L, active2, 47287967886092292L,
					active3, 1410334720L);
		case 98:
			return matchDfaStep9(active0, 0, active1, Long.MIN_VALUE, active2, 335544320L, active3, 0);
		case 99:
			return matchDfaStep9(active0, 0, active1, 76138981200232448L, active2, 274877906944L, active3, 0);
		case 100:
			return matchDfaStep9(active0, 0, active1, 1459166279268040704L, active2, 0, active3, 4294967296L);
		case 101:
			return matchDfaStep9(active0, 0, active1, 0, active2, 0, active3, 8388608L);
		case 102:
			if ((active0 & 0x100000000000L) != 0L) {
				matchedKind = 44;
				matchedPos = 2;
			}
			return matchDfaStep9(active0, 0, active1, 0, active2, 256L, active3, 17179869184L);
		case 103:
			return matchDfaStep9(active0, -19140298416324608L, active1, 549690572799L, active2, 0, active3, 0);
		case 104:
			return matchDfaStep9(active0, 0, active1, 9345848836096L, active2, -6196953087250792448L, active3,
					43690L);
		case 105:
			return matchDfaStep9(active0, 0, active1, 2918332558536081408L, active2, 1500833371914257L,
					active3, 4611686018427387904L);
		case 107:
			return matchDfaStep9(active0, 0, active1, 0, active2, 167772160L, active3, 0);
		case 108:
			return matchDfaStep9(active0, 1099511627776L, active1, 0, active2, 2L, active3, 562949986975744L);
		case 109:
			return matchDfaStep9(active0, 0, active1, 0, active2, 40L, active3, 134217728L);
		case 110:
			return matchDfaStep9(active0, 8796093022208L, active1, 0, active2, 750416685957248L, active3, 0);
		case 111:
			return matchDfaStep9(active0, 0, active1, 70368744177664L, active2, 131584L, active3, 352599639326720L);
		case 112:
			return matchDfaStep9(active0, 549755813888L, active1, 5497558138880L, active2, 6052837899186032640L,
					active3, 5772436395349L);
		case 114:
			if ((active3 & 0x8000000000000000L) != 0L) {
				matchedKind = 255;
				matchedPos = 2;
			}
			return matchDfaStep9(active0, 0, active1, 229376L, active2, 262144L, active3, 2253998854373376L);
		case 115:
			if ((active0 & 0x1000000000000L) != 0L) {
				matchedKind = 48;
				matchedPos = 2;
			}
			return matchDfaStep9(active0, 0, active1, 144117387164123136L, active2, 5390729216L, active3,
					2305860612137156608L);
		case 116:
			if ((active1 & 0x10000000000000L) != 0L) {
				matchedKind = 116;
				matchedPos = 2;
			} else if ((active3 & 0x800000000000L) != 0L) {
				matchedKind = 239;
				matchedPos = 2;
			}
			return matchDfaStep9(active0, 0, active1, 4611703610613432320L, active2, 94575612039037952L,
					active3, 536870912L);
		case 117:
			return matchDfaStep9(active0, 70368744177664L, active1, 0, active2, 64L, active3, 1125899908939776L);
		case 118:
			return matchDfaStep9(active0, 0, active1, 0, active2, 68719476736L, active3, 34359738368L);
		case 119:
			return matchDfaStep9(active0, 0, active1, 9007199254740992L, active2, 0, active3, 8796093022208L);
		case 120:
			if ((active0 & 0x20000000000L) != 0L) {
				matchedKind = 41;
				matchedPos = 2;
			}
			break;
		case 121:
			return matchDfaStep9(active0, 0, active1, 281474976710656L, active2, 8589934592L, active3, 0);
		}
		return runDefaultNfa(3, 2);
	}

	/**
	 * Literal step for index 3, leading to matchDfaStep10; '>' here can close a three-character
	 * tag literal such as kind 122.
	 */
	private final int matchDfaStep9(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 2);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 2);
		}
		switch (curChar) {
		case 50:
			return matchDfaStep10(active0, 0, active1, 1152921504606846976L, active2, 0, active3, 0);
		case 62:
			if ((active1 & 0x400000000000000L) != 0L) {
				matchedKind = 122;
				matchedPos = 3;
				break;
			}
			if ((active3 & 0x20000000L) != 0L) {
				matchedKind = 221;
				matchedPos = 3;
				break;
			}
			if ((active3 & 0x80000000000L) != 0L) {
				matchedKind = 235;
				matchedPos = 3;
				break;
			}
			break;
		case 65:
			return matchDfaStep10(active0, 43910096366862336L, active1, 2097152L, active2, 0, active3, 0);
		case 66:
			return matchDfaStep10(active0, 9007199254740992L, active1, 0, active2, 0, active3, 0);
		case 68:
			return matchDfaStep10(active0, 4539628424389459968L, active1, 4194304L, active2, 0, active3, 0);
		case 69:
			if ((active0 & 0x80000000000L) != 0L) {
				matchedKind = 43;
				matchedPos = 3;
			} else if ((active0 & 0x400000000000L) != 0L) {
				matchedKind = 46;
				matchedPos = 3;
			}
			return matchDfaStep10(active0, Long.MIN_VALUE, active1, 68719477508L, active2, 0, active3, 0);
		case 70:
			return matchDfaStep10(active0, 0, active1, 2251799813685259L, active2, 0, active3, 0);
		case 71:
			return matchDfaStep10(active0, 0, active1, 8388656L, active2, 0, active3, 0);
		case 72:
			return matchDfaStep10(active0, 0, active1, 64L, active2, 0, active3, 0);
		case 73:
			return matchDfaStep10(active0, 0, active1, 1152L, active2, 0, active3, 0);
		case 76:
			return matchDfaStep10(active0, 141287244169216L, active1, 2048L, active2, 0, active3, 0);
		case 77:
			return matchDfaStep10(active0, 0, active1, 1125899906842624L, active2, 0, active3, 0);
		case 79:
			return matchDfaStep10(active0, 0, active1, 28672L, active2, 1024L, active3, 0);
		case 80:
			return matchDfaStep10(active0, 0, active1, 18612224L, active2, 0, active3, 0);
		case 82:
			return matchDfaStep10(active0, 0, active1, 1006632960L, active2, 0, active3, 0);
		case 83:
			return matchDfaStep10(active0, 4611687117939015680L, active1, 16139681792L, active2, 0, active3, 0);
		case 84:
			return matchDfaStep10(active0, 0, active1, 17179869184L, active2, 0, active3, 0);
		case 87:
			return matchDfaStep10(active0, 0, active1, 34359738368L, active2, 0, active3, 0);
		case 88:
			return matchDfaStep10(active0, 0, active1, 412316860416L, active2, 0, active3, 0);
		case 97:
			return matchDfaStep10(active0, 0, active1, 229376L, active2, -6102377150941736952L, active3,
					844424930175658L);
		case 98:
			return matchDfaStep10(active0, 512L, active1, 0, active2, 47287796087390208L, active3, 1125899906842624L);
		case 99:
			return matchDfaStep10(active0, 0, active1, 281474976710656L, active2, 0, active3, 0);
		case 100:
			return matchDfaStep10(active0, 0, active1, 2882303761517117440L, active2, 0, active3, 0);
		case 101:
			if ((active0 & 0x80000000000L) != 0L) {
				matchedKind = 43;
				matchedPos = 3;
			} else if ((active0 & 0x400000000000L) != 0L) {
				matchedKind = 46;
				matchedPos = 3;
			} else if ((active3 & 0x2000000000000000L) != 0L) {
				matchedKind = 253;
				matchedPos = 3;
			}
			return matchDfaStep10(active0, 0, active1, -4602670023079624704L, active2, 0, active3, 2233399771136L);
		case 102:
			return matchDfaStep10(active0, 0, active1, 0, active2, 768L, active3, 33554432L);
		case 103:
			return matchDfaStep10(active0, 0, active1, 0, active2, 167772160L, active3, 524288L);
		case 104:
			return matchDfaStep10(active0, 0, active1, 18691697672192L, active2, 6052837899207966720L, active3,
					87381L);
		case 105:
			return matchDfaStep10(active0, 0, active1, 2748779069440L, active2, 34L, active3, 2251799813685248L);
		case 107:
			return matchDfaStep10(active0, 0, active1, 0, active2, 335544320L, active3, 0);
		case 108:
			return matchDfaStep10(active0, 141287244169216L, active1, 0, active2, 171798691840L, active3,
					4611756387238674432L);
		case 109:
			return matchDfaStep10(active0, 0, active1, 0, active2, 65L, active3, 268435456L);
		case 110:
			return matchDfaStep10(active0, 18014398509481984L, active1, 105553116266496L, active2,
					1500833371914256L, active3, 0);
		case 111:
			return matchDfaStep10(active0, 0, active1, 140737488355328L, active2, 262144L, active3, 1374389665792L);
		case 112:
			return matchDfaStep10(active0, 0, active1, 0, active2, 750425275891712L, active3, 2281701376L);
		case 113:
			return matchDfaStep10(active0, 0, active1, 0, active2, 0, active3, 8589934592L);
		case 114:
			return matchDfaStep10(active0, 0, active1, 72057594037927936L, active2, 10240L, active3, 4398047821824L);
		case 115:
			return matchDfaStep10(active0, 1099511627776L, active1, 4398046511104L, active2, 32768L, active3,
					158913789952L);
		case 116:
			return matchDfaStep10(active0, 0, active1, 180143985094819840L, active2, 5368905728L, active3,
					1084227584L);
		case 117:
			return matchDfaStep10(active0, 0, active1, 0, active2, 128L, active3, 4194304L);
		case 118:
			return matchDfaStep10(active0, 0, active1, 0, active2, 0, active3, 68719476736L);
		case 119:
			return matchDfaStep10(active0, 0, active1, 18014398509481984L, active2, 0, active3, 18141941858304L);
		case 120:
			return matchDfaStep10(active0, 0, active1, 0, active2, 4L, active3, 0);
		case 121:
			return matchDfaStep10(active0, 0, active1, 562949953421312L, active2, 19327352832L, active3, 0);
		}
		return runDefaultNfa(3, 3);
	}

	/**
	 * Literal step for index 4; 'e' can record kind 40 or kind 254 ("while") before handing the
	 * candidates on to matchDfaStep11.
	 */
	private final int matchDfaStep10(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 3);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 3);
		}
		switch (curChar) {
		case 50:
			return matchDfaStep11(active0, 0, active1, 2305843009213693952L, active2, 0, active3, 0);
		case 62:
			if ((active1 & 0x8000000000L) != 0L) {
				matchedKind = 103;
				matchedPos = 4;
				break;
			}
			if ((active1 & 0x20000000000L) != 0L) {
				matchedKind = 105;
				matchedPos = 4;
				break;
			}
			if ((active1 & 0x800000000000000L) != 0L) {
				matchedKind = 123;
				matchedPos = 4;
				break;
			}
			if ((active1 & 0x1000000000000000L) != 0L) {
				matchedKind = 124;
				matchedPos = 4;
				break;
			}
			if ((active2 & 0x8000L) != 0L) {
				matchedKind = 143;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x80000L) != 0L) {
				matchedKind = 211;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x800000L) != 0L) {
				matchedKind = 215;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x8000000L) != 0L) {
				matchedKind = 219;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x40000000L) != 0L) {
				matchedKind = 222;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x80000000L) != 0L) {
				matchedKind = 223;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x200000000L) != 0L) {
				matchedKind = 225;
				matchedPos = 4;
				break;
			}
			if ((active3 & 0x100000000000L) != 0L) {
				matchedKind = 236;
				matchedPos = 4;
				break;
			}
			break;
		case 68:
			return matchDfaStep11(active0, 0, active1, 0, active2, 0, active3, 2199023255552L);
		case 69:
			if ((active0 & 0x10000000000L) != 0L) {
				matchedKind = 40;
				matchedPos = 4;
			}
			return matchDfaStep11(active0, 549755813888L, active1, 0, active2, 0, active3, 0);
		case 70:
			return matchDfaStep11(active0, 0, active1, 252201579132747776L, active2, 0, active3, 0);
		case 73:
			return matchDfaStep11(active0, 0, active1, 35184372088832L, active2, 0, active3, 0);
		case 84:
			return matchDfaStep11(active0, 140737488355328L, active1, 0, active2, 20L, active3, 0);
		case 97:
			return matchDfaStep11(active0, 0, active1, 17179869184L, active2, 6052837900281849856L, active3,
					33641813L);
		case 98:
			return matchDfaStep11(active0, 0, active1, 4096L, active2, 94575592174780480L, active3, 0);
		case 99:
			return matchDfaStep11(active0, 3377699720527872L, active1, 562949955518464L, active2, 137438953472L,
					active3, 0);
		case 100:
			return matchDfaStep11(active0, 0, active1, 70368744177664L, active2, 167772160L, active3, 0);
		case 101:
			if ((active0 & 0x10000000000L) != 0L) {
				matchedKind = 40;
				matchedPos = 4;
			} else if ((active3 & 0x4000000000000000L) != 0L) {
				matchedKind = 254;
				matchedPos = 4;
			}
			return matchDfaStep11(active0, 4539628974145274368L, active1, 18031994122272768L, active2, 8589934592L,
					active3, 75385265979392L);
		case 102:
			if ((active1 & 0x80L) != 0L) {
				matchedKind = 71;
				matchedPos = 4;
			}
			return matchDfaStep11(active0, 0, active1, 8192L, active2, 512L, active3, 67108864L);
		case 103:
			return matchDfaStep11(active0, 0, active1, 4611686155866341376L, active2, 335544320L, active3, 1179648L);
		case 104:
			return matchDfaStep11(active0, 0, active1, 47280029696L, active2, 0, active3, 0);
		case 105:
			return matchDfaStep11(active0, 4611686018427387904L, active1, 5497558138881L, active2, 1L, active3, 0);
		case 107:
			return matchDfaStep11(active0, 9007199254740992L, active1, 0, active2, 0, active3, 0);
		case 108:
			if ((active1 & 0x8000000000000000L) != 0L) {
				matchedKind = 127;
				matchedPos = 4;
			}
			return matchDfaStep11(active0, 0, active1, 9288674231681280L, active2, 47288141832257536L, active3,
					1125899906842624L);
		case 109:
			return matchDfaStep11(active0, 4503599627370496L, active1, 274877906944L, active2, 130L, active3, 0);
		case 110:
			return matchDfaStep11(active0, 18014398509481984L, active1, 140806207833604L, active2, 1056L, active3,
					2251799813685248L);
		case 111:
			return matchDfaStep11(active0, 0, active1, 1125900712151106L, active2, 0, active3, 262144L);
		case 112:
			return matchDfaStep11(active0, 0, active1, 0, active2, 1500850562793472L, active3, 4563402752L);
		case 113:
			return matchDfaStep11(active0, 0, active1, 0, active2, 0, active3, 17179869184L);
		case 114:
			return matchDfaStep11(active0, 0, active1, 2251799822073904L, active2, 20480L, active3, 34359738368L);
		case 115:
			return matchDfaStep11(active0, 0, active1, 8L, active2, -6196953087261736704L, active3, 274880047786L);
		case 116:
			if ((active3 & 0x1000000000000L) != 0L) {
				matchedKind = 240;
				matchedPos = 4;
			}
			return matchDfaStep11(active0, 36169534507319296L, active1, 8796093022208L, active2, 537133056L,
					active3, 137459924992L);
		case 117:
			return matchDfaStep11(active0, 0, active1, 16793600L, active2, 750451045695488L, active3, 0);
		case 119:
			return matchDfaStep11(active0, 0, active1, 0, active2, 0, active3, 1099511627776L);
		case 120:
			return matchDfaStep11(active0, Long.MIN_VALUE, active1, 0, active2, 8L, active3, 0);
		case 121:
			if ((active3 & 0x2000000000000L) != 0L) {
				matchedKind = 241;
				matchedPos = 4;
			}
			return matchDfaStep11(active0, 0, active1, 0, active2, 4294967296L, active3, 0);
		}
		return runDefaultNfa(3, 4);
	}

	/**
	 * Literal step for index 5, leading to matchDfaStep12 with candidates narrowed by this
	 * character.
	 */
	private final int matchDfaStep11(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 4);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 4);
		}
		switch (curChar) {
		case 62:
			if ((active1 & 0x10000000000L) != 0L) {
				matchedKind = 104;
				matchedPos = 5;
				break;
			}
			if ((active1 & 0x40000000000L) != 0L) {
				matchedKind = 106;
				matchedPos = 5;
				break;
			}
			if ((active1 & 0x2000000000000000L) != 0L) {
				matchedKind = 125;
				matchedPos = 5;
				break;
			}
			if ((active2 & 0x10000L) != 0L) {
				matchedKind = 144;
				matchedPos = 5;
				break;
			}
			if ((active2 & 0x200000000L) != 0L) {
				matchedKind = 161;
				matchedPos = 5;
				break;
			}
			if ((active2 & 0x2000000000L) != 0L) {
				matchedKind = 165;
				matchedPos = 5;
				break;
			}
			if ((active3 & 0x100000L) != 0L) {
				matchedKind = 212;
				matchedPos = 5;
				break;
			}
			if ((active3 & 0x1000000L) != 0L) {
				matchedKind = 216;
				matchedPos = 5;
				break;
			}
			if ((active3 & 0x2000000L) != 0L) {
				matchedKind = 217;
				matchedPos = 5;
				break;
			}
			if ((active3 & 0x10000000L) != 0L) {
				matchedKind = 220;
				matchedPos = 5;
				break;
			}
			if ((active3 & 0x100000000L) != 0L) {
				matchedKind = 224;
				matchedPos = 5;
				break;
			}
			if ((active3 & 0x400000000L) != 0L) {
				matchedKind = 226;
				matchedPos = 5;
				break;
			}
			break;
		case 68:
			return matchDfaStep12(active0, 0, active1, 0, active2, 0, active3, 4535485464576L);
		case 69:
			return matchDfaStep12(active0, 140737488355328L, active1, 0, active2, 0, active3, 0);
		case 70:
			return matchDfaStep12(active0, 0, active1, 0, active2, 1024L, active3, 0);
		case 84:
			if ((active0 & 0x8000000000L) != 0L) {
				matchedKind = 39;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 0, active1, 0, active2, 40L, active3, 0);
		case 97:
			return matchDfaStep12(active0, 0, active1, 8946460655664L, active2, 282624L, active3, 70368811286528L);
		case 98:
			return matchDfaStep12(active0, 0, active1, 17179869184L, active2, 128L, active3, 0);
		case 99:
			if ((active0 & 0x100000000000000L) != 0L) {
				matchedKind = 56;
				matchedPos = 5;
			} else if ((active1 & 0x400000L) != 0L) {
				matchedKind = 86;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 2161727821137838080L, active1, 201328640L, active2, 274877906944L,
					active3, 0);
		case 100:
			if ((active1 & 0x200000000000L) != 0L) {
				matchedKind = 109;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 0, active1, 1266706114675204L, active2, 335544320L, active3, 0);
		case 101:
			if ((active3 & 0x4000000000000L) != 0L) {
				matchedKind = 242;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, -9205216900856938496L, active1, 4611686018427387904L, active2,
					-6149665236939439788L, active3, 3298534927018L);
		case 102:
			return matchDfaStep12(active0, 0, active1, 8192L, active2, 0, active3, 0);
		case 103:
			if ((active3 & 0x8000000000000L) != 0L) {
				matchedKind = 243;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 9007199254740992L, active1, 0, active2, 0, active3, 262144L);
		case 105:
			return matchDfaStep12(active0, 0, active1, 70403103916032L, active2, 2L, active3, 0);
		case 108:
			return matchDfaStep12(active0, 2305843009213694464L, active1, 27584547734654976L, active2,
					94575596469757952L, active3, 0);
		case 109:
			return matchDfaStep12(active0, 4611686018427387904L, active1, 64L, active2, 0, active3, 0);
		case 110:
			return matchDfaStep12(active0, 0, active1, 1L, active2, 0, active3, 0);
		case 111:
			return matchDfaStep12(active0, 0, active1, 252483054109458432L, active2, 0, active3, 0);
		case 112:
			return matchDfaStep12(active0, 4503599627370496L, active1, 1024L, active2, 22020096L, active3, 0);
		case 113:
			if ((active1 & 8L) != 0L) {
				matchedKind = 67;
				matchedPos = 5;
			} else if ((active1 & 0x8000000000000L) != 0L) {
				matchedKind = 115;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 3377699720527872L, active1, 2097152L, active2, 0, active3, 0);
		case 114:
			if ((active1 & 2L) != 0L) {
				matchedKind = 65;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 0, active1, 0, active2, 0, active3, 618475421696L);
		case 115:
			return matchDfaStep12(active0, 0, active1, 256L, active2, 6052837899353719296L, active3, 34364020053L);
		case 116:
			if ((active0 & 0x8000000000L) != 0L) {
				matchedKind = 39;
				matchedPos = 5;
			}
			return matchDfaStep12(active0, 36028797018963968L, active1, 17871090499584L, active2, 750417759830017L,
					active3, 274880004096L);
		case 117:
			return matchDfaStep12(active0, 0, active1, 0, active2, 1500902091390976L, active3, 0);
		}
		return runDefaultNfa(3, 5);
	}

	/**
	 * Literal step for index 6; each of '1' to '6' keeps a different single candidate bit in word
	 * 2, so literals sharing a prefix and differing only in this character are told apart here.
	 */
	private final int matchDfaStep12(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 5);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 5);
		}
		switch (curChar) {
		case 49:
			return matchDfaStep13(active0, 0, active1, 0, active2, 549755813888L, active3, 0);
		case 50:
			return matchDfaStep13(active0, 0, active1, 0, active2, 2199023255552L, active3, 0);
		case 51:
			return matchDfaStep13(active0, 0, active1, 0, active2, 8796093022208L, active3, 0);
		case 52:
			return matchDfaStep13(active0, 0, active1, 0, active2, 35184372088832L, active3, 0);
		case 53:
			return matchDfaStep13(active0, 0, active1, 0, active2, 140737488355328L, active3, 0);
		case 54:
			return matchDfaStep13(active0, 0, active1, 0, active2, 562949953421312L, active3, 0);
		case 62:
			// '>' at index 6 can complete kind 9 ("<label>"), whose nextLexState entry switches to
			// lexical state 4.
			if ((active0 & 0x200L) != 0L) {
				matchedKind = 9;
				matchedPos = 6;
				break;
			}
			if ((active1 & 0x80000000000L) != 0L) {
				matchedKind = 107;
				matchedPos = 6;
				break;
			}
			if ((active1 & 0x20000000000000L) != 0L) {
				matchedKind = 117;
				matchedPos = 6;
				break;
			}
			if ((active2 & 0x1L) != 0L) {
				matchedKind = 128;
				matchedPos = 6;
				break;
			}
			if ((active2 & 0x20000000L) != 0L) {
				matchedKind = 157;
				matchedPos = 6;
				break;
			}
			if ((active2 & 0x80000000L) != 0L) {
				matchedKind = 159;
				matchedPos = 6;
				break;
			}
			if ((active2 & 0x400000000L) != 0L) {
				matchedKind = 162;
				matchedPos = 6;
				break;
			}
			if ((active2 & 0x800000000L) != 0L) {
				matchedKind = 163;
				matchedPos = 6;
				break;
			}
			if ((active2 & 0x4000000000L) != 0L) {
				matchedKind = 166;
				matchedPos = 6;
				break;
			}
			if ((active3 & 0x4000000L) != 0L) {
				matchedKind = 218;
				matchedPos = 6;
				break;
			}
			if ((active3 & 0x8000000000L) != 0L) {
				matchedKind = 231;
				matchedPos = 6;
				break;
			}
			break;
		case 65:
			return matchDfaStep13(active0, 0, active1, 0, active2, 524288L, active3, 0);
		case 66:
			return matchDfaStep13(active0, 4503599627370496L, active1, 0, active2, 585467951558164480L, active3, 0);
		case 67:
			return matchDfaStep13(active0, 0, active1, 0, active2, Long.MIN_VALUE, active3, 0);
		case 68:
			return matchDfaStep13(active0, 4611686018427387904L, active1, 0, active2, 0, active3, 274877915136L);
		case 70:
			return matchDfaStep13(active0, 288230376151711744L, active1, 4L, active2, 0, active3, 2L);
		case 71:
			return matchDfaStep13(active0, 0, active1, 4096L, active2, 0, active3, 0);
		case 73:
			return matchDfaStep13(active0, 0, active1, 0, active2, 2341871806232657920L, active3, 0);
		case 76:
			return matchDfaStep13(active0, 0, active1, 0, active2, 0, active3, 8L);
		case 77:
			return matchDfaStep13(active0, 144115188075855872L, active1, 0, active2, 0, active3, 2720L);
		case 78:
			return matchDfaStep13(active0, 0, active1, 0, active2, 2251799815782400L, active3, 0);
		case 79:
			return matchDfaStep13(active0, 1125899906842624L, active1, 0, active2, 0, active3, 32768L);
		case 80:
			return matchDfaStep13(active0, 0, active1, 3355443200L, active2, 0, active3, 0);
		case 82:
			return matchDfaStep13(active0, 140737488355328L, active1, 0, active2, 0, active3, 0);
		case 83:
			return matchDfaStep13(active0, 1729382256910270464L, active1, 0, active2, 0, active3, 0);
		case 84:
			return matchDfaStep13(active0, 0, active1, 0, active2, 144115188075855872L, active3, 0);
		case 87:
			return matchDfaStep13(active0, 0, active1, 68719476736L, active2, 8388608L, active3, 0);
		case 97:
			return matchDfaStep13(active0, 2305843009213693952L, active1, 17592186044416L, active2, 0,
					active3, 34359869440L);
		case 99:
			if ((active0 & 0x8000000000000000L) != 0L) {
				matchedKind = 63;
				matchedPos = 6;
			}
			break;
		case 100:
			return matchDfaStep13(active0, 9007199254740992L, active1, 8388656L, active2, 0, active3, 0);
		case 101:
			if ((active1 & 0x4000000000000L) != 0L) {
				matchedKind = 114;
				matchedPos = 6;
			}
			return matchDfaStep13(active0, 0, active1, 67338497L, active2, 6147413565470933672L, active3,
					4535485551957L);
		case 104:
			return matchDfaStep13(active0, 0, active1, 0, active2, 167772160L, active3, 0);
		case 105:
			return matchDfaStep13(active0, 0, active1, 140737488355840L, active2, 131072L, active3, 0);
		case 107:
			if ((active1 & 0x800L) != 0L) {
				matchedKind = 75;
				matchedPos = 6;
			}
			break;
		case 108:
			if ((active0 & 0x40000000000000L) != 0L) {
				matchedKind = 54;
				matchedPos = 6;
			}
			return matchDfaStep13(active0, 0, active1, 18014450049089536L, active2, 31744L, active3, 2199023255552L);
		case 110:
			if ((active0 & 0x80000000000000L) != 0L) {
				matchedKind = 55;
				matchedPos = 6;
				break;
			}
			if ((active3 & 0x400000000000L) != 0L) {
				matchedKind = 238;
				matchedPos = 6;
				break;
			}
			break;
		case 111:
			return matchDfaStep13(active0, 0, active1, 562950758727744L, active2, 0, active3, 0);
		case 112:
			return matchDfaStep13(active0, 0, active1, 281487895183360L, active2, 0, active3, 0);
		case 114:
			if ((active1 & 0x4000000000L) != 0L) {
				matchedKind = 102;
				matchedPos = 6;
			} else if ((active1 & 0x80000000000000L) != 0L) {
				matchedKind = 119;
				matchedPos = 6;
			} else if ((active1 & 0x100000000000000L) != 0L) {
				matchedKind = 120;
				matchedPos = 6;
			} else if ((active1 & 0x200000000000000L) != 0L) {
				matchedKind = 121;
				matchedPos = 6;
			}
			return matchDfaStep13(active0, 140737488355328L, active1, 4611686018427387904L, active2, 64L, active3,
					1099513987072L);
		case 115:
			return matchDfaStep13(active0, 0, active1, 18620416L, active2, 335544340L, active3, 68719476736L);
		case 116:
			return matchDfaStep13(active0, 0, active1, 70506183131136L, active2, 1500833372176642L, active3,
					4194304L);
		case 117:
			return matchDfaStep13(active0, 2251799813685248L, active1, 2098176L, active2, 0, active3, 0);
		}
		return runDefaultNfa(3, 6);
	}

	/**
	 * Literal step for index 7; e.g. 'l' with bit 16 of word 1 records kind 80 ("parallel"), which
	 * longer literals with that prefix can still replace.
	 */
	private final int matchDfaStep13(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 6);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 6);
		}
		switch (curChar) {
		case 49:
			return matchDfaStep14(active0, 0, active1, 0, active2, 1099511627776L, active3, 0);
		case 50:
			return matchDfaStep14(active0, 0, active1, 0, active2, 4398046511104L, active3, 0);
		case 51:
			return matchDfaStep14(active0, 0, active1, 0, active2, 17592186044416L, active3, 0);
		case 52:
			return matchDfaStep14(active0, 0, active1, 0, active2, 70368744177664L, active3, 0);
		case 53:
			return matchDfaStep14(active0, 0, active1, 0, active2, 281474976710656L, active3, 0);
		case 54:
			return matchDfaStep14(active0, 0, active1, 0, active2, 1125899906842624L, active3, 0);
		case 62:
			if ((active1 & 0x100000000000L) != 0L) {
				matchedKind = 108;
				matchedPos = 7;
				break;
			}
			if ((active1 & 0x40000000000000L) != 0L) {
				matchedKind = 118;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x2L) != 0L) {
				matchedKind = 129;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x40L) != 0L) {
				matchedKind = 134;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x100L) != 0L) {
				matchedKind = 136;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x40000000L) != 0L) {
				matchedKind = 158;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x100000000L) != 0L) {
				matchedKind = 160;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x1000000000L) != 0L) {
				matchedKind = 164;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x8000000000L) != 0L) {
				matchedKind = 167;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x20000000000L) != 0L) {
				matchedKind = 169;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x80000000000L) != 0L) {
				matchedKind = 171;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x200000000000L) != 0L) {
				matchedKind = 173;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x800000000000L) != 0L) {
				matchedKind = 175;
				matchedPos = 7;
				break;
			}
			if ((active2 & 0x2000000000000L) != 0L) {
				matchedKind = 177;
				matchedPos = 7;
				break;
			}
			if ((active3 & 0x10000000000L) != 0L) {
				matchedKind = 232;
				matchedPos = 7;
				break;
			}
			break;
		case 65:
			return matchDfaStep14(active0, 0, active1, 1L, active2, 1048576L, active3, 0);
		case 66:
			return matchDfaStep14(active0, 0, active1, 0, active2, 1170935903116328960L, active3, 0);
		case 67:
			return matchDfaStep14(active0, 0, active1, 0, active2, 0, active3, 1L);
		case 68:
			return matchDfaStep14(active0, 0, active1, 0, active2, 0, active3, 16384L);
		case 69:
			return matchDfaStep14(active0, 140737488355328L, active1, 0, active2, 0, active3, 0);
		case 70:
			return matchDfaStep14(active0, 0, active1, 0, active2, 0, active3, 4L);
		case 72:
			return matchDfaStep14(active0, 9007199254740992L, active1, 0, active2, 0, active3, 0);
		case 73:
			return matchDfaStep14(active0, 0, active1, 0, active2, 4683743612465315840L, active3, 0);
		case 76:
			return matchDfaStep14(active0, 0, active1, 0, active2, 0, active3, 16L);
		case 77:
			return matchDfaStep14(active0, 0, active1, 0, active2, 0, active3, 5440L);
		case 78:
			return matchDfaStep14(active0, 0, active1, 0, active2, 4503599631564800L, active3, 0);
		case 79:
			return matchDfaStep14(active0, 0, active1, 0, active2, 0, active3, 65536L);
		case 80:
			return matchDfaStep14(active0, 0, active1, 8388608L, active2, 0, active3, 0);
		case 83:
			return matchDfaStep14(active0, 0, active1, 32L, active2, 0, active3, 0);
		case 84:
			return matchDfaStep14(active0, 0, active1, 0, active2, 288230376151711744L, active3, 0);
		case 86:
			return matchDfaStep14(active0, 0, active1, 4611686018427387904L, active2, 0, active3, 0);
		case 87:
			return matchDfaStep14(active0, 0, active1, 0, active2, 16777216L, active3, 0);
		case 97:
			return matchDfaStep14(active0, 0, active1, 0, active2, 731834939449803776L, active3, 2267742994434L);
		case 101:
			if ((active1 & 0x40000L) != 0L) {
				matchedKind = 82;
				matchedPos = 7;
			} else if ((active1 & 0x1000000L) != 0L) {
				matchedKind = 88;
				matchedPos = 7;
			} else if ((active1 & 0x400000000L) != 0L) {
				matchedKind = 98;
				matchedPos = 7;
			} else if ((active1 & 0x800000000L) != 0L) {
				matchedKind = 99;
				matchedPos = 7;
			} else if ((active1 & 0x2000000000L) != 0L) {
				matchedKind = 101;
				matchedPos = 7;
			}
			return matchDfaStep14(active0, 6341209012826013696L, active1, 12920037376L, active2, 10240L, active3,
					274880004104L);
		case 102:
			if ((active1 & 0x200L) != 0L) {
				matchedKind = 73;
				matchedPos = 7;
			}
			break;
		case 104:
			return matchDfaStep14(active0, 0, active1, 72074919936L, active2, 335544320L, active3, 0);
		case 105:
			return matchDfaStep14(active0, 2251799813685248L, active1, 70368813383952L, active2, 176422912L,
					active3, 8192L);
		case 108:
			if ((active1 & 0x10000L) != 0L) {
				matchedKind = 80;
				matchedPos = 7;
			}
			return matchDfaStep14(active0, 4503599627370496L, active1, 163840L, active2, 20480L, active3,
					4535485464576L);
		case 109:
			return matchDfaStep14(active0, 0, active1, 0, active2, 524288L, active3, 34359869440L);
		case 110:
			return matchDfaStep14(active0, 0, active1, 0, active2, 2341871806232657920L, active3, 0);
		case 111:
			return matchDfaStep14(active0, 144115188075855872L, active1, 4L, active2, 131072L, active3, 2720L);
		case 112:
			return matchDfaStep14(active0, 0, active1, 562949953421312L, active2, 0, active3, 0);
		case 114:
			return matchDfaStep14(active0, 288230376151711744L, active1, 805310464L, active2, 128L, active3,
					4227072L);
		case 115:
			return matchDfaStep14(active0, 0, active1, 281474976710720L, active2, 40L, active3, 0);
		case 116:
			if ((active1 & 0x400L) != 0L) {
				matchedKind = 74;
				matchedPos = 7;
			}
			return matchDfaStep14(active0, 0, active1, 140737488355328L, active2, 532L, active3, 0);
		case 117:
			return matchDfaStep14(active0, 0, active1, 16384L, active2, 0, active3, 0);
		case 118:
			return matchDfaStep14(active0, 1125899906842624L, active1, 0, active2, 0, active3, 0);
		case 121:
			if ((active0 & 0x2000000000000000L) != 0L) {
				matchedKind = 61;
				matchedPos = 7;
			}
			return matchDfaStep14(active0, 0, active1, 0, active2, Long.MIN_VALUE, active3, 0);
		}
		return runDefaultNfa(3, 7);
	}

	/**
	 * Literal step for index 8; a space here keeps bits 15 and 17 of word 1, kinds 79 ("parallel
	 * start") and 81 ("parallel end"), after "parallel" itself was recorded at index 7.
	 */
	private final int matchDfaStep14(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 7);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 7);
		}
		switch (curChar) {
		case 32:
			return matchDfaStep15(active0, 0, active1, 163840L, active2, 0, active3, 0);
		case 57:
			return matchDfaStep15(active0, 0, active1, 524288L, active2, 0, active3, 0);
		case 62:
			if ((active1 & 0x1000000000000L) != 0L) {
				matchedKind = 112;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x4L) != 0L) {
				matchedKind = 130;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x10L) != 0L) {
				matchedKind = 132;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x80L) != 0L) {
				matchedKind = 135;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x200L) != 0L) {
				matchedKind = 137;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x10000000000L) != 0L) {
				matchedKind = 168;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x40000000000L) != 0L) {
				matchedKind = 170;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x100000000000L) != 0L) {
				matchedKind = 172;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x400000000000L) != 0L) {
				matchedKind = 174;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x1000000000000L) != 0L) {
				matchedKind = 176;
				matchedPos = 8;
				break;
			}
			if ((active2 & 0x4000000000000L) != 0L) {
				matchedKind = 178;
				matchedPos = 8;
				break;
			}
			if ((active3 & 0x20000L) != 0L) {
				matchedKind = 209;
				matchedPos = 8;
				break;
			}
			break;
		case 68:
			if ((active0 & 0x800000000000L) != 0L) {
				matchedKind = 47;
				matchedPos = 8;
			}
			break;
		case 71:
			return matchDfaStep15(active0, 0, active1, 4294967296L, active2, 0, active3, 0);
		case 80:
			return matchDfaStep15(active0, 0, active1, 268435456L, active2, 0, active3, 0);
		case 83:
			return matchDfaStep15(active0, 0, active1, 9126805504L, active2, 0, active3, 0);
		case 84:
			return matchDfaStep15(active0, 0, active1, 1048576L, active2, 0, active3, 0);
		case 97:
			return matchDfaStep15(active0, 4503599627370496L, active1, 4611686021782835200L, active2,
					1463669878899605504L, active3, 4535487561732L);
		case 98:
			return matchDfaStep15(active0, 0, active1, 0, active2, 144115188075855872L, active3, 0);
		case 99:
			return matchDfaStep15(active0, 0, active1, 0, active2, Long.MIN_VALUE, active3, 0);
		case 100:
			if ((active0 & 0x800000000000L) != 0L) {
				matchedKind = 47;
				matchedPos = 8;
			}
			return matchDfaStep15(active0, 144115188075855872L, active1, 33554432L, active2, 2341871806241046528L,
					active3, 35490L);
		case 101:
			return matchDfaStep15(active0, 1125899906842624L, active1, 48L, active2, 20480L, active3, 4194320L);
		case 102:
			if ((active1 & 0x100L) != 0L) {
				matchedKind = 72;
				matchedPos = 8;
			}
			break;
		case 103:
			if ((active2 & 0x400L) != 0L) {
				matchedKind = 138;
				matchedPos = 8;
			}
			break;
		case 105:
			return matchDfaStep15(active0, 0, active1, 140806207832064L, active2, 352321536L, active3, 16384L);
		case 108:
			return matchDfaStep15(active0, 6341068275337658368L, active1, 0, active2, 10240L, active3,
					274877906944L);
		case 109:
			return matchDfaStep15(active0, 0, active1, 0, active2, 2251799984603136L, active3, 68719747072L);
		case 110:
			return matchDfaStep15(active0, 0, active1, 0, active2, 4683743612465446912L, active3, 8L);
		case 111:
			return matchDfaStep15(active0, 0, active1, 70368744177664L, active2, 262144L, active3, 5440L);
		case 112:
			return matchDfaStep15(active0, 0, active1, 64L, active2, 524288L, active3, 34359738368L);
		case 113:
			if ((active0 & 0x400000000000000L) != 0L) {
				matchedKind = 58;
				matchedPos = 8;
			}
			break;
		case 114:
			if ((active1 & 4L) != 0L) {
				matchedKind = 66;
				matchedPos = 8;
			}
			return matchDfaStep15(active0, 2251799813685248L, active1, 2097152L, active2, 0, active3, 65536L);
		case 115:
			return matchDfaStep15(active0, 0, active1, 562949953421312L, active2, 585467951558164480L, active3, 0);
		case 116:
			if ((active1 & 0x2000L) != 0L) {
				matchedKind = 77;
				matchedPos = 8;
			} else if ((active1 & 0x4000L) != 0L) {
				matchedKind = 78;
				matchedPos = 8;
			}
			return matchDfaStep15(active0, 0, active1, 1L, active2, 40L, active3, 0);
		case 117:
			return matchDfaStep15(active0, 0, active1, 8388608L, active2, 0, active3, 0);
		case 118:
			return matchDfaStep15(active0, 0, active1, 67108864L, active2, 0, active3, 0);
		case 119:
			return matchDfaStep15(active0, 9007199254740992L, active1, 0, active2, 0, active3, 0);
		case 121:
			return matchDfaStep15(active0, 0, active1, 0, active2, 0, active3, 2199023255553L);
		}
		return runDefaultNfa(3, 8);
	}

	/**
	 * Literal step for index 9, the last before the chain continues in matchDfaStep1 for index 10;
	 * e.g. '0' here records kind 83 ("psgPhase90").
	 */
	private final int matchDfaStep15(long tok0, long type0, long tok1, long type1, long tok2, long type2, long tok3,
			long type3) {
		long active0, active1, active2, active3;
		if (((active0 = tok0 & type0) | (active1 = tok1 & type1) | (active2 = tok2 & type2) | (active3 = tok3 & type3)) == 0L)
			return runDefaultNfa(3, 8);
		try {
			curChar = charStream.readChar();
		} catch (IOException e) {
			return runDefaultNfa(3, 8);
		}
		switch (curChar) {
		case 48:
			if ((active1 & 0x80000L) != 0L) {
				matchedKind = 83;
				matchedPos = 9;
			}
			break;
		case 62:
			if ((active1 & 0x2000000000000L) != 0L) {
				matchedKind = 113;
				matchedPos = 9;
				break;
			}
			if ((active2 & 0x8L) != 0L) {
				matchedKind = 131;
				matchedPos = 9;
				break;
			}
			if ((active2 & 0x20L) != 0L) {
				matchedKind = 133;
				matchedPos = 9;
				break;
			}
			if ((active2 & 0x800L) != 0L) {
				matchedKind = 139;
				matchedPos = 9;
				break;
			}
			if ((active2 & 0x80000L) != 0L) {
				matchedKind = 147;
				matchedPos = 9;
				break;
			}
			if ((active3 & 0x2L) != 0L) {
				matchedKind = 193;
				matchedPos = 9;
				break;
			}
			if ((active3 & 0x8L) != 0L) {
				matchedKind = 195;
				matchedPos = 9;
				break;
			}
			if ((active3 & 0x40000L) != 0L) {
				matchedKind = 210;
				matchedPos = 9;
				break;
			}
			if ((active3 & 0x800000000L) != 0L) {
				matchedKind = 227;
				matchedPos = 9;
				break;
			}
			if ((active3 & 0x20000000000L) != 0L) {
				matchedKind = 233;
				matchedPos = 9;
				break;
			}
			break;
		case 65:
			return matchDfaStep1(active0, 0, active1, 0, active2, 8192L, active3, 0);
		case 80:
			return matchDfaStep1(active0, 0, active1, 33554432L, active2, 0, active3, 0);
		case 83:
			return matchDfaStep1(active0, 9007199254740992L, active1, 0, active2, 0, active3, 0);
		case 97:
			return matchDfaStep1(active0, 4611686018427387904L, active1, 4296015872L, active2, 0, active3,
					274882101248L);
		case 98:
			return matchDfaStep1(active0, 0, active1, 0, active2, 288230376151711744L, active3, 0);
		case 99:
			return matchDfaStep1(active0, 0, active1, 0, active2, 0, active3, 1L);
		case 100:
			return matchDfaStep1(active0, 0, active1, 4096L, active2, 4683743612482093056L, active3, 70980L);
		case 101:
			if ((active0 & 0x8000000000000L) != 0L) {
				matchedKind = 51;
				matchedPos = 9;
			} else if ((active0 & 0x200000000000000L) != 0L) {
				matchedKind = 57;
				matchedPos = 9;
			} else if ((active1 & 0x200000L) != 0L) {
				matchedKind = 85;
				matchedPos = 9;
			}
			return matchDfaStep1(active0, 1729382256910270464L, active1, 8925609984L, active2, 2929591557606604800L,
					active3, 43680L);
		case 102:
			return matchDfaStep1(active0, 0, active1, 0, active2, 33554432L, active3, 0);
		case 108:
			return matchDfaStep1(active0, 0, active1, 68727865376L, active2, -9079256848644681728L, active3, 0);
		case 109:
			return matchDfaStep1(active0, 0, active1, 0, active2, 4503599967109120L, active3, 2113536L);
		case 110:
			return matchDfaStep1(active0, 4503599627370496L, active1, 70368744177680L, active2, 262144L, active3, 16L);
		case 111:
			return matchDfaStep1(active0, 0, active1, 140737488355392L, active2, 0, active3, 0);
		case 112:
			return matchDfaStep1(active0, 0, active1, 0, active2, 1048576L, active3, 68719476736L);
		case 114:
			if ((active1 & 0x4000000000000000L) != 0L) {
				matchedKind = 126;
				matchedPos = 9;
			}
			return matchDfaStep1(active0, 1125899906842624L, active1, 0, active2, 0, active3, 0);
		case 115:
			return matchDfaStep1(active0, 0, active1, 3355475968L, active2, 1170935903116460032L, active3, 0);
		case 116:
			return matchDfaStep1(active0, 0, active1, 1L, active2, 8388608L, active3, 0);
		case 121:
			return matchDfaStep1(active0, 0, active1, 536870912L, active2, 0, active3, 4535485464576L);
		}
		return runDefaultNfa(3, 9);
	}

	/**
	 * Starts runFormalCommentNfa from the state stopLiteralAt gives for pos, with pos + 1
	 * characters already counted.
	 */
	private final int startNfaAt(int pos, long tok0) {
		return runFormalCommentNfa(stopLiteralAt(pos, tok0), pos + 1);
	}

	private final int recordMatch(int matchPos, int kind) {
		matchedKind = kind;
		matchedPos = matchPos;
		return matchPos + 1;
	}

	/**
	 * Returns -1 for every pos.
	 */
	private final int stopLiteralAt(int pos, long tok0) {
		switch (pos) {
		default:
			return -1;
		}
	}

	/**
	 * Names indexed by lexical state number, the same numbers getNextToken switches on and
	 * nextLexState stores.
	 */
	public static final String[] lexStateNames = { "DEFAULT", "IN_SINGLE_LINE_COMMENT", "IN_FORMAL_COMMENT",
			"IN_MULTI_LINE_COMMENT", "IN_LABEL", };
	/**
	 * One entry per kind, 262 in all, giving the lexical state to enter after that kind matches.
	 */
	public static final int[] nextLexState = new int[262];
	static {
		// -1 keeps the current lexical state
		Arrays.fill(nextLexState, -1);
		nextLexState[3] = 1;
		nextLexState[4] = 3;
		nextLexState[5] = 0;
		nextLexState[6] = 0;
		nextLexState[7] = 0;
		nextLexState[9] = 4;
		nextLexState[11] = 0;
	}
	/**
	 * Fixed text per kind for createToken; null means the text varies and is copied from the
	 * stream. Indices follow kind numbers, e.g. 26 is "!=", 244 is "=" and 252 is "if".
	 */
	public static final String[] literalImages = { "", null, null, null, null, null, null, null, null, "<label>",
			null, "</", null, "<", "</", "+", "-", "*", "/", "%", "&", "|", "^", "&&", "||", "==", "!=", ">=", "<=",
			"!", "~", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, ">", "psgAcqOverflowEnable", "psgAcquire", "psgAmpBlank", "psgBkgdHwShim", "channel",
			"psgAttn", "psgDec", "psgDecMode", "psgDecFrq", "psgDecSelection", "psgDecSelect", "psgDelay",
			"psgSimDelay", "psgExec", "psgFineAttn", "psgFor", "psgEndFor", "psgFsq", "psgGradient", "psgGradSelect",
			"psgHomospoil", "psgIf", "psgElseif", "psgEndif", "psgInput", "psgLock", "psgOblGradient", "psgOffset",
			"psgOutput", "parallel start", "parallel", "parallel end", "psgPhase", "psgPhase90", "psgPhaseTable",
			"dpsAcquire", "dpsDec", "dpsGradPulse", "dpsPulse", "dpsShapedPulse", "psgReceiver", "psgRecPhase",
			"psgRotorPeriod", "psgRotorSync", "psgSetPhase", "psgSetPhaseTable", "psgShapeGate", "psgShapeSelect",
			"psgTable", "psgWhile", "psgEndWhile", "psgXgate", "psgXmtr", "<phi>", "</phi>", "<psi>", "</psi>",
			"<theta>", "</theta>", "chanId", "<condition>", "</condition>", "<cyclops>", "</cyclops>", "decMode",
			"decFrq", "drt", "<dwell>", "</dwell>", "initFor", "incrFor", "testFor", "<id>", "</id>", "<id2>", "</id2>",
			"integerVar", "label", "<limit>", "</limit>", "<maxTest>", "</maxTest>", "<minTest>", "</minTest>",
			"<number>", "</number>", "<offset>", "</offset>", "setOnFlag", "<parallel>", "</parallel>",
			"<parallelAt>", "</parallelAt>", "<pts>", "</pts>", "<rotations>", "</rotations>", "<shapeAmp>",
			"</shapeAmp>", "<shapeName>", "</shapeName>", "<shapeWidth>", "</shapeWidth>", "<bkgdshimflag>",
			"</bkgdshimflag>", "<bkgdshimlist>", "</bkgdshimlist>", "<state>", "</state>", "<style>", "</style>",
			"<type>", "</type>", "<value>", "</value>", "<calc>", "</calc>", "<input1>", "</input1>", "<input2>",
			"</input2>", "<input3>", "</input3>", "<input4>", "</input4>", "<input5>", "</input5>", "<input6>",
			"</input6>", "<tableName>", "</tableName>", "<tableBase>", "</tableBase>", "<tableIndex>",
			"</tableIndex>", "<phaseTableName>", "</phaseTableName>", "<phaseBase>", "</phaseBase>", "<phaseIndex>",
			"</phaseIndex>", "<phaseCycle>", "</phaseCycle>", "<phaseFad>", "</phaseFad>", "<phaseLen>",
			"</phaseLen>", "<phaseModeSH>", "</phaseModeSH>", "<phaseModeST>", "</phaseModeST>", "<phaseModeSE>",
			"</phaseModeSE>", "<phaseModeTPPI>", "</phaseModeTPPI>", "<phaseDimen>", "</phaseDimen>", "<phaseOrder>",
			"</phaseOrder>", "<program>", "</program>", "<arg>", "</arg>", "<outstream>", "</outstream>", "<ret>",
			"</ret>", "<alfa>", "</alfa>", "<amp>", "</amp>", "<at>", "</at>", "<dsp>", "</dsp>", "<fsq>", "</fsq>",
			"<oversamp>", "</oversamp>", "<postDelay>", "</postDelay>", "<power>", "</power>", "<preDelay>",
			"</preDelay>", "<sw>", "</sw>", ",", "boolean", "int", "float", "Delay", "double", "String", "=", "[", "]",
			"{", "}", "(", ")", ";", "if", "else", "while", "for", null, null, null, null, null, null, };
}
