/*
 * Plain data with no logic: insertion, deletion and property change each get a mark option, a
 * colour and a colour kind, with revision mark, memo and cell colours alongside, plus balloon
 * settings and on/off flags for the revision view.
 */
package com.fenvidor.android.write.ni.preferences;

/**
 * The revision and memo display options handed to the native engine (setWritePreference).
 */
public class WriteNativePreferences {
    public int insertionMarkOption;
    public int insertionColor;
    public int insertionColorKind;
    public int deletionMarkOption;
    public int deletionColor;
    public int deletionColorKind;
    public int changePropertyMarkOption;
    public int changePropertyColor;
    public int changePropertyColorKind;
    public int revisionMarkColor;
    public int revisionMarkColorKind;
    public int memoColor;
    public int memoColorKind;
    public int insertionCellColor;
    public int insertionCellColorKind;
    /**
     * mergedCellColor and splittedCellColor have no colour kind field, unlike the other cell
     * colours.
     */
    public int mergedCellColor;
    public int deletionCellColor;
    public int deletionCellColorKind;
    public int splittedCellColor;
    public int balloonHelpWidth;
    public int revisionMarkDirection;
    public int balloonHelpOption;
    /**
     * All flags start false and all ints zero until a caller sets them.
     */
    public boolean isFormatTracking;
    public boolean showTextConnectLine;
    public boolean revisionViewComments;
    public boolean revisionViewFormatting;
    public boolean revisionViewInkAnnotation;
    public boolean revisionViewInsDel;
    public boolean revisionViewMarkup;
    public boolean revisionViewCommentAuthor;
}
