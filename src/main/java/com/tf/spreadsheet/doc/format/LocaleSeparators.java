package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Loads the decimal, thousands, formula and currency symbols. These are based on a single locale, set on
 * construction.
 */
public class LocaleSeparators {
  /** Symbol cache; not used. */
  private static final Hashtable symbolCache = new Hashtable(3);
  public char  thousandsSeparator; //group separator
  public char  decimalSeparator; //decimal point
  public char  formulaSeparator; //list separator
  public char  formulaRowSeparator; //row separator
  public char  formulaStringQuote; //string quote
  public char  formulaColumnSeparator; //column separator
  public char  currencyDecimalSeparator; //currency decimal sep
  public String currencySymbol;
  public boolean currencySymbolAfter;

  /** Uses the default locale. */
  public LocaleSeparators() {
    loadSymbols(LocaleDefaults.getLocale());
  }

  /**
   * Constructor for LocaleSeparators.
   */
  public LocaleSeparators(Locale loc) {
    loadSymbols(loc);
  }

  /**
   * Loads up the symbols from the locale elements, falling back to the default elements.
   */
  private void loadSymbols(Locale loc) {
    String[][] loadSymbols;
    // The class lock serializes loading across all instances.
    synchronized (LocaleSeparators.class) {
      loadSymbols = new String[3][];
      LocaleElements symbols = LocaleElementsProvider.forLocale(loc);

      // Use the best locale-element bundle available.
      loadSymbols[0] = symbols.altElements.get("NumberElements");
      // Each element group falls back to the shared locale map when the locale's own elements lack
      // it.
      if (loadSymbols[0] == null) {
        loadSymbols[0] = (String[]) LocaleElementsProvider.getLocaleMap().get("NumberElements");
      }
      loadSymbols[2] = symbols.altElements.get("CurrencyElements");
      if (loadSymbols[2] == null) {
        loadSymbols[2] = (String[]) LocaleElementsProvider.getLocaleMap().get("CurrencyElements");
      }

      if (loc == Locale.ENGLISH) {
        loadSymbols[1] = symbols.altElements.get("FormulaElements");
        if (loadSymbols[1] == null) {
          loadSymbols[1] = (String[]) LocaleElementsProvider.getLocaleMap().get("FormulaElements");
        }
      } else {
        loadSymbols[1] = symbols.altElements.get("FormulaElements");
        if (loadSymbols[1] == null) {
          loadSymbols[1] = (String[]) LocaleElementsProvider.getLocaleMap().get("FormulaElements");
        }
      }
    }

    // Load the component symbols individually.
    String number[] = loadSymbols[0];
    String formula[] = loadSymbols[1];
    String currency[] = loadSymbols[2];

    // Layout: number[0] is the decimal separator and number[1] the thousands separator. formula[0]
    // is the list separator, [1] the row separator, [2] the column separator and [3] the string
    // quote. currency[0] is the symbol, [1] the decimal separator and [2] the position flag. Every
    // string read with charAt(0) must be non-empty.
    decimalSeparator = number[0].charAt(0); //decimal separator
    thousandsSeparator = number[1].charAt(0); //thousand separator
    formulaSeparator = formula[0].charAt(0); //list separator
    formulaRowSeparator = formula[1].charAt(0); //row separator
    formulaStringQuote = formula[3].charAt(0); //string quote
    formulaColumnSeparator = formula[2].charAt(0); //column separator
    currencySymbol = currency[0]; //currency symbol
    currencyDecimalSeparator = currency[1].charAt(0); //currency decimal sep.
    // Only the exact string "t" puts the symbol after the amount; any other value puts it before.
    currencySymbolAfter = currency[2].equals("t"); //currency says t?
  }
}
