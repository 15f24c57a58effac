/*
 * Keeps a registry of font files for PDF output, built up in memory. loadFontDirectory passes each
 * file to loadFontFile, which hands the names iText reads from the font to registerFont.
 * registerFont files the font under one family and maps every reported name to that family.
 * getFonts resolves a requested name through that alias map, or uses it directly as a family, and
 * builds one BaseFont per file. Both maps start empty, so getFonts returns null until something is
 * loaded.
 */
package com.lordedor.android.pdf;

import android.graphics.Typeface;

import com.lowagie.text.pdf.BaseFont;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class PdfFontManager {
    private HashMap<String, String> aliasToFamily = new HashMap<>();
    private HashMap<String, ArrayList<FontEntry>> familyFonts = new HashMap<>();
    
    /**
     * Returns 1 for a known extension that registers without error and 0 otherwise. A .ttc counts
     * once however many fonts it holds, and a failure partway keeps the fonts already registered.
     */
    private int loadFontFile(final File file){
    	// The path is lowercased only for the extension test, so FONT.TTF also matches.
    	String lowerPath = file.getPath().toLowerCase();
    	try {
    		if (lowerPath.endsWith(".ttf") || lowerPath.endsWith(".otf") || lowerPath.endsWith(".afm")) {
    			this.registerFont(BaseFont.getAllFontNames(file.getPath(), BaseFont.WINANSI, null), file.getPath());
    			return 1;
    		} else if (lowerPath.endsWith(".ttc")) {
    			String[] names = BaseFont.enumerateTTCNames(file.getPath());
    			for (int i=0; i<names.length; ++i) {
    				// The "path,index" form selects one font inside the collection.
    				final String ttcName = file.getPath() + "," + i;
    				this.registerFont(BaseFont.getAllFontNames(ttcName, BaseFont.WINANSI, null), ttcName);
    			}
    			return 1;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return 0;
    }
    
    /**
     * <PRE>
     * 안드로이드의 Typeface를 폰트 이름으로 매핑.
     * 알 수 없는 Typeface는 "Droid Sans Fallback"으로 매핑함.
     * </PRE>
     * 
     * @param typeface Typeface
     * @return font name
     */
    public static String typefaceToFontName(final Typeface typeface){
    	// Compares by reference, so only these exact static constants match; any other Typeface,
    	// including null, gets the fallback name.
    	if( typeface == Typeface.DEFAULT ){
    		return "Droid Sans";    		
    	} else if ( typeface == Typeface.DEFAULT_BOLD ) {
    		return "Droid Sans Bold";
    	} else if ( typeface == Typeface.SANS_SERIF ) {
    		return "Droid Sans";
    	} else if ( typeface == Typeface.MONOSPACE ) {
    		return "Droid Sans Mono";
    	} else if ( typeface == Typeface.SERIF ) {
    		return "Droid Serif";
    	} else {
    		return "Droid Sans Fallback";
    	}
    }

    /**
     * register font file to FontManager
     */
    private void registerFont(final Object[] names, final String fontPath) {
	    // Each row of this family-name table holds platform, encoding, language ID and name at
	    // indices 0 to 3.
	    final String[][] familyNames = (String[][]) names[1];

	    String familyName = null;
	    for (int i=0; i<familyNames.length; ++i) {
	        String[] fn = familyNames[i];
	        // Prefers the US English entry (1033), else the first row. An empty table throws into
	        // loadFontFile's catch.
	        if (fn[2].equals("1033")) {
	            familyName = fn[3];
	            break;
	        }
	    }
	    if (familyName == null) {
	        familyName = familyNames[0][3];
	    }
	
	    final FontEntry fontEntry = new FontEntry(fontPath);
	
	    ArrayList<FontEntry> fonts = null;
	    // Files reporting the same family, such as a regular and a bold face, share one list in
	    // registration order.
	    if (familyFonts.containsKey(familyName)) {
	        fonts = familyFonts.get(familyName);
	    } else {
	        fonts = new ArrayList<FontEntry>();
	    }

	    fonts.add(fontEntry);
	    familyFonts.put(familyName, fonts);
	    
	    // Every family name in the table, plus the PostScript name, points at the chosen family. A
	    // later font reporting the same name overwrites the mapping.
	    for (int i=0; i<familyNames.length; ++i) {
	        final String name = familyNames[i][3];
	        aliasToFamily.put(name, familyName);
	    }
	    aliasToFamily.put((String) names[0], familyName);
    }

    /**
     * <PRE>
     * 폰트 이름으로 Font를 가져옴.
     * </PRE>
     * 
     * @param fontFamilyName
     * @return BaseFont[]
     */
    public final BaseFont[] getFonts(final String fontFamilyName) {
        try {
            // Aliases win; a name that is not an alias is tried directly as a family key.
            final String familyName = (String) aliasToFamily.get(fontFamilyName);

            ArrayList<FontEntry> fonts = (familyName == null) 
            		? (ArrayList<FontEntry>) familyFonts.get(fontFamilyName) 
            		: (ArrayList<FontEntry>) familyFonts.get(familyName);

                    
            // 별칭으로 찾지 못한 경우 요청된 이름 자체를 family 이름으로 사용
            if(fonts == null)
            	fonts = (ArrayList<FontEntry>) familyFonts.get(fontFamilyName);
            
            if(fonts != null){         
                // If any createFont throws, the whole call returns null instead of a partial
                // array.
                final BaseFont[] baseFonts = new BaseFont[fonts.size()];

                for (int i=0; i<fonts.size(); ++i) {
                    FontEntry entry = fonts.get(i);
                    
                    baseFonts[i] = BaseFont.createFont(entry.fontPath, 
                    		entry.encoding,	
                    		entry.embedded, 
                    		entry.cached,
                            entry.ttfData,
                            entry.pfbData
                    );
                }

                return baseFonts;
            } else {
                return null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * load font files in directory.
     * it recognize font file by file extension
     * - .ttf/.otf/.afm
     * - .ttc (each font in the collection)
     * 
     * @param path
     * @return file number added
     */
    public final int loadFontDirectory(final String path) {
        final File dir = new File(path);
        if (dir.exists() == false || dir.isDirectory() == false) {
            return 0;
        }
        
        final File[] files = dir.listFiles();
        // listFiles gives null on an I/O error, and subdirectories are not entered.
        if (files == null) {
            return 0;
        }

        int filesAdded = 0;
        for (int i=0; i<files.length; ++i) {
            filesAdded += loadFontFile(files[i]);
        }
        return filesAdded;
    }
}
