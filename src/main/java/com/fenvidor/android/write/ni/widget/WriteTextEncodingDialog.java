/*
 * Picks a text encoding for a binary before it is opened, either silently or through a dialog. A
 * charset detector samples the start of the data, and a fully confident, supported result goes
 * straight to the callback. Otherwise a dialog lists every supported charset that has a localized
 * label, with the detected or locale-based encoding first. Below the spinner, a preview decodes
 * the first 200 bytes with the chosen charset. The dialog ends with Callback.open, which carries
 * the chosen name and whether to always use it, or with Callback.cancel.
 */
package com.fenvidor.android.write.ni.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.common.util.AbstractResourceBundle;
import com.fenvidor.android.write.ni.R;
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
import java.util.Iterator;
import java.util.Locale;

public final class WriteTextEncodingDialog {
    private static final String TAG = "WriteTextEncodingDialog";
    private static final boolean DEBUG = false;

    private WriteTextEncodingDialog() {
    }

    /**
     * Same as the four-argument form with skipIfConfident true, so a confident detection opens
     * without asking.
     */
    public static void show(Context context, RoBinary bin, WriteTextEncodingDialog.Callback callback) {
        show(context, bin, true, callback);
    }

    public static void show(final Context context, final RoBinary bin, boolean skipIfConfident, WriteTextEncodingDialog.Callback callback) {
        // Maps lower-cased charset names to display labels so that the lookup by Charset.name()
        // below ignores case; if the bundle fails to load, the map stays empty.
        HashMap displayTextMap = new HashMap();

        try {
            AbstractResourceBundle size = AbstractResourceBundle.getBundle("com.tf.common.i18n.resources.Charset", Locale.getDefault(), WriteTextEncodingDialog.class.getClassLoader());
            Enumeration keys = size.getKeys();

            while(keys.hasMoreElements()) {
                String e = (String)keys.nextElement();
                String displayText = size.getString(e);
                displayTextMap.put(e.toLowerCase(), displayText);
            }
        }  catch (Exception ex) {
            TFLog.debug(TFLog.Category.COMMON, "", ex);
        }

        int size1 = bin.length();
        CharsetDetector detector = new CharsetDetector();
        InputStream detectionWarning;
        // Inputs longer than 500 bytes are sampled from their first 500 bytes only, while shorter
        // ones are read whole from a stream that is closed afterwards.
        if(500 < size1) {
            detector.setInput(bin.copyBytes(0, 500));
        } else {
            detectionWarning = bin.openStream();

            try {
                detector.setInput(detectionWarning);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    detectionWarning.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            }
        }

        CharsetMatch result = detector.detect();
        // Only confidence 100 with a charset this runtime supports counts as certain; any lower
        // score falls through to the dialog.
        if(skipIfConfident && result != null && result.confidence == 100 && Charset.isSupported(result.charset.getCharsetName())) {
            callback.open(result.charset.getCharsetName(), false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            Collection charsets = Charset.availableCharsets().values();
            ArrayList charsetList = new ArrayList();
            String encodingTextFromDetector;
            // The dialog shows this same rule without the skip flag, so a confident result is
            // preselected even when the caller asked to be prompted.
            if(result != null && result.confidence == 100 && Charset.isSupported(result.charset.getCharsetName())) {
                encodingTextFromDetector = result.charset.getCharsetName();
            } else {
                encodingTextFromDetector = getDefaultEncodingByLocale(context.getResources().getConfiguration().locale);
            }

            WriteTextEncodingDialog$LanguageEncoding preferredEncoding = null;
            Iterator layout = charsets.iterator();

            while(layout.hasNext()) {
                Charset inputStream1 = (Charset)layout.next();
                String spinner = (String)displayTextMap.get(inputStream1.name().toLowerCase());
                WriteTextEncodingDialog$LanguageEncoding scrollView = null;
                // Charsets without a label in the resource bundle never reach the list.
                if(spinner != null) {
                    scrollView = new WriteTextEncodingDialog$LanguageEncoding();
                    scrollView.encoding = inputStream1.name();
                    scrollView.displayText = spinner;
                }

                if(scrollView != null) {
                    // Substring test on lower-cased names: a detector result of "UTF-8" matches
                    // the charset "UTF-8", which then becomes the preferred entry and is kept out
                    // of the sorted list.
                    if(encodingTextFromDetector.toLowerCase().contains(inputStream1.name().toLowerCase())) {
                        preferredEncoding = scrollView;
                    } else {
                        charsetList.add(scrollView);
                    }
                }
            }

            // Sorting by label and then inserting the preferred entry at index 0 makes it the
            // spinner's first item, so it is selected when the dialog opens.
            Collections.sort(charsetList);
            if(preferredEncoding != null) {
                charsetList.add(0, preferredEncoding);
            }

            LinearLayout layout1 = new LinearLayout(context);
            layout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            layout1.setOrientation(1);
            builder.setView(layout1);
            final Spinner spinner1 = new Spinner(context);
            spinner1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            ArrayAdapter scrollView1 = new ArrayAdapter(context, android.R.layout.simple_spinner_item, charsetList);
            scrollView1.setDropDownViewResource(17367049);
            spinner1.setAdapter(scrollView1);
            layout1.addView(spinner1);
            ScrollView scrollView2 = new ScrollView(context);
            scrollView2.setLayoutParams(new ViewGroup.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.textencodingdialog_scroll_height)));
            final TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            byte padding = 16;
            // Converts the 16-unit padding into pixels through the display metrics, so the preview
            // padding scales with screen density.
            int padding1 = (int)TypedValue.applyDimension(1, (float)padding, context.getResources().getDisplayMetrics());
            textView.setPadding(padding1, padding1, padding1, padding1);
            textView.setLineSpacing(6.0F, 1.0F);
            scrollView2.addView(textView);
            layout1.addView(scrollView2);
            TextView warning = new TextView(context);
            warning.setLayoutParams(new ViewGroup.LayoutParams(-1, 2));
            warning.setPadding(5, 5, 5, 5);
            warning.setBackgroundColor(0x77888888);
            layout1.addView(warning);
            // The preview decodes at most the first 200 bytes, so the sample may end partway
            // through a word or a multi-byte character.
            final byte[] b = bin.copyBytes(0, Math.min(200, bin.length()));
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public final void onItemSelected(AdapterView<?> adapter, View v, int position, long l) {
                    try {
                        String e = new String(b, ((WriteTextEncodingDialog$LanguageEncoding)charsetList.get(position)).encoding);
                        // Both CRLF and lone CR become LF, so each line break shows once in the
                        // TextView.
                        e = e.replaceAll("\r\n", "\n");
                        e = e.replaceAll("\r", "\n");
                        int len = e.length() - 1;
                        int i = -1;

                        // Counts trailing letters and digits; i ends one below that count. For a
                        // tail of "hello", len steps back 5 times and i becomes 4.
                        while(0 <= len && Character.isLetterOrDigit(e.charAt(len))) {
                            --len;
                            ++i;
                        }

                        // With a letter or digit tail, i characters are removed, so "hello" keeps
                        // only "h". Otherwise, text of 100 or more characters loses its last
                        // character.
                        if(-1 != i) {
                            e = e.substring(0, e.length() - i);
                        } else if(100 <= e.length()) {
                            e = e.substring(0, e.length() - 1);
                        }

                        textView.setText(e);
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }

                }

                public final void onNothingSelected(AdapterView<?> adapter) {
                }
            });
            // Both buttons pass the spinner's current entry; this one sets always to true, while
            // the positive button below passes false.
            builder.setNeutralButton(R.string.encoding_always, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    callback.open(((WriteTextEncodingDialog$LanguageEncoding)charsetList.get(spinner1.getSelectedItemPosition())).encoding, true);
                }
            });
            builder.setPositiveButton(R.string.encoding_once, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    callback.open(((WriteTextEncodingDialog$LanguageEncoding)charsetList.get(spinner1.getSelectedItemPosition())).encoding, false);
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Key code 4 is consumed on both down and up, but cancel and dismiss happen
                    // only on release, so the callback fires once per press.
                    if(keyCode == 4) {
                        if(event.getAction() == KeyEvent.ACTION_UP) {
                            callback.cancel();
                            dialog.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            builder.setTitle(context.getString(R.string.text_encoding));
            AlertDialog dialogView = builder.create();
            // Touching outside does not close the dialog, so it ends through a button or the key
            // listener above.
            dialogView.setCanceledOnTouchOutside(false);
            dialogView.show();
        }

    }

    /**
     * Falls back to the platform default charset. Comparison is by language only, so any English
     * locale, not just US, yields "UTF-8", and ko_KR yields "EUC-KR".
     */
    public static String getDefaultEncodingByLocale(Locale locale) {
        String enc = Charset.defaultCharset().name();
        String localeLanguage = locale.getLanguage();
        if(localeLanguage.equals(Locale.CHINA.getLanguage())) {
            enc = "GBK";
        } else if(localeLanguage.equals(Locale.KOREA.getLanguage())) {
            enc = "EUC-KR";
        } else if(localeLanguage.equals(Locale.JAPAN.getLanguage())) {
            enc = "EUC-JP";
        } else if(localeLanguage.equals(Locale.US.getLanguage())) {
            enc = "UTF-8";
        }

        return enc;
    }

    /**
     * Receives the outcome; open's always flag is true only from the neutral button.
     */
    public interface Callback {
        void open(String encoding, boolean always);

        void cancel();
    }
}
