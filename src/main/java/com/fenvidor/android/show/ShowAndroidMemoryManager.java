/*
 * Android memory policy for the show module. It reports danger when used memory plus
 * MountUtils.getZeroValue() goes above 95% of MAXIMUM_HEAP_SPACE, or above 90% for parsing.
 * Bitmaps are created or re-encoded only when the shared ShowMemoryManager instance reports enough
 * memory, and the work runs under ShowUtils.LOCK. Process PSS figures come from a lazily cached
 * ActivityManager. The private helpers catch Throwable and return null or 0 instead of throwing.
 */
package com.fenvidor.android.show;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.tf.show.util.ShowMemoryManager;
import com.fenvidor.android.common.util.MountUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

/**
 * Android 환경에서 메모리를 관리한다.
 */
public class ShowAndroidMemoryManager extends ShowMemoryManager
{
	private static final int INVALID_PID = -1;
	
	/**
	 * Example: if MAXIMUM_HEAP_SPACE were 100 MB, general danger would begin above 95 MB and
	 * parser danger above 90 MB.
	 */
	protected static final double MAXIMUM_HEAP_ALLOC_SPACE = MAXIMUM_HEAP_SPACE * 0.95;
	protected static final double PARSER_MAXIMUM_HEAP_ALLOC_SPACE = MAXIMUM_HEAP_SPACE * 0.90;
	private static final boolean IS_DEBUG = false;

    /**
     * One 16 KB decode scratch buffer per thread. It is created on first use and reused by later
     * decodes on the same thread.
     */
    private static ThreadLocal<byte[]> TEMP_buf1 = new ThreadLocal<byte[]>();
	
	private static final int KB = 1024;

	private static double bitmapTotalSize;
	
	/**
	 * Fetched on first use by getActivityManager and kept for the life of this object.
	 */
	private ActivityManager am;
	private final Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
    public ShowAndroidMemoryManager(Context context)
    {
        this.context = context;
    }
    
