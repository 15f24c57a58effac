/*
 * Runs SlideBitmapStorage.fillBitmapPool on its own thread for the storage it was given, which
 * appends twelve bitmaps; the byte argument is ignored.
 */
package com.fenvidor.android.show;

final class BitmapStorageThread extends Thread
{
  final SlideBitmapStorage storage;

  private BitmapStorageThread (SlideBitmapStorage storage)
  {
    this.storage = storage;
  }

  public BitmapStorageThread (SlideBitmapStorage storage, byte b)
  {
    this (storage);
  }

  @Override
  public final void run ()
  {
    SlideBitmapStorage.fillBitmapPool (storage);
  }
}
