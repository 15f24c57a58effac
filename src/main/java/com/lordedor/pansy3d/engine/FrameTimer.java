/*
 * Tracks whether a transition is running and the last frame time; start and stop raise the
 * attached thread to maximum priority or drop it to minimum.
 */
package com.lordedor.pansy3d.engine;

public final class FrameTimer {
    Thread thread;
    
    boolean running = false;

    int count = 0;
    
    long lastFrameTime;
    
    public void start() {
        lastFrameTime = System.currentTimeMillis();
        running = true;

        if (this.thread != null) {
            this.thread.setPriority(10);
        }
    }

    public void stop() {
        this.running = false;
        if (this.thread != null) {
            this.thread.setPriority(1);
        }
    }
}
