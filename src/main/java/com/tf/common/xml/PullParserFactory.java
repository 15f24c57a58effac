package com.tf.common.xml;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;

import org.xmlpull.v1.XmlPullParser;

/** 
 * Creates a XMLPullParser.
 * @exclude
 */
public final class PullParserFactory {

    /**
     * Creates a XMLPullParser with default features.
     * @param isRelaxed v1/doc/features.html#relaxed feature.(true/false)
     * @param isNSProcess process-namespaces feature.(true/false)
     * @return XMLPullParser 
     */
    public static XmlPullParser createPullParser(boolean isRelaxed, boolean isNSProcess) throws org.xmlpull.v1.XmlPullParserException {
        // Namespace processing is set either way, so it never rests on the parser's own default.
        XmlPullParser parser = android.util.Xml.newPullParser();
        // process-namespaces 
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces",
                isNSProcess);

        // Relaxed mode is only ever turned on here; false leaves the parser's default as it is.
        if (isRelaxed) {
            parser.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#relaxed", true);
        }

        if (DebugLog.isDebugEnabled()) {
            TFLog.debug(TFLog.Category.COMMON, "createPullParser : " + parser);
        }
        return parser;
    }
}
