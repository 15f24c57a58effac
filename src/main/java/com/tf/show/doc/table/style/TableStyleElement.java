/*
 * Names the thirteen table regions a style can cover, each paired with the key under which
 * TableStyle stores that region.
 */
package com.tf.show.doc.table.style;

public enum TableStyleElement {
    Whole_Table("wholeTbl"),
    Band_1_Horizontal("band1H"),
    Band_2_Horizontal("band2H"),
    Band_1_Vertical("band1V"),
    Band_2_Vertical("band2V"),
    Last_Colume("lastCol"),
    First_Colume("firstCol"),
    First_Row("firstRow"),
    Last_Row("lastRow"),
    NorthEast_Cell("neCell"),
    NorthWest_Cell("nwCell"),
    SouthEast_Cell("seCell"),
    SouthWest_Cell("swCell");
    
    private String name;
    TableStyleElement(String name){
	this.name = name;
    }
    
    public final String getName(){
	return name;
    }
    
    /**
     * Scans every constant and returns the one whose name matches, or null for an unknown or null
     * name.
     */
    public static TableStyleElement getTableStyleElement(String name){
	TableStyleElement etMedia = null;
	
	for(TableStyleElement et : TableStyleElement.values()){
	    if(et.getName().equals(name)) {
		etMedia = et;
	    }
	}
	
	return etMedia;
    }
}
