/*
 * Wraps an integer locale id for a language list. Equality and hashing use the id, while ordering
 * and display use a label looked up in DialogResources on every call.
 */
package com.tf.common.dlg;

public final class LanguageEntry implements Comparable<Object> {
   public int localeId;
   private static final int[] flagIds = new int[]{9, 10, 2070, 12, 7};

   public LanguageEntry(int localeId) {
      this.localeId = localeId;
      // Maps 2066 to 1042, the same redirect DateFormatter.normalizeLocaleId applies.
      if (this.localeId == 2066) {
         this.localeId = 1042;
      }

   }

   @Override
   public final int compareTo(Object obj) {
      if (obj instanceof LanguageEntry) {
         LanguageEntry entry = (LanguageEntry)obj;
         // Orders entries by label, ignoring case; against any other object type, this entry ranks
         // after it.
         return this.toString().compareToIgnoreCase(entry.toString());
      } else {
         return 1;
      }
   }

   @Override
   public final boolean equals(Object anObject) {
      if (anObject instanceof LanguageEntry) {
         LanguageEntry le = (LanguageEntry)anObject;
         return this.hashCode() == le.hashCode();
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.localeId;
   }

   @Override
   public final String toString() {
      String languageLabel = "";
      try {
         // The key uses the id in lowercase hex: 1042 gives IDMS_LANG_412.
         String[] languageTag = DialogResources.getStringArray("IDMS_LANG_" + Integer.toHexString(this.localeId));
         if (languageTag == null) {
            return languageLabel;
         }

         // The first element is the label; if there is a second, it is appended in parentheses, as
         // in A (B).
         languageLabel = languageTag[0];
         if (languageTag.length > 1) {
            languageLabel = languageLabel + " (" + languageTag[1] + ")";
         }

         return languageLabel;
      } catch (Exception e) {
         // Fall back to the label of the first language group whose bits are all set in the id
         for(int i = 0; i < flagIds.length; ++i) {
            // Example: 2070 fails 9 and 10 but matches itself, so the label is read from
            // IDMS_LANG_816; if no group matches, the label stays empty.
            if ((this.localeId & flagIds[i]) == flagIds[i]) {
               languageLabel = DialogResources.getString("IDMS_LANG_" + Integer.toHexString(flagIds[i]));
               break;
            }
         }

         return languageLabel;
      }
   }
}
