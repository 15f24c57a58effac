/*
 * Groups file extensions by document kind into six fixed lists: word, Hangul, spreadsheet, PDF,
 * slide and other text. Each entry has a leading dot and is lower case, so an exact contains
 * lookup needs a suffix such as .docx, not docx or .DOCX.
 */
package com.sysafen.pdf.nomanland.reader.base;

import java.util.List;

import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

public abstract class FileExtKt {

    @NotNull
    public static final List listExtWord = CollectionsKt.listOf(new String[]{".doc", ".docx"});
    @NotNull
    public static final List listExtHangul = CollectionsKt.listOf(new String[] {".hwp", ".hwt", ".hwdt"});
    @NotNull
    public static final List listExtExcel = CollectionsKt.listOf(new String[] {".xls", ".xlt", ".xlsx", ".xltx", ".xlsm", ".xltm"});
    /**
     * Besides .pdf, this list also holds the .wps, .wpt and .wpss entries.
     */
    @NotNull
    public static final List listExtPdf = CollectionsKt.listOf(new String[] {".pdf", ".wps", ".wpt", ".wpss"});
    @NotNull
    public static final List listExtSlide = CollectionsKt.listOf(new String[] {".ppt", ".pptx", ".pot", ".potx", ".ppsx", ".pptm", ".potm", ".ppsm"});
    @NotNull
    public static final List listExtOther = CollectionsKt.listOf(new String[] {".txt", ".log", ".java", ".html", ".htm", ".mhtm", ".mhtml"});
}
