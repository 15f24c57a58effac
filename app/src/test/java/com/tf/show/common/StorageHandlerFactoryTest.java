/*
 * Checks the picture store that createStorage builds over a temporary directory: indexOfPicture
 * hands out one index per distinct content, and getPicture returns the bytes and type stored under
 * an index.
 */
package com.tf.show.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.rensanor.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.show.common.image.ImageDataStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A presentation's pictures are stored once under the session's directory and read back by index. */
public class StorageHandlerFactoryTest {

    @Test
    public void storesEachPictureOnceAndReadsItBack() throws Exception {
        File dir = Files.createTempDirectory("blips").toFile();
        ImageDataStore store = StorageHandlerFactory.createStorage(dir.getPath());
        byte[] png = new byte[300];
        // The bytes run through every byte value, wrapping past 127, so the content is longer than
        // a few bytes.
        for (int i = 0; i < png.length; i++) png[i] = (byte) i;
        byte[] other = new byte[] {1, 2, 3};

        int first = store.indexOfPicture(new TFPicture(RoBinary.ofBytes(png), 6));
        // A clone has equal content but is a different array, so getting the same index back shows
        // the store matches pictures by content, not by object.
        int again = store.indexOfPicture(new TFPicture(RoBinary.ofBytes(png.clone()), 6));
        int second = store.indexOfPicture(new TFPicture(RoBinary.ofBytes(other), 6));

        assertEquals(first, again);
        assertNotEquals(first, second);
        TFPicture read = store.getPicture(second);
        assertArrayEquals(other, read.binary.getBytes());
        assertEquals(6, read.type);
    }
}
