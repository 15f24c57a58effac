/*
 * Static helpers that each perform one small step: turning integer codes into month names, weekday
 * names and bracket characters, building strings, errors and log messages, storing entries in
 * maps, bit sets and sparse arrays, and creating single-element provider iterators. The methods
 * keep no shared state and can be called in any order. Several store-style helpers put the given
 * value into a container and then return a newly built empty object of the same kind instead of
 * the stored one.
 */
package io.ktor.util.date;

import _COROUTINE._BOUNDARY$$ExternalSyntheticOutline0;

import androidx.compose.animation.core.AnimationState$$ExternalSyntheticOutline0;

import b.a.d.a;

import com.explorestack.protobuf.StringValue;
import com.tf.common.font.AndroidFontAnalyzer$FontName;
import com.tf.common.util.algo.SparseArray;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.common.serialization.asm.MethodWriter;
import com.tradplus.ads.common.serialization.parser.JSONLexerBase;
import com.tradplus.ads.common.serialization.parser.JSONScanner;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.LogUtil;

import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.SimpleBasePlayer$$ExternalSyntheticLambda10;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.common.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory$NHConverter;
import org.bouncycastle.pqc.crypto.xmss.DefaultXMSSMTOid;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;

public abstract class Month$EnumUnboxingLocalUtility {
    public static int[] createValues() {
        // Returns whatever values(12) produces; the count 12 matches the number of codes
        // stringValueOf turns into month names.
        return AnimationState$$ExternalSyntheticOutline0.values(12);
    }

    /**
     * Codes 1 and 3 give an opening brace and codes 2 and 4 an opening bracket; getEnd uses the
     * same codes, so getBegin(2) and getEnd(2) give the pair '[' and ']'. Any other code reaches
     * throw null, which raises a NullPointerException.
     */
    public static char getBegin(int value_) {
        if (value_ == 1) {
            return '{';
        }
        if (value_ == 2) {
            return '[';
        }
        if (value_ == 3) {
            return '{';
        }
        if (value_ == 4) {
            return '[';
        }
        throw null;
    }

    public static char getEnd(int value_) {
        if (value_ == 1) {
            return '}';
        }
        if (value_ == 2) {
            return ']';
        }
        if (value_ == 3) {
            return '}';
        }
        if (value_ == 4) {
            return ']';
        }
        throw null;
    }

    public static StringValue mergeStringValues(StringValue instance, StringValue defaultInstance) {
        // newBuilder copies instance, and mergeFrom then lays the fields set in defaultInstance
        // over that copy. buildPartial skips protobuf's initialization check.
        return StringValue.newBuilder(instance).mergeFrom(defaultInstance).buildPartial();
    }

    public static Iterator mainDispatcherIterator() {
        try {
            // The list holds exactly one factory. Any Throwable raised while building it is
            // rethrown as a ServiceConfigurationError, the error type ServiceLoader uses when a
            // provider fails.
            List<MainDispatcherFactory> factories = Arrays.asList(new MainDispatcherFactory[] {new AndroidDispatcherFactory()});
            return factories.iterator();
        } catch (Throwable e) {
            ServiceConfigurationError error = new ServiceConfigurationError(e.getMessage(), e);
            throw error;
        }
    }

    /**
     * Codes run from 1 for JANUARY to 12 for DECEMBER. Any other code, including 0, returns the
     * four-letter string "null" rather than a null reference.
     */
    public static String stringValueOf(int value_) {
        if (value_ == 1) {
            return "JANUARY";
        } else if (value_ == 2) {
            return "FEBRUARY";
        } else if (value_ == 3) {
            return "MARCH";
        } else if (value_ == 4) {
            return "APRIL";
        } else if (value_ == 5) {
            return "MAY";
        } else if (value_ == 6) {
            return "JUNE";
        } else if (value_ == 7) {
            return "JULY";
        } else if (value_ == 8) {
            return "AUGUST";
        } else if (value_ == 9) {
            return "SEPTEMBER";
        } else if (value_ == 10) {
            return "OCTOBER";
        } else if (value_ == 11) {
            return "NOVEMBER";
        } else if (value_ == 12) {
            return "DECEMBER";
        } else {
            return "null";
        }
    }

