package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Action classes associated with a tag tree registration, Sheet
 * 
 * <wsDr>
 *
 * <two Cell Anchor> <twoCellAnchor> <from> <col>0</col>
 * <colOff>28575</colOff> <row>2</row> <rowOff>180975</rowOff> </from> <to>
 * <col>9</col> <colOff>457200</colOff> <row>17</row> <rowOff>180975</rowOff>
 * </to> <pic> <nvPicPr> <cNvPr> id="2" name="그림 1"/>
 * <cNvPicPr> <picLocks noChangeAspect="1" /> </cNvPicPr> </nvPicPr> <blipFill>
 * <blip r:embed="rId1" cstate="print" /> <stretch>
 * <fillRect /> </stretch>
 * </blipFill> <spPr> <xfrm> <off x="0" y="0"/> <ext cx="1800225" cy="1724025" />
 * </xfrm> <prstGeom prst="rect"> <avLst/> </prstGeom> </spPr> </pic> <clientData
 * /> </twoCellAnchor>
 * 
 * </wsDr>
 * 
 *
 */
class TagWsDrAction extends TagAction {

    /**
     * Gives access to the sheet whose environment holds the imported shapes.
     */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * 
     * @param drawingMLSpreadsheetImporter
     *            DrawingMLSpreadsheetImporter
     */
    public TagWsDrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes atts) {

    }

    /**
     * the end procedure of the wsDr tag.
     * 
     * @param localName
     *            String
     */
    @Override
    public void end(String localName) {

        // This runs at the end of the wsDr root, after every anchored shape in the drawing has
        // been read, so all of their scheme colors are resolved to RGB in one pass against the
        // sheet's environment.
        XlsxReadUtil.convertShapesSchemeColorToRGB(drawingMLSpreadsheetImporter.sheet.getEnvironment());

    }

}
