/*
 * Groups lowercase file-name extensions by document kind (word processing, Hangul, spreadsheet,
 * PDF, slides, other text, image, video, audio and archives) as immutable lists built by Kotlin's
 * listOf. Each entry keeps its leading dot, so any suffix compared against these lists must
 * include the dot.
 */
package com.sysafen.pdf.nomanland.reader.extension;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

public abstract class FileExtKt {
    public static final List listExtWord = CollectionsKt__CollectionsKt.listOf(new String[]{".doc", ".docx"});
    public static final List listExtHangul = CollectionsKt__CollectionsKt.listOf(new String[]{".hwp", ".hwt", ".hwdt"});
    /**
     * Covers both legacy binary formats and their XML-based variants, including the macro-enabled
     * ones ending in m.
     */
    public static final List listExtExcel = CollectionsKt__CollectionsKt.listOf(new String[]{".xls", ".xlt", ".xlsx", ".xltx", ".xlsm", ".xltm"});
    public static final List listExtPdf = CollectionsKt__CollectionsKt.listOf(new String[]{".pdf", ".wps", ".wpt", ".wpss"});
    public static final List listExtSlide = CollectionsKt__CollectionsKt.listOf(new String[]{".ppt", ".pptx", ".pot", ".potx", ".ppsx",".pptm", ".potm", ".ppsm"});
    /**
     * Plain-text, markup and web-archive extensions that fit none of the other groups.
     */
    public static final List listExtOther = CollectionsKt__CollectionsKt.listOf(new String[]{".txt", ".log", ".java", ".html", ".htm", ".mhtm", ".mhtml", ".odt"});
    public static final List listExtImage = CollectionsKt__CollectionsKt.listOf(new String[]{".png", ".jpg", ".jpeg", ".bmp"});
    public static final List listExtVideo = CollectionsKt__CollectionsKt.listOf(new String[]{".mp4", ".avi", ".mob", ".wmv", ".flv", ".mkv", ".swf"});
    public static final List listExtAudio = CollectionsKt__CollectionsKt.listOf(new String[]{".mp3", ".ogg", ".wav", ".flac", ".aiff", ".dsd"});
    /**
     * Compressed archive extensions.
     */
    public static final List listExtractFile = CollectionsKt__CollectionsKt.listOf(new String[]{".zip", ".rar", ".7z"});
}
