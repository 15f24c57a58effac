/*
 * Opens the presentation package for a document session and parses its main document part into an
 * element list. readSlideShow finds the single office-document relationship at the package root
 * and checks that the part has relationships of its own. It then opens the part's stream and
 * passes it to SlideListReader with type -1. It keeps the package reader and the part URI, which
 * loadPart later uses to resolve a relationship id and parse the target into the same list.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.util.LoadFilesTask;
import com.tf.io.CachedZipFile;
import com.tf.show.extra.simple.ElementList;
import com.rensanor.io.DocumentSession;

import java.io.InputStream;
import java.net.URI;

/**
 *  part를 읽는 reader
 */
public final class PresentationReader {

    ElementList slideShow;

    /**
     * Open ML 패키지를 읽어오는 Reader
     */
    OpenXmlPackageReader document;
    
    /**
     * 현재 uri
     */
    URI baseUri;

    /**
     * 파일에서 슬라이드 데이타 파싱 
     */
    public final ElementList readSlideShow(DocumentSession docSession) {

        // Every failed check below throws a bare Exception, which is printed and swallowed. The
        // caller then gets the list as filled so far, possibly empty.
        try {
            slideShow = new ElementList();

            CachedZipFile cachedZipFile = (CachedZipFile) LoadFilesTask.forContext(docSession).getResult();
            // 이미 읽어 놓은 패키지 리더를 얻는다.
            OpenXmlPackageReader reader = (OpenXmlPackageReader) docSession.getAttribute("ooxml.reader");
            // A package reader stored on the session under ooxml.reader is reused. Otherwise a new
            // one is built over the cached zip from the load task.
            if (reader == null) {
                reader = new OpenXmlPackageReader(cachedZipFile, false);
            }
            this.document = reader;

            ContentTypes contentTypes = document.contentTypes;

            // 절대시작 URI의 relationship(_rels/.rels)를 얻는다.
            Relationships relationships = document.getRelationships("/");

            if (relationships == null) {
                throw new Exception();
            }

            // 타입이 일치하는 문서 파트는 오직 하나만 존재해야 한다.
            URI targetUri = null;
            Relationship[] rlshps = relationships.getRelationshipsByType(PackageConstants.officeDocumentRel);

            // Zero office-document relationships, or more than one, both abort the read.
            if (rlshps == null || rlshps.length != 1) {
                throw new Exception();
            }

            Relationship rlshp = rlshps[0];

            targetUri = rlshp.resolveTarget(relationships);

            String targetPartString = targetUri.toString();
            // The document part must have its own relationships, because loadPart resolves ids
            // against them.
            if (document.getRelationships(targetPartString) == null) {
                throw new Exception();
            }

            InputStream[] streams = document.getPartStreams(relationships, PackageConstants.officeDocumentRel, contentTypes
                    .getContentType("/" + targetPartString));
            // Exactly one stream is expected for the part's content type.
            if (streams == null || streams.length != 1) {
                throw new Exception();
            }

            // 문서를 읽을 베이스 uri는 문서 파트의 uri임
            baseUri = OpenXmlPackageReader.findRelationships(relationships, PackageConstants.officeDocumentRel)[0]
                    .resolveTarget(relationships);

            // 문서에 대한 ElementList를 얻음.
            SlideListReader slideListReader = new SlideListReader(this);
            slideListReader.read(streams[0], slideShow, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return slideShow;
    }

    /**
     * part loading
     */
    public final void loadPart(String id, int type, URI uri, ContentType contentType) {

            // readSlideShow must have succeeded first, since document and baseUri are set there.
            Relationships relationships = document.getRelationships(baseUri.toString());

            Relationship rel = relationships.getRelationship(id);
            if(rel != null)
            {
                try {
                        // A relationship whose type differs from uri is skipped silently. Read
                        // errors are logged as warnings and the part is skipped.
                        if(!rel.typeUri.equals(uri))
                            return;

                        InputStream is = document.getPartStream(relationships, id, uri, contentType);
                        rel.resolveTarget(relationships);
                        SlideListReader slideListReader = new SlideListReader(this);
                        // Elements parsed from the part are added to the same slideShow list, with
                        // the caller's type passed through.
                        slideListReader.read(is, slideShow, type);
                    
                } catch (Exception e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
    }

}
