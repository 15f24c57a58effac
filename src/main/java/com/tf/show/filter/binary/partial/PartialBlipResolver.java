/*
 * Rewrites picture references in a slide's shapes and background so they point at entries in the
 * document's picture table, reading each referenced image record only when it is first needed.
 * loadSlidePictures walks the slide: group shapes go through resolveGroupBlips recursively, table
 * cells with picture, texture or pattern fills are handled inline, and other shapes have their
 * blip, fill and line values checked. Each positive stored value is looked up as a BSE record on
 * the Document, and resolveBlipIndex turns that record into a picture table index. The stored
 * value is replaced only when the two differ. Media shapes also get a media type taken from their
 * linked external object.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.TFLog;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.PictureTable;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.image.RecordLoader;
import com.tf.show.filter.binary.image.ShowImporter;
import com.tf.show.filter.binary.record.Document;
import com.rensanor.io.MSPartialRoBinary;
import com.rensanor.io.PartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;

import com.tf.io.IoUtil;

/**
 * Serves as the RecordLoader for partial loading; the inherited importer supplies the io handle
 * used when blip records are read.
 */
public final class PartialBlipResolver extends RecordLoader {

    /**
     * Returns 0 in each case where no picture can be found: no secondary binary, a BSE of size 0,
     * a BSE whose data would run past the binary's end, a record that is not a blip, or any
     * exception, which is logged at debug level. Otherwise the BSE's blip data and the blip's type
     * are wrapped in a TFPicture and looked up in the picture table.
     */
    private int resolveBlipIndex(final PictureTable imageTable, final MsofbtBSE bse, final RoBinary lazyBinary) {
        int index = 0;

        if (lazyBinary == null) {
            return index;
        }
        try {
            if (bse.size == 0) {
                return index;
            }
            // Bounds check before slicing. With foDelay 100 and size 50 the binary needs at least
            // 150 bytes, so a 120-byte binary yields 0 instead of a read past the end.
            if (lazyBinary.length() < bse.foDelay + bse.size) {
                return index;
            }

            MsofbtBlip blip = bse._blip;

            // The blip is parsed only once; the record is stored back on the BSE, so later calls
            // for the same BSE go straight to the table lookup.
            if (blip == null) {
                // The view starts at foDelay and spans size bytes of the secondary binary; both
                // long offsets are narrowed to int here.
                PartialRoBinary partialBinary = new MSPartialRoBinary((int) bse.foDelay, lazyBinary, (int) bse.size);

                InputStream blipSubstream = partialBinary.openStream();
                try {
                EmbeddedRecordReader blipReader = new EmbeddedRecordReader(blipSubstream, partialBinary, importer.ioHandle);

                DocumentDecryptor cryptoSupport = OleDocumentDecryptor.getInstance();
                MRecord mr;
                // When the decryptor exists and reports the stream encrypted, the record goes
                // through the decrypting read; otherwise it is read as stored.
                if(cryptoSupport != null && cryptoSupport.isStreamEncrypted(2)) {
                	mr = blipReader.readDecryptedRecord(0);
                } else {
                	mr = blipReader.readRecord();
                }
                if (mr instanceof MsofbtBlip) {
                	blip = (MsofbtBlip) mr;
					bse._blip = blip;
                }

                } finally {
                    // The substream is closed even when reading fails; the exception still reaches
                    // the outer catch, so the method returns 0.
                    IoUtil.closeQuietly((Closeable) blipSubstream);
                }
            }
            if (blip != null) {
                RoBinary image = bse.getBlipData();
                index = imageTable.indexOfPicture(new TFPicture(image, blip.getBlipType()));
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return index;
    }

    /**
     * Depth-first over a group's children, descending into nested groups. For each leaf, three
     * stored values are treated as BSE indexes: the BlipFormat brightness property, the FillFormat
     * primary int and the LineFormat dash value. Each positive one is resolved, and it is written
     * back to the shape's own format object only if the result differs.
     */
    private void resolveGroupBlips(final GroupShape parent, final PictureTable imageTable, final Document document, final RoBinary stream) {
    	int childNum = parent.getChildCount();

    	for (int i = 0; i < childNum; i++) {
    		IShape child = parent.getChild(i);
    		if (child instanceof GroupShape) {
    			this.resolveGroupBlips((GroupShape)child, imageTable, document, stream);
    		} else {
    		    int brightness = child.getBlipFormat().getIntProperty(BlipFormat.brightness);
				if (brightness > 0) {
            		MsofbtBSE bse = document.getBseRecord(brightness);
            		if (bse != null) {
            		    int idx = this.resolveBlipIndex(imageTable, bse, stream);
                    	// A failed resolution returns 0, so a positive stored value is then
                    	// overwritten. Example: stored 3 with an unreadable BSE gives idx 0, and
                    	// the brightness becomes 0.
                    	if (brightness != idx) {
                    	    ((BlipFormat) child.getOwnObjectProperty(IShape.BLIP_FORMAT)).setBrightness(idx);
                    	}
					}
				}
				// The same variable is reused for the fill's primary int value, which is resolved
				// the same way.
				brightness = child.getFillFormat().getIntProperty(FillFormat.primaryIntKey);
				if (brightness > 0) {
            		MsofbtBSE bse = document.getBseRecord(brightness);
            		if (bse != null) {
            		    int idx = this.resolveBlipIndex(imageTable, bse, stream);
                    	if (brightness != idx) {
                    		((FillFormat) child.getOwnObjectProperty(IShape.FILL_FORMAT)).setPrimaryIntValue(idx);
                    	}
					}
				}
				brightness = child.getLineFormat().getIntProperty(LineFormat.dashKey);
				if (brightness > 0) {
            		MsofbtBSE bse = document.getBseRecord(brightness);
            		if (bse != null) {
            		    int idx = this.resolveBlipIndex(imageTable, bse, stream);
                    	if (brightness != idx) {
                    		((LineFormat) child.getOwnObjectProperty(IShape.LINE_FORMAT)).setDash(idx);
                    	}
					}
				}
    		}
    	}
    }

    @Override
    public final void loadSlidePictures(final ShowDoc showDocument, final Slide delegate, final PersistDirectory directory) {
        Document document = directory.getDocument();
        RoBinary stream = directory.secondaryBinary;
        ImageDataStore imageDataStore = showDocument.getMediaStorage();
        int shapeCount = delegate.getShapeList().size();

        for (int i = 0; i < shapeCount; i++) {
            IShape shape = delegate.getShapeList().getShape(i);

            if (shape instanceof GroupShape) {
    			this.resolveGroupBlips((GroupShape)shape, imageDataStore, document, stream);
    		} else if (shape instanceof ShowTableShape) {
                ShowTableShape showTableShape = (ShowTableShape) shape;
                List<TableRow> tableRowList = showTableShape.getTableRowList();
                for (TableRow tableRow : tableRowList) {
                    List<TableCell> tableCellList = tableRow.getTableCellList();
                    for (TableCell tableCell : tableCellList) {
                        TableFillContext fillContext = tableCell.getTableCellProperties().getFillContext();

                        // Only picture, texture and pattern fills carry a blip index here; cells
                        // with other fill types are left untouched.
                        if (fillContext.fillType == FillType.PictureFill || fillContext.fillType == FillType.TextureFill
                                || fillContext.fillType == FillType.PatternFill) {
                            int blipIndex = fillContext.getBlipIndex();
                            if (blipIndex > 0) {
                                MsofbtBSE bse = document.getBseRecord(blipIndex);

                                if (bse != null) {
                                    int index = resolveBlipIndex(imageDataStore, bse, stream);

                                    if (blipIndex != index) {
                                        fillContext.setBlipIndex(index);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
    			// For other shapes only the formats the shape owns are examined, so a null own
    			// property means that format is not rewritten.
    			BlipFormat blipFormat = (BlipFormat) shape.getOwnObjectProperty(IShape.BLIP_FORMAT);

    			if (blipFormat != null) {
    				int intValue = blipFormat.getIntProperty(BlipFormat.brightness);

    				if (intValue > 0) {
    					MsofbtBSE bse = document.getBseRecord(intValue);
    					if (bse != null) {
    					    int idx = this.resolveBlipIndex(imageDataStore, bse, stream);
	    					if (intValue != idx) {
	    					    blipFormat.setBrightness(idx);
	    					}
    					}
    				}
    			}
                FillFormat fillFormat = (FillFormat) shape.getOwnObjectProperty(IShape.FILL_FORMAT);

                if (fillFormat != null) {
                    int intValue = fillFormat.getIntProperty(FillFormat.primaryIntKey);

                    if (intValue > 0) {
                        MsofbtBSE bse = document.getBseRecord(intValue);

                        if (bse != null) {
                            int idx = this.resolveBlipIndex(imageDataStore, bse, stream);

                            if (intValue != idx) {
                                fillFormat.setPrimaryIntValue(idx);
                            }
                        }
                    }
                }
                LineFormat lineFormat = (LineFormat) shape.getOwnObjectProperty(IShape.LINE_FORMAT);

                if (lineFormat != null) {
                    int intValue = lineFormat.getIntProperty(LineFormat.dashKey);

                    if (intValue > 0) {
                        MsofbtBSE bse = document.getBseRecord(intValue);
                        if (bse != null) {
                            int idx = this.resolveBlipIndex(imageDataStore, bse, stream);
	                        if (intValue != idx) {
	                            lineFormat.setDash(idx);
	                        }
                        }
					} else {
						int intValue2 = lineFormat.getIntProperty(LineFormat.compoundKey);

                        if (intValue2 != 0) {
                            lineFormat.setCompound(0);
                        }
					}
                }
            }

            // Runs for every shape after the picture pass. MIDI or embedded WAV objects give Audio
            // and MCI movies give Video; any other external object, including null, leaves the
            // media type unset and moves to the next shape.
            if (shape instanceof ShowMediaShape) {
                ShowMediaShape mediaShape = (ShowMediaShape) shape;
                ExternalObject externalObject = showDocument.getExternalObject(Integer.valueOf(mediaShape.getOleIndex()));
                MediaType mediaType;
                if (externalObject instanceof ExternalMIDIAudioObject || externalObject instanceof ExternalEmbeddedWavAudioObject) {
                    mediaType = MediaType.Audio;
                } else if (externalObject instanceof ExternalMCIMovieObject) {
                    mediaType = MediaType.Video;
                } else {
                    continue;
                }
                mediaShape.setMediaType(mediaType);
            }
        }

        if (delegate.getBackground() != null) {
            IShape backGroundShape = delegate.getBackground();

            if (backGroundShape.isDefined(IShape.FILL_FORMAT)) {
                FillFormat fillFormat = backGroundShape.getFillFormat();
                int intValue = fillFormat.getIntProperty(FillFormat.primaryIntKey);

                if (intValue > 0) {
                    MsofbtBSE bse = document.getBseRecord(intValue);

                    if (bse != null) {
                        // A zero-size BSE is skipped only when the slide's background is linked.
                        // Otherwise it is resolved like any fill, and a zero-size BSE then
                        // resolves to 0.
                        if (bse.size != 0 || !delegate.isBackgroundLinked()) {
                            int idx = this.resolveBlipIndex(imageDataStore, bse, stream);
                            if (intValue != idx) {
                                ((FillFormat) backGroundShape.getOwnObjectProperty(IShape.FILL_FORMAT)).setPrimaryIntValue(idx);
                            }
                        }
                    }
                }
            }
        }
    }

    public PartialBlipResolver(final ShowImporter importer) {
        super(importer);
    }
}
