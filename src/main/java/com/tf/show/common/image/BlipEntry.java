/*
 * Records where one stored image lies: its store file number, its byte offset and length there,
 * and its image type.
 */
package com.tf.show.common.image;

final class BlipEntry {

    public int fileIndex;
    public long offset;
    public long length;
    public int type;

    public BlipEntry(int fileIndex, int blipType, long offset, long length) {
        this.fileIndex = fileIndex;
        this.offset = offset;
        this.length = length;
        this.type = blipType;
    }

}
