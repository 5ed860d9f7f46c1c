/*
 * Parses a token stream from PsgTokenManager by recursive descent, one method per production, and
 * returns the tree as node objects; parseTerminatedList is the entry point for a whole source.
 * Lookahead goes through getToken, which links fetched tokens onto the previous chain of token,
 * and kind() caches the next token's kind in nextKind until consume advances. Every failed test of
 * the next token calls expect, which gathers the kinds tried at the current position in
 * expectedKinds; consume raises position, so the set starts over at each new token. On a mismatch,
 * buildException turns that set into the expected-kind list of a ParseException2.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * Recursive-descent parser for .psg sequence sources, on PsgTokenManager. It builds the syntax
 * tree that PsgSequenceBuilder walks: one node class per production, tokens as TokenRef leaves,
 * ( ... )* as NodeList, [ ... ] as NodeVector, alternatives as Choice and inner sequences as Pair.
 * Elements, tag attributes and bare-word attributes each share one routine per shape; a table
 * gives each attribute's value shape and a switch picks the node class by keyword or tag kind.
 *
 *   element:        '<' KEYWORD '>' ( Attribute )* '</' KEYWORD '>'
 *   tag attribute:  <tag> value </tag>            (one token each for <tag> and </tag>)
 *   word attribute: '<' WORD '>' value '</' WORD '>'
 */
public class GrammarParser2 implements TokenConstants {
  public PsgTokenManager tokenSource;
  public CharStreamReader charStream;
  /**
   * The last consumed token. Regular tokens are chained through previous, because
   * PsgTokenManager keeps next for the special (comment) tokens.
   */
  public Token2 token;
  /**
   * Cached kind of the next token; -1 means it has not been looked up since the last consume.
   * consume resets it so that kind() fetches again after each advance.
   */
  public int nextKind = -1;
  // Count of consumed tokens; the expected kinds belong to the position expectedAt.
  public int position;
  /**
   * Starts at -1 rather than 0 so that the first expect call, made while position is still 0,
   * clears expectedKinds and claims the position.
   */
  public int expectedAt = -1;
  /**
   * Indexed by token kind. Its length of 262 matches tagValues and wordValues, so every kind
   * passed to expect must be below 262; the highest kind used here is 261.
   */
  public final boolean[] expectedKinds = new boolean[262];

  // Value shapes of the attributes, by the kind of the opening tag or of the bare word.
  static final int EXPRESSION = 1, OPTIONAL_EXPRESSION = 2, OPTIONAL_UNALTERED = 3, STATEMENTS = 4,
    STRING_NAME = 5, OPTIONAL_IDENTIFIER = 6, INIT_LITERAL = 7, MAX_OR_VALUE = 8, LITERAL = 9,
    BOOLEAN = 10, IDENTIFIER = 11, HOLD = 12, PRIMARY_PREFIX = 13, NUMBER = 14, NONE_OR_VALUE = 15,
    OPTIONAL_INIT_LIST = 16, ASSIGNMENT = 17, OPTIONAL_INIT_LITERAL = 18;
  /**
   * Value shape for each opening-tag kind; 0 means the kind opens no tag attribute, which is what
   * startsAttribute tests. The static block below fills it in.
   */
  public static final int[] tagValues = new int[262];
  /**
   * Value shape for each bare-word kind read after '<'; 0 means the word starts no attribute, and
   * parsePsgAttribute reports such words as errors.
   */
  public static final int[] wordValues = new int[262];
  static {
    // Pairs of opening-tag kind and value shape. Every listed kind is odd, and its closing tag is
    // the next kind up, which tagAttribute consumes as open + 1; for example, 110 opens with an
    // EXPRESSION value and 111 closes it.
    int[] tags = { 103, OPTIONAL_UNALTERED, 105, OPTIONAL_UNALTERED, 107, OPTIONAL_UNALTERED,
      110, EXPRESSION, 112, STRING_NAME, 117, EXPRESSION, 122, INIT_LITERAL, 124, OPTIONAL_IDENTIFIER,
      128, MAX_OR_VALUE, 130, OPTIONAL_EXPRESSION, 132, OPTIONAL_INIT_LITERAL, 134, LITERAL,
      136, EXPRESSION, 139, BOOLEAN, 141, IDENTIFIER, 143, EXPRESSION, 145, EXPRESSION,
      147, OPTIONAL_EXPRESSION, 149, EXPRESSION, 151, EXPRESSION, 153, EXPRESSION, 155, EXPRESSION,
      157, BOOLEAN, 159, IDENTIFIER, 161, STRING_NAME, 163, EXPRESSION, 165, STATEMENTS,
      167, OPTIONAL_EXPRESSION, 169, OPTIONAL_EXPRESSION, 171, OPTIONAL_EXPRESSION,
      173, OPTIONAL_EXPRESSION, 175, OPTIONAL_EXPRESSION, 177, OPTIONAL_EXPRESSION,
      179, IDENTIFIER, 181, HOLD, 183, PRIMARY_PREFIX, 185, IDENTIFIER, 187, HOLD,
      189, PRIMARY_PREFIX, 191, NUMBER, 193, NONE_OR_VALUE, 195, PRIMARY_PREFIX, 197, BOOLEAN,
      199, BOOLEAN, 201, BOOLEAN, 203, BOOLEAN, 205, NONE_OR_VALUE, 207, OPTIONAL_INIT_LIST,
      209, PRIMARY_PREFIX, 211, OPTIONAL_EXPRESSION, 213, PRIMARY_PREFIX, 215, PRIMARY_PREFIX,
      217, EXPRESSION, 219, EXPRESSION, 221, EXPRESSION, 223, IDENTIFIER, 225, IDENTIFIER,
      227, EXPRESSION, 229, EXPRESSION, 231, EXPRESSION, 233, EXPRESSION, 235, EXPRESSION };
    // Steps through the pairs two at a time: tags[i] is the kind and tags[i + 1] its shape. For
    // example, i = 0 sets tagValues[103] to OPTIONAL_UNALTERED (3).
    for (int i = 0; i < tags.length; i += 2) tagValues[tags[i]] = tags[i + 1];
    // Pairs of bare-word kind and value shape. Only 119 and 120 take an ASSIGNMENT, and 126 an
    // IDENTIFIER; the rest take an EXPRESSION.
    int[] words = { 109, EXPRESSION, 114, EXPRESSION, 115, EXPRESSION, 116, EXPRESSION,
      119, ASSIGNMENT, 120, ASSIGNMENT, 121, EXPRESSION, 126, IDENTIFIER, 138, EXPRESSION };
    for (int i = 0; i < words.length; i += 2) wordValues[words[i]] = words[i + 1];
  }

