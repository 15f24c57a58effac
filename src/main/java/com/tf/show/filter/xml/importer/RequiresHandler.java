/*
 * On sld, sldLayout or sldMaster, sets the reader's textboxFlag when the Requires attribute is p14
 * or hp and the code is running on a mobile runtime.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.util.PlatformUtil;

import org.xml.sax.Attributes;

final class RequiresHandler extends BaseHandler {

    public RequiresHandler(PptxSlideReader context) {
        super(context, new String[] { "sld", "sldLayout", "sldMaster" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final PptxSlideReader reader = context;

        String requires = attrs.getValue("Requires");
        // Calling equals on the literal means an absent Requires attribute simply fails both
        // tests.
        if ("p14".equals(requires) == true || "hp".equals(requires) == true) {
            boolean mobileRuntime = PlatformUtil.isMobileRuntime();
            if (mobileRuntime == true) {
                // Only ever set to true here; on other platforms the flag is left as it was.
                reader.textboxFlag = true;
            }
        }
    }

}
