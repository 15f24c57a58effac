/*
 * Walks a formula token tree as a visitor and sets matched once it finds something that yields a
 * reference: a function whose argument info reports a reference, a defined name whose stored bytes
 * are a sheet record, or a sheet-qualified name whose name data in its reference table is a sheet
 * record. After a match, most visit methods stop descending. Array formula tokens are always
 * walked, and when a match is known, fillEmpty adjusts the token so the formula keeps its
 * reference form.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.PersistedData;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.NameList;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * FormulaTree의 Cell의 Ref를 감지합니다.
 * 
 */
public final class ReferenceDetector implements com.tf.spreadsheet.doc.formula.FormulaVisitor {

private Spreadsheet workbook;
	
	/**
	 * Only ever set to true in this class, so it records whether any visited part of the tree
	 * matched.
	 */
	boolean matched = false;

	@Override
	public final void visit(com.tf.spreadsheet.doc.formula.FunctionPtg fn) {
	    if (!matched) {
	        // Children are visited first, so a reference inside the arguments sets matched before
	        // this function's own argument info is checked.
	        fn.acceptChildren(this);
	        if (!matched) {
	            com.tf.spreadsheet.doc.func.BaseFunction arginfo = fn.argumentInfo;
	            if (arginfo != null && arginfo.isReference()) {
	                matched = true;
	            }
	        }
	    }
	}

	@Override
	public final void visit(com.tf.spreadsheet.doc.formula.FunctionCallPtg fn) {
	    if (!matched) {
	        fn.acceptChildren(this);
	        if (!matched) {
	            com.tf.spreadsheet.doc.func.BaseFunction arginfo = fn.argumentInfo;
	            if (arginfo != null && arginfo.isReference()) {
	                matched = true;
	            }
	        }
	    }
	}

	@Override
	public final void visit(MemAreaPtg data) {
	    if (!matched) {
	        data.acceptChildren(this);
	    }
	}

	@Override
	public final void visit(com.tf.spreadsheet.doc.formula.PtgRefBase ref) {
	    if (!matched) {
	        ref.acceptChildren(this);
	    }
	}

	@Override
	public final void visit(com.tf.spreadsheet.doc.formula.PtgName ptgName) {
	    if (!matched) {
	        String name = ptgName.name;
	        // A name missing from the cache, or one with no raw bytes, leaves matched unchanged.
	        DefinedName dn = workbook.getCache().getName(name);
	        if (dn != null && dn.getRawBytes() != null) {
	            // sheet ref
	            if (FormulaContentDetector.isSheetRecord(workbook, dn.getRawBytes())) {
	                matched = true;
	            }
	        }
	    }
	}

	@Override
	public final void visit(com.tf.spreadsheet.doc.formula.SheetNameRef ref) {
	    if (!matched) {
	        String sheetName = ref.name;
	        // 글로벌 인덱스 얻음.
	        int itemIdx = ref.sheetIndex;
	        // 슈퍼북 인덱스 얻음.
	        ExternalSheetRange extRef = (ExternalSheetRange) workbook.cellTable.get(itemIdx);
	        // The token's sheetIndex selects an ExternalSheetRange in cellTable, and its
	        // supBookIndex selects the reference table in sheetTable that holds the names.
	        int supIndex = extRef.supBookIndex;
	        // 슈퍼북 얻음.
	        ReferenceTable supBook = (ReferenceTable) workbook.sheetTable.get(supIndex);

	        // A lazy reference table is skipped, so a name in it never counts as a match.
	        if (supBook.lazy) {
	            // 우선 pass
	            return;
	        }

	        NameList map = (NameList) supBook.getCache();
	        // 해당 명과 매치되는 글로벌Name 인덱스 얻음.
	        int nameIdx = map.indexOfName(sheetName);
	        // A negative index means the name is not in this table, and matched stays false.
	        if (nameIdx >= 0) {
	            // 글로벌 이름과 매치되는 이름 얻음.
	            PersistedData save = (PersistedData) map.get(nameIdx);
	            byte data[] = null;
	            if (save != null && (data = save.data) != null) {
	                // sheet ref
	                if (FormulaContentDetector.isSheetRecord(workbook, data)) {
	                    matched = true;
	                }
	            }
	        }
	    }
	}

	@Override
	public final void visit(com.tf.spreadsheet.doc.formula.PtgTreeNode ptgTreeNode) {
	    if (!matched) {
	        ptgTreeNode.acceptChildren(this);
	    }
	}
	
	/**
	 * 하위를 방문하고, 참조가 감지되면 빈 토큰을 채운다.
	 */
	@Override
	public final void visit(ArrayFormulaToken arrayFormulaToken) {
	    // Children are visited here even when matched is already true, so fillEmpty can also run
	    // on an array formula walked after an earlier match.
	    arrayFormulaToken.acceptChildren(this);
	    if (matched) {
	        fillEmpty((Ptg) arrayFormulaToken);
	    }
	}
	
	@Override
	public final void visit(AttrToken attrToken) {
        // don't need visit child
    }
	
	@Override
	public final void visit(ArrayConstantToken arrayConstantToken) {
        // don't need visit child
    }
	
	@Override
	public final void visit(CompositeFormulaNode node) {
	    if (!matched) {
	        node.acceptChildren(this);
	    }
	}
	/**
	 * 수식이 정적인 레퍼런스인지 여부를 파악하기 위해 {@link ReferenceDetector}를 생성합니다.
	 */
	public ReferenceDetector(Spreadsheet workbook) {
	    this.workbook = workbook;
	}
	
	/**
	 * For a reference token, inserts a ParenToken into its parent just before it, or at 0 when it
	 * is the first child (child index 2 inserts at 1). Any other token with children recurses into
	 * its first child. A childless AttrToken is set to reference class, and any other childless
	 * token gets a ParenToken appended.
	 */
	private void fillEmpty(Ptg ptg) {
        if (ptg instanceof PtgRefBase) {
            Ptg parent = ptg.getParent();
            int index = parent.indexOfChild(ptg);
            parent.insertChild(index > 0 ? index - 1 : 0, new ParenToken()); 
        } else if (ptg.childCount() > 0) {
            fillEmpty(ptg.getChild(0)); 
        } else if (ptg instanceof AttrToken) {
            ((AttrToken) ptg).setReferenceClass(); 
        } else {
            ptg.addChild(new ParenToken()); 
        }

    }

}