  /**
   * The alternatives of PsgAttribute, by first kind (the word's kind for bare-word attributes).
   * 167, 185, 209 and 217 stand for the InputAttribute, PhaseTableAttribute, SysAttribute and
   * DpsAttribute groups.
   */
  public static final int[] attributeKeys = { 9, 103, 105, 107, 109, 110, 112, 114, 115, 116,
    117, 119, 120, 121, 122, 124, 126, 128, 130, 132, 134, 136, 138, 139, 141, 143, 145, 147, 149,
    151, 153, 155, 157, 159, 161, 163, 165, 167, 179, 181, 183, 185, 209, 217 };

  /**
   * Kinds that can begin a Statement, in the order of parseStatement's cases. parseStatements
   * loops while the next token is one of them, and the default branch lists them all as expected.
   */
  static final int[] statementFirst = { 251, 247, 238, 239, 240, 241, 242, 243, 256, 252, 254,
    255, 13 };
  /**
   * Kinds that can begin an Expression: the four unary-operator kinds of parseUnary, 249 for a
   * parenthesised group, 256 for a name or call, and every kind in literalFirst. The optional
   * argument and value slots test against this list.
   */
  static final int[] expressionFirst = { 30, 29, 15, 16, 249, 256, 31, 35, 46, 40, 48, 42, 45,
    44, 38, 37 };
  /**
   * The kinds parseLiteral accepts: four plain literal kinds plus all of booleanKinds.
   */
  static final int[] literalFirst = { 31, 35, 46, 40, 48, 42, 45, 44, 38, 37 };
  /**
   * A kind's index in this array is its BooleanLiteral tag; for example, kind 48 is tag 2.
   */
  static final int[] booleanKinds = { 46, 40, 48, 42, 45, 44 };
  /**
   * A kind's index here becomes the type tag in parseVarDeclaration. These are exactly the kinds
   * of parseStatement's cases 238 to 243.
   */
  static final int[] typeKinds = { 238, 239, 240, 241, 242, 243 };
  /**
   * A kind's index here is its NamePiece tag. Kind 16 is also the minus operator of parseAdditive
   * and parseInitLiteral, so a name may contain '-'.
   */
  static final int[] namePieces = { 256, 31, 35, 261, 16 };

  public GrammarParser2(InputStream stream) {
    charStream = new CharStreamReader(stream, 1, 1);
    tokenSource = new PsgTokenManager(charStream);
    token = new Token2();
    nextKind = -1;
    position = 0;
  }

  // *** Statements ***************************************************************************

  /**
   * CompilationUnit: ( Statement )* <EOF>
   */
  public final IndexedExpr parseTerminatedList() throws ParseException2 {
    // Parses statements until the next token can start none, then requires kind 0 there. The last
    // failed starts check was made at this same position, so a leftover token is reported with
    // both the statement starts and kind 0 as expected.
    return new IndexedExpr(parseStatements(), consume(0));
  }

  /**
   * Statement: ";" | Block | VarDeclaration ";" | StatementExpression | IfStatement |
   * WhileStatement | ForStatement | PsgElement, tagged 0 to 7.
   */
  public final ExprNodeM parseStatement() throws ParseException2 {
    Choice c;
    // One token of lookahead picks the alternative; the tags 0 to 7 follow the order of this
    // switch.
    switch (kind()) {
      case 251 :
        c = new Choice(consume(251), 0);
        break;
      case 247 :
        c = new Choice(parseBlock(), 1);
        break;
      case 238 :
      case 239 :
      case 240 :
      case 241 :
      case 242 :
      case 243 :
        // Keeps the declaration and its terminating token together as a Pair, so the Choice holds
        // a single node.
        c = new Choice(pair(parseVarDeclaration(), consume(251)), 2);
        break;
      // Only an identifier starts a statement expression; parseStatementChoice then looks one
      // token further ahead.
      case 256 :
        c = new Choice(parseStatementExpression(), 3);
        break;
      case 252 :
        c = new Choice(parseIfStatement(), 4);
        break;
      case 254 :
        c = new Choice(parseWhileStatement(), 5);
        break;
      case 255 :
        c = new Choice(parseForStatement(), 6);
        break;
      // Kind 13 is the same '<' kind that parsePsgElement consumes first.
      case 13 :
        c = new Choice(parsePsgElement(), 7);
        break;
      default :
        // Marks every statement start as expected at this position, so that the exception lists
        // them all.
        expect(statementFirst);
        throw buildException();
    }
    return new ExprNodeM(c);
  }

  /**
   * Block: "{" ( Statement )* "}"
   */
  public final ExprNodeE parseBlock() throws ParseException2 {
    // The statements run until a token that cannot start one; consume(248) then throws if that
    // token is not the closing kind.
    TokenRef open = consume(247);
    NodeList statements = parseStatements();
    return new ExprNodeE(open, statements, consume(248));
  }

  private NodeList parseStatements() throws ParseException2 {
    // Empty when the next token starts no statement. The failing starts check leaves the statement
    // kinds in expectedKinds, so a later consume error at the same token lists them as well.
    NodeList statements = new NodeList();
    while (starts(statementFirst)) statements.addNode(parseStatement());
    return statements;
  }

  /**
   * StatementExpression: ( Assignment | ElementCall ) ";"
   */
  public final ExprNodeI parseStatementExpression() throws ParseException2 {
    ExprNodeH call = parseStatementChoice();
    return new ExprNodeI(call, consume(251));
  }

  /**
   * Assignment (0) or ElementCall (1); a name followed by "(" is a call.
   */
  public final ExprNodeH parseStatementChoice() throws ParseException2 {
    // getToken(1) is the identifier itself, so seeing 249 at index 2 means a call follows (tag 1).
    // Anything else is parsed as an Assignment (tag 0), which throws if it is not one.
    if (kind(2) == 249) return new ExprNodeH(new Choice(parseElementCall(), 1));
    return new ExprNodeH(new Choice(parseAssignment(), 0));
  }

  /**
   * Assignment: PrimaryExpression "=" Expression
   */
  public final ExprNodeF parseAssignment() throws ParseException2 {
    // The target is a full PrimaryExpression, so an indexed name such as a[i] can be assigned to.
    ChainNodeT target = parsePrimaryExpression();
    TokenRef equals = consume(244);
    return new ExprNodeF(target, equals, parseExpression());
  }

  /**
   * ElementCall: Identifier "(" [ ArgumentList ] ")"
   */
  public final SubexprNode parseElementCall() throws ParseException2 {
    SingleNode name = parseIdentifier();
    TokenRef open = consume(249);
    // Left empty when the next token cannot begin an expression, as in f(); consume(250) then
    // expects the closing token directly.
    NodeVector arguments = parseOptionalArguments();
    return new SubexprNode(name, open, arguments, consume(250));
  }

  /**
   * FunctionCall: Identifier "(" [ ArgumentList ] ")", inside an expression.
   */
  public final BoundedGroupNode parseFunctionCall() throws ParseException2 {
    // Same tokens as parseElementCall, but builds a BoundedGroupNode, the form parsePrimaryPrefix
    // uses inside expressions.
    SingleNode name = parseIdentifier();
    TokenRef open = consume(249);
    NodeVector arguments = parseOptionalArguments();
    return new BoundedGroupNode(name, open, arguments, consume(250));
  }

