package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.EncodedPath;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.WorkbookLoader;
import com.tf.spreadsheet.doc.util.ObjectTable;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.tf.spreadsheet.filter.FilterUtils;
import com.rensanor.io.DocumentSession;

import java.io.IOException;

/**
 * 외부 링크를 파악합니다.
 */
public class ExternalLinkResolver {
  protected Spreadsheet context; // doc
    
    /**
     * 생성자
     */
    public ExternalLinkResolver(Spreadsheet currentDoc) {
        context = currentDoc;
    }
    
    /** 시트 이름 */
    public String sheetName = null; 
    
    /** 시트 range */
    private String rangeSpec = null;
    
    /** 시트 end 이름 */
    private String endName = null;
    
    /** 경로 */
    private String folderPath = null;
    
    /** 결과 인덱스 */
    private int resolvedIndex = -1;
    
    protected int resultIndex = -1;
    
    /** 단일 시트인지 */
    boolean singleSheet = false;
    
    /**
     * 집합명과 연결된 이름을 파싱후 이름 인덱스를 반환합니다.
     * @param sheetName 집합명
     * @return 외부 참조 인덱스
     */
    public int parseExternalRef(String sheetName) {
        singleSheet = false;
        // ' 사이의 문자를 추출한다.

        int firstQuoteIdx = sheetName.indexOf('\'');
        int lastquoteIdx = 0;
        if (firstQuoteIdx >= 0) {
            lastquoteIdx = sheetName.lastIndexOf('\'');
            StringBuilder p = new StringBuilder();
            if (lastquoteIdx - firstQuoteIdx > 1) {
                p.append(sheetName.substring(0, firstQuoteIdx));
                p.append(sheetName.substring(firstQuoteIdx + 1, lastquoteIdx));
                p.append(sheetName.substring(lastquoteIdx + 1));
                if (p.indexOf("'") >= 0) {
                    for (int j = 0; j < p.length(); j++) {
                        if (p.charAt(j) == '\'') {
                            if (p.charAt(j + 1) == '\'') {
                                p.replace(j, j + 2, "'");
                                j++;
                            }
                        }
                    }
                }
                sheetName = p.toString();
            } else if (lastquoteIdx - firstQuoteIdx == 1) {
                p.append(sheetName.substring(0, firstQuoteIdx));
                p.append(sheetName.substring(lastquoteIdx, sheetName.length() - 1));
                sheetName = p.toString();
            } else {
                TFLog.trace(Category.CALC, "External Link path is illegal : ' must be pair");
            }
        }
        splitPath(sheetName);

        // 3D reference
        String[] patString = this.sheetName.split(":");
        if (patString.length > 2) {
            rangeSpec = patString[patString.length - 1];
            EncodedPath path = new EncodedPath(this.sheetName, null, 1, -1);
            ReferenceTable req = new ReferenceTable(context);
            req.source = path;
            setRangeIndex(context.sheetTable.indexOrAdd(req), rangeSpec);
            return resultIndex;
        }

        if (tryLocalSheet()) {
            if (singleSheet) {
                int refIndex = context.sheetTable.countSheets();
                ExternalSheetRange rr = new ExternalSheetRange(refIndex, 0xFFFE, 0xFFFE);
                int refrr = context.cellTable.indexOrAdd(rr);
                resultIndex = refrr;
            }
            return resultIndex;
        }

        if (findSheetIndex(sheetName) >= 0) {
            resolvedIndex = this.findSheetIndex(sheetName);
            return resultIndex;
        }

        String sheetPath = this.sheetName;

        if (folderPath != null) {
            sheetPath = this.folderPath + "\\" + this.sheetName;
        }

        String lc = WorkbookLoader.findMatchingPath(sheetPath);

        /* 문서를 찾았다면 찾은 문서를 지금 연결됨 문서로 지정 */
        linkedWorkbook = WorkbookLoader.findBook(sheetPath);

        if (lc != null) {
            int newrr = -1;
            if (lc.indexOf('\\') == -1) {
                newrr = this.addRefEntry(this.buildPath(lc, null));
            } else {
                newrr = this.addRefEntry(this.buildPath(lc.substring(0, lc.lastIndexOf('\\')), null));
            }
            resolvedIndex = newrr;
            setRangeIndex(newrr, rangeSpec);
            return resultIndex;
        }

        int newrr = this.addRefEntry(this.buildPath(folderPath, null));
        resolvedIndex = newrr;
        if (sheetPath.indexOf("\\\\") >= 0) {
            setRangeIndex(resolvedIndex, rangeSpec);
            return resultIndex;
        }
        // 찾는 화일이 없으므로 무조건 자동 지정한다
        DocumentContext dctx = DocumentContext.getContext(context);
        if (dctx != null) {
            String dname = dctx.getFilePath() != null ? toBackslash(dctx.getFilePath()) : dctx.getDocumentName();
            if (dname.indexOf('\\') == -1) // ownFolder
            {
                dname = CalcEngine.getActiveInstance().getName();
            } else {
                dname = dname.replace('/', '\\');
                int li = dname.lastIndexOf('\\');
                if (li >= 0 && (li == dname.length() - 1 || dname.lastIndexOf('.') > li)) {
                    // 끝의 구분자나 화일이름을 뺀다
                    dname = dname.substring(0, li);
                }
            }

            if (sheetPath.indexOf('\\') == -1) {
                sheetPath = dname + "\\" + this.sheetName;
            } else if (sheetPath.charAt(0) == '\\') {
                sheetPath = dname.substring(0, dname.indexOf(':') + 1) + sheetPath;
            } else {
                int semi = sheetPath.indexOf(":\\"); // 절대화일이름
                if (semi == -1) {
                    sheetPath = dname + "\\" + sheetPath;
                }
            }

            // 여기까지 화일이름 구성
          
            try {
                
                ReferenceTable supbook = (ReferenceTable) context.sheetTable.get(resolvedIndex);
                if (supbook.names == null) {
                    DocumentSession session2 = DocumentSession.createSession((new XFile(sheetPath)).toURL().toString());
                	Spreadsheet externWorkbook = FilterUtils.loadExternBook(sheetPath, session2);
                    if (externWorkbook != null) {
                        String[] externalNames = externWorkbook.getSheetNames();
                        supbook.setNames(externalNames);
                        supbook.count = externalNames.length;            
                    }
                }
            } catch (IOException e1) {
                TFLog.trace(Category.CALC, e1.getMessage(), e1);
            }
        }

        setRangeIndex(resolvedIndex, rangeSpec);
        return resultIndex;
    }
    
