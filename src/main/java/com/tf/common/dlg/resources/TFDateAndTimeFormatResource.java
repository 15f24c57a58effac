package com.tf.common.dlg.resources;

import com.tf.common.util.AbstractResourceBundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * The date and time field formats per locale that DateFormatter (presentation date fields) and
 * DateFormatTables (document date fields) read: key ID_FORMAT_SHOW_xx_YY or ID_FORMAT_WRITE_xx_YY,
 * value "name;code&code...|name;code..." as DateFormatter.parseFormatTable splits it. The codes
 * are the platform's date and time patterns of the key's locale: the first entry holds the
 * presentation's thirteen date-time formats, the second the long, medium and full date.
 */
public class TFDateAndTimeFormatResource extends AbstractResourceBundle {

    private static final String[] LOCALES = {
        "CS_CZ", "DA_DK", "DE_CH", "DE_DE", "EL_GR", "EN_AU", "EN_GB", "EN_SG", "EN_UK", "EN_US", "ES_ES",
        "ES_MX", "ES_US", "FI_FI", "FR_BE", "FR_CA", "FR_CH", "FR_FR", "HR_HR", "HU_HU", "IS_IS", "IT_CH",
        "IT_IT", "JA_JP", "KO_KR", "NB_NO", "NL_BE", "NL_NL", "PL_PL", "PT_BR", "PT_PT", "RU_RU", "SV_FI",
        "SV_SE", "TR_TR", "ZH_CN", "ZH_TW"
    };

    private static final String SHOW = "ID_FORMAT_SHOW_";

    private static final String WRITE = "ID_FORMAT_WRITE_";

    @Override
    public Object handleGetObject(String key) {
        String suffix;
        if (key.startsWith(SHOW)) {
            suffix = key.substring(SHOW.length());
        } else if (key.startsWith(WRITE)) {
            suffix = key.substring(WRITE.length());
        } else {
            return null;
        }
        for (String name : LOCALES) {
            if (name.equals(suffix)) {
                return formatTable(toLocale(name));
            }
        }
        return null;
    }

    @Override
    public Enumeration<?> getKeys() {
        List<String> keys = new ArrayList<String>();
        for (String name : LOCALES) {
            keys.add(SHOW + name);
            keys.add(WRITE + name);
        }
        return Collections.enumeration(keys);
    }

    /** "EN_US" names en-US; the old "UK" country code stands for GB. */
    private static Locale toLocale(String name) {
        String country = name.substring(3);
        return new Locale(name.substring(0, 2).toLowerCase(Locale.ROOT), "UK".equals(country) ? "GB" : country);
    }

    private static String pattern(DateFormat format) {
        return ((SimpleDateFormat) format).toPattern();
    }

    private static String formatTable(Locale locale) {
        String[] dateTime = {
            pattern(DateFormat.getDateInstance(DateFormat.SHORT, locale)),
            pattern(DateFormat.getDateInstance(DateFormat.FULL, locale)),
            pattern(DateFormat.getDateInstance(DateFormat.LONG, locale)),
            pattern(DateFormat.getDateInstance(DateFormat.MEDIUM, locale)),
            "d-MMM-yy",
            "MMMM yy",
            "MMM-yy",
            pattern(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)),
            pattern(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale)),
            "HH:mm",
            "HH:mm:ss",
            pattern(DateFormat.getTimeInstance(DateFormat.SHORT, locale)),
            pattern(DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)),
        };
        String[] date = {
            pattern(DateFormat.getDateInstance(DateFormat.LONG, locale)),
            pattern(DateFormat.getDateInstance(DateFormat.MEDIUM, locale)),
            pattern(DateFormat.getDateInstance(DateFormat.FULL, locale)),
        };
        return "Date and time;" + join(dateTime) + "|Date;" + join(date);
    }

    /** The codes joined by '&'; the separators of the table format never occur in the patterns. */
    private static String join(String[] codes) {
        StringBuilder text = new StringBuilder();
        for (String code : codes) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(code.replace('&', ' ').replace('|', ' ').replace(';', ','));
        }
        return text.toString();
    }
}
