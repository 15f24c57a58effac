package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.util.ObjectTable2;

import java.util.Locale;

/**
 * This provides user access to format strings.
 */
public final class LocaleFormatList extends ObjectTable2 {

  /**
   * Replaces every occurrence of Find in str with Replace.
   */
  public static String replaceAllOccurrences(String str, String Find, String Replace) {
    int strLength = str.indexOf(Find, 0);

    while (strLength != -1) {
      str = str.substring(0, strLength) + Replace + str.substring(Find.length() + strLength, str.length());
      // The search resumes after the inserted Replace, so a Replace that contains Find is not
      // rescanned. For example, "NT$#,##0" with "NT$" and "$" becomes "$#,##0".
      strLength = str.indexOf(Find, strLength + Replace.length());

    }
    return str;
  }

  /** All of the default entries are packed in here.*/
  static final int defaultFlags[] = {
      // one flag for each of the 61 built-in formats
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,

      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
      1
  };

  /** Offsets for default values.*/
  private int mappedIndexes[];

  /** A StringBuffer that can be used by any function in this class.*/
  private StringBuffer buffer;

  /** Converts format strings to bytes and bytes to format indexes.*/
  private FormatContext resourceLoader;

  /**
   * Overrides ObjectTable2.allocate() to keep the current items and rebuild the mapped indexes.
   */
  @Override
  public final void allocate(int length) {
    // length must be at least getCount(), otherwise arraycopy throws. The current items are held
    // here across super.allocate and put back with fillItems.
    Object[] tempItems = new Object[length];
    System.arraycopy(getItems(), 0, tempItems, 0, getCount());

    super.allocate(length);

    fillItems(tempItems);

    // mappedIndexes is rebuilt at the new capacity so it stays parallel to items.
    mappedIndexes = new int[items.length];
    mapAllEntries(items, size);
  }

  /**
   * Get mapped format index.
   *
   * @param i  index to get
   *
   * @return the format index, or -1 if i is out of range.
   */
  public final int getMappedIndex(int i) {
    // i must not be negative. Indexes at or past size give -1, as do slots holding null.
    return (i >= size) ? -1 : mappedIndexes[i];
  }

