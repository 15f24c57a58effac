/*
 * Holds the built-in number format texts, indexed by format id, for a workbook's formats to use.
 * Each instance gets its own copy of the shared en-US table. The locale constructor then rewrites
 * the currency formats with that country's currency symbol. The package-private subclasses only
 * choose a locale, so each one differs from en-US in at most ids 5 to 8, 42 and 44.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Currency;
import java.util.Locale;

/**
 * The built-in number formats (ids 0 to 60) in their plainest working form: the en-US texts of
 * Excel's built-in formats, with ids that Excel leaves to the locale (23-36, 50-60) as General.
 * A locale's table (the subclasses below) writes its own currency symbol in the currency formats.
 */
public class DefaultFormats {
    /**
     * Shared template with 61 entries, one per id 0 to 60, and never written to. Ids 5 to 8 carry
     * a bare $, while ids 42 and 44 carry it quoted as "$".
     */
    private static final String[] EN_US = {
        "General", "0", "0.00", "#,##0", "#,##0.00",
        "$#,##0_);($#,##0)", "$#,##0_);[Red]($#,##0)", "$#,##0.00_);($#,##0.00)", "$#,##0.00_);[Red]($#,##0.00)", "0%",
        "0.00%", "0.00E+00", "# ?/?", "# ??/??", "m/d/yy",
        "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM",
        "h:mm", "h:mm:ss", "m/d/yy h:mm", "General", "General",
        "General", "General", "General", "General", "General",
        "General", "General", "General", "General", "General",
        "General", "General", "#,##0_);(#,##0)", "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)",
        "#,##0.00_);[Red](#,##0.00)", "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)", "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)", "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)", "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)",
        "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@",
        "General", "General", "General", "General", "General",
        "General", "General", "General", "General", "General",
        "General"
    };

    /** The format texts, by built-in format id. */
    public final String[] formats;

    public DefaultFormats() {
        // The clone lets the locale constructor overwrite entries without touching EN_US or any
        // other instance's table.
        formats = EN_US.clone();
    }

    /** The en-US formats with the currency sign of the locale's country. */
    protected DefaultFormats(Locale locale) {
        // Start from the full en-US table, so every early return below leaves a complete en-US
        // table in place.
        this();
        String symbol;
        try {
            // Currency.getInstance throws IllegalArgumentException for a country code it has no
            // currency for, and the catch then keeps the plain en-US formats. The symbol is asked
            // for in the same locale, so it is the local spelling.
            symbol = Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException e) {
            return;
        }
        // A dollar symbol needs no rewrite, and skipping here leaves formats equal to EN_US.
        if ("$".equals(symbol)) {
            return;
        }
        // These are the ids in the table that hold a $ sign: the four plain currency formats and
        // the two accounting formats with a currency.
        for (int id : new int[] {5, 6, 7, 8, 42, 44}) {
            // The first replace turns the quoted form into a bare $, so ids 42 and 44 match ids 5
            // to 8. The second replace then quotes the new symbol once in every spot. With a
            // symbol S, id 5 goes from $#,##0_);($#,##0) to "S"#,##0_);("S"#,##0), and id 42 goes
            // from _("$"* #,##0_) to _("S"* #,##0_). Doing the replacements in the other order
            // would leave doubled quotes around S. Quoting keeps a symbol that holds letters or
            // format characters as literal text.
            formats[id] = formats[id].replace("\"$\"", "$").replace("$", "\"" + symbol + "\"");
        }
    }
}

/**
 * Each locale table only passes a language and country. Whether its currency formats change
 * depends on the currency that Currency reports for that country.
 */
final class ArabicFormats extends DefaultFormats {
    ArabicFormats() {
        super(new Locale("ar", "SA"));
    }
}

final class BulgarianFormats extends DefaultFormats {
    BulgarianFormats() {
        super(new Locale("bg", "BG"));
    }
}

final class CzechFormats extends DefaultFormats {
    CzechFormats() {
        super(new Locale("cs", "CZ"));
    }
}

final class DanishFormats extends DefaultFormats {
    DanishFormats() {
        super(new Locale("da", "DK"));
    }
}

final class SwissGermanFormats extends DefaultFormats {
    SwissGermanFormats() {
        super(new Locale("de", "CH"));
    }
}

final class GermanFormats extends DefaultFormats {
    GermanFormats() {
        super(new Locale("de", "DE"));
    }
}

final class GreekFormats extends DefaultFormats {
    GreekFormats() {
        super(new Locale("el", "GR"));
    }
}

final class AustralianEnglishFormats extends DefaultFormats {
    AustralianEnglishFormats() {
        super(new Locale("en", "AU"));
    }
}

final class BritishEnglishFormats extends DefaultFormats {
    BritishEnglishFormats() {
        super(new Locale("en", "GB"));
    }
}

final class SingaporeEnglishFormats extends DefaultFormats {
    SingaporeEnglishFormats() {
        super(new Locale("en", "SG"));
    }
}

