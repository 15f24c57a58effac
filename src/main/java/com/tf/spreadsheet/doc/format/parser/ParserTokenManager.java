/*
 * Turns a CharStream into a sequence of Token objects, one per call to getNextToken. Each call
 * marks a token start with beginToken and runs the matcher for the current lexState. It then
 * rewinds any characters read past the best match and either returns the token, chains it as a
 * special token and scans again, or adds it to a partial image and keeps reading from the same
 * start. DEFAULT, WithinDBNum and WithinString run state machines over jjstateSet, with duplicates
 * within a round kept out through jjrounds and roundCounter; the other three states take exactly
 * one character. Characters below 128 are tested with inline 64-bit masks, and higher ones through
 * the jjCanMove helpers and the jjbitVec tables. End of input at a token start yields a kind 0
 * token, and input that matches nothing raises TokenMgrError.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.parser.Token;

import java.io.PrintStream;

/**
 * Splits the characters of a CharStream into Token objects in one of six lexical states, listed
 * in lexStateNames. Each step runs the current state's matcher and keeps the longest match, with
 * ties going to the lowest kind number. The jjto* bit sets then sort each kind into returned
 * tokens, special tokens attached to the next returned token, or partial matches joined into one
 * image. All scanning state lives in instance fields, so one instance serves one input at a time.
 */
public final class ParserTokenManager implements TokenManager {
  /**
   * Each two-level table is four longs, 256 bits, one per value of a character's low byte: long i2
   * = lowByte >> 6 and bit lowByte & 63. A jjCanMove helper pairs one table with one fixed high
   * byte.
   */
  static final long[] jjbitVec0 = { 4294967296L, 0L, 0L, 0L };
  static final long[] jjbitVec1 = { 17592186044416L, 4096L, 0L, 0L };
  static final long[] jjbitVec2 = { 8589934592L, 2L, 0L, 0L };
  static final long[] jjbitVec3 = { 1125899906842624L, 262144L, 0L, 0L };
  static final long[] jjbitVec4 = { 137438953472L, 32L, 0L, 0L };
  static final long[] jjbitVec5 = { 70368744177664L, 16384L, 0L, 0L };
  static final long[] jjbitVec6 = { 549755813888L, 128L, 0L, 0L };
  static final long[] jjbitVec7 = { 134217728L, 0L, 0L, 0L };
  static final long[] jjbitVec8 = { 8L, 0L, 0L, 0L };
  static final long[] jjbitVec9 = { 65536L, 0L, 0L, 0L };
  static final long[] jjbitVec10 = { 2147483648L, 0L, 0L, 0L };
  static final long[] jjbitVec11 = { 32L, 0L, 0L, 0L };
  static final long[] jjbitVec12 = { 32768L, 0L, 0L, 0L };
  static final long[] jjbitVec13 = { 137438953472L, 0L, 0L, 0L };
  static final long[] jjbitVec14 = { 4096L, 0L, 0L, 0L };
  static final long[] jjbitVec15 = { 8192L, 0L, 0L, 0L };
  static final long[] jjbitVec16 = { 2048L, 0L, 0L, 0L };
  static final long[] jjbitVec17 = { 16384L, 0L, 0L, 0L };
  static final long[] jjbitVec18 = { 1L, 0L, 0L, 0L };
  static final long[] jjbitVec19 = { 35184372088832L, 8192L, 0L, 0L };
  static final long[] jjbitVec20 = { 68719476736L, 16L, 0L, 0L };
  static final long[] jjbitVec21 = { 144115188075855872L, 33554432L, 0L, 0L };
  static final long[] jjbitVec22 = { 1099511627776L, 256L, 0L, 0L };
  static final long[] jjbitVec23 = { 2251799813685248L, 524288L, 0L, 0L };
  static final long[] jjbitVec24 = { 17179869184L, 4L, 0L, 0L };
  static final long[] jjbitVec25 = { 0L, 0L, 0L, 64L };
  static final long[] jjbitVec26 = { 0L, 0L, 64L, 0L };
  static final long[] jjbitVec27 = { 0L, 128L, 0L, 0L };
  static final long[] jjbitVec28 = { 144115188075855872L, 0L, 0L, 0L };
  static final long[] jjbitVec29 = { 0L, 0L, 72057594037927936L, 0L };
  static final long[] jjbitVec30 = { 0L, 64L, 0L, 0L };
  static final long[] jjbitVec31 = { 0L, 144115188075855872L, 0L, 0L };
  static final long[] jjbitVec32 = { 0L, 256L, 0L, 0L };
  static final long[] jjbitVec33 = { 1024L, 0L, 0L, 0L };
  static final long[] jjbitVec34 = { 67108864L, 0L, 0L, 0L };
  /**
   * Unlike the other tables, jjbitVec35 is indexed by i1 and l1, which come from the high byte.
   * One bit therefore accepts or rejects a whole block of 256 characters at once; jjCanMove_59, 60
   * and 61 and the WithinString matcher use it this way.
   */
  static final long[] jjbitVec35 = { -2L, -1L, -1L, Long.MAX_VALUE };
  static final long[] jjbitVec36 = { 0L, 0L, -1L, -1L };
  static final long[] jjbitVec37 = { 5041743292665036794L, -34087217L, -1L, -1L };
  static final long[] jjbitVec38 = { 66977792L, 0L, 0L, 0L };
  static final long[] jjbitVec39 = { Long.MIN_VALUE, 0L, 0L, 0L };
  static final long[] jjbitVec40 = { 1152921504606846976L, 0L, 0L, 0L };
  static final long[] jjbitVec41 = { 4L, 0L, 0L, 0L };
  static final long[] jjbitVec42 = { 576460752303423488L, 0L, 0L, 0L };
  static final long[] jjbitVec43 = { 16L, 0L, 0L, 0L };
  static final long[] jjbitVec44 = { 576460743780532224L, 0L, 0L, 0L };
  static final long[] jjbitVec45 = { 2305843009213693952L, 0L, 0L, 0L };
  static final long[] jjbitVec46 = { 9007199254740992L, 2097152L, 0L, 0L };
  static final long[] jjbitVec47 = { -8193L, -1L, -1L, -1L };
  static final long[] jjbitVec48 = { -2305843009213693953L, -1L, -1L, -1L };
  static final long[] jjbitVec49 = { 34359738368L, 8L, 0L, 0L };
  static final long[] jjbitVec50 = { 8796093022208L, 2048L, 0L, 0L };
  static final long[] jjbitVec51 = { 4503599627370496L, 1048576L, 0L, 0L };
  static final long[] jjbitVec52 = { 36028797018963968L, 8388608L, 0L, 0L };
  static final long[] jjbitVec53 = { 2199023255552L, 512L, 0L, 0L };
  static final long[] jjbitVec54 = { 140737488355328L, 32768L, 0L, 0L };
  static final long[] jjbitVec55 = { 1073741824L, 0L, 0L, 0L };
  static final long[] jjbitVec56 = { 536870912L, 0L, 0L, 0L };
  static final long[] jjbitVec57 = { 10240L, 0L, 0L, 0L };
  static final long[] jjbitVec58 = { 67043328L, 0L, 0L, 0L };
  static final long[] jjbitVec59 = { 1879048192L, 0L, 0L, 0L };
  static final long[] jjbitVec60 = { 268435456L, 0L, 0L, 0L };
  static final long[] jjbitVec61 = { 281474976710656L, 65536L, 0L, 0L };
  static final long[] jjbitVec62 = { -5L, -1L, -1L, -1L };

  /**
   * Flat list of successor groups. Callers pass an inclusive start and end index into it:
   * jjCheckNAddStates(0, 2) queues states 129, 130 and 139, jjCheckNAddStates(16, 32) queues
   * seventeen states from 61 to 142, and jjAddStates(40, 41) queues WithinString states 3 and 4.
   */
  static final int[] jjnextStates = { 129, 130, 139, 130, 131, 133, 138, 137, 132, 133, 138, 137, 140, 133, 138, 137,
      61, 65, 70, 74, 76, 78, 80, 86, 91, 96, 102, 110, 114, 120, 127, 141, 142, 145, 146, 150, 63, 64, 135, 136, 3,
      4 };

  /**
   * Indexed by kind. A non-null entry is a fixed image used instead of text read back from the
   * input: kind 1 always gets a newline, and kind 0 is used at end of input. Every other kind
   * takes its image from inputStream.getImage().
   */
  public static final String[] jjstrLiteralImages = { "", "\n", null, null, null, null, null, null, null, null, null,
      null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
      null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
      null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
      null, null, null, null, null, null };

  /**
   * Positions match the lexState values handled by the switch in getNextToken, so lexState 5 runs
   * jjMoveNfa_5 and a lexState passed to TokenMgrError can be looked up here.
   */
  public static final String[] lexStateNames = { "DEFAULT", "WithinDBNum", "ForceSpace", "FillChar", "WithinChar",
      "WithinString" };

