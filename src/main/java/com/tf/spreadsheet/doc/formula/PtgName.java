/*
 * Name operand token holding a name's text and its numeric index. Only the index goes into the
 * binary form, as two bytes after the base bytes.
 */
package com.tf.spreadsheet.doc.formula;

public class PtgName extends PtgOperandBase implements ArgumentAware {
    
    public int nameIndex;
    
    String name;
    
    public int cachedIndex;
    
    public PtgName(byte type, int nameIndex, String name) {
    	super(type);
		this.nameIndex = nameIndex;
		this.name = name;
		cachedIndex = -1;
	}
    
    /**
     * Leaves nameIndex at 0 until ReferenceResolver sets it from the name text, as one above the
     * cache index it finds or adds.
     */
    public PtgName(byte type, String name) {
        super(type);
        this.name = name;
        cachedIndex = -1;
    }

    public PtgName(int nameIndex, String name) {
		this((byte) 35, nameIndex, name);
	}
    
    public PtgName(String name) {
        this((byte) 35, name);
    }
    
    @Override
    public short getSize() {
        return (short) (super.getSize() + 2);
    }

    @Override
    public void writeTo(FormulaByteReadWriter binData) {
        super.writeTo(binData);

        binData.writeShort((short) nameIndex);
    }

	@Override
	public void accept(FormulaVisitor visitor) {
		visitor.visit(this);
	}
}
