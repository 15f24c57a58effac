/*
 * Pairs the media play and pause calls with a label and a preset id (1 and 2), and converts in
 * both directions between constants, ids and labels.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum MediaCall {
   Play("PLAY", 1), Pause("PAUSE", 2);

   public String name;
   private int presetID;

   private MediaCall(String callName, int presetID) {
      this.name = callName;
      this.presetID = presetID;
   }

   /**
    * A null type maps to -1.
    */
   public static int getPresetId(MediaCall type) {
      return type == null ? -1 : type.presetID;
   }

   public static MediaCall fromPresetId(int callTypeId) {
      for (MediaCall type : MediaCall.values()) {
         if (callTypeId == type.presetID) {
            return type;
         }
      }
      return null;
   }

   /**
    * Labels match exactly and case-sensitively, so "play" returns null; a null name throws
    * NullPointerException.
    */
   public static MediaCall fromName(String name) {
      for (MediaCall call : MediaCall.values()) {
         if (name.equals(call.name)) {
            return call;
         }
      }
      return null;
   }
}
