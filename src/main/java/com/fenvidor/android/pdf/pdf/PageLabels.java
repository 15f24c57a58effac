/*
 * Builds one display label per page from the catalog's page-label number tree, falling back to the
 * decimal labels 1..n. The constructor sets up the letter and roman-numeral tables and reads the
 * tree's entries, which are keyed by start page. buildLabels turns consecutive entries into page
 * ranges, and addLabelRange fills each range with a prefix plus a styled number. Any
 * SyntaxException along the way clears the partial list, fills in the defaults and logs the
 * message. Causes include a missing dictionary, no entries, a bad /St, or a label count that
 * differs from the page count.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.Vector;

public final class PageLabels {
   private com.fenvidor.android.pdf.pdf.PDFDict labelsDict = null;
   private NumberTree numberTree = null;
   private TreeMap<Integer, Object> labelEntries = null;
   /**
    * Index 0 holds a placeholder, so letters.get(n) is the nth capital letter, from 1 = A to 26 =
    * Z.
    */
   Vector<String> letters = null;
   TreeMap<Integer, String> romanValues = null;
   /**
    * Descending view of romanValues, walked by toRoman's greedy loop from the largest value down.
    */
   NavigableMap<Integer, String> romanValuesDesc = null;
   private Vector<String> labels = null;
   private int pageCount;
   final int alphabetSize = 26;
   final int alphabetBase = 65;
   final int minValue = 1;
   final int maxRoman = 39999;
   /**
    * Indexed by code: 0 for no dictionary, 1 for no entries or a count mismatch, 2 for a bad /St,
    * 3 for a bad /S.
    */
   public final String[] errorMessages
           = new String[]{"[PL0] There is no PageLabels Dictionary", "[PL1] PageLabels size is not equal to num of pages", "[PL2] The value associated \"/St\" key is not integer", "[PL3] The value associated \"/S\" key is invalid"};

   /**
    * Converts a positive number to bijective base-26 letters. A remainder of 0 borrows one from
    * the next digit and becomes Z. So 26 gives Z, 27 gives AA, and 52 gives AZ (52 splits into
    * digit 26 with rest 1). Zero or negative numbers come back as plain decimal text.
    */
   private String toAlphabetic(int num) {
      if(num <= 0) {
         return Integer.toString(num);
      } else {
         Vector digits = new Vector(10, 10);

         int rest = num;
         while(rest > 26) {
            int digit = rest % 26;
            rest /= 26;
            if(digit % 26 == 0) {
               digit += 26;
               --rest;
            }

            digits.addElement(Integer.valueOf(digit));
         }

         digits.addElement(Integer.valueOf(rest));
         String result = "";

         for(int i = digits.size() - 1; i >= 0; --i) {
            StringBuilder builder = new StringBuilder();
            result = builder.append(result).append((String)this.letters.get(((Integer)digits.get(i)).intValue())).toString();
         }

         return result;
      }
   }

   /**
    * Greedy conversion: it repeatedly appends the symbol of the largest table value that still
    * fits. For example, 14 takes X and then IV, giving XIV. Values outside 1..39999 come back as
    * decimal text.
    */
   private String toRoman(int num) {
      if(num > 0 && num <= 39999) {
         String result = "";

         for(Map.Entry<Integer, String> entry : this.romanValuesDesc.entrySet()) {
            int value = entry.getKey().intValue();

            for(String symbol = entry.getValue(); num >= value; num -= value) {
               StringBuilder builder = new StringBuilder();
               result = builder.append(result).append(symbol).toString();
            }
         }

         return result;
      } else {
         return Integer.toString(num);
      }
   }

   private void initLetters() {
      this.letters = new Vector(27);
      this.letters.add("0");

      for(int i = 0; i < 26; ++i) {
         this.letters.add(Character.toString((char)(i + 65)));
      }

   }

   /**
    * Appends the labels "1" to pageCount in decimal, so the caller clears labels first.
    */
   private void fillDefaultLabels() {
      for(int i = 0; i < this.pageCount; ++i) {
         this.labels.add(Integer.toString(i + 1));
      }

   }

   /**
    * Appends labels for pages [from, to). A missing /St starts at 1; a non-numeric /St throws,
    * which makes the whole table fall back to default labels.
    */
   private void addLabelRange(PDFDict dict, int from, int to) throws SyntaxException {
      String prefix = "";
      int startNum = 1;
      Object obj = dict.getResolved("/St");
      if(obj instanceof Number) {
         startNum = ((Number)obj).intValue();
      } else if(obj != null) {
         throw new SyntaxException(this.errorMessages[2]);
      }

      obj = dict.getResolved("/P");
      if(obj instanceof PdfString) {
         prefix = ((PdfString)obj).value;
      }

      // startNum advances with each page, so a range with /St 4 and style /r labels its pages iv,
      // v, vi.
      for(int counter = from; counter < to; ++startNum) {
         String pageLabel = "";
         pageLabel = pageLabel + prefix;
         obj = dict.getResolved("/S");
         // When /S is missing or not a name, only the prefix is used, so /P (A-) gives A- on every
         // page. With no prefix either, the label becomes a single space so that it is never
         // empty.
         if(obj instanceof String) {
            String style = (String)obj;
            if(style.equals("/D")) {
               pageLabel = pageLabel + Integer.toString(startNum);
            } else if(style.equals("/r")) {
               pageLabel = pageLabel + this.toRoman(startNum).toLowerCase();
            } else if(style.equals("/R")) {
               pageLabel = pageLabel + this.toRoman(startNum);
            } else if(style.equals("/a")) {
               pageLabel = pageLabel + this.toAlphabetic(startNum).toLowerCase();
            } else if(style.equals("/A")) {
               pageLabel = pageLabel + this.toAlphabetic(startNum);
            } else {
               pageLabel = pageLabel + Integer.toString(startNum);
            }
         }

         if(pageLabel.equals("")) {
            pageLabel = " ";
         }

         // Inserts at index counter, which equals the current size because buildLabels fills
         // ranges in order from page 0.
         this.labels.add(counter, pageLabel);
         ++counter;
      }

   }

   /**
    * Turns the sorted start indices into contiguous ranges. keys holds each entry's start page,
    * plus pageCount as the final end. Each entry covers from the previous range's end up to the
    * next key, clamped to 0..pageCount. For entries at 0 and 3 with 5 pages, keys is [0, 3, 5],
    * giving pages 0-2 and 3-4. The first range always starts at page 0, whatever its key.
    */
   private void buildLabels() throws SyntaxException {
      // Having no entries raises the count-mismatch message, which sends the constructor to the
      // default labels.
      if(this.labelEntries == null || this.labelEntries.isEmpty()) {
         throw new SyntaxException(this.errorMessages[1]);
      }

      int labelNum = this.labelEntries.size();
      Vector keys = new Vector(labelNum + 1);

      for(Map.Entry entry : this.labelEntries.entrySet()) {
         keys.add(entry.getKey());
      }

      keys.add(Integer.valueOf(this.pageCount));
      int keyIndex = 1;
      int to = this.clampPageIndex((Integer) keys.get(1));
      int from = 0;

      // Each entry covers the pages up to the next entry's start index
      for(Map.Entry<Integer, Object> entry : this.labelEntries.entrySet()) {
         this.addLabelRange((PDFDict)entry.getValue(), from, to);
         int nextIndex = keyIndex + 1;
         // After the last entry there is no next key, so from and to are left unchanged.
         if(labelNum > keyIndex) {
            int next = this.clampPageIndex((Integer) keys.get(nextIndex));
            from = to;
            to = next;
         }

         keyIndex = nextIndex;
      }

   }

   /**
    * Keeps a key inside 0..pageCount: a start key of 9 with 5 pages becomes 5.
    */
   private int clampPageIndex(int index) {
      return Math.max(0, Math.min(index, this.pageCount));
   }

   public PageLabels(PdfCatalog pageObjectInfo) {
      this.labelsDict = pageObjectInfo.pageLabels;
      this.pageCount = pageObjectInfo.pages.size();
      this.initLetters();
      this.romanValues = new TreeMap();
      this.romanValues.put(Integer.valueOf(1), "I");
      this.romanValues.put(Integer.valueOf(4), "IV");
      this.romanValues.put(Integer.valueOf(5), "V");
      this.romanValues.put(Integer.valueOf(9), "IX");
      this.romanValues.put(Integer.valueOf(10), "X");
      this.romanValues.put(Integer.valueOf(40), "XL");
      this.romanValues.put(Integer.valueOf(50), "L");
      this.romanValues.put(Integer.valueOf(90), "XC");
      this.romanValues.put(Integer.valueOf(100), "C");
      this.romanValues.put(Integer.valueOf(400), "CD");
      this.romanValues.put(Integer.valueOf(500), "D");
      this.romanValues.put(Integer.valueOf(900), "CM");
      this.romanValues.put(Integer.valueOf(1000), "M");
      this.romanValues.put(Integer.valueOf(4000), "MF");
      this.romanValues.put(Integer.valueOf(5000), "F");
      this.romanValues.put(Integer.valueOf(9000), "ME");
      this.romanValues.put(Integer.valueOf(10000), "E");
      this.romanValuesDesc = this.romanValues.descendingMap();
      this.labels = new Vector(this.pageCount);

      try {
         if(this.labelsDict == null) {
            throw new SyntaxException(this.errorMessages[0]);
         }

         this.numberTree = new NumberTree(this.labelsDict);
         this.labelEntries = this.numberTree.values;
         this.buildLabels();
         if(this.pageCount != this.labels.size()) {
            throw new SyntaxException(this.errorMessages[1]);
         }
      } catch (SyntaxException e) {
         this.labels.clear();
         this.fillDefaultLabels();
         PdfLog.logError(-1, e.getMessage());
      }

   }
}
