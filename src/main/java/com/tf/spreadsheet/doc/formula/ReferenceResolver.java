/*
 * Walks a formula tree and fills in numeric indices for name tokens, looking names up in the
 * book's caches and adding entries for names it does not find. Container tokens just pass the
 * visitor on to their children, while attribute and array constant tokens are left alone. Plain
 * names search the sheet's names, then global ones, then external ones. Sheet-qualified names
 * first get their sheet entry rewritten and are then resolved against a list chosen by the flags
 * of the referenced sheet table. Where another book defines the name, its range attachment is
 * copied and translated into this book.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.PersistedData;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.NameList;
import com.tf.spreadsheet.doc.SheetCache;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.extend.ExtensionHandler;

/**
 * A formula visitor that resolves name references to name indices.
 */
public final class ReferenceResolver implements FormulaVisitor {
    int sheetIndex;
    
    /**
     * Sheet whose sheet-level names visit(PtgName) searches first.
     */
    int currentSheet;
    
    private Spreadsheet book;
    
    /**
     * Supplies other books by supporting-book index, so their defined names can be read.
     */
    private FormulaCache resolver;

    @Override
    public final void visit(FunctionPtg part) {
        part.acceptChildren(this);
    }

    @Override
    public final void visit(FunctionCallPtg part) {
        part.acceptChildren(this);
    }

    @Override
    public final void visit(MemAreaPtg part) {
        part.acceptChildren(this);
    }

    @Override
    public final void visit(PtgRefBase part) {
        part.acceptChildren(this);
    }

    @Override
    public final void visit(PtgName part) {
        String name = part.name;

        SheetCache sheetCache = book.getCache();
        
        // Each later stage runs only while the index is still -1, so the first hit wins.
        int nameIndex = sheetCache.findName(name, currentSheet);

        if (nameIndex == -1) {
            nameIndex = sheetCache.findGlobalName(name);
        }

        if (nameIndex == -1) {
            nameIndex = sheetCache.findExternName(name);

            if (nameIndex == -1) {
                // With an enabled extension handler, an unknown name is added with the short
                // argument 14 instead of the 0 used below.
                ExtensionHandler extHandler = book.extensionHandler;
                if (extHandler != null && extHandler.isEnabled()) {
                    nameIndex = sheetCache.addName(name, null, 65534, 
                            (short) 14, true);
                }
            }
        }

        // Reached when no stage found the name and no extension handler added it, so an unknown
        // name is still given a cache entry.
        if (nameIndex == -1) {
            nameIndex = sheetCache.addName(name, null, 65534, 
                    (short) 0, true);
        }

        // Stored one-based: cache index 0 becomes 1.
        part.nameIndex = nameIndex + 1;
    }

