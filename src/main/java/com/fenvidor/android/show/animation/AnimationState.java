package com.fenvidor.android.show.animation;

/**
 * Whether slide animations play. The viewer switches them off when it comes back from the
 * request that asks for it (12289); they are on until then.
 */
public final class AnimationState {

    private static boolean enabled = true;

    private AnimationState() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
