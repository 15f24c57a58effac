/*
 * Pairs each purchase product type with a fixed string value, and exposes all constants as a
 * Kotlin EnumEntries list built once from values().
 */
package com.dortalor.android.sdk.data.dto.pub;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum IKProductType {
   INAPP("inapp"),
   /**
    * SUBS carries the value "subscription", so getValue cannot be derived from the constant's
    * lowercased name as it can for INAPP.
    */
   SUBS("subscription");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String value;

   private IKProductType(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
