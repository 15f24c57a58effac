/*
 * Empty final subclass of BaseManager that adds no members of its own.
 */
package com.fenvidor.android.common.app;

import com.tf.common.manager.BaseManager;

public final class AppDocumentManager extends BaseManager {
}
