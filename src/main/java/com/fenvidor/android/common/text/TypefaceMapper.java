/*
 * Resolves a font name taken from a document to one of Android's generic typefaces: serif,
 * sans-serif, monospace or the default face. A static map, filled once when the class loads, ties
 * family names in ASCII and in escaped non-ASCII spellings to those generic faces. A separate set
 * of names sends fonts that have no map entry to a shared fallback entry. getTypeface first
 * rewrites a few alias names, then checks the map, then tries that fallback for names in the set,
 * and finally asks AndroidFontMappingTable for another name before settling on Typeface.DEFAULT.
 * putTypeface writes into the same map, so anything it adds or replaces changes what later
 * getTypeface calls return, including the fallback lookups.
 */
package com.fenvidor.android.common.text;

import android.graphics.Typeface;

import com.tf.common.font.AndroidFontMappingTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so callers use the class directly. The lookup table is built by the
 * static initializer before the first call and then lives for the rest of the process.
 */
public final class TypefaceMapper {
    /**
     * Keys are compared with String.equals, so case, spacing and the full Unicode spelling must
     * match exactly. A name that differs only in case misses here and falls through to the later
     * fallbacks in getTypeface. Values are the generic Typeface constants unless putTypeface has
     * stored something else for that key.
     */
    private static Map<String, Typeface> typefaceByName;
    /**
     * Only membership is read. getTypeface checks it with exact-case matching for a name that has
     * no map entry and never takes a style from it directly. Adding a name here sends that name to
     * the fallback entry instead of AndroidFontMappingTable.
     */
    public static final Set<String> koreanFontNames;