    /**
     * Codes run from 1 for MONDAY to 7 for SUNDAY. Any other code returns the string "null".
     */
    public static String stringValueOfDay(int value_) {
        if (value_ == 1) {
            return "MONDAY";
        } else if (value_ == 2) {
            return "TUESDAY";
        } else if (value_ == 3) {
            return "WEDNESDAY";
        } else if (value_ == 4) {
            return "THURSDAY";
        } else if (value_ == 5) {
            return "FRIDAY";
        } else if (value_ == 6) {
            return "SATURDAY";
        } else if (value_ == 7) {
            return "SUNDAY";
        } else {
            return "null";
        }
    }

    public static AndroidFontAnalyzer$FontName putFontName(SparseArray array, int index, AndroidFontAnalyzer$FontName fontName) {
        // The caller gets a fresh FontName, not fontName, which now lives in array at index.
        array.a(index, fontName);
        return new AndroidFontAnalyzer$FontName();
    }

    public static SparseArray putSparseArray(HashMap map, String scriptName, SparseArray scriptFonts) {
        // An existing entry under scriptName is replaced. The caller then receives a new empty
        // SparseArray.
        map.put(scriptName, scriptFonts);
        return new SparseArray();
    }

    public static TPError createTPError(String channel, String message) {
        TPError tperror = new TPError(channel);
        tperror.setErrorMessage(message);
        return tperror;
    }

    /**
     * Builds a run of count '=' characters, so count 3 passes the guards and the loop appends
     * three times, giving "===". A negative count throws IllegalArgumentException, and 0 and 1
     * return early.
     */
    public static String repeatEquals(int count) {
        if (count < 0) {
            throw new IllegalArgumentException(_BOUNDARY$$ExternalSyntheticOutline0.m("count is negative: ", count));
        }
        if (count == 0) {
            return "";
        }
        if (count == 1) {
            return "=";
        }
        // The guard compares the one-character unit length with Integer.MAX_VALUE / count, so the
        // builder capacity count * 1 stays within int range.
        if (1 > Integer.MAX_VALUE / count) {
            throw new OutOfMemoryError(_BOUNDARY$$ExternalSyntheticOutline0.m("Repeating 1 bytes String ", count,
                    " times will produce a String exceeding maximum size."));
        }
        StringBuilder buf = new StringBuilder(count * 1);

        for (int i = 0; i < count; ++i) {
            buf.append("=");
        }

        return buf.toString();
    }

    public static StringBuilder writeMethodInsn(MethodWriter writer, int opcode, String owner, String name, String descriptor) {
        writer.visitMethodInsn(opcode, owner, name, descriptor);
        return new StringBuilder();
    }

    /**
     * Two independent stores happen in one call: unicodeBlock is appended to arrayList, and
     * nestedUnicodeBlock is put under key, replacing any earlier value. A new empty list is
     * returned.
     */
    public static ArrayList addBlockAndPut(ArrayList arrayList, Character.UnicodeBlock unicodeBlock, HashMap hashMap, String key, ArrayList nestedUnicodeBlock) {
        arrayList.add(unicodeBlock);
        hashMap.put(key, nestedUnicodeBlock);
        return new ArrayList();
    }

    public static Iterator exceptionHandlerIterator() {
        try {
            // This mirrors mainDispatcherIterator, with a one-element list holding an
            // AndroidExceptionPreHandler.
            List<CoroutineExceptionHandler> handlers = Arrays.asList(new CoroutineExceptionHandler[] {new AndroidExceptionPreHandler()});
            return handlers.iterator();
        } catch (Throwable e) {
            ServiceConfigurationError error = new ServiceConfigurationError(e.getMessage(), e);
            throw error;
        }
    }

