/*
 * Builds the set of font family names the app can render, and registers a Typeface for each family
 * with TypefaceMapper. loadLocalFontNames runs three sources into one shared map from family name
 * to font file: fonts cached from the app's assets, fonts listed by FontProvider from the
 * downloaded-fonts directory, and files in /system/fonts. Asset aliases and downloaded fonts
 * register their typefaces at once and enter the map with a null file. Physical files enter with
 * their File, and a Typeface is created for them at the end. Family names for physical files come
 * from a built-in table keyed by file name, or else from parsing the file, and only a "Regular"
 * subfamily is registered.
 */
package com.fenvidor.android.common.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Debug;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.font.AndroidFontAnalyzer;
import com.tf.common.font.AndroidFontAnalyzer.FontName;
import com.tf.common.font.AndroidFontMappingTable;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontManager;
import android.util.SparseArray;
import com.fenvidor.android.common.util.FontAssetCache;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.font.FontFile;
import com.fenvidor.android.manager.font.FontMetadata;
import com.fenvidor.android.manager.provider.FontProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members; its single piece of state is the lazily built bundledFontNames table,
 * which lives for the rest of the process once built.
 */
public class FontNameUpdater {

    /**
     * Turns the language codes taken from a downloaded font's "lang" property into a bit mask.
     * Each entry is tested against the branches in order, and only the first branch that matches
     * ORs its bit into the result. An entry that matches no branch adds nothing. The bits combine,
     * so a font listing several languages ends up with several bits set.
     */
    private static int getLanguageFlags(String[] supportLangArr) {
        int languageFlags = 0;
        // A font with no "lang" property reaches here with null and gets 0. loadDownloadedFonts
        // then replaces 0 with 2.
        if (supportLangArr == null) {
            return languageFlags;
        }
        // each supported language sets its own flag bit
        for (String val : supportLangArr) {
            // Each entry is logged before it is matched, so the log shows codes that set no bit as
            // well as those that do.
            Log.d("TF-FontNameUpdater", "Supported Lang : " + val);
            if (val.startsWith("")) {
                languageFlags |= 2;
            } else if (val.startsWith("")) {
                languageFlags |= 8;
            } else if (val.startsWith("")) {
                languageFlags |= 0x10;
            } else if (val.equals("") || val.equalsIgnoreCase("zh-hans")
            || val.equalsIgnoreCase("")
            || val.equalsIgnoreCase("")) {
                languageFlags |= 0x20;
            } else if (val.equalsIgnoreCase("zh-hant") || val.equalsIgnoreCase("")
            || val.equalsIgnoreCase("")
            || val.equalsIgnoreCase("")) {
                languageFlags |= 0x40;
            } else if (val.startsWith("")) {
                languageFlags |= 0x80;
            } else if (val.startsWith("")) {
                languageFlags |= 0x100;
            } else if (val.startsWith("")) {
                languageFlags |= 0x200;
            } else if (val.startsWith("")) {
                languageFlags |= 0x400;
            } else if (val.startsWith("")) {
                languageFlags |= 0x800;
            }
        }
        // The mask is passed unchanged to FontManager.addFontInfo, after loadDownloadedFonts
        // applies its zero default and its fixed-size bit.
        return languageFlags;
    }

