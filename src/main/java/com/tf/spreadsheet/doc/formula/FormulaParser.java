/*
 * Turns a formula read from a character stream into an expression tree by recursive descent, with
 * one method per grammar level from comparisons down to single operands. Each method peeks at the
 * next token kind through fetchNextKind, advances with consume, and builds nodes on the shared
 * TokenStack by opening a group and then collapsing it, either over a fixed count of stacked
 * results or on a condition. Function arguments go through a parallel chain of methods in which
 * kind 19 separates arguments instead of forming a union. Many syntax failures are recorded in
 * errorStart, errorEnd, hasError and hasUnclosedParenthesis rather than thrown, and the
 * constructor or setInput must prepare the stream and stacks before parse runs.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CSResourceStrings;
import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.Token;

import java.io.Reader;
import java.util.Vector;

/**
 * The formula parser class.
 */
public final class FormulaParser implements ParserConstants, ParserListener {

  /**
   * Node stack shared by every parse method: each method leaves its result on top, and enclosing
   * methods collapse the topmost entries into their own node. setInput empties it before a new
   * formula.
   */
  protected TokenStack nodeBuilder;

  /**
   * Visitor handed to accept on reference nodes that carry a sheet token and on array nodes once
   * they are complete.
   */
  private ResetVisitor parseContext;

  /**
   * Maps an operator token to the type of its operation node.
   */
  private static int toNodeKind(Token token) {
    // Unknown kinds fall to 0. Prefix operators reuse this table with 15 added, so kind 8 becomes
    // type 19 and kind 7 becomes type 18.
    switch (token.kind) {
      case 5:                 return 5;
      case 6:                 return 6;
      case 7:                 return 3;
      case 8:                 return 4;
      case 11:                return 11;
      case 12:                return 14;
      case 13:                return 9;
      case 14:                return 13;
      case 15:                return 10;
      case 16:                return 12;
      default:                return 0;
    }
  }

  /**
   * Parses the formula.
   *
   * @return the parsed formula.
   */
  public final ParsedFormula parse() throws ParseException {
    // Root of the result; its group is opened before any token is read, so it can gather what the
    // formula builds when the finally block collapses it.
    final ParsedFormula substree = new ParsedFormula(0);
    nodeBuilder.openGroup(substree);
    boolean scopeOpen = true;

    try {
      try {
        // The formula must begin with one of kinds 7, 8, 11, 50 or 51; that token is consumed and
        // no node records it, so the tree holds only what follows it.
        switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 7:
          consume(7);
          break;
        case 8:
          consume(8);
          break;
        case 11:
          consume(11);
          break;
        case 50:
          consume(50);
          break;
        case 51:
          consume(51);
          break;
        default:
          // Marking production 0 at the current index makes consume(-1) list the kinds allowed
          // here from firstSetLow[0] and firstSetHigh[0]; the call is expected not to match and to
          // throw with that list, and the bare throw below runs only if it returns.
          expectedAt[0] = tokenIndex;
          consume(-1);
          throw new ParseException();
        }

        // parseComparison leaves its tree on top of the node stack, where the root's collapse
        // picks it up.
        parseComparison();
      } catch (ParseException e) {
        // Only the first message is kept, and only when the token consume stored as currentToken,
        // the last one matched before the failure, has kind 11. Example: a begin column of 5 and
        // an image of length 3 give errorStart 5 and errorEnd 7, an inclusive span.
        if (errorMessage == null && e.currentToken.kind == 11) {
          hasError = false;
          errorStart = charStream.getBeginColumn();
          errorEnd = errorStart + e.currentToken.image.length() - 1;
          errorMessage = CSResourceStrings.getString("ID_MSG_NAME_IS_NOT_VALID");
        }

        throw e;
      }
    } catch (Throwable t) {
      // closeGroup ends the root's group and scopeOpen is cleared so the finally block does not
      // collapse it too; the throwable is rethrown under its own type, so callers see the original
      // ParseException, RuntimeException or Error.
      nodeBuilder.closeGroup();
      scopeOpen = false;
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      if (t instanceof ParseException) {
        throw (ParseException) t;
      }
      throw (Error) t;
    } finally {
      // scopeOpen is still true here only on success, so the root is collapsed exactly once.
      if (scopeOpen) {
        nodeBuilder.collapseIf(substree, true);
      }
    }

