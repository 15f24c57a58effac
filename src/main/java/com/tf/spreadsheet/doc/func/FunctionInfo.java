/*
 * Holds one function's descriptive data in plain fields filled by the constructor, with
 * getDisplayName choosing which name to show.
 */
package com.tf.spreadsheet.doc.func;

/**
 * Describes a spreadsheet function: its names, argument counts, flags and version range.
 */
public final class FunctionInfo {
  
  /**
   * Fixed name lists shared by all instances.
   */
  static final String[] categoryNames = {"basic", "standard", "extended", "auto"};
  static final String[] groupNames = {"date", "database", "eng", "financial", "info", "logical", "lookup", "math", 
                                      "statistical", "text", "cube", "addin"};
  /**
   * The constructor does not set this field, so it stays null and getDisplayName returns
   * fallbackName until code in this package assigns it.
   */
  String overrideName;
  public BaseFunction paramInfo; 
  byte typeCode;
  byte categoryCode;
  String baseName;
  String fallbackName;
  public byte minArgs;
  public short maxArgs;
  public boolean volatileFlag;
  private boolean hiddenFlag;
  private int minVersion, maxVersion;
  
  public FunctionInfo(byte typeCode, byte categoryCode, String baseName, String fallbackName, byte minArgs,
      short maxArgs, boolean volatileFlag, boolean hiddenFlag, int minVersion, int maxVersion) {
    this.typeCode = typeCode;
    this.categoryCode = categoryCode;
    this.baseName = baseName;
    this.fallbackName = fallbackName;
    this.minArgs = minArgs;
    this.maxArgs = maxArgs;
    this.volatileFlag = volatileFlag;
    this.hiddenFlag = hiddenFlag;
    this.minVersion = minVersion;
    this.maxVersion = maxVersion;
  }

  public final String getDisplayName() {
    // the override name if one is set, else the fallback name
    if (overrideName != null) {
      return overrideName;
    } else {
      return fallbackName;
    }
  }
  
}
