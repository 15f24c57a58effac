/*
 * Bundles unrelated callbacks in one stateless class: a scaled float reader for JSON, a metadata
 * decoder factory keyed by MIME type, a converter that buffers an HTTP response body in memory,
 * and a bitmap source that allocates and recycles without keeping anything. It holds no fields
 * besides its own instances, so each method depends only on its arguments and calls may come in
 * any order.
 */
package com.airbnb.lottie.parser;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.view.ViewKt$$ExternalSyntheticOutline0;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;
import androidx.media3.extractor.metadata.icy.IcyDecoder;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder;

import media.metadata.decoding.core.Decoders$FormatDecoder;

import com.airbnb.lottie.parser.moshi.JsonEncodingException;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.nordemex.android.play.core.assetpacks.zzbe;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.vision.text.Text$TextBase;
import com.google.mlkit.vision.text.Text$TextBlock;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;

public class FloatParser implements MetadataDecoderFactory, ValueParser,zzbe, BitmapPool, OnFailureListener, zzu, Converter {
    public static final FloatParser INSTANCE = new FloatParser();
    public static final FloatParser sharedInstance = new FloatParser();
    public static final FloatParser INSTANCE_2 = new FloatParser();
    public static final FloatParser INSTANCE_3 = new FloatParser();
    public static final FloatParser INSTANCE_4 = new FloatParser();

    @Override
    public Object zza(Object obj) {
        // Reads the zza field of the text block; a null field becomes the empty string, so this
        // never returns null.
        String text = ((Text$TextBase) ((Text$TextBlock) obj)).zza;
        return text == null ? "" : text;
    }

    @Override
    public int zza(int i, String str) {
        // Returns the integer unchanged and ignores the string.
        return i;
    }

    /**
     * Empty, like trimMemory, because no bitmaps are held to release.
     */
    @Override
    public void clearMemory() {
    }

    @Override
    public Object convert(Object obj) throws IOException {
        ResponseBody responseBody = (ResponseBody) obj;
        // The whole body is read into memory before the original is closed, so the returned body
        // stays readable after the source is gone.
        try {
            Buffer buffer = new Buffer();
            responseBody.source().readAll(buffer);
            return ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), buffer);
        } finally {
            // Runs on success and on failure alike, so the source is released even when readAll
            // throws.
            responseBody.close();
        }
    }

    public Decoders$FormatDecoder createDecoder(Format format) {
        String str = format.sampleMimeType;
        if (str != null) {
            str.hashCode();
            // A null MIME type skips the switch and, like any unlisted type, reaches the exception
            // below.
            switch (str) {
                case "application/x-emsg":
                    return new EventMessageDecoder();
                case "application/x-scte35":
                    return new SpliceInfoDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/vnd.dvb.ait":
                    return new AppInfoTableDecoder();
            }
        }
        throw new IllegalArgumentException(ViewKt$$ExternalSyntheticOutline0.m("Attempted to create decoder for unsupported MIME type: ", str));
    }

    @Override
    public Bitmap get(int i, int i2, Bitmap.Config config) {
        // Allocates a new bitmap on every call; nothing is reused, so get and getDirty give the
        // same result.
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public Bitmap getDirty(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void onFailure(Exception exc) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exc);
    }

    @Override
    public Object parse(JsonReader jsonReader, float f) throws JsonEncodingException {
        // Reads one numeric JSON value and multiplies it by the scale: a value of 2 with scale 1.5
        // yields 3.0, boxed as a Float.
        return Float.valueOf((float) JsonUtils.valueFromObject(jsonReader) * f);
    }

    @Override
    public void put(Bitmap bitmap) {
        // Recycles instead of storing, so a bitmap passed to put must not be drawn or read
        // afterwards.
        bitmap.recycle();
    }

    public boolean supportsFormat(Format format) {
        String str = format.sampleMimeType;
        // Accepts exactly the five MIME types that createDecoder switches on; a type accepted here
        // but missing there would throw when its decoder is created.
        return "application/id3".equals(str) || "application/x-emsg".equals(str) || "application/x-scte35".equals(str) || "application/x-icy".equals(str) || "application/vnd.dvb.ait".equals(str);
    }

    @Override
    public void trimMemory(int i) {
    }
}