  private NodeVector parseOptionalArguments() throws ParseException2 {
    NodeVector arguments = new NodeVector();
    // The argument list is present only when the next kind is in expressionFirst; otherwise those
    // kinds are just noted as expected.
    if (starts(expressionFirst)) arguments.setNode(parseArgumentList());
    return arguments;
  }

  /**
   * ArgumentList: Expression ( "," Expression )*
   */
  public final ChainNodeO parseArgumentList() throws ParseException2 {
    ChainNode4 first = parseExpression();
    NodeList rest = new NodeList();
    while (starts(237)) rest.addNode(pair(consume(237), parseExpression()));
    return new ChainNodeO(first, rest);
  }

  /**
   * IfStatement: "if" "(" Expression ")" Statement [ "else" Statement ]
   */
  public final NodeKj parseIfStatement() throws ParseException2 {
    TokenRef start = consume(252);
    TokenRef open = consume(249);
    ChainNode4 condition = parseExpression();
    TokenRef close = consume(250);
    ExprNodeM body = parseStatement();
    NodeVector elsePart = new NodeVector();
    // A dangling else binds to the innermost if: the nested parseStatement sees kind 253 first and
    // takes it, leaving this elsePart empty.
    if (starts(253)) elsePart.setNode(pair(consume(253), parseStatement()));
    return new NodeKj(start, open, condition, close, body, elsePart);
  }

  /**
   * WhileStatement: "while" "(" Expression ")" Statement
   */
  public final RegexSpec parseWhileStatement() throws ParseException2 {
    TokenRef start = consume(254);
    TokenRef open = consume(249);
    ChainNode4 condition = parseExpression();
    TokenRef close = consume(250);
    return new RegexSpec(start, open, condition, close, parseStatement());
  }

  /**
   * ForStatement: "for" "(" Assignment ";" Expression ";" Assignment ")" Statement
   */
  public final QuantifierNode parseForStatement() throws ParseException2 {
    TokenRef start = consume(255);
    TokenRef open = consume(249);
    // Unlike the optional slots of the element attributes, all three clauses here are required:
    // init and update must be Assignments and the test an Expression, or the parse throws.
    ExprNodeF init = parseAssignment();
    TokenRef semi1 = consume(251);
    ChainNode4 test = parseExpression();
    TokenRef semi2 = consume(251);
    ExprNodeF update = parseAssignment();
    TokenRef close = consume(250);
    return new QuantifierNode(start, open, init, semi1, test, semi2, update, close,
                              parseStatement());
  }

  // *** Declarations *************************************************************************

  /**
   * VarDeclaration: ( "boolean" | "int" | "float" | "Delay" | "double" | "String" )
   * VariableDeclarator ( "," VariableDeclarator )*
   */
  public final ExprNodeD parseVarDeclaration() throws ParseException2 {
    // which is not checked for -1. This method is reached only from parseStatement's cases 238 to
    // 243, which are exactly typeKinds, so which is always 0 to 5 there.
    int which = indexOf(typeKinds, kind());
    Choice type = new Choice(consume(typeKinds[which]), which);
    ExprNodeC first = parseVariableDeclarator();
    NodeList rest = new NodeList();
    while (starts(237)) rest.addNode(pair(consume(237), parseVariableDeclarator()));
    return new ExprNodeD(type, first, rest);
  }

  /**
   * VariableDeclarator: VariableDeclaratorId [ "=" VariableInitializer ]
   */
  public final ExprNodeC parseVariableDeclarator() throws ParseException2 {
    ChainNode9 id = parseVariableDeclaratorId();
    NodeVector initializer = new NodeVector();
    // The initializer is optional; when kind 244 follows the name, it and the initializer are
    // stored as a Pair.
    if (starts(244)) initializer.setNode(pair(consume(244), parseVariableInitializer()));
    return new ExprNodeC(id, initializer);
  }

  /**
   * VariableDeclaratorId: <IDENTIFIER> ( "[" "]" )*
   */
  public final ChainNode9 parseVariableDeclaratorId() throws ParseException2 {
    TokenRef name = consume(256);
    NodeList dims = new NodeList();
    while (starts(245)) dims.addNode(pair(consume(245), consume(246)));
    return new ChainNode9(name, dims);
  }

  /**
   * VariableInitializer: "{" VariableInitializers "}" (0) | Expression (1)
   */
  public final ExprNodeB parseVariableInitializer() throws ParseException2 {
    if (kind() == 247) {
      return new ExprNodeB(new Choice(triple(consume(247), parseVariableInitializers(), consume(248)), 0));
    }
    // Notes 247 as expected before the Expression branch, so that an error at this token lists it
    // alongside the expression kinds.
    expect(247);
    return new ExprNodeB(new Choice(parseExpression(), 1));
  }

  /**
   * VariableInitializers: VariableInitializer ( "," VariableInitializer )*
   */
  public final ExprNodeA parseVariableInitializers() throws ParseException2 {
    // Calls parseVariableInitializer again, so braces can nest to any depth, such as {{1,2},{3}}.
    ExprNodeB first = parseVariableInitializer();
    NodeList rest = new NodeList();
    while (starts(237)) rest.addNode(pair(consume(237), parseVariableInitializer()));
    return new ExprNodeA(first, rest);
  }

  // *** Elements and attributes **************************************************************

  /**
   * PsgElement: one alternative per keyword 50 to 102, tagged keyword - 50. Every element is
   * '<' KEYWORD '>' ( PsgAttribute )* '</' KEYWORD '>', except the parallel channel, whose
   * attributes are an optional one-or-more list, and "parallel end", which takes none.
   */
  public final ParenExpr parsePsgElement() throws ParseException2 {
    // Looks past the '<' at index 1 to the keyword at index 2 without consuming anything.
    int kw = kind(2);
    if (kw < 50 || kw > 102) {
      // Consumes '<' first so that position moves and expect rebuilds the set with only the
      // keywords 50 to 102. The error is then reported at the keyword token itself.
      consume(13);
      for (int k = 50; k <= 102; k++) expect(k);
      throw buildException();
    }
    TokenRef start = consume(13);
    TokenRef name = consume(kw);
    TokenRef openEnd = consume(49);
    SyntaxNode node;
    // Keyword 81 takes no attributes. The closing tokens 14, the keyword again and 49 follow
    // directly, and Java's left-to-right argument order consumes them in that order.
    if (kw == 81) {
      node = new TagNode(start, name, openEnd, consume(14), consume(kw), consume(49));
    } else if (kw == 80) {
      NodeVector content = new NodeVector();
      if (startsAttribute()) {
        ListNode attributes = new ListNode();
        do attributes.addNode(parsePsgAttribute()); while (startsAttribute());
        content.setNode(attributes);
      }
      node = new NodeMz(start, name, openEnd, content, consume(14), consume(kw), consume(49));
    } else {
      NodeList attributes = new NodeList();
      while (startsAttribute()) attributes.addNode(parsePsgAttribute());
      // The attribute loop runs before this call, and the arguments are evaluated left to right,
      // so the closing tokens are consumed after the last attribute. A closing keyword that
      // differs from the opening one fails consume(kw).
      node = element(kw, start, name, openEnd, attributes, consume(14), consume(kw), consume(49));
    }
    // The alternative tag is kw - 50, so keyword 50 is alternative 0 and keyword 102 is
    // alternative 52.
    return new ParenExpr(new WrappedNode(node, kw - 50));
  }

