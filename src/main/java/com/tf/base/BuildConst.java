package com.tf.base;

/**
 * Build-time options of the office screens: add-on classes loaded by name (null where this build
 * ships none) and the volume-licence vendor and model (null: no volume licence).
 */
public final class BuildConst {
    public static final String ANDROID_BEAM_CALLBACK_CLASS = "com.fenvidor.android.common.nfc.AndroidBeamLibActivity";
    public static final String MOTION_PROVIDER_CLASS = null;
    public static final String REAR_GD_IMPL = null;
    public static final String[] SERVICE_HANDLER_CLAZZ = null;
    public static final String VOLUME_LICENSE_VENDOR = null;
    public static final String VOLUME_LICENSE_MODEL = null;

    private BuildConst() {
    }
}
