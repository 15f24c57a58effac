/*
 * Parses a differential cell format record from the BIFF reader and turns each property it holds
 * into a format item on one DifferentialCellFormat. parse first reads a 4-byte option word and a
 * 2-byte word, then reads up to six optional blocks: number format, font, alignment, border, fill
 * and protection. Each block is read only when its flag in bits 25 to 30 of the option word is
 * set, and the blocks are read in that order because every read advances the shared reader
 * position. Inside a block, lower option bits mark single properties to leave out, and a clear bit
 * means the item is added. Colour indices and style codes go through the reader's format manager
 * before they are stored.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.format.ByteFormat;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.IntFormat;
import com.tf.spreadsheet.doc.format.RangeFormat;
import com.tf.spreadsheet.doc.format.ShadedFormat;
import com.tf.spreadsheet.doc.format.ShortFormatItem;
import com.tf.spreadsheet.doc.format.StringFormatItem;
import com.tf.spreadsheet.doc.util.Operand;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.BiffRecord;

import java.io.IOException;

public class DXFNRecord extends BiffRecord {
	/**
	 * Starts empty in the constructor and is filled only by parse, so callers should read it after
	 * parse has run.
	 */
	protected DifferentialCellFormat differentialCellFormat;
	
    public DXFNRecord(BiffReader reader) {
        super(reader);
        
        differentialCellFormat = new DifferentialCellFormat();
    }
        
    public DifferentialCellFormat getDifferentialCellFormat() {
    	return differentialCellFormat;
    }
    
	@Override
	public void parse() {
		BiffReader reader = getReader();

		////////////////////////////////////////
		//	DXFN header
		////////////////////////////////////////
		
		// the first group of information (4 Bytes)
		int dxfnOption = reader.readInt();
		// Only its low bit is used, to choose between a string number format and an index.
		int xfRef 	   = reader.readShort();

		
		// Each flag masks one bit and shifts it down to 0 or 1; for example, an option word of
		// 0x06000000 sets bits 25 and 26, so only the number format and font blocks are read.
		boolean hasNotNumberFmtRecord 	= ((dxfnOption & 0x2000000) >> 25) == 1;	
		boolean hasFontRecord 	   		= ((dxfnOption & 0x4000000) >> 26) == 1;	
		boolean hasAlignmentRecord 		= ((dxfnOption & 0x8000000) >> 27) == 1;	
		boolean hasBorderRecord 		= ((dxfnOption & 0x10000000) >> 28) == 1;
		boolean hasFillRecord 			= ((dxfnOption & 0x20000000) >> 29) == 1;
		boolean hasProtectionRecord 	= ((dxfnOption & 0x40000000) >> 30) == 1;
		
		////////////////////////////////////////
		//	Next, XFProps.
		////////////////////////////////////////
		
		if (hasNotNumberFmtRecord) {
			try {
				// With the low bit set, the format is read as a 2-byte word, a 2-byte character
				// count, and a flag byte whose low bit chooses narrow characters, followed by the
				// string. Without that bit, one byte is skipped and the next byte is used as the
				// format index.
				if ((xfRef & 0x0001) == 0x0001) {	
					reader.readShort();
					
					reader.getPos();	
					int length 	 	=  reader.readShort();
					ExternalNameRef nameRef =  reader.readString((reader.readByte() & 1) == 1, length);
					reader.getPos();
					differentialCellFormat.add(new StringFormatItem((byte) 38, nameRef.name));
					
				} else {
					reader.skip(1);
					short ifmt = (short) reader.readByte();
					differentialCellFormat.add(new ShortFormatItem((byte) 41, ifmt));
				}
			} catch (IOException e) {
				// An IOException is only logged, and no number format item is added.
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		
		if (hasFontRecord) {
			ExternalNameRef fontName = null;
			
			//----------------------------------------
			//	FontProps. The font name block takes 64 bytes.
			//----------------------------------------
			int theLen = reader.readByte();
			
			// The font name block is always 64 bytes: the length byte, the flag byte and 62 more
			// bytes. For example, if readString advances 10 bytes, 52 are skipped; an empty name
			// skips the remaining 63 bytes.
			if (theLen > 0 ) {
				byte flag =  (byte) reader.readByte();
				boolean isNarrow = ((flag & 1) == 1);
				int pos = reader.getPos();
				try {
					fontName = reader.readString(isNarrow, theLen);
					// If readString throws, this skip is not reached and fontName stays null, so
					// no font name item is added below.
					reader.skip(62 - (reader.getPos() - pos));
					
				} catch (IOException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			} else {	
				reader.skip(63);
			}

            // A height of 0xFFFFFFFF counts as unset; any other value is stored after conversion
            // from twips to pixels.
            int height = reader.readInt();
			
            // Option. Contains the font's style bits.
            int flags = reader.readInt();
            
            // Weight. This field specifies weight of font characters.
            int weight = reader.readShort();
			
            // Escapement.
            int escapement = reader.readShort();
			
            // Underline.
            int underLine = reader.readByte();
            
            // These skipped bytes and discarded reads keep the reader aligned with the fixed font
            // layout.
            reader.skip(3);

            // color.
            int color = reader.readInt();
            
            reader.skip(4);
            
            // Flags telling which of the values above are not set.
            int styleIgnored = reader.readInt();
            int escapementIgnored = reader.readInt();
            int underlineIgnored = reader.readInt();
            int weightIgnored = reader.readInt();
            
            reader.skip(4);
            reader.readInt();
            reader.readInt();
            
            int undefined = reader.readShort();
            // A font name item is added only when this word is nonzero and a name was actually
            // read.
            boolean isDefault = undefined == 0;
            
            ////////////////////////////////////////
            //	Build up FormatItems
            ////////////////////////////////////////
            if (height != 0xFFFFFFFF) {
            	differentialCellFormat.add(new IntFormat((byte) 36, UnitConverter.twipsToPixels(height)));
            }
            // Escapement, underline and weight are each added only when their ignored word is 0
            // and the value is not the all-ones sentinel.
            if (escapementIgnored == 0 && escapement != 65535) {
            	differentialCellFormat.add(new ShortFormatItem((byte) 27, (short)escapement));
            }
            if (underlineIgnored == 0 && underLine != 255) {
            	differentialCellFormat.add(new ShortFormatItem((byte) 26, (short)underLine));
            }
            if (weightIgnored == 0 && weight != 65535) {
            	differentialCellFormat.add(new ShortFormatItem((byte) 25, (short)weight));
            }
            // Bit 1 and bit 7 of styleIgnored each decide whether the same bit of flags is stored
            // as 0 or 1; for example, flags 0x82 with styleIgnored 0 adds both items with value 1.
            if ((styleIgnored & 2) >> 1 == 0) {
            	differentialCellFormat.add(new ByteFormat((byte) 28, (byte)((flags & 2) >> 1)));
            }
            if ((styleIgnored & 128) >> 7 == 0) {
            	differentialCellFormat.add(new ByteFormat((byte) 29, (byte)((flags & 128) >> 7)));
            }
            if (color != 0xFFFFFFFF) {
            	// The raw colour is converted to a token code before it is stored as an operand.
            	differentialCellFormat.add(new RangeFormat((byte) 5, new Operand(1, reader.getFormatMgr().toTokenCode(color))));
            }
            if (!isDefault && fontName != null) {
                String s = fontName.name;
                StringFormatItem stringformatitem = new StringFormatItem((byte) 24, s);
                differentialCellFormat.add(stringformatitem);
            }
		}
		
		if ((hasAlignmentRecord)) {
            // horizontalAlign packs the fields tested below: bits 0 to 2 horizontal, bit 3, bits 4
            // to 6 vertical, bit 7, bits 8 to 15, bits 16 to 19, bit 20, bit 21 and bits 22 to 23.
            // beforeIndent supplies the rotation.
            int horizontalAlign = reader.readInt();	   
            int beforeIndent = reader.readInt();	   
			
            // Option bits 0 to 7 each suppress one alignment item when set; for example,
            // horizontalAlign 0x21 gives hValue 1 and vValue 2, and each is then mapped through
            // the format manager.
            if (((dxfnOption & 0x01) == 0)) {
            	byte hValue = (byte)(horizontalAlign & 0x07);	
            	
                DifferentialCellFormat differentialcellformat = differentialCellFormat;
                FormulaTokens baseformatmgr = reader.getFormatMgr();
                differentialcellformat.add(new ByteFormat((byte) 15, (byte)(baseformatmgr.getHighFlag(hValue))));
            }
            
			boolean justLast;
			boolean mergedCells;
			boolean shrinkLogic;
			byte rightToLeft;
			
            if (((dxfnOption & 0x04) >> 2) == 0) {
            	justLast = ((horizontalAlign & 0x08) >> 3) == 1;
               	differentialCellFormat.add(new ByteFormat((byte) 20, (byte)(justLast ? 1 : 0)));
            }
            if (((dxfnOption & 0x02) >> 1) == 0) {
            	byte vValue = (byte)((horizontalAlign & 0x70) >> 4);
            	
                DifferentialCellFormat differentialcellformat = differentialCellFormat;
                FormulaTokens baseformatmgr = reader.getFormatMgr();
                differentialcellformat.add(new ByteFormat((byte) 16, (byte)(baseformatmgr.getMidFlag(vValue))));
            }
            if (((dxfnOption & 0x10) >> 4) == 0) {
            	shrinkLogic = ((horizontalAlign & 0x80) >> 7) == 1;
               	differentialCellFormat.add(new ByteFormat((byte) 21, (byte)(shrinkLogic  ? 1 : 0)));
            }
            if (((dxfnOption & 0x08) >> 3) == 0) {
            	// All eight bits 8 to 15 are stored unchanged as one byte.
            	rightToLeft = (byte)((horizontalAlign & 0xFF00) >> 8);
            	differentialCellFormat.add(new ByteFormat((byte) 17, rightToLeft));
            }
            if (((dxfnOption & 0x40) >> 6) == 0) {
            	mergedCells = ((horizontalAlign & 0x100000) >> 20) == 1;
               	differentialCellFormat.add(new ByteFormat((byte) 22, (byte)(mergedCells ? 1 : 0)));
            }            
            if (((dxfnOption & 0x80) >> 7) == 0) {
            	shrinkLogic = ((horizontalAlign & 0x200000) >> 21) == 1;
               	differentialCellFormat.add(new ByteFormat((byte) 23, (byte)(shrinkLogic ? 1 : 0)));
            } 
            
            // Masking bit 31 yields a negative int, and the arithmetic shift turns it into -1, so
            // this test is true only when the bit is clear.
            if (((dxfnOption & 0x80000000)  >> 31) == 0) {
                DifferentialCellFormat differentialcellformat = differentialCellFormat;
                FormulaTokens baseformatmgr = reader.getFormatMgr();
            	byte orientation = (byte)((horizontalAlign & 0x600000) >> 22);
                differentialcellformat.add(new ByteFormat((byte) 19, (byte)(baseformatmgr.getBoolFlag(orientation))));   	
            }
            
            if (((dxfnOption & 0x20) >> 5) == 0) {
	           	byte rotation = (byte)beforeIndent;
	           	// A beforeIndent of 255 switches the rotation source to bits 16 to 19 of
	           	// horizontalAlign; any other value is cast straight to a byte.
	           	if (beforeIndent == 255) rotation = (byte)((horizontalAlign & 0xF0000) >> 16);
	           	this.differentialCellFormat.add(new ByteFormat((byte) 18, rotation)); 
            }
		}

		if (hasBorderRecord) {
			// borderLines holds the left, right, top and bottom line styles in bits 0-3, 4-7, 8-11
			// and 12-15. It also holds the left colour in bits 16-22 and the right colour in bits
			// 23-29. borderColor holds the top colour in bits 0-6 and the bottom colour in bits
			// 7-13. Option bits 10 to 13 suppress the four sides in that order.
			int borderLines = 0, borderColor = 0, indexLeft, indexRight, indexTop, indexBottom;
			
			byte colorLeft, colorRight, colorTop, colorBottom;
			byte cellLineStyleLeft, cellLineStyleRight, cellLineStyleTop, cellLineStyleBottom;
			
			borderLines = (int)reader.readInt();
			borderColor = (int)reader.readInt();
			
			if (((dxfnOption & 0x0400) >> 10) == 0) {
				cellLineStyleLeft = reader.getFormatMgr().mapToken((byte)(borderLines & 0x0F));
				// For example, borderLines 0x00810021 gives left style 1 and left colour index 1,
				// and also right style 2 and right colour index 1.
				indexLeft = (byte)((borderLines & 0x7F0000) >> 16);
				colorLeft = reader.getFormatMgr().toTokenCode((byte)indexLeft);

		        differentialCellFormat.add(new ShadedFormat((byte) 8, new Operand(1, colorLeft), cellLineStyleLeft));
			}

			if (((dxfnOption & 0x0800) >> 11) == 0) {
				cellLineStyleRight = reader.getFormatMgr().mapToken((byte)((borderLines & 0xF0) >> 4));
				indexRight = (byte)((borderLines & 0x3F800000) >> 23);
				colorRight = reader.getFormatMgr().toTokenCode((byte)indexRight);
		
		        differentialCellFormat.add(new ShadedFormat((byte) 9, new Operand(1, colorRight), cellLineStyleRight));
			}
			
			if (((dxfnOption & 0x1000) >> 12) == 0) {		
				cellLineStyleTop = reader.getFormatMgr().mapToken((byte)((borderLines & 0xF00) >> 8));
				indexTop = (byte)(borderColor & 0x7F);
				colorTop = reader.getFormatMgr().toTokenCode((byte)indexTop);
		
		        differentialCellFormat.add(new ShadedFormat((byte) 6, new Operand(1, colorTop), cellLineStyleTop));
			}
			
			if (((dxfnOption & 0x2000) >> 13) == 0) {		
				cellLineStyleBottom = reader.getFormatMgr().mapToken((byte)((borderLines & 0xF000) >> 12));
				indexBottom = (byte)((borderColor & 0x3F80) >> 7);
				colorBottom = reader.getFormatMgr().toTokenCode((byte)indexBottom);
		
		        differentialCellFormat.add(new ShadedFormat((byte) 7, new Operand(1, colorBottom), cellLineStyleBottom));
			}
		}
		
		// The fill word holds the pattern type in bits 10 to 15 and two colour indices in bits 16
		// to 22 and 23 to 29. Option bits 16, 17 and 18 suppress them in that order.
		if (hasFillRecord) {
             int 	 fill;
             byte    type, pattern, patternColor; 
			
             // Beginning of FillPattern
             fill = (int)reader.readInt();
             
             if (((dxfnOption & 0x010000) >> 16) == 0) {
                 // For example, fill 0x00C10400 gives type 1, first colour index 0x41 and second
                 // colour index 1.
                 type = (byte)((fill & 0xFC00) >> 10);
                 pattern = reader.getFormatMgr().getOtherCode(type);
                 differentialCellFormat.add(new ByteFormat((byte) 0, pattern));
             }
             
             if (((dxfnOption & 0x020000) >> 17) == 0) {
                 patternColor = reader.getFormatMgr().toTokenCode((byte)((fill & 0x7F0000) >> 16));
                 differentialCellFormat.add(new RangeFormat((byte) 1, new Operand(1, patternColor)));
             }
             
             if (((dxfnOption & 0x040000) >> 18) == 0) {
                 patternColor = reader.getFormatMgr().toTokenCode((byte)((fill & 0x3F800000) >> 23));
                 differentialCellFormat.add(new RangeFormat((byte) 2, new Operand(1, patternColor)));
             }
		}

		// Only bits 0 and 1 of the 2-byte protection word are read, under option bits 8 and 9.
		if (hasProtectionRecord) {
			int protectionAttribute;
			boolean protectFlag, hiddenFlag;
			
			protectionAttribute = (int)reader.readShort();
			
			if (((dxfnOption & 0x0100) >> 8) == 0) {		
				protectFlag = ((protectionAttribute & 0x0001) >> 0) == 1;
			    differentialCellFormat.add(new ByteFormat((byte) 43,  (byte)(protectFlag ? 1 : 0)));
			}
				
			if (((dxfnOption & 0x0200) >> 9) == 0) {		
				hiddenFlag = ((protectionAttribute & 0x0002) >> 1) == 1;
			    differentialCellFormat.add(new ByteFormat((byte) 43, (byte)(hiddenFlag ? 1 : 0)));
			}
		}
	}
}
