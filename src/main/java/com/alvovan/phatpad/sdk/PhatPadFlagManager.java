/*
 * Returns flags with flag turned on when set is true or off when false, leaving already-matching
 * flags unchanged.
 */
package com.alvovan.phatpad.sdk;

public final class PhatPadFlagManager {
    public static int setRecoFlag(int flags, int flag, boolean set) {
        boolean hasFlag = (flags & flag) != 0;
        if(set && !hasFlag) {
            flags |= flag;
        } else if(!set && hasFlag) {
            flags &= ~flag;
        }
        return flags;
    }
}
