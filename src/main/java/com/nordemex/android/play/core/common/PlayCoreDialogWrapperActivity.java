/*
 * An empty abstract Activity base; subclasses supply all of its behavior.
 */
package com.nordemex.android.play.core.common;

import android.app.Activity;

public abstract class PlayCoreDialogWrapperActivity extends Activity  {}