    /**
     * Maps a bare file name, with no directory, to that file's names keyed by integer name key. It
     * stays null until registerPhysicalFont first needs it, then is filled once by
     * populateBundledFontNames and reused for every later lookup. A file name found here is never
     * parsed by AndroidFontAnalyzer.
     */
    private static HashMap<String, SparseArray< FontName >> bundledFontNames = null;
    /**
     * Populate bundled font names.
     *
     * @param fontNames
     * 		Font names.
     */
    private static void populateBundledFontNames(HashMap<String, SparseArray<FontName>> fontNames) {
        // Fills the given map with fixed family and subfamily names for known font files.
        // registerPhysicalFont treats these entries exactly like names read from the file itself.
        // The two locals are reassigned for every entry rather than reused in place, as the next
        // blocks show.
        SparseArray<FontName> infos = null;
        FontName info = null;

        // Every entry gets a new SparseArray and a new FontName. Putting the same objects under
        // several keys and then changing their fields would make all those keys show the last
        // values written. HashMap.put replaces the value, so when the same file-name key is put
        // twice, only the later array is kept.
        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "AndroidClock";
        info.subfamily = "Regular";
        // Key 1033 is the fallback that registerPhysicalFont uses when no key equals
        // AndroidFontMappingTable.getLanguageID(), so an entry holding only 1033 yields this name
        // under any language ID.
        infos.put(1033, info);
        fontNames.put("AndroidClock.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "AndroidClock-Large";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("AndroidClock_Highlight.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "AndroidClock-Large";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("AndroidClock_Solid.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "null";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Malayalam";
        info.subfamily = "Regular";
        infos.put(1033, info);
        // The family here does not come from the file name. Worked through: this file resolves to
        // family "Noto Sans Malayalam", subfamily "Regular", so it is put under that family. If
        // "NotoSansMalayalam-Regular.ttf" is also present, the sorted order puts it later, and its
        // put for the same family replaces this file.
        fontNames.put("AnjaliNewLipi-light.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Arial";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Arial.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Choco cooky";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Chococooky.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Clockopia";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Clockopia.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Comic Sans MS";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("ComicSansMS.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Cool jazz";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Cooljazz.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Courier New";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidNaskh-Regular-SystemUI.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Arabic Naskh";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidNaskh-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSans_Subset.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Armenian";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansArmenian.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Devanagari";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansDevanagari-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Ethiopic";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansEthiopic-Regular.ttf", infos);

        // A single file may carry names under several keys. registerPhysicalFont picks the key
        // that equals the current language ID, and otherwise falls back to 1033.
        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Fallback";
        info.subfamily = "Regular";
        infos.put(1033, info);
        // A second, separate FontName is created for key 1042 and is not shared with the 1033
        // entry, as the rule above requires.
        info = new FontName();
        info.family = "Droid Sans Fallback";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("DroidSansFallback.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Georgian";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansGeorgian.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Hebrew";
        // A "Bold" subfamily fails the "Regular" test in registerPhysicalFont. This file therefore
        // never enters the font map, although its names still reach
        // AndroidFontMappingTable.setFontNameMap.
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("DroidSansHebrew-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Hebrew";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansHebrew-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Mono";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansMono.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Sans Thai";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSansThai.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Serif";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("DroidSerif-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Serif";
        info.subfamily = "Bold Italic";
        infos.put(1033, info);
        fontNames.put("DroidSerif-BoldItalic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Serif";
        info.subfamily = "Italic";
        infos.put(1033, info);
        fontNames.put("DroidSerif-Italic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Droid Serif";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("DroidSerif-Regular.ttf", infos);


        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Stable Slap";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font1_Stable_Slap.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Luminous Serif";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font2_Luminous_Serif.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Smart Monospaced";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font3_Smart_Monospaced.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Luminous Sans";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font4_Luminous_Sans.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Comics Narrow";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font5_Comics_Narrow.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Luminous Script";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font6_Luminous_Script.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Spacious SmallCap";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Font7_Spacious_SmallCap.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Futura Md BT";
        // "Medium" is not "Regular", so this file is also left out of the map whichever key is
        // chosen.
        info.subfamily = "Medium";
        infos.put(1033, info);
        fontNames.put("Futura_Medium_BT.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Georgia Bold";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("Georgia-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Georgia Bold Italic";
        info.subfamily = "Bold Italic";
        infos.put(1033, info);
        fontNames.put("Georgia-BoldItalic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Georgia Italic";
        info.subfamily = "Italic";
        infos.put(1033, info);
        fontNames.put("Georgia-Italic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Georgia";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Georgia-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "GS45_Arab(AndroidOS)";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("GS45_Arab_AndroidOS.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYCoffee";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        // With keys 1033 and 1042, which family applies depends on the language ID. SparseArray
        // keeps its keys in ascending order, so 1033 is always seen first as the fallback, and
        // 1042 replaces it only when it equals the language ID.
        infos.put(1042, info);
        fontNames.put("HYCoffee_Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYCoffee";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYCoffee_Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYFoxrainB";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Bold";
        infos.put(1042, info);
        fontNames.put("HYFoxrain_Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYFoxrain";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYFoxrain_Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYpurewhite";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYPureWhite_Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYpurewhite";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYPureWhite_Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYSerif";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Bold";
        infos.put(1042, info);
        fontNames.put("HYSerif_Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYSerif";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYSerif_Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYtravelB";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYTravel_Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "HYtravelMM";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("HYTravel_Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Impact";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Impact.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "LGE_Dialfont";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "LGE_Dialfont";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "LGE_Dialfont";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "LGE_Dialfont";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("LGE_Dialfontlight.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SmartGothic";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Bold";
        infos.put(1042, info);
        fontNames.put("LGSmartGothic-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SmartGothic";
        // Both keys in this entry carry "Medium", so it is excluded from the map whatever the
        // language ID is.
        info.subfamily = "Medium";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Medium";
        infos.put(1042, info);
        fontNames.put("LGSmartGothic-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SmartGothic";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Bold";
        infos.put(1042, info);
        fontNames.put("LGSmartGothicKR-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SmartGothic";
        info.subfamily = "Medium";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Medium";
        infos.put(1042, info);
        fontNames.put("LGSmartGothicKR-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SmartGothic";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Bold";
        infos.put(1042, info);
        fontNames.put("LGSmartGothic_LockScreen-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("LG_Emoticon.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "LG_Gujarati";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("LG_Gujarati.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "LG_Kannada";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "TharLon";
        // The literal text "null" is an ordinary string, not a null reference. It is not
        // "Regular", so an entry carrying it is never put in the map.
        info.subfamily = "null";
        infos.put(1033, info);
        info = new FontName();
        info.family = "TharLon";
        info.subfamily = "null";
        infos.put(1042, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "LG_Punjabi";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "LG_Sinhalese";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("LG_Sinhalese.ttf", infos);


        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Lindsey Samsung";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("LindseyforSamsung-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Lohit Bengali";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Lohit-Bengali.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Lohit Telugu";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Lohit-Telugu.ttf", infos);

        // Here the two keys carry different subfamilies, so the result depends on the language ID.
        // A match on 1041 picks "Regular" and the file is put under the 1041 family. The 1033
        // fallback picks "W3 mono", and the file is not put.
        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "MotoyaLMaru W3 mono";
        info.subfamily = "W3 mono";
        infos.put(1033, info);
        info = new FontName();
        info.family = "モトヤLマルベリ3等幅";
        info.subfamily = "Regular";
        infos.put(1041, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "NanumGothic";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("NanumGothic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Medium";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Bengali";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansBengali-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Bengali";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansBengali-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Bengali UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansBengaliUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Bengali UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansBengaliUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Devanagari";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansDevanagari-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Devanagari";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansDevanagari-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Devanagari UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansDevanagariUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Devanagari UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansDevanagariUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Kannada";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansKannada-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Kannada";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansKannada-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Kannada UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansKannadaUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Kannada UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansKannadaUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Khmer";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansKhmer-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Khmer";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansKhmer-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans UI Khmer";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansKhmerUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans UI Khmer";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansKhmerUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Lao";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansLao-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Lao";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansLao-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Lao UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansLaoUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Lao UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansLaoUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Malayalam";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansMalayalam-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Malayalam";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansMalayalam-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Malayalam UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansMalayalamUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Malayalam UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansMalayalamUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Symbols";
        // The subfamily is the four-character string "null". registerPhysicalFont's
        // equalsIgnoreCase("Regular") test is false for it, so this file is skipped even though a
        // family name is present.
        info.subfamily = "null";
        infos.put(1033, info);
        fontNames.put("NotoSansSymbols-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Tamil";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansTamil-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Tamil";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansTamil-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Tamil UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansTamilUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Tamil UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansTamilUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Telugu";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansTelugu-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Telugu";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansTelugu-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Telugu UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansTeluguUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Telugu UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansTeluguUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Thai";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansThai-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Thai";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansThai-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Thai UI";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("NotoSansThaiUI-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Noto Sans Thai UI";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("NotoSansThaiUI-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Padauk Book";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        // Key 1109 is used only when getLanguageID() returns exactly 1109. Under any other
        // language ID the 1033 names above apply.
        infos.put(1109, info);
        fontNames.put("Padauk-book.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Padauk Book";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "";
        info.subfamily = "";
        infos.put(1109, info);
        fontNames.put("Padauk-bookbold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto-BigClock";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("Roboto-BigClock.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("Roboto-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Bold Italic";
        infos.put(1033, info);
        fontNames.put("Roboto-BoldItalic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Italic";
        infos.put(1033, info);
        fontNames.put("Roboto-Italic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Light";
        infos.put(1033, info);
        fontNames.put("Roboto-Light.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Light Italic";
        infos.put(1033, info);
        fontNames.put("Roboto-LightItalic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Roboto-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Thin";
        infos.put(1033, info);
        fontNames.put("Roboto-Thin.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto";
        info.subfamily = "Thin Italic";
        infos.put(1033, info);
        fontNames.put("Roboto-ThinItalic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto Condensed";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("RobotoCondensed-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto Condensed";
        info.subfamily = "Bold Italic";
        infos.put(1033, info);
        fontNames.put("RobotoCondensed-BoldItalic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto Condensed";
        info.subfamily = "Italic";
        infos.put(1033, info);
        fontNames.put("RobotoCondensed-Italic.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Roboto Condensed";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("RobotoCondensed-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Rosemary";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Rosemary.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungBengali";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungBengali.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungDevanagari";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungDevanagari.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungGujarathi";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungGujarathi.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungKannada";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungKannada.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungKannada";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungKannada.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungKorean";
        info.subfamily = "Regular";
        infos.put(1033, info);
        info = new FontName();
        info.family = "SamsungKorean";
        info.subfamily = "Regular";
        infos.put(1042, info);
        fontNames.put("SamsungKorean.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungKorean";
        info.subfamily = "Bold";
        infos.put(1033, info);
        info = new FontName();
        info.family = "SamsungKorean";
        info.subfamily = "Bold";
        infos.put(1042, info);
        fontNames.put("SamsungKorean-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungMalayalam";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungMalayalam.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungNeoNum_3T_2";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungPunjabi";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungPunjabi.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans";
        info.subfamily = "Light";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Light.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans";
        info.subfamily = "Medium";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Medium.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansFallback";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSansFallback.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum3L";
        info.subfamily = "Light";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num3L.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-3Lv";
        info.subfamily = "Light";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-3R";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num3R.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-3T";
        info.subfamily = "Thin";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num3T.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-4L";
        info.subfamily = "Light";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num4L.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-4Lv";
        info.subfamily = "Light";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-4T";
        info.subfamily = "Thin";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num4T.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSansNum-4Tv";
        info.subfamily = "Thin";
        infos.put(1033, info);
        fontNames.put("", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans Num35";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num35.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans Num45";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Num45.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Samsung Sans";
        info.subfamily = "Thin";
        infos.put(1033, info);
        fontNames.put("SamsungSans-Thin.ttf", infos);


        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungSinhala";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungSinhala.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungTamil";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungTamil.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungTelugu";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungTelugu.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SamsungThai(test)";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SamsungThai.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SECRobotoLight";
        info.subfamily = "Bold";
        infos.put(1033, info);
        fontNames.put("SECRobotoLight-Bold.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "SECRobotoLight";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("SECRobotoLight-Regular.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Times New Roman";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Times.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Trebuchet MS";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("TrebuchetMS.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Ttahoma";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Ttahoma.ttf", infos);

        infos = new SparseArray<FontName>();
        info = new FontName();
        info.family = "Verdana";
        info.subfamily = "Regular";
        infos.put(1033, info);
        fontNames.put("Verdana.ttf", infos);
    }

    /**
     * Load the local font names
     *
     * @param context
     * 		Android context.
     *
     * @return Set of font names.
     */
    public static Set<String> loadLocalFontNames(Context context) {
        // default font loading
          HashMap<String, File> fontMap = new HashMap<String, File>();

        // When debug logging is enabled, the start and end of loading are stored under "INIT_OPEN"
        // so TimeChecker can measure the time between them.
        if(DebugLog.isDebugEnabled()) {
        	TimeChecker.store("INIT_OPEN", FontNameUpdater.class.getName().concat(".getFontNameListFromLocal-start"));
        }

        // The asset and download steps run only when a context is given. With a null context, only
        // /system/fonts is scanned. These steps run before the system scan, so a system file that
        // resolves to the same Regular family replaces their entry in the map.
        if (context != null) {
            loadAssetFonts(fontMap);
            loadDownloadedFonts(context ,fontMap);
        }

        // The system fonts directory is read directly from this fixed path, not through any API.
        File fileDir = new File("/system/fonts");
        if(fileDir.exists()) {
            // The filter lowercases each name before testing it. Files whose names contain
            // "clock", "droid", "emoticon" or "dial", in any case, are left out before any name
            // lookup is done.
            File [] fontFiles = fileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {

                    if (!filename.toLowerCase().endsWith("") && !filename.toLowerCase().endsWith("")) {
                        return false;
                    }
                    if (filename.toLowerCase().contains("clock")) {
                        return false;
                    }
                    if (filename.toLowerCase().contains("droid")) {
                        return false;
                    }
                    if (filename.toLowerCase().contains("")) {
                        return false;
                    }
                    if (filename.toLowerCase().contains("emoticon")) {
                        return false;
                    }
                    if (filename.toLowerCase().contains("dial")) {
                        return false;
                    }
                    return true;
                }
            });
            // File compares by its path, so sorting fixes the order of registration. When two
            // files resolve to the same Regular family, the one that sorts later is the one kept
            // in the map.
            Arrays.sort(fontFiles);
            for(File font : fontFiles) {
                Log.d("FontNameUpdater","updatePhysicalFont : " + font);
                // Adds the file under its resolved family only when that family's subfamily is
                // "Regular". Otherwise the map is unchanged.
                registerPhysicalFont(fontMap, font);
            }
        }

        // This second pass creates the typefaces for physical files. It runs only after all three
        // sources have been merged, so each family gets a Typeface only from the file that finally
        // won.
        Set<Map.Entry<String, File>> set = fontMap.entrySet();
        Iterator<Map.Entry<String, File>> iter = set.iterator();

        while (iter.hasNext()) {
            Map.Entry<String, File> me = iter.next();
            String key = me.getKey();
            File fontFile = me.getValue();
            // A null value marks a family whose typeface was already registered by the asset or
            // download step, so it is skipped here.
            if (fontFile != null) {
                try {
                    // Registers the file's typeface under the family key, with the same true flag
                    // that the other registration paths use.
                    Typeface mTypeface = Typeface.createFromFile(fontFile.getAbsolutePath());
                    TypefaceMapper.putTypeface(key, mTypeface, true);
                } catch (RuntimeException eae) {
                    Log.d("TF-FontNameUpdater", "could not create typeface. file path = " + fontFile.getAbsolutePath(), eae);
                }
            }
        }

        // keySet returns a view backed by fontMap, not a copy.
        Set<String> fontNames = fontMap.keySet();

        // The per-font listing is written only while a debugger is attached, because it logs one
        // line per font.
        if(Debug.isDebuggerConnected()) {
            for(String eachKey : fontNames) {
                Log.d("TF-FontNameUpdater", "Loaded Font : eachKey(" + fontMap.get(eachKey) + ")");
            }
        }

        Log.d("TF-FontNameUpdater", "loaded Font Map List");


        if(DebugLog.isDebugEnabled()) {
        	TimeChecker.store("INIT_OPEN", FontNameUpdater.class.getName().concat(".getFontNameListFromLocal-end"));
        }

        // The returned set holds every family from all three sources, including asset aliases and
        // downloaded names that were entered with a null file.
        return fontMap.keySet();

    }

    /**
     * Load downloaded fonts.
     *
     * @param fontMap
     * 		Map of font family names to font files.
     */
    private static void loadDownloadedFonts(Context context , HashMap<String, File> fontMap) {
		// Registers each font that FontProvider reports in the downloaded-fonts directory. Each
		// one gets a typeface, an entry in fontMap, and an entry in FontManager.
		Log.d("TF-FontNameUpdater","start downloaded Fonts");
        try {
            // The directory path comes from StorageFileUtils, and FontProvider returns one
            // FontFile for each font it finds there, together with its metadata.
            String fontDirPath = StorageFileUtils.getFontsDirPath();
            ArrayList<FontFile> fontFileArrayList = FontProvider.loadFonts(context, fontDirPath);
            Log.d("TF-FontNameUpdater" , "Found Fonts : " + fontFileArrayList.size());
            for(FontFile fontFile : fontFileArrayList) {
                String fontLocalPath = fontFile.getFullPath();
                Log.d("TF-FontNameUpdater" , "Font's Local Path : " + fontLocalPath);
                File targetFile = new File(fontLocalPath);
                // A FontFile whose path no longer exists on disk is skipped, and nothing is
                // registered for it.
                if(!targetFile.exists()) {
                    Log.d("TF-FontNameUpdater" , "Font not found.");
                    continue;
                }

                //Font Information
                FontMetadata fontInfo = fontFile.metadata;
                Log.d("TF-FontNameUpdater" , "Font Info : " + fontInfo);

                // Retrieve FontName
                String fontFamilyName = fontInfo.getLocalizedFamily(Locale.getDefault()); // it returns localized font name.
                Log.d("TF-FontNameUpdater" , "Font FamilyName By Locale's Language : " + fontFamilyName);
                // A family name that is null or blank for the default locale is looked up again in
                // English.
                if(fontFamilyName == null || fontFamilyName.trim().equals("")) {
                    fontFamilyName = fontInfo.getLocalizedFamily(Locale.ENGLISH); // it returns localized font name.
                    Log.d("TF-FontNameUpdater" , "Font FamilyName in English : " + fontFamilyName);
                }

                // register the font family name without a font file.
                fontMap.put(fontFamilyName, null);

                // One Typeface is created per file and shared by every localized family name
                // registered below.
                Typeface typeFace = Typeface.createFromFile(targetFile);

                //Support Languages
                String supportLangSeperatedStr = (String) fontInfo.properties.get("lang"); /* Languages are separated by '|'. */
                String[] supportLangArr = null;
                // For example, "en|ko" splits into {"en", "ko"}. The pipe is escaped because split
                // takes a regular expression. An empty or missing property leaves the array null,
                // so getLanguageFlags returns 0.
                if(supportLangSeperatedStr != null && supportLangSeperatedStr.length() > 0) {
                    supportLangArr = supportLangSeperatedStr.split("\\|") ;/* Separate the string to string arrays. */
                }

                // Supported language flags
                int languageFlags = getLanguageFlags(supportLangArr);

                // A font with no recognised language still needs a non-zero mask, so it is given
                // bit 2.
                if(languageFlags == 0) {
                    Log.d("TF-FontNameUpdater" , "Could not found support language. set to support english.");
                    languageFlags = 2;  // default is english.
                }

                fontFamilyName.toLowerCase();

                // Each check is a case-sensitive substring test on the family name. If any name in
                // the list matches, bit 8 is added to the mask passed to FontManager.
                boolean isFixedSize = fontFamilyName.contains("") ;
                isFixedSize |= fontFamilyName.contains("");
                isFixedSize |= fontFamilyName.contains("");
                isFixedSize |= fontFamilyName.contains("MBatang");
                isFixedSize |= fontFamilyName.contains("MDotum");
                isFixedSize |= fontFamilyName.contains("MGungHeulim");
                isFixedSize |= fontFamilyName.contains("MGungJeong");
                isFixedSize |= fontFamilyName.contains("MHunmin");
                isFixedSize |= fontFamilyName.contains("MJemokBatang");
                isFixedSize |= fontFamilyName.contains("MJemokGothic");
                isFixedSize |= fontFamilyName.contains("MSugiHeulim");
                isFixedSize |= fontFamilyName.contains("MSugiJeong");
                if(isFixedSize) {
                    languageFlags |= 8;
                }

                // put All Language Font Family Names
                int category = FontInfo.ANY_FAMILY; // default font category.
                // Every localized family name from the metadata becomes its own TypefaceMapper
                // entry and FontManager entry, all with the same flags and the ANY_FAMILY
                // category. Only the single name chosen earlier is added to fontMap, so only that
                // name appears in the set returned by loadLocalFontNames.
                Collection<String> localizedFontFamilyCollection = fontInfo.getJoinedFamilies().values();
                for(String localizedFamilyName : localizedFontFamilyCollection) {
                    Log.d("TF-FontNameUpdater" , "Locale applied Font FamilyName : " + localizedFamilyName);
                    Log.d("FontNameUpdater","Locale applied Font FamilyName : " + localizedFamilyName);
                    // register the typeface under the localized family name.
                    TypefaceMapper.putTypeface(localizedFamilyName , typeFace, true);
                    // put Font Information
                    FontManager.addFontInfo(localizedFamilyName, languageFlags, category);
                }
            }
        } catch (Throwable fontProviderErr) {
            // The try encloses the whole loop. An exception from one font ends processing of every
            // font after it, while fonts already handled stay registered.
            TFLog.error(TFLog.Category.COMMON, "exception on initDownloadedFonts", fontProviderErr);
        }

		Log.d("TF-FontNameUpdater","end  downloaded Fonts");
        // Asset fonts were loaded before this method, and system fonts are scanned after it
        // returns.
        return;
    }

    /**
     * Load asset fonts.
     *
     * @param fontMap
     * 		Map of font family names to font files.
     */
    private static void loadAssetFonts(HashMap<String, File> fontMap) {
		// Goes through the font files that FontAssetCache has cached from the app's assets. Some
		// are registered under fixed alias family names, and the rest go through
		// registerPhysicalFont.
		Log.d("TF-FontNameUpdater","start initAssetFonts");

        // Only the file names come from the cache. Each file is looked up inside
        // FontAssetCache.cacheDir, so the cache must already be filled when this runs.
        final String[] assetFonts = FontAssetCache.fontFileNames;

        // A null name array means no asset fonts, and the method only logs.
        if (assetFonts != null) {
            for (String fontName : assetFonts) {
                // Each file has its own try, so a failure on one file skips only that file and the
                // loop goes on.
                try {
                    File fontFilePath = new File(FontAssetCache.cacheDir, fontName);

                    // The named branches skip name parsing. They register the typeface under fixed
                    // family names and put those names in fontMap with a null file, so
                    // loadLocalFontNames does not create them a second time.
                    if (fontName.equals("")) {
								Log.d("FontNameUpdater","HANSymbol.ttf start ");
                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Symbol", null);
                            TypefaceMapper.putTypeface("Symbol", typeface, true);
                        }
								Log.d("FontNameUpdater","HANSymbol.ttf end ");

                    } else if (fontName.equals("")) {
								Log.d("FontNameUpdater","");

                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Webdings", null);
                            TypefaceMapper.putTypeface("Webdings", typeface, true);
                        }
								Log.d("FontNameUpdater","");

                    } else if (fontName.equals("")) {
								Log.d("FontNameUpdater","HANWingdng.ttf start ");

                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Wingdings", null);
                            TypefaceMapper.putTypeface("Wingdings", typeface, true);
                        }
								Log.d("FontNameUpdater","");

                    } else if (fontName.equals("")) {
								Log.d("FontNameUpdater","HANWingdng2.ttf start ");

                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Wingdings 2", null);
                            TypefaceMapper.putTypeface("Wingdings 2", typeface, true);
                        }
								Log.d("FontNameUpdater","HANWingdng2.ttf end ");

                    } else if (fontName.equals("")) {
								Log.d("FontNameUpdater","HANWingdng3.ttf start ");

                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Wingdings 3", null);
                            TypefaceMapper.putTypeface("Wingdings 3", typeface, true);
                        }
								Log.d("FontNameUpdater","HANWingdng3.ttf start ");

                    } else if (fontName.equals("SourceSansPro-Regular.ttf")) {
								Log.d("FontNameUpdater","SourceSansPro-Regular.ttf start ");

                        // "Calibri" is registered with TypefaceMapper only. It is never put in
                        // fontMap, so it is missing from the returned set, while "Source Sans Pro"
                        // is included.
                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            TypefaceMapper.putTypeface("Calibri", typeface, true);
                            fontMap.put("Source Sans Pro", null);
                            TypefaceMapper.putTypeface("Source Sans Pro", typeface, true);
                        }
								Log.d("FontNameUpdater","SourceSansPro-Regular.ttf end ");

                    } else if (fontName.equals("LiberationMono-Regular.ttf")) {
								Log.d("FontNameUpdater","LiberationMono-Regular.ttf start ");

                        // One typeface is registered under two family names, and both names enter
                        // fontMap.
                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Courier New", null);
                            TypefaceMapper.putTypeface("Courier New", typeface, true);
                            fontMap.put("Liberation Mono", null);
                            TypefaceMapper.putTypeface("Liberation Mono", typeface, true);
                        }
								Log.d("FontNameUpdater","LiberationMono-Regular.ttf end ");

                    } else if (fontName.equals("LiberationSans-Regular.ttf")) {
								Log.d("FontNameUpdater","LiberationSans-Regular.ttf start ");

                        // The same typeface object serves eight family names here. A later system
                        // file that resolves to one of these names as Regular replaces that name's
                        // null entry. loadLocalFontNames then registers the file's typeface over
                        // this one.
                        Typeface typeface = Typeface.createFromFile(fontFilePath.getAbsolutePath());
                        if (typeface != null) {
                            fontMap.put("Arial", null);
                            TypefaceMapper.putTypeface("Arial", typeface, true);

                            fontMap.put("Arial Black", null);
                            TypefaceMapper.putTypeface("Arial Black", typeface, true);

                            fontMap.put("Arial Narrow", null);
                            TypefaceMapper.putTypeface("Arial Narrow", typeface, true);

                            fontMap.put("Arial Narrow Special", null);
                            TypefaceMapper.putTypeface("Arial Narrow Special", typeface, true);

                            fontMap.put("Arial Rounded MT", null);
                            TypefaceMapper.putTypeface("Arial Rounded MT", typeface, true);

                            fontMap.put("Arial Special", null);
                            TypefaceMapper.putTypeface("Arial Special", typeface, true);

                            fontMap.put("Arial Unicode MS", null);
                            TypefaceMapper.putTypeface("Arial Unicode MS", typeface, true);

                            fontMap.put("Liberation Sans", null);
                            TypefaceMapper.putTypeface("Liberation Sans", typeface, true);
                        }
								Log.d("FontNameUpdater","LiberationSans-Regular.ttf end ");

                    }else if (fontName.equals("XITS-Regular.otf")) {
        //nothing
                    } else {
								// Files with no alias branch are resolved through the bundled
								// table or by parsing. The empty branch above means
								// XITS-Regular.otf goes through neither path.
								Log.d("FontNameUpdater","initAssetFonts updatePhysicalFont start");

                        registerPhysicalFont(fontMap, fontFilePath);
								Log.d("FontNameUpdater","initAssetFonts updatePhysicalFont end");
                    }
                } catch (Throwable trh) {
                    // The failure is logged with its own message, and the next asset file is
                    // processed.
                    TFLog.error(TFLog.Category.COMMON, trh.getMessage(), trh);
                }
            }
        }

		Log.d("TF-FontNameUpdater","end initAssetFonts");

        return;
    }

    /**
     * Register physical font.
     *
     * @param fontMap
     * 		Map of font names to font files.
     * @param fontFilePath
     * 		Path.
     */
    private static void registerPhysicalFont(HashMap<String, File> fontMap, File fontFilePath) {

        // Built on the first call from any source and reused from then on. Later calls only do
        // lookups.
        if (bundledFontNames == null) {
            bundledFontNames = new HashMap<>();
            Log.d("FontNameUpdater","initBundledFontNameMap start ");
            populateBundledFontNames(bundledFontNames);
            Log.d("FontNameUpdater","initBundledFontNameMap end ");
        }

        // The lookup uses only the bare file name. A file with a listed name gets the table's
        // names, whatever directory it is in.
        SparseArray<FontName> fontNameHash = bundledFontNames.get(fontFilePath.getName());

        if (fontNameHash == null) {
            // Files not in the table have their names read from the file itself. The result may be
            // null or empty.
            fontNameHash = AndroidFontAnalyzer.getFontName(fontFilePath.getAbsolutePath());
        }

        // This is called before the null and empty check, so AndroidFontMappingTable receives the
        // names of every file processed, including ones that are then left out of fontMap.
        AndroidFontMappingTable.setFontNameMap(fontNameHash);

        // A file with no readable names adds nothing to fontMap.
        if (fontNameHash == null || fontNameHash.size() == 0) {
            return;
        }

        String family = null;
        String subfamily = null;

        // SparseArray stores its keys in ascending order, so the loop goes through the name keys
        // from smallest to largest.
        for (int nP = 0, length = fontNameHash.size(); nP < length; nP++) {
            int platformId = fontNameHash.keyAt(nP);
            FontName fontName = fontNameHash.get(platformId);
            String pFamily = fontName.family;
            String pSubfamily = fontName.subfamily;

            if (pFamily != null) {
                // A key equal to the current language ID wins at once and ends the loop. Worked
                // example: with keys 1033 and 1042 and a language ID of 1042, index 0 sets the
                // 1033 names as fallback, then index 1 matches and breaks, so the 1042 names are
                // used. With a language ID of 1041, the 1033 names stay.
                if(platformId == AndroidFontMappingTable.getLanguageID()) {
                    family = pFamily;
                    subfamily = pSubfamily;
                    break;
                } else if(platformId == 1033) {
                    family = pFamily;
                    subfamily = pSubfamily;
                }
            }
        }

        // Only a subfamily of "Regular", in any case, is registered. For example, a file resolving
        // to "Bold" or "Thin" leaves the map unchanged, and a file with no chosen key has a null
        // subfamily and is also skipped.
        if (subfamily != null && subfamily.equalsIgnoreCase("Regular")) {
			Log.d("FontNameUpdater","fontMap.put start ");

            // HashMap.put replaces any earlier file or null under this family. The last Regular
            // file to resolve to a family decides its typeface.
            fontMap.put(family, fontFilePath);
			Log.d("FontNameUpdater","fontMap.put start ");
        }
    }

    /**
     * @return an array of default font names. The font names are:
     *         1. Times New Roman
     *         2. Arial
     *         3. Courier New
     */
    public static String[] getDefaultFontNames() {
        // A new array is built on every call, so a caller that changes its copy does not affect
        // other callers.
        String[] defaultFontNames = new String[3];
        defaultFontNames[0] = "Times New Roman";
        defaultFontNames[1] = "Arial";
        defaultFontNames[2] = "Courier New";
        return defaultFontNames;
    }
}