    /**
     * 폴더 경로에 시트 이름을 붙여 외부 참조 경로를 만든다
     * 
     * @param templatePath
     *            폴더 경로
     * @param pathEnd
     *            사용하지 않음
     * @return 시트 이름을 가진 경로
     */
    private EncodedPath buildPath(String templatePath, String pathEnd) {
        int sch = -1;

        // external ref 처리
        if (templatePath == null || templatePath.length() == 0) {
            return new EncodedPath(sheetName, null, -1, -1);
        }

        // http:// ftp:// 를 검사하여 판별한다.
        if (templatePath.startsWith("http://") || templatePath.startsWith("ftp://")) {
            StringBuilder builder = new StringBuilder(templatePath);
            builder.append(sheetName);
            return new EncodedPath(builder.toString(), null, 1, 5);
        }

        // context path
        DocumentContext docCtx = DocumentContext.getContext(context);
        String docPath = docCtx != null ? docCtx.getFilePath() : null;

        if (docPath == null && docCtx != null) {
            docPath = docCtx.getDocumentName();
        }

        docPath = docPath != null ? toBackslash(docPath) : "";

        if (docPath.indexOf('\\') == -1) {
            docPath = CalcEngine.getActiveInstance().getName();
        }

        String docDrive = TextUtils.getRootPrefix(docPath); // 현재 문서의 경로 접두사 ex) C:
        String extDrive = TextUtils.getRootPrefix(templatePath); // 외부참조 경로 접두사 ex) D:
        String docFolder = toBackslash(TextUtils.getParentPath(docPath + '/')); // 현재 문서의 경로 ex) C:\Documents and
                                                                                    // Settings\사용자\My Deocuments\
        String extFolder = toBackslash(TextUtils.getParentPath(templatePath + '/')); // 외부 문서의 경로 ex) D:\Documents and
                                                                                      // Settings\사용자\My Deocuments\

        boolean missDrive = false;
        // MS Excel 에서 Drive의 대소문자를 구분하므로 문서명으로 생성한 현재경로와 문서 Drive가 일치하는지 비교한다.
        // 만약 대소문자 불일치시 무조건 외부 문서 DriveLetter를 대문자로 만든다.
        if (extDrive != null && !docDrive.equals(extDrive)) {
            if (docPath.equals(extDrive.toUpperCase() + templatePath.substring(1))) {
                extDrive = extDrive.toUpperCase();
            }
            // D:\와 같은 Drive부분만 들어있을 때
            missDrive = extFolder.indexOf('\\') < 0;
            extFolder = missDrive ? extDrive.substring(0, 1) : extDrive.substring(0, 1) + extFolder.substring(extFolder.indexOf(":\\") + 2);
            sch = 1;
        } else if (extDrive == null) {
            if (extFolder == null || extFolder.charAt(0) != '\\') {
                if (extFolder == null) {
                    extFolder = null;
                }
            } else {
                extFolder = extFolder.substring(1);
                sch = 2;
            }
        } else if (!docDrive.equals(extDrive)) {
            extFolder = null;
        } else if (docFolder.toLowerCase().equals(extFolder.toLowerCase()) || docFolder.toLowerCase().equals(extDrive)) // root일때 
        {
            extFolder = "";
        } else {
            extFolder = extFolder.replace(extDrive, "");
            if (extFolder.indexOf('\\') == 0) {
                extFolder = extFolder.substring(1);
            }
            sch = 2;
        }

        char slash = '\u0003';
        char[] folderStr = extFolder.toCharArray();
        String result = "";

        for (int i = 0; i < folderStr.length; i++) {
            char ch = folderStr[i];

            if (ch == '/' || ch == '\\') {
                result += slash;
            } else {
                result += ch;
            }
        }

        // 폴더 경로 뒤에 구분자를 붙인다
        if (result != "" && !missDrive) {
            result += slash;
        }
        // 이름추가
        result += sheetName;

        if (result.charAt(0) == slash) {
            result = '@' + result.substring(1);
            sch = 1;
        }

        return new EncodedPath(result, null, 1, sch);
    }
    
    
    /**
     * REF 인덱스를 얻는다.
     * @param refIndex
     * @param nameIndex
     */
    private void setSingleRef(int refIndex, int nameIndex) {
        ExternalSheetRange ar = new ExternalSheetRange(refIndex, nameIndex, nameIndex);
        int refrr = context.cellTable.indexOrAdd(ar);
        resultIndex = refrr;
    }
    
