/*
 * Parses a token stream into a tree of node objects by recursive descent, one parse method per
 * construct, each consuming the tokens it expects through consumeToken and building a node from
 * the parts. Most choices peek at one token kind, cached in nextKind by advanceKind. Where one
 * token cannot decide, a tryScan method walks ahead over the same token chain under a token budget
 * without consuming anything. The chain hanging off nextToken, the generation counter raised on
 * each successful consume, and the per-choice-point stamps in tokenGenerations are shared by
 * parsing and error reporting. When a consume fails, buildException turns the stamped choice
 * points and a replay of recent scans into the token sequences that would have been accepted.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements ParserConstants, whose tokenImage table is handed to every detailed ParseException
 * this class builds.
 */
public class GrammarParser implements ParserConstants {
  /**
   * Supplies tokens on demand; consumeToken, advanceKind and scanToKind all read from it and link
   * each new token onto the chain behind nextToken.
   */
  public GrammarTokenManager tokenManager;
  /**
   * Character source handed to the token manager at construction; the parse methods never read it
   * directly.
   */
  public CharStreamBuffer charStream;
  /**
   * The most recently consumed token; its next links hold tokens already read by peeks or scans,
   * which later consumes reuse instead of reading again.
   */
  public Token nextToken;
  /**
   * Set by advanceKind to the token after nextToken when that token already exists.
   */
  public Token pending;
  /**
   * Kind of the token after nextToken, or -1 when it has not been looked at since the last
   * consume; every peek site tests it before calling advanceKind.
   */
  public int nextKind;
  public boolean lookaheadFailed = false;
  /**
   * Scan cursor and scan frontier: scanToken is where the current scan stands, scanEnd is the
   * farthest token this scan has reached, and only steps past scanEnd cost budget.
   */
  public Token scanToken, scanEnd;
  /**
   * Tokens a scan may still read past its frontier; when it hits 0 with the cursor on the
   * frontier, the scan stops and counts as a match.
   */
  public int lookaheadLimit;
  /**
   * Count of successful consumes; choice-point stamps and lookahead expiry are compared against
   * it.
   */
  public int generation;
  /**
   * One stamp per choice point, written with the current generation when that point's peek finds
   * no alternative or ends a loop. The count 35 also appears in the constructor loop and in
   * buildException, and each mask array has one entry per choice point as well.
   */
  public final int[] tokenGenerations = new int[35];
  // Expected-token bit sets per choice point: kinds 0-31, 32-63 and 64 upwards.
  public final int[] firstMasks = { 0x2f000, 0x2f000, 0x2f000, 0x0, 0x0, 0x0, 0x0, 0xc0000, 0x8000000, 0x4000000, 0x1000000, 0x2000000, 0x800000, 0x30000000, 0x30000000, 0xc0000000, 0xc0000000, 0xc0000, 0xc0000, 0x700000, 0x700000, 0xc0000, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0xc0000, 0x0, };
  /**
   * Indexed like tokenGenerations, so entry i holds the expected kinds of the choice point that
   * stamps tokenGenerations[i].
   */
  public final int[] secondMasks = { 0xebd43d10, 0xebd43d10, 0x2000, 0x4000, 0x8000, 0x10000, 0x4000, 0x3d40d1c, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x3, 0x3, 0x0, 0x0, 0x0, 0x0, 0xc, 0x3d00d10, 0x10000, 0x100000, 0x3c00d10, 0x3c00000, 0x4000, 0x1000, 0xebd40d10, 0xebd41d10, 0x10000000, 0x3d00d10, 0x3d00d1c, 0x3d00d10, };
  public final int[] thirdMasks = { 0x17, 0x17, 0x0, 0x0, 0x0, 0x0, 0x0, 0x10, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x10, 0x0, 0x10, 0x0, 0x0, 0x0, 0x0, 0x17, 0x17, 0x0, 0x10, 0x10, 0x10, };
  /**
   * Record of one tryScan call: the token it started after, the generation until which it stays
   * replayable, and its budget; next chains further records for the same slot.
   */
  private static class LookaheadEntry {
    Token token;
    int expiry;
    int limit;
    LookaheadEntry next;
  }
  /**
   * One chain per tryScan method, indexed by the slot number each passes to pushLookahead;
   * replayLookahead's switch maps the same twelve numbers back to scan methods.
   */
  public final LookaheadEntry[] lookaheadCalls = new LookaheadEntry[12];
  /**
   * True only inside replayLookahead; it makes scanToKind report every token it checks to
   * recordExpected.
   */
  public boolean rescanning = false;
  /**
   * Counts successful consumes; when it passes 100, expired lookahead records release their tokens
   * and the count restarts.
   */
  public int gcCounter = 0;
  /**
   * Expected token sequences (int arrays) gathered for the error being built; cleared at the start
   * of each buildException.
   */
  public Vector expectedEntries = new Vector();
  /**
   * Scratch reference to the sequence most recently built by buildException or recordExpected.
   */
  public int[] expectedEntry;
  /**
   * The kind a failed consumeToken wanted, or -1 for none; buildException adds it once and resets
   * it.
   */
  public int expectedKind = -1;
  /**
   * Sequence of kinds under construction during replay; recordExpected ignores positions from 100
   * up.
   */
  public int[] lastTokens = new int[100];
  /**
   * Number of kinds currently held in lastTokens.
   */
  public int endPosition;

  /**
   * Wires the character buffer to the token manager and readies the lookahead bookkeeping.
   */
  public GrammarParser(InputStream stream) {
    charStream = new CharStreamBuffer(stream, 1, 1);
    tokenManager = new GrammarTokenManager(charStream);
    // An empty placeholder so the first real token can be linked as its next; the placeholder
    // itself is never matched.
    nextToken = new Token();
    nextKind = -1;
    generation = 0;
    // -1 never equals a generation, so no choice point counts as stamped before it runs.
    for (int i = 0; i < 35; i++) tokenGenerations[i] = -1;
    // Every slot gets a head record up front, so pushLookahead and replayLookahead can use
    // lookaheadCalls[i] without a null check.
    for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new LookaheadEntry();
  }

