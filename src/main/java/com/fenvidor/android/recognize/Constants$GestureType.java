package com.fenvidor.android.recognize;

/**
 * Gesture kinds reported through GestureCallback; GESTURE_UNKNOWN comes first, so its ordinal is
 * zero.
 */
public enum Constants$GestureType {
    GESTURE_UNKNOWN,
    GESTURE_SPACE,
    GESTURE_LINEFEED,
    GESTURE_LINESPACE_LEFT,
    GESTURE_LINESPACE_RIGHT,
    GESTURE_DELETE,
    GESTURE_CHARS_DELETE,
    GESTURE_MERGE,
    GESTURE_LINEMERGE_LEFT,
    GESTURE_LINEMERGE_RIGHT,
    GESTURE_SAM_CHARS_DELETE,
    GESTURE_SAM_SPACE_H,
    GESTURE_SAM_SPACE_V,
    GESTURE_SAM_LINEFEED
}
