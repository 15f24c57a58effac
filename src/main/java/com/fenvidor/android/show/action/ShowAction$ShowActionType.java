package com.fenvidor.android.show.action;

public enum ShowAction$ShowActionType {
   NOTHING,
   SLIDE_SHOW_NAVIGATION,
   FONT_SIZE,
   SHAPE_STYLE,
   FONT_STYLE,
   EDIT_TEXT_DIALOG,
   EDIT_TEXT_DIALOG_FONT_SIZE;

   /**
    * Lists every constant in declaration order, the same order as values().
    */
   private static final ShowAction$ShowActionType[] ACTION_TYPES = new ShowAction$ShowActionType[]{NOTHING, SLIDE_SHOW_NAVIGATION, FONT_SIZE, SHAPE_STYLE, FONT_STYLE, EDIT_TEXT_DIALOG, EDIT_TEXT_DIALOG_FONT_SIZE};
}