  /**
   * Maps each keyword to its node class. Keywords 80 and 81 are handled by the caller and never
   * arrive here, and the caller has checked the range 50 to 102, so the default case is only ever
   * 102.
   */
  private SyntaxNode element(int kw, TokenRef a, TokenRef b, TokenRef c, NodeList l, TokenRef d,
                             TokenRef e, TokenRef f) {
    switch (kw) {
      case 50 : return new OptionNode2(a, b, c, l, d, e, f);
      case 51 : return new BlockNode(a, b, c, l, d, e, f);
      case 52 : return new BraceBlock(a, b, c, l, d, e, f);
      case 53 : return new NodeLr(a, b, c, l, d, e, f);
      case 54 : return new NodeLs(a, b, c, l, d, e, f);
      case 55 : return new AnchorNode(a, b, c, l, d, e, f);
      case 56 : return new NodeLu(a, b, c, l, d, e, f);
      case 57 : return new NodeLv(a, b, c, l, d, e, f);
      case 58 : return new NodeLw(a, b, c, l, d, e, f);
      case 59 : return new NodeLy(a, b, c, l, d, e, f);
      case 60 : return new NodeLx(a, b, c, l, d, e, f);
      case 61 : return new RegexNode(a, b, c, l, d, e, f);
      case 62 : return new NodeL0(a, b, c, l, d, e, f);
      case 63 : return new ClassItemsNode(a, b, c, l, d, e, f);
      case 64 : return new ClassListNode(a, b, c, l, d, e, f);
      case 65 : return new RangeListNodeB(a, b, c, l, d, e, f);
      case 66 : return new RangeListNode(a, b, c, l, d, e, f);
      case 67 : return new CharClassNode(a, b, c, l, d, e, f);
      case 68 : return new NodeMn(a, b, c, l, d, e, f);
      case 69 : return new AnchorGroupNode(a, b, c, l, d, e, f);
      case 70 : return new NodeMp(a, b, c, l, d, e, f);
      case 71 : return new NodeMq(a, b, c, l, d, e, f);
      case 72 : return new NodeMr(a, b, c, l, d, e, f);
      case 73 : return new NodeMs(a, b, c, l, d, e, f);
      case 74 : return new NodeMt(a, b, c, l, d, e, f);
      case 75 : return new NodeMu(a, b, c, l, d, e, f);
      case 76 : return new NodeMv(a, b, c, l, d, e, f);
      case 77 : return new NodeMw(a, b, c, l, d, e, f);
      case 78 : return new NodeMx(a, b, c, l, d, e, f);
      case 79 : return new NodeMy(a, b, c, l, d, e, f);
      case 82 : return new NodeM1(a, b, c, l, d, e, f);
      case 83 : return new NodeM2(a, b, c, l, d, e, f);
      case 84 : return new NodeNn(a, b, c, l, d, e, f);
      case 85 : return new BranchNode(a, b, c, l, d, e, f);
      case 86 : return new DpsDecNode(a, b, c, l, d, e, f);
      case 87 : return new SetNodeList(a, b, c, l, d, e, f);
      case 88 : return new GroupListNode(a, b, c, l, d, e, f);
      case 89 : return new GroupListNodeB(a, b, c, l, d, e, f);
      case 90 : return new NodeN4(a, b, c, l, d, e, f);
      case 91 : return new NodeN5(a, b, c, l, d, e, f);
      case 92 : return new NodeN6(a, b, c, l, d, e, f);
      case 93 : return new NodeN7(a, b, c, l, d, e, f);
      case 94 : return new NodeN8(a, b, c, l, d, e, f);
      case 95 : return new NodeN9(a, b, c, l, d, e, f);
      case 96 : return new NodeOa(a, b, c, l, d, e, f);
      case 97 : return new NodeOb(a, b, c, l, d, e, f);
      case 98 : return new NodeOc(a, b, c, l, d, e, f);
      case 99 : return new NonTerminalDecl(a, b, c, l, d, e, f);
      case 100 : return new NonTerminalDeclAlt(a, b, c, l, d, e, f);
      case 101 : return new ExpansionBlock(a, b, c, l, d, e, f);
      default : return new ExpansionBlockAlt(a, b, c, l, d, e, f);
    }
  }

  /**
   * True where a PsgAttribute can start: a tag, "<label>", or '<' before a bare word.
   */
  private boolean startsAttribute() throws ParseException2 {
    int k = kind();
    // A nonzero tagValues entry marks an opening tag; kind 9 starts a label and kind 13 starts a
    // bare-word attribute. A true result for 13 does not mean the word is known; parsePsgAttribute
    // checks that.
    if (tagValues[k] != 0 || k == 9 || k == 13) return true;
    // When no attribute starts here, every tag kind and 9 and 13 are noted as expected. The
    // caller's next consume(14) then reports them together with the closing kind.
    for (int i = 0; i < tagValues.length; i++) if (tagValues[i] != 0) expect(i);
    expect(9);
    expect(13);
    return false;
  }

  /**
   * PsgAttribute: one alternative per attribute, with the input, phase-table, sys and dps
   * attributes as one group alternative each (see attributeKeys).
   */
  public final CatchNode parsePsgAttribute() throws ParseException2 {
    int k = kind();
    SyntaxNode node;
    if (k == 9) {
      node = parseLabel();
    } else if (k == 13) {
      // The word sits after '<', at index 2. An unknown word consumes the '<' so that the error
      // lists only the known words, reported at the word's token.
      k = kind(2);
      if (wordValues[k] == 0) {
        consume(13);
        for (int i = 0; i < 262; i++) if (wordValues[i] != 0) expect(i);
        throw buildException();
      }
      node = wordAttribute(k);
    } else if (k >= 167 && k < 179) {
      node = new LockNode(new Choice(tagAttribute(k), (k - 167) / 2));
      k = 167;
    } else if (k >= 185 && k < 209) {
      node = new WriteNode(new Choice(tagAttribute(k), (k - 185) / 2));
      k = 185;
    } else if (k >= 209 && k < 217) {
      node = new WaitNode(new Choice(tagAttribute(k), (k - 209) / 2));
      k = 209;
    } else if (k >= 217) {
      node = new SingleOperandExpr(new WrappedNode(tagAttribute(k), (k - 217) / 2));
      k = 217;
    } else {
      node = tagAttribute(k);
    }
    // The outer tag is k's index in attributeKeys; for example, a label (9) is 0 and the bare word
    // 109 is 4.
    return new CatchNode(new Choice(node, indexOf(attributeKeys, k)));
  }