    @Override
    public final void visit(SheetNameRef part) {
        String sheetName = part.name;

        // The token's sheetIndex first picks an existing cell-table entry. It is then replaced by
        // the index of an entry with the same supporting book and both tab fields set to 65534,
        // which indexOrAdd finds or adds.
        ExternalSheetRange cellTableInfo = (ExternalSheetRange) book.cellTable.get(part.sheetIndex);
        ExternalSheetRange newref = new ExternalSheetRange(cellTableInfo.supBookIndex, 65534, 65534);
        part.sheetIndex = book.cellTable.indexOrAdd(newref);

        // This table's lazy, dirty and linked flags, tested in that order, choose which list
        // resolves the name.
        ReferenceTable sheetTable = (ReferenceTable) book.sheetTable.get(cellTableInfo.supBookIndex);

        SheetCache sheetCache = book.getCache();

        int nameIndex = -1;

        if (sheetTable.lazy) {
            // A relative reference is looked up, or added, as a global name, and the tab is
            // ignored.
            if (part.relative) {
                nameIndex = sheetCache.findGlobalName(sheetName);

                if (nameIndex == -1) {
                    nameIndex = sheetCache.addName(sheetName, null, -1, 
                            (short) 0, true);
                }
            } else {
                int tabIndex = cellTableInfo.firstTab;

                // A negative first tab is handled like the relative case. Otherwise the name is
                // scoped to that tab, and a new entry passes false instead of true as its last
                // argument.
                if (tabIndex < 0) {
                    nameIndex = sheetCache.findGlobalName(sheetName);

                    if (nameIndex == -1) {
                        nameIndex = sheetCache.addName(sheetName, null, -1, 
                            (short) 0, true);
                    }
                } else {
                    nameIndex = sheetCache.findName(sheetName, tabIndex);
                    
                    if (nameIndex == -1) {
                        nameIndex = sheetCache.addName(sheetName, null, tabIndex, 
                            (short) 0, false);
                    }
                }
            }
        } else if (sheetTable.dirty) {
            // Dirty tables resolve against the book's defaultRowStyle list. A missing name is
            // added upper-cased with a new two-byte array.
            nameIndex = book.defaultRowStyle.indexOfName(sheetName);
        
            if (nameIndex == -1) {
                PersistedData data = new PersistedData(sheetName.toUpperCase(), new byte[2], (short) 0);
                nameIndex = book.defaultRowStyle.add(data);
            }
        } else if (!sheetTable.linked) {
            // Unlinked tables take the table's cache list first, then load the external book, and
            // then search that list.
            NameList rowStyles = sheetTable.getCache();

            book.sheetTable.loadBook(sheetTable, cellTableInfo.supBookIndex, false);

            nameIndex = rowStyles.indexOfName(sheetName);

            if (nameIndex == -1) {
                // If the other book is available and defines the name globally, its attachment is
                // copied with the token's type and translated into this book. Otherwise the new
                // entry keeps a null value.
                Spreadsheet externBook = resolver.get(cellTableInfo.supBookIndex);

                Object attachment = null;

                if (externBook != null) {
                    int globalIndex = externBook.getCache().findGlobalName(sheetName);

                    if (globalIndex >= 0) {
                        DefinedName name = externBook.getCache().getDefinedName(globalIndex);

                        FormulaTranslator translator = new FormulaTranslator(externBook, book);

                        byte kind = part.getType();

                        attachment = copyAttachment(kind, translator, name.attachment);
                    }
                }

                // Unlike the other branches that add entries, this one keeps the name as written
                // rather than upper-cased.
                PersistedData data = new PersistedData(sheetName, new byte[2], (short) 0);
                data.value = attachment;
                nameIndex = rowStyles.add(data);
            }
        } else {
            // Remaining case, linked tables: the name resolves against defaultColumnStyle, and a
            // missing name is added upper-cased.
            nameIndex = book.defaultColumnStyle.indexOfName(sheetName);
        
            if (nameIndex == -1) {
                PersistedData data = new PersistedData(sheetName.toUpperCase(), new byte[2], (short) 0);
                nameIndex = book.defaultColumnStyle.add(data);
            }
        }

        // Unlike visit(PtgName), this index is stored as is, without adding one.
        part.nameIndex = nameIndex;
    }

    @Override
    public final void visit(ArrayFormulaToken token) {
        token.acceptChildren(this);
    }

    @Override
    public final void visit(AttrToken token) {
        
    }

    @Override
    public final void visit(ArrayConstantToken part) {
        
    }

    @Override
    public final void visit(CompositeFormulaNode part) {
        part.acceptChildren(this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void visit(PtgTreeNode part) {
        part.acceptChildren(this);
    }

    // Copies a defined name's attachment into this book, translating range references.
    private Object copyAttachment(byte type, FormulaTranslator translator, Object attachment) {
        if (attachment instanceof RangeRef) {
            return copyWithType(type, translator, (RangeRef) attachment);
        } else if (attachment instanceof CellRegion) {
            // Copies the first getCountVisible() areas. RangeRef parts are retyped and translated,
            // and other parts go through their own copy().
            AreaList area = (CellRegion) attachment;
            AreaList copy = new CellRegion();

            for (int i = 0; i < area.getCountVisible(); i++) {
                CellRange part = area.getArea(i);

                if (part instanceof RangeRef) {
                    part = copyWithType(type, translator, (RangeRef) part);
                } else {
                    part = part.copy();
                }

                copy.addArea(part);
            }

            return copy;
        }

        // An attachment of any other type is returned as the same object.
        return attachment;
    }

    /**
     * Gives the range from copyRange the token's type as its kind and passes its tag through the
     * translator into this book's terms.
     */
    private static RangeRef copyWithType(byte type, FormulaTranslator translator, RangeRef attachment) {
        RangeRef ref = attachment.copyRange();
        ref.setKind(type);
        ref.setTag(translator.translatePtg(ref.getTag()));
        return ref;
    }

    public ReferenceResolver(Spreadsheet book, FormulaCache resolver) {
        this.book = book;
        this.resolver = resolver;
    }
}