  /**
   * Left-associative list: one parseMultiplicative operand, then any number of 18 or 19
   * operator-and-operand pairs, tagged 0 for 18 and 1 for 19.
   */
  public final AdditiveExpr parseAdditive() throws ParseException {
    StatementBlock nodes = new StatementBlock();
    MultiplicativeExpr a = parseMultiplicative();
    label_1:
    while (true) {
      // nextKind is -1 only right after a consume, so advanceKind runs at most once per token and
      // later peeks at the same token reuse the cached kind.
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 18 :
        case 19 :
          break;
        default :
          // Stamps this choice point with the current generation; if the next consume fails before
          // generation moves on, buildException adds this point's mask kinds to the expected set.
          tokenGenerations[17] = generation;
          break label_1;
      }
      CountedNode b;
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 18 : {
          // Each operator is stored with its right operand as a two-item list, and the first
          // operand stays apart in a. Example: x 18 y 19 z gives a = x and entries (18 y) then (19
          // z), so reading the list in order groups left to right.
          ArgumentList nodes0 = new ArgumentList(2);
          nodes0.add(TreeBuilder.buildTree(consumeToken(18)));
          nodes0.add(parseMultiplicative());
          b = new CountedNode(nodes0, 0);
          break;
        }
        case 19 : {
          ArgumentList nodes0 = new ArgumentList(2);
          nodes0.add(TreeBuilder.buildTree(consumeToken(19)));
          nodes0.add(parseMultiplicative());
          b = new CountedNode(nodes0, 1);
          break;
        }
        default :
          tokenGenerations[18] = generation;
          // With kind -1, consumeToken steps to the next token, finds a kind other than -1, rolls
          // back, and throws the detailed exception built from the stamps; the plain
          // ParseException below runs only if that consume succeeds.
          consumeToken(-1);
          throw new ParseException();
      }
      nodes.add(b);
    }
    // Shrinks the finished list to its size; nothing adds to it after this point.
    nodes.children.trimToSize();
    return new AdditiveExpr(a,nodes);
  }

  /**
   * parseEquality operands joined by 23, one level looser than 28 and 29.
   */
  public final AndExpr parseAnd() throws ParseException {
    StatementBlock nodes = new StatementBlock();
    EqualityExpr a = parseEquality();
    label_2:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 23 :
          break;
        default :
          tokenGenerations[12] = generation;
          break label_2;
      }
      // With a single operator at this level, each pair is added bare, without a CountedNode tag.
      ArgumentList nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(23)));
      nodes0.add(parseEquality());
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new AndExpr(a,nodes);
  }

  /**
   * One parsePrimary item followed by any number of 46 item pairs. The scan methods scanLiteralRun
   * and scanListItem follow the same shape, and the tryScan calls before each argument list rely
   * on that, so both sides must change together.
   */
  public final FormulaNode parseArgumentList() throws ParseException {
    StatementBlock nodes = new StatementBlock();
    WrapperNode a = parsePrimary();
    label_3:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 46 :
          break;
        default :
          tokenGenerations[27] = generation;
          break label_3;
      }
      ArgumentList nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(46)));
      nodes0.add(parsePrimary());
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new FormulaNode(a,nodes);
  }

  /**
   * Form 65 52, optional argument list, 53, then a statement.
   */
  public final ArrayStatement parseArrayStatement() throws ParseException {
    OptionalNode b = new OptionalNode();
    NamedNode a = TreeBuilder.buildTree(consumeToken(65));
    NamedNode c = TreeBuilder.buildTree(consumeToken(52));

    // The list is parsed only if an unbounded scan matches a whole argument list from here.
    // Example: if 53 follows 52 directly, the scan fails on its first token, b stays empty, and
    // consumeToken(53) matches.
    if (tryScanCondition(Integer.MAX_VALUE)) {
      b.setChild(parseArgumentList());
    }

    NamedNode f = TreeBuilder.buildTree(consumeToken(53));
    GroupExpr g = parseStatement();
    return new ArrayStatement(a,c,b,f,g);
  }

  /**
   * Form conditional, 47, primary. parseArgument calls it only after tryScanCall has matched a
   * whole conditional followed by 47, so the 47 consume succeeds whenever that scan did.
   */
  public final AssignmentExpr parseAssignment() throws ParseException {
    FunctionCall a = parseConditional();
    NamedNode b = TreeBuilder.buildTree(consumeToken(47));
    WrapperNode c = parsePrimary();
    return new AssignmentExpr(a,b,c);
  }

  /**
   * Form 50, any number of targets, 51. The case list is every kind that can start parseStatement.
   */
  public final CompoundStatement parseBlock() throws ParseException {
    NamedNode a;
    StatementBlock b = new StatementBlock();
    GroupExpr c;
    NamedNode d;
    a = TreeBuilder.buildTree(consumeToken(50));
    label_4:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 36 :
        case 40 :
        case 42 :
        case 43 :
        case 44 :
        case 50 :
        case 52 :
        case 54 :
        case 55 :
        case 56 :
        case 57 :
        case 59 :
        case 61 :
        case 62 :
        case 63 :
        case 64 :
        case 65 :
        case 66 :
        case 68 :
          break;
        default :
          // Stamped when the loop ends, so a failing consume of 51 also lists this point's kinds.
          tokenGenerations[30] = generation;
          break label_4;
      }
      c = parseStatement();
      b.add(c);
    }
    b.children.trimToSize();
    d = TreeBuilder.buildTree(consumeToken(51));
    return new CompoundStatement(a,b,d);
  }

  /**
   * Maps 54 to 57 onto tags 0 to 3 in kind order; parseModifier reaches it for those four kinds
   * and tags the result 2.
   */
  public final BooleanLiteral parsePrefixOp() throws ParseException {
    NamedNode a;
    CountedNode b;
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 54 : {
        a = TreeBuilder.buildTree(consumeToken(54));
        b = new CountedNode(a, 0);
        break;
      }
      case 55 : {
        a = TreeBuilder.buildTree(consumeToken(55));
        b = new CountedNode(a, 1);
        break;
      }
      case 56 : {
        a = TreeBuilder.buildTree(consumeToken(56));
        b = new CountedNode(a, 2);
        break;
      }
      case 57 : {
        a = TreeBuilder.buildTree(consumeToken(57));
        b = new CountedNode(a, 3);
        break;
      }
      default :
        tokenGenerations[26] = generation;
        consumeToken(-1);
        throw new ParseException();
    }
    return new BooleanLiteral(b);
  }

  /**
   * Top-level loop: each item is either a parseAtom declaration closed by 44 (tag 0) or a
   * statement (tag 1), until the peeked kind starts neither; then a token of kind 0 must follow.
   */
  public final CompilationUnit parseRoot() throws ParseException {
    CountedNode nodes0;
    NamedNode b;
    ArgumentList nodes1;
    GroupExpr m;
    StatementBlock nodes = new StatementBlock();
    label_5:
    while (true) {
      // This first switch only decides whether to go on; its case list is the union of the two
      // lists in the switch below.
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 12 :
        case 13 :
        case 14 :
        case 15 :
        case 17 :
        case 36 :
        case 40 :
        case 42 :
        case 43 :
        case 44 :
        case 45 :
        case 50 :
        case 52 :
        case 54 :
        case 55 :
        case 56 :
        case 57 :
        case 59 :
        case 61 :
        case 62 :
        case 63 :
        case 64 :
        case 65 :
        case 66 :
        case 68 :
          break;
        default :
          // Stamped when the loop ends, so a failed consume of kind 0 reports this point's kinds
          // alongside kind 0.
          tokenGenerations[0] = generation;
          break label_5;
      }
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 12 :
        case 13 :
        case 14 :
        case 15 :
        case 17 :
        case 45 :
          nodes1 = new ArgumentList(2);
          nodes1.add(parseAtom());
          // parseAtom returns at the first token that cannot continue its 46-separated list, and
          // that token must be 44.
          nodes1.add(TreeBuilder.buildTree(consumeToken(44)));
          nodes0 = new CountedNode(nodes1, 0);
          break;
        case 36 :
        case 40 :
        case 42 :
        case 43 :
        case 44 :
        case 50 :
        case 52 :
        case 54 :
        case 55 :
        case 56 :
        case 57 :
        case 59 :
        case 61 :
        case 62 :
        case 63 :
        case 64 :
        case 65 :
        case 66 :
        case 68 :
          m = parseStatement();
          nodes0 = new CountedNode(m, 1);
          break;
        default :
          tokenGenerations[1] = generation;
          consumeToken(-1);
          throw new ParseException();
      }
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    // Any token other than kind 0 after the last item fails here.
    b = TreeBuilder.buildTree(consumeToken(0));
    return new CompilationUnit(nodes,b);
  }

  /**
   * Operand chain at the 26 level: parseInclusiveOr items joined by 26, one level tighter than 27
   * in parseConditionalOr.
   */
  public final ConditionalAndExpr parseConditionalAnd() throws ParseException {
    ArgumentList nodes0;
    InclusiveOrExpr a;
    StatementBlock nodes = new StatementBlock();
    a = parseInclusiveOr();
    label_6:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 26 :
          break;
        default :
          tokenGenerations[9] = generation;
          break label_6;
      }
      nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(26)));
      nodes0.add(parseInclusiveOr());
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new ConditionalAndExpr(a,nodes);
  }

  /**
   * Loosest binary level of the expression chain entered through parsePrimary: parseConditionalAnd
   * items joined by 27.
   */
  public final ConditionalOrExpr parseConditionalOr() throws ParseException {
    ArgumentList nodes0;
    ConditionalAndExpr a;
    StatementBlock nodes = new StatementBlock();
    a = parseConditionalAnd();
    label_7:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 27 :
          break;
        default :
          tokenGenerations[8] = generation;
          break label_7;
      }
      nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(27)));
      nodes0.add(parseConditionalAnd());
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new ConditionalOrExpr(a,nodes);
  }

  /**
   * Form 68 52, optional argument list, 53, with no closing token of its own; parseArgument
   * reaches it only after tryScanCompound matched this whole form.
   */
  public final CallStatement parseCallStatement() throws ParseException {
    OptionalNode e = new OptionalNode();
    EmptyNode a = parseLeaf();
    NamedNode b = TreeBuilder.buildTree(consumeToken(52));

    // The list part needs a complete argument list to scan; an empty 52 53 fails the scan on its
    // first token and leaves e empty.
    if (tryScanBlock(Integer.MAX_VALUE)) {
      e.setChild(parseArgumentList());
    }

    NamedNode f = TreeBuilder.buildTree(consumeToken(53));
    return new CallStatement(a,b,e,f);
  }

  /**
   * Chain level for 28 and 29 over parseRelational items, tagged 0 for 28 and 1 for 29.
   */
  public final EqualityExpr parseEquality() throws ParseException {
    CountedNode nodes0;
    ArgumentList nodes1;
    RelationalExpr c;
    StatementBlock nodes = new StatementBlock();
    c = parseRelational();
    label_8:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 28 :
        case 29 :
          break;
        default :
          tokenGenerations[13] = generation;
          break label_8;
      }
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 28 : {
          nodes1 = new ArgumentList(2);
          nodes1.add(TreeBuilder.buildTree(consumeToken(28)));
          nodes1.add(parseRelational());
          nodes0 = new CountedNode(nodes1, 0);
          break;
        }
        case 29 : {
          nodes1 = new ArgumentList(2);
          nodes1.add(TreeBuilder.buildTree(consumeToken(29)));
          nodes1.add(parseRelational());
          nodes0 = new CountedNode(nodes1, 1);
          break;
        }
        default :
          tokenGenerations[14] = generation;
          consumeToken(-1);
          throw new ParseException();
      }
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new EqualityExpr(c,nodes);
  }

  /**
   * Chain level for 25 over parseAnd items, between 24 in parseInclusiveOr and 23 in parseAnd.
   */
  public final ExclusiveOrExpr parseExclusiveOr() throws ParseException {
    ArgumentList nodes0;
    AndExpr k;
    StatementBlock nodes = new StatementBlock();
    k = parseAnd();
    label_9:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 25 :
          break;
        default :
          tokenGenerations[11] = generation;
          break label_9;
      }
      nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(25)));
      nodes0.add(parseAnd());
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new ExclusiveOrExpr(k,nodes);
  }

  /**
   * Entry point of expressions. Binding tightens in this order of calls: 27, 26, 24, 25, 23, 28
   * and 29, 30 to 33, 18 and 19, 20 to 22, then parseUnary's prefixes and parseConditional's 48 49
   * suffixes.
   */
  public final WrapperNode parsePrimary() throws ParseException {
    ConditionalOrExpr a;
    a = parseConditionalOr();
    return new WrapperNode(a);
  }

  /**
   * Form 62 52, three optional parts split by two 44 tokens, 53, then a statement. Each optional
   * part is present only when the peeked kind can start it. Example: 62 52 44 44 53 44 leaves d, e
   * and i empty and takes the final 44 as the body.
   */
  public final ForStatement parseForStatement() throws ParseException {
    NamedNode a, g, b, h, c;
    OptionalNode d = new OptionalNode();
    OptionalNode e = new OptionalNode();
    OptionalNode i = new OptionalNode();
    GroupExpr l;
    a = TreeBuilder.buildTree(consumeToken(62));
    b = TreeBuilder.buildTree(consumeToken(52));
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 36 :
      case 40 :
      case 42 :
      case 43 :
      case 52 :
      case 54 :
      case 55 :
      case 56 :
      case 57 :
      case 68 :
        // parseArgument itself chooses between its assignment and call forms by scanning, so this
        // peek only checks that some argument can start here.
        d.setChild(parseArgument());
        break;
      default :
        // Stamped only when the part is skipped, so a failing 44 consume then also lists this
        // part's start kinds.
        tokenGenerations[32] = generation;
        break;
    }
    c = TreeBuilder.buildTree(consumeToken(44));
    // Primary start kinds, which add the prefix kinds 18, 19, 34 and 35 of parseUnary to the
    // argument starts.
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 18 :
      case 19 :
      case 34 :
      case 35 :
      case 36 :
      case 40 :
      case 42 :
      case 43 :
      case 52 :
      case 54 :
      case 55 :
      case 56 :
      case 57 :
      case 68 :
        e.setChild(parsePrimary());
        break;
      default :
        tokenGenerations[33] = generation;
        break;
    }
    h = TreeBuilder.buildTree(consumeToken(44));
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 36 :
      case 40 :
      case 42 :
      case 43 :
      case 52 :
      case 54 :
      case 55 :
      case 56 :
      case 57 :
      case 68 :
        // Same start set as the first part, since both are parseArgument.
        i.setChild(parseArgument());
        break;
      default :
        tokenGenerations[34] = generation;
        break;
    }
    g = TreeBuilder.buildTree(consumeToken(53));
    l = parseStatement();
    return new ForStatement(a,b,d,c,e,h,i,g,l);
  }

  /**
   * Form 68 52, optional path, 53. parseUnary chooses it only after tryScanPrefix has scanned the
   * whole form.
   */
  public final ArgumentNode parseOptionalTail() throws ParseException {
    EmptyNode a;
    NamedNode c;
    OptionalNode b = new OptionalNode();
    NamedNode e;
    a = parseLeaf();
    c = TreeBuilder.buildTree(consumeToken(52));

    // Same full argument-list scan as in parseCallStatement, kept under its own slot so replay
    // re-runs the right scan.
    if (tryScanTable(Integer.MAX_VALUE)) {
      b.setChild(parseArgumentList());
    }

    e = TreeBuilder.buildTree(consumeToken(53));
    return new ArgumentNode(a,c,b,e);
  }

  /**
   * Wraps one 68 token; used for the 68 that opens calls and the 68 52 ... 53 form, and for plain
   * names in parseHead.
   */
  public final EmptyNode parseLeaf() throws ParseException {
    NamedNode a;
    a = TreeBuilder.buildTree(consumeToken(68));
    return new EmptyNode(a);
  }

  /**
   * Form 59 52 primary 53 statement, with an optional 60 statement tail.
   */
  public final IfStatement parseIfStatement() throws ParseException {
    OptionalNode c = new OptionalNode();
    NamedNode a, e, g;
    WrapperNode d;
    GroupExpr f;
    a = TreeBuilder.buildTree(consumeToken(59));
    e = TreeBuilder.buildTree(consumeToken(52));
    d = parsePrimary();
    g = TreeBuilder.buildTree(consumeToken(53));
    f = parseStatement();
    // The tail is taken whenever 60 is next, so among nested ifs a 60 binds to the innermost one
    // still open. Example: 59 52 a 53 59 52 b 53 s1 60 s2 gives the 60 tail to the inner if.
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 60 : {
        ArgumentList nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(60)));
        nodes0.add(parseStatement());
        c.setChild(nodes0);
        break;
      }
      default :
        tokenGenerations[31] = generation;
        break;
    }
    return new IfStatement(a,e,d,g,f,c);
  }

  /**
   * Chain level for 24 over parseExclusiveOr items.
   */
  public final InclusiveOrExpr parseInclusiveOr() throws ParseException {
    ArgumentList nodes0;
    ExclusiveOrExpr k;
    StatementBlock nodes = new StatementBlock();
    k = parseExclusiveOr();
    label_10:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 24 :
          break;
        default :
          tokenGenerations[10] = generation;
          break label_10;
      }
      nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(24)));
      nodes0.add(parseExclusiveOr());
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new InclusiveOrExpr(k,nodes);
  }

  /**
   * Form 68 58 target. parseStatement picks it only after tryScanItem has seen 68 followed by 58.
   */
  public final LabeledStatement parseLabeledStatement() throws ParseException {
    NamedNode a, b;
    GroupExpr c;
    a = TreeBuilder.buildTree(consumeToken(68));
    b = TreeBuilder.buildTree(consumeToken(58));
    c = parseStatement();
    return new LabeledStatement(a,b,c);
  }

  /**
   * Single-token atoms 36, 40, 42 and 43 get tags 0, 1, 4 and 3, while 54 to 57 go through
   * parsePrefixOp and share tag 2. The tags do not follow kind order, so code reading them must
   * match on the tag.
   */
  public final ExpressionNode parseModifier() throws ParseException {
    NamedNode a;
    CountedNode b;
    BooleanLiteral c;
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 36 : {
        a = TreeBuilder.buildTree(consumeToken(36));
        b = new CountedNode(a, 0);
        break;
      }
      case 40 : {
        a = TreeBuilder.buildTree(consumeToken(40));
        b = new CountedNode(a, 1);
        break;
      }
      case 42 : {
        a = TreeBuilder.buildTree(consumeToken(42));
        b = new CountedNode(a, 4);
        break;
      }
      case 43 : {
        a = TreeBuilder.buildTree(consumeToken(43));
        b = new CountedNode(a, 3);
        break;
      }
      case 54 :
      case 55 :
      case 56 :
      case 57 :
        c = parsePrefixOp();
        b = new CountedNode(c, 2);
        break;
      default :
        tokenGenerations[25] = generation;
        consumeToken(-1);
        throw new ParseException();
    }
    return new ExpressionNode(b);
  }

  /**
   * Both forms can start with 68, and only a 47 after a complete conditional tells them apart, so
   * the assignment form is tried first with an unbounded scan.
   */
  public final StatementExpr parseArgument() throws ParseException {
    AssignmentExpr e;
    CallStatement g;
    CountedNode nodes1;
    if (tryScanCall(Integer.MAX_VALUE)) {
      e = parseAssignment();
      nodes1 = new CountedNode(e, 0);
    } else {
      // When neither scan matches, the error is raised at this token; both scans were pushed, so
      // buildException's replay lists the sequences each could have accepted.
      if (!tryScanCompound(Integer.MAX_VALUE)) {
        consumeToken(-1);
        throw new ParseException();
      }
      g = parseCallStatement();
      nodes1 = new CountedNode(g, 1);
    }
    return new StatementExpr(nodes1);
  }

  /**
   * Chain level for 20, 21 and 22 over parseUnary items, tagged 0, 1 and 2.
   */
  public final MultiplicativeExpr parseMultiplicative() throws ParseException {
    CountedNode nodes0;
    ArgumentList nodes1;
    UnaryExpr h;
    StatementBlock nodes = new StatementBlock();
    h = parseUnary();
    label_11:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 20 :
        case 21 :
        case 22 :
          break;
        default :
          tokenGenerations[19] = generation;
          break label_11;
      }
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 20 : {
          nodes1 = new ArgumentList(2);
          nodes1.add(TreeBuilder.buildTree(consumeToken(20)));
          nodes1.add(parseUnary());
          nodes0 = new CountedNode(nodes1, 0);
          break;
        }
        case 21 : {
          nodes1 = new ArgumentList(2);
          nodes1.add(TreeBuilder.buildTree(consumeToken(21)));
          nodes1.add(parseUnary());
          nodes0 = new CountedNode(nodes1, 1);
          break;
        }
        case 22 : {
          nodes1 = new ArgumentList(2);
          nodes1.add(TreeBuilder.buildTree(consumeToken(22)));
          nodes1.add(parseUnary());
          nodes0 = new CountedNode(nodes1, 2);
          break;
        }
        default :
          tokenGenerations[20] = generation;
          consumeToken(-1);
          throw new ParseException();
      }
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new MultiplicativeExpr(h,nodes);
  }

  /**
   * Form 66, any number of statements, 67. The loop has no peek of its own: it stops at the first
   * token where the statement scan fails, and 67 is then required.
   */
  public final ParallelStatement parseParallelStatement() throws ParseException {
    GroupExpr b;
    NamedNode a, c;
    StatementBlock nodes = new StatementBlock();
    a = TreeBuilder.buildTree(consumeToken(66));
    label_12:
    while (true) {
      // With a budget of 2, a keyword form such as 59 52 is accepted on those two tokens alone,
      // and errors later in the statement are left to parseStatement.
      if (tryScanRepeat(2)) {
        b = parseStatement();
        nodes.add(b);
      } else {
        break label_12;
      }
    }
    nodes.children.trimToSize();
    c = TreeBuilder.buildTree(consumeToken(67));
    return new ParallelStatement(a,nodes,c);
  }

  /**
   * Form 63 52, optional argument list, 53, with no statement after it; parseStatement tags it 8.
   */
  public final ParseStatement parseParseStatement() throws ParseException {
    NamedNode a, c, e;
    OptionalNode b = new OptionalNode();
    a = TreeBuilder.buildTree(consumeToken(63));
    c = TreeBuilder.buildTree(consumeToken(52));

    // Full argument-list scan, as in the other list-taking forms.
    if (tryScanAssign(Integer.MAX_VALUE)) {
      b.setChild(parseArgumentList());
    }

    e = TreeBuilder.buildTree(consumeToken(53));
    return new ParseStatement(a,c,b,e);
  }

  /**
   * A head followed by any number of 48 primary 49 suffixes, each kept as a three-item list.
   * Example: x 48 i 49 48 j 49 gives head x and two suffix lists.
   */
  public final FunctionCall parseConditional() throws ParseException {
    PrimaryExpr l;
    WrapperNode b;
    StatementBlock nodes = new StatementBlock();
    l = parseHead();
    label_13:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 48 :
          break;
        default :
          tokenGenerations[23] = generation;
          break label_13;
      }
      ArgumentList nodes0 = new ArgumentList(3);
      nodes0.add(TreeBuilder.buildTree(consumeToken(48)));
      b = parsePrimary();
      nodes0.add(b);
      nodes0.add(TreeBuilder.buildTree(consumeToken(49)));
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new FunctionCall(l,nodes);
  }

  /**
   * Picks one of three heads: a modifier atom (tag 0), 52 primary 53 (tag 1) or a 68 leaf (tag 2).
   */
  public final PrimaryExpr parseHead() throws ParseException {
    ArgumentList nodes0;
    CountedNode b;
    ExpressionNode g;
    EmptyNode f;
    // The scan checks the first token against the parseModifier starts 36, 40, 54 to 57, 43 and
    // 42; otherwise the switch below accepts only 52 and 68.
    if (tryScanSlice(2)) {
      g = parseModifier();
      b = new CountedNode(g, 0);
    } else {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 52 : {
          nodes0 = new ArgumentList(3);
          nodes0.add(TreeBuilder.buildTree(consumeToken(52)));
          nodes0.add(parsePrimary());
          nodes0.add(TreeBuilder.buildTree(consumeToken(53)));
          b = new CountedNode(nodes0, 1);
          break;
        }
        case 68 : {
          f = parseLeaf();
          b = new CountedNode(f, 2);
          break;
        }
        default :
          tokenGenerations[24] = generation;
          consumeToken(-1);
          throw new ParseException();
      }
    }
    return new PrimaryExpr(b);
  }

  /**
   * Form 64 52, optional argument list, 53, decided by a full list scan as in parseParseStatement.
   */
  public final SequenceStatement parseSequenceStatement() throws ParseException {
    NamedNode a, c, e;
    OptionalNode d = new OptionalNode();
    a = TreeBuilder.buildTree(consumeToken(64));
    c = TreeBuilder.buildTree(consumeToken(52));

    if (tryScanPath(Integer.MAX_VALUE)) {
      d.setChild(parseArgumentList());
    }

    e = TreeBuilder.buildTree(consumeToken(53));
    return new SequenceStatement(a,c,d,e);
  }

  /**
   * Chain level for 30 to 33 over parseAdditive items. The tags do not follow kind order: 30 gets
   * 1, 31 gets 0, 32 gets 2 and 33 gets 3.
   */
  public final RelationalExpr parseRelational() throws ParseException {
    ArgumentList nodes0;
    AdditiveExpr b;
    CountedNode nodes1;
    StatementBlock nodes = new StatementBlock();
    b = parseAdditive();
    label_14:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 30 :
        case 31 :
        case 32 :
        case 33 :
          break;
        default :
          tokenGenerations[15] = generation;
          break label_14;
      }
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 30 : {
          nodes0 = new ArgumentList(2);
          nodes0.add(TreeBuilder.buildTree(consumeToken(30)));
          nodes0.add(parseAdditive());
          nodes1 = new CountedNode(nodes0, 1);
          break;
        }
        case 31 : {
          nodes0 = new ArgumentList(2);
          nodes0.add(TreeBuilder.buildTree(consumeToken(31)));
          nodes0.add(parseAdditive());
          nodes1 = new CountedNode(nodes0, 0);
          break;
        }
        case 32 : {
          nodes0 = new ArgumentList(2);
          nodes0.add(TreeBuilder.buildTree(consumeToken(32)));
          nodes0.add(parseAdditive());
          nodes1 = new CountedNode(nodes0, 2);
          break;
        }
        case 33 : {
          nodes0 = new ArgumentList(2);
          nodes0.add(TreeBuilder.buildTree(consumeToken(33)));
          nodes0.add(parseAdditive());
          nodes1 = new CountedNode(nodes0, 3);
          break;
        }
        default :
          tokenGenerations[16] = generation;
          consumeToken(-1);
          throw new ParseException();
      }
      nodes.add(nodes1);
    }
    nodes.children.trimToSize();
    return new RelationalExpr(b,nodes);
  }

  /**
   * Dispatches on statement forms, with tags 0 to 10 naming the alternative; 64 is tagged 7 and 63
   * is tagged 8, so the tags do not follow the order of the cases.
   */
  public final GroupExpr parseStatement() throws ParseException {
    CompoundStatement a;
    LabeledStatement c;
    NamedNode b;
    ArrayStatement g;
    CountedNode d;
    WhileStatement h;
    ParseStatement l;
    ParallelStatement n;
    ForStatement j;
    SequenceStatement k;
    ConditionalExpr i;
    IfStatement m;
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 44 : {
        b = TreeBuilder.buildTree(consumeToken(44));
        d = new CountedNode(b, 0);
        break;
      }
      default :
        // Stamped before the scan and the nested switch, so an error from the nested default lists
        // this point's kinds as well as its own.
        tokenGenerations[28] = generation;
        // A 68 can start both a labeled statement and a call, so the two-token scan for 68 then 58
        // must run before the switch; a 68 without 58 falls through to parseCall.
        if (tryScanItem(2)) {
          c = parseLabeledStatement();
          d = new CountedNode(c, 1);
        } else {
          switch ((nextKind == -1) ? advanceKind() : nextKind) {
            case 36 :
            case 40 :
            case 42 :
            case 43 :
            case 52 :
            case 54 :
            case 55 :
            case 56 :
            case 57 :
            case 68 :
              i = parseCall();
              d = new CountedNode(i, 3);
              break;
            case 50 :
              a = parseBlock();
              d = new CountedNode(a, 2);
              break;
            case 59 :
              m = parseIfStatement();
              d = new CountedNode(m, 4);
              break;
            case 61 :
              h = parseWhileStatement();
              d = new CountedNode(h, 5);
              break;
            case 62 :
              j = parseForStatement();
              d = new CountedNode(j, 6);
              break;
            case 63 :
              l = parseParseStatement();
              d = new CountedNode(l, 8);
              break;
            case 64 :
              k = parseSequenceStatement();
              d = new CountedNode(k, 7);
              break;
            case 65 :
              g = parseArrayStatement();
              d = new CountedNode(g, 9);
              break;
            case 66 :
              n = parseParallelStatement();
              d = new CountedNode(n, 10);
              break;
            default :
              tokenGenerations[29] = generation;
              consumeToken(-1);
              throw new ParseException();
          }
        }
    }
    return new GroupExpr(d);
  }

  /**
   * An argument closed by 44; parseStatement tags it 3.
   */
  public final ConditionalExpr parseCall() throws ParseException {
    NamedNode a;
    StatementExpr b;
    b = parseArgument();
    a = TreeBuilder.buildTree(consumeToken(44));
    return new ConditionalExpr(b,a);
  }

  /**
   * Prefix kinds 18, 19, 34 and 35 each take a parseUnary operand, so a run of prefixes nests.
   * Example: 18 19 x gives a tag-2 node whose operand is a tag-3 node around x.
   */
  public final UnaryExpr parseUnary() throws ParseException {
    ArgumentList nodes0;
    ArgumentNode t;
    FunctionCall v;
    CountedNode nodes3;
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 18 : {
        nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(18)));
        nodes0.add(parseUnary());
        nodes3 = new CountedNode(nodes0, 2);
        break;
      }
      case 19 : {
        nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(19)));
        nodes0.add(parseUnary());
        nodes3 = new CountedNode(nodes0, 3);
        break;
      }
      case 34 : {
        nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(34)));
        nodes0.add(parseUnary());
        nodes3 = new CountedNode(nodes0, 1);
        break;
      }
      case 35 : {
        nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(35)));
        nodes0.add(parseUnary());
        nodes3 = new CountedNode(nodes0, 0);
        break;
      }
      default :
        tokenGenerations[21] = generation;
        // Both remaining forms can start with 68, so the whole 68 52 ... 53 form is scanned
        // without a budget limit before committing; if it does not match, the peek below must find
        // a conditional start.
        if (tryScanPrefix(Integer.MAX_VALUE)) {
          t = parseOptionalTail();
          nodes3 = new CountedNode(t, 4);
        } else {
          switch ((nextKind == -1) ? advanceKind() : nextKind) {
            case 36 :
            case 40 :
            case 42 :
            case 43 :
            case 52 :
            case 54 :
            case 55 :
            case 56 :
            case 57 :
            case 68 :
              v = parseConditional();
              nodes3 = new CountedNode(v, 5);
              break;
            default :
              tokenGenerations[22] = generation;
              consumeToken(-1);
              throw new ParseException();
          }
        }
    }
    return new UnaryExpr(nodes3);
  }

  /**
   * Declaration item: one leading kind among 12, 13, 14, 15, 17 and 45, tagged 1, 0, 2, 3, 4 and 5
   * in that order, then one or more names joined by 46.
   */
  public final LocalVarDecl parseAtom() throws ParseException {
    CountedNode nodes0;
    NamedNode b, d, f, h, j, l;
    ConditionalNode k;
    StatementBlock nodes = new StatementBlock();
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 12 : {
        b = TreeBuilder.buildTree(consumeToken(12));
        nodes0 = new CountedNode(b, 1);
        break;
      }
      case 13 : {
        h = TreeBuilder.buildTree(consumeToken(13));
        nodes0 = new CountedNode(h, 0);
        break;
      }
      case 14 : {
        l = TreeBuilder.buildTree(consumeToken(14));
        nodes0 = new CountedNode(l, 2);
        break;
      }
      case 15 : {
        j = TreeBuilder.buildTree(consumeToken(15));
        nodes0 = new CountedNode(j, 3);
        break;
      }
      case 17 : {
        f = TreeBuilder.buildTree(consumeToken(17));
        nodes0 = new CountedNode(f, 4);
        break;
      }
      case 45 : {
        d = TreeBuilder.buildTree(consumeToken(45));
        nodes0 = new CountedNode(d, 5);
        break;
      }
      default :
        tokenGenerations[2] = generation;
        consumeToken(-1);
        throw new ParseException();
    }
    // Each name may carry 48 49 pairs and a 47 initializer, handled inside parseNamePrefix.
    k = parseNamePrefix();
    label_15:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 46 :
          break;
        default :
          tokenGenerations[3] = generation;
          break label_15;
      }
      ArgumentList nodes1 = new ArgumentList(2);
      nodes1.add(TreeBuilder.buildTree(consumeToken(46)));
      nodes1.add(parseNamePrefix());
      nodes.add(nodes1);
    }
    nodes.children.trimToSize();
    return new LocalVarDecl(nodes0,k,nodes);
  }

  /**
   * One declared name, then an optional 47 with an initializer from parseUnitOrList; without 47, b
   * stays empty.
   */
  public final ConditionalNode parseNamePrefix() throws ParseException {
    AssignmentNode l;
    OptionalNode b = new OptionalNode();
    l = parseNameSuffix();
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 47 : {
        ArgumentList nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(47)));
        nodes0.add(parseUnitOrList());
        b.setChild(nodes0);
        break;
      }
      default :
        tokenGenerations[4] = generation;
        break;
    }
    return new ConditionalNode(l,b);
  }

  /**
   * Consumes a 68 and then any number of 48 49 pairs with nothing between them, one list entry per
   * pair.
   */
  public final AssignmentNode parseNameSuffix() throws ParseException {
    NamedNode c;
    StatementBlock nodes = new StatementBlock();
    c = TreeBuilder.buildTree(consumeToken(68));
    label_16:
    while (true) {
      switch ((nextKind == -1) ? advanceKind() : nextKind) {
        case 48 :
          break;
        default :
          tokenGenerations[5] = generation;
          break label_16;
      }
      ArgumentList nodes0 = new ArgumentList(2);
      nodes0.add(TreeBuilder.buildTree(consumeToken(48)));
      nodes0.add(TreeBuilder.buildTree(consumeToken(49)));
      nodes.add(nodes0);
    }
    nodes.children.trimToSize();
    return new AssignmentNode(c,nodes);
  }

  /**
   * An initializer: either a primary (tag 1) or 50, items from parseListTail, an optional 46, and
   * 51 (tag 0). Lists nest, since parseListTail calls back here for each item. Example: 50 a 46 b
   * 46 51 is accepted, with the last 46 kept in d.
   */
  public final OperandNode parseUnitOrList() throws ParseException {
    CountedNode nodes0;
    WrapperNode m;
    ArgumentList nodes1;
    IndexedNode f;
    OptionalNode d = new OptionalNode();
    switch ((nextKind == -1) ? advanceKind() : nextKind) {
      case 18 :
      case 19 :
      case 34 :
      case 35 :
      case 36 :
      case 40 :
      case 42 :
      case 43 :
      case 52 :
      case 54 :
      case 55 :
      case 56 :
      case 57 :
      case 68 :
        m = parsePrimary();
        nodes0 = new CountedNode(m, 1);
        break;
      case 50 : {
        // The list always holds four entries, 50, the items, the optional-46 holder and 51,
        // because d is added even when empty.
        nodes1 = new ArgumentList(4);
        nodes1.add(TreeBuilder.buildTree(consumeToken(50)));
        f = parseListTail();
        nodes1.add(f);
        switch ((nextKind == -1) ? advanceKind() : nextKind) {
          case 46 : {
            d.setChild(TreeBuilder.buildTree(consumeToken(46)));
            break;
          }
          default :
            tokenGenerations[6] = generation;
            break;
        }
        nodes1.add(d);
        nodes1.add(TreeBuilder.buildTree(consumeToken(51)));
        nodes0 = new CountedNode(nodes1, 0);
        break;
      }
      default :
        tokenGenerations[7] = generation;
        consumeToken(-1);
        throw new ParseException();
    }
    return new OperandNode(nodes0);
  }

  /**
   * Items of a 50 ... 51 list joined by 46.
   */
  public final IndexedNode parseListTail() throws ParseException {
    ArgumentList nodes0;
    OperandNode l;
    StatementBlock nodes = new StatementBlock();
    l = parseUnitOrList();
    label_17:
    while (true) {
      // The two-token scan needs 46 followed by 50 or a primary start. A 46 followed by 51 fails
      // it, so the trailing 46 is left for parseUnitOrList to take as its optional separator.
      if (tryScanExpression(2)) {
        nodes0 = new ArgumentList(2);
        nodes0.add(TreeBuilder.buildTree(consumeToken(46)));
        nodes0.add(parseUnitOrList());
        nodes.add(nodes0);
      } else {
        break label_17;
      }
    }
    nodes.children.trimToSize();
    return new IndexedNode(l,nodes);
  }

  /**
   * Form 61 52 primary 53 statement; parseStatement tags it 5.
   */
  public final WhileStatement parseWhileStatement() throws ParseException {
    GroupExpr f;
    NamedNode a, c, e;
    WrapperNode d;
    a = TreeBuilder.buildTree(consumeToken(61));
    c = TreeBuilder.buildTree(consumeToken(52));
    d = parsePrimary();
    e = TreeBuilder.buildTree(consumeToken(53));
    f = parseStatement();
    return new WhileStatement(a,c,d,e,f);
  }

  /**
   * Builds the error for a failed consume from three sources: the kind consumeToken wanted, the
   * mask kinds of each choice point stamped at the current generation, and longer sequences found
   * by replaying live scans.
   */
  public final ParseException buildException() {
    expectedEntries.removeAllElements();
    // One flag per kind 0 to 70, so a kind named by several choice points is listed once.
    boolean[] tokens = new boolean[71];
    for (int i = 0; i < 71; i++) {
      tokens[i] = false;
    }
    if (expectedKind >= 0) {
      tokens[expectedKind] = true;
      expectedKind = -1;
    }
    for (int i = 0; i < 35; i++) {
      // A stamp equal to generation means that choice point looked at the token that failed, since
      // any consume after it would have raised generation.
      if (tokenGenerations[i] == generation) {
        // Bit j of entry i in the three masks stands for kinds j, 32 + j and 64 + j. Example: bit
        // 3 set in secondMasks[i] marks kind 35.
        for (int j = 0, mask = 1; j < 32; j++, mask <<= 1) {
          if ((firstMasks[i]&mask) != 0) tokens[j] = true;
          if ((secondMasks[i]&mask) != 0) tokens[32+j] = true;
          if ((thirdMasks [i]&mask) != 0) tokens[64+j] = true;
        }
      }
    }
    for (int i = 0; i < 71; i++) {
      if (tokens[i]) {
        // Each single kind becomes a sequence of length one.
        expectedEntry = new int[1];
        expectedEntry[0] = i;
        expectedEntries.addElement(expectedEntry);
      }
    }
    // Starts the replay with an empty sequence for recordExpected to fill.
    endPosition = 0;
    replayLookahead();
    // Position 0 makes recordExpected save the sequence the replay left unfinished without
    // starting a new one.
    recordExpected(0,0);
    int[][] expectedTokenSequences = new int[expectedEntries.size()][];
    for (int i = 0; i < expectedEntries.size(); i++) {
      expectedTokenSequences[i] = (int[])expectedEntries.elementAt(i);
    }
    // nextToken here is the last token that matched, since consumeToken rolled back before calling
    // this method.
    return new ParseException(nextToken, expectedTokenSequences, ParserConstants.tokenImage);
  }

  /**
   * Each tryScan method sets the budget, places cursor and frontier on nextToken so the first step
   * reads the next unconsumed token, inverts the scan's mismatch flag, and records the call in its
   * slot. This one checks 46 and an item start for parseListTail.
   */
  final private boolean tryScanExpression(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanNameRun();
    // Runs after the scan, so the budget left over tells how many tokens it read. Example: limit 2
    // with both tokens read leaves 0, so the record stays replayable until two more tokens are
    // consumed.
    pushLookahead(0, limit);
    return result;
  }

  /**
   * Full argument-list scan for parseSequenceStatement, slot 9.
   */
  final private boolean tryScanPath(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanReturnSlot();
    pushLookahead(9, limit);
    return result;
  }

  /**
   * Full argument-list scan for parseArrayStatement, slot 10.
   */
  final private boolean tryScanCondition(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanCatchSlot();
    pushLookahead(10, limit);
    return result;
  }

  /**
   * Two-token statement-start scan for parseParallelStatement, slot 11.
   */
  final private boolean tryScanRepeat(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanFinallySlot();
    pushLookahead(11, limit);
    return result;
  }

  /**
   * Conditional followed by 47 for parseArgument, slot 1; unbounded, so it reads the whole
   * conditional.
   */
  final private boolean tryScanCall(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanCallRun();
    pushLookahead(1, limit);
    return result;
  }

  /**
   * The 68 52 ... 53 form for parseArgument's second alternative, slot 2.
   */
  final private boolean tryScanCompound(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanBreakSlot();
    pushLookahead(2, limit);
    return result;
  }

  /**
   * The same 68 52 ... 53 form for parseUnary, slot 3.
   */
  final private boolean tryScanPrefix(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanContinueSlot();
    pushLookahead(3, limit);
    return result;
  }

  /**
   * Argument-list scan for parseCallStatement, slot 4.
   */
  final private boolean tryScanBlock(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanImportSlot();
    pushLookahead(4, limit);
    return result;
  }

  /**
   * Argument-list scan for parseOptionalTail, slot 5.
   */
  final private boolean tryScanTable(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanPackageSlot();
    pushLookahead(5, limit);
    return result;
  }

  /**
   * parseModifier start check for parseHead, slot 6.
   */
  final private boolean tryScanSlice(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanTypeSlot();
    pushLookahead(6, limit);
    return result;
  }

  /**
   * 68 then 58 for parseStatement, slot 7.
   */
  final private boolean tryScanItem(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanNameSlot();
    pushLookahead(7, limit);
    return result;
  }

  /**
   * Argument-list scan for parseParseStatement, slot 8.
   */
  final private boolean tryScanAssign(int limit) {
    lookaheadLimit = limit;
    scanToken = scanEnd = nextToken;
    boolean result = !scanEndSlot();
    pushLookahead(8, limit);
    return result;
  }

  // The scan methods return true when the lookahead does not match.

  private final boolean scanCaretBranch() {
    if (scanToKind(19)) return true;
    // Once the budget is spent with the cursor on the frontier, the scan stops and counts as a
    // match; this check after each step is what bounds a scan. Example: with limit 1, a matching
    // 19 alone is enough.
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The 68 52 ... 53 alternative of scanStatement, matching parseUnary's tag-4 form.
   */
  private final boolean scanAtomOrGroup() {
    if (scanBracketed()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The conditional alternative of scanStatement, matching parseUnary's tag-5 form.
   */
  private final boolean scanAtomAlt() {
    if (scanRepeatable()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 20 and a unary operand, one of the three continuations scanStatementTail tries at the 20 to 22
   * level.
   */
  private final boolean scanStarBranch() {
    if (scanToKind(20)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 21 and a unary operand.
   */
  private final boolean scanPlusBranch() {
    if (scanToKind(21)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 22 and a unary operand.
   */
  private final boolean scanQuestionBranch() {
    if (scanToKind(22)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * After the 46 in scanNameRun: accepts 50 or the start of a primary item.
   */
  private final boolean scanSplitTail() {
    Token ckp = scanToken;
    // When the first alternative fails, the cursor goes back so the second starts on the same
    // token. Budget spent on the failed branch is not returned, but re-reading tokens behind the
    // frontier costs nothing.
    if (scanCaptureEnd()) { scanToken = ckp;
    if (scanCaptureBody()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Mirrors parseConditional: a head, then any number of 48 item 49 suffixes.
   */
  private final boolean scanRepeatable() {
    if (scanQuantified()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    // Zero-or-more loop: a suffix that fails to scan restores the cursor and ends the loop as a
    // match; the while test also stops once the budget is spent at the frontier.
    do {
      Token ckp = scanToken;
      if (scanGroupItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  private final boolean scanBracketed() {
    // Follows the 68 52, optional path, 53 form of parseCallStatement and parseOptionalTail.
    if (scanLiteralTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    // The list is optional: if it fails to scan, the cursor returns to just after 52 and 53 is
    // checked there.
    Token ckp = scanToken;
    if (scanBracketBody()) { scanToken = ckp;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(53)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanLiteralRun() {
    // Follows parseArgumentList: one item, then 46 and item repeated.
    if (scanSimpleItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanListItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * Tries the parseModifier starts in turn, 36, 40, one of 54 to 57, 43 and 42; the scan fails
   * only when all five fail.
   */
  private final boolean scanLeadingGroup() {
    // Nested alternatives: each failure restores the saved cursor and the next alternative runs
    // inside its braces, so only the innermost failure returns true.
    Token ckp = scanToken;
    if (scanBackrefOpen()) { scanToken = ckp;
    if (scanBackrefClose()) { scanToken = ckp;
    if (scanFlagGroup()) { scanToken = ckp;
    if (scanDotToken()) { scanToken = ckp;
    if (scanStarOnly()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 68 followed by 58, the labeled-statement start.
   */
  private final boolean scanAnchorPair() {
    if (scanToKind(68)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(58)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanCharClass() {
    // Follows parseStatement's alternatives. Every path into this method starts from a scan with
    // limit 2, so the keyword forms check only the keyword and 52.
    Token ckp = scanToken;
    if (scanPipeToken()) { scanToken = ckp;
    if (scanNameSlot()) { scanToken = ckp;
    if (scanSegment()) { scanToken = ckp;
    if (scanSegmentTail()) { scanToken = ckp;
    if (scanGroupTag()) { scanToken = ckp;
    if (scanTypedGroup()) { scanToken = ckp;
    if (scanNamedGroup()) { scanToken = ckp;
    if (scanPositiveLook()) { scanToken = ckp;
    if (scanNegativeLook()) { scanToken = ckp;
    if (scanLookbehind()) { scanToken = ckp;
    if (scanLookTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A single 50, the nested-list opening accepted after 46.
   */
  private final boolean scanCaptureEnd() {
    if (scanToKind(50)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A primary item after 46.
   */
  private final boolean scanCaptureBody() {
    if (scanSimpleItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Mirrors parseHead: a modifier start, 52 item 53, or a 68.
   */
  private final boolean scanQuantified() {
    Token ckp = scanToken;
    if (scanTypeSlot()) { scanToken = ckp;
    if (scanCondBody()) { scanToken = ckp;
    if (scanAtomEnd()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * One 48 item 49 suffix.
   */
  private final boolean scanGroupItem() {
    if (scanToKind(48)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSimpleItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(49)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A single 68, as parseLeaf consumes.
   */
  private final boolean scanLiteralTail() {
    if (scanToKind(68)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The optional argument list inside the 68 52 ... 53 form.
   */
  private final boolean scanBracketBody() {
    if (scanLiteralRun()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A primary item, which starts at the 27 level.
   */
  private final boolean scanSimpleItem() {
    if (scanSeqTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 46 and one more item of an argument list.
   */
  private final boolean scanListItem() {
    if (scanToKind(46)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSimpleItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Single 36, first parseModifier alternative.
   */
  private final boolean scanBackrefOpen() {
    if (scanToKind(36)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Single 40, second parseModifier alternative.
   */
  private final boolean scanBackrefClose() {
    if (scanToKind(40)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanSequenceOpt() {
    // Level of 26, as in parseConditionalAnd.
    if (scanMultiItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanMultiRest()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 27 and another 26-level item, one repetition at the loosest level.
   */
  private final boolean scanChoiceItem() {
    if (scanToKind(27)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSequenceOpt()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Single 54; with the next three methods it covers parsePrefixOp's kinds.
   */
  private final boolean scanStarToken() {
    if (scanToKind(54)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanPlusToken() {
    if (scanToKind(55)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanOptToken() {
    if (scanToKind(56)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanLazyToken() {
    if (scanToKind(57)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A statement start inside a 50 ... 51 block.
   */
  private final boolean scanRangeItem() {
    if (scanCharClass()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * An argument start: a conditional followed by 47, or else 68 52.
   */
  private final boolean scanAltTerm() {
    Token ckp = scanToken;
    if (scanAssignHead()) { scanToken = ckp;
    if (scanAssignTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanMultiItem() {
    // Level of 24, as in parseInclusiveOr.
    if (scanStarList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanStarItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 26 and another 24-level item.
   */
  private final boolean scanMultiRest() {
    if (scanToKind(26)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanMultiItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * One of 54 to 57, the parsePrefixOp alternative of parseModifier.
   */
  private final boolean scanFlagGroup() {
    if (scanLoopBody()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Single 43.
   */
  private final boolean scanDotToken() {
    if (scanToKind(43)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Single 42, the last parseModifier alternative.
   */
  private final boolean scanStarOnly() {
    if (scanToKind(42)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A single 44, the statement parseStatement tags 0.
   */
  private final boolean scanPipeToken() {
    if (scanToKind(44)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Block alternative of a statement.
   */
  private final boolean scanSegment() {
    if (scanOptionalGroup()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Argument alternative of a statement.
   */
  private final boolean scanSegmentTail() {
    if (scanEscapeTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 59 and 52, the start of parseIfStatement.
   */
  private final boolean scanGroupTag() {
    if (scanCaseTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 61 and 52, the start of parseWhileStatement.
   */
  private final boolean scanTypedGroup() {
    if (scanDeclTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 62 and 52, the start of parseForStatement.
   */
  private final boolean scanNamedGroup() {
    if (scanMetaTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 64 and 52, the start of parseSequenceStatement.
   */
  private final boolean scanPositiveLook() {
    if (scanFieldTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 63 and 52, the start of parseParseStatement.
   */
  private final boolean scanNegativeLook() {
    if (scanOpTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 65 and 52, the start of parseArrayStatement.
   */
  private final boolean scanLookbehind() {
    if (scanDefTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The 66 ... 67 form of parseParallelStatement.
   */
  private final boolean scanLookTail() {
    if (scanDefTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The 52 item 53 head of parseHead.
   */
  private final boolean scanCondBody() {
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSimpleItem()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(53)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The 68 head of parseHead.
   */
  private final boolean scanAtomEnd() {
    if (scanLiteralTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanSeqTail() {
    // Level of 27, as in parseConditionalOr.
    if (scanSequenceOpt()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanChoiceItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * Any one of 54 to 57, tried in kind order.
   */
  private final boolean scanLoopBody() {
    Token ckp = scanToken;
    if (scanStarToken()) { scanToken = ckp;
    if (scanPlusToken()) { scanToken = ckp;
    if (scanOptToken()) { scanToken = ckp;
    if (scanLazyToken()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanOptionalGroup() {
    // Follows parseBlock: 50, targets until one fails to scan, then 51.
    if (scanToKind(50)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    // Unlike the plain loops, a failing item does not end the scan as a match by itself: the
    // cursor goes back and 51 must follow there.
    do {
      Token ckp = scanToken;
      if (scanRangeItem()) { scanToken = ckp;
      if (scanToKind(51)) return true;
      if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
      return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * Argument alternative, delegated to scanAltTerm.
   */
  private final boolean scanEscapeTerm() {
    if (scanAltTerm()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanCaseTerm() {
    if (scanToKind(59)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanDeclTerm() {
    if (scanToKind(61)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanMetaTerm() {
    if (scanToKind(62)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanFieldTerm() {
    if (scanToKind(64)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanOpTerm() {
    if (scanToKind(63)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanDefTerm() {
    if (scanToKind(65)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanDefTail() {
    // Follows parseParallelStatement: 66, targets until one fails to scan, then 67.
    if (scanToKind(66)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      // A nested statement that fails to scan ends the list, and 67 must follow at that point.
      if (scanFinallySlot()) { scanToken = ckp;
      if (scanToKind(67)) return true;
      if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
      return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 35 and a unary operand, first alternative of scanStatement.
   */
  private final boolean scanLeadWord() {
    if (scanToKind(35)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 34 and a unary operand, second alternative.
   */
  private final boolean scanSuffixItem() {
    if (scanToKind(34)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 18 and a unary operand, third alternative.
   */
  private final boolean scanWordTail() {
    if (scanToKind(18)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 46 followed by 50 or a primary start; tryScanExpression runs it with limit 2.
   */
  private final boolean scanNameRun() {
    if (scanToKind(46)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSplitTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Argument list for tryScanPath.
   */
  private final boolean scanReturnSlot() {
    if (scanLiteralRun()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Argument list for tryScanCondition.
   */
  private final boolean scanCatchSlot() {
    if (scanLiteralRun()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * A statement start for tryScanRepeat and the 66 ... 67 form.
   */
  private final boolean scanFinallySlot() {
    if (scanCharClass()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanCallRun() {
    // A conditional followed by 47, the form parseAssignment needs.
    if (scanRepeatable()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(47)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The 68 52 ... 53 form for tryScanCompound.
   */
  private final boolean scanBreakSlot() {
    if (scanBracketed()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * The 68 52 ... 53 form for tryScanPrefix.
   */
  private final boolean scanContinueSlot() {
    if (scanBracketed()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanAssignHead() {
    if (scanAssignBody()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 68 then 52, the call-form start, without the list or 53.
   */
  private final boolean scanAssignTail() {
    if (scanAssignEnd()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanStarList() {
    // Level of 25, as in parseExclusiveOr.
    if (scanPlusList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanPlusItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 24 and another 25-level item.
   */
  private final boolean scanStarItem() {
    if (scanToKind(24)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanStarList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Conditional then 47; same shape as scanCallRun.
   */
  private final boolean scanAssignBody() {
    if (scanRepeatable()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(47)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 68 then 52.
   */
  private final boolean scanAssignEnd() {
    if (scanLiteralTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanToKind(52)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanPlusList() {
    // Level of 23, as in parseAnd.
    if (scanOptList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanOptItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 25 and another 23-level item.
   */
  private final boolean scanPlusItem() {
    if (scanToKind(25)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanPlusList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanOptList() {
    // Level of 28 and 29, as in parseEquality.
    if (scanSlotList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanSlotItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 23 and another equality-level item.
   */
  private final boolean scanOptItem() {
    if (scanToKind(23)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanOptList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanSlotList() {
    // Level of 30 to 33, as in parseRelational.
    if (scanCommaList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanCommaItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 28 or 29, each followed by a relational-level item.
   */
  private final boolean scanSlotItem() {
    Token ckp = scanToken;
    if (scanKeyword()) { scanToken = ckp;
    if (scanKeywordArg()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanCommaList() {
    // Level of 18 and 19, as in parseAdditive.
    if (scanBlockList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanBlockItem()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * One of 31, 30, 32 or 33 with an additive-level item; each alternative starts with a different
   * kind, so the order of tries does not change what matches.
   */
  private final boolean scanCommaItem() {
    Token ckp = scanToken;
    if (scanSwitchCase()) { scanToken = ckp;
    if (scanElseCase()) { scanToken = ckp;
    if (scanDefaultCase()) { scanToken = ckp;
    if (scanEndCase()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 28 with a relational-level item.
   */
  private final boolean scanKeyword() {
    if (scanToKind(28)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSlotList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 29 with a relational-level item.
   */
  private final boolean scanKeywordArg() {
    if (scanToKind(29)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanSlotList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanBlockList() {
    // Level of 20 to 22, as in parseMultiplicative.
    if (scanStatement()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    do {
      Token ckp = scanToken;
      if (scanStatementTail()) { scanToken = ckp; return false; }
    } while (lookaheadLimit != 0 || scanToken != scanEnd);
    return false;
  }

  /**
   * 18 or 19 with a multiplicative-level item.
   */
  private final boolean scanBlockItem() {
    Token ckp = scanToken;
    if (scanDeclStmt()) { scanToken = ckp;
    if (scanDeclTail()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 31 with an additive-level item.
   */
  private final boolean scanSwitchCase() {
    if (scanToKind(31)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanCommaList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanElseCase() {
    if (scanToKind(30)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanCommaList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanDefaultCase() {
    if (scanToKind(32)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanCommaList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanEndCase() {
    if (scanToKind(33)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanCommaList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  private final boolean scanStatement() {
    // Follows parseUnary's alternatives in order: the 35, 34, 18 and 19 prefixes, then the 68 52
    // ... 53 form, then a conditional.
    Token ckp = scanToken;
    if (scanLeadWord()) { scanToken = ckp;
    if (scanSuffixItem()) { scanToken = ckp;
    if (scanWordTail()) { scanToken = ckp;
    if (scanCaretBranch()) { scanToken = ckp;
    if (scanAtomOrGroup()) { scanToken = ckp;
    if (scanAtomAlt()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 20, 21 or 22, each with a unary operand.
   */
  private final boolean scanStatementTail() {
    Token ckp = scanToken;
    if (scanStarBranch()) { scanToken = ckp;
    if (scanPlusBranch()) { scanToken = ckp;
    if (scanQuestionBranch()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    } else if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 18 with a multiplicative-level item.
   */
  private final boolean scanDeclStmt() {
    if (scanToKind(18)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanBlockList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 19 with a multiplicative-level item.
   */
  private final boolean scanDeclTail() {
    if (scanToKind(19)) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    if (scanBlockList()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Argument list for tryScanBlock.
   */
  private final boolean scanImportSlot() {
    if (scanLiteralRun()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Argument list for tryScanTable.
   */
  private final boolean scanPackageSlot() {
    if (scanLiteralRun()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * parseModifier start for tryScanSlice.
   */
  private final boolean scanTypeSlot() {
    if (scanLeadingGroup()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * 68 then 58 for tryScanItem.
   */
  private final boolean scanNameSlot() {
    if (scanAnchorPair()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  /**
   * Argument list for tryScanAssign.
   */
  private final boolean scanEndSlot() {
    if (scanLiteralRun()) return true;
    if (lookaheadLimit == 0 && scanToken == scanEnd) return false;
    return false;
  }

  // Remembers a token sequence that a lookahead could have accepted, for error reporting.
  private void recordExpected(int kind, int pos) {
    // Positions from 100 up are ignored, so longer sequences are cut at 100 kinds.
    if (pos >= 100) return;
    // A position one past the current end extends the sequence. Example: with [52] stored, 68
    // reported at position 2 makes it [52, 68].
    if (pos == endPosition + 1) {
      lastTokens[endPosition++] = kind;
    } else if (endPosition != 0) {
      expectedEntry = new int[endPosition];
      for (int i = 0; i < endPosition; i++) {
        expectedEntry[i] = lastTokens[i];
      }
      boolean exists = false;
      for (Enumeration e = expectedEntries.elements(); e.hasMoreElements();) {
        int[] oldEntry = (int[])(e.nextElement());
        if (oldEntry.length == expectedEntry.length) {
          exists = true;
          for (int i = 0; i < expectedEntry.length; i++) {
            if (oldEntry[i] != expectedEntry[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      if (!exists) expectedEntries.addElement(expectedEntry);
      // The new sequence keeps the first pos - 1 kinds and puts kind at pos. Example: [52, 68]
      // then 53 at position 1 saves [52, 68] and leaves [53].
      if (pos != 0) lastTokens[(endPosition = pos) - 1] = kind;
    }
  }

  /**
   * Moves nextToken one step along the chain, reading a new token only if no peek or scan has
   * already linked one, and checks that token's kind.
   */
  private final Token consumeToken(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = nextToken).next != null) nextToken = nextToken.next;
    else nextToken = nextToken.next = tokenManager.getNextToken();
    // The cached peek belonged to the old position, so it is cleared.
    nextKind = -1;
    if (nextToken.kind == kind) {
      // Raising generation ends the current token's choice-point stamps and moves every lookahead
      // record one step closer to expiry.
      generation++;
      // periodically drop tokens held by expired lookahead records
      if (++gcCounter > 100) {
        gcCounter = 0;
        for (int i = 0; i < lookaheadCalls.length; i++) {
          LookaheadEntry c = lookaheadCalls[i];
          while (c != null) {
            // A record whose expiry is below generation fails replayLookahead's expiry >
            // generation test, so dropping its token stops it holding consumed tokens in memory.
            if (c.expiry < generation) c.token = null;
            c = c.next;
          }
        }
      }
      return nextToken;
    }
    // On mismatch, nextToken goes back to the last matching token while the bad token stays linked
    // after it, so the error points at the right place and nothing is read twice.
    nextToken = oldToken;
    expectedKind = kind;
    throw buildException();
  }

  /**
   * Peeks one token past nextToken without consuming it, linking a newly read token when none is
   * there yet, and caches its kind in nextKind until the next consume.
   */
  private final int advanceKind() {
    if ((pending = nextToken.next) == null) {
      return nextKind = (nextToken.next = tokenManager.getNextToken()).kind;
    }
    return nextKind = pending.kind;
  }

  // Re-runs the still valid lookaheads so that their expected tokens end up in the error.
  private final void replayLookahead() {
    rescanning = true;
    // Walks all twelve slots and their chains. Head records start with expiry 0, never above
    // generation, so slots that were never used are skipped.
    for (int i = 0; i < 12; i++) {
    LookaheadEntry e = lookaheadCalls[i];
    do {
      if (e.expiry > generation) {
        // Restores the record's budget and start token; the scan's result is ignored, and only the
        // kinds it reports through scanToKind matter.
        lookaheadLimit = e.limit; scanToken = scanEnd = e.token;
        switch (i) {
          case 0 : scanNameRun(); break;
          case 1 : scanCallRun(); break;
          case 2 : scanBreakSlot(); break;
          case 3 : scanContinueSlot(); break;
          case 4 : scanImportSlot(); break;
          case 5 : scanPackageSlot(); break;
          case 6 : scanTypeSlot(); break;
          case 7 : scanNameSlot(); break;
          case 8 : scanEndSlot(); break;
          case 9 : scanReturnSlot(); break;
          case 10 : scanCatchSlot(); break;
          case 11 : scanFinallySlot(); break;
        }
      }
    } while ((e = e.next) != null);
    }
    rescanning = false;
  }

  /**
   * Stores a record for the scan that just ran, reusing the first record in the slot's chain that
   * is no longer live and appending one only when all are.
   */
  private final void pushLookahead(int index, int limit) {
    LookaheadEntry e = lookaheadCalls[index];
    while (e.expiry > generation) {
      if (e.next == null) { e = e.next = new LookaheadEntry(); break; }
      e = e.next;
    }
    // limit - lookaheadLimit is the number of new tokens the scan read. Example: an unbounded scan
    // that read three tokens leaves Integer.MAX_VALUE - 3, so expiry becomes generation + 3.
    e.expiry = generation + (limit - lookaheadLimit);
    e.token = nextToken;
    e.limit = limit;
  }

  private final boolean scanToKind(int kind) {
    // At the frontier each step costs one budget unit and moves the frontier, reading from the
    // token manager when the chain ends; the tokens read join the chain the parser later consumes.
    if (scanToken == scanEnd) {
      lookaheadLimit--;
      if (scanToken.next == null) {
        scanToken.next = tokenManager.getNextToken();
        scanEnd = scanToken = scanToken.next;
      } else {
        scanEnd = scanToken = scanToken.next;
      }
    } else {
      // Behind the frontier, after a restore, the step is free.
      scanToken = scanToken.next;
    }
    // During replay, the distance from nextToken to the cursor is the position passed to
    // recordExpected; the first token after nextToken is position 1.
    if (rescanning) {
      int i = 0; Token tok = nextToken;
      while (tok != null && tok != scanToken) {
        tok = tok.next; i++;
      }
      // A cursor not reachable from nextToken records nothing.
      if (tok != null) recordExpected(kind,i);
    }
    return scanToken.kind != kind;
  }

}
