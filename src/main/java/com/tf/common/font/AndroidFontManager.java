package com.tf.common.font;

import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;

import com.fenvidor.android.common.text.TypefaceMapper;
import com.tf.common.font.AndroidFontAnalyzer.FontName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The font service over the fonts Android gives. build(path) reads the family names of the
 * device's font files (AndroidFontAnalyzer) into a font list kept under path; initialize(path)
 * loads that list, and fails while it has not been built. Every family's FontInfo carries the
 * scripts its names were given in and the ascent ratio of its Typeface (TypefaceMapper).
 * Families added through addFontInfo are the user fonts. Set with FontManager.setFontManager.
 */
public class AndroidFontManager implements IFontManager {
    private static final String TAG = "AndroidFontManager";

    /** The file, under the path given to build and initialize, that holds the font list. */
    private static final String FONT_LIST_FILE = "tfontlist.txt";

    /** The folder of the device's font files. */
    private static final String SYSTEM_FONT_DIR = "/system/fonts";

    private static final String DEFAULT_FONT_NAME = "Arial";

    private static final String DEFAULT_FONT_NAME_FOR_WRITE = "Times New Roman";

    /** Font infos by lower-case family name, in the order they were loaded. */
    private static final Map<String, FontInfo> fontInfos = new LinkedHashMap<String, FontInfo>();

    /** Localized family names by lower-case family name, then by Windows language id. */
    private static final Map<String, SparseArray<String>> localizedNames = new LinkedHashMap<String, SparseArray<String>>();

    private static final List<String> systemFontNames = new ArrayList<String>();

    private static final List<String> userFontNames = new ArrayList<String>();

