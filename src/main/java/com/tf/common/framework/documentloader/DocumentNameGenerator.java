/*
 * A lazily created shared instance that names new documents with a per-type title and counter, and
 * reduces file paths to their last segment.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.util.ResourceManager;

import java.io.File;

/**
 * Generates names for new documents and names from file paths.
 */
public final class DocumentNameGenerator {
  
  /**
   * Each counter starts at 1 and goes up after every name it produces. If a counter is 0,
   * generateName returns an empty name and only moves the counter to 1.
   */
  private final int startIndex = 1;
  public int writeCount = startIndex;
  public int calcCount = startIndex;
  public int showCount = startIndex;
  
  private static DocumentNameGenerator instance;
  
  public static DocumentNameGenerator getInstance() {
    if (instance == null) {
      instance = new DocumentNameGenerator();
    }
    return instance;
  }
  
  private DocumentNameGenerator() {
    
  }
  
  // type 1: calc, 2: write, 3: show
  private static String getTypeTitle(int type) {
    // Types other than 1, 2 and 3 give null.
    String title = null;
    switch (type) {
    case 2:
      title = ResourceManager.getBundle().getString("DOCUMENT_TITLE_WRITE");
      break;
    case 1:
      title = ResourceManager.getBundle().getString("DOCUMENT_TITLE_CALC");
      break;
    case 3:
      title = ResourceManager.getBundle().getString("DOCUMENT_TITLE_SHOW");
      break;
    }
    return title;
  }
  
  /**
   * With a null path, type 2 gives the write title followed by 1, then by 2 on the next call, and
   * types outside 1 to 3 give "". Otherwise it returns the text after the last '/', with the
   * platform separator treated as '/'.
   */
  public final String generateName(int type, String path) {
    StringBuilder title = new StringBuilder();
    if (path == null) {
      switch (type) {
        case 2: {
          if (writeCount == 0) {
            writeCount++;
          } else {
            title.append(getTypeTitle(type));
            title.append(writeCount++);
          }
        } break;
        case 1: {
          if (calcCount == 0) {
            calcCount++;
          } else {
            title.append(getTypeTitle(type));
            title.append(calcCount++);
          }
        } break;
        case 3: {
          if (showCount == 0) {
            showCount++;
          } else {
            title.append(getTypeTitle(type));
            title.append(showCount++);
          }
        } break;
      }
    } else {
      path = path.replace(File.separatorChar, '/');
      int lastIndex = path.lastIndexOf("/");
      title.append(path.substring(lastIndex + 1));
    }
    
    return title.toString();
  }
}
