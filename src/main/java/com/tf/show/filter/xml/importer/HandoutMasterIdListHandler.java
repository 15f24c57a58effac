/*
 * Passes the slide reader and the single name handoutMasterIdLst to BaseHandler, adding nothing of
 * its own.
 */
package com.tf.show.filter.xml.importer;

final class HandoutMasterIdListHandler extends BaseHandler {

	public HandoutMasterIdListHandler(PptxSlideReader slideReader) {
		super(slideReader, new String[] { "handoutMasterIdLst", });
	}

}
