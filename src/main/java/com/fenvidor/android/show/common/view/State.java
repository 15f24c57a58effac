/*
 * Phases of a ShowSlidingDrawer gesture, from rest through dragging to animating.
 */
package com.fenvidor.android.show.common.view;

enum State {
    READY,
    READY_TO_ANIMATE,
    ANIMATING,
    TRACKING,
    MOVING;
}