  /**
   * Indexed by kind, 74 entries for kinds 0 to 73; -1 keeps the current lexState. Kind 20 enters
   * state 1 and kind 21 returns to 0. Kinds 64, 66 and 68 enter states 2, 3 and 4, whose kinds 65,
   * 67 and 69 return to 0. Kind 70 enters state 5, and kind 73 leaves it for 0.
   */
  public static final int[] jjnewLexState = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, 1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, 0, 3, 0, 4, 0, 5, -1, -1, 0 };

  /**
   * Kind k is tested as bit k & 63 of word k >> 6. Kind 70, for example, is bit 6 of word 1, and
   * word 1 is 0, so no kind from 64 up is ever returned directly. This set is checked first, so a
   * kind here is returned even if it also appears in a later set.
   */
  static final long[] jjtoToken = { -9222245587200505857L, 0L };

  /**
   * Consulted only for kinds missing from jjtoToken. A kind here is consumed and scanning restarts
   * at a new token start, so nothing is returned for it.
   */
  static final long[] jjtoSkip = { 280925228365824L, 639L };

  /**
   * Tested only for kinds already in jjtoSkip. Such a kind still becomes a Token, linked into the
   * specialToken chain that the next returned token carries.
   */
  static final long[] jjtoSpecial = { 280925227317248L, 554L };

  static final long[] jjtoMore = { 0L, 384L };

  public PrintStream debugStream = System.out;

  /**
   * One round stamp per state, sized for the 152 DEFAULT states, which is the largest state count
   * of the three matchers. jjCheckNAdd compares it with roundCounter so that a state is queued at
   * most once per round.
   */
  private final int[] jjrounds = new int[152];

  /**
   * Two halves of 152 slots each. One half holds the states live for the current character while
   * the other collects the states for the next character, and the halves swap after every round.
   */
  private final int[] jjstateSet = new int[304];

  /**
   * The single buffer reused for every token; getNextToken points image at it and clears it at
   * each token start.
   */
  private final StringBuilder jjimage = new StringBuilder();

  /**
   * Zero-based offset, from the token start, of the last character of the best match so far. The
   * number of matched characters is matchedPos + 1.
   */
  int matchedPos;

  /**
   * 0x7fffffff means no kind has matched yet. Every matcher run starts from that value, and
   * getNextToken treats it as the error case.
   */
  int matchedKind;

  /**
   * Picks the matcher in getNextToken and changes only through jjnewLexState or ReInit.
   */
  int lexState = 0;

  /**
   * The state ReInit restores; nothing shown here assigns it anything but 0.
   */
  int defaultLexState = 0;

  private StringBuilder image = jjimage;

  /**
   * Write index into the half of jjstateSet that is being filled for the next round.
   */
  int newStateCount;

  /**
   * Current round number. It is raised before every character and compared against jjrounds.
   */
  int roundCounter;

  /**
   * Number of characters from partial matches that have not yet been copied into image.
   * SkipLexicalActions adds the final match to it when it reads the text back.
   */
  private int imageLength;

  /**
   * Character count of the latest match, matchedPos + 1, kept for the image bookkeeping.
   */
  private int matchedLength;

  protected CharStream inputStream;

  /**
   * Last character read from inputStream. beginToken or next sets it before each matcher round
   * reads it.
   */
  protected char curChar;

  /**
   * Only the stream is stored. lexState starts at 0, and jjrounds starts all zero with
   * roundCounter 0; the first round raises the counter to 1 before any comparison, so the zero
   * stamps never count as already queued.
   */
  public ParserTokenManager(CharStream stream) {
    this.inputStream = stream;
  }

  // NFA of the DEFAULT lexical state
  private int jjMoveNfa_0(int startState, int curPos) {
    // Runs all 152 DEFAULT states in parallel, starting with curChar already read. Returns the
    // number of characters read, counting the one after which no state survived, and leaves the
    // longest match in matchedKind and matchedPos. The first read past the buffer is taken as
    // end of input and ends the scan.
    int startsAt = 0;
    // The start state goes in slot 0 of the lower half, so new states are written from 152 upward
    // in the upper half.
    newStateCount = 152;
    int i = 1;
    jjstateSet[0] = startState;
    // Sentinel meaning no kind was found in this round. Each test lowers it only if its kind is
    // smaller, so the smallest kind seen in the round survives.
    int kind = 0x7fffffff;
    for (;;) {
      // Before the counter would overflow, all stamps are reset so an old stamp cannot equal a
      // future round number.
      if (++roundCounter == 0x7fffffff) {
        ReInitRounds();
      }
      // Three character ranges are tested differently. Below 64, the test is bit curChar of a
      // mask, so ':' (58) uses l = 1L << 58. From 64 to 127, the low six bits are used. Anything
      // higher goes through the jjCanMove helpers.
      if (curChar < 64) {
        long l = 1L << curChar;
        do {
          // Walks the live half backwards, from slot i - 1 down to startsAt, handling each queued
          // state once for the current character.
          switch (jjstateSet[--i]) {
          // State 0 is the start state. Each test either records a kind, which is a one-character
          // match, or queues the states that continue a longer pattern.
          case 0:
            // This if-else chain and the one below are independent, so one character can set a
            // kind in each; the `kind >` guards keep the lower of the two.
            if ((0xf801fbfaffffffffL & l) != 0L) {
              if (kind > 39) {
                kind = 39;
              }
            } else if ((0x3fe000000000000L & l) != 0L) {
              if (kind > 63) {
                kind = 63;
              }
            } else if (curChar == '"') {
              if (kind > 70) {
                kind = 70;
              }
            } else if (curChar == '*') {
              if (kind > 66) {
                kind = 66;
              }
            } else if (curChar == ':') {
              if (kind > 35) {
                kind = 35;
              }
            } else if (curChar == ' ') {
              if (kind > 15) {
                kind = 15;
              }
            }
            // The second chain compares single characters and runs whatever the first chain
            // decided.
            if (curChar == '.') {
              if (kind > 14) {
                kind = 14;
              }
            } else if (curChar == '+') {
              if (kind > 13) {
                kind = 13;
              }
            } else if (curChar == '-') {
              if (kind > 12) {
                kind = 12;
              }
            } else if (curChar == ',') {
              if (kind > 11) {
                kind = 11;
              }
            } else if (curChar == '/') {
              if (kind > 9) {
                kind = 9;
              }
            } else if (curChar == '%') {
              if (kind > 8) {
                kind = 8;
              }
            } else if (curChar == '0') {
              if (kind > 6) {
                kind = 6;
              }
            } else if (curChar == '#') {
              if (kind > 5) {
                kind = 5;
              }
            } else if (curChar == ';') {
              if (kind > 4) {
                kind = 4;
              }
            } else if (curChar == '?') {
              if (kind > 7) {
                kind = 7;
              }
            }
            break;
          // States 15 to 26 repeat single-character tests of state 0. They let a state reached in
          // a later round end a match on one of those characters, with the same kind numbers.
          case 15:
            if (curChar == ';' && kind > 4) {
              kind = 4;
            }
            break;
          case 16:
            if (curChar == '#' && kind > 5) {
              kind = 5;
            }
            break;
          case 17:
            if (curChar == '0' && kind > 6) {
              kind = 6;
            }
            break;
          case 18:
            if (curChar == '?' && kind > 7) {
              kind = 7;
            }
            break;
          case 19:
            if (curChar == '%' && kind > 8) {
              kind = 8;
            }
            break;
          case 20:
            if (curChar == '/' && kind > 9) {
              kind = 9;
            }
            break;
          case 22:
            if (curChar == ',' && kind > 11) {
              kind = 11;
            }
            break;
          case 23:
            if (curChar == '-' && kind > 12) {
              kind = 12;
            }
            break;
          case 24:
            if (curChar == '+' && kind > 13) {
              kind = 13;
            }
            break;
          case 25:
            if (curChar == '.' && kind > 14) {
              kind = 14;
            }
            break;
          case 26:
            if (curChar == ' ' && kind > 15) {
              kind = 15;
            }
            break;
          case 35:
            if ((0x6000000000000L & l) != 0L && kind > 31) {
              kind = 31;
            }
            break;
          // Appended directly, with no round stamp; state 41 is added only from here in this
          // branch, so it cannot be queued twice within the round.
          case 42:
            if (curChar == '/') {
              jjstateSet[newStateCount++] = 41;
            }
            break;
          case 53:
            if (curChar == ':' && kind > 35) {
              kind = 35;
            }
            break;
          case 54:
            if ((0xf801fbfaffffffffL & l) != 0L && kind > 39) {
              kind = 39;
            }
            break;
          case 55:
            if ((0x3fe000000000000L & l) != 0L && kind > 63) {
              kind = 63;
            }
            break;
          case 57:
            if (curChar == '*' && kind > 66) {
              kind = 66;
            }
            break;
          case 59:
            if (curChar == '"' && kind > 70) {
              kind = 70;
            }
            break;
          case 61:
            if (curChar == '$') {
              jjstateSet[newStateCount++] = 62;
            }
            break;
          // State 62 leads into the 63/64 pair. State 63 loops on itself through the same pair, so
          // a run of accepted characters can continue until state 64 closes it.
          case 62:
            if (curChar == '-') {
              jjCheckNAddTwoStates(63, 64);
            }
            break;
          case 63:
            if ((0x3ff000000000000L & l) != 0L) {
              jjCheckNAddTwoStates(63, 64);
            }
            break;
          case 70:
            if (curChar == '$') {
              jjstateSet[newStateCount++] = 71;
            }
            break;
          case 71:
            if ((~0x200000000000L & l) != 0L) {
              jjCheckNAddTwoStates(72, 73);
            }
            break;
          // State 72 accepts every character below 64 without a test, looping on itself and
          // offering state 73 as the way out.
          case 72:
            jjCheckNAddTwoStates(72, 73);
            break;
          // States 127 to 143 come from the group queued after '['. They combine comparison-like
          // characters and digit-like runs, using the jjnextStates groups 0–2, 3–7, 8–11 and
          // 12–15.
          case 127:
            if (curChar == '>') {
              jjCheckNAdd(128);
            }
            break;
          case 128:
            if (curChar == '=') {
              // Queues 129, 130 and 139 from jjnextStates entries 0 to 2, which is the common
              // continuation shared by states 128, 141 and 143.
              jjCheckNAddStates(0, 2);
            }
            break;
          case 129:
            if ((0x280000000000L & l) != 0L) {
              jjCheckNAddTwoStates(130, 139);
            }
            break;
          case 130:
            if ((0x3ff000000000000L & l) != 0L) {
              // Entries 3 to 7 queue 130, 131, 133, 138 and 137: more of the run, the separator
              // state, the '*' states and the closing states.
              jjCheckNAddStates(3, 7);
            }
            break;
          case 131:
            if (curChar == '.') {
              jjCheckNAddStates(8, 11);
            }
            break;
          case 132:
            if ((0x3ff000000000000L & l) != 0L) {
              jjCheckNAddStates(8, 11);
            }
            break;
          case 133:
            if (curChar == '*') {
              jjstateSet[newStateCount++] = 134;
            }
            break;
          case 134:
            if (curChar == '*') {
              jjCheckNAddTwoStates(135, 136);
            }
            break;
          case 135:
            if ((0x280000000000L & l) != 0L) {
              jjCheckNAdd(136);
            }
            break;
          case 136:
            if ((0x3ff000000000000L & l) != 0L) {
              jjCheckNAddTwoStates(136, 137);
            }
            break;
          // State 139 needs '.' and passes to 140, whose group 12 to 15 continues in the same way
          // as state 132.
          case 139:
            if (curChar == '.') {
              jjCheckNAdd(140);
            }
            break;
          case 140:
            if ((0x3ff000000000000L & l) != 0L) {
              jjCheckNAddStates(12, 15);
            }
            break;
          case 141:
            if ((0x7000000000000000L & l) != 0L) {
              jjCheckNAddStates(0, 2);
            }
            break;
          case 142:
            if (curChar == '<') {
              jjCheckNAddTwoStates(143, 128);
            }
            break;
          case 143:
            if (curChar == '>') {
              jjCheckNAddStates(0, 2);
            }
            break;
          case 147:
            if (curChar == '/') {
              jjstateSet[newStateCount++] = 148;
            }
            break;
          case 150:
            if (curChar == '/') {
              jjstateSet[newStateCount++] = 151;
            }
            break;
          default:
            break;
          }
        } while (i != startsAt);
      } else if (curChar < 128) {
        // For 64 to 127 only the low six bits pick the mask bit; for example 'a' is 97, and 97 &
        // 63 = 33, giving l = 1L << 33.
        long l = 1L << (curChar & 077);
        do {
          switch (jjstateSet[--i]) {
          case 0:
            if ((0xfdf7decf45f7decfL & l) != 0L) {
              if (kind > 39) {
                kind = 39;
              }
            } else if ((0x2000000020L & l) != 0L) {
              if (kind > 29) {
                kind = 29;
              }
              jjCheckNAdd(32);
            } else if ((0x8000000080000L & l) != 0L) {
              if (kind > 27) {
                kind = 27;
              }
              jjCheckNAdd(31);
            } else if ((0x10000000100L & l) != 0L) {
              if (kind > 26) {
                kind = 26;
              }
              jjCheckNAdd(30);
            } else if ((0x200000002000000L & l) != 0L) {
              if (kind > 25) {
                kind = 25;
              }
              jjCheckNAdd(29);
            } else if ((0x1000000010L & l) != 0L) {
              if (kind > 24) {
                kind = 24;
              }
              jjCheckNAdd(28);
            } else if ((0x200000002000L & l) != 0L) {
              if (kind > 23) {
                kind = 23;
              }
              jjCheckNAdd(27);
            } else if (curChar == '[') {
              // Opening bracket: queues seventeen alternatives at once, states 61 to 142 listed in
              // jjnextStates 16 to 32, and the later rounds decide which one survives.
              jjCheckNAddStates(16, 32);
            } else if (curChar == '\\') {
              if (kind > 68) {
                kind = 68;
              }
            } else if (curChar == '_') {
              if (kind > 64) {
                kind = 64;
              }
            }
            // Second independent chain for state 0. A character can both record a kind above and
            // start a longer pattern here.
            if ((0x200000002L & l) != 0L) {
              if (kind > 28) {
                kind = 28;
              }
              // Queues 145, 146 and 150 (jjnextStates 33 to 35) as well as recording kind 28 for
              // the single character.
              jjCheckNAddStates(33, 35);
            } else if ((0x400000004L & l) != 0L) {
              jjstateSet[newStateCount++] = 35;
            } else if ((0x8000000080L & l) != 0L) {
              if (kind > 30) {
                kind = 30;
              }
              jjCheckNAdd(33);
            } else if (curChar == 'E') {
              if (kind > 10) {
                kind = 10;
              }
            } else if (curChar == '@') {
              if (kind > 2) {
                kind = 2;
              }
            }
            // Tests the same mask as the kind 30 branch above. That character therefore records
            // kind 30, queues state 33 and also starts the chain at state 6.
            if ((0x8000000080L & l) != 0L) {
              jjstateSet[newStateCount++] = 6;
            }
            break;
          // States 6 down to 1 form a chain: each accepts one character and queues the next lower
          // state, and state 1 ends the match with kind 3.
          case 1:
            if ((0x100000001000L & l) != 0L && kind > 3) {
              kind = 3;
            }
            break;
          case 2:
            if ((0x200000002L & l) != 0L) {
              jjstateSet[newStateCount++] = 1;
            }
            break;
          case 3:
            if ((0x4000000040000L & l) != 0L) {
              jjstateSet[newStateCount++] = 2;
            }
            break;
          case 4:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 3;
            }
            break;
          case 5:
            if ((0x400000004000L & l) != 0L) {
              jjstateSet[newStateCount++] = 4;
            }
            break;
          case 6:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 5;
            }
            break;
          case 7:
            if ((0x8000000080L & l) != 0L) {
              jjstateSet[newStateCount++] = 6;
            }
            break;
          case 21:
            if (curChar == 'E' && kind > 10) {
              kind = 10;
            }
            break;
          // States 27 to 33 queue themselves again on the same test. A run of that character
          // therefore keeps matching, and each round records the kind again, so three accepted
          // characters end with matchedPos 2.
          case 27:
            if ((0x200000002000L & l) != 0L) {
              if (kind > 23) {
                kind = 23;
              }
              jjCheckNAdd(27);
            }
            break;
          case 28:
            if ((0x1000000010L & l) != 0L) {
              if (kind > 24) {
                kind = 24;
              }
              jjCheckNAdd(28);
            }
            break;
          case 29:
            if ((0x200000002000000L & l) != 0L) {
              if (kind > 25) {
                kind = 25;
              }
              jjCheckNAdd(29);
            }
            break;
          case 30:
            if ((0x10000000100L & l) != 0L) {
              if (kind > 26) {
                kind = 26;
              }
              jjCheckNAdd(30);
            }
            break;
          case 31:
            if ((0x8000000080000L & l) != 0L) {
              if (kind > 27) {
                kind = 27;
              }
              jjCheckNAdd(31);
            }
            break;
          case 32:
            if ((0x2000000020L & l) != 0L) {
              if (kind > 29) {
                kind = 29;
              }
              jjCheckNAdd(32);
            }
            break;
          case 33:
            if ((0x8000000080L & l) != 0L) {
              if (kind > 30) {
                kind = 30;
              }
              jjCheckNAdd(33);
            }
            break;
          case 34:
            if ((0x400000004L & l) != 0L) {
              jjstateSet[newStateCount++] = 35;
            }
            break;
          case 54:
            if ((0xfdf7decf45f7decfL & l) != 0L && kind > 39) {
              kind = 39;
            }
            break;
          case 56:
            if (curChar == '_' && kind > 64) {
              kind = 64;
            }
            break;
          case 58:
            if (curChar == '\\' && kind > 68) {
              kind = 68;
            }
            break;
          case 60:
            if (curChar == '[') {
              jjCheckNAddStates(16, 32);
            }
            break;
          // jjnextStates 36 and 37 are states 63 and 64, so state 63 stays live across the run
          // while 64 waits for the closing ']' of kind 16.
          case 63:
            if ((0x7fffffeL & l) != 0L) {
              jjAddStates(36, 37);
            }
            break;
          case 64:
            if (curChar == ']' && kind > 16) {
              kind = 16;
            }
            break;
          case 65:
            if ((0x1000000010L & l) != 0L) {
              jjstateSet[newStateCount++] = 66;
            }
            break;
          case 66:
            if ((0x400000004L & l) != 0L) {
              jjstateSet[newStateCount++] = 67;
            }
            break;
          case 67:
            if ((0x400000004000L & l) != 0L) {
              jjstateSet[newStateCount++] = 68;
            }
            break;
          case 68:
            if ((0x20000000200000L & l) != 0L) {
              jjstateSet[newStateCount++] = 69;
            }
            break;
          case 69:
            if ((0x200000002000L & l) != 0L && kind > 20) {
              kind = 20;
            }
            break;
          case 71:
            jjCheckNAddTwoStates(72, 73);
            break;
          // Any character in this range except one mask bit keeps the 72/73 loop going, and ']' in
          // state 73 ends it with kind 22.
          case 72:
            if ((~0x20000000L & l) != 0L) {
              jjCheckNAddTwoStates(72, 73);
            }
            break;
          case 73:
            if (curChar == ']' && kind > 22) {
              kind = 22;
            }
            break;
          // States 74, 76 and 78 each loop on one character class until ']' ends the match, with
          // kinds 36, 37 and 38 respectively.
          case 74:
            if ((0x10000000100L & l) != 0L) {
              jjCheckNAddTwoStates(74, 75);
            }
            break;
          case 75:
            if (curChar == ']' && kind > 36) {
              kind = 36;
            }
            break;
          case 76:
            if ((0x200000002000L & l) != 0L) {
              jjCheckNAddTwoStates(76, 77);
            }
            break;
          case 77:
            if (curChar == ']' && kind > 37) {
              kind = 37;
            }
            break;
          case 78:
            if ((0x8000000080000L & l) != 0L) {
              jjCheckNAddTwoStates(78, 79);
            }
            break;
          case 79:
            if (curChar == ']' && kind > 38) {
              kind = 38;
            }
            break;
          // The states from 80 to 126 are fixed chains, one character per state and queued
          // directly, each ending on ']' with its own kind from 40 to 47.
          case 80:
            if ((0x400000004L & l) != 0L) {
              jjstateSet[newStateCount++] = 81;
            }
            break;
          case 81:
            if ((0x100000001000L & l) != 0L) {
              jjstateSet[newStateCount++] = 82;
            }
            break;
          case 82:
            if ((0x200000002L & l) != 0L) {
              jjstateSet[newStateCount++] = 83;
            }
            break;
          case 83:
            if ((0x800000008L & l) != 0L) {
              jjstateSet[newStateCount++] = 84;
            }
            break;
          case 84:
            if ((0x80000000800L & l) != 0L) {
              jjstateSet[newStateCount++] = 85;
            }
            break;
          case 85:
            if (curChar == ']' && kind > 40) {
              kind = 40;
            }
            break;
          case 86:
            if ((0x400000004L & l) != 0L) {
              jjstateSet[newStateCount++] = 87;
            }
            break;
          case 87:
            if ((0x100000001000L & l) != 0L) {
              jjstateSet[newStateCount++] = 88;
            }
            break;
          case 88:
            if ((0x20000000200000L & l) != 0L) {
              jjstateSet[newStateCount++] = 89;
            }
            break;
          case 89:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 90;
            }
            break;
          case 90:
            if (curChar == ']' && kind > 41) {
              kind = 41;
            }
            break;
          case 91:
            if ((0x800000008L & l) != 0L) {
              jjstateSet[newStateCount++] = 92;
            }
            break;
          case 92:
            if ((0x200000002000000L & l) != 0L) {
              jjstateSet[newStateCount++] = 93;
            }
            break;
          case 93:
            if ((0x200000002L & l) != 0L) {
              jjstateSet[newStateCount++] = 94;
            }
            break;
          case 94:
            if ((0x400000004000L & l) != 0L) {
              jjstateSet[newStateCount++] = 95;
            }
            break;
          case 95:
            if (curChar == ']' && kind > 42) {
              kind = 42;
            }
            break;
          case 96:
            if ((0x8000000080L & l) != 0L) {
              jjstateSet[newStateCount++] = 97;
            }
            break;
          case 97:
            if ((0x4000000040000L & l) != 0L) {
              jjstateSet[newStateCount++] = 98;
            }
            break;
          case 98:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 99;
            }
            break;
          case 99:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 100;
            }
            break;
          case 100:
            if ((0x400000004000L & l) != 0L) {
              jjstateSet[newStateCount++] = 101;
            }
            break;
          case 101:
            if (curChar == ']' && kind > 43) {
              kind = 43;
            }
            break;
          case 102:
            if ((0x200000002000L & l) != 0L) {
              jjstateSet[newStateCount++] = 103;
            }
            break;
          case 103:
            if ((0x200000002L & l) != 0L) {
              jjstateSet[newStateCount++] = 104;
            }
            break;
          case 104:
            if ((0x8000000080L & l) != 0L) {
              jjstateSet[newStateCount++] = 105;
            }
            break;
          case 105:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 106;
            }
            break;
          case 106:
            if ((0x400000004000L & l) != 0L) {
              jjstateSet[newStateCount++] = 107;
            }
            break;
          case 107:
            if ((0x10000000100000L & l) != 0L) {
              jjstateSet[newStateCount++] = 108;
            }
            break;
          case 108:
            if ((0x200000002L & l) != 0L) {
              jjstateSet[newStateCount++] = 109;
            }
            break;
          case 109:
            if (curChar == ']' && kind > 44) {
              kind = 44;
            }
            break;
          case 110:
            if ((0x4000000040000L & l) != 0L) {
              jjstateSet[newStateCount++] = 111;
            }
            break;
          case 111:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 112;
            }
            break;
          case 112:
            if ((0x1000000010L & l) != 0L) {
              jjstateSet[newStateCount++] = 113;
            }
            break;
          case 113:
            if (curChar == ']' && kind > 45) {
              kind = 45;
            }
            break;
          case 114:
            if ((0x80000000800000L & l) != 0L) {
              jjstateSet[newStateCount++] = 115;
            }
            break;
          case 115:
            if ((0x10000000100L & l) != 0L) {
              jjstateSet[newStateCount++] = 116;
            }
            break;
          case 116:
            if ((0x20000000200L & l) != 0L) {
              jjstateSet[newStateCount++] = 117;
            }
            break;
          case 117:
            if ((0x10000000100000L & l) != 0L) {
              jjstateSet[newStateCount++] = 118;
            }
            break;
          case 118:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 119;
            }
            break;
          case 119:
            if (curChar == ']' && kind > 46) {
              kind = 46;
            }
            break;
          case 120:
            if ((0x200000002000000L & l) != 0L) {
              jjstateSet[newStateCount++] = 121;
            }
            break;
          case 121:
            if ((0x2000000020L & l) != 0L) {
              jjstateSet[newStateCount++] = 122;
            }
            break;
          case 122:
            if ((0x100000001000L & l) != 0L) {
              jjstateSet[newStateCount++] = 123;
            }
            break;
          case 123:
            if ((0x100000001000L & l) != 0L) {
              jjstateSet[newStateCount++] = 124;
            }
            break;
          case 124:
            if ((0x800000008000L & l) != 0L) {
              jjstateSet[newStateCount++] = 125;
            }
            break;
          case 125:
            if ((0x80000000800000L & l) != 0L) {
              jjstateSet[newStateCount++] = 126;
            }
            break;
          case 126:
            if (curChar == ']' && kind > 47) {
              kind = 47;
            }
            break;
          case 137:
            if (curChar == ']' && kind > 50) {
              kind = 50;
            }
            break;
          // jjnextStates 38 and 39 queue states 135 and 136 without round stamps.
          case 138:
            if ((0x2000000020L & l) != 0L) {
              jjAddStates(38, 39);
            }
            break;
          case 144:
            if ((0x200000002L & l) != 0L) {
              if (kind > 28) {
                kind = 28;
              }
              jjCheckNAddStates(33, 35);
            }
            break;
          case 145:
            if ((0x200000002L & l) != 0L) {
              if (kind > 28) {
                kind = 28;
              }
              jjCheckNAdd(145);
            }
            break;
          case 146:
            if ((0x200000002000L & l) != 0L) {
              jjstateSet[newStateCount++] = 147;
            }
            break;
          case 148:
            if ((0x1000000010000L & l) != 0L) {
              jjstateSet[newStateCount++] = 149;
            }
            break;
          case 149:
            if ((0x200000002000L & l) != 0L && kind > 32) {
              kind = 32;
            }
            break;
          case 151:
            if ((0x1000000010000L & l) != 0L && kind > 33) {
              kind = 33;
            }
            break;
          default:
            break;
          }
        } while (i != startsAt);
      } else {
        // For characters from 128 up: hiByte is the upper byte, i1 and l1 locate its bit in
        // jjbitVec35, and i2 and l2 locate the low byte in a 256-bit table. For example, U+4E0A
        // gives hiByte 78, i1 1, l1 1L << 14, i2 0 and l2 1L << 10.
        int hiByte = (int) (curChar >> 8);
        int i1 = hiByte >> 6;
        long l1 = 1L << (hiByte & 077);
        int i2 = (curChar & 0xff) >> 6;
        long l2 = 1L << (curChar & 077);
        do {
          switch (jjstateSet[--i]) {
          // No else branches here, so every test runs; a single character can queue several states
          // and propose several kinds, of which the lowest is kept.
          case 0:
            if (jjCanMove_0(hiByte, i2, l2) && kind > 2) {
              kind = 2;
            }
            // jjCanMove_6 is checked twice in this case: here it starts the chain at state 13, and
            // further down it records kind 30 and queues state 33.
            if (jjCanMove_6(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 13;
            }
            if (jjCanMove_7(hiByte, i2, l2) && kind > 4) {
              kind = 4;
            }
            if (jjCanMove_8(hiByte, i2, l2) && kind > 5) {
              kind = 5;
            }
            if (jjCanMove_9(hiByte, i2, l2) && kind > 6) {
              kind = 6;
            }
            if (jjCanMove_10(hiByte, i2, l2) && kind > 7) {
              kind = 7;
            }
            if (jjCanMove_11(hiByte, i2, l2) && kind > 8) {
              kind = 8;
            }
            if (jjCanMove_12(hiByte, i2, l2) && kind > 9) {
              kind = 9;
            }
            if (jjCanMove_13(hiByte, i2, l2) && kind > 10) {
              kind = 10;
            }
            if (jjCanMove_14(hiByte, i2, l2) && kind > 11) {
              kind = 11;
            }
            if (jjCanMove_15(hiByte, i2, l2) && kind > 12) {
              kind = 12;
            }
            if (jjCanMove_16(hiByte, i2, l2) && kind > 13) {
              kind = 13;
            }
            if (jjCanMove_17(hiByte, i2, l2) && kind > 14) {
              kind = 14;
            }
            if (jjCanMove_18(hiByte, i2, l2) && kind > 15) {
              kind = 15;
            }
            if (jjCanMove_19(hiByte, i2, l2)) {
              if (kind > 23) {
                kind = 23;
              }
              jjCheckNAdd(27);
            }
            if (jjCanMove_20(hiByte, i2, l2)) {
              if (kind > 24) {
                kind = 24;
              }
              jjCheckNAdd(28);
            }
            if (jjCanMove_21(hiByte, i2, l2)) {
              if (kind > 25) {
                kind = 25;
              }
              jjCheckNAdd(29);
            }
            if (jjCanMove_22(hiByte, i2, l2)) {
              if (kind > 26) {
                kind = 26;
              }
              jjCheckNAdd(30);
            }
            if (jjCanMove_23(hiByte, i2, l2)) {
              if (kind > 27) {
                kind = 27;
              }
              jjCheckNAdd(31);
            }
            if (jjCanMove_4(hiByte, i2, l2)) {
              if (kind > 29) {
                kind = 29;
              }
              jjCheckNAdd(32);
            }
            if (jjCanMove_6(hiByte, i2, l2)) {
              if (kind > 30) {
                kind = 30;
              }
              jjCheckNAdd(33);
            }
            if (jjCanMove_24(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 35;
            }
            if (jjCanMove_30(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 47;
            }
            if (jjCanMove_34(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 51;
            }
            if (jjCanMove_35(hiByte, i2, l2) && kind > 35) {
              kind = 35;
            }
            // The only test in state 0 that passes the high-byte index too, because jjCanMove_59
            // can accept whole 256-character blocks.
            if (jjCanMove_59(hiByte, i1, i2, l1, l2) && kind > 39) {
              kind = 39;
            }
            if (jjCanMove_36(hiByte, i2, l2) && kind > 63) {
              kind = 63;
            }
            // The same helper guards kinds 64 and 66, and kind 64 is set first; the 66 guard then
            // fails for that character, so state 0 yields 64.
            if (jjCanMove_37(hiByte, i2, l2) && kind > 64) {
              kind = 64;
            }
            if (jjCanMove_37(hiByte, i2, l2) && kind > 66) {
              kind = 66;
            }
            if (jjCanMove_38(hiByte, i2, l2) && kind > 68) {
              kind = 68;
            }
            if (jjCanMove_39(hiByte, i2, l2) && kind > 70) {
              kind = 70;
            }
            if (jjCanMove_40(hiByte, i2, l2)) {
              jjCheckNAddStates(16, 32);
            }
            if (jjCanMove_2(hiByte, i2, l2)) {
              if (kind > 28) {
                kind = 28;
              }
              jjCheckNAddStates(33, 35);
            }
            break;
          // States 13 down to 8 mirror the ASCII chain 6 to 1 for characters from 128 up, ending
          // in the same kind 3.
          case 8:
            if (jjCanMove_1(hiByte, i2, l2) && kind > 3) {
              kind = 3;
            }
            break;
          case 9:
            if (jjCanMove_2(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 8;
            }
            break;
          case 10:
            if (jjCanMove_3(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 9;
            }
            break;
          case 11:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 10;
            }
            break;
          case 12:
            if (jjCanMove_5(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 11;
            }
            break;
          case 13:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 12;
            }
            break;
          case 14:
            if (jjCanMove_6(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 13;
            }
            break;
          case 15:
            if (jjCanMove_7(hiByte, i2, l2) && kind > 4) {
              kind = 4;
            }
            break;
          case 16:
            if (jjCanMove_8(hiByte, i2, l2) && kind > 5) {
              kind = 5;
            }
            break;
          case 17:
            if (jjCanMove_9(hiByte, i2, l2) && kind > 6) {
              kind = 6;
            }
            break;
          case 18:
            if (jjCanMove_10(hiByte, i2, l2) && kind > 7) {
              kind = 7;
            }
            break;
          case 19:
            if (jjCanMove_11(hiByte, i2, l2) && kind > 8) {
              kind = 8;
            }
            break;
          case 20:
            if (jjCanMove_12(hiByte, i2, l2) && kind > 9) {
              kind = 9;
            }
            break;
          case 21:
            if (jjCanMove_13(hiByte, i2, l2) && kind > 10) {
              kind = 10;
            }
            break;
          case 22:
            if (jjCanMove_14(hiByte, i2, l2) && kind > 11) {
              kind = 11;
            }
            break;
          case 23:
            if (jjCanMove_15(hiByte, i2, l2) && kind > 12) {
              kind = 12;
            }
            break;
          case 24:
            if (jjCanMove_16(hiByte, i2, l2) && kind > 13) {
              kind = 13;
            }
            break;
          case 25:
            if (jjCanMove_17(hiByte, i2, l2) && kind > 14) {
              kind = 14;
            }
            break;
          case 26:
            if (jjCanMove_18(hiByte, i2, l2) && kind > 15) {
              kind = 15;
            }
            break;
          case 27:
            if (jjCanMove_19(hiByte, i2, l2)) {
              if (kind > 23) {
                kind = 23;
              }
              jjCheckNAdd(27);
            }
            break;
          case 28:
            if (jjCanMove_20(hiByte, i2, l2)) {
              if (kind > 24) {
                kind = 24;
              }
              jjCheckNAdd(28);
            }
            break;
          case 29:
            if (jjCanMove_21(hiByte, i2, l2)) {
              if (kind > 25) {
                kind = 25;
              }
              jjCheckNAdd(29);
            }
            break;
          case 30:
            if (jjCanMove_22(hiByte, i2, l2)) {
              if (kind > 26) {
                kind = 26;
              }
              jjCheckNAdd(30);
            }
            break;
          case 31:
            if (jjCanMove_23(hiByte, i2, l2)) {
              if (kind > 27) {
                kind = 27;
              }
              jjCheckNAdd(31);
            }
            break;
          case 32:
            if (jjCanMove_4(hiByte, i2, l2)) {
              if (kind > 29) {
                kind = 29;
              }
              jjCheckNAdd(32);
            }
            break;
          case 33:
            if (jjCanMove_6(hiByte, i2, l2)) {
              if (kind > 30) {
                kind = 30;
              }
              jjCheckNAdd(33);
            }
            break;
          case 34:
            if (jjCanMove_24(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 35;
            }
            break;
          // Kind 34 has two routes. One is 51 → 50 → 49. The other is 47 → 46 → … → 43 → 42, where
          // state 42 needs '/' from the below-64 branch, then 41 → 40 → … → 36.
          case 36:
            if (jjCanMove_25(hiByte, i2, l2) && kind > 34) {
              kind = 34;
            }
            break;
          case 37:
            if (jjCanMove_26(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 36;
            }
            break;
          case 38:
            if (jjCanMove_27(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 37;
            }
            break;
          case 39:
            if (jjCanMove_28(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 38;
            }
            break;
          case 40:
            if (jjCanMove_29(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 39;
            }
            break;
          case 41:
            if (jjCanMove_30(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 40;
            }
            break;
          case 43:
            if (jjCanMove_25(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 42;
            }
            break;
          case 44:
            if (jjCanMove_26(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 43;
            }
            break;
          case 45:
            if (jjCanMove_27(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 44;
            }
            break;
          case 46:
            if (jjCanMove_31(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 45;
            }
            break;
          case 47:
            if (jjCanMove_29(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 46;
            }
            break;
          case 48:
            if (jjCanMove_30(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 47;
            }
            break;
          case 49:
            if (jjCanMove_32(hiByte, i2, l2) && kind > 34) {
              kind = 34;
            }
            break;
          case 50:
            if (jjCanMove_33(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 49;
            }
            break;
          case 51:
            if (jjCanMove_12(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 50;
            }
            break;
          case 52:
            if (jjCanMove_34(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 51;
            }
            break;
          case 53:
            if (jjCanMove_35(hiByte, i2, l2) && kind > 35) {
              kind = 35;
            }
            break;
          case 54:
            if (jjCanMove_59(hiByte, i1, i2, l1, l2) && kind > 39) {
              kind = 39;
            }
            break;
          case 55:
            if (jjCanMove_36(hiByte, i2, l2) && kind > 63) {
              kind = 63;
            }
            break;
          case 56:
            if (jjCanMove_37(hiByte, i2, l2) && kind > 64) {
              kind = 64;
            }
            break;
          case 57:
            if (jjCanMove_37(hiByte, i2, l2) && kind > 66) {
              kind = 66;
            }
            break;
          case 58:
            if (jjCanMove_38(hiByte, i2, l2) && kind > 68) {
              kind = 68;
            }
            break;
          case 59:
            if (jjCanMove_39(hiByte, i2, l2) && kind > 70) {
              kind = 70;
            }
            break;
          case 60:
            if (jjCanMove_40(hiByte, i2, l2)) {
              jjCheckNAddStates(16, 32);
            }
            break;
          case 61:
            if (jjCanMove_41(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 62;
            }
            break;
          case 62:
            if (jjCanMove_15(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(63, 64);
            }
            break;
          case 63:
            if (jjCanMove_42(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(63, 64);
            }
            break;
          case 64:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 16) {
              kind = 16;
            }
            break;
          case 65:
            if (jjCanMove_20(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 66;
            }
            break;
          case 66:
            if (jjCanMove_24(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 67;
            }
            break;
          case 67:
            if (jjCanMove_5(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 68;
            }
            break;
          case 68:
            if (jjCanMove_44(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 69;
            }
            break;
          case 69:
            if (jjCanMove_19(hiByte, i2, l2) && kind > 20) {
              kind = 20;
            }
            break;
          case 70:
            if (jjCanMove_41(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 71;
            }
            break;
          case 71:
            // States 71 and 72 use three-way tests that depend on the high byte, so most
            // characters outside the 0 and 255 blocks are judged by their 256-character block as a
            // whole.
            if (jjCanMove_60(hiByte, i1, i2, l1, l2)) {
              jjCheckNAddTwoStates(72, 73);
            }
            break;
          case 72:
            if (jjCanMove_61(hiByte, i1, i2, l1, l2)) {
              jjCheckNAddTwoStates(72, 73);
            }
            break;
          case 73:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 22) {
              kind = 22;
            }
            break;
          case 74:
            if (jjCanMove_22(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(74, 75);
            }
            break;
          case 75:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 36) {
              kind = 36;
            }
            break;
          case 76:
            if (jjCanMove_19(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(76, 77);
            }
            break;
          case 77:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 37) {
              kind = 37;
            }
            break;
          case 78:
            if (jjCanMove_23(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(78, 79);
            }
            break;
          case 79:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 38) {
              kind = 38;
            }
            break;
          case 80:
            if (jjCanMove_24(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 81;
            }
            break;
          case 81:
            if (jjCanMove_1(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 82;
            }
            break;
          case 82:
            if (jjCanMove_2(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 83;
            }
            break;
          case 83:
            if (jjCanMove_45(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 84;
            }
            break;
          case 84:
            if (jjCanMove_46(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 85;
            }
            break;
          case 85:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 40) {
              kind = 40;
            }
            break;
          case 86:
            if (jjCanMove_24(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 87;
            }
            break;
          case 87:
            if (jjCanMove_1(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 88;
            }
            break;
          case 88:
            if (jjCanMove_44(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 89;
            }
            break;
          case 89:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 90;
            }
            break;
          case 90:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 41) {
              kind = 41;
            }
            break;
          case 91:
            if (jjCanMove_45(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 92;
            }
            break;
          case 92:
            if (jjCanMove_21(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 93;
            }
            break;
          case 93:
            if (jjCanMove_2(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 94;
            }
            break;
          case 94:
            if (jjCanMove_5(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 95;
            }
            break;
          case 95:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 42) {
              kind = 42;
            }
            break;
          case 96:
            if (jjCanMove_6(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 97;
            }
            break;
          case 97:
            if (jjCanMove_3(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 98;
            }
            break;
          case 98:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 99;
            }
            break;
          case 99:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 100;
            }
            break;
          case 100:
            if (jjCanMove_5(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 101;
            }
            break;
          case 101:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 43) {
              kind = 43;
            }
            break;
          case 102:
            if (jjCanMove_19(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 103;
            }
            break;
          case 103:
            if (jjCanMove_2(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 104;
            }
            break;
          case 104:
            if (jjCanMove_6(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 105;
            }
            break;
          case 105:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 106;
            }
            break;
          case 106:
            if (jjCanMove_5(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 107;
            }
            break;
          case 107:
            if (jjCanMove_47(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 108;
            }
            break;
          case 108:
            if (jjCanMove_2(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 109;
            }
            break;
          case 109:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 44) {
              kind = 44;
            }
            break;
          case 110:
            if (jjCanMove_3(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 111;
            }
            break;
          case 111:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 112;
            }
            break;
          case 112:
            if (jjCanMove_20(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 113;
            }
            break;
          case 113:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 45) {
              kind = 45;
            }
            break;
          case 114:
            if (jjCanMove_48(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 115;
            }
            break;
          case 115:
            if (jjCanMove_22(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 116;
            }
            break;
          case 116:
            if (jjCanMove_49(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 117;
            }
            break;
          case 117:
            if (jjCanMove_47(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 118;
            }
            break;
          case 118:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 119;
            }
            break;
          case 119:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 46) {
              kind = 46;
            }
            break;
          case 120:
            if (jjCanMove_21(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 121;
            }
            break;
          case 121:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 122;
            }
            break;
          case 122:
            if (jjCanMove_1(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 123;
            }
            break;
          case 123:
            if (jjCanMove_1(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 124;
            }
            break;
          case 124:
            if (jjCanMove_50(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 125;
            }
            break;
          case 125:
            if (jjCanMove_48(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 126;
            }
            break;
          case 126:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 47) {
              kind = 47;
            }
            break;
          case 127:
            if (jjCanMove_51(hiByte, i2, l2)) {
              jjCheckNAdd(128);
            }
            break;
          case 128:
            if (jjCanMove_52(hiByte, i2, l2)) {
              jjCheckNAddStates(0, 2);
            }
            break;
          case 129:
            if (jjCanMove_53(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(130, 139);
            }
            break;
          case 130:
            if (jjCanMove_54(hiByte, i2, l2)) {
              jjCheckNAddStates(3, 7);
            }
            break;
          case 132:
            if (jjCanMove_54(hiByte, i2, l2)) {
              jjCheckNAddStates(8, 11);
            }
            break;
          case 133:
            if (jjCanMove_55(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 134;
            }
            break;
          case 134:
            if (jjCanMove_55(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(135, 136);
            }
            break;
          case 135:
            if (jjCanMove_53(hiByte, i2, l2)) {
              jjCheckNAdd(136);
            }
            break;
          case 136:
            if (jjCanMove_54(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(136, 137);
            }
            break;
          case 137:
            if (jjCanMove_43(hiByte, i2, l2) && kind > 50) {
              kind = 50;
            }
            break;
          case 138:
            if (jjCanMove_4(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(135, 136);
            }
            break;
          case 140:
            if (jjCanMove_54(hiByte, i2, l2)) {
              jjCheckNAddStates(12, 15);
            }
            break;
          case 141:
            if (jjCanMove_56(hiByte, i2, l2)) {
              jjCheckNAddStates(0, 2);
            }
            break;
          case 142:
            if (jjCanMove_57(hiByte, i2, l2)) {
              jjCheckNAddTwoStates(143, 128);
            }
            break;
          case 143:
            if (jjCanMove_51(hiByte, i2, l2)) {
              jjCheckNAddStates(0, 2);
            }
            break;
          case 144:
            if (jjCanMove_2(hiByte, i2, l2)) {
              if (kind > 28) {
                kind = 28;
              }
              jjCheckNAddStates(33, 35);
            }
            break;
          case 145:
            if (jjCanMove_2(hiByte, i2, l2)) {
              if (kind > 28) {
                kind = 28;
              }
              jjCheckNAdd(145);
            }
            break;
          case 146:
            if (jjCanMove_19(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 147;
            }
            break;
          case 147:
            if (jjCanMove_12(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 148;
            }
            break;
          case 148:
            if (jjCanMove_58(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 149;
            }
            break;
          case 149:
            if (jjCanMove_19(hiByte, i2, l2) && kind > 32) {
              kind = 32;
            }
            break;
          case 150:
            if (jjCanMove_12(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 151;
            }
            break;
          case 151:
            if (jjCanMove_58(hiByte, i2, l2) && kind > 33) {
              kind = 33;
            }
            break;
          default:
            break;
          }
        } while (i != startsAt);
      }
      // A round that found any kind overwrites the recorded match, so after the loop matchedKind
      // and matchedPos describe the last round that matched. kind is reset so the next round
      // starts fresh.
      if (kind != 0x7fffffff) {
        matchedKind = kind;
        matchedPos = curPos;
        kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps halves. After round one, i is the fill mark above 152, newStateCount drops to 0 and
      // startsAt becomes 152. If nothing was added, i equals 152 and the scan ends; if two states
      // were added, i is 154 and the next round visits slots 153 and 152.
      if ((i = newStateCount) == (startsAt = 152 - (newStateCount = startsAt))) {
        return curPos;
      }

      // Reading past the buffer ends the scan with whatever match was recorded so far;
      // matchedKind stays 0x7fffffff if none was.
      try {
        // Advances only while some state is still live; the character read here is the one the
        // next round tests.
        curChar = inputStream.next();
      } catch (ArrayIndexOutOfBoundsException e) {
        return curPos;
      }
    }
  }

  // NFA of the WithinString lexical state
  private int jjMoveNfa_5(int startState, int curPos) {
    // WithinString uses six slots per half, states 0 to 5, and the same half swap as the DEFAULT
    // matcher with 6 in place of 152.
    newStateCount = 6;
    jjstateSet[0] = startState;
    int kind = 0x7fffffff;
    int startsAt = 0;
    int i = 1;
    for (;;) {
      if (++roundCounter == 0x7fffffff) {
        ReInitRounds();
      }
      if (curChar < 64) {
        long l = 1L << curChar;
        do {
          switch (jjstateSet[--i]) {
          case 0:
            // A character inside the mask is a one-character kind 71. A quote instead queues
            // states 3 and 4 (jjnextStates 40 and 41) to look for a second quote.
            if ((~0x400000400L & l) != 0L) {
              if (kind > 71) {
                kind = 71;
              }
            } else if (curChar == '\"') {
              jjAddStates(40, 41);
            }
            // A quote also records kind 73 in this round. A lone quote therefore ends as kind 73,
            // unless state 3 or 4 sees another quote next round and the longer kind 72 replaces
            // it.
            if (curChar == '\"' && kind > 73) {
              kind = 73;
            }
            break;
          case 1:
            if (curChar == '\"' && kind > 73) {
              kind = 73;
            }
            break;
          case 2:
            if (curChar == '\"') {
              jjAddStates(40, 41);
            }
            break;
          case 3:
            // A second quote right after the first gives kind 72 at matchedPos 1. States 3 and 4
            // are reached only from state 0 in round one, so kind 72 always spans exactly two
            // characters.
            if (curChar == '\"' && kind > 72) {
              kind = 72;
            }
            break;
          default:
            break;
          }
        } while (i != startsAt);
      } else if (curChar < 128) {
        do {
          // Every character from 64 to 127 in state 0 is kind 71. No other kind can be set in this
          // branch, so the plain assignment cannot replace a lower kind.
          if (jjstateSet[--i] == 0) {
            kind = 71;
          }
        } while (i != startsAt);
      } else {
        int hiByte = (int) (curChar >> 8);
        int i1 = hiByte >> 6;
        long l1 = 1L << (hiByte & 077);
        int i2 = (curChar & 0xff) >> 6;
        long l2 = 1L << (curChar & 077);

        do {
          switch (jjstateSet[--i]) {
          case 0:
            // Same three-way shape as jjCanMove_59. Block 0 uses jjbitVec36, block 255 uses
            // jjbitVec62, and every other high byte is decided by a single bit of jjbitVec35.
            if ((hiByte != 0 ? (hiByte != 255 ? (jjbitVec35[i1] & l1) != 0L : (jjbitVec62[i2] & l2) != 0L)
                : (jjbitVec36[i2] & l2) != 0L) && kind > 71) {
              kind = 71;
            }
            // The quote test for characters from 128 up; it records kind 73 and queues states 3
            // and 4 just as a '"' does in the ASCII branch.
            if (jjCanMove_39(hiByte, i2, l2) && kind > 73) {
              kind = 73;
            }
            if (jjCanMove_39(hiByte, i2, l2)) {
              jjAddStates(40, 41);
            }
            break;
          case 1:
            if (jjCanMove_39(hiByte, i2, l2) && kind > 73) {
              kind = 73;
            }
            break;
          case 4:
            if (jjCanMove_39(hiByte, i2, l2) && kind > 72) {
              kind = 72;
            }
            break;
          case 5:
            if (jjCanMove_39(hiByte, i2, l2)) {
              jjAddStates(40, 41);
            }
            break;
          default:
            break;
          }
        } while (i != startsAt);
      }

      if (kind != 0x7fffffff) {
        matchedKind = kind;
        matchedPos = curPos;
        kind = 0x7fffffff;
      }
      curPos++;
      // Swap with halves of 6: the first round writes from slot 6, and the next one reads there
      // and writes from slot 0.
      if ((i = newStateCount) == (startsAt = 6 - (newStateCount = startsAt))) {
        return curPos;
      }

      try {
        curChar = inputStream.next();
      } catch (ArrayIndexOutOfBoundsException e) {
        return curPos;
      }
    }
  }

  // NFA of the WithinDBNum lexical state
  private int jjMoveNfa_1(int startState, int curPos) {
    // Two states per half. A match is always exactly two characters, an accepted first character
    // in state 0 followed by a closing one in state 1, so at most two rounds can record anything.
    newStateCount = 2;
    int startsAt = 0;
    jjstateSet[0] = startState;
    int kind = 0x7fffffff;
    int i = 1;
    for (;;) {
      if (++roundCounter == 0x7fffffff) {
        ReInitRounds();
      }
      if (curChar < 64) {
        do {
          // Only state 0 acts on characters below 64, by queueing state 1; none of them can end a
          // match.
          if (jjstateSet[--i] == 0 && (0x3fe000000000000L & (1L << curChar)) != 0L) {
            jjstateSet[newStateCount++] = 1;
          }
        } while (i != startsAt);
      } else if (curChar < 128) {
        do {
          // Only ']' ends a match in this range. Any other second character, or a first character
          // that fails the test, leaves matchedKind at the sentinel, and getNextToken then throws.
          if (jjstateSet[--i] == 1 && curChar == ']') {
            kind = 21;
          }
        } while (i != startsAt);
      } else {
        int hiByte = (int) (curChar >> 8);
        int i2 = (curChar & 0xff) >> 6;
        long l2 = 1L << (curChar & 077);
        do {
          switch (jjstateSet[--i]) {
          case 0:
            if (jjCanMove_36(hiByte, i2, l2)) {
              jjstateSet[newStateCount++] = 1;
            }
            break;
          case 1:
            // jjCanMove_43 is the same closing test used by the DEFAULT chains that end on ']'.
            if (jjCanMove_43(hiByte, i2, l2) && kind > 21) {
              kind = 21;
            }
            break;
          default:
            break;
          }
        } while (i != startsAt);
      }
      if (kind != 0x7fffffff) {
        matchedKind = kind;
        matchedPos = curPos;
        kind = 0x7fffffff;
      }
      curPos++;
      if ((i = newStateCount) == (startsAt = 2 - (newStateCount = startsAt))) {
        return curPos;
      }

      try {
        curChar = inputStream.next();
      } catch (ArrayIndexOutOfBoundsException e) {
        return curPos;
      }
    }
  }

  /**
   * Inclusive range with no round stamp. The do-while adds one state when start equals end, and a
   * state listed twice would be queued twice.
   */
  private void jjAddStates(int start, int end) {
    do {
      jjstateSet[newStateCount++] = jjnextStates[start];
    } while (start++ != end);
  }

  /**
   * The stamp check keeps a state from being queued twice in one round, which also keeps the
   * self-looping states from filling the half.
   */
  private void jjCheckNAdd(int state) {
    if (jjrounds[state] != roundCounter) {
      jjstateSet[newStateCount++] = state;
      jjrounds[state] = roundCounter;
    }
  }

  /**
   * Inclusive range, as in jjAddStates, but with duplicates filtered through jjCheckNAdd.
   */
  private void jjCheckNAddStates(int start, int end) {
    do {
      jjCheckNAdd(jjnextStates[start]);
    } while (start++ != end);
  }

  /**
   * Convenience for the common pair of a state that loops on itself and the state that closes the
   * match.
   */
  private void jjCheckNAddTwoStates(int state1, int state2) {
    jjCheckNAdd(state1);
    jjCheckNAdd(state2);
  }

  /**
   * After a reset the counter is 0x80000001 and every stamp is 0x80000000. No stamp matches the
   * round now in progress, and about 2^32 further rounds pass before the counter nears 0x7fffffff
   * again.
   */
  private void ReInitRounds() {
    int i;
    roundCounter = 0x80000001;
    // Counts down from 151 to 0, covering every slot of jjrounds.
    for (i = 152; i-- > 0;) {
      jjrounds[i] = 0x80000000;
    }
  }

  /**
   * Makes the instance ready for a new stream: lexState goes back to defaultLexState and all round
   * stamps are cleared. The image buffer is not touched here because getNextToken clears it at
   * every token start.
   */
  public final void ReInit(CharStream stream) {
    matchedPos = newStateCount = 0;
    lexState = defaultLexState;
    inputStream = stream;
    ReInitRounds();
  }

  /**
   * kind 1 and kind 0 take their fixed images from jjstrLiteralImages; every other kind takes the
   * stream's current image.
   */
  private Token jjFillToken() {
    String literalImage = jjstrLiteralImages[matchedKind];
    String curTokenImage = literalImage == null ? inputStream.getImage() : literalImage;
    // Only the end column is real, taken from the stream's index after the match; line numbers and
    // the begin column are left at -1.
    int endColumn = inputStream.getIndex();
    final Token t = Token.create(matchedKind, curTokenImage);
    t.beginLine = -1;
    t.endLine = -1;
    t.beginColumn = -1;
    t.endColumn = endColumn;
    return t;
  }

  /**
   * Returns the next token for the parser. Special tokens matched on the way are chained onto the
   * returned token, and partial matches are merged into one image before the whole is classified.
   */
  public final Token getNextToken() {
    String errorAfter = null;
    boolean eofSeen = false;
    Token specialToken = null;
    // Characters read during the latest matcher run; used both to rewind to the best match and to
    // decide how much text to report on error.
    int curPos = 0;

    EOFLoop:
    for (;;) {
      // Reading past the buffer means the input is used up. A kind 0 token is returned, still carrying
      // any pending special tokens, rather than an error.
      try {
        // Each pass of the outer loop starts a new token here, so after a skipped kind the next
        // match begins fresh while specialToken survives.
        curChar = inputStream.beginToken();
      } catch (ArrayIndexOutOfBoundsException e) {
        // Kind 0 is the end-of-input token. The pending special tokens still go with it, so
        // nothing collected before the end is lost.
        matchedKind = 0;
        Token matchedToken = jjFillToken();
        matchedToken.specialToken = specialToken;
        return matchedToken;
      }
      // Partial-match text is collected per token: both the buffer and the pending count start
      // empty.
      image = jjimage;
      image.setLength(0);
      imageLength = 0;

      for (;;) {
        switch (lexState) {
        case 0:
          matchedKind = 0x7fffffff;
          matchedPos = 0;
          // A newline is matched as kind 1 without running the DEFAULT matcher, so jjMoveNfa_0
          // never sees one as its first character.
          if (curChar == '\n') {
            matchedKind = 1;
            matchedPos = 0;
            curPos = 1;
          } else {
            curPos = jjMoveNfa_0(0, 0);
          }
          break;
        case 1:
          matchedKind = 0x7fffffff;
          matchedPos = 0;
          curPos = jjMoveNfa_1(0, 0);
          break;
        // States 2, 3 and 4 take exactly one character, whatever it is. matchedKind is set
        // straight away and curPos 1 means there is nothing to rewind.
        case 2:
          matchedKind = 0x7fffffff;
          matchedPos = 0;
          matchedKind = 65;
          curPos = 1;
          break;
        case 3:
          matchedKind = 0x7fffffff;
          matchedPos = 0;
          matchedKind = 67;
          curPos = 1;
          break;
        case 4:
          matchedKind = 0x7fffffff;
          matchedPos = 0;
          matchedKind = 69;
          curPos = 1;
          break;
        // WithinString runs its own matcher, which can match up to two characters (kind 72).
        case 5:
          matchedKind = 0x7fffffff;
          matchedPos = 0;
          curPos = jjMoveNfa_5(0, 0);
          break;
        }
        if (matchedKind != 0x7fffffff) {
          // Puts back characters read beyond the best match. If a match ended at offset 0 and the
          // matcher stopped with curPos 3, two characters are rewound; with curPos 1 nothing is.
          if (matchedPos + 1 < curPos) {
            inputStream.rewind(curPos - matchedPos - 1);
          }
          // Kind 5, for example, tests bit 5 of jjtoToken[0]. A token kind returns at once,
          // carrying any special tokens matched before it.
          if ((jjtoToken[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
            Token matchedToken = jjFillToken();
            matchedToken.specialToken = specialToken;
            // The state change is applied after the token is built, so the token is reported in
            // the state that matched it and the next call uses the new one.
            if (jjnewLexState[matchedKind] != -1) {
              lexState = jjnewLexState[matchedKind];
            }
            return matchedToken;
          }
          if ((jjtoSkip[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
            if ((jjtoSpecial[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
              Token matchedToken = jjFillToken();
              // Doubly links the chain: the new special token points back to the previous one
              // through specialToken, and the previous one points forward through next.
              if (specialToken != null) {
                matchedToken.specialToken = specialToken;
                specialToken.next = matchedToken;
              }
              // Kinds 21 and 73 have their images replaced here before the token becomes the head
              // of the chain.
              SkipLexicalActions(matchedToken);
              specialToken = matchedToken;
            } else {
              // Plain skipped kinds make no Token. SkipLexicalActions then gets null, and it reads
              // the token only for kinds 21 and 73.
              SkipLexicalActions(null);
            }
            if (jjnewLexState[matchedKind] != -1) {
              lexState = jjnewLexState[matchedKind];
            }
            // Restarts at a new token start with a cleared image, keeping the specialToken chain
            // for whatever token comes next.
            continue EOFLoop;
          }
          // Reaching here means the kind is in neither jjtoToken nor jjtoSkip, so its characters
          // become part of a longer token. imageLength sums their counts; three one-character
          // partial matches give 3.
          imageLength += (matchedLength = matchedPos + 1);
          if (matchedKind == 72) {
            // drops the doubled quote from the collected image
            image.append(inputStream.getLastChars(imageLength));
            // Those characters now live in image, so later getLastChars calls must fetch only text
            // read after this point.
            imageLength = 0;
            // Removing two characters is always possible: kind 72 is recorded only on the second
            // character of the WithinString scan, so matchedLength is 2 and at least those two
            // were appended.
            image.deleteCharAt(image.length() - 1);
            image.deleteCharAt(image.length() - 1);
          }
          // A partial match can still switch lexState, and the next round of the inner loop uses
          // the new matcher.
          if (jjnewLexState[matchedKind] != -1) {
            lexState = jjnewLexState[matchedKind];
          }
          // beginToken is not called again, so the partial token keeps its start and the next
          // matcher run begins at the character after this match.
          matchedKind = 0x7fffffff;
          curPos = 0;
          try {
            curChar = inputStream.next();
            continue;
          } catch (ArrayIndexOutOfBoundsException e) {
            // end of input inside a multi-part token is reported below
          }
        }
        // Reached when the matcher recorded no kind, or when input ended right after a partial
        // match.
        int errorColumn = inputStream.getIndex();
        int errorLine;
        try {
          // Probes for more input; if next succeeds, the character is put back at once, leaving
          // the position unchanged and eofSeen false.
          inputStream.next();
          inputStream.rewind(1);
          errorLine = -1;
        } catch (ArrayIndexOutOfBoundsException e) {
          errorAfter = curPos <= 1 ? "" : inputStream.getImage();
          if (curChar == '\n' || curChar == '\r') {
            errorLine = 0;
            errorColumn = 0;
            eofSeen = true;
          } else {
            errorColumn++;
            eofSeen = true;
            errorLine = -1;
          }
        }
        // Steps back one more character before reading the image for the report, since the probe
        // above had already undone its own read.
        if (!eofSeen) {
          inputStream.rewind(1);
          errorAfter = curPos > 1 ? inputStream.getImage() : "";
        }
        // Passes whether input ran out, the current lexState (an index into lexStateNames), the
        // position worked out above, the text read so far and the character the scan stopped on.
        throw new TokenMgrError(eofSeen, lexState, errorLine, errorColumn, errorAfter, curChar, 0);
      }
    }
  }

  /**
   * For kinds 21 and 73, replaces the special token's image with every character collected for it
   * except the last one, the character that closed the match. If imageLength is 3 from earlier
   * partial matches and the closing match is one character, four characters are fetched and three
   * kept. Both cases write to matchedToken, so they need a non-null token.
   */
  private final void SkipLexicalActions(Token matchedToken) {
    switch (matchedKind) {
    case 21:
      // matchedLength is refreshed here because this path skips the partial-match bookkeeping in
      // getNextToken.
      image.append(inputStream.getLastChars(imageLength + (matchedLength = matchedPos + 1)));
      matchedToken.image = (image.substring(0, image.length() - 1));
      break;
    case 73:
      // Text collected before an earlier kind 72 is already in image, since imageLength was reset
      // then; only the characters read after it are fetched here.
      image.append(inputStream.getLastChars(imageLength + (matchedLength = matchedPos + 1)));
      matchedToken.image = (image.substring(0, image.length() - 1));
      break;
    default:
      break;
    }
  }

  /**
   * Three-way test. High byte 0 is judged by jjbitVec36 on the low byte, and high byte 255 by
   * jjbitVec37 on the low byte. Every other high byte is judged by one jjbitVec35 bit for its
   * whole 256-character block.
   */
  private static final boolean jjCanMove_59(int hiByte, int i1, int i2, long l1, long l2) {
    if (hiByte != 0) {
      if (hiByte != 255) {
        return (jjbitVec35[i1] & l1) != 0L;
      }
      return (jjbitVec37[i2] & l2) != 0L;
    }
    return (jjbitVec36[i2] & l2) != 0L;
  }

  /**
   * Same shape as jjCanMove_59, differing only in the table used for the 255 block, jjbitVec47.
   */
  private static final boolean jjCanMove_60(int hiByte, int i1, int i2, long l1, long l2) {
    if (hiByte != 0) {
      if (hiByte != 255) {
        return (jjbitVec35[i1] & l1) != 0L;
      }
      return (jjbitVec47[i2] & l2) != 0L;
    }
    return (jjbitVec36[i2] & l2) != 0L;
  }

  /**
   * Same shape again, with jjbitVec48 for the 255 block; states 72 and 71 use this one and
   * jjCanMove_60 as their loop and entry tests.
   */
  private static final boolean jjCanMove_61(int hiByte, int i1, int i2, long l1, long l2) {
    if (hiByte != 0) {
      if (hiByte != 255) {
        return (jjbitVec35[i1] & l1) != 0L;
      }
      return (jjbitVec48[i2] & l2) != 0L;
    }
    return (jjbitVec36[i2] & l2) != 0L;
  }

  /**
   * Two-level test: any character outside the 255 block fails at once, and inside it the low byte
   * picks a bit of jjbitVec0. Most of the helpers below follow this pattern with their own table.
   */
  private static final boolean jjCanMove_0(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec0[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_1(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec1[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_2(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec2[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_3(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec3[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_4(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec4[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_5(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec5[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_6(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec6[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_7(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec7[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_8(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec8[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_9(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec9[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_10(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec10[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_11(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec11[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_12(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec12[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_13(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec13[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_14(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec14[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_15(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec15[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_16(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec16[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_17(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec17[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_18(int hiByte, int i2, long l2) {
    // Unlike most of the helpers, this one accepts only characters whose high byte is 48, and it
    // serves the single-character kind 15 in states 0 and 26.
    if (hiByte != 48) {
      return false;
    }
    return (jjbitVec18[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_19(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec19[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_20(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec20[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_21(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec21[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_22(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec22[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_23(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec23[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_24(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec24[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_25(int hiByte, int i2, long l2) {
    // Accepts only characters in the block with high byte 2; used at the ends of the two kind 34
    // chains, states 36 and 43.
    if (hiByte != 2) {
      return false;
    }
    return (jjbitVec25[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_26(int hiByte, int i2, long l2) {
    // High byte 6. jjCanMove_27, 30 and 31 test the same block with different tables, so together
    // they step along the kind 34 chains.
    if (hiByte != 6) {
      return false;
    }
    return (jjbitVec26[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_27(int hiByte, int i2, long l2) {
    if (hiByte != 6) {
      return false;
    }
    return (jjbitVec27[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_28(int hiByte, int i2, long l2) {
    // High byte 32, tested in state 39 of the longer kind 34 chain.
    if (hiByte != 32) {
      return false;
    }
    return (jjbitVec28[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_29(int hiByte, int i2, long l2) {
    // High byte 0 here means a character from 128 to 255, since lower ones never reach the
    // jjCanMove helpers.
    if (hiByte != 0) {
      return false;
    }
    return (jjbitVec29[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_30(int hiByte, int i2, long l2) {
    if (hiByte != 6) {
      return false;
    }
    return (jjbitVec30[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_31(int hiByte, int i2, long l2) {
    if (hiByte != 6) {
      return false;
    }
    return (jjbitVec31[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_32(int hiByte, int i2, long l2) {
    // High byte 83, the final test of the shorter kind 34 route at state 49.
    if (hiByte != 83) {
      return false;
    }
    return (jjbitVec32[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_33(int hiByte, int i2, long l2) {
    // Shares jjbitVec16 with jjCanMove_16, but for high byte 78 instead of 255, so the same
    // low-byte bits mean different characters.
    if (hiByte != 78) {
      return false;
    }
    return (jjbitVec16[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_34(int hiByte, int i2, long l2) {
    // High byte 78 as well, and the first step of the shorter kind 34 route from state 0 and state
    // 52.
    if (hiByte != 78) {
      return false;
    }
    return (jjbitVec33[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_35(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec34[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_36(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec38[i2] & l2) != 0L;
  }

  /**
   * Guards both kind 64 and kind 66, in states 0, 56 and 57.
   */
  private static final boolean jjCanMove_37(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec39[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_38(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec40[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_39(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec41[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_40(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec42[i2] & l2) != 0L;
  }

  /**
   * Starts both bracket patterns that begin in states 61 and 70, in parallel with the '$' tests of
   * the below-64 branch.
   */
  private static final boolean jjCanMove_41(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec43[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_42(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec44[i2] & l2) != 0L;
  }

  /**
   * The closing test shared by the bracket chains, states 64, 73, 75 to 79, 85 and others. These
   * are the same states that accept ']' in the 64-to-127 branch, and WithinDBNum uses the test
   * too.
   */
  private static final boolean jjCanMove_43(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec45[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_44(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec46[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_45(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec49[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_46(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec50[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_47(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec51[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_48(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec52[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_49(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec53[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_50(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec54[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_51(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec55[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_52(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec56[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_53(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec57[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_54(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec58[i2] & l2) != 0L;
  }

  /**
   * Shares jjbitVec33 with jjCanMove_34, but in the 255 block; states 133 and 134 use it as the
   * alternative to '*'.
   */
  private static final boolean jjCanMove_55(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec33[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_56(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec59[i2] & l2) != 0L;
  }

  private static final boolean jjCanMove_57(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec60[i2] & l2) != 0L;
  }

  /**
   * Last test of the two short chains, states 148 and 151, which end with kinds 32 and 33.
   */
  private static final boolean jjCanMove_58(int hiByte, int i2, long l2) {
    if (hiByte != 255) {
      return false;
    }
    return (jjbitVec61[i2] & l2) != 0L;
  }
}
