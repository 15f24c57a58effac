package com.fenvidor.android.write.ni.ui;

/**
 * One comment (memo) of the document as the native engine fills it in: its text, its author and
 * how many comments the document holds.
 */
public class CommentInfo {
    public String data;
    public String author;
    public int total;
}
