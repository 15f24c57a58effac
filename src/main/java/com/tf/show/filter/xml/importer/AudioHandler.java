package com.tf.show.filter.xml.importer;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

/**
 * audio 태그를 처리 하는 핸들러
 */
final class AudioHandler extends MediaHandler {

	public AudioHandler(PptxSlideReader pptxDrawingHandler) {
		super(pptxDrawingHandler);	
	}
		
	/**
	 * 미디어 타입의 속성 타입 URI를 반환한다.
	 */
	@Override
	public final URI getUri() {
		// Audio elements are matched against this relationship type and typed as MediaType.Audio.
		return PackageConstants.audioRel;
	}
	
	
	/**
	 * 미디어 타입에 따른 미디어 타입을 반환한다.
	 */
	@Override
	public final MediaType getMediaType() {
		return MediaType.Audio;
	}
	
}