    /*********************************************
     * 
     * Private methods
     * 
     *********************************************/
    /**
     * ActivityManager 를 리턴한다.
     * 
     * @return
     */
    private ActivityManager getActivityManager()
    {
        if (am == null)
        {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        return am;
    }

    /**
     * 현재 프로세스의 메모리 정보 MemoryInfo 를 리턴한다. {@link Debug.MemoryInfo}
     * 
     */
    private Debug.MemoryInfo getCurrentProcessMemoryInfo()
    {
        // Stays null if looking up the pid or the process memory info throws, so callers receive
        // null in that case.
        Debug.MemoryInfo currentProcessMemoryInfo = null;
        try
        {
            int pid = getProcessId();
            ActivityManager activityManager = getActivityManager();
            int[] myMempid = new int[] { pid };
            // The call asks about exactly one pid, so the first element of the returned array is
            // this process.
            Debug.MemoryInfo[] memoryInfoArray = activityManager
                    .getProcessMemoryInfo(myMempid);
            currentProcessMemoryInfo = memoryInfoArray[0];
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return currentProcessMemoryInfo;

    }

    /**
     * LargeMem 관련 정보를 리턴다.
     * 
     */
    private int getLargeMemoryClass(ActivityManager activityManager)
    {
        // Stays 0 when the method cannot be found or invoked through reflection; the Throwable is
        // printed and swallowed.
        int largeMemoryClass = 0;
        try
        {
            Method m = activityManager.getClass().getMethod("getLargeMemoryClass");
            
            if (m != null) {
                largeMemoryClass = (Integer) m.invoke(activityManager);
                
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return largeMemoryClass;
    }

    /**
     * 시스템에 대한 메모리 정보를 반환한다.
     * 
     */
    private ActivityManager.MemoryInfo getMemoryInfo()
    {
        // If getMemoryInfo throws after the object was created, that unfilled object is still
        // returned.
        ActivityManager.MemoryInfo memoryInfo = null;
        try
        {
            memoryInfo = new ActivityManager.MemoryInfo();
            getActivityManager().getMemoryInfo(memoryInfo);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return memoryInfo;
    }

    /**
     * 시스템 프로세스 아이디를 반환한다.
     * 
     * @return
     */
    private int getProcessId()
    {
        return android.os.Process.myPid();
    }

    /*********************************************
     * 
     * Public static methods
     * 
     *********************************************/
    /**
     * Bitmap 할당 전에 메모리 정보 확인하고 할당하는 함수
     * 
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config)
    {
        // Returns null without allocating when memory is reported as not enough; allocation is
        // serialized on the shared lock.
        Bitmap ret = null;
        boolean isMemoryEnough = ShowMemoryManager.getInstance().isEnoughMemory();
        if (isMemoryEnough == true)
        {
            synchronized (ShowUtils.LOCK)
            {
                ret = Bitmap.createBitmap(width, height, config);
            }
        }

        return ret;
    }

	/**
	 * Re-encodes bmp as JPEG at the given quality, then decodes it with inSampleSize. For example,
	 * an 800x600 source with inSampleSize 2 comes back at about 400x300. Returns null when memory
	 * is not enough.
	 */
	public static Bitmap createBitmap(Bitmap bmp, int quality, int inSampleSize)
    {
        Bitmap ret = null;
        boolean isEnough = ShowMemoryManager.getInstance().isEnoughMemory();
        if (isEnough == true)
        {
            synchronized (ShowUtils.LOCK)
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                byte[] byteArray = bos.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = inSampleSize;

                // Lazily creates this thread's scratch buffer so that repeated decodes do not
                // allocate a new one each time.
                byte[] tempStorage = TEMP_buf1.get();
                if (tempStorage == null) {
                        TEMP_buf1.set(new byte[16 * 1024]);
                        tempStorage = TEMP_buf1.get();
                }
                try {
                	tempStorage[0] = 0;
                } catch (Throwable e) {
                	throw new IllegalMonitorStateException();
                }
                options.inTempStorage = tempStorage;

                ret = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            }
        }

        return ret;
    }

    /********************************************
	 * 
     * public methods
	 * 
     *******************************************/
	/**
	 * Bitmap 의 자원 해체 함수
	 * 
	 * @param addCount
	 * @param bitmap
	 */
    public static void recycleBitmap(int addCount, Bitmap bitmap)
    {
        // A null bitmap is ignored. Unlike recycleBitmapFromDrawable, this runs without taking
        // ShowUtils.LOCK.
        if (bitmap != null)
        {
            bitmap.recycle();
        }
    }
    
    /**
	 * Drawable 객체를 이용하여 Bitmap 을 reclyce 한다.
     * 
     * @param addCount
     * @param drawable
     */
    public static void recycleBitmapFromDrawable(int addCount, Drawable drawable)
    {
        // Only BitmapDrawable instances are handled, and the recycle runs under the same lock used
        // when bitmaps are created.
        if (drawable != null && drawable instanceof BitmapDrawable)
        {
            synchronized (ShowUtils.LOCK)
            {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                bitmap.recycle();
            }
        }
    }
    
    /****************************************
	 * 
     * public override methods
	 * 
     ****************************************/
    @Override
    public boolean isDangerMemory()
    {
        double allocMemSize = getUsedMemory() + MountUtils.getZeroValue();
        
        // Equality with the threshold still counts as safe; only a strictly larger total is
        // dangerous.
        if (allocMemSize <= MAXIMUM_HEAP_ALLOC_SPACE)
        {
            return false;
        }
        return true;
    }
    
	public void printMemoryInfo()
	{
	}
   
	@Override
	public boolean isDangerParsableMemory()
    {
		// Javaheap + Native 를 최대한 사용할 수 있는 공간에서 읽어야 함
		double allocMemSize = getUsedMemory() + MountUtils.getZeroValue();
		// Uses the lower 90% limit, so parsing reports danger before general allocation does.
		if (allocMemSize <= PARSER_MAXIMUM_HEAP_ALLOC_SPACE)
        {
			return false;
		}
		return true;
	}

	/**
	 * Reuses the caller's array when it has at least 4 slots; otherwise it allocates a new one.
	 * Slots are filled in the order total, dalvik, native, other, all in KB.
	 */
	public int[] getPssKB(int[] pss)
    {
        if (pss == null || pss.length < 4)
        {
            pss = new int[4];
        }
        
        Debug.MemoryInfo currentMemoryInfo = getCurrentProcessMemoryInfo();
 
        pss[0] = currentMemoryInfo.getTotalPss();
        pss[1] = currentMemoryInfo.dalvikPss;
        pss[2] = currentMemoryInfo.nativePss;
        pss[3] = currentMemoryInfo.otherPss;

        return pss;
    }
    
    public void printCurrentProcessMemoryInfo()
    {       
        try
        {        
            Debug.MemoryInfo memoryInfo = getCurrentProcessMemoryInfo();
            
            StringBuffer strBuffer = new StringBuffer();
            // PSS values are in KB, so integer division by 1024 gives whole MB. For example,
            // 153600 KB prints as 150MB and 1500 KB prints as 1MB.
            strBuffer.append("Total-Pss: ").append(memoryInfo.getTotalPss()/KB).append("MB");
            strBuffer.append(", ");
            strBuffer.append("Dalvik-Pss: ").append(memoryInfo.dalvikPss/KB).append("MB");
            strBuffer.append(", ");
            strBuffer.append("Native-Pss: ").append(memoryInfo.nativePss/KB).append("MB");
            strBuffer.append(", ");
            strBuffer.append("Other-Pss: ").append(memoryInfo.otherPss/KB).append("MB");              
            
            System.out.println(strBuffer.toString());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }    
    
    public static void printDalvikMemoryStatus(String description)
    {
        // Used Java heap is the total reserved heap minus its free part, printed in KB.
        long heapUsedMemory = RUNTIME.totalMemory() - RUNTIME.freeMemory();
        System.out.println(description + ", Used Heap Size: " + heapUsedMemory / 1024 + "KB");
    }
    public static void printNativeMemoryStatus(String description)
    {
        long allocMemory = MountUtils.getZeroValue();
        System.out.println(description + ", Native Heap Size: " + allocMemory / 1024 + "KB" + ", "
                           + "Native Alloc Size: " + MountUtils.getZeroValue() / 1024 + "KB" + ", "
                           + "Native Free Size: " + Debug.getNativeHeapFreeSize() / 1024 + "KB");
    }
}
