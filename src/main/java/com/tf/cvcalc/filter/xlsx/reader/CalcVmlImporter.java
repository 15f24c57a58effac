/*
 * Imports a sheet's VML drawing part, turning each parsed shape into either a cell comment or a
 * plain sheet drawing. The constructor stores the sheet and registers namespace handlers, and init
 * sets the part's path and name and loads its relationships. During parsing the VML handler calls
 * startShape and endShape, while ClientDataHandler collects the anchor, visibility and text
 * alignment that endShape reads. The caller must set the comment list before parsing for any shape
 * to become a comment.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.manager.UserProfile;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CommentHost;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.vml.importer.VmlShapeCallback;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.filter.FilterUtils;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.rensanor.io.DocumentSession;

import java.util.List;
import java.util.Stack;

import juvu.awt.Rectangle;

public class CalcVmlImporter extends XMLPartImporter implements VmlShapeCallback {
	private Sheet sheet;
	/**
	 * Shape most recently passed to startShape; endShape only acts on that same instance.
	 */
	private IShape shape;
	/**
	 * Created once and reused for every shape, so endShape clears its alignment fields after each
	 * comment.
	 */
	private ClientDataHandler clientData;

	/**
	 * Pending comment texts keyed by row and column; matched entries are removed, and null means
	 * no shape becomes a comment.
	 */
	private List<CommentData> commentDataList;
	private Stack<String> tagContext;

	@Override
	public void init(String vmlFileName) throws PartNotFoundException {
		path = "xl/drawings/";
		name = TextUtils.getFileName(vmlFileName);
		initRelationships();
	}

	private void initCustomHandlers() {
		tagContext = new Stack<String>();
		// The VML handler gets the same tag stack and sheet, so sheet must already be set when
		// this runs.
		addCustomHandler("urn:schemas-microsoft-com:vml", new CalcVmlHandler(this, tagContext, sheet));
		addCustomHandler("urn:schemas-microsoft-com:office:excel", clientData = new ClientDataHandler(sheet));
	}

	@Override
	public int addBlip(TFPicture picture) {
		return -1;
	}

	/**
	 * Stores the picture's index in the current shape's brightness property and returns it, or -1
	 * if src resolves to nothing; endShape treats a nonzero brightness as a drawing rather than a
	 * comment.
	 */
	public int registerImage(String src) {
		TFPicture pic = getPictureBoard(src);

		if (pic != null) {
			int brightness = sheet.getBook().pictures.indexOfPicture(pic);
			shape.getBlipFormat().setBrightness(brightness);
			return brightness;
		}

		return -1;
	}

	@Override
	public void addTextbox() {
	}

	@Override
	public com.tf.drawing.ShapeBounds createBounds(Rectangle rect, GroupShape group) {
		return null;
	}

	@Override
	public int addBlip(String src) {
		TFPicture pic = getPictureBoard(src);
		// Unlike registerImage, an unresolved source yields 0 here.
		return pic != null ? sheet.getBook().pictures.indexOfPicture(pic) : 0;
	}

	@Override
	public void endShape(IShape s) {
		if (s == shape) {
			ShapeBounds newBounds = (ShapeBounds) s.getBounds();

			BlipFormat blipFormat = s.getBlipFormat();
			if (blipFormat != null) {
				blipFormat.getIntProperty(BlipFormat.brightness);
			}
			// A shape with no blip, or a brightness of 0, is a comment candidate; any other shape
			// goes straight to the drawing path below.
			if (blipFormat == null || s.getBlipFormat().getIntProperty(BlipFormat.brightness) == 0) {
				if (commentDataList != null) {
					for (int i = 0; i < commentDataList.size(); i++) {
						CommentData cmtData = commentDataList.get(i);
						int row = cmtData.row;
						int col = cmtData.col;
						// Pairs the shape with a pending comment through the row and column its
						// client data carried.
						if (clientData.getCol() == col && clientData.getRow() == row) {
							// A row of -1 makes no comment, but the entry is still removed below.
							if (row != -1) {
								CommentHost table = sheet.getTableModel();
								if (table != null) {
									// A note is placed by its client data's anchor (x:Anchor), which
									// Excel and POI write; the style's margins, when there, say the
									// same in points, and without them the VML bounds sit at A1.
									if (clientData.getShapeBouds() != null) {
										newBounds = clientData.getShapeBouds();
										if (newBounds != null) {
											s.setBounds(newBounds);
										}
									}
									IShape cmtShape = table.createShape(sheet);
									cmtShape.setHidden(!clientData.isVisible());
									// The comment records the book's mapped ID, not the raw shape
									// ID.
									int actualID = FilterUtils.getMappedShapeId(sheet.getBook(), (int) cmtShape.getShapeID());
									CVCommentInfo newCmt = new CVCommentInfo(actualID, row, col, UserProfile.getInstance().getUserName(), cmtShape);
									RichText richText = new RichText(cmtData.comment, cmtData.struns);
									// Each recognised alignment word sets one bit value in limit;
									// an unrecognised word leaves limit as RichText's constructor
									// set it.
									if (clientData.textHAlign != null) {
										if (clientData.textHAlign.equalsIgnoreCase("general")) {
											richText.limit = 0;
										} else if (clientData.textHAlign.equalsIgnoreCase("center")) {
											richText.limit = 16777216;
										} else if (clientData.textHAlign.equalsIgnoreCase("left")) {
											richText.limit = 8388608;
										} else if (clientData.textHAlign.equalsIgnoreCase("right")) {
											richText.limit = 33554432;
										} else if (clientData.textHAlign.equalsIgnoreCase("fill")) {
											richText.limit = 67108864;
										} else if (clientData.textHAlign.equalsIgnoreCase("justify")) {
											richText.limit = 134217728;
										} else if (clientData.textHAlign.equalsIgnoreCase("centerContinuous")) {
											richText.limit = 268435456;
										} else if (clientData.textHAlign.equalsIgnoreCase("distributed")) {
											richText.limit = 536870912;
										}
									} else {
										// without a horizontal alignment, the text is left-aligned
										richText.limit = 8388608;
									}

									if (clientData.textVAlign != null) {
										if (clientData.textVAlign.equalsIgnoreCase("top")) {
											richText.offset = 0;
										} else if (clientData.textVAlign.equalsIgnoreCase("bottom")) {
											richText.offset = 1048576;
										} else if (clientData.textVAlign.equalsIgnoreCase("center")) {
											richText.offset = 524288;
										} else if (clientData.textVAlign.equalsIgnoreCase("justify")) {
											richText.offset = 2097152;
										} else if (clientData.textVAlign.equalsIgnoreCase("distributed")) {
											richText.offset = 4194304;
										}
									} else {
										// No vertical alignment gives offset 0, the same as "top".
										richText.offset = 0;
									}

									// reset the alignments for the next comment
									clientData.textHAlign = null;
									clientData.textVAlign = null;
									cmtShape.setClientTextbox(richText);
									cmtShape.setBounds(newBounds);
									cmtShape.setTextFormat(s.getTextFormat());
									cmtShape.setFillFormat(s.getFillFormat());
									cmtShape.setLineFormat(s.getLineFormat());

									OuterShadowFormat outShadow = s.getOuterShadowFormat();
									// A missing or constant shadow is replaced by a new default
									// format, so every comment shape gets its own shadow object.
									if (outShadow == null || outShadow.isConstant()) {
										outShadow = new OuterShadowFormat();
									}
									cmtShape.setOuterShadowFormat(outShadow);

									// Visibility is first taken from client data, then overridden
									// after adding by the VML shape's hidden flag: a hidden VML
									// shape yields visible false even if client data said visible.
									newCmt.visible = clientData.isVisible();
									table.add(newCmt, false);
									newCmt.shape.setHidden(s.isHidden());
									newCmt.visible = !s.isHidden();
								}
							}
							commentDataList.remove(i);
						}
					}
					// With a comment list set, every comment candidate ends here, so none of them
					// reaches the drawing path.
					return;
				}

				// Type 201 is rewritten to 1 unless the shape is a host control.
				if (s.getShapeType() == 201 && !(s instanceof CVHostControlShape)) {
					s.setShapeType(1);
				}

				s.getShapeType();
			}

			// Drawing path: attach to the sheet, reapply fill and line, then register with the
			// sheet's environment.
			s.setContainer(sheet);
			s.setFillFormat(s.getFillFormat());
			s.setLineFormat(s.getLineFormat());
			sheet.getEnvironment().addShape(s);
		}

	}

	@Override
	public void startShape(IShape s, int type) {
		shape = s;
	}

	public List<CommentData> getCommentDatas() {
		return commentDataList;
	}

	public void setCommentDataList(List<CommentData> commentDataList) {
		this.commentDataList = commentDataList;
	}

	@Override
	public void initTagActions() {
	}

	@Override
	public TagAction createTagAction(String tagName) {
		return null;
	}

	@Override
	public void initRelationships() throws PartNotFoundException {
		// For a name N the relationships are read from "xl/drawings/_rels/N.rels"; when that entry
		// is absent, rels is left as it was and no exception is thrown.
		String relPath = path + "_rels/" + name + ".rels";
		if (archive.hasEntry(relPath)) {
			RelationshipImporter relImport = new RelationshipImporter(this, archive, relPath, session);
			relImport.doImport();
			rels = relImport.getRelationships();
		}
	}

	public CalcVmlImporter(XMLPartImporter parent, CachedZipFile archive, String path, Sheet sheet, DocumentSession session) throws PartNotFoundException {
		super(parent, archive, path, session);
		// Sheet is assigned before initCustomHandlers because both handlers are built with it.
		this.sheet = sheet;
		initCustomHandlers();
	}
}
