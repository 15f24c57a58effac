/*
 * Handler with no overrides, registered under the presentation element.
 */
package com.tf.show.filter.xml.importer;

final class SldIdLstHandler extends BaseHandler {
    public SldIdLstHandler(PptxSlideReader parser) {
        super(parser, new String[] {"presentation"});
    }
}
