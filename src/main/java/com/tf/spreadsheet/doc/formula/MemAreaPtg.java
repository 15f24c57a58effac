package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.AreaList;

/**
 * BIFF PtgMemArea (0x26): the areas that its subexpression (the child) evaluates to; the
 * serializer writes them after the token stream, encoding them once into areaData.
 */
public final class MemAreaPtg extends PtgRefBase {
    public AreaList areas;

    public byte[] areaData;

    public MemAreaPtg(AreaList areas) {
        super((byte) 38);
        this.areas = areas;
    }

    @Override
    public void accept(FormulaVisitor visitor) {
        visitor.visit(this);
    }
}
