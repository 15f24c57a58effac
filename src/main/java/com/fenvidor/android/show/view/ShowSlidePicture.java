/*
 * Wraps a recording session whose picture holds the slide image; getPicture returns null until
 * load has run.
 */
package com.fenvidor.android.show.view;

import com.rensanor.android.replay2d.RecordingSession;

import juvu.awt.Dimension;


public final class ShowSlidePicture {
  public RecordingSession replay;
  protected Dimension size;

  public final android.graphics.Picture getPicture() {
    if (replay != null) {
      return replay.picture;
    }
    return null;
  }

  public ShowSlidePicture() {
  }
  public ShowSlidePicture(Dimension dimension) {
    this.size = dimension;
    this.replay = null;
  }


  public final void load(String path) {
    // Needs the size from the Dimension constructor; the no-argument constructor leaves it null.
    replay = RecordingSession.start(size.width, size.height, path);
  }
}
