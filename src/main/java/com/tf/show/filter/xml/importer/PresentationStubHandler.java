/*
 * Handler with no overrides, registered under the presentation element.
 */
package com.tf.show.filter.xml.importer;

final class PresentationStubHandler extends BaseHandler {
    public PresentationStubHandler(PptxSlideReader parser) {
        super(parser, new String[] {"presentation"});
    }
}