    public static ASN1ObjectIdentifier internOid(String oid) {
        // intern returns a canonical shared instance, so equal OID strings resolve to the same
        // object.
        return (new ASN1ObjectIdentifier(oid)).intern();
    }

    /**
     * Because this is a HashMap put, a second call with the same oid replaces the earlier
     * converter.
     */
    public static void putNhConverter(int maxItemMsgSize, int maxItemSMsgSize, HashMap hashMap, ASN1ObjectIdentifier oid) {
        hashMap.put(oid, new PublicKeyFactory$NHConverter(maxItemMsgSize, maxItemSMsgSize));
    }

    public static void putXmssmtParameters(int treeHeightNbr, int layerNbr, ASN1ObjectIdentifier oid, HashMap hashMap, Integer key) {
        hashMap.put(key, new XMSSMTParameters(treeHeightNbr, layerNbr, oid));
    }

    public static void putXmssmtOid(int treeHeightNbr, String digestName, HashMap hashMap, String key) {
        hashMap.put(key, new DefaultXMSSMTOid(treeHeightNbr, digestName));
    }

    public static void queueStateEvent(SimpleBasePlayer.State state, int reason, ListenerSet listeners, int eventFlag) {
        // queueEvent only queues the event under eventFlag; listeners receive it when the
        // ListenerSet is flushed.
        listeners.queueEvent(eventFlag, new SimpleBasePlayer$$ExternalSyntheticLambda10(state, reason));
    }

    public static void logWarningWithCount(String message, int count, String tag) {
        // The count is appended straight after message with no separator, so "retries: " with 3
        // logs "retries: 3".
        StringBuilder builder = new StringBuilder(message);
        builder.append(count);
        Log.w(tag, builder.toString());
    }

    public static void notifyVideoError(String message, TPShowAdapterListener listener) {
        listener.onAdVideoError(new TPError(message));
    }

    public static void logWarningMessage(String message1, String message2, String tag) {
        StringBuilder builder = new StringBuilder(message1);
        builder.append(message2);
        Log.w(tag, builder.toString());
    }

    public static void showLog(StringBuilder builder, String message) {
        builder.append(message);
        LogUtil.ownShow(builder.toString());
    }

    public static void logWithUtils(StringBuilder builder, String first, String second, CustomLogUtils utils, CustomLogUtils.TradPlusLog logType) {
        builder.append(first);
        builder.append(second);
        utils.log(logType, builder.toString());
    }

    /**
     * Setting the same index twice is harmless, so duplicate arguments are allowed. A negative
     * index makes BitSet.set throw IndexOutOfBoundsException.
     */
    public static void setBits(BitSet bits, int first, int second, int third, int fourth) {
        bits.set(first);
        bits.set(second);
        bits.set(third);
        bits.set(fourth);
    }

    public static void rejectRecipient(JceKeyTransEnvelopedRecipient recipient) {
        // The recipient is never inspected, and every call throws ClassCastException.
        throw new ClassCastException();
    }

    public static char charAtLexer(int radix, int ch, int value_, JSONLexerBase lexer) {
        // The offset is the sum of the three ints, so radix 2, ch 3 and value_ 5 read the
        // character at position 10.
        return lexer.charAt(radix + ch + value_);
    }

    public static char charAtScanner(int radix, int ch, int value_, JSONScanner scanner) {
        return scanner.charAt(radix + ch + value_);
    }

    public static int rotateLeftSum(int radix, int ch, int value_, int length, int value) {
        // The sum of the first three ints is rotated left by length bits before value is added.
        // For example, a sum of 1 with length 4 gives 16 + value.
        return MD5Digest.rotateLeft(radix + ch + value_, length) + value;
    }

    // Throws the parameter-is-null exception when the flag is zero.
    public static void requireNonNullParam(int notNull, String name) {
        // Any nonzero flag returns normally; only 0 builds and throws the exception.
        if (notNull == 0) {
            NullPointerException exception = new NullPointerException(a.createParameterIsNullExceptionMessage(name));
            a.sanitizeStackTrace(a.class.getName(), exception);
            throw exception;
        }
    }
}
