package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbook's defined names. Each name has a scope: a sheet index, -1 for the whole book, or
 * 65534 for an external (add-in or unknown function) name. Names compare ignoring case. Names
 * with characters that a name cannot hold are stored encoded (_xHHHH_ per character).
 */
public class SheetCache {
    public static final int EXTERN_SCOPE = 65534;

    private final Spreadsheet workbook;

    private final List<DefinedName> names = new ArrayList<DefinedName>();

    private final List<Integer> scopes = new ArrayList<Integer>();

    public SheetCache(Spreadsheet workbook) {
        this.workbook = workbook;
    }

    public final Spreadsheet getWorkbook() {
        return workbook;
    }

    /** Adds a name and returns its index. */
    public final int addName(String name, byte[] definition, int scope, short options, boolean builtIn) {
        DefinedName dn = new DefinedName(workbook, name, definition, scope, options, builtIn);
        names.add(dn);
        scopes.add(Integer.valueOf(scope));
        definedNameAdded(scope, dn);
        return names.size() - 1;
    }

    /** Called after a name was added; subclasses pass it on. */
    public void definedNameAdded(int scope, DefinedName name) {
    }

    /** Called after a name was removed; subclasses pass it on. */
    public void definedNameDeleted(DefinedName name) {
    }

    public final int getDefinedNameCount() {
        return names.size();
    }

    public final DefinedName getDefinedName(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }

    /** The index of the name scoped to the sheet, or -1. */
    public final int findName(String name, int sheetIndex) {
        return find(name, sheetIndex);
    }

    /** The index of the book-level name, or -1. */
    public final int findGlobalName(String name) {
        return find(name, -1);
    }

    /** The index of the external name, or -1. */
    public final int findExternName(String name) {
        return find(name, EXTERN_SCOPE);
    }

    /** The book-level name, or null. */
    public final DefinedName getName(String name) {
        return getDefinedName(findGlobalName(name));
    }

    /** The definition of the name on the sheet, or null. */
    public final byte[] getNameBytes(String name, int sheetIndex) {
        DefinedName dn = getDefinedName(findName(name, sheetIndex));
        return dn != null ? dn.getRawBytes() : null;
    }

    /** The definition of the book-level name, or null. */
    public final byte[] getGlobalNameBytes(String name) {
        DefinedName dn = getDefinedName(findGlobalName(name));
        return dn != null ? dn.getRawBytes() : null;
    }

    public final void removeName(int index) {
        DefinedName dn = names.remove(index);
        scopes.remove(index);
        definedNameDeleted(dn);
    }

    private int find(String name, int scope) {
        for (int i = 0; i < names.size(); i++) {
            if (scopes.get(i).intValue() == scope && names.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Splits "Sheet!Name" into the sheet and the name ({name} when there is no sheet); the sheet
     * may be quoted ('My sheet'!Name). Gives null for empty text and {"INVALID_FIRST_CHAR"} when
     * the name does not start with a letter, '_' or '\'.
     */
    public final String[] splitName(Spreadsheet book, String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        int bang = text.lastIndexOf('!');
        String sheet = null;
        String name = text;
        if (bang >= 0) {
            sheet = text.substring(0, bang);
            name = text.substring(bang + 1);
            if (sheet.length() > 1 && sheet.charAt(0) == '\'' && sheet.charAt(sheet.length() - 1) == '\'') {
                sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
            }
        }
        if (name.length() == 0) {
            return null;
        }
        char c = name.charAt(0);
        if (!Character.isLetter(c) && c != '_' && c != '\\') {
            return new String[] {"INVALID_FIRST_CHAR"};
        }
        return sheet == null ? new String[] {name} : new String[] {sheet, name};
    }

    /** Whether the name holds a character that a stored name cannot (anything but letters, digits, '_', '.', '\'). */
    public static boolean needsEncoding(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (!isNameChar(name.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Writes every character that a name cannot hold as _xHHHH_. */
    public static String encode(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (isNameChar(c)) {
                sb.append(c);
            } else {
                sb.append("_x").append(String.format("%04X", (int) c)).append('_');
            }
        }
        return sb.toString();
    }

    /** Turns every _xHHHH_ back into its character. */
    public static String decode(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        int i = 0;
        while (i < name.length()) {
            if (i + 7 <= name.length() && name.charAt(i) == '_' && name.charAt(i + 1) == 'x' && name.charAt(i + 6) == '_') {
                try {
                    sb.append((char) Integer.parseInt(name.substring(i + 2, i + 6), 16));
                    i += 7;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: copied as it is
                }
            }
            sb.append(name.charAt(i++));
        }
        return sb.toString();
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.' || c == '\\' || (c == '_');
    }
}
