/*
 * Lists the five kinds of style reference, each carrying its name as a string.
 */
package com.tf.drawing;

/** 
 * 参照スタイルの種類
 */
public enum StyleType{
    bgRef("bgRef"),effectRef("effectRef"),fillRef("fillRef"),
    fontRef("fontRef"), lnRef("lnRef");
    String type;
    private final static StyleType[] allTypes = new StyleType[]{
    	bgRef,effectRef,fillRef,fontRef,lnRef,
    };
    private StyleType(String type){ this.type = type; } 
}
