/*
 * Works through a queue of TextureTasks from its head, one per call. Each call generates a GL
 * texture name and uploads the task's bitmap into it. The task is removed only after success.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.opengl.GLES20;

import java.util.ArrayList;

public final class TextureUploader
{
	final TextureManager owner;
    public ArrayList<TextureTask> pending;

    public TextureUploader(TextureManager manager)
    {
        owner = manager;
        pending = new ArrayList<TextureTask>();
    }

    public final boolean uploadNext()
        throws Exception
    {

        if(this.pending.isEmpty())
        {
            return false;
        }
        else 
        {
            // The new name lands in slot 0 of the manager's shared array and is read back at once;
            // each upload overwrites it.
            GLES20.glGenTextures(1, TextureManager.getTextureIds(owner), 0);
            int handle = TextureManager.getTextureIds(owner)[0];

            TextureTask task = this.pending.get(0);
            Texture texture = task.texture;

            texture.id = handle;
            try
            {
                TextureManager.uploadBitmap(task.bitmap, texture);
            }
            catch(Exception e)
            {
                // Deleting the fresh name means a failed upload leaves no texture behind; the task
                // stays at index 0 for the next call to retry.
                GLES20.glDeleteTextures(1, new int[] { handle }, 0);
                throw e;
            }

            // Recycling comes only after the upload has read the bitmap's pixels.
            if(task.recycle)
            {
                task.bitmap.recycle();
            }

            pending.remove(0);
            return true;
        }
    }
}
