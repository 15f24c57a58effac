/*
 * Lists the three native ad layout choices and exposes them as a Kotlin EnumEntries list built
 * once from values().
 */
package com.dortalor.android.sdk.data.dto.pub;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum IKNativeTemplate {
   NORMAL_LAYOUT,
   EXIT_LAYOUT,
   BANNER_LAYOUT;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
