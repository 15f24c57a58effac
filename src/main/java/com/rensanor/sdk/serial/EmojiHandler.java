/*
 * Callback for emoji2 processing that checks each emoji span against emojiText. On the first match
 * it marks that span's rasterizer and stops; getResult returns the handler itself.
 */
package com.rensanor.sdk.serial;

import android.text.TextUtils;

import androidx.emoji2.text.EmojiProcessor;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

public final class EmojiHandler implements EmojiProcessor.EmojiProcessCallback<EmojiHandler> {
	@Override
	public boolean handleEmoji(CharSequence charSequence, int start, int end,
			TypefaceEmojiRasterizer rasterizer) {
		CharSequence emojiContest = charSequence.subSequence(start, end);

		// A null emojiText never equals a span, so processing then runs through every emoji.
		if (TextUtils.equals(emojiContest, this.emojiText)) {
			// Flag the matched emoji and stop processing
			rasterizer.mCache = rasterizer.mCache & 3 | 4;
			return false;
		}

		return true;
	}

	public String emojiText;

	@Override
	public EmojiHandler getResult() {
		return this;
	}
}
