/*
 * Drives texture uploads one task per call. loadNext has its TextureUploader upload the next
 * pending bitmap and turns any exception into a logged false. textureIds is a one-slot array the
 * uploader passes to glGenTextures to receive each new name.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public final class TextureManager
{
    private static ThreadLocal<byte[]> pixelBytes = new ThreadLocal<byte[]>();

    public Context context;
    
    public int[] textureIds;

    public TextureUploader uploader;


    public static int[] getTextureIds(TextureManager manager)
    {
        return manager.textureIds;
    }

    public TextureManager()
    {
        uploader = new TextureUploader(this);
        textureIds = new int[1];
    }

    public static void clearAll()
    {
    }

    /**
     * False means either nothing was pending or the upload threw; the two cases are not told
     * apart.
     */
    public final boolean loadNext()
    {
    	boolean success = false;
    	
    	try
		{
    		success = uploader.uploadNext();
		}
        catch (Exception e)
        {
        	Log.e("TextureManager", "Texture upload failed", e);
		}
    	
    	return success;
    }
    
	/**
	 * Requires texture.id to hold a generated name. The method binds it, uploads the bitmap as mip
	 * level 0 with border 0, and records the bitmap's size; it either returns true or throws.
	 */
	public static boolean uploadBitmap(Bitmap bitmap, Texture texture)
			throws Exception
	{
        if (texture.id == -1)
            throw new Exception("TextureManager - mTextureID Required!");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        texture.width = bitmap.getWidth();
        texture.height = bitmap.getHeight();

        return true;
    }
}