  /**
   * AttLabel: "<label>" [ <STRING_LABEL> ] "</" "label" ">"
   */
  public final TreeNode0 parseLabel() throws ParseException2 {
    TokenRef open = consume(9);
    NodeVector text = new NodeVector();
    // The label text is optional; an empty label leaves the NodeVector empty.
    if (starts(12)) text.setNode(consume(12));
    // The label closes with three tokens: 11, the word 127 and 49, consumed in that order.
    return new TreeNode0(open, text, consume(11), consume(127), consume(49));
  }

  /**
   * The tag attributes: <tag> value </tag>, the value shaped as tagValues gives.
   */
  private SyntaxNode tagAttribute(int open) throws ParseException2 {
    TokenRef a = consume(open);
    // The shape comes from tagValues; parsePsgAttribute calls this only for kinds with a nonzero
    // entry.
    SyntaxNode v = attributeValue(tagValues[open]);
    // A closing tag is always the opening kind plus one; for example, the 117 tag closes with 118.
    TokenRef b = consume(open + 1);
    // Each case casts v to the class its shape produces: NodeVector for the optional shapes,
    // ChainNode4 for EXPRESSION, TreeNode1 for MAX_OR_VALUE, and so on. A tagValues entry that
    // disagrees with its cast here throws ClassCastException.
    switch (open) {
      case 103 : return new PhiAttr(a, (NodeVector) v, b);
      case 105 : return new PsiAttr(a, (NodeVector) v, b);
      case 107 : return new ThetaAttr(a, (NodeVector) v, b);
      case 110 : return new ConditionAttr(a, (ChainNode4) v, b);
      case 112 : return new CyclopsAttr(a, (ExprNodeR) v, b);
      case 117 : return new DwellAttr(a, (ChainNode4) v, b);
      case 122 : return new IdAttr(a, (ExprNodeX) v, b);
      case 124 : return new Id2Attr(a, (NodeVector) v, b);
      case 128 : return new LimitAttr(a, (TreeNode1) v, b);
      case 130 : return new MaxTestAttr(a, (NodeVector) v, b);
      case 132 : return new MinTestAttr(a, (NodeVector) v, b);
      case 134 : return new NumberAttr(a, (WrappedNodeR) v, b);
      case 136 : return new OffsetAttr(a, (ChainNode4) v, b);
      case 139 : return new ParallelAttr(a, (WrappedNodeQ) v, b);
      case 141 : return new ParallelAtAttr(a, (SingleNode) v, b);
      case 143 : return new PtsAttr(a, (ChainNode4) v, b);
      case 145 : return new RotationsAttr(a, (ChainNode4) v, b);
      case 147 : return new ShapeAmpAttr(a, (NodeVector) v, b);
      case 149 : return new ShapeNameAttr(a, (ChainNode4) v, b);
      case 151 : return new ShapeWidthAttr(a, (ChainNode4) v, b);
      case 153 : return new BkgdshimflagAttr(a, (ChainNode4) v, b);
      case 155 : return new BkgdshimlistAttr(a, (ChainNode4) v, b);
      case 157 : return new StateAttr(a, (WrappedNodeQ) v, b);
      case 159 : return new StyleAttr(a, (SingleNode) v, b);
      case 161 : return new TypeAttr(a, (ExprNodeR) v, b);
      case 163 : return new ValueAttr(a, (ChainNode4) v, b);
      case 165 : return new CalcAttr(a, (NodeList) v, b);
      case 167 : return new Input1Attr(a, (NodeVector) v, b);
      case 169 : return new Input2Attr(a, (NodeVector) v, b);
      case 171 : return new Input3Attr(a, (NodeVector) v, b);
      case 173 : return new Input4Attr(a, (NodeVector) v, b);
      case 175 : return new Input5Attr(a, (NodeVector) v, b);
      case 177 : return new Input6Attr(a, (NodeVector) v, b);
      case 179 : return new TableNameAttr(a, (SingleNode) v, b);
      case 181 : return new TableBaseAttr(a, (HoldNode) v, b);
      case 183 : return new TableIndexAttr(a, (WrappedNodeS) v, b);
      case 185 : return new PhaseTableNameAttr(a, (SingleNode) v, b);
      case 187 : return new PhaseBaseAttr(a, (HoldNode) v, b);
      case 189 : return new PhaseIndexAttr(a, (WrappedNodeS) v, b);
      case 191 : return new PhaseCycleAttr(a, (DataNode) v, b);
      case 193 : return new PhaseFadAttr(a, (SyncNode) v, b);
      case 195 : return new PhaseLenAttr(a, (WrappedNodeS) v, b);
      case 197 : return new PhaseModeSHAttr(a, (WrappedNodeQ) v, b);
      case 199 : return new PhaseModeSTAttr(a, (WrappedNodeQ) v, b);
      case 201 : return new PhaseModeSEAttr(a, (WrappedNodeQ) v, b);
      case 203 : return new PhaseModeTPPIAttr(a, (WrappedNodeQ) v, b);
      case 205 : return new PhaseDimenAttr(a, (SyncNode) v, b);
      case 207 : return new PhaseOrderAttr(a, (NodeVector) v, b);
      case 209 : return new ProgramAttr(a, (WrappedNodeS) v, b);
      case 211 : return new ArgAttr(a, (NodeVector) v, b);
      case 213 : return new OutstreamAttr(a, (WrappedNodeS) v, b);
      case 215 : return new RetAttr(a, (WrappedNodeS) v, b);
      case 217 : return new AlfaAttr(a, (ChainNode4) v, b);
      case 219 : return new AmpAttr(a, (ChainNode4) v, b);
      case 221 : return new AtAttr(a, (ChainNode4) v, b);
      case 223 : return new DspAttr(a, (SingleNode) v, b);
      case 225 : return new FsqAttr(a, (SingleNode) v, b);
      case 227 : return new OversampAttr(a, (ChainNode4) v, b);
      case 229 : return new PostDelayAttr(a, (ChainNode4) v, b);
      case 231 : return new PowerAttr(a, (ChainNode4) v, b);
      case 233 : return new PreDelayAttr(a, (ChainNode4) v, b);
      // Only tag 235 reaches the default, since all other kinds of 217 and above have their own
      // cases.
      default : return new SwAttr(a, (ChainNode4) v, b);
    }
  }

