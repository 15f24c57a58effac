/*
 * Handles the root presentation element. At start it records the base URI and a few document-wide
 * attributes, then loads the table-style and presentation-properties parts. At end it loads the
 * comment authors and the slides and sends numbered events. If the slides loaded, it resolves
 * pending targets and loads a slide layout for each remembered part. Otherwise it ends by throwing
 * an error.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.types.ContentType;
import com.tf.show.DebugFlags;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

import java.net.URI;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * presentationInfo의 최상위 태그.
 * 받아들이는 속성값이 너무 많아 Scheme을 유지하지 않고 그때그때 따로 처리함.
 */
class PresentationRootHandler extends BaseHandler
{

	public PresentationRootHandler(PptxSlideReader pptxDrawingHandler)
	{
		super(pptxDrawingHandler, null);
	}

	@Override
	public void startElement(String uri, Attributes attrs)
	{
		// this is a document

		URI baseUri = getHandler().baseUriStack.peek();
		// The base URI on top of the handler's stack is stored on the document before any part is
		// loaded.
		ShowDoc showDoc = context.pptxHandler.document;
		showDoc.baseUri = baseUri;

		String tmp = attrs.getValue("firstSlideNum");
		if (tmp != null)
		{
			// firstSlideNum is parsed as an integer, so a non-numeric value throws
			// NumberFormatException.
			getHandler().document.getPageSetup()._nFirstSlideNumber = new Integer(tmp);
		}


		// firstSlideNum : 첫번째 슬라이드 번호
		// showSpecialPlsOnTitleSld : 첫번째 슬라이드에서 오브젝트,애니메이션 효과 보여줄것인지?
		// rtl : RTL로 setting
		tmp = attrs.getValue("showSpecialPlsOnTitleSld");
		if (tmp != null)
		{
			// Only the value 0 sets loaded; any other value, or no attribute, leaves it unchanged.
			if (tmp.equals("0"))
			{
				showDoc.loaded = true;
			}
		}

		tmp = attrs.getValue("rtl");
		if (tmp != null)
		{
			// rtl sets initialized to true for 1 or true and to false for any other value. Without
			// the attribute the field is left as it is.
			showDoc.initialized = tmp.equals("1") || tmp.equals("true");
		}

		// 배경 처리
		getHandler().loadPartFromUri(PackageConstants.tableStylesRel, PackageConstants.tableStylesContentType);
		// layout 처리
		getHandler().loadPartFromUri(PackageConstants.presPropsRel, PackageConstants.presPropsContentType);

	}

	@Override
	public void endElement(String uri)
	{

		getHandler().notifyEvent(2);
		getHandler().loadPartFromUri(PackageConstants.commentAuthorsRel, PackageConstants.commentAuthorsContentType);

		boolean stacked = context.loadSlides();

		if (stacked)
		{
			getHandler().notifyEvent(3);
		}

		PptxSlideReader pptxReader = context;
		ShowDoc showDoc = pptxReader.pptxHandler.document;
		if (stacked)
		{
			pptxReader.resolvePendingTargets();

			URI pptUri = PackageConstants.slideLayoutRel;
			ContentType pptContentType = PackageConstants.slideLayoutContentType;

			// Parts also listed in uriToPictureIndex are skipped. For each other part, its URI is
			// pushed as the base so the relationship id resolves within that part, then popped
			// after the load. The isEmpty check keeps the pop from failing if the load already
			// emptied the stack.
			for (URI partKey : pptxReader.uriToPart.keySet())
			{
				if (pptxReader.uriToPictureIndex.containsKey(partKey))
				{
					continue;
				}

				PartRef partRef = pptxReader.uriToPart.get(partKey);
				String partId = partRef.name;
				URI partUri = partRef.uri;
				pptxReader.pptxHandler.baseUriStack.push(partUri);
				pptxReader.pptxHandler.loadPartForRelationship(partId, pptUri, pptContentType);

				if (!pptxReader.pptxHandler.baseUriStack.isEmpty())
				{
					pptxReader.pptxHandler.baseUriStack.pop();
				}
			}
		}
		else
		{
			// When loadSlides reports failure, event 10 is sent instead of 3 and 4.
			getHandler().notifyEvent(10);
		}

		if (stacked)
		{
			getHandler().notifyEvent(4);
		}

		if (DebugFlags.debugXml)
		{
			TFLog.info(Category.SHOW, " parse end !!! showDoc is : " + showDoc);
		}

		// 슬라이드 로딩에 실패하면 Exception이 아닌 Error로 처리한다.
		if (!stacked)
		{
			throw new  OutOfMemoryError();
		}
		
	}
}