    /**
     * 범위 인덱스 얻는다
     * @param i
     */
    private void setRangeIndex(int i, String rangeSpec) {
        int startIndex = 0;
        int endIndex = 0;

        ReferenceTable ctx = (ReferenceTable) context.sheetTable.get(i);
        if (rangeSpec == null || rangeSpec.equals("")) {
            ctx.count = 0;
        } else if (linkedWorkbook != null) {
            if (endName == null) {
                endIndex = linkedWorkbook.getSheetIndex(rangeSpec);
                if (endIndex == -1) {
                    endIndex = 0;
                }
                startIndex = endIndex;
            } else if (endName != null) {
                startIndex = linkedWorkbook.getSheetIndex(rangeSpec);
                endIndex = linkedWorkbook.getSheetIndex(endName);
            } else {
                startIndex = -1;
                endIndex = -1;
            }

            ctx.count = linkedWorkbook.getSheetCount();
            ctx.setNames(linkedWorkbook.getSheetNames());
        } else {
            if (endName == null || endName.equals(rangeSpec)) {
                if (!ctx.lazy) {
                    endIndex = ctx.addName(rangeSpec);
                }
                
                startIndex = endIndex;
            } else if (endName != null) {
                if (!ctx.lazy) {
                    ctx.addName(rangeSpec);
                    ctx.addName(endName);
                    startIndex = ctx.findName(rangeSpec);
                    endIndex = ctx.findName(endName);
                } else {
                    startIndex = ctx.findName(rangeSpec);
                    endIndex = ctx.findName(endName);
                }
            } else {
                startIndex = -1;
                endIndex = -1;
            }
        }

        ExternalSheetRange ar = new ExternalSheetRange(i, startIndex, endIndex);
        int refrr = context.cellTable.indexOrAdd(ar);
        resultIndex = refrr;
    }
    