  /**
   * The bare-word attributes: '<' WORD '>' value '</' WORD '>', the value shaped as wordValues
   * gives.
   */
  private SyntaxNode wordAttribute(int word) throws ParseException2 {
    TokenRef a = consume(13);
    TokenRef b = consume(word);
    TokenRef c = consume(49);
    // The value sits between '>' (49) and the closing '</' (14); its shape comes from wordValues.
    SyntaxNode v = attributeValue(wordValues[word]);
    TokenRef d = consume(14);
    TokenRef e = consume(word);
    TokenRef f = consume(49);
    switch (word) {
      case 109 : return new ChanIdAttr(a, b, c, (ChainNode4) v, d, e, f);
      case 114 : return new DecModeAttr(a, b, c, (ChainNode4) v, d, e, f);
      case 115 : return new DecFrqAttr(a, b, c, (ChainNode4) v, d, e, f);
      case 116 : return new DrtAttr(a, b, c, (ChainNode4) v, d, e, f);
      case 119 : return new InitForAttr(a, b, c, (ExprNodeF) v, d, e, f);
      case 120 : return new IncrForAttr(a, b, c, (ExprNodeF) v, d, e, f);
      case 121 : return new TestForAttr(a, b, c, (ChainNode4) v, d, e, f);
      case 126 : return new IntegerVarAttr(a, b, c, (SingleNode) v, d, e, f);
      // Only the word 138 reaches the default; every other listed word has its own case.
      default : return new SetOnFlagAttr(a, b, c, (ChainNode4) v, d, e, f);
    }
  }

  /**
   * Optional shapes return a NodeVector, left empty when the value is absent; every other shape
   * returns the parsed node itself. EXPRESSION uses the default branch.
   */
  private SyntaxNode attributeValue(int shape) throws ParseException2 {
    NodeVector v = new NodeVector();
    switch (shape) {
      case OPTIONAL_EXPRESSION :
        if (starts(expressionFirst)) v.setNode(parseExpression());
        return v;
      case OPTIONAL_UNALTERED :
        // Either the keyword 47 or an expression; with neither present, the slot stays empty.
        if (starts(47) || starts(expressionFirst)) v.setNode(parseUnalteredOrValue());
        return v;
      case OPTIONAL_IDENTIFIER :
        if (starts(256)) v.setNode(parseIdentifier());
        return v;
      case OPTIONAL_INIT_LIST :
        // A leading kind 16 (minus) also starts an init list, because the first entry may be a
        // negative literal.
        if (starts(16) || starts(literalFirst)) v.setNode(parseInitList());
        return v;
      case OPTIONAL_INIT_LITERAL :
        // The minimum test is a (usually negative) number, which the builder takes folded.
        if (starts(16) || starts(literalFirst)) v.setNode(parseInitLiteral());
        return v;
      // Zero or more statements, returned as a bare NodeList, which tagAttribute casts for tag
      // 165.
      case STATEMENTS : return parseStatements();
      case STRING_NAME : return parseStringName();
      case INIT_LITERAL : return parseInitLiteral();
      case MAX_OR_VALUE : return parseMaxOrValue();
      case LITERAL : return parseLiteral();
      case BOOLEAN : return parseBooleanLiteral();
      case IDENTIFIER : return parseIdentifier();
      case HOLD : return parseLiteralOrName();
      case PRIMARY_PREFIX : return parsePrimaryPrefix();
      case NUMBER : return parseNumber();
      case NONE_OR_VALUE : return parseNoneOrValue();
      case ASSIGNMENT : return parseAssignment();
      default : return parseExpression();
    }
  }

  /**
   * UnalteredOrValue: "unaltered" (0) | Expression (1)
   */
  public final ChainNode5 parseUnalteredOrValue() throws ParseException2 {
    return new ChainNode5(keywordOrExpression(47));
  }

  /**
   * MaxOrValue: "max" (0) | Expression (1)
   */
  public final TreeNode1 parseMaxOrValue() throws ParseException2 {
    return new TreeNode1(keywordOrExpression(41));
  }

  /**
   * NoneOrValue: "none" (0) | Expression (1)
   */
  public final SyncNode parseNoneOrValue() throws ParseException2 {
    return new SyncNode(keywordOrExpression(43));
  }

  /**
   * Number (phase cycle): "none" (0, read as 0.0) | Expression (1)
   */
  public final DataNode parseNumber() throws ParseException2 {
    // Same grammar as parseNoneOrValue, keyword 43 or an expression, but wrapped in DataNode
    // instead of SyncNode.
    return new DataNode(keywordOrExpression(43));
  }

  /**
   * Tag 0 for the keyword, 1 for an expression. The keyword is noted as expected first, so a
   * failure on the expression's first token lists it together with the expression starts.
   */
  private Choice keywordOrExpression(int keyword) throws ParseException2 {
    if (kind() == keyword) return new Choice(consume(keyword), 0);
    expect(keyword);
    return new Choice(parseExpression(), 1);
  }

  /**
   * LiteralOrName (table and phase base): InitLiteral (0) | Identifier (1)
   */
  public final HoldNode parseLiteralOrName() throws ParseException2 {
    // The check order is the reverse of the tags: an identifier (256) is tag 1, and anything else
    // is tried as an InitLiteral, tag 0.
    if (kind() == 256) return new HoldNode(new Choice(parseIdentifier(), 1));
    expect(256);
    return new HoldNode(new Choice(parseInitLiteral(), 0));
  }

  /**
   * InitLiteral: Literal (0) | "-" Literal (1)
   */
  public final ExprNodeX parseInitLiteral() throws ParseException2 {
    // A leading minus is stored with its literal as a Pair under tag 1; for example, -90 gives the
    // kind-16 token and the literal 90.
    if (kind() == 16) return new ExprNodeX(new Choice(pair(consume(16), parseLiteral()), 1));
    expect(16);
    return new ExprNodeX(new Choice(parseLiteral(), 0));
  }

  /**
   * InitList: InitLiteral ( "," InitLiteral )*
   */
  public final CallNode2 parseInitList() throws ParseException2 {
    ExprNodeX first = parseInitLiteral();
    NodeList rest = new NodeList();
    while (starts(237)) rest.addNode(pair(consume(237), parseInitLiteral()));
    return new CallNode2(first, rest);
  }

  /**
   * StringName: NamePiece ( NamePiece )*, the pieces joined without blanks.
   */
  public final ExprNodeR parseStringName() throws ParseException2 {
    EscapeHolder first = parseNamePiece();
    NodeList rest = new NodeList();
    while (starts(namePieces)) rest.addNode(parseNamePiece());
    return new ExprNodeR(first, rest);
  }

  /**
   * NamePiece: <IDENTIFIER> | <INTEGER_LITERAL> | <FLOATING_POINT_LITERAL> | <PUNCT> | "-"
   */
  public final EscapeHolder parseNamePiece() throws ParseException2 {
    int which = indexOf(namePieces, kind());
    // Throws with all five piece kinds listed when the next token is none of them.
    if (which < 0) {
      expect(namePieces);
      throw buildException();
    }
    return new EscapeHolder(new Choice(consume(namePieces[which]), which));
  }

  // *** Expressions **************************************************************************

  /**
   * Expression: ConditionalOrExpression
   */
  public final ChainNode4 parseExpression() throws ParseException2 {
    return new ChainNode4(parseConditionalOr());
  }

