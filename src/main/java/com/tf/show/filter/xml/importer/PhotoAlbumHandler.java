package com.tf.show.filter.xml.importer;

/**
 * Registered for "photoAlbum": the photo album settings of a presentation, which the document
 * model does not keep, so the element is read with no handling beyond the base class.
 */
final class PhotoAlbumHandler extends BaseHandler {
    public PhotoAlbumHandler(PptxSlideReader parser) {
        super(parser, new String[] {"presentation"});
    }
}
