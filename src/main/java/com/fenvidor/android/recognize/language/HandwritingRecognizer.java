/*
 * Wraps a native handwriting engine: the first constructor in a process starts it from two asset
 * files, then SDK stroke data is reset. Callers fill points and call addStroke, which, depending
 * on strokeState, either appends a marker point or sends the points to the SDK manager. The engine
 * reports through callback, which splits the result into candidates for listener or clears the
 * stroke buffer.
 */
package com.fenvidor.android.recognize.language;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;

import com.alvovan.phatpad.sdk.PhatPadSDKManager;
import com.almefen.FreeWriteJNI;
import com.almefen.jtFWResultCB;

import java.util.ArrayList;
import java.util.List;

public final class HandwritingRecognizer {
  private int mode = 1;
  private List<String> candidates;
  public ResultListener listener;
  private Context context;
  public static boolean sdkInitialized = false;
  private jtFWResultCB callback = new jtFWResultCB() {

	@Override
	public void callBackProc(int resultID, int errorCode,
			String retVal) {
		// Null text short-circuits before parsing; a null listener or an empty candidate list also
		// ends in clearStroke.
		boolean result = retVal != null && parseCandidates(HandwritingRecognizer.this, retVal, resultID);
		if (retVal != null && listener != null && result) {
			listener.onResult((String) getCandidates(HandwritingRecognizer.this).get(0),
					getCandidates(HandwritingRecognizer.this));
		} else {
			clearStroke();
		}
	}
	};
	public List<PointF> points = new ArrayList<PointF>();
	public int strokeState = 0;
	public int strokeCount = 0;
	public boolean dataInitialized = false;

	public HandwritingRecognizer(Context ctx) {
		candidates = new ArrayList<String>();
		context = ctx;

		if (!sdkInitialized) {
			// Each step runs only if the one before returned 0; on failure the flag stays false
			// and the next constructor retries.
			boolean result = initEngine(ctx) == 0;
			if (result) {
				result = FreeWriteJNI.jtFW_SetParam(10, 2) == 0;
			}

			if (result) {
				FreeWriteJNI.jtFW_SetParam(3, 261903);
				sdkInitialized = true;
			}
		}
		
		// dataInitialized is false on every new instance, so initData always runs here.
		if(!dataInitialized) {
			initData();
			dataInitialized = true;
		}
		points.clear();
	}
	public void ensureInitialized() {
		if (strokeState == 1) {
			initData();
		}
	}
	private void initData(){
		if (strokeCount == 0) {
			PhatPadSDKManager.initializeData();
			PhatPadSDKManager.inkErase(); // clear all
		}
	}
	public void addStroke() {
		if (strokeState == 0) {
            points.add(new PointF(-1f, 0f));
        } else {
            PhatPadSDKManager.addStroke(points.toArray(), 5, 15, 0);
            points.clear();
        }
		// Counted in both branches, so initData stops resetting SDK data until clearStroke zeroes
		// the count.
		strokeCount++;
	}
	public short[] getPointsAsShorts() {
		short[] p = new short[points.size()*2];
		int k = 0;
		for (int i = 0; i < points.size(); i++) {
			// Each point becomes two shorts, x then y, truncated toward zero: (3.7, 10.2) gives 3,
			// 10.
			p[k++] = (short)points.get(i).x;
			p[k++] = (short)points.get(i).y;
		}
		return p;
	}
	public void clearStroke() {
		points.clear();
		strokeCount = 0;
	}
	public static ResultListener getListener(HandwritingRecognizer a) {
		return a.listener;
	}
	public static int uninitialize() {
		try {
			FreeWriteJNI.jtFW_Uninit();
			sdkInitialized = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	private int initEngine(Context ctx) {
		int status = 0;
		AssetFileDescriptor lp = null;
		AssetFileDescriptor fw = null;

		try {
			lp = ctx.getAssets().openFd("License.mp3");
			fw = ctx.getAssets().openFd("fw.mp3");

			// openFd gives a region inside the app package, so the engine gets each descriptor
			// with its offset and length.
			int lp_offset = (int) lp.getStartOffset();
			int lp_length = (int) lp.getLength();
			int fw_offset = (int) fw.getStartOffset();
			int fw_length = (int) fw.getLength();

			status = FreeWriteJNI.jtFW_Init(lp.getFileDescriptor(), lp_offset,
					lp_length, fw.getFileDescriptor(), fw_offset, fw_length,
					null, 0L, 0L, 32, callback);

			lp.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}

	public static List getCandidates(HandwritingRecognizer a) {
		return a.candidates;
	}

	public static boolean parseCandidates(HandwritingRecognizer a,
			String resultStr, int resultID) {
		a.candidates.clear();
		int lastPos = 0, strLen = resultStr.length();
		// For "ab  cd " (two spaces after ab) the list becomes ab and cd; text after the last
		// space is never added, and input with no space returns false.
		for (int i = 0; i < strLen; i++) {
			if (resultStr.charAt(i) == ' ') {
				a.candidates.add(resultStr.substring(lastPos, i));
				// the character following each separator is skipped
				lastPos = i + 2;

				i++;
			}
		}

		return a.candidates.size() > 0;
	}

}