  /**
   * ConditionalOrExpression: ConditionalAndExpression ( "||" ConditionalAndExpression )*
   */
  public final ChainNode3 parseConditionalOr() throws ParseException2 {
    // Each level calls the next tighter one, which fixes precedence from loosest to tightest: ||,
    // &&, |, ^, &, equality, relational, additive, multiplicative, unary. Operands of one level
    // are kept flat in source order; for example, a || b || c gives first a and two Pairs in rest.
    ChainNode2 first = parseConditionalAnd();
    NodeList rest = new NodeList();
    while (starts(24)) rest.addNode(pair(consume(24), parseConditionalAnd()));
    return new ChainNode3(first, rest);
  }

  /**
   * ConditionalAndExpression: InclusiveOrExpression ( "&&" InclusiveOrExpression )*
   */
  public final ChainNode2 parseConditionalAnd() throws ParseException2 {
    ChainNode1 first = parseInclusiveOr();
    NodeList rest = new NodeList();
    while (starts(23)) rest.addNode(pair(consume(23), parseInclusiveOr()));
    return new ChainNode2(first, rest);
  }

  /**
   * InclusiveOrExpression: ExclusiveOrExpression ( "|" ExclusiveOrExpression )*
   */
  public final ChainNode1 parseInclusiveOr() throws ParseException2 {
    ChainNode0 first = parseExclusiveOr();
    NodeList rest = new NodeList();
    while (starts(21)) rest.addNode(pair(consume(21), parseExclusiveOr()));
    return new ChainNode1(first, rest);
  }

  /**
   * ExclusiveOrExpression: AndExpression ( "^" AndExpression )*
   */
  public final ChainNode0 parseExclusiveOr() throws ParseException2 {
    ChainNodeZ first = parseAnd();
    NodeList rest = new NodeList();
    while (starts(22)) rest.addNode(pair(consume(22), parseAnd()));
    return new ChainNode0(first, rest);
  }

  /**
   * AndExpression: EqualityExpression ( "&" EqualityExpression )*
   */
  public final ChainNodeZ parseAnd() throws ParseException2 {
    AlternationNode first = parseEquality();
    NodeList rest = new NodeList();
    while (starts(20)) rest.addNode(pair(consume(20), parseEquality()));
    return new ChainNodeZ(first, rest);
  }

  /**
   * EqualityExpression: RelationalExpression ( ( "==" | "!=" ) RelationalExpression )*, each
   * operand tagged with its operator, 0 "==", 1 "!=".
   */
  public final AlternationNode parseEquality() throws ParseException2 {
    // The operator's index in ops becomes the operand's tag. The operator token itself is dropped,
    // unlike the || to & levels, which keep it in a Pair.
    int[] ops = { 25, 26 };
    HeadNode first = parseRelational();
    NodeList rest = new NodeList();
    // operator returns -1 once the next token is neither kind, and notes both kinds as expected.
    for (int which; (which = operator(ops)) >= 0; ) {
      consume(ops[which]);
      rest.addNode(new Choice(parseRelational(), which));
    }
    return new AlternationNode(first, rest);
  }

  /**
   * RelationalExpression: AdditiveExpression ( ( "<" | ">" | ">=" | "<=" ) AdditiveExpression )*,
   * tagged 0 to 3 in that order.
   */
  public final HeadNode parseRelational() throws ParseException2 {
    // Kinds 13 and 49 are the same kinds consumed as the '<' and '>' of element tags, so those
    // tokens double as comparison operators here.
    int[] ops = { 13, 49, 27, 28 };
    ChainNodeW first = parseAdditive();
    NodeList rest = new NodeList();
    for (int which; (which = operator(ops)) >= 0; ) {
      consume(ops[which]);
      rest.addNode(new Choice(parseAdditive(), which));
    }
    return new HeadNode(first, rest);
  }

  /**
   * AdditiveExpression: MultiplicativeExpression ( ( "+" | "-" ) MultiplicativeExpression )*
   */
  public final ChainNodeW parseAdditive() throws ParseException2 {
    // Kinds 15 and 16 are binary here; the same kinds act as prefix operators only where
    // parseUnary begins an operand.
    int[] ops = { 15, 16 };
    ChainNodeV first = parseMultiplicative();
    NodeList rest = new NodeList();
    for (int which; (which = operator(ops)) >= 0; ) {
      consume(ops[which]);
      rest.addNode(new Choice(parseMultiplicative(), which));
    }
    return new ChainNodeW(first, rest);
  }

  /**
   * MultiplicativeExpression: UnaryExpression ( ( "*" | "/" | "%" ) UnaryExpression )*
   */
  public final ChainNodeV parseMultiplicative() throws ParseException2 {
    // Tags 0 to 2 follow the order of ops.
    int[] ops = { 17, 18, 19 };
    WrappedNodeU first = parseUnary();
    NodeList rest = new NodeList();
    for (int which; (which = operator(ops)) >= 0; ) {
      consume(ops[which]);
      rest.addNode(new Choice(parseUnary(), which));
    }
    return new ChainNodeV(first, rest);
  }

  /**
   * UnaryExpression: ( "~" | "!" | "+" | "-" ) UnaryExpression, tagged 0 to 3 as the evaluator
   * codes them, or PrimaryExpression (4).
   */
  public final WrappedNodeU parseUnary() throws ParseException2 {
    // The recursion lets prefixes stack; for example, - - x gives two nested Pairs, each tagged 3.
    // With no prefix operator, a PrimaryExpression follows under tag 4.
    int[] ops = { 30, 29, 15, 16 };
    int which = operator(ops);
    if (which >= 0) return new WrappedNodeU(new Choice(pair(consume(ops[which]), parseUnary()), which));
    return new WrappedNodeU(new Choice(parsePrimaryExpression(), 4));
  }

  /**
   * PrimaryExpression: PrimaryPrefix ( "[" Expression "]" )*
   */
  public final ChainNodeT parsePrimaryExpression() throws ParseException2 {
    WrappedNodeS prefix = parsePrimaryPrefix();
    NodeList rest = new NodeList();
    while (starts(245)) rest.addNode(triple(consume(245), parseExpression(), consume(246)));
    return new ChainNodeT(prefix, rest);
  }

  /**
   * PrimaryPrefix: Literal (0) | "(" Expression ")" (1) | FunctionCall (2) | Identifier (3)
   */
  public final WrappedNodeS parsePrimaryPrefix() throws ParseException2 {
    switch (kind()) {
      case 249 :
        // The triple keeps both parentheses around the inner expression.
        return new WrappedNodeS(new Choice(triple(consume(249), parseExpression(), consume(250)), 1));
      case 256 :
        // An identifier followed by 249 is a call (tag 2); otherwise it is a plain name (tag 3).
        if (kind(2) == 249) return new WrappedNodeS(new Choice(parseFunctionCall(), 2));
        return new WrappedNodeS(new Choice(parseIdentifier(), 3));
      default :
        // Literals have no fixed case because their kinds are spread over literalFirst. Anything
        // else fails with every expression start listed as expected.
        if (indexOf(literalFirst, kind()) >= 0) return new WrappedNodeS(new Choice(parseLiteral(), 0));
        expect(expressionFirst);
        throw buildException();
    }
  }