    static {
        // The capacity of 500 is only a sizing hint. The map still grows if more names arrive
        // through putTypeface.
        typefaceByName = new HashMap<String, Typeface>(500);
        // The three generic faces are read once into locals, so every put below stores the same
        // instances. This matters because getTypeface later compares a result against
        // Typeface.SANS_SERIF with equals to decide whether to retry.
        Typeface serif = Typeface.SERIF;
        Typeface sansSerif = Typeface.SANS_SERIF;
        Typeface monospace = Typeface.MONOSPACE;
        // Serif group. put replaces any earlier value for the same key, so a name listed twice
        // keeps the style from its last put. Repeats with the same style, such as "Book Antiqua"
        // here, leave the map unchanged.
        typefaceByName.put("Adobe Jenson", serif);
        typefaceByName.put("Albertus", serif);
        typefaceByName.put("Aldus", serif);
        typefaceByName.put("Alexandria", serif);
        typefaceByName.put("Algerian", serif);
        typefaceByName.put("American Typewriter", serif);
        typefaceByName.put("Antiqua", serif);
        typefaceByName.put("Arno", serif);
        typefaceByName.put("Aster", serif);
        typefaceByName.put("Aurora", serif);
        typefaceByName.put("News 706", serif);
        typefaceByName.put("Baskerville", serif);
        typefaceByName.put("Bell", serif);
        typefaceByName.put("Bembo", serif);
        typefaceByName.put("Bembo Schoolbook", serif);
        typefaceByName.put("Benguiat", serif);
        typefaceByName.put("Berkeley Old Style", serif);
        typefaceByName.put("Bernhard Modern", serif);
        typefaceByName.put("Bodoni", serif);
        typefaceByName.put("Bauer Bodoni", serif);
        typefaceByName.put("Book Antiqua", serif);
        typefaceByName.put("Bookman", serif);
        typefaceByName.put("Bordeaux Roman", serif);
        typefaceByName.put("Californian FB", serif);
        typefaceByName.put("Calisto", serif);
        typefaceByName.put("Calvert", serif);
        typefaceByName.put("Capitals", serif);
        typefaceByName.put("Cambria", serif);
        typefaceByName.put("Cartier", serif);
        typefaceByName.put("Caslon", serif);
        typefaceByName.put("Wyld", serif);
        typefaceByName.put("Caslon Antique", serif);
        typefaceByName.put("Fifteenth Century", serif);
        typefaceByName.put("Catull", serif);
        typefaceByName.put("Centaur", serif);
        typefaceByName.put("Century Old Style", serif);
        typefaceByName.put("Century Schoolbook", serif);
        typefaceByName.put("New Century Schoolbook", serif);
        typefaceByName.put("Century Schoolbook Infant", serif);
        typefaceByName.put("Chaparral", serif);
        typefaceByName.put("Charis SIL", serif);
        typefaceByName.put("Cheltenham", serif);
        typefaceByName.put("Clarendon", serif);
        typefaceByName.put("Clearface", serif);
        typefaceByName.put("Cochin", serif);
        typefaceByName.put("Colonna", serif);
        typefaceByName.put("Computer Modern", serif);
        typefaceByName.put("Concrete Roman", serif);
        typefaceByName.put("Constantia", serif);
        typefaceByName.put("Cooper Black", serif);
        typefaceByName.put("Corona", serif);
        typefaceByName.put("News 705", serif);
        typefaceByName.put("DejaVu Serif", serif);
        typefaceByName.put("Ecotype", serif);
        typefaceByName.put("Elephant", serif);
        typefaceByName.put("Espy Serif", serif);
        typefaceByName.put("Excelsior", serif);
        typefaceByName.put("News 702", serif);
        typefaceByName.put("Fairfield", serif);
        typefaceByName.put("FF Scala", serif);
        typefaceByName.put("Folkard", serif);
        typefaceByName.put("Footlight", serif);
        typefaceByName.put("FreeSerif", serif);
        typefaceByName.put("Friz Quadrata", serif);
        typefaceByName.put("Garamond", serif);
        typefaceByName.put("Gentium", serif);
        typefaceByName.put("Georgia", serif);
        typefaceByName.put("Gloucester", serif);
        typefaceByName.put("Goudy", serif);
        typefaceByName.put("Goudy Old Style", serif);
        typefaceByName.put("Goudy Schoolbook", serif);
        typefaceByName.put("Goudy Pro Font", serif);
        typefaceByName.put("Granjon", serif);
        typefaceByName.put("Heather", serif);
        typefaceByName.put("Hercules", serif);
        typefaceByName.put("High Tower Text", serif);
        typefaceByName.put("Hiroshige", serif);
        typefaceByName.put("Hoefler Text", serif);
        typefaceByName.put("Humana Serif", serif);
        typefaceByName.put("Imprint", serif);
        typefaceByName.put("Ionic No. 5", serif);
        typefaceByName.put("News 701", serif);
        typefaceByName.put("Janson", serif);
        typefaceByName.put("Jenson", serif);
        typefaceByName.put("Joanna", serif);
        typefaceByName.put("Korinna", serif);
        typefaceByName.put("Legacy Serif", serif);
        typefaceByName.put("Lexicon", serif);
        typefaceByName.put("Liberation Serif", serif);
        typefaceByName.put("Linux Libertine", serif);
        typefaceByName.put("Literaturnaya", serif);
        typefaceByName.put("Lucida Bright", serif);
        typefaceByName.put("Melior", serif);
        typefaceByName.put("Memphis", serif);
        typefaceByName.put("Miller", serif);
        typefaceByName.put("Minion", serif);
        typefaceByName.put("Modern", serif);
        typefaceByName.put("Mona Lisa", serif);
        typefaceByName.put("Mrs Eaves", serif);
        typefaceByName.put("MS Serif", serif);
        typefaceByName.put("New York", serif);
        typefaceByName.put("Nimbus Roman", serif);
        typefaceByName.put("NPS Rawlinson Roadway", serif);
        typefaceByName.put("Palatino", serif);
        typefaceByName.put("Book Antiqua", serif);
        typefaceByName.put("Perpetua", serif);
        typefaceByName.put("Plantin", serif);
        typefaceByName.put("Plantin Schoolbook", serif);
        typefaceByName.put("Playbill", serif);
        typefaceByName.put("Poor Richard", serif);
        typefaceByName.put("Rawlinson Roadway", serif);
        typefaceByName.put("Renault", serif);
        typefaceByName.put("Requiem", serif);
        typefaceByName.put("Rockwell", serif);
        typefaceByName.put("Roman", serif);
        typefaceByName.put("Rotis Serif", serif);
        typefaceByName.put("Sabon", serif);
        typefaceByName.put("Seagull", serif);
        typefaceByName.put("Scala", serif);
        typefaceByName.put("Sistina", serif);
        typefaceByName.put("Souvenir", serif);
        typefaceByName.put("Stone Informal", serif);
        typefaceByName.put("Stone Serif", serif);
        typefaceByName.put("Sylfaen", serif);
        typefaceByName.put("Times New Roman", serif);
        typefaceByName.put("Times", serif);
        typefaceByName.put("Trajan", serif);
        // The Unicode escape is resolved at compile time. A caller must pass the accented
        // character itself, not the six-character escape text, to hit this key.
        typefaceByName.put("Trinit\u00e9", serif);
        typefaceByName.put("Utopia", serif);
        typefaceByName.put("Vale Type", serif);
        typefaceByName.put("Vera Serif", serif);
        typefaceByName.put("Versailles", serif);
        typefaceByName.put("Wanted", serif);
        typefaceByName.put("Weiss", serif);
        typefaceByName.put("Wide Latin", serif);
        typefaceByName.put("Windsor", serif);
        // Sans-serif group. Entries here follow the same last-put-wins rule as the serif group
        // above.
        typefaceByName.put("Abadi", sansSerif);
        typefaceByName.put("Agency FB", sansSerif);
        typefaceByName.put("Akzidenz Grotesk", sansSerif);
        typefaceByName.put("Aptifer", sansSerif);
        typefaceByName.put("Arial", sansSerif);
        typefaceByName.put("Arial Unicode MS", sansSerif);
        typefaceByName.put("Avant Garde Gothic", sansSerif);
        typefaceByName.put("Avenir", sansSerif);
        typefaceByName.put("Bank Gothic", sansSerif);
        typefaceByName.put("Barmeno", sansSerif);
        typefaceByName.put("Bauhaus", sansSerif);
        typefaceByName.put("Bell Centennial", sansSerif);
        typefaceByName.put("Bell Gothic", sansSerif);
        typefaceByName.put("Benguiat Gothic", sansSerif);
        typefaceByName.put("Berlin Sans", sansSerif);
        typefaceByName.put("Beteckna", sansSerif);
        typefaceByName.put("Blue Highway", sansSerif);
        typefaceByName.put("Cafeteria", sansSerif);
        typefaceByName.put("Calibri", sansSerif);
        typefaceByName.put("Century Gothic", sansSerif);
        typefaceByName.put("Charcoal", sansSerif);
        typefaceByName.put("Chicago", sansSerif);
        typefaceByName.put("Clearface Gothic", sansSerif);
        typefaceByName.put("Clearview", sansSerif);
        typefaceByName.put("Co Headline", sansSerif);
        typefaceByName.put("Co Text", sansSerif);
        typefaceByName.put("Corbel", sansSerif);
        typefaceByName.put("Dax", sansSerif);
        typefaceByName.put("DejaVu Sans", sansSerif);
        typefaceByName.put("Dotum", sansSerif);
        typefaceByName.put("Droid", sansSerif);
        typefaceByName.put("Eras", sansSerif);
        typefaceByName.put("Espy Sans", sansSerif);
        typefaceByName.put("Nu Sans", sansSerif);
        typefaceByName.put("Eurocrat", sansSerif);
        typefaceByName.put("Eurostile", sansSerif);
        typefaceByName.put("Square 721", sansSerif);
        typefaceByName.put("FF Meta", sansSerif);
        typefaceByName.put("FF Scala Sans", sansSerif);
        typefaceByName.put("Flama", sansSerif);
        typefaceByName.put("Formata BQ", sansSerif);
        typefaceByName.put("FreeSans", sansSerif);
        typefaceByName.put("Franklin Gothic", sansSerif);
        typefaceByName.put("Frutiger", sansSerif);
        typefaceByName.put("Frutiger NEXT", sansSerif);
        typefaceByName.put("Futura", sansSerif);
        typefaceByName.put("Geneva", sansSerif);
        typefaceByName.put("Gill Sans", sansSerif);
        typefaceByName.put("Gill Sans Schoolbook", sansSerif);
        typefaceByName.put("Gotham", sansSerif);
        typefaceByName.put("Handel Gothic", sansSerif);
        typefaceByName.put("Denmark", sansSerif);
        typefaceByName.put("Haettenschweiler", sansSerif);
        typefaceByName.put("Helvetica", sansSerif);
        typefaceByName.put("Helvetica Neue", sansSerif);
        typefaceByName.put("Swiss 721", sansSerif);
        typefaceByName.put("Highway Gothic", sansSerif);
        typefaceByName.put("Hiroshige Sans", sansSerif);
        typefaceByName.put("Hobo", sansSerif);
        typefaceByName.put("Impact", sansSerif);
        typefaceByName.put("Industria", sansSerif);
        typefaceByName.put("Interstate", sansSerif);
        typefaceByName.put("Johnston/New Johnston", sansSerif);
        typefaceByName.put("Kabel", sansSerif);
        typefaceByName.put("Legacy Sans", sansSerif);
        typefaceByName.put("Liberation Sans", sansSerif);
        typefaceByName.put("Lucida Sans", sansSerif);
        typefaceByName.put("Microgramma", sansSerif);
        // This second put for "Modern" replaces the serif value stored in the serif group. Lookups
        // of "Modern" therefore return SANS_SERIF.
        typefaceByName.put("Modern", sansSerif);
        typefaceByName.put("Motorway", sansSerif);
        typefaceByName.put("MS Sans Serif", sansSerif);
        typefaceByName.put("Museo Sans", sansSerif);
        typefaceByName.put("Myriad", sansSerif);
        typefaceByName.put("News Gothic", sansSerif);
        typefaceByName.put("Nimbus Sans L", sansSerif);
        typefaceByName.put("Nina", sansSerif);
        typefaceByName.put("Optima", sansSerif);
        typefaceByName.put("Parisine", sansSerif);
        typefaceByName.put("Pricedown", sansSerif);
        typefaceByName.put("Prima Sans", sansSerif);
        typefaceByName.put("PT Sans", sansSerif);
        typefaceByName.put("Rail Alphabet", sansSerif);
        typefaceByName.put("Revue", sansSerif);
        typefaceByName.put("Rotis Sans", sansSerif);
        typefaceByName.put("Scala Sans", sansSerif);
        typefaceByName.put("Segoe UI", sansSerif);
        typefaceByName.put("Skia", sansSerif);
        typefaceByName.put("Souvenir Gothic", sansSerif);
        typefaceByName.put("Stone Sans", sansSerif);
        typefaceByName.put("Syntax", sansSerif);
        typefaceByName.put("Tahoma", sansSerif);
        typefaceByName.put("Tiresias", sansSerif);
        typefaceByName.put("Trade Gothic", sansSerif);
        typefaceByName.put("Transport", sansSerif);
        typefaceByName.put("Trebuchet", sansSerif);
        typefaceByName.put("Twentieth Century", sansSerif);
        typefaceByName.put("Ubuntu", sansSerif);
        typefaceByName.put("Univers", sansSerif);
        typefaceByName.put("Vera Sans", sansSerif);
        typefaceByName.put("Verdana", sansSerif);
        typefaceByName.put("Virtue", sansSerif);
        typefaceByName.put("Amsterdam Old Style", sansSerif);
        typefaceByName.put("Divona", sansSerif);
        typefaceByName.put("Portobello", sansSerif);
        typefaceByName.put("Rotis Semi Serif", sansSerif);
        typefaceByName.put("Tema Cantante", sansSerif);
        // Monospace group. "Bitstream Vera" is put here and again further down with the same
        // value, so the second put changes nothing.
        typefaceByName.put("Andale Mono", monospace);
        typefaceByName.put("Arial Monospaced", monospace);
        typefaceByName.put("Bitstream Vera", monospace);
        typefaceByName.put("Consolas", monospace);
        typefaceByName.put("Courier", monospace);
        typefaceByName.put("CourierHP", monospace);
        typefaceByName.put("Courier New", monospace);
        typefaceByName.put("CourierPS", monospace);
        typefaceByName.put("Fontcraft Courier", monospace);
        typefaceByName.put("DejaVu Sans Mono", monospace);
        typefaceByName.put("Droid Sans Mono", monospace);
        typefaceByName.put("Everson Mono", monospace);
        typefaceByName.put("Everson Mono Unicode", monospace);
        typefaceByName.put("Fedra Mono", monospace);
        typefaceByName.put("Fixed", monospace);
        typefaceByName.put("Fixedsys", monospace);
        typefaceByName.put("Fixedsys Excelsior", monospace);
        typefaceByName.put("Inconsolata", monospace);
        typefaceByName.put("HyperFont", monospace);
        typefaceByName.put("Letter Gothic", monospace);
        typefaceByName.put("Liberation Mono", monospace);
        typefaceByName.put("Lucida Console", monospace);
        typefaceByName.put("Lucida Sans Typewriter", monospace);
        typefaceByName.put("Lucida Typewriter", monospace);
        typefaceByName.put("MICR", monospace);
        typefaceByName.put("Miriam Fixed", monospace);
        typefaceByName.put("Monaco", monospace);
        typefaceByName.put("Monofur", monospace);
        typefaceByName.put("Monospace", monospace);
        typefaceByName.put("Nimbus Mono L", monospace);
        typefaceByName.put("OCR-A", monospace);
        typefaceByName.put("OCR-B", monospace);
        typefaceByName.put("Orator", monospace);
        typefaceByName.put("Ormaxx", monospace);
        typefaceByName.put("Prestige Elite", monospace);
        typefaceByName.put("Prestige", monospace);
        typefaceByName.put("ProFont", monospace);
        typefaceByName.put("Proggy Programming Fonts", monospace);
        typefaceByName.put("Small Fonts", monospace);
        typefaceByName.put("Sydnie", monospace);
        typefaceByName.put("Terminal", monospace);
        typefaceByName.put("Terminus", monospace);
        typefaceByName.put("Tex Gyre Cursor", monospace);
        typefaceByName.put("UM Typewriter", monospace);
        typefaceByName.put("Vera Sans Mono", monospace);
        typefaceByName.put("Bitstream Vera", monospace);
        typefaceByName.put("William Monospace", monospace);
        // Names from here down to the second "Stone Informal" are mapped to serif rather than to
        // any other style, because only three generic faces exist in this table. "Utopia", "Dom
        // Casual" and "Stone Informal" repeat earlier keys with the same serif value.
        typefaceByName.put("Balloon", serif);
        typefaceByName.put("Brush Script", serif);
        typefaceByName.put("Dragonwick", serif);
        typefaceByName.put("Choc", serif);
        typefaceByName.put("Dom Casual", serif);
        typefaceByName.put("Mistral", serif);
        typefaceByName.put("Papyrus", serif);
        typefaceByName.put("Segoe Script", serif);
        typefaceByName.put("Tempus Sans", serif);
        typefaceByName.put("Utopia", serif);
        typefaceByName.put("Year Supply of Fairy Cakes", serif);
        typefaceByName.put("Amazone", serif);
        typefaceByName.put("AMS Euler", serif);
        typefaceByName.put("Apple Chancery", serif);
        typefaceByName.put("Aquiline", serif);
        typefaceByName.put("Aristocrat", serif);
        typefaceByName.put("Bickley Script", serif);
        typefaceByName.put("Civitype", serif);
        typefaceByName.put("Codex", serif);
        typefaceByName.put("Edwardian Script", serif);
        typefaceByName.put("Forte", serif);
        typefaceByName.put("French Script", serif);
        typefaceByName.put("Kuenstler Script", serif);
        typefaceByName.put("Monotype Corsiva", serif);
        typefaceByName.put("Old English Text MT", serif);
        typefaceByName.put("Palace Script", serif);
        typefaceByName.put("Park Avenue", serif);
        typefaceByName.put("Scriptina", serif);
        typefaceByName.put("Shelley Volante", serif);
        typefaceByName.put("Vivaldi", serif);
        typefaceByName.put("Vladimir Script", serif);
        typefaceByName.put("Zapf Chancery", serif);
        typefaceByName.put("Zapfino", serif);
        typefaceByName.put("Andy", serif);
        typefaceByName.put("Ashley Script", serif);
        typefaceByName.put("Chalkboard", serif);
        typefaceByName.put("Comic Sans", serif);
        typefaceByName.put("Cezanne", serif);
        typefaceByName.put("Dom Casual", serif);
        typefaceByName.put("Fontoon", serif);
        typefaceByName.put("Jefferson", serif);
        typefaceByName.put("Kristen", serif);
        typefaceByName.put("Lucida Handwriting", serif);
        typefaceByName.put("Rage Italic", serif);
        typefaceByName.put("Rufscript", serif);
        typefaceByName.put("Scribble", serif);
        typefaceByName.put("Soupbone", serif);
        typefaceByName.put("Tekton", serif);
        typefaceByName.put("Alecko", serif);
        typefaceByName.put("Cinderella", serif);
        typefaceByName.put("Cupola", serif);
        typefaceByName.put("Curlz", serif);
        typefaceByName.put("Magnificat", serif);
        typefaceByName.put("Script", serif);
        typefaceByName.put("Stone Informal", serif);
        // From here the keys mix ASCII names with escaped non-ASCII spellings. Each is matched by
        // its exact decoded string, so an ASCII key and an escaped key are separate entries.
        // Overriding one through putTypeface leaves the other unchanged.
        typefaceByName.put("AppleGothic", sansSerif);
        typefaceByName.put("Batang", serif);
        typefaceByName.put("BatangChe", serif);
        typefaceByName.put("\ubc14\ud0d5", serif);
        typefaceByName.put("\ubc14\ud0d5\uccb4", serif);
        typefaceByName.put("Gungsuh", serif);
        typefaceByName.put("GungsuhChe", serif);
        typefaceByName.put("\uad81\uc11c", serif);
        typefaceByName.put("\uad81\uc11c\uccb4", serif);
        typefaceByName.put("MyeongJo", serif);
        typefaceByName.put("MyeongJoChe", serif);
        typefaceByName.put("\uba85\uc870", serif);
        typefaceByName.put("\uba85\uc870\uccb4", serif);
        typefaceByName.put("NanumMyeongjo", serif);
        typefaceByName.put("\ub098\ub214\uba85\uc870", serif);
        typefaceByName.put("NanumGothic", sansSerif);
        // getTypeface tries this escaped key first for names found in koreanFontNames, and
        // "NanumGothic" just above it second. Its initial value SANS_SERIF is exactly what makes
        // getTypeface go on to the ASCII key.
        typefaceByName.put("\ub098\ub214\uace0\ub515", sansSerif);
        typefaceByName.put("Kochi Gothic", sansSerif);
        typefaceByName.put("Hiragino Kaku Gothic", sansSerif);
        // In this group the style does not follow the name pattern. "MS Gothic" and "MS Mincho" go
        // to MONOSPACE, while "MS PGothic" and "MS UI Gothic" go to SANS_SERIF, so check each key
        // rather than inferring from its neighbours.
        typefaceByName.put("MotoyaLMaru", monospace);
        typefaceByName.put("MS Gothic", monospace);
        typefaceByName.put("MS PGothic", sansSerif);
        typefaceByName.put("MS UI Gothic", sansSerif);
        typefaceByName.put("MS Mincho", monospace);
        typefaceByName.put("Meiryo", sansSerif);
        typefaceByName.put("Meiryo UI", sansSerif);
        typefaceByName.put("\u30e2\u30c8\u30e4L\u30de\u30eb\u30d9\u30ea3\u7b49\u5e45", monospace);
        typefaceByName.put("\uff2d\uff33 \u30b4\u30b7\u30c3\u30af", sansSerif);
        typefaceByName.put("\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af", sansSerif);
        typefaceByName.put("\uff2d\uff33 \u660e\u671d", monospace);
        typefaceByName.put("\uff2d\uff33 \uff30\u660e\u671d", serif);
        typefaceByName.put("\u30e1\u30a4\u30ea\u30aa", sansSerif);
        typefaceByName.put("MingLiu", serif);
        typefaceByName.put("PMingLiu", serif);
        typefaceByName.put("SimSun", serif);
        typefaceByName.put("NSimSun", serif);
        typefaceByName.put("STHeiti Light", sansSerif);
        typefaceByName.put("Microsoft JhengHei", sansSerif);
        typefaceByName.put("Microsoft YaHei", sansSerif);
        typefaceByName.put("MS Hei", sansSerif);
        typefaceByName.put("SimHei", sansSerif);
        // Escaped and ASCII names are added side by side. A name that also has a map entry, such
        // as "Dotum", resolves from the map and never reaches the fallback. The other names in the
        // set take the fallback branch in getTypeface.
        koreanFontNames = new HashSet<String>();
        koreanFontNames.add("HY\ud5e4\ub4dc\ub77c\uc778M");
        koreanFontNames.add("HYHeadLine-Medium");
        koreanFontNames.add("HY\uac01\ud5e4\ub4dc\ub77c\uc778M");
        koreanFontNames.add("HYKHeadLine-Medium");
        koreanFontNames.add("HY\uacac\uace0\ub515");
        koreanFontNames.add("HYGothic-Extra");
        koreanFontNames.add("HY\uacac\uba85\uc870");
        koreanFontNames.add("HYMyeongJo-Extra");
        koreanFontNames.add("HY\uad81\uc11cB");
        koreanFontNames.add("HYGungSo-Bold");
        koreanFontNames.add("HY\uadf8\ub798\ud53dM");
        koreanFontNames.add("HYGraphic-Medium");
        koreanFontNames.add("HY\ubaa9\uac01\ud30c\uc784B");
        koreanFontNames.add("HYPMokGak-Bold");
        koreanFontNames.add("HY\uc2e0\uba85\uc870");
        koreanFontNames.add("HYSinMyeongJo-Medium");
        koreanFontNames.add("HY\uc595\uc740\uc0d8\ubb3cM");
        koreanFontNames.add("HYShortSamul-Medium");
        koreanFontNames.add("HY\uc5fd\uc11cL");
        koreanFontNames.add("HYPost-Light");
        koreanFontNames.add("HY\uc5fd\uc11cM");
        koreanFontNames.add("HYPost-Medium");
        koreanFontNames.add("HY\uc911\uace0\ub515");
        koreanFontNames.add("HYGothic-Medium");
        koreanFontNames.add("\ud568\ucd08\ub86c\ub3cb\uc6c0");
        koreanFontNames.add("HCR Dotum");
        koreanFontNames.add("\ud568\ucd08\ub86c\ub3cb\uc6c0 \ud655\uc7a5");
        koreanFontNames.add("HCR Dotum Ext");
        koreanFontNames.add("\ud568\ucd08\ub86c\ubc14\ud0d5");
        koreanFontNames.add("HCR Batang");
        koreanFontNames.add("\ud734\uba3c\ub465\uadfc\ud5e4\ub4dc\ub77c\uc778");
        koreanFontNames.add("Headline R");
        koreanFontNames.add("\ud734\uba3c\ub9e4\uc9c1\uccb4");
        koreanFontNames.add("Magic R");
        koreanFontNames.add("\ud734\uba3c\ubaa8\uc74cT");
        koreanFontNames.add("MoeumT R");
        koreanFontNames.add("\ud734\uba3c\uc544\ubbf8\uccb4");
        koreanFontNames.add("Ami R");
        koreanFontNames.add("\ud734\uba3c\uc5d1\uc2a4\ud3ec");
        koreanFontNames.add("Expo M");
        koreanFontNames.add("\ud734\uba3c\uc61b\uccb4");
        koreanFontNames.add("Yet R");
        koreanFontNames.add("\ud734\uba3c\ud3b8\uc9c0\uccb4");
        koreanFontNames.add("Pyunji R");
        koreanFontNames.add("\uc0c8\uad74\ub9bc");
        koreanFontNames.add("New Gulim");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \uad81\uccb4 \uc815\uc790\uccb4");
        koreanFontNames.add("MGungJeong");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \uad81\uccb4 \ud758\ub9bc\uccb4");
        koreanFontNames.add("MGungHeulim");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \ub3cb\uc74c\uccb4");
        koreanFontNames.add("MDotum");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \ubc14\ud0d5\uccb4");
        koreanFontNames.add("MBatang");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \uc4f0\uae30 \uc815\uccb4");
        koreanFontNames.add("MSugiJeong");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \uc4f0\uae30 \ud758\ub9bc\uccb4");
        koreanFontNames.add("MSugiHeulim");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \uc81c\ubaa9 \ub3cb\uc74c\uccb4");
        koreanFontNames.add("MJemokGothic");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \uc81c\ubaa9 \ubc14\ud0d5\uccb4");
        koreanFontNames.add("MJemokBatang");
        koreanFontNames.add("\ubb38\uccb4\ubd80 \ud6c8\ubbfc\uc815\uc74c\uccb4");
        koreanFontNames.add("MHunmin");
        // These repeat names added earlier. A HashSet keeps a single copy, so these adds leave the
        // set unchanged.
        koreanFontNames.add("\ud734\uba3c\uc61b\uccb4");
        koreanFontNames.add("Yet R");
        koreanFontNames.add("HY\ud0dc\ubc31B");
        koreanFontNames.add("HYtbrB");
        koreanFontNames.add("HY\ub3d9\ub158B");
        koreanFontNames.add("HYdnkB");
        koreanFontNames.add("\ud734\uba3c\uc5d1\uc2a4\ud3ec");
        koreanFontNames.add("\ud734\uba3c\ubaa8\uc74cT");
        koreanFontNames.add("MoeumT R");
        koreanFontNames.add("\ud734\uba3c\uc138\uc5d1\uc2a4\ud3ec");
        koreanFontNames.add("\ud734\uba74\ud0dc\uc5d1\uc2a4\ud3ec");
        koreanFontNames.add("\ub3cb\uc6c0");
        koreanFontNames.add("Dotum");
        koreanFontNames.add("\uad74\ub9bc");
        koreanFontNames.add("Gulim");
        koreanFontNames.add("\uad74\ub9bc\uccb4");
        koreanFontNames.add("GulimChe");
        koreanFontNames.add("\ub3cb\uc6c0\uccb4");
        koreanFontNames.add("DotumChe");
        koreanFontNames.add("\ub9d1\uc740 \uace0\ub515");
        koreanFontNames.add("Malgun Gothic");
    }

