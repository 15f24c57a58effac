package com.tf.cvcalc.filter.biff;

import com.tf.common.i18n.CharsetInfo;
import com.tf.cvcalc.doc.CellAnnotation;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.BiffRecord;

public class HlinkRecord extends BiffRecord {
    /** The record's strings, but the file moniker's 8-bit path, are UTF-16LE; the length read before each is in bytes. */
    private static final String UTF16 = "UTF-16LE";

    public HlinkRecord(ICalcBiffRecordReader reader) {
        super(reader);
    }
    
    private int getIndexOfInvalidChar(String src) {
        if(src == null) {
            return -1;
        }
        
        for (int i = 0; i < src.length(); i++) {
            if(src.charAt(i) == '\u0000'){
                return i;
            }
        }
        
        return -1;
    }
    
    public CellAnnotation getHyperlink() {
        return link;
    }

    private CellAnnotation link;
    
	@Override
	public void parse() {
		BiffReader reader = getReader();
        
		int r1 = reader.readRow();
		int r2 = reader.readRow();
		int c1 = reader.readCol();
		int c2 = reader.readCol();
		
		CellRange cr = new CellRange(r1, c1, r2, c2);
		
		reader.skip(20);
		
		link = new CellAnnotation(cr, reader.readInt());
		
		try {
			if (link.hasName()) {
				String name = reader.readString(reader.readInt() * 2, UTF16);
				link.setName(name.trim());
			}
			
			if (link.hasLabel()) {
				String text = reader.readString(reader.readInt() * 2, UTF16);
				link.text = text;
			}
			
			if (link.hasUrl()) {
				String url = reader.readString(reader.readInt() * 2, UTF16);
				link.setUrl(url.trim());
			} else if (link.isModified()) {
				boolean uncEntry = (reader.readByte() == 224);
				link.isReference = uncEntry;
				
				if (uncEntry) {
				    reader.skip(15);
				    
	                String ref = reader.readString(reader.readInt(), UTF16).trim();
	                int invalidIdx = getIndexOfInvalidChar(ref);
	                if(invalidIdx >= 0) ref = ref.substring(0, invalidIdx);
	                link.setReference(ref);
				} else {
					reader.skip(15);
					
					int nExternId = reader.readShort();
					int strLen = reader.readInt();
					String path = reader.readString(strLen, CharsetInfo.getLocaleEncoding());
					
					reader.skip(24);
					
					int addressSize = reader.readInt();
					link.setSheetRef(nExternId, path.trim());
					
				    if (addressSize != 0) {
				        int length = reader.readInt();
				        reader.skip(2);
						String address = reader.readString(length, UTF16);
						link.setAddress(address.trim());
				    }
				}
			}
			
			if (link.hasTooltip()) {
				String tooltip = reader.readString(reader.readInt() * 2, UTF16);
				link.setTooltip(tooltip.trim());
			}
			
			CVSheet sheet = (CVSheet)reader.getSheet();
			sheet.sheetProperties.addObject(link);
		} catch (Exception e) {
			// a malformed hyperlink record is ignored
		}
	}
}
