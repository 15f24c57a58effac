/*
 * Callback that maps an int and a string to an int result.
 */
package com.nordemex.android.play.core.assetpacks;

public interface CodeResolver {
    int resolve(int i, String str);
}