    /**
     * Returns a typeface for font and never returns null. font must not be null, because
     * equalsIgnoreCase is called on it first. The alias checks ignore case, but every map and set
     * lookup afterwards is exact. For example, "liberation serif" becomes "Times New Roman" and
     * yields SERIF. By contrast, "times new roman" misses the map and the set and goes to
     * AndroidFontMappingTable.
     */
    public static Typeface getTypeface(String font) {
        // The three Liberation names are rewritten to other keys before any lookup. Their result
        // therefore comes from the "Times New Roman", "Arial" or "Courier New" entries and follows
        // any putTypeface override of those keys.
        if (font.equalsIgnoreCase("Liberation Serif")) {
            font = "Times New Roman";
        } else if (font.equalsIgnoreCase("Liberation Sans")) {
            font = "Arial";
        } else if (font.equalsIgnoreCase("Liberation Mono")) {
            font = "Courier New";
        } else if (font.equalsIgnoreCase("Serif")) {
            // Locale.equals compares language, country, variant and the other locale fields. Only
            // a default locale equal to Locale.KOREA takes this branch; a Korean-language locale
            // with no country, or with another country, takes the else branch.
            if (Locale.getDefault().equals(Locale.KOREA)) {
                font = "\ubc14\ud0d5";
            } else {
                font = "Batang";
            }
        }

        // get yields null both when the key is absent and when putTypeface stored null for it.
        // Either case continues to the fallbacks below.
        Typeface face = typefaceByName.get(font);
        // Korean fonts without their own entry use the Nanum Gothic mapping
        if (face == null && koreanFontNames.contains(font)) {
            // The recursive call runs the full lookup, alias rewriting and last-resort fallback
            // included, on the escaped key. Its result is therefore never null, and the equals
            // call below cannot see null.
            face = TypefaceMapper.getTypeface("\ub098\ub214\uace0\ub515");
            // With the initial contents the recursive call returns SANS_SERIF, so this second
            // lookup by the ASCII name runs. If putTypeface gave the escaped key a different
            // typeface, that one is kept and the ASCII entry is not consulted. Recursion stops
            // after one level because neither key is in koreanFontNames.
            if (face.equals(Typeface.SANS_SERIF)) {
                face = TypefaceMapper.getTypeface("NanumGothic");
            }
        }
        if (face == null) {
            // Reached only when the direct lookup found nothing and the name is not in
            // koreanFontNames. font is replaced by the name AndroidFontMappingTable returns and
            // looked up once more in the same map, exact-case. The alias rewriting and the Korean
            // check are not repeated.
            font = AndroidFontMappingTable.getFontName(font);
            face = typefaceByName.get(font);
            if (face == null) {
                // Typeface.DEFAULT is the last resort, which is why getTypeface never returns null
                // for a non-null name. A name that is not listed, and whose mapped name is not
                // listed either, ends here.
                face = Typeface.DEFAULT;
            }
        }
        return face;
    }

    /**
     * Inserts or replaces the entry for name in the shared map that getTypeface reads, so the
     * change applies to every later lookup in the process. koreanFontNames is not touched.
     * Registering "NanumGothic" or the escaped fallback key changes the typeface used for every
     * set member that has no map entry of its own.
     */
    public static void putTypeface(String name, Typeface typeface, boolean isKorean) {
        typefaceByName.put(name, typeface);
    }
}