    private boolean tryLocalSheet() {
        int superSheetIdx = context.sheetTable.countSheets();
        ReferenceTable srr = (ReferenceTable) context.sheetTable.get(superSheetIdx);
        int extendIndex = rangeSpec.indexOf(':');

        if (extendIndex == -1) // single ref
        {
            int pId = srr.findName(rangeSpec);
            if (pId >= 0 && sheetName == rangeSpec) {
                setSingleRef(superSheetIdx, pId);
                return true;
            }

            singleSheet = true;

            String currentSheetName = sheetName;
            int refIndex = context.sheetTable.countSheets();
            DocumentContext dctx = DocumentContext.getContext(context);
            if (dctx != null && dctx.getFilePath() != null) {
                String realDocName = TextUtils.getLastSegment(dctx.getFilePath());
                // current file 이면 ..
                int di = realDocName.indexOf('.');
                if (di == -1 && folderPath != null) {
                    return false;
                }
                if (realDocName.equals(currentSheetName) || (di >= 0 && realDocName.substring(0, di).equals(currentSheetName))) {
                    superSheetIdx = context.sheetTable.countSheets();
                    srr = (ReferenceTable) context.sheetTable.get(superSheetIdx);
                    srr.count = context.getSheetCount();
                    srr.setNames(context.getSheetNames());
                    int sheetId = srr.findName(rangeSpec);
                    if (sheetId == -1) {
                        sheetId = 0;
                    }
                    setSingleRef(refIndex, sheetId);
                    return true;
                }
            }
            return false;
        } else if (extendIndex > 0) {
            this.endName = rangeSpec.substring(extendIndex + 1);
            this.rangeSpec = rangeSpec.substring(0, extendIndex);
            int beginIdx = srr.findName(this.rangeSpec);
            int endIdx = srr.findName(endName);
            if (beginIdx > endIdx) // 순차가 아니면...맞교환 시킨다.
            {
                String swapName = this.rangeSpec;
                this.rangeSpec = this.endName;
                endName = swapName;

                int swapIdx = beginIdx;
                beginIdx = endIdx;
                endIdx = swapIdx;
            }
            if (beginIdx >= 0 && endIdx >= 0) {
                this.setRangeIndex(superSheetIdx, this.rangeSpec); // end name 이 없으면 rangespec이 end 이름이 된다.
                return true;
            }
        }
        return false;
    }
    
    private void splitPath(String sheetAddr) {
        int si = sheetAddr.lastIndexOf('\\');
        int si2 = sheetAddr.lastIndexOf('/');

        endName = null;
        linkedWorkbook = null;
        if (si >= 0) {
            folderPath = sheetAddr.substring(0, si);
            sheetAddr = sheetAddr.substring(si + 1);
        } else if (si2 >= 0) {
            folderPath = sheetAddr.substring(0, si2);
            sheetAddr = sheetAddr.substring(si2 + 1);
        } else {
            folderPath = null;
        }
        sheetName = sheetAddr;
        si = sheetName.indexOf('[');
        if (si >= 0) // [book]name 형태일때
        {
            int rightBrket = sheetName.indexOf(']');
            rangeSpec = WorkbookLoader.unwrap(sheetName.substring(rightBrket + 1));
            sheetName = sheetName.substring(si + 1, rightBrket);
        } else {
            rangeSpec = WorkbookLoader.unwrap(sheetName);
        }

    }
    
    // 경로의 '/'를 '\'로 바꾼다
    private static String toBackslash(String path) {
        if (path.indexOf('/') >= 0) {
            return path.replace('/', '\\');
        }
        return path;
    }
    
    // 문서이름만 비교했을때 일치하는 문서를 찾는다
    private int findSheetIndex(String rawname) {
        ObjectTable sheetTable = context.sheetTable;
        for (int j = 0; j < sheetTable.getSize(); j++) {
            String path = context.getExternalRefFormatter().getPathForSheet(j);
            if (path != null && WorkbookLoader.matchesPath(path, rawname)) {
                setRangeIndex(j, rangeSpec);
                return j;
            }
        }
        return -1;
    }
    
    /**
     * 추가
     * 
     * @param path
     *            새 레퍼런스
     * @return 새 슈퍼북의 인덱스
     */
    private int addRefEntry(EncodedPath path) {
        ReferenceTable supbook = new ReferenceTable(context);
        supbook.source = path;
        return context.sheetTable.indexOrAdd(supbook);
    }
    
    /**
     * 경로를 해석하여 외부 참조 경로를 반환한다.
     * 
     * @param path
     *            외부 참조 경로
     * @return 외부 참조 경로, 현재 문서의 시트이면 null
     */
    public final EncodedPath resolveReference(String path) {
        splitPath(path);
        boolean isLocalSheet = tryLocalSheet();
        if (isLocalSheet) {
            return null;
        } else {
            if (findSheetIndex(path) >= 0) {
                resolvedIndex = findSheetIndex(path);
                ReferenceTable book = (ReferenceTable) context.sheetTable.get(resolvedIndex);
                return book.source;
            } else {
                String resolvePath = null;
                if (this.folderPath == null)
                    resolvePath = this.sheetName;
                else
                    resolvePath = this.folderPath + "\\" + this.sheetName;

                String lc = WorkbookLoader.findMatchingPath(resolvePath);

                if (lc != null && lc.length() > 0) {
                    if (lc.indexOf('\\') == -1) {
                        return buildPath(lc, null);
                    }
                    return buildPath(lc.substring(0, lc.lastIndexOf('\\')), null);
                }
                return buildPath(this.folderPath, null);
            }

        }
    }
    
    private Spreadsheet linkedWorkbook;

    boolean parsed;
}
