/*
 * Picks a text encoding for a binary. It runs a charset detector over the binary's stream. An
 * exact match goes straight to the listener with no UI. Otherwise it shows a spinner of the
 * available charsets that have a localized name, with the detected or default charset first, and a
 * preview of the first bytes decoded with the chosen charset. OK reports the selection, and Back
 * reports a cancel.
 */
package com.fenvidor.android.common.widget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.common.util.AbstractResourceBundle;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows a dialog for choosing the text encoding of a binary.
 */
public final class TextEncodingDialog {

	private TextEncodingDialog() {
	}

	/**
	 * Show encoding dialog.
	 * 
	 * @param context
	 *            the context
	 * @param binary
	 *            source
	 * @param encodingListener
	 *            Encoding listener
	 */
	public static void showEncodingDialog(final Context context, final RoBinary binary, final EncodingListener encodingListener) {
		// Keys are lowercased so they match charset.name().toLowerCase() below. If the bundle
		// fails to load, the table stays empty or partial, and charsets without an entry are left
		// out of the list.
		final HashMap<String, String> charsetNameTable = new HashMap<String, String>();
		try {
			final AbstractResourceBundle bundle = AbstractResourceBundle.getBundle("com.tf.common.i18n.resources.Charset", Locale.getDefault(),
					TextEncodingDialog.class.getClassLoader());
			final Enumeration<?> enumeration = bundle.getKeys();
			while (enumeration.hasMoreElements()) {
				final String key = (String) enumeration.nextElement();
				final String value = bundle.getString(key);
				charsetNameTable.put(key.toLowerCase(), value);
			}
		} catch (final Exception e) {
			TFLog.debug(TFLog.Category.COMMON, "", e);
		}

		// detect encoding.
		CharsetMatch encodingMatch = null;
		InputStream inputStream = null;
		try {
			// The finally block closes the stream whether detection succeeds or fails; an
			// IOException leaves encodingMatch null.
			inputStream = binary.openStream();
			final CharsetDetector cd = new CharsetDetector();
			cd.setInput(inputStream);
			encodingMatch = cd.detect();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a confidence of exactly 100 on a supported charset skips the dialog. The listener
		// then gets the name, and the method returns before any UI is built.
		if (encodingMatch != null && encodingMatch.confidence == 100 && Charset.isSupported(encodingMatch.charset.getCharsetName())) {
			encodingListener.onEncodingSelected(encodingMatch.charset.getCharsetName());
			return;
		}

		// build dialog.
		final Builder dialog = new Builder(context);
		final Collection<Charset> charsets = Charset.availableCharsets().values();
		final List<EncodingItem> charsetList = new ArrayList<EncodingItem>();
		// detect systemEncoding.
		String systemEncoding = Charset.defaultCharset().name();
		// A lower-confidence detection is still preferred over the platform default for the head
		// of the list.
		if (encodingMatch != null && Charset.isSupported(encodingMatch.charset.getCharsetName())) {
			systemEncoding = encodingMatch.charset.getCharsetName();
		}
		EncodingItem firstCharset = null;
		// Matching against systemEncoding ignores case, and at most one item, the last match,
		// becomes firstCharset.
		for (final Charset charset : charsets) {
			final String displayName = charsetNameTable.get(charset.name().toLowerCase());
			EncodingItem item = null;
			if (displayName != null) {
				item = new EncodingItem();
				item.charsetName = charset.name();
				item.displayName = displayName;
			}
			if (item != null) {
				if (charset.name().equalsIgnoreCase(systemEncoding)) {
					firstCharset = item;
				} else {
					charsetList.add(item);
				}
			}
		}
		// Sorting uses the display names, and the preferred item is inserted afterwards at index
		// 0, so the spinner starts on it.
		Collections.sort(charsetList);
		if (firstCharset != null) {
			charsetList.add(0, firstCharset);
		}

		final LinearLayout dlgContent = new LinearLayout(context);
		dlgContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		dlgContent.setOrientation(LinearLayout.VERTICAL);
		dialog.setView(dlgContent);

		final Spinner encodingSelector = new Spinner(context);
		encodingSelector.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final ArrayAdapter<EncodingItem> spinnerAdapter = new ArrayAdapter<EncodingItem>(context, android.R.layout.simple_spinner_item, charsetList);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		encodingSelector.setAdapter(spinnerAdapter);
		dlgContent.addView(encodingSelector);

		// A fixed-height scroll area that holds the preview TextView under the spinner.
		final ScrollView pngImageView = new ScrollView(context);
		pngImageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(
				R.dimen.textencodingdialog_scroll_height)));
		final TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		final int textMargin = 5;
		textView.setPadding(textMargin, textMargin, textMargin, textMargin);
		pngImageView.addView(textView);

		dlgContent.addView(pngImageView);

		final int textSize = 200;

		// At most 200 bytes are copied for the preview; a 50-byte binary copies all 50.
		final byte[] bytes = binary.copyBytes(0, Math.min(textSize, binary.length()));
		encodingSelector.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				String s;
				try {
					// The position indexes charsetList directly because the spinner adapter was
					// built over that same list.
					final EncodingItem inputCharset = charsetList.get(position);
					s = new String(bytes, inputCharset.charsetName);
					// CRLF is replaced first; replacing lone CR first would turn each CRLF into
					// two newlines.
					s = s.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
					int valIdx = -1;
					// valIdx ends as the length of the trailing run of letters and digits minus
					// one, so the substring keeps the run's first character. For "ab cdef" the run
					// is 4 long, valIdx is 3, and the result is "ab c". A run of 1 removes
					// nothing.
					for (int i = s.length() - 1; i >= 0 && Character.isLetterOrDigit(s.charAt(i)); i--) {
						valIdx++;
					}
					if (valIdx != -1) {
						s = s.substring(0, s.length() - valIdx);
					} else if (s.length() >= 100) {
						s = s.substring(0, s.length() - 1);
					}
					textView.setText(s);
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Reports the charset at the spinner's current position.
				encodingListener.onEncodingSelected(charsetList.get(encodingSelector.getSelectedItemPosition()).charsetName);
			}
		});
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				// Back is consumed on both key down and key up, but only key up cancels and
				// dismisses, so the listener hears one cancel per press. Other keys return false
				// and get the default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						encodingListener.onCancel();
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		dialog.setTitle(context.getString(R.string.text_encoding));
		final AlertDialog alertDialog = dialog.create();
		// A touch outside does not dismiss the dialog, so it closes only through the OK button or
		// Back.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
}
