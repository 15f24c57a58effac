/*
 * Resolves a blip's r:embed relationship id to an image index. When the parent element is buBlip,
 * it turns on a picture bullet in the current paragraph attributes. It reads the image part from
 * the package, finds the picture's index in the document image storage, registers the target URI
 * under that index and sets the bullet image flags. Under any other parent, it asks the slide
 * reader for the image index of the relationship and writes it into both the blip format and the
 * fill format in shared state. BlipFillFormatHandler then keeps or drops each copy according to
 * its own parent.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.drawing.PictureTable;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.common.image.UriRegistry;
import com.tf.show.filter.xml.importer.PackageConstants;
import com.tf.show.filter.xml.importer.PptxHandler;
import com.tf.show.filter.xml.importer.PptxSlideReader;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.tf.io.IoUtil;

import org.xml.sax.Attributes;

/**
 * blip <b>CT_Blip</b> element handler
 */
final class BlipEmbedHandler extends BaseShapeHandler {

    public BlipEmbedHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attribute) {

        if (attribute.getValue("r:embed") != null) {
            String id = attribute.getValue("r:embed");
            
            // The parent element name picks the path: buBlip means a picture bullet, anything else
            // means a picture fill.
            String pName = getElementName();
            if(pName.equals("buBlip")) {
                PptxHandler pptxHandler = context.importer.pptxHandler;
                SimpleAttributeSet textAttributes = getState().paragraphAttributes;
                // The bullet is switched on before the image is resolved, so it stays on even when
                // the part cannot be read.
                TextAttributes.setBulletOn(textAttributes, true);
                
                Relationships relations = pptxHandler.getCurrentRelationships();
                Relationship relation = relations.getRelationship(id);
                
                // imageIndex stays 0 when the relationship is missing, is not an image
                // relationship, or yields no stream, so the bullet then points at image index 0.
                int imageIndex = 0;
                InputStream is = null;
                
                try {
                    // Only relationships whose type is the image relationship are opened; others
                    // skip straight to setting the bullet flags.
                    if(relation != null && relation.typeUri.equals(PackageConstants.imageRel)) {
                        is = pptxHandler.openXmlPackage.getPartStream(relations, id, PackageConstants.imageRel, null);
                        if(is != null) {
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            // The whole part is read into memory so the format can be detected
                            // from its bytes.
                            IoUtil.copy(is, buffer);
                            
                            PictureTable pictures = pptxHandler.document.getImageStorage();
                            ByteArrayRoBinary binary = RoBinary.ofBytes(buffer.toByteArray());
                            
                            TFPicture picture = new TFPicture(binary, ImageFormatDetector.detectFormat(binary));
                            // The picture table reports the index for this picture, and that index
                            // becomes the bullet's image index.
                            imageIndex = pictures.indexOfPicture(picture);
                            // The relationship's target URI is recorded under the same index.
                            UriRegistry.register(imageIndex, relation.targetUri, true);
                            
                            is.close();
                            buffer.close();
                        }
                    }

                    // Image bullets are switched on and number bullets off, using the index found
                    // above or 0.
                    TextAttributes.setBulletImageOn(textAttributes, true);
                    TextAttributes.setBulletImageIndex(textAttributes, imageIndex);
                    TextAttributes.setBulletNumberOn(textAttributes, false);
                    
                } catch (Throwable e) {
                    // Any Throwable is logged at debug level and swallowed. If it came before the
                    // bullet-image settings, those are left unset while the bullet stays on.
                    TFLog.debug(Category.SHOW, e.getMessage(), e);
                } finally {
                    // The stream is closed here as well, with close errors ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                
                // The picture-bullet path ends here and never touches the fill or blip state.
                return;
            }

            PptxSlideReader importer = context.importer;
            // With no importer, nothing is recorded for a fill blip.
            if (importer != null) {
                int imageIndex = importer.getImageIndexFromRelationId(id);
                // The same index goes into both formats. BlipFillFormatHandler drops the blip copy for spPr
                // and grpSpPr parents.
                getState().blipFormat.setBrightness(imageIndex);
                getState().fillFormat.setPrimaryIntValue(imageIndex);
            }
        }
    }
}
