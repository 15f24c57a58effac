/*
 * Specialises MediaHandler for video by returning the video relationship constant from getUri and
 * MediaType.Video from getMediaType; all other behaviour comes from MediaHandler.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

final class VideoMediaHandler extends MediaHandler {

    public VideoMediaHandler(PptxSlideReader parser) {
        super(parser);
    }

    //-------------------------------------------------------------------------
    // override methods
    //-------------------------------------------------------------------------
    @Override
    public final URI getUri() {
        return PackageConstants.videoRel;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.Video;
    }
}
