/*
 * Static tables mapping OLE property ids to the string resources shown as their labels on the file
 * properties screen. Both maps are filled once when the class loads. Only documentSummaryLabels'
 * key set is exposed, and the properties loader checks it before reading ids 2, 4 and 8 from the
 * summary information set.
 */
package com.fenvidor.android.common.activity;

import kr.co.lordedor.hancomviewer.viewer.R;

import java.util.HashMap;
import java.util.Set;

public final class SummaryLabels {
    /**
     * Keyed by property id, with R.string ids as values.
     */
    private static HashMap<Integer, Integer> summaryInfoLabels = new HashMap<>();
    private static HashMap<Integer, Integer> documentSummaryLabels;

    static {
        summaryInfoLabels.put(4, Integer.valueOf(R.string.fileprop_bytecount));
        summaryInfoLabels.put(2, Integer.valueOf(R.string.fileprop_category));
        summaryInfoLabels.put(1, Integer.valueOf(R.string.fileprop_codepage));
        summaryInfoLabels.put(15, Integer.valueOf(R.string.fileprop_company));
        summaryInfoLabels.put(9, Integer.valueOf(R.string.fileprop_hiddencount));
        summaryInfoLabels.put(5, Integer.valueOf(R.string.fileprop_linecount));
        summaryInfoLabels.put(14, Integer.valueOf(R.string.fileprop_manager));
        summaryInfoLabels.put(10, Integer.valueOf(R.string.fileprop_mmclipcount));
        summaryInfoLabels.put(8, Integer.valueOf(R.string.fileprop_notecouont));
        summaryInfoLabels.put(6, Integer.valueOf(R.string.fileprop_parcount));
        summaryInfoLabels.put(3, Integer.valueOf(R.string.fileprop_presformat));
        summaryInfoLabels.put(7, Integer.valueOf(R.string.fileprop_slidecount));
        summaryInfoLabels.put(11, Integer.valueOf(R.string.fileprop_scale));
        // Ids 2, 4 and 8 here (title, author, last modified by) are the ones the loader checks
        // before reading those summary properties.
        documentSummaryLabels = new HashMap<>();
        documentSummaryLabels.put(18, Integer.valueOf(R.string.fileprop_appname));
        documentSummaryLabels.put(4, Integer.valueOf(R.string.fileprop_author));
        documentSummaryLabels.put(16, Integer.valueOf(R.string.fileprop_charcount));
        documentSummaryLabels.put(6, Integer.valueOf(R.string.fileprop_comments));
        documentSummaryLabels.put(12, Integer.valueOf(R.string.fileprop_createdtm));
        documentSummaryLabels.put(5, Integer.valueOf(R.string.fileprop_keywords));
        documentSummaryLabels.put(11, Integer.valueOf(R.string.fileprop_lastprinted));
        documentSummaryLabels.put(13, Integer.valueOf(R.string.fileprop_lastsavedtm));
        documentSummaryLabels.put(14, Integer.valueOf(R.string.fileprop_pagecount));
        documentSummaryLabels.put(3, Integer.valueOf(R.string.fileprop_subject));
        documentSummaryLabels.put(7, Integer.valueOf(R.string.fileprop_template));
        documentSummaryLabels.put(2, Integer.valueOf(R.string.fileprop_title));
        documentSummaryLabels.put(15, Integer.valueOf(R.string.fileprop_wordcount));
        documentSummaryLabels.put(19, Integer.valueOf(R.string.fileprop_security));
        documentSummaryLabels.put(8, Integer.valueOf(R.string.fileprop_lastmodifiedby));
    }

    /**
     * Returns the HashMap's live key set rather than a copy, so removing from it would also drop
     * labels; callers should only read it.
     */
    public static Set<Integer> getDocumentSummaryKeys() {
        return documentSummaryLabels.keySet();
    }
}
