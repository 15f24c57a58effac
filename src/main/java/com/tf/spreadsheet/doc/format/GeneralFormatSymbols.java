package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Number formatting data. Using this one, you 
 * can parse or format the number strings based on the given locale.
 * 
 * This class contains localized number format pattern strings. When locale is given 
 * GeneralFormatSymbols instance contains localized formatting symbols.
 */
public class GeneralFormatSymbols implements Serializable, Cloneable {

    private final static Hashtable patternCache = new Hashtable(3);
    private final static Hashtable colorCache = new Hashtable(3);
    private final static Hashtable symbolCache = new Hashtable(3);

    /** Localized strings for "General" pattern */
    public String m_general ;
    
    /** Localized number patterns */
    public String[] m_numberPatterns; 
    
    /** Localized special patterns (telephone number, zip code, etc) */
    private String[] m_specialPatterns; 
    
    /** Localized currency number patterns */
    public String[] m_currencyPatterns;
    
    /** Localized custom patterns */
    public String[] m_customPatterns;
    
    /** Currency format pattern type */
    private int m_currencyFormatPatternType;
    
    /** Account format pattern type */
    int m_accountFormatPatternType;
    
    /** Names of the colors (blue, red, etc..) */
    public String[] m_colors;

    
    /**
     * Constructs a GeneralFormatSymbols object by loading format data
     * for the default locale.
     * 
     */
    public GeneralFormatSymbols() {

        Locale curLocale = LocaleDefaults.getLocale();

        loadLocaleData(curLocale);
    }

    /**
     * Creates a GeneralFormatSymbols object for the given locale.
     * 
     */
    public GeneralFormatSymbols(Locale locale) {
        loadLocaleData(locale);
    }

    /**
     * Creates a GeneralFormatSymbols object for the given locale.
     * 
     * @param locale The locale to load symbols from
     * @param formatLocale not used
     * @param controlPanelLocale not used
     */
    public GeneralFormatSymbols(Locale locale,Locale formatLocale,Locale controlPanelLocale) {
        
        loadLocaleData(locale);
    }
    
    

    private void loadLocaleData(Locale locale) 
    {
      
        LocaleElements lElements = LocaleElementsProvider.forLocale(locale);
        boolean fallback = LocaleElementsProvider.isFallback();

        // When the provider reports a fallback, the whole default map is copied; otherwise the
        // locale's elements are. Keys missing from the copy are still looked up individually in
        // the default map below.
        Map alElements = new HashMap(35);

        alElements
            .putAll(fallback ? LocaleElementsProvider.getLocaleMap() : lElements.altElements);

        // Entries are stored at fixed indexes: 1 general, 2 number, 3 colors, 5 currency, 7
        // special, 8 custom, 9 pattern types. Indexes 0, 4 and 6 are left empty.
        String[][] result = new String[10][];

        synchronized (GeneralFormatSymbols.class) {
            if ((result[1] = (String[]) alElements.get("GeneralNames")) == null)
                result[1] = (String[]) LocaleElementsProvider.getLocaleMap().get("GeneralNames");
            if ((result[2] = (String[]) alElements.get("NumberPatterns")) == null)
                result[2] = (String[]) LocaleElementsProvider.getLocaleMap().get("NumberPatterns");
            if ((result[7] = (String[]) alElements.get("SpecialPatterns")) == null)
                result[7] = (String[]) LocaleElementsProvider.getLocaleMap().get("SpecialPatterns");
            if ((result[8] = (String[]) alElements.get("CustomPatterns")) == null)
                result[8] = (String[]) LocaleElementsProvider.getLocaleMap().get("CustomPatterns");
            if ((result[9] = (String[]) alElements.get("DefaultAccountPatternType")) == null)
                result[9] =
                    (String[]) LocaleElementsProvider.getLocaleMap().get("DefaultAccountPatternType");
        }

        // Get 'ColorElements' and 'CurrencyPatterns'.
        synchronized (GeneralFormatSymbols.class) {
            result[3] = (String[]) alElements.get("ColorElements");
            if (result[3] == null)
                result[3] = (String[]) LocaleElementsProvider.getLocaleMap().get("ColorElements");
        }

        synchronized (GeneralFormatSymbols.class) {
            if ((result[5] = (String[]) alElements.get("CurrencyPatterns")) == null)
                result[5] = (String[]) LocaleElementsProvider.getLocaleMap().get("CurrencyPatterns");
        }

        // Only the first GeneralNames entry is used as the "General" label.
        m_general = result[1][0];
        m_numberPatterns = result[2];
        m_specialPatterns = result[7];
        m_customPatterns = result[8];
        m_currencyPatterns = result[5];
        // DefaultAccountPatternType needs at least two integer strings. For {"0", "1"}, the
        // currency type becomes 0 and the account type becomes 1. Any non-integer entry throws
        // NumberFormatException.
        m_currencyFormatPatternType = Integer.parseInt(result[9][0]);
        m_accountFormatPatternType = Integer.parseInt(result[9][1]);
        m_colors = result[3];
    }

    /**
     * Override clone.
     */
    public Object clone() {
        // The copy is shallow, so the pattern and color arrays are shared with the original.
        // Changing an element changes both objects.
        try {
            return (GeneralFormatSymbols) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