    /**
     * Loads the font list built under path. Returns false when there is none, so the caller
     * builds it first.
     */
    public static synchronized boolean initialize(String path) {
        File listFile = new File(path, FONT_LIST_FILE);
        if (!listFile.isFile()) {
            return false;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(listFile), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // family|charsets|langId:name|langId:name...
                    String[] fields = line.split("\\|");
                    if (fields.length < 2) {
                        continue;
                    }
                    SparseArray<String> names = new SparseArray<String>();
                    for (int i = 2; i < fields.length; i++) {
                        int colon = fields[i].indexOf(':');
                        names.put(Integer.parseInt(fields[i].substring(0, colon)), fields[i].substring(colon + 1));
                    }
                    register(fields[0], Integer.parseInt(fields[1]), FontInfo.ANY_FAMILY, names, systemFontNames);
                }
            } finally {
                reader.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "failed to read the font list: " + listFile, e);
            return false;
        }
    }

    /**
     * Reads the family names of every font file in the device's font folder and writes them, one
     * family a line with its scripts and localized names, to the font list under path.
     */
    public static synchronized void build(String path) {
        Map<String, String> lines = new LinkedHashMap<String, String>();
        File[] files = new File(SYSTEM_FONT_DIR).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                SparseArray<FontName> fontNames = AndroidFontAnalyzer.getFontName(file.getAbsolutePath());
                if (fontNames == null || fontNames.size() == 0) {
                    continue;
                }
                FontName english = fontNames.get(AndroidFontMappingTable.ENGLISH_LANGUAGE_ID);
                String family = (english != null && english.family != null) ? english.family : fontNames.valueAt(0).family;
                if (family == null || lines.containsKey(family.toLowerCase(Locale.ENGLISH))) {
                    continue;
                }
                StringBuilder line = new StringBuilder(family);
                int charsets = FontInfo.ENGLISH;
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < fontNames.size(); i++) {
                    int languageId = fontNames.keyAt(i);
                    charsets |= getCharset(languageId);
                    if (fontNames.valueAt(i).family != null) {
                        names.append('|').append(languageId).append(':').append(fontNames.valueAt(i).family);
                    }
                }
                line.append('|').append(charsets).append(names);
                lines.put(family.toLowerCase(Locale.ENGLISH), line.toString());
            }
        }
        new File(path).mkdirs();
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(path, FONT_LIST_FILE)), "UTF-8");
            try {
                for (String line : lines.values()) {
                    writer.write(line);
                    writer.write('\n');
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "failed to write the font list under " + path, e);
        }
    }

    /** The script flag of FontInfo for a Windows language id of a font's name table. */
    private static int getCharset(int languageId) {
        switch (languageId) {
        case 0x412:
            return FontInfo.KOREAN;
        case 0x411:
            return FontInfo.JAPANESE;
        case 0x804:
        case 0x1004:
            return FontInfo.SIMPLIFIED_CHINESE;
        case 0x404:
        case 0xC04:
        case 0x1404:
            return FontInfo.TRADITIONAL_CHINESE;
        case 0x408:
            return FontInfo.GREEK;
        case 0x419:
            return FontInfo.RUSSIAN;
        case 0x401:
            return FontInfo.ARABIC;
        case 0x40D:
            return FontInfo.HEBREW;
        case 0x41E:
            return FontInfo.THAI;
        default:
            return 0;
        }
    }

    /** The Windows language id that localized names are kept under for a locale. */
    private static int getLanguageId(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("ko")) {
            return 0x412;
        } else if (language.equals("ja")) {
            return 0x411;
        } else if (language.equals("zh")) {
            return (locale.getCountry().equals("TW") || locale.getCountry().equals("HK")) ? 0x404 : 0x804;
        }
        return AndroidFontMappingTable.ENGLISH_LANGUAGE_ID;
    }

    private static synchronized FontInfo register(String fontName, int charsets, int genericFamily,
            SparseArray<String> names, List<String> familyList) {
        String key = fontName.toLowerCase(Locale.ENGLISH);
        FontInfo fontInfo = new FontInfo(fontName, charsets, genericFamily, -1, -1, -1, measureAscentRatio(fontName));
        if (fontInfos.put(key, fontInfo) == null) {
            familyList.add(fontName);
        }
        if (names != null) {
            localizedNames.put(key, names);
        }
        return fontInfo;
    }

    /** The share of the ascent in the line height of the font's Typeface; 0.75 when it has none. */
    private static float measureAscentRatio(String fontName) {
        Paint paint = new Paint();
        paint.setTypeface(TypefaceMapper.getTypeface(fontName));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        return height > 0 ? -metrics.ascent / height : 0.75f;
    }

    private static synchronized String[] getFamilyNames(List<String> familyList, Locale locale) {
        String[] names = new String[familyList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = locale == null ? familyList.get(i) : getLocalizedName(locale, familyList.get(i));
        }
        return names;
    }

    private static synchronized String getLocalizedName(Locale locale, String fontName) {
        SparseArray<String> names = localizedNames.get(fontName.toLowerCase(Locale.ENGLISH));
        String name = names == null ? null : names.get(getLanguageId(locale));
        return name == null ? fontName : name;
    }

    @Override
    public String[] getAvailableFontFamilyNames() {
        return getAvailableFontFamilyNames(null);
    }

    @Override
    public String[] getAvailableAsianFontFamilyNames() {
        List<String> names = new ArrayList<String>();
        synchronized (AndroidFontManager.class) {
            for (FontInfo fontInfo : fontInfos.values()) {
                if (FontInfoUtils.isCJK(fontInfo)) {
                    names.add(fontInfo.getName());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public String[] getAvailableUserFontFamilyNames() {
        return getFamilyNames(userFontNames, null);
    }

    @Override
    public String getFamilyName(Locale locale, String fontName) {
        return getLocalizedName(locale, fontName);
    }

    @Override
    public String[] getUsableFontFamilyNames() {
        return getAvailableFontFamilyNames(null);
    }

    @Override
    public String[] getSortedAvailableUserFontFamilyNames() {
        String[] names = getAvailableUserFontFamilyNames();
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    @Override
    public boolean isSystemFont(String fontName) {
        return isListed(systemFontNames, fontName);
    }

    @Override
    public boolean isUserFont(String fontName) {
        return isListed(userFontNames, fontName);
    }

    private static synchronized boolean isListed(List<String> familyList, String fontName) {
        FontInfo fontInfo = fontInfos.get(fontName.toLowerCase(Locale.ENGLISH));
        return fontInfo != null && familyList.contains(fontInfo.getName());
    }

    @Override
    public String[] getAvailableFontFamilyNames(Locale locale) {
        String[] system = getFamilyNames(systemFontNames, locale);
        String[] user = getFamilyNames(userFontNames, locale);
        String[] names = Arrays.copyOf(system, system.length + user.length);
        System.arraycopy(user, 0, names, system.length, user.length);
        return names;
    }

    @Override
    public String getDefaultFontNameForCalc(Locale locale) {
        return getLocalizedName(locale, DEFAULT_FONT_NAME);
    }

    @Override
    public String getDefaultFontNameForShow(Locale locale) {
        return getLocalizedName(locale, DEFAULT_FONT_NAME);
    }

    @Override
    public String getDefaultFontNameForWrite(Locale locale) {
        return getLocalizedName(locale, DEFAULT_FONT_NAME_FOR_WRITE);
    }

    @Override
    public String getDefaultFontNameForCalc() {
        return DEFAULT_FONT_NAME;
    }

    @Override
    public String getDefaultFontNameForShow() {
        return DEFAULT_FONT_NAME;
    }

    @Override
    public String getDefaultFontNameForWrite() {
        return DEFAULT_FONT_NAME_FOR_WRITE;
    }

    @Override
    public String[] getUsableFontFamilyNames(Locale locale) {
        return getAvailableFontFamilyNames(locale);
    }

    @Override
    public String[] getFontFamilyNamesImmediately(Locale locale) {
        return getAvailableFontFamilyNames(locale);
    }

    /** A user font: its scripts (FontInfo's charset flags) and its generic family. */
    @Override
    public void addFontInfo(String fontName, int booleanValue, int subset) {
        register(fontName, booleanValue, subset, null, userFontNames);
    }

    /**
     * The info of a loaded family; a font the device lacks is drawn with the Typeface that
     * TypefaceMapper gives it, so its info tells that face's ascent and the Korean script for the
     * Korean document fonts.
     */
    @Override
    public FontInfo getFontInfo(String fontName) {
        FontInfo fontInfo;
        synchronized (AndroidFontManager.class) {
            fontInfo = fontInfos.get(fontName.toLowerCase(Locale.ENGLISH));
        }
        if (fontInfo == null) {
            int charsets = TypefaceMapper.koreanFontNames.contains(fontName) ? FontInfo.KOREAN : FontInfo.ENGLISH;
            fontInfo = new FontInfo(fontName, charsets, FontInfo.ANY_FAMILY, -1, -1, -1, measureAscentRatio(fontName));
        }
        return fontInfo;
    }
}