    return substree;
  }

  // Consumes next token given the type
  // If the type of extracted token matches the given type, return the Token
  // Else throw ParseException
  private final Token consume(int kind) throws ParseException {
    // Tokens form a linked list through next: a token already read by fetchNextKind is reused, and
    // only when none is linked is a new one taken from the token manager and linked in.
    Token prevToken = currentToken;
    Token next = prevToken.next;
    if (next == null) {
      next = tokenManager.getNextToken();
      prevToken.next = next;
    }
    currentToken = next;
    // The cached lookahead kind is cleared because currentToken has moved; the next peek reads the
    // following token's kind again.
    nextKind = -1;
    Token returnToken = currentToken;

    // tokenIndex counts matched tokens; expectedAt entries are compared with it to find which
    // productions were tried at the failing position.
    if (returnToken.kind == kind) {
      tokenIndex++;
      return returnToken;
    }

    // On a mismatch currentToken goes back to the last matched token, so the exception reports
    // that token; the unmatched token stays linked after it and is seen again by the next peek.
    currentToken = prevToken;
    // The requested kind joins the expected set; for consume(-1) the check below leaves it out.
    pendingKind = kind;

    // Init. Expect...
    expectedList.removeAllElements();
    // One flag per token kind from 0 to 52.
    boolean[] expectedTokenSequences = new boolean[53];
    for (int i = 0; i < 53; i++) {
      expectedTokenSequences[i] = false;
    }

    // Append pending Token to Expect...
    if (pendingKind >= 0) {
      expectedTokenSequences[pendingKind] = true;
      pendingKind = -1;
    }

    // Append expected Token to Expect...
    for (int j = 0; j < NUMBER_OF_PRODCTIONS; j++) {
      // Every production marked at the failing token index adds its first set: bit k of
      // firstSetLow stands for kind k and bit k of firstSetHigh for kind k + 32.
      if (expectedAt[j] == tokenIndex) {
        for (int kind2 = 0; kind2 < 32; kind2++) {
          if ((firstSetLow[j] & (1 << kind2)) != 0) {
            expectedTokenSequences[kind2] = true;
          }
          if ((firstSetHigh[j] & (1 << kind2)) != 0) {
            expectedTokenSequences[kind2 + 32] = true;
          }
        }
      }
    }

    // Convert Expect set into TokenSet
    for (int i = 0; i < 53; i++) {
      if (expectedTokenSequences[i]) {
        // Each expected kind is stored as a one-element sequence, so expected kinds 7 and 8 give
        // the sequences {7} and {8}.
        expectedTokens = new int[1];
        expectedTokens[0] = i;
        expectedList.addElement(expectedTokens);
      }
    }

    // Output expected tokens info to String array
    int[][] exTokenSeqs = new int[expectedList.size()][];
    for (int seqCount = 0; seqCount < expectedList.size(); seqCount++) {
      exTokenSeqs[seqCount] = (int[]) expectedList.elementAt(seqCount);
    }

    // The exception carries the last matched token, the expected sequences and the token image
    // table from ParserConstants.
    throw new ParseException(currentToken, exTokenSeqs, ParserConstants.tokenImage);
  }

  /**
   * Prepares this instance for a new formula by resetting the stream, the token chain, the node
   * stack and the expectedAt marks; parse can run once it returns.
   */
  public final void setInput(Reader stream) {
    charStream.reInit(stream, 1, 1, 4096);
    tokenManager.setCharStream(charStream);
    // A fresh empty token starts the chain, so the next peek reads from the new input instead of
    // following links left by the previous formula.
    currentToken = new Token();
    nextKind = -1;

    // The node stack is emptied field by field, including its group markers, so entries left by an
    // earlier parse do not end up in the next tree.
    TokenStack stack = nodeBuilder;
    stack.tokens.removeAllElements();
    stack.markers.removeAllElements();
    stack.size = 0;
    stack.markerBase = 0;
    tokenIndex = 0;
    // -1 marks each production as not yet tried; tokenIndex starts at 0 and only grows, so an
    // unmarked slot never adds kinds to an expected list.
    for (int index = 0; index < NUMBER_OF_PRODCTIONS; index++) {
      expectedAt[index] = -1;
    }
  }

  /**
   * Creates a FormulaParser instance for parsing the given formula.
   *
   * @param stream  the formula.
   */
  public FormulaParser(Reader stream) {
    // Sets up the same state as setInput, but creates a new stream and token manager instead of
    // reinitialising existing ones.
    nodeBuilder = new TokenStack();
    parseContext = new ResetVisitor();

    // One slot per production, sized by NUMBER_OF_PRODCTIONS, which also matches the length of
    // firstSetLow and firstSetHigh.
    expectedAt = new int[NUMBER_OF_PRODCTIONS];
    expectedList = new Vector();
    pendingKind = -1;

    charStream = new UnicodeCharStream(stream, 1, 1);
    tokenManager = new FormulaTokenManager(charStream);
    currentToken = new Token();
    nextKind = -1;
    tokenIndex = 0;
    for (int index = 0; index < NUMBER_OF_PRODCTIONS; index++) {
      expectedAt[index] = -1;
    }
  }

  /**
   * expression ::= concatenation (comparisonOperator concatenation)*
   */
  private void parseComparison() throws ParseException {
    // Left-associative: each comparison operator takes the tree built so far as its left operand,
    // so a, b, c joined by kinds 11 and then 13 give a type-9 node over a type-11 node over a and
    // b, with c as the second child.
    parseConcatenation();
    while (true) {
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
          {
            int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
            int specificKind;
            switch (kind2) {
              case 11:
                specificKind = 11;
                break;
              case 12:
                specificKind = 12;
                break;
              case 13:
                specificKind = 13;
                break;
              case 14:
                specificKind = 14;
                break;
              case 15:
                specificKind = 15;
                break;
              case 16:
                specificKind = 16;
                break;
              default:
                expectedAt[2] = tokenIndex;
                consume(-1);
                throw new ParseException();
            }
            Token operator = consume(specificKind);
            // lastStart marks the stream's buffer position once the operator is consumed, so a
            // failure in the right operand is reported from just after the operator.
            lastStart = charStream.bufferPosition;
            try {
              parseConcatenation();
              // The group opens only after both operands are on the stack, so the count of 2 given
              // to collapseCount, not this group, is what ties the node to the two results beneath
              // it.
              final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
              nodeBuilder.openGroup(_binaryNode);
              boolean scopeOpen = true;
              try {
                nodeBuilder.collapseCount(_binaryNode, 2);
                scopeOpen = false;
                // The type comes from toNodeKind; flagA and flagB keep the operator's returnCount
                // and spaceCount cast to byte, so a count of 200 is stored as -56.
                _binaryNode.type = (byte) toNodeKind(operator);
                _binaryNode.flagA = (byte) operator.returnCount;
                _binaryNode.flagB = (byte) operator.spaceCount;
              } finally {
                if (scopeOpen) {
                  nodeBuilder.collapseCount(_binaryNode, 2);
                }
              }
            } catch (ParseException x) {
              // No comparison node is built when the right operand fails: the error is recorded as
              // a one-character span with hasError set, the loop goes on peeking, and the left
              // operand stays on the stack as the result so far.
              hasError = true;
              errorStart = lastStart;
              errorEnd = errorStart + 1;
            }

            break;
          }
        default:
          // No comparison operator follows, so production 1 is marked at this index and a later
          // error here lists the kinds that could have continued the expression.
          expectedAt[1] = tokenIndex;
          return;
      }
    }
  }

  /**
   * concatenation ::= additive ("&" additive)*
   */
  private void parseConcatenation() throws ParseException {
    // Same loop shape as parseComparison with kind 17 as the only operator and the node type fixed
    // at 8; a failed right operand is also traced to the log before it is recorded.
    parseAdditive();
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 17) {
        expectedAt[3] = tokenIndex;
        return;
      }

      Token operator = consume(17);
      lastStart = charStream.bufferPosition;
      try {
        parseAdditive();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) 8;
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        TFLog.trace(TFLog.Category.CALC, "FormulaParser::concatenation" + x);
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * additive ::= multiplicative (("+" | "-") multiplicative)*
   */
  private void parseAdditive() throws ParseException {
    // Kinds 7 and 8 join operands left to right: a, b, c separated by kind 7 then kind 8 give a
    // type-4 node whose first child is a type-3 node over a and b. Operands come from
    // parseMultiplicative, so kinds 5 and 6 bind tighter.
    parseMultiplicative();
    while (true) {
      Token operator = null;
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 7:
        case 8:
        {
          break;
        }
        default:
          expectedAt[4] = tokenIndex;
          return;
      }
      int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
      switch (kind2) {
        case 7:
        {
          operator = consume(7);
          break;
        }
        case 8:
        {
          operator = consume(8);
          break;
        }
        default:
          expectedAt[5] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      lastStart = charStream.bufferPosition;
      try {
        parseMultiplicative();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) toNodeKind(operator);
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        TFLog.trace(TFLog.Category.CALC, "FormulaParser::product" + x);
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * multiplicative ::= exponential (("*" | "/") exponential)*
   */
  private void parseMultiplicative() throws ParseException {
    // Kinds 5 and 6 give node types 5 and 6; operands come from parseExponential, so kind 10 binds
    // tighter than these.
    parseExponential();
    while (true) {
      Token operator = null;
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 5:
        case 6:
        {
          break;
        }
        default:
          expectedAt[6] = tokenIndex;
          return;
      }
      int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
      switch (kind2) {
        case 5:
        {
          operator = consume(5);
          break;
        }
        case 6:
        {
          operator = consume(6);
          break;
        }
        default:
          expectedAt[7] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      lastStart = charStream.bufferPosition;
      try {
        parseExponential();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) toNodeKind(operator);
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        TFLog.trace(TFLog.Category.CALC, "FormulaParser::product" + x);
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * exponential ::= prefix ("^" prefix)*
   */
  private void parseExponential() throws ParseException {
    // Kind 10 also groups left to right: a, b, c joined by two kind-10 tokens give a type-7 node
    // whose first child is the type-7 node over a and b.
    parsePrefix();
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 10) {
        expectedAt[8] = tokenIndex;
        return;
      }

      Token operator = consume(10);
      lastStart = charStream.bufferPosition;
      try {
        parsePrefix();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) 7;
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        TFLog.trace(TFLog.Category.CALC, "FormulaParser::exponential" + x);
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * prefix ::= ("+" | "-")* union ("%")*
   */
  private void parsePrefix() throws ParseException {
    // Each leading kind 7 or 8 pushes its own prefix node before the operand is parsed;
    // _prefixCount records how many must be popped afterwards.
    int _prefixCount = 0;
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if ((kind != 7) && (kind != 8)) {
        expectedAt[10] = tokenIndex;
        break;
      }
      Token operator = null;
      int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
      switch (kind2) {
        case 7:
        {
          operator = consume(7);
          break;
        }
        case 8:
        {
          operator = consume(8);
          break;
        }
        default:
          expectedAt[11] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      // Opened and collapsed with nothing parsed in between, so the prefix node is pushed without
      // children; its child is attached by hand once the operand exists.
      final OperandTypeToken _prefixNode = new OperandTypeToken(3);
      nodeBuilder.openGroup(_prefixNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseIf(_prefixNode, true);
        scopeOpen = false;
        _prefixCount++;
        _prefixNode.type = (byte) (toNodeKind(operator) + 15);
        _prefixNode.flagA = (byte) operator.returnCount;
        _prefixNode.flagB = (byte) operator.spaceCount;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseIf(_prefixNode, true);
        }
      }
    }

    parseUnion();

    // Hang the operand below its prefix operators and push the outermost one back
    ExpressionNode _node = nodeBuilder.pop();
    // Pops run from the prefix nearest the operand outward: for kinds 8 then 7 before x, the
    // kind-7 node becomes x's parent, the kind-8 node becomes its parent, and the kind-8 node is
    // what gets pushed back. With no prefixes the loop is skipped and the operand itself is pushed
    // back.
    for (int _k = 0; _k < _prefixCount; _k++) {
      ExpressionNode nextNode = nodeBuilder.pop();
      nextNode.setChild(_node, 0);
      _node.setParent(nextNode);
      _node = nextNode;
    }
    // openGroup followed by collapseCount with 0 puts the node back on the stack without taking
    // any stacked entry as a child.
    nodeBuilder.openGroup(_node);
    nodeBuilder.collapseCount(_node, 0);

    // Each kind 9 wraps whatever is on top, so prefixes end up inside the postfix: kind 8, x, kind
    // 9 gives a type-20 node over a type-19 node over x.
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 9) {
        expectedAt[9] = tokenIndex;
        return;
      }
      Token operator = consume(9);
      final OperandTypeToken _postfixNode = new OperandTypeToken(3);
      nodeBuilder.openGroup(_postfixNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseCount(_postfixNode, 1);
        scopeOpen = false;
        _postfixNode.type = (byte) 20;
        _postfixNode.flagA = (byte) operator.returnCount;
        _postfixNode.flagB = (byte) operator.spaceCount;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseCount(_postfixNode, 1);
        }
      }
    }
  }

  /**
   * union ::= intersection ("," intersection)*
   */
  private void parseUnion() throws ParseException {
    // Kind 19 joins intersections into type-16 nodes; unlike the arithmetic levels, a failure in
    // the right-hand side is not caught here and goes to the caller.
    parseIntersection();
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 19) {
        expectedAt[12] = tokenIndex;
        return;
      }
      // This level is reached only from parseComparison, so kind 19 forms a union at the top level
      // and inside parentheses; within a function call's arguments parseArgUnion is used, so two
      // references joined by kind 19 inside parentheses form one argument, while the same two
      // references without parentheses form two arguments.
      Token operator = consume(19);

      parseIntersection();
      final ReferenceTypeToken _unionNode = new ReferenceTypeToken(2);
      nodeBuilder.openGroup(_unionNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseCount(_unionNode, 2);
        scopeOpen = false;
        _unionNode.type = (byte) 16;
        _unionNode.flagA = (byte) operator.returnCount;
        _unionNode.flagB = (byte) operator.spaceCount;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseCount(_unionNode, 2);
        }
      }
    }
  }

  /**
   * intersection ::= range (range)*
   */
  private void parseIntersection() throws ParseException {
    // Operands written next to each other with no operator form an intersection: the loop
    // continues while the next kind is one parseOperand can start with, and each pair gives a
    // type-15 node with no whitespace counts because no operator token exists.
    parseRange();
    while (true) {
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 20:
        case 22:
        case 24:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
          break;
        default:
          expectedAt[13] = tokenIndex;
          return;
      }
      parseRange();
      final ReferenceTypeToken _RangeNode = new ReferenceTypeToken(2);
      nodeBuilder.openGroup(_RangeNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseCount(_RangeNode, 2);
        scopeOpen = false;
        _RangeNode.type = (byte) 15;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseCount(_RangeNode, 2);
        }
      }
    }
  }

  /**
   * range ::= operand (":" operand)*
   */
  private void parseRange() throws ParseException {
    // Kind 18 joins two operands taken straight from parseOperand into a type-17 node, so it binds
    // tighter than every other binary operator here.
    parseOperand();
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 18) {
        expectedAt[14] = tokenIndex;
        return;
      }
      Token operator = consume(18);
      parseOperand();

      final ReferenceTypeToken _RangeNode = new ReferenceTypeToken(2);
      nodeBuilder.openGroup(_RangeNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseCount(_RangeNode, 2);
        scopeOpen = false;
        _RangeNode.type = (byte) 17;
        _RangeNode.flagA = (byte) operator.returnCount;
        _RangeNode.flagB = (byte) operator.spaceCount;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseCount(_RangeNode, 2);
        }
      }
    }
  }

  /**
   * operand ::= array | reference | string | boolean | "(" expression ")" | functionCall
   *
   * Parse errors are recorded in errorStart/errorEnd instead of being thrown.
   */
  private void parseOperand() {
    try {
      // The outer switch accepts the kinds that can begin an operand; the inner one routes 20 to
      // an array, 35 to a string, 43 and 44 to a boolean and the rest to parseReference, while 22
      // and 24 have their own cases below.
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 20:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
          switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 20:
              parseArgumentList();
              break;
            case 25:
            case 26:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 45:
            case 47:
              parseReference();
              break;
            case 35:
              parseString();
              break;
            case 43:
            case 44:
              parseBoolean();
              break;
            default:
              expectedAt[19] = tokenIndex;
              consume(-1);
              throw new ParseException();
          }
          break;

        case 22: {
          // Opened before the opening token is consumed, and collapsed over one stacked entry, the
          // inner expression's result.
          final RangeNode _parenNode = new RangeNode(4);
          nodeBuilder.openGroup(_parenNode);
          boolean scopeOpen = true;
          try {
            Token leftParen = consume(22);
            final int _leftParenSpaceCount = leftParen.spaceCount;
            final int _leftParenReturnCount = leftParen.returnCount;
            parseComparison();
            int rightBracketReturnCount = 0;
            int rightBracketSpaceCount = 0;
            try {
              Token rightBracket = consume(23);
              rightBracketSpaceCount = rightBracket.spaceCount;
              rightBracketReturnCount = rightBracket.returnCount;
            } catch (ParseException x) {
              // a missing ")" is recorded, not thrown
              hasError = true;
              hasUnclosedParenthesis = true;
              errorStart = lastStart;
              // The span runs from lastStart, which nested parsing may have moved past the opening
              // token, to one before the current buffer position.
              errorEnd = charStream.bufferPosition - 1;
            } finally {
              // Runs whether or not the closing kind 23 was found; when it was missing, the
              // closing counts stay 0 and the node is still built.
              _parenNode.type = 21;
              _parenNode.flagA = (byte) _leftParenReturnCount;
              _parenNode.flagB = (byte) _leftParenSpaceCount;
              _parenNode.closeParenBreaks = (byte) rightBracketReturnCount;
              _parenNode.closeParenSpaces = (byte) rightBracketSpaceCount;
            }
          } catch (Throwable t) {
            nodeBuilder.closeGroup();
            scopeOpen = false;
            if (t instanceof RuntimeException) {
              throw (RuntimeException) t;
            }
            if (t instanceof ParseException) {
              throw (ParseException) t;
            }
            throw (Error) t;
          } finally {
            if (scopeOpen) {
              nodeBuilder.collapseCount(_parenNode, 1);
            }
          }
          break;
        }

        case 24: {
          // Opened before the name token is consumed, so what the arguments push while it is open
          // is gathered by the collapse in the finally block; its text is the name token's image.
          final NamedReferenceNode _functionNode = new NamedReferenceNode(5);
          nodeBuilder.openGroup(_functionNode);
          boolean scopeOpen = true;
          try {
            Token functionName = consume(24);
            _functionNode.flagA = (byte) functionName.returnCount;
            _functionNode.flagB = (byte) functionName.spaceCount;
            // lastStart is set right after the name, so an unclosed call is reported from there
            // unless argument parsing stores a later position.
            lastStart = charStream.bufferPosition;
            _functionNode.text = functionName.image;

            int _argCount = 0;
            // whether an argument follows the last separator (or the opening of the call)
            boolean _argListEncountered = false;
            // An argument may begin with any operand kind or with kind 7 or 8 as a sign; any other
            // kind means the call has no first argument, as in an empty call or one that opens
            // with a separator.
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
              case 7:
              case 8:
              case 20:
              case 22:
              case 24:
              case 25:
              case 26:
              case 35:
              case 36:
              case 37:
              case 38:
              case 39:
              case 40:
              case 41:
              case 42:
              case 43:
              case 44:
              case 45:
              case 47:
                parseLiteral();
                _argListEncountered = true;
                break;
              default:
                expectedAt[16] = tokenIndex;
                break;
            }
            while (true) {
              int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
              if (kind != 19) {
                break;
              }
              final ArgumentNode _argumentNode = new ArgumentNode(6);
              nodeBuilder.openGroup(_argumentNode);
              boolean argumentOpen = true;
              try {
                Token argSeparator = consume(19);
                // The condition is true only when no argument came before this separator, so only
                // an empty slot, such as the first one in a call that opens with kind 19, gets its
                // collapse condition true and keeps the separator's returnCount and spaceCount.
                nodeBuilder.collapseIf(_argumentNode, !_argListEncountered);
                argumentOpen = false;
                _argCount++;
                if (!_argListEncountered) {
                  _argumentNode.flagA = (byte) argSeparator.returnCount;
                  _argumentNode.flagB = (byte) argSeparator.spaceCount;
                }
              } finally {
                if (argumentOpen) {
                  nodeBuilder.collapseIf(_argumentNode, !_argListEncountered);
                }
              }
              switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                case 7:
                case 8:
                case 20:
                case 22:
                case 24:
                case 25:
                case 26:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 47:
                  parseLiteral();
                  _argListEncountered = true;
                  break;
                default:
                  expectedAt[18] = tokenIndex;
                  // No argument follows this separator, so the next separator or the closing token
                  // sees an empty slot.
                  _argListEncountered = false;
                  break;
              }
            }
            expectedAt[17] = tokenIndex;
            try {
              // The call is closed by kind 23, the same kind a parenthesized expression closes
              // with.
              Token rightCurly = consume(23);
              final ArgumentNode _lastArgumentNode = new ArgumentNode(6);
              nodeBuilder.openGroup(_lastArgumentNode);
              boolean argumentOpen = true;
              try {
                // A trailing empty slot, a separator followed directly by the closing token, gets
                // one more placeholder; with no separators _argCount is 0, so an empty call gets
                // none. Example: a, then two separators each followed by nothing gives _argCount 2
                // and a true condition for both empty slots.
                nodeBuilder.collapseIf(_lastArgumentNode, (_argCount > 0) && (!_argListEncountered));
                argumentOpen = false;
                _functionNode.closeParenBreaks = (byte) rightCurly.returnCount;
                _functionNode.closeParenSpaces = (byte) rightCurly.spaceCount;
              } finally {
                if (argumentOpen) {
                  nodeBuilder.collapseIf(_lastArgumentNode, (_argCount > 0) && (!_argListEncountered));
                }
              }
            } catch (ParseException x) {
              // The first missing closing token only sets hasUnclosedParenthesis; hasError is set
              // once a closer is missing while that flag is already up, for example when an
              // unclosed call sits inside another one.
              if (hasUnclosedParenthesis) {
                hasError = true;
              } else {
                hasUnclosedParenthesis = true;
              }
              errorStart = lastStart;
              errorEnd = charStream.bufferPosition;
            }
          } catch (Throwable t) {
            nodeBuilder.closeGroup();
            scopeOpen = false;
            if (t instanceof RuntimeException) {
              throw (RuntimeException) t;
            }
            if (t instanceof ParseException) {
              throw (ParseException) t;
            }
            throw (Error) t;
          } finally {
            if (scopeOpen) {
              nodeBuilder.collapseIf(_functionNode, true);
            }
          }
          break;
        }

        default:
          expectedAt[15] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
    } catch (ParseException x) {
      // Every parse failure inside an operand ends here and is not rethrown: errorStart takes
      // lastStart and errorEnd adds the length of the token the exception reports. Example:
      // lastStart 4 and a reported image of length 2 give the span 4 to 6; an exception without a
      // token gives an empty span at 4.
      errorStart = lastStart;
      Token errorToken = x.currentToken;
      if (errorToken != null) {
        errorEnd = errorToken.image.length() + lastStart;
        return;
      }
      errorEnd = lastStart;
    }
  }

  /**
   * reference ::= sheet? (number | reference token | errorValue)
   */
  private void parseReference() throws ParseException {
    // The wrapper's group is opened before the optional sheet token so that, when a sheet is
    // present, the sheet node and the value after it are both collected by its collapse.
    final FunctionCallNode referenceNode = new FunctionCallNode(8);
    nodeBuilder.openGroup(referenceNode);
    boolean scopeOpen = true;
    Token sheet = null;
    try {
      // An optional kind-25 sheet token is pushed as a NameNode holding its text, ahead of the
      // operand.
      if (((nextKind == -1) ? fetchNextKind() : nextKind) != 25) {
        expectedAt[20] = tokenIndex;
        sheet = null;
      } else {
        sheet = consume(25);
        LabelPtg sheetNode = new NameNode(7);
        nodeBuilder.openGroup(sheetNode);
        boolean sheetOpen = true;
        try {
          nodeBuilder.collapseIf(sheetNode, true);
          sheetOpen = false;
          sheetNode.text = sheet.image;
        } finally {
          if (sheetOpen) {
            nodeBuilder.collapseIf(sheetNode, true);
          }
        }
      }

      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 26: {
          // Kind 26 becomes a StringNode whose text is the token image together with the token's
          // whitespace counts.
          StringNode numberNode = new StringNode(10);
          nodeBuilder.openGroup(numberNode);
          boolean numberOpen = true;
          try {
            Token number = consume(26);
            nodeBuilder.collapseIf(numberNode, true);
            numberOpen = false;
            numberNode.text = number.image;
            numberNode.flagA = (byte) number.returnCount;
            numberNode.flagB = (byte) number.spaceCount;
          } finally {
            if (numberOpen) {
              nodeBuilder.collapseIf(numberNode, true);
            }
          }
          break;
        }
        case 45:
        case 47: {
          // Kinds 45 and 47 share one ErrorNode type; its text is the token image.
          ErrorNode cellNode = new ErrorNode(9);
          nodeBuilder.openGroup(cellNode);
          boolean cellOpen = true;
          try {
            Token cell;
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
              case 45:
                cell = consume(45);
                break;
              case 47:
                cell = consume(47);
                break;
              default:
                expectedAt[22] = tokenIndex;
                consume(-1);
                throw new ParseException();
            }
            nodeBuilder.collapseIf(cellNode, true);
            cellOpen = false;
            cellNode.text = cell.image;
            cellNode.flagA = (byte) cell.returnCount;
            cellNode.flagB = (byte) cell.spaceCount;
          } finally {
            if (cellOpen) {
              nodeBuilder.collapseIf(cellNode, true);
            }
          }
          break;
        }
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
          // Kinds 36 to 42 go through parseErrorValue, which builds its own node without
          // whitespace counts.
          parseErrorValue();
          break;
        default:
          expectedAt[21] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }

      // The collapse condition is sheet != null: only with a kind-25 sheet token first does the
      // wrapper collapse, get passed to parseContext and take the sheet token's whitespace counts.
      nodeBuilder.collapseIf(referenceNode, sheet != null);
      scopeOpen = false;
      if (sheet != null) {
        referenceNode.accept(parseContext, null);
        referenceNode.flagA = (byte) sheet.returnCount;
        referenceNode.flagB = (byte) sheet.spaceCount;
      }
    } catch (Throwable t) {
      // If the wrapper was already collapsed, the failure came afterwards, so the finished node is
      // popped off the stack; otherwise its still-open group is closed.
      if (scopeOpen) {
        nodeBuilder.closeGroup();
        scopeOpen = false;
      } else {
        nodeBuilder.pop();
      }
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      if (t instanceof ParseException) {
        throw (ParseException) t;
      }
      throw (Error) t;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(referenceNode, sheet != null);
      }
    }
  }

  /**
   * errorValue ::= one of the tokens 36 to 42
   */
  private void parseErrorValue() throws ParseException {
    // The seven accepted kinds share one node type and are told apart only by the token image kept
    // as text; no whitespace counts are stored.
    LabelPtg errorNode = new FunctionNameToken(11);
    nodeBuilder.openGroup(errorNode);
    boolean scopeOpen = true;
    try {
      Token token;
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 36:
          token = consume(36);
          break;
        case 37:
          token = consume(37);
          break;
        case 38:
          token = consume(38);
          break;
        case 39:
          token = consume(39);
          break;
        case 40:
          token = consume(40);
          break;
        case 41:
          token = consume(41);
          break;
        case 42:
          token = consume(42);
          break;
        default:
          expectedAt[23] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      nodeBuilder.collapseIf(errorNode, true);
      scopeOpen = false;
      errorNode.text = token.image;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(errorNode, true);
      }
    }
  }

  /**
   * string ::= token 35
   */
  private void parseString() throws ParseException {
    // Kind 35 becomes a NameNode whose text is the token image as read, with the token's
    // returnCount and spaceCount.
    final NameNode stringNode = new NameNode(7);
    nodeBuilder.openGroup(stringNode);
    boolean scopeOpen = true;
    try {
      Token string = consume(35);
      nodeBuilder.collapseIf(stringNode, true);
      scopeOpen = false;
      stringNode.text = string.image;
      stringNode.flagA = (byte) string.returnCount;
      stringNode.flagB = (byte) string.spaceCount;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(stringNode, true);
      }
    }
  }

  /**
   * boolean ::= token 43 | token 44
   */
  private void parseBoolean() throws ParseException {
    final LiteralNode booleanNode = new LiteralNode(12);
    nodeBuilder.openGroup(booleanNode);
    boolean scopeOpen = true;
    try {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      // booleanKind starts at 43 and changes to 44 only when the peeked kind is 44; any other kind
      // fails through consume(-1).
      int booleanKind = 43;
      if (kind != 43) {
        booleanKind = 44;
        if (kind != 44) {
          expectedAt[24] = tokenIndex;
          consume(-1);
          throw new ParseException();
        }
      }
      Token booleanValue = consume(booleanKind);
      nodeBuilder.collapseIf(booleanNode, true);
      scopeOpen = false;
      booleanNode.text = booleanValue.image;
      booleanNode.flagA = (byte) booleanValue.returnCount;
      booleanNode.flagB = (byte) booleanValue.spaceCount;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(booleanNode, true);
      }
    }
  }

  /**
   * literal ::= argConcatenation (compare argConcatenation)*
   */
  private void parseLiteral() throws ParseException {
    // Argument-level counterpart of parseComparison with the same kinds 11 to 16 and node types,
    // built on parseArgConcatenation so that kind 19 inside an argument separates arguments
    // instead of forming a union.
    parseArgConcatenation();
    while (true) {
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
          {
            int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
            int specificKind;
            switch (kind2) {
              case 11:
                specificKind = 11;
                break;
              case 12:
                specificKind = 12;
                break;
              case 13:
                specificKind = 13;
                break;
              case 14:
                specificKind = 14;
                break;
              case 15:
                specificKind = 15;
                break;
              case 16:
                specificKind = 16;
                break;
              default:
                expectedAt[26] = tokenIndex;
                consume(-1);
                throw new ParseException();
            }
            Token operator = consume(specificKind);
            lastStart = charStream.bufferPosition;
            try {
              parseArgConcatenation();

              final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
              nodeBuilder.openGroup(_binaryNode);
              boolean scopeOpen = true;
              try {
                nodeBuilder.collapseCount(_binaryNode, 2);
                scopeOpen = false;
                _binaryNode.type = (byte) toNodeKind(operator);
                _binaryNode.flagA = (byte) operator.returnCount;
                _binaryNode.flagB = (byte) operator.spaceCount;
              } finally {
                if (scopeOpen) {
                  nodeBuilder.collapseCount(_binaryNode, 2);
                }
              }
            } catch (ParseException x) {
              hasError = true;
              errorStart = lastStart;
              errorEnd = errorStart + 1;
            }

            break;
          }
        default:
          expectedAt[25] = tokenIndex;
          return;
      }
    }
  }

  /**
   * argConcatenation ::= argAdditive ("&" argAdditive)*
   */
  private void parseArgConcatenation() throws ParseException {
    // Mirrors parseConcatenation for arguments with its own expectedAt slot; a failed right
    // operand is recorded but not traced to the log.
    parseArgAdditive();
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 17) {
        expectedAt[27] = tokenIndex;
        return;
      }

      Token operator = consume(17);
      lastStart = charStream.bufferPosition;
      try {
        parseArgAdditive();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) 8;
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * argAdditive ::= argMultiplicative (("+" | "-") argMultiplicative)*
   */
  private void parseArgAdditive() throws ParseException {
    parseArgMultiplicative();
    while (true) {
      Token operator = null;
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 7:
        case 8:
        {
          break;
        }
        default:
          expectedAt[28] = tokenIndex;
          return;
      }
      int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
      switch (kind2) {
        case 7:
        {
          operator = consume(7);
          break;
        }
        case 8:
        {
          operator = consume(8);
          break;
        }
        default:
          expectedAt[29] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      lastStart = charStream.bufferPosition;
      try {
        parseArgMultiplicative();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) toNodeKind(operator);
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        hasError = true;
        errorStart = lastStart;
        // Unlike the other levels, the span here runs from lastStart to one before the current
        // buffer position instead of covering one character.
        errorEnd = charStream.bufferPosition - 1;
      }
    }
  }

  /**
   * argMultiplicative ::= argExponential (("*" | "/") argExponential)*
   */
  private void parseArgMultiplicative() throws ParseException {
    // Mirrors parseMultiplicative with its own expectedAt slots, 30 and 31, so error lists come
    // from the argument productions' first sets.
    parseArgExponential();
    while (true) {
      Token operator = null;
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 5:
        case 6:
        {
          break;
        }
        default:
          expectedAt[30] = tokenIndex;
          return;
      }
      int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
      switch (kind2) {
        case 5:
        {
          operator = consume(5);
          break;
        }
        case 6:
        {
          operator = consume(6);
          break;
        }
        default:
          expectedAt[31] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      lastStart = charStream.bufferPosition;
      try {
        parseArgExponential();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) toNodeKind(operator);
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * argExponential ::= argPrefix ("^" argPrefix)*
   */
  private void parseArgExponential() throws ParseException {
    // Mirrors parseExponential, building type-7 nodes left to right from parseArgPrefix results.
    parseArgPrefix();
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 10) {
        expectedAt[32] = tokenIndex;
        return;
      }

      Token operator = consume(10);
      lastStart = charStream.bufferPosition;
      try {
        parseArgPrefix();
        final ReferenceTypeToken _binaryNode = new ReferenceTypeToken(2);
        nodeBuilder.openGroup(_binaryNode);
        boolean scopeOpen = true;
        try {
          nodeBuilder.collapseCount(_binaryNode, 2);
          scopeOpen = false;
          _binaryNode.type = (byte) 7;
          _binaryNode.flagA = (byte) operator.returnCount;
          _binaryNode.flagB = (byte) operator.spaceCount;
        } finally {
          if (scopeOpen) {
            nodeBuilder.collapseCount(_binaryNode, 2);
          }
        }
      } catch (ParseException x) {
        hasError = true;
        errorStart = lastStart;
        errorEnd = errorStart + 1;
      }
    }
  }

  /**
   * argPrefix ::= ("+" | "-")* argUnion ("%")*
   */
  private void parseArgPrefix() throws ParseException {
    // Same prefix handling as parsePrefix, except that the operand comes from parseArgUnion.
    int _prefixCount = 0;
    while (true) {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if ((kind != 7) && (kind != 8)) {
        expectedAt[34] = tokenIndex;
        break;
      }
      Token operator = null;
      int kind2 = (nextKind == -1) ? fetchNextKind() : nextKind;
      switch (kind2) {
        case 7:
        {
          operator = consume(7);
          break;
        }
        case 8:
        {
          operator = consume(8);
          break;
        }
        default:
          expectedAt[35] = tokenIndex;
          consume(-1);
          throw new ParseException();
      }
      final OperandTypeToken _prefixNode = new OperandTypeToken(3);
      nodeBuilder.openGroup(_prefixNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseIf(_prefixNode, true);
        scopeOpen = false;
        _prefixCount++;
        _prefixNode.type = (byte) (toNodeKind(operator) + 15);
        _prefixNode.flagA = (byte) operator.returnCount;
        _prefixNode.flagB = (byte) operator.spaceCount;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseIf(_prefixNode, true);
        }
      }
    }

    parseArgUnion();

    // Hang the operand below its prefix operators and push the outermost one back
    ExpressionNode _node = nodeBuilder.pop();
    // As in parsePrefix, popping walks from the prefix nearest the operand outward, and the
    // outermost prefix node is pushed back in the operand's place.
    for (int _k = 0; _k < _prefixCount; _k++) {
      ExpressionNode nextNode = nodeBuilder.pop();
      nextNode.setChild(_node, 0);
      _node.setParent(nextNode);
      _node = nextNode;
    }
    nodeBuilder.openGroup(_node);
    nodeBuilder.collapseCount(_node, 0);
    // lastStart moves past the operand, so a later failure in this argument is reported from here.
    lastStart = charStream.bufferPosition;

    while (true) {
      final int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      if (kind != 9) {
        expectedAt[33] = tokenIndex;
        return;
      }
      Token operator = consume(9);

      final OperandTypeToken _postfixNode = new OperandTypeToken(3);
      nodeBuilder.openGroup(_postfixNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseCount(_postfixNode, 1);
        scopeOpen = false;
        _postfixNode.type = (byte) 20;
        _postfixNode.flagA = (byte) operator.returnCount;
        _postfixNode.flagB = (byte) operator.spaceCount;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseCount(_postfixNode, 1);
        }
      }
    }
  }

  /**
   * argUnion ::= range (range)*
   *
   * Inside an argument list "," separates arguments, so only intersections are built here.
   */
  private void parseArgUnion() throws ParseException {
    parseRange();
    while (true) {
      // Continues while the next kind can start an operand, the same set parseIntersection uses,
      // joining each pair into a type-15 node.
      switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 20:
        case 22:
        case 24:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
          break;
        default:
          expectedAt[36] = tokenIndex;
          return;
      }
      parseRange();
      final ReferenceTypeToken _RangeNode = new ReferenceTypeToken(2);
      nodeBuilder.openGroup(_RangeNode);
      boolean scopeOpen = true;
      try {
        nodeBuilder.collapseCount(_RangeNode, 2);
        scopeOpen = false;
        _RangeNode.type = (byte) 15;
      } finally {
        if (scopeOpen) {
          nodeBuilder.collapseCount(_RangeNode, 2);
        }
      }
    }
  }

  /**
   * argumentList ::= "{" argumentCount (row separator argumentCount)* "}"
   */
  private void parseArgumentList() throws ParseException {
    // Kind 20 opens the list, kind 52 separates rows and kind 21 closes it. Each row becomes its
    // own ArrayFormulaNode child, and the outer node is passed to parseContext once it is closed.
    final ArrayFormulaNode argListNode = new ArrayFormulaNode(13);
    nodeBuilder.openGroup(argListNode);
    boolean scopeOpen = true;
    try {
      Token leftCurly = consume(20);
      int _leftCurlyReturnCount = leftCurly.returnCount;
      int _leftCurlySpaceCount = leftCurly.spaceCount;
      // _listArgCount is the first row's width; each later row is compared with it.
      int _listArgCount = parseArgumentCount();

      while (true) {
        int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
        if (kind != 52) {
          expectedAt[37] = tokenIndex;
          break;
        }
        consume(52);

        int tmpArgCount = parseArgumentCount();
        // A row of another width only writes a trace line and the array is still built: rows of 3
        // and then 2 values trace once and keep both rows.
        if (_listArgCount != tmpArgCount) {
          TFLog.trace(TFLog.Category.CALC, "error");
        }
      }
      // Kind 21 must close the list; if it is missing, consume throws and the catch below closes
      // the group and rethrows.
      consume(21);
      nodeBuilder.collapseIf(argListNode, true);
      scopeOpen = false;
      argListNode.accept(parseContext, null);
      argListNode.flagA = (byte) _leftCurlyReturnCount;
      argListNode.flagB = (byte) _leftCurlySpaceCount;
    } catch (Throwable t) {
      // As in parseReference, a failure after the collapse pops the finished node, while one
      // before it closes the open group.
      if (scopeOpen) {
        nodeBuilder.closeGroup();
        scopeOpen = false;
      } else {
        nodeBuilder.pop();
      }
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      if (t instanceof ParseException) {
        throw (ParseException) t;
      }
      throw (Error) t;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(argListNode, true);
      }
    }
  }

  /**
   * argumentCount ::= simpleArgument ("," simpleArgument)*
   *
   * @return the number of arguments in the row.
   */
  private int parseArgumentCount() throws ParseException {
    // Each row gets its own node whose group gathers the row's values; the count returned is the
    // number of values, so three values separated by two kind-19 tokens return 3.
    final ArrayFormulaNode argListNode = new ArrayFormulaNode(13);
    nodeBuilder.openGroup(argListNode);
    boolean scopeOpen = true;
    try {
      parseSimpleArgument();
      int _listArgCount = 1;

      while (true) {
        int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
        if (kind != 19) {
          expectedAt[38] = tokenIndex;
          break;
        }
        consume(19);

        parseSimpleArgument();
        _listArgCount++;
      }

      nodeBuilder.collapseIf(argListNode, true);
      scopeOpen = false;
      return _listArgCount;
    } catch (Throwable t) {
      nodeBuilder.closeGroup();
      scopeOpen = false;
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      if (t instanceof ParseException) {
        throw (ParseException) t;
      }
      throw (Error) t;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(argListNode, true);
      }
    }
  }

  /**
   * simpleArgument ::= ("+" | "-")? number | string | errorValue | boolean
   */
  private void parseSimpleArgument() throws ParseException {
    // Array elements are constants only: a signed or unsigned kind-26 number, a string, an error
    // value or a boolean; any other kind fails through consume(-1).
    switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
    case 7:
    case 8:
    case 26:
      break;
    case 35:
      parseString();
      return;
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
      parseErrorValue();
      return;
    case 43:
    case 44:
      parseBoolean();
      return;
    default:
      expectedAt[39] = tokenIndex;
      consume(-1);
      throw new ParseException();
    }

    // A sign and its number form one StringNode instead of a prefix node: kind 8 puts a minus sign
    // before the number's image, so kind 8 followed by an image of 5 gives the text -5, while kind
    // 7 is consumed and dropped.
    LabelPtg numberNode = new StringNode(10);
    nodeBuilder.openGroup(numberNode);
    boolean scopeOpen = true;
    try {
      int kind = (nextKind == -1) ? fetchNextKind() : nextKind;
      Token operator;
      if ((kind != 7) && (kind != 8)) {
        expectedAt[41] = tokenIndex;
        operator = null;
      } else {
        switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
          case 7:
            operator = consume(7);
            break;
          case 8:
            operator = consume(8);
            break;
          default:
            expectedAt[40] = tokenIndex;
            consume(-1);
            throw new ParseException();
        }
      }

      // A sign must be followed by kind 26; any other token makes consume throw.
      Token number = consume(26);
      nodeBuilder.collapseIf(numberNode, true);
      scopeOpen = false;
      String image = number.image;
      numberNode.text = (operator != null && operator.kind == 8) ? "-" + image : image;
    } finally {
      if (scopeOpen) {
        nodeBuilder.collapseIf(numberNode, true);
      }
    }
  }

  /**
   * Peeks without advancing: the token after currentToken is read from the token manager at most
   * once and linked, and its kind is cached in nextKind, which callers test against -1 before
   * peeking again.
   */
  private final int fetchNextKind() {
    Token prevToken = currentToken;
    Token next = prevToken.next;
    nextToken = next;
    if (next == null) {
      next = tokenManager.getNextToken();
      prevToken.next = next;
    }
    return nextKind = next.kind;
  }


  /**
   * Character source shared with the token manager; the parse methods read its bufferPosition for
   * error spans and parse reads its begin column.
   */
  UnicodeCharStream charStream;

  public FormulaTokenManager tokenManager;

  /**
   * Last matched token; the tokens linked after it through next serve as the lookahead buffer.
   */
  public Token currentToken;

  public Token nextToken;

  /**
   * Scratch array rebuilt for each kind added to an exception's expected list.
   */
  private int[] expectedTokens;

  /**
   * Per production, the token index at which it last looked at the next token, or -1; consume uses
   * these marks to build the expected list of an error.
   */
  private final int[] expectedAt;

  /**
   * Holds the one-element expected sequences while consume builds an exception.
   */
  private Vector expectedList;

  /**
   * Kind requested by the failing consume call, added to the expected list and then reset to -1.
   */
  private int pendingKind;

  /**
   * Cached kind of the token after currentToken, or -1 when fetchNextKind must read it again.
   */
  private int nextKind;

  /**
   * Number of tokens matched since the last reset, the position expectedAt entries are compared
   * with.
   */
  private int tokenIndex;

  /**
   * Length of expectedAt and of both first-set tables; the highest slot the methods mark is 41.
   */
  private static final int NUMBER_OF_PRODCTIONS = 42;

  /**
   * Per production, bit k set means kind k belongs to the kinds listed when an error occurs where
   * that production is marked; only kinds 0 to 31 fit here.
   */
  private static int[] firstSetLow = {2432, 129024, 129024, 131072, 384, 384,
      96, 96, 1024, 512, 384, 384, 524288, 122683392, 262144, 122683392,
      122683776, 524288, 122683776, 101711872, 33554432, 67108864, 0, 0, 0,
      129024, 129024, 131072, 384, 384, 96, 96, 1024, 512, 384, 384,
      122683392, 0, 524288, 67109248, 384, 384};
  /**
   * Same layout for higher kinds: bit k stands for kind k + 32, and consume's flag array covers
   * kinds up to 52.
   */
  private static int[] firstSetHigh = {786432, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 49144, 0, 49144, 49144, 0, 49144, 49144, 0, 42992, 40960, 2032,
      6144, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 49144, 1048576, 0, 8184, 0, 0};

  /**
   * Message for the first kind-11 failure; parse sets it only while it is still null.
   */
  String errorMessage;
  /**
   * Start of the last recorded error span; each recording overwrites the one before, so only the
   * latest failure's position is kept.
   */
  int errorStart;
  int errorEnd;
  /**
   * Set when a failure in an operator's right operand or a missing closing parenthesis is recorded
   * instead of thrown.
   */
  private boolean hasError;
  /**
   * Stream position saved after the latest operator, function name or argument operand; most
   * recorded error spans start from it, whichever method records them.
   */
  private int lastStart;
  // set once a closing parenthesis is missing
  private boolean hasUnclosedParenthesis;

}