final class MexicanSpanishFormats extends DefaultFormats {
    MexicanSpanishFormats() {
        super(new Locale("es", "MX"));
    }
}

final class UsSpanishFormats extends DefaultFormats {
    UsSpanishFormats() {
        super(new Locale("es", "US"));
    }
}

final class SpanishFormats extends DefaultFormats {
    SpanishFormats() {
        super(new Locale("es", "ES"));
    }
}

final class FinnishFormats extends DefaultFormats {
    FinnishFormats() {
        super(new Locale("fi", "FI"));
    }
}

final class BelgianFrenchFormats extends DefaultFormats {
    BelgianFrenchFormats() {
        super(new Locale("fr", "BE"));
    }
}

final class CanadianFrenchFormats extends DefaultFormats {
    CanadianFrenchFormats() {
        super(new Locale("fr", "CA"));
    }
}

final class SwissFrenchFormats extends DefaultFormats {
    SwissFrenchFormats() {
        super(new Locale("fr", "CH"));
    }
}

final class FrenchFormats extends DefaultFormats {
    FrenchFormats() {
        super(new Locale("fr", "FR"));
    }
}

final class CroatianFormats extends DefaultFormats {
    CroatianFormats() {
        super(new Locale("hr", "HR"));
    }
}

final class HungarianFormats extends DefaultFormats {
    HungarianFormats() {
        super(new Locale("hu", "HU"));
    }
}

final class IcelandicFormats extends DefaultFormats {
    IcelandicFormats() {
        super(new Locale("is", "IS"));
    }
}

final class SwissItalianFormats extends DefaultFormats {
    SwissItalianFormats() {
        super(new Locale("it", "CH"));
    }
}

final class ItalianFormats extends DefaultFormats {
    ItalianFormats() {
        super(new Locale("it", "IT"));
    }
}

/**
 * The language code is passed as written; the table depends only on the country's currency.
 */
final class HebrewFormats extends DefaultFormats {
    HebrewFormats() {
        super(new Locale("iw", "IL"));
    }
}

final class JapaneseFormats extends DefaultFormats {
    JapaneseFormats() {
        super(new Locale("ja", "JP"));
    }
}

final class KoreanFormats extends DefaultFormats {
    KoreanFormats() {
        super(new Locale("ko", "KR"));
    }
}

final class MacedonianFormats extends DefaultFormats {
    MacedonianFormats() {
        super(new Locale("mk", "MK"));
    }
}

final class NorwegianFormats extends DefaultFormats {
    NorwegianFormats() {
        super(new Locale("nb", "NO"));
    }
}

final class BelgianDutchFormats extends DefaultFormats {
    BelgianDutchFormats() {
        super(new Locale("nl", "BE"));
    }
}

final class DutchFormats extends DefaultFormats {
    DutchFormats() {
        super(new Locale("nl", "NL"));
    }
}

/**
 * This class and PolishFormats below pass the same locale, so both build the same table.
 */
final class PolishPolandFormats extends DefaultFormats {
    PolishPolandFormats() {
        super(new Locale("pl", "PL"));
    }
}

final class PolishFormats extends DefaultFormats {
    PolishFormats() {
        super(new Locale("pl", "PL"));
    }
}

final class BrazilianPortugueseFormats extends DefaultFormats {
    BrazilianPortugueseFormats() {
        super(new Locale("pt", "BR"));
    }
}

final class PortugueseFormats extends DefaultFormats {
    PortugueseFormats() {
        super(new Locale("pt", "PT"));
    }
}

final class RomanianFormats extends DefaultFormats {
    RomanianFormats() {
        super(new Locale("ro", "RO"));
    }
}

final class RussianFormats extends DefaultFormats {
    RussianFormats() {
        super(new Locale("ru", "RU"));
    }
}

final class SlovakFormats extends DefaultFormats {
    SlovakFormats() {
        super(new Locale("sk", "SK"));
    }
}

final class FinlandSwedishFormats extends DefaultFormats {
    FinlandSwedishFormats() {
        super(new Locale("sv", "FI"));
    }
}

final class SwedishFormats extends DefaultFormats {
    SwedishFormats() {
        super(new Locale("sv", "SE"));
    }
}

final class TurkishFormats extends DefaultFormats {
    TurkishFormats() {
        super(new Locale("tr", "TR"));
    }
}

final class SimplifiedChineseFormats extends DefaultFormats {
    SimplifiedChineseFormats() {
        super(new Locale("zh", "CN"));
    }
}

final class TraditionalChineseFormats extends DefaultFormats {
    TraditionalChineseFormats() {
        super(new Locale("zh", "TW"));
    }
}

/**
 * Like the other locale tables, this one leaves the General entries and the non-currency formats
 * as in EN_US.
 */
final class HongKongChineseFormats extends DefaultFormats {
    HongKongChineseFormats() {
        super(new Locale("zh", "HK"));
    }
}