  /**
   * Loads the built-in format entries for the current locale.
   *
   * @return the entries, or null if loading failed
   */
  private FormatEntry[] loadEntries() {
    //Read in String listing.
    try {
      String localizedFormatList[] = null;

      //Obtain a language and locale appropriate array of format strings.
      Locale locale = LocaleDefaults.getLocale();
	  // For each language, the country-specific checks must stay before the language-only check,
	  // or they are never reached; de_CH before de, es_MX before es, and so on.
	  if (locale.getLanguage().equals("ar")) {
		  localizedFormatList = (new ArabicFormats()).formats;
	  } else if (locale.getLanguage().equals("bg") && locale.getCountry().equals("BG")) {
		  localizedFormatList = (new BulgarianFormats()).formats;
	  } else if (locale.getLanguage().equals("cs") && locale.getCountry().equals("CZ")) {
		  localizedFormatList = (new CzechFormats()).formats;
	  } else if (locale.getLanguage().equals("da") && locale.getCountry().equals("DK")) {
		  localizedFormatList = (new DanishFormats()).formats;
	  } else if (locale.getLanguage().equals("de") && locale.getCountry().equals("CH")) {
		  localizedFormatList = (new SwissGermanFormats()).formats;
	  } else if (locale.getLanguage().equals("de")) {
		  localizedFormatList = (new GermanFormats()).formats;
	  } else if (locale.getLanguage().equals("el") && locale.getCountry().equals("GR")) {
		  localizedFormatList = (new GreekFormats()).formats;
	  } else if (locale.getLanguage().equals("en") && locale.getCountry().equals("AU")) {
		  localizedFormatList = (new AustralianEnglishFormats()).formats;
	  } else if (locale.getLanguage().equals("en") && locale.getCountry().equals("GB")) {
		  localizedFormatList = (new BritishEnglishFormats()).formats;
	  } else if (locale.getLanguage().equals("en") && locale.getCountry().equals("SG")) {
		  localizedFormatList = (new SingaporeEnglishFormats()).formats;
	  } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("MX")) {
		  localizedFormatList = (new MexicanSpanishFormats()).formats;
	  } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("US")) {
		  localizedFormatList = (new UsSpanishFormats()).formats;
	  } else if (locale.getLanguage().equals("es")) {
		  localizedFormatList = (new SpanishFormats()).formats;
	  } else if (locale.getLanguage().equals("fi") && locale.getCountry().equals("FI")) {
		  localizedFormatList = (new FinnishFormats()).formats;
	  } else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("BE")) {
		  localizedFormatList = (new BelgianFrenchFormats()).formats;
	  } else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("CA")) {
		  localizedFormatList = (new CanadianFrenchFormats()).formats;
	  } else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("CH")) {
		  localizedFormatList = (new SwissFrenchFormats()).formats;
	  } else if (locale.getLanguage().equals("fr")) {
		  localizedFormatList = (new FrenchFormats()).formats;
	  } else if (locale.getLanguage().equals("hr") && locale.getCountry().equals("HR")) {
		  localizedFormatList = (new CroatianFormats()).formats;
	  } else if (locale.getLanguage().equals("hu") && locale.getCountry().equals("HU")) {
		  localizedFormatList = (new HungarianFormats()).formats;
	  } else if (locale.getLanguage().equals("is")) {
		  localizedFormatList = (new IcelandicFormats()).formats;
	  } else if (locale.getLanguage().equals("it") && locale.getCountry().equals("CH")) {
		  localizedFormatList = (new SwissItalianFormats()).formats;
	  } else if (locale.getLanguage().equals("it")) {
		  localizedFormatList = (new ItalianFormats()).formats;
	  } else if (locale.getLanguage().equals("iw")) {
		  localizedFormatList = (new HebrewFormats()).formats;
	  } else if (locale.getLanguage().equals("ja")) {
		  localizedFormatList = (new JapaneseFormats()).formats;
	  } else if (locale.getLanguage().equals("ko")) {
		  localizedFormatList = (new KoreanFormats()).formats;
	  } else if (locale.getLanguage().equals("mk") && locale.getCountry().equals("MK")) {
		  localizedFormatList = (new MacedonianFormats()).formats;
	  } else if (locale.getLanguage().equals("nb") && locale.getCountry().equals("NO")) {
		  localizedFormatList = (new NorwegianFormats()).formats;
	  } else if (locale.getLanguage().equals("no") && locale.getCountry().equals("NO")) {
		  localizedFormatList = (new NorwegianFormats()).formats;
	  } else if (locale.getLanguage().equals("nl") && locale.getCountry().equals("BE")) {
		  localizedFormatList = (new BelgianDutchFormats()).formats;
	  } else if (locale.getLanguage().equals("nl") && locale.getCountry().equals("NL")) {
		  localizedFormatList = (new DutchFormats()).formats;
	  } else if (locale.getLanguage().equals("pl") && locale.getCountry().equals("PL")) {
		  localizedFormatList = (new PolishPolandFormats()).formats;
	  } else if (locale.getLanguage().equals("pl")) {
		  localizedFormatList = (new PolishFormats()).formats;
	  } else if (locale.getLanguage().equals("pt") && locale.getCountry().equals("BR")) {
		  localizedFormatList = (new BrazilianPortugueseFormats()).formats;
	  } else if (locale.getLanguage().equals("pt")) {
		  localizedFormatList = (new PortugueseFormats()).formats;
	  } else if (locale.getLanguage().equals("ro") && locale.getCountry().equals("RO")) {
		  localizedFormatList = (new RomanianFormats()).formats;
	  } else if (locale.getLanguage().equals("ru") && locale.getCountry().equals("RU")) {
		  localizedFormatList = (new RussianFormats()).formats;
	  } else if (locale.getLanguage().equals("sk") && locale.getCountry().equals("SK")) {
		  localizedFormatList = (new SlovakFormats()).formats;
	  } else if (locale.getLanguage().equals("sv") && locale.getCountry().equals("FI")) {
		  localizedFormatList = (new FinlandSwedishFormats()).formats;
	  } else if (locale.getLanguage().equals("sv") && locale.getCountry().equals("SE")) {
		  localizedFormatList = (new SwedishFormats()).formats;
	  } else if (locale.getLanguage().equals("tr")) {
		  localizedFormatList = (new TurkishFormats()).formats;
	  } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
		  localizedFormatList = (new SimplifiedChineseFormats()).formats;
	  } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
		  localizedFormatList = (new TraditionalChineseFormats()).formats;
	  } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("HK")) {
		  localizedFormatList = (new HongKongChineseFormats()).formats;
	  } else {
		  localizedFormatList = (new DefaultFormats()).formats;
	  }

      // When both the locale and the display locale are zh_TW, these formats show "$" instead of "NT$".
      if (LocaleDefaults.getLocale().equals(new Locale("zh", "TW"))
          && LocaleDefaults.getResourceLocale().equals(new Locale("zh", "TW"))) {
        // Positions in the localized list that hold "NT$". Each must exist in every list chosen
        // for zh_TW.
        int indices[] = {
            5, 6, 7, 8, 41, 43
        };

        for (int i = 0; i < indices.length; i++) {
          int index = indices[i];

          localizedFormatList[index] = replaceAllOccurrences(localizedFormatList[index], "NT$", "$");
        }
      }

      //Prepare to push these strings to their containers.
      FormatEntry retval[] = new FormatEntry[localizedFormatList.length];
      byte[] bytes;
      // Each entry gets its text and the bytes from lookupBytes. Any exception aborts the whole
      // load, and the method returns null after tracing it.
      for (int i = 0; i < retval.length; i++) {
        retval[i] = new FormatEntry();
        String value = localizedFormatList[i];
        bytes = resourceLoader.compileOrEmpty(value);
        retval[i].setContents(value, bytes);
      }

      return retval;
    } catch (Exception e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return null;
  }

  /**
   * Assumes i will be in bounds.
   *
   * @param i The index of the object to set
   * @param value The value to set to. Must be Object type of this class.
   */
  @Override
  public final void setAt2(int i, Object value) {
    // mappedIndexes is kept in step with the stored value. value must be a FormatEntry or null;
    // null maps to -1.
    super.setAt2(i, value);
    updateMappedIndex(i, (FormatEntry) value);
  }

  /**
   * Finds an entry by string, or adds it with the provided string.
   *
   * @param entry the entry
   *
   * @return the index of the entry, or -1 if it could not be added
   */
  public final short findOrAddEntry(String entry) {
    int entrynumber = -1;
    short count = getCount();
    Object[] entries = getItems();
    int k;
    // entry must not be null when the list holds items. A null slot at or below limit is skipped.
    // The first null slot past limit stops the scan and is reused.
    for (k = 0; k < count; k++) {
      FormatEntry course = (FormatEntry) entries[k];
      if (course == null) {
        if (k > limit) {
          break;
        }
      } else if (entry.equals(course.text)) {
        return (short) k;
      }
    }
    // no free slot found: the entry is appended
    if (k >= count) {
      // k becomes -1, so the test below appends with add instead of overwriting a slot.
      k = entrynumber;
    }

    short usenumber = (short) k;
    // Any exception from lookupBytes, add or setAt yields -1 instead of an index.
    try {
      FormatEntry toadd = new FormatEntry();
      toadd.setContents(entry, resourceLoader.compileOrEmpty(entry));
      if (usenumber == entrynumber) {
        return add(toadd);
      }
      setAt(usenumber, toadd);
      return usenumber;
    } catch (Exception ex) {
      return -1;
    }
  }

  /**
   * Increases the storage space available by eight entries. Super calls this, but since many arrays are
   * parallel, we must grow them as a whole. This should not affect size.
   *
   * @param increment not used
   */
  @Override
  public final void grow(int increment) {
    // The new capacity is size + 8 whatever increment is, e.g. size 61 gives arrays of 69. Items,
    // marks and mappedIndexes are copied together so they stay parallel.
    int newflags[] = new int[size + 8];
    int offsets[] = new int[size + 8];

    Object gooditems[] = null;
    gooditems = new Object[size + 8];
    System.arraycopy(items, 0, gooditems, 0, size);
    System.arraycopy(marks, 0, newflags, 0, size);
    System.arraycopy(mappedIndexes, 0, offsets, 0, size);

    items = gooditems;
    marks = newflags;
    mappedIndexes = offsets;
  }

  /**
   * Updates a list that stores the relationship between format in a certain position and the real formats
   * from the Formatter.
   *
   * @param i  format position
   * @param toset format to set
   */
  private void updateMappedIndex(int i, FormatEntry toset) {
    if (toset != null) {
      // The mapped index comes from the entry's bytes, not its text.
      this.mappedIndexes[i] = resourceLoader.getFormatType(toset.bytes);
    } else {
      this.mappedIndexes[i] = -1;
    }
  }

  /** (non-Javadoc)
   * @see com.tf.spreadsheet.doc.util.ObjectTable2#setAt(int, java.lang.Object)
   */
  @Override
  public final void setAt(int i, Object value) {
    super.setAt(i, value);
    updateMappedIndex(i, (FormatEntry) value);
  }

  /**
   * Calls updateMappedIndex on all items between 0 and size.
   *
   * @param vector Should be items
   * @param size The max size, to save some querying.
   */
  private void mapAllEntries(Object vector[], int size) {
    if (vector == null) {
      return;
    }
    for (int relent = 0; relent < size; relent++) {
      updateMappedIndex(relent, (FormatEntry) vector[relent]);

    }
  }

  /**
   * Mainly for internal substructure functions.
   */
  @Override
  public final void assign(Object values[], int flags[], int size) {
    super.assign(values, flags, size);
    // Reallocated after super.assign so mappedIndexes matches the length of the assigned items.
    // The mapping uses this.size rather than the parameter.
    mappedIndexes = new int[items.length];
    mapAllEntries(items, this.size);
  }

  /**
   * main constructor.
   */
  public LocaleFormatList(FormatContext k) {
    super();

    buffer = new StringBuffer();
    // Must be set before loadEntries runs, since loadEntries calls lookupBytes on it.
    resourceLoader = k;

    // 61 must equal the length of defaultFlags.
    loadFixed(loadEntries(), defaultFlags, 61, 67);
  }
}
