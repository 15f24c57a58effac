package com.fenvidor.android.pdf.pdf;
import java.util.Arrays;

final class CMapParser {
    private byte[] data;
    /**
     * 名称
     */
    private String cmapName;
    /**
     * 读取位置
     */
    private int pos;
    /**
     * 数据总长度
     */
    private int limit;
    /**
     * 字符映射关系表，每层 256 个节点的多叉树
     */
    Object table;
    /**
     * 默认为0，1标识竖版
     */
    int vertical;

    public static CMapParser parse(String cmapName, byte[] b) {
        CMapParser cMapParser = new CMapParser(cmapName, null);
        cMapParser.data = b;
        cMapParser.pos = 0;
        cMapParser.limit = b.length;
        char[] arr4 = new char[1024];
        char[] arr5 = new char[1024];
        char[] arr6 = new char[1024];
        // arr4 holds the previous token, arr5 the current one; a handled operator restarts with a fresh token pair
        for(;;) {
            int n1 = cMapParser.readToken(arr4);
            for(;;) {
                int n2 = cMapParser.readToken(arr5);
                if(n2 == 0) {
                    return cMapParser;
                }
                if(tokenEquals(arr5, n2, "usecmap")) {
                    if(arr4[0] == '/') {
                        String s = new String(arr4, 1, --n1);
                        CMapParser cMapParser1 = RenderConfig.cmapLoader.loadCMap(cMapParser.cmapName, s);
                        if(cMapParser1 != null) {
                            cMapParser.mergeTables(cMapParser.table, cMapParser1.table);
                        }
                    }
                    break;
                } else if(tokenEquals(arr4, n1, "/WMode")) {
                    cMapParser.vertical = cMapParser.parseHex(arr5, 0, n2);
                    break;
                } else if(tokenEquals(arr5, n2, "begincodespacerange")) {
                    while (true) {
                        n1 = cMapParser.readToken(arr4);
                        if(n1 == 0 || tokenEquals(arr4, n1, "endcodespacerange")) break;
                        n2 = cMapParser.readToken(arr5);
                        if(n2 == 0 || tokenEquals(arr5, n2, "endcodespacerange")) break;
                        if(arr4[0] == '<' && arr5[0] == '<' && n1 == n2 && n1 >= 4 && (n1 & 1) == 0) {
                            int n3 = cMapParser.parseHex(arr4, 1, n1 - 1);
                            int n4 = cMapParser.parseHex(arr5, 1, n2 - 1);
                            cMapParser.fillByteRange(cMapParser.table, n3, n4, (n1 - 2) / 2);
                        }
                    }
                    break;
                } else if(tokenEquals(arr5, n2, "begincidchar")) {
                    while (true) {
                        n1 = cMapParser.readToken(arr4);
                        if(n1 == 0 || tokenEquals(arr4, n1, "endcidchar")) break;
                        n2 = cMapParser.readToken(arr5);
                        if(n2 == 0 || tokenEquals(arr5, n2, "endcidchar")) break;
                        if(arr4[0] != '<' || n1 < 4 || (n1 & 1) != 0 || arr4[n1 - 1] != '>') {
                            continue;
                        }
                        int n3 = cMapParser.parseHex(arr4, 1, n1 - 1);
                        cMapParser.setSingleByteRange(n3, n3, (n1 - 2) / 2, cMapParser.parseDecimal(arr5, 0, n2));
                    }
                    break;
                } else if(tokenEquals(arr5, n2, "begincidrange")) {
                    while (true) {
                        n1 = cMapParser.readToken(arr4);
                        if(n1 == 0 || tokenEquals(arr4, n1, "endcidrange")) break;
                        n2 = cMapParser.readToken(arr5);
                        if(n2 == 0 || tokenEquals(arr5, n2, "endcidrange")) break;
                        int n4 = cMapParser.readToken(arr6);
                        if(n4 == 0 || tokenEquals(arr6, n4, "endcidrange")) break;
                        if(arr4[0] == '<' && arr5[0] == '<' && n1 == n2 && n1 >= 4 && (n1 & 1) == 0) {
                            int n3 = cMapParser.parseHex(arr4, 1, n1 - 1);
                            int n5 = cMapParser.parseHex(arr5, 1, n2 - 1);
                            cMapParser.setSingleByteRange(n3, n5, (n1 - 2) / 2, cMapParser.parseDecimal(arr6, 0, n4));
                        }
                    }
                    break;
                } else {
                    System.arraycopy(arr5, 0, arr4, 0, n2);
                    n1 = n2;
                }
            }
        }
    }

    /**
     * Assigns consecutive CIDs to the codes from n to n2 in the last level of the table.
     *
     * @param n  first code
     * @param n2 last code
     * @param n3 code length in bytes
     * @param n4 CID of the first code
     */
    private void setSingleByteRange(int n, int n2, int n3, int n4) {
        Object[] object0 = (Object[]) this.table;
        while(--n3 > 0) {
            Object object1 = object0[n >> n3 * 8 & 0xFF];
            if(!(object1 instanceof Object[])) {
                return;
            }
            object0 = (Object[]) object1;
        }
        for(int k = n & 0xFF; k <= (n2 & 0xFF); ++k) {
            if(!(object0[k] instanceof Object[])) {
                object0[k] = new Integer(n4);
            }
            ++n4;
        }
    }

    /**
     * Creates the table levels needed for a code space range.
     *
     * @param object0 table node to fill
     * @param n       low end of the range
     * @param n2      high end of the range
     * @param n3      code length in bytes
     */
    private void fillByteRange(Object object0, int n, int n2, int n3) {
        if(n3 > 1) {
            int n4 = (n3 - 1) * 8;
            int n5 = (1 << n4) - 1;
            for(int k = n >> n4 & 0xFF; k <= (n2 >> n4 & 0xFF); ++k) {
                Object[] nodes = (Object[]) object0;
                if(!(nodes[k] instanceof Object[])) {
                    Object[] object1 = new Object[256];
                    nodes[k] = object1;
                    Arrays.fill(object1, new Integer(0));
                }
                this.fillByteRange(nodes[k], n & n5, n2 & n5, n3 - 1);
            }
        }
    }

    /**
     * Copies the entries of the source table into the target table where the target has no sub-table.
     */
    private void mergeTables(Object targetObject, Object sourceObject) {
        for(int i = 0; i < 256; ++i) {
            Object[] source = (Object[]) sourceObject;
            Object entry = source[i];
            if(entry instanceof Object[]) {
                Object[] target = (Object[]) targetObject;
                if(!(target[i] instanceof Object[])) {
                    Object[] object = new Object[256];
                    target[i] = object;
                    Arrays.fill(object, new Integer(0));
                }
                this.mergeTables(target[i], source[i]);
            } else {
                Object[] target = (Object[]) targetObject;
                if(!(target[i] instanceof Object[])) {
                    target[i] = entry;
                }
            }
        }
    }

    private static boolean tokenEquals(char[] arr_c, int v, String s1) {
        if(s1.length() != v) {
            return false;
        }
        for(int i = 0; i < v; ++i) {
            if(s1.charAt(i) != arr_c[i]) {
                return false;
            }
        }
        return true;
    }
}