  /**
   * Literal: <INTEGER_LITERAL> (0) | <FLOATING_POINT_LITERAL> (1) | BooleanLiteral (2) |
   * <STRING_LITERAL> (3) | <CHARACTER_LITERAL> (4)
   */
  public final WrappedNodeR parseLiteral() throws ParseException2 {
    switch (kind()) {
      // Case order differs from tag order: kind 38 is tag 3 and kind 37 tag 4.
      case 31 : return new WrappedNodeR(new Choice(consume(31), 0));
      case 35 : return new WrappedNodeR(new Choice(consume(35), 1));
      case 38 : return new WrappedNodeR(new Choice(consume(38), 3));
      case 37 : return new WrappedNodeR(new Choice(consume(37), 4));
      // There is no kind check before the boolean branch; parseBooleanLiteral throws when the
      // token is not a boolean kind, with literalFirst already noted as expected.
      default :
        expect(literalFirst);
        return new WrappedNodeR(new Choice(parseBooleanLiteral(), 2));
    }
  }

  /**
   * BooleanLiteral: "true" | "false" | "yes" | "no" | "on" | "off", tagged 0 to 5.
   */
  public final WrappedNodeQ parseBooleanLiteral() throws ParseException2 {
    // The position in booleanKinds becomes the tag, 0 to 5.
    int which = indexOf(booleanKinds, kind());
    if (which < 0) {
      expect(booleanKinds);
      throw buildException();
    }
    return new WrappedNodeQ(new Choice(consume(booleanKinds[which]), which));
  }

  /**
   * Identifier: <IDENTIFIER>
   */
  public final SingleNode parseIdentifier() throws ParseException2 {
    return new SingleNode(consume(256));
  }

  // *** Tokens *******************************************************************************

  private static Pair pair(SyntaxNode a, SyntaxNode b) {
    // Call sites rely on Java's left-to-right argument evaluation: in pair(consume(237),
    // parseExpression()), the separator is consumed before the expression is parsed, so item order
    // is source order.
    Pair p = new Pair(2);
    p.addItem(a);
    p.addItem(b);
    return p;
  }

  private static Pair triple(SyntaxNode a, SyntaxNode b, SyntaxNode c) {
    Pair p = new Pair(3);
    p.addItem(a);
    p.addItem(b);
    p.addItem(c);
    return p;
  }

  private static int indexOf(int[] kinds, int kind) {
    for (int i = 0; i < kinds.length; i++) if (kinds[i] == kind) return i;
    // -1 when the kind is absent; callers such as parseNamePiece and parseBooleanLiteral check for
    // it.
    return -1;
  }

  /**
   * Index of the next token's kind in ops, or -1 after noting ops as expected here.
   */
  private int operator(int[] ops) throws ParseException2 {
    // A miss records every kind in ops, so loops such as parseEquality's leave their operators
    // listed for the next error at this token.
    int which = indexOf(ops, kind());
    if (which < 0) expect(ops);
    return which;
  }

  /**
   * Whether the next token has the kind, or one of the kinds; if not, they are noted as
   * expected at this position for the error message.
   */
  private boolean starts(int kind) throws ParseException2 {
    // Uses the cached kind(), so repeated checks against the same token do not walk the chain.
    if (kind() == kind) return true;
    expect(kind);
    return false;
  }

  private boolean starts(int[] kinds) throws ParseException2 {
    return operator(kinds) >= 0;
  }

  private void expect(int kind) {
    // Expected kinds build up only while position is unchanged. The first expect after a consume
    // clears the set, so an error lists every alternative tried at the failing token and none from
    // earlier tokens.
    if (expectedAt != position) {
      for (int i = 0; i < expectedKinds.length; i++) expectedKinds[i] = false;
      expectedAt = position;
    }
    // Throws ArrayIndexOutOfBoundsException for a kind of 262 or more.
    expectedKinds[kind] = true;
  }

  private void expect(int[] kinds) {
    for (int i = 0; i < kinds.length; i++) expect(kinds[i]);
  }

  /**
   * The token index places after the last consumed one, fetched from the token manager when the
   * chain ends there. A lexical error becomes a ParseException2 with the same message.
   */
  public final Token2 getToken(int index) throws ParseException2 {
    // Index 1 is the token after the last consumed one, index 2 the one after that, and index 0 is
    // token itself. Fetched tokens stay linked on the previous chain, so later lookahead and
    // consume reuse them rather than reading again.
    Token2 t = token;
    for (int i = 0; i < index; i++) {
      if (t.previous == null) {
        try {
          t.previous = tokenSource.getNextToken();
        } catch (TokenMgrError2 e) {
          // Only the message of the lexical error is kept; no token or expected kinds are
          // attached.
          throw new ParseException2(e.getMessage());
        }
      }
      t = (Token2) t.previous;
    }
    return t;
  }

  private int kind() throws ParseException2 {
    // The cache is valid only until consume, which sets nextKind back to -1.
    return (nextKind == -1) ? (nextKind = getToken(1).kind) : nextKind;
  }

  private int kind(int index) throws ParseException2 {
    // Not cached, but getToken reuses tokens already linked, so a repeated two-token lookahead
    // reads no more input.
    return getToken(index).kind;
  }

  /**
   * Consumes the next token if it has the kind and returns it as a leaf; otherwise the token
   * stays unconsumed and the exception lists the kinds expected here.
   */
  private TokenRef consume(int kind) throws ParseException2 {
    Token2 next = getToken(1);
    // On a mismatch nothing advances: token, nextKind and position stay as they were, and the
    // error lists this kind together with any kinds noted earlier at this token.
    if (next.kind != kind) {
      expect(kind);
      throw buildException();
    }
    // Advancing just moves token one step along the chain; tokens fetched further ahead stay
    // linked.
    token = next;
    nextKind = -1;
    // Raising position makes the next expect call start a fresh expected set.
    position++;
    return TokenFactory.build(next);
  }

  public final ParseException2 buildException() throws ParseException2 {
    // Makes sure the offending token is linked after token before the exception is built from
    // token.
    getToken(1);
    Vector expected = new Vector();
    // Only kinds noted at the current position count; if none were noted here, the expected list
    // is empty.
    if (expectedAt == position) {
      for (int i = 0; i < expectedKinds.length; i++) {
        // Each expected kind becomes a one-element sequence, the form ParseException2 takes.
        if (expectedKinds[i]) expected.addElement(new int[] { i });
      }
    }
    int[][] sequences = new int[expected.size()][];
    // The array was sized to the vector, so copyInto fills it exactly.
    expected.copyInto(sequences);
    // tokenImages is not declared in this class; it comes from the implemented TokenConstants.
    return new ParseException2(token, sequences, tokenImages);
  }
}
