/*
 * Callbacks that importDocument fires before and after reading a document's binary.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.api.ApiTask;

public interface DocumentLoadListener {
  
  public void onBeforeLoad(ApiTask document);
  
  public void onAfterLoad(ApiTask document);
}
