/*
 * Reads document text aloud through the platform TextToSpeech engine, creating the engine lazily
 * and speaking once it reports successful setup. Each speak reads the selection, or from the
 * selection start to the story end when the selection is empty, or the whole story when no range
 * is valid, queuing the text in chunks. While speaking it holds transient audio focus, keeps the
 * screen on and shows a stop button. mCallSpeakCnt counts queued chunks, so the completion
 * callback only clears the screen flag after the last one; focus loss, the stop button or stop
 * halt speech.
 */
package com.fenvidor.android.write.ni.action;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tf.ni.Range;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TtsHelper
{
    /**
     * One shared parameter map, so every queued chunk carries the same utterance ID.
     */
    private static final HashMap<String, String> PARAMS = new HashMap<String, String>(1);
    static
    {
        PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tfo.write.tts.id");
    }

    /**
     * Maximum number of characters passed to one speak call; longer text is split into chunks of
     * this size.
     */
    private static final int BUF_SIZE = 3999;

    private TextToSpeech mTts;
    private View mTtsButton;
    /**
     * Number of chunks queued by the current speak and not yet reported complete; reset to 0
     * whenever speech is stopped.
     */
    private int mCallSpeakCnt;
    /**
     * Set only when the engine's init reports success; isSpeaking and speak both require it.
     */
    private boolean mIsTtsAvailable = false;

    private AbstractWriteActivity mActivity;
    private WriteInterface mNi;
    private Range mRange;

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    public TtsHelper(AbstractWriteActivity activity, WriteInterface ni)
    {
        mActivity = activity;
        mNi = ni;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener()
        {

            @Override
            public void onAudioFocusChange(int focusChange)
            {

                switch (focusChange)
                {
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Any kind of focus loss, even one that allows ducking, stops speech
                        // outright and drops the pending chunk count.
                        if (isSpeaking())
                        {
                            mCallSpeakCnt = 0;
                            mTts.stop();
                            Log.d("TtsHelper", "TtsHelper.onAudioFocusChange() Audiofocus Loss. tts Stop.");
                        }
                        break;
                }
            }
        };
    }

    private void setStopButtonVisible(final boolean visible)
    {
        // The button is looked up once and cached; the visibility change goes through
        // runOnUiThread so that callers off the UI thread do not touch the view directly.
        if (mTtsButton == null)
        {
            mTtsButton = mActivity.findViewById(R.id.write_text_to_speech_stop_button);
        }
        if (mTtsButton.isHovered())
        {
            mTtsButton.setHovered(false);
        }
        mActivity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                mTtsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void speakImpl()
    {
        // Any speech already running is stopped and its count dropped before the new text is
        // queued.
        stop();
        mCallSpeakCnt = 0;

        // Keep the screen from locking while text is being read aloud.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Request audio focus
        mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

        int docId = mActivity.getDocId();

        // Lazy generation
        if (mRange == null)
        {
            mRange = new Range();
        }

        // get selected region
        mNi.getRange(mActivity.getDocId(), mRange);

        // Show Tts Stop Button
        setStopButtonVisible(true);

        // Check Language
        Locale locale = Locale.getDefault();
        int result = mTts.isLanguageAvailable(locale);

        // If the device locale has no voice data or is unsupported, US English is used instead.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
        {
            mTts.setLanguage(Locale.US); //default
        }
        else
        {
            mTts.setLanguage(locale);
        }

        int start;
        int end = mNi.getStoryLength(docId);

        // With a selection read only the selection, otherwise read from the caret to the end.
        if (mRange.mValid)
        {
            start = mRange.mStart;
            // A collapsed range keeps end at the story length, e.g. a caret at 120 in a
            // 500-character story reads 120 to 500; with no valid range the whole story is read
            // from 0.
            if (start != mRange.mEnd)
            {
                end = mRange.mEnd;
            }
        }
        else
        {
            start = 0;
        }

        for (int i = start; i < end; i = i + BUF_SIZE)
        {
            // Each pass reads at most BUF_SIZE characters, e.g. start 0 and end 10000 give chunks
            // of 3999, 3999 and 2002; the first chunk flushes anything queued and the rest are
            // added behind it.
            int size = Math.min(BUF_SIZE, end - i);
            String str = mNi.getText(docId, i, size);
            // Empty text is neither spoken nor counted.
            if (str.length() > 0)
            {
                mCallSpeakCnt++;
                mTts.speak(str, (i == start) ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, PARAMS);
            }
        }

        // Nothing was queued, so no completion callback will release what was taken above.
        if (mCallSpeakCnt == 0)
        {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            setStopButtonVisible(false);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void destroy()
    {
        // After shutdown the engine is dropped and marked unavailable, so the next speak or
        // getEngines builds a new one.
        if (mTts != null)
        {
            mTts.shutdown();
            mIsTtsAvailable = false;
            mTts = null;
        }
    }

    public List<TextToSpeech.EngineInfo> getEngines()
    {
        // Creates the engine without speaking: its init only sets the availability flag, so a
        // speak made before that init finishes does nothing because mTts already exists.
        if (mTts == null)
        {
            mTts = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener()
            {

                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        mIsTtsAvailable = true;
                    }
                }
            });
            mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener()
            {

                @Override
                public void onUtteranceCompleted(String utteranceId)
                {

                    // Handled 100 ms later on the activity handler; the checks run there because
                    // later chunks may still be playing.
                    mActivity.getHandler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (!TtsHelper.this.isSpeaking())
                            {
                                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                                setStopButtonVisible(false);
                            }
                            mCallSpeakCnt--;
                            // when mCallSpeakCnt is 0 mActivity.getWindow()
                            // FLAG_KEEP_SCREEN_ON is clear.
                            if (mCallSpeakCnt <= 0 && !TtsHelper.this.isSpeaking())
                            {
                                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                    }, 100);
                }
            });
        }
        return mTts.getEngines();
    }

    public void initUI()
    {
        ImageButton ttsButton = (ImageButton) mActivity.findViewById(R.id.write_text_to_speech_stop_button);
        // Without the stop button in the layout nothing is set up.
        if (ttsButton == null)
        {
            return;
        }
        ttsButton.setContentDescription(mActivity.getResources().getString(R.string.texttospeech_stop));

		// On normal-size screens the button becomes a 38 by 38 dip square pinned to the
		// bottom-right corner with 20 dip margins.
		if (DeviceUtils.isNormalScreen(mActivity)) {
			int buttonWidth = DeviceUtils.dipToPx(mActivity, 38);
			int buttonHeight = DeviceUtils.dipToPx(mActivity, 38);
			int margin = DeviceUtils.dipToPx(mActivity, 20);

			FrameLayout.LayoutParams lparamsBtn = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
			lparamsBtn.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			lparamsBtn.rightMargin = margin;
			lparamsBtn.bottomMargin = margin;
			ttsButton.setLayoutParams(lparamsBtn);
		}
        ttsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                stop();
            }
        });
    }

    public boolean isSpeaking()
    {
        // False until init has succeeded, and again after destroy, whatever the engine itself
        // reports.
        return mIsTtsAvailable && mTts != null && mTts.isSpeaking();
    }

    public void speak()
    {
        if (mTts == null)
        {
            // The first call only creates the engine; reading starts from onInit once setup
            // succeeds, and after a failed setup later calls do nothing.
            mTts = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener()
            {

                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        mIsTtsAvailable = true;
                        speakImpl();
                    }
                }
            });
            // Same completion handling as in getEngines, since whichever method creates the engine
            // installs it.
            mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener()
            {

                @Override
                public void onUtteranceCompleted(String utteranceId)
                {

                    mActivity.getHandler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (!TtsHelper.this.isSpeaking())
                            {
                                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                                setStopButtonVisible(false);
                            }
                            mCallSpeakCnt--;
                            // when mCallSpeakCnt is 0 mActivity.getWindow()
                            // FLAG_KEEP_SCREEN_ON is clear.
                            if (mCallSpeakCnt <= 0 && !TtsHelper.this.isSpeaking())
                            {
                                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                    }, 100);
                }
            });
        }
        else if (mIsTtsAvailable)
        {
            speakImpl();
        }
    }

    public boolean stop()
    {
        // Abandon audio focus
        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);

        // Focus is given up even when nothing is speaking; only active speech is stopped, its
        // count reset and the button hidden, and the return value says whether that happened.
        if (isSpeaking())
        {
            mCallSpeakCnt = 0;
            mTts.stop();
            setStopButtonVisible(false);
            return true;
        }
        else
        {
            return false;
        }
    }
}
