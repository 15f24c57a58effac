package com.tf.common.framework.commonaction;

/**
 * The office application types (CommonApi.getType(): 1 spreadsheet, 2 word, 3 presentation) with
 * the class that saves a document of each (a SaveActionBase, created by reflection).
 */
public enum CommonActionType {
    CALC(1, null),
    WRITE(2, null),
    SHOW(3, "com.fenvidor.android.show.action.AndroidDefaultShowSaveActionDelegator");

    public final int appType;
    public final String saveAction;

    CommonActionType(int appType, String saveAction) {
        this.appType = appType;
        this.saveAction = saveAction;
    }

    /** The type for an app type; IllegalArgumentException for an unknown one. */
    public static CommonActionType fromType(int appType) {
        for (CommonActionType type : values()) {
            if (type.appType == appType) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown app type " + appType);
    }
}
