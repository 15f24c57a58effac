package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

/**
 * Parses input strings against the locale's date input patterns.
 */
public class DateInputParser {

    /** compiled format entries */
    private static volatile FormatEntry[] compiledPatterns;
    /** label strings */
    private static String[] labels;
    /** format context */
    private FormatContext parser;
    /** the last parsed value */
    private double lastValue;
    
    /**
     * Constructor
     * 
     * @param parseEnv
     */
    public DateInputParser(FormatContext parseEnv) {

        // compiled pattern을 얻는다.
        if (compiledPatterns == null) {
            synchronized (DateInputParser.class) {
                if (compiledPatterns == null) {

                    LocaleElements lElements = LocaleElementsProvider.forLocale(LocaleDefaults.getLocale());

                    String[] sFormats = lElements.altElements.get("DateInputPattern");
                    if ( sFormats == null ){
                        sFormats = (String[]) LocaleElementsProvider.getLocaleMap().get("DateInputPattern"); //NON-NLS-1$
                    }
                    // The array holds pattern and label pairs, so its length must be even. Six
                    // entries give three patterns, but an odd length overruns the array at
                    // sFormats[i + 1].
                    int len = sFormats.length;
                    // 두개가 페어로 포맷, 레이블이 기술되어 있다.
                    FormatEntry[] entries = new FormatEntry[len / 2];
                    String[] names = new String[len / 2];
                    for (int i = 0, j = 0; i < len; j++, i += 2) {
                        // Patterns are encoded once, by the first FormatContext constructed, using
                        // the default locale. Every later instance reuses them.
                        entries[j] = new FormatEntry(sFormats[i], parseEnv.compileOrEmpty(sFormats[i]));
                        names[j] = sFormats[i + 1];
                    }
                    labels = names;
                    compiledPatterns = entries;
                }
            }
        }
        parser = parseEnv;
    }
    
    /**
     * Parses the string with each date input pattern in turn and returns
     * the value of the first pattern that matches.
     * 
     * @param date
     * @param dateWindowShift passed on to the format context
     * @return parsed value 
     * 
     */
    public final double parseDate(String date, boolean dateWindowShift) {

        // One token list serves every pattern, so it is rewound to its head after each failed
        // attempt.
        TokenList parseEnv = new TokenList(date);

        for (int i = 0; i < compiledPatterns.length; i++) {
                
            try {
                // The first pattern that parses wins, so the order in DateInputPattern sets the
                // priority.
                lastValue = parser.evaluateWith(compiledPatterns[i].bytes, parseEnv, dateWindowShift);
                return lastValue;
            } catch (Exception tfe) {
                // Start the next pattern from the beginning.
                parseEnv.tail = parseEnv.head;
            }
        }

        // Thrown when no pattern matches, and right away if no patterns were configured.
        throw new NumberFormatException();
    }
}
