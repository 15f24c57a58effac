/*
 * Turns each comment element into a CommentData holding its cell position, its text and, when it
 * has rich-text runs, a run array. The comment start tag parses the cell reference and clears the
 * shared text and run buffers. Run tags mark where each run begins in that text, and t tags add
 * their characters to it. The comment end tag freezes the buffers into the record and appends it
 * to the list that getCommentDataList returns.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.text.StringRun;
import com.rensanor.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reads a comments part (xl/commentsN.xml): each comment's cell and its text. The comments become
 * shapes later, when CalcVmlImporter meets their VML boxes.
 */
public class CommentImporter extends XMLPartImporter {

    /**
     * Used only to parse each comment's cell reference.
     */
    private final Sheet sheet;

    /**
     * Records are appended in document order; the setter replaces the list that later comments are
     * added to.
     */
    private List<CommentData> commentDataList = new ArrayList<CommentData>();

    /** The comment being read, or null outside a comment element. */
    private CommentData current;

    /**
     * Shared by all comments and emptied at each comment start, so text never carries over from
     * one comment to the next.
     */
    private final StringBuilder text = new StringBuilder();

    private final List<StringRun> runs = new ArrayList<StringRun>();

    /** True inside a t element, whose characters are the comment text. */
    private boolean inText;

    public CommentImporter(XMLPartImporter parent, CachedZipFile archive, String partName, Sheet sheet,
            DocumentSession session) throws PartNotFoundException {
        super(parent, archive, partName, session);
        this.sheet = sheet;
    }

    @Override
    public void initTagActions() {
        actions.put("comment", new TagAction() {
            @Override
            public void start(String localName, Attributes attributes) {
                current = new CommentData();
                CellRange ref = new CellRange();
                // Only the range's first row and column are kept, so a reference such as B3:C4
                // stores the position of B3.
                ReferenceParser.parseCellRef(sheet, ref, 0, 0, attributes.getValue("ref"), false);
                current.row = ref.firstRow;
                current.col = ref.firstCol;
                text.setLength(0);
                runs.clear();
            }

            @Override
            public void end(String localName) {
                current.comment = text.toString();
                // A comment with no r elements gets null runs, so its text counts as plain.
                current.struns = runs.isEmpty() ? null : runs.toArray(new StringRun[runs.size()]);
                commentDataList.add(current);
                current = null;
            }
        });
        actions.put("r", new TagAction() {
            @Override
            public void start(String localName, Attributes attributes) {
                // Runs outside a comment element are ignored.
                if (current != null) {
                    // each run starts where the text read so far ends; its font stays the default one
                    runs.add(new StringRun((short) text.length(), (short) 0));
                }
            }
        });
        actions.put("t", new TagAction() {
            @Override
            public void start(String localName, Attributes attributes) {
                // A t outside any comment leaves inText false, so its characters are dropped.
                inText = current != null;
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (inText) {
                    text.append(ch, start, length);
                }
            }

            @Override
            public void end(String localName) {
                // Cleared so that whitespace between elements after a t is not added to the
                // comment text.
                inText = false;
            }
        });
    }

    @Override
    public TagAction createTagAction(String localName) {
        // Only the three tags registered in initTagActions get actions.
        return null;
    }

    public List<CommentData> getCommentDataList() {
        return commentDataList;
    }

    public void setCommentDataList(List<CommentData> commentDataList) {
        this.commentDataList = commentDataList;
    }
}
