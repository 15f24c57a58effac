/*
 * Maps DrawingML image references to indexes in the workbook's picture list. A pattern index
 * becomes its pattern picture, and a relationship id becomes the picture the importer holds for
 * it; both are then located with indexOfPicture. The lookups dereference book and importer, which
 * only the two-argument constructor sets.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexProvider;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.xcom.filleffect.PatternResources;

public class CVDrawingMLBlipStore implements ImageIndexProvider {
    private XMLPartImporter importer = null;
    private Spreadsheet book;

    public CVDrawingMLBlipStore(){}
    
    public CVDrawingMLBlipStore(XMLPartImporter importer, Spreadsheet book) {
        this.importer = importer;
        this.book = book;
    }

    @Override
    public int getImageIndexFromPatternIndex(int patternIndex) {
        PatternResources resource = new PatternResources(patternIndex, null,null);
        TFPicture picture = resource.getPicture();
        
        return book.pictures.indexOfPicture(picture);        
    }

    @Override
    public int getImageIndexFromRelationId(String blipRid) {
        TFPicture tfPicture = importer.getPictureBoard(blipRid);
        if(tfPicture != null) {
            return book.pictures.indexOfPicture(tfPicture);
        }
        // An id the importer cannot resolve gives index 0.
        return 0;
    }

    /**
     * The reverse mappings return fixed values, 0 and null, for every input.
     */
    public int getPatternIndexFromImageIndex(int imageIndex) {
        return 0;
    }

    public String getRelationIdFromImageIndex(int imageIndex) {
        return null;
    }
}
