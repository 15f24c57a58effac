/*
 * Turns a diagram graphic frame into a group shape during slide import. When relIds starts, it
 * records the diagram part paths, attaches the current graphic shape to its container, opens a new
 * group on the reader and adds the diagram key to the document's framework context. When the
 * element ends, it looks up relationship ids for the data, colors, layout and drawing paths and
 * loads each part. It then lays out the drawing's children inside the group bounds, or attaches
 * the group directly when there is no drawing relationship. Last, it clears the reader's
 * per-diagram point state.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ItemSet;
import com.tf.common.openxml.types.Relationship;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

final class GraphicDataHandler extends BaseHandler
{

	private PptxSlideReader context9;
	
    public GraphicDataHandler(PptxSlideReader pptxDrawingHandler) {
		super(pptxDrawingHandler, new String[] {"graphicData"});
		this.context9 = pptxDrawingHandler;
    }
    
	@Override
	public final void startElement(String uri, Attributes attributes) {
		// Only relIds does any work here. The values saved in this branch (graphicShape,
		// groupBounds, parentContainer, relIdsHandler) are consumed by endElement.
		if (uri.equals("relIds")) {
			relIdsHandler = new DiagramTagAction(context9);
			relIdsHandler.loadPaths(attributes);
			
			graphicShape = context9.getCurrentShape();
			groupBounds = graphicShape.getBounds();
			// 부모 container를 저장해둠.
			parentContainer = context9.getCurrentContainer();
			if (parentContainer instanceof GroupShape) {
				((GroupShape) parentContainer).containsChild(graphicShape);
			} else {
				context9.currentSlide.getEnvironment().addShape(graphicShape);
			}
			// The base context is reset before addGroupShape pushes the group. endElement later
			// reads that group with peekShape and closes it with finishGroupShape.
			context.resetState();
			context9.addGroupShape();
			
			ItemSet slideContext = getHandler().document.getFrameworkContext();
			ContextKey key = ContextKey.DIAGRAM;
			// The key is added only once, however many diagrams the document holds.
			if (!slideContext.contains(key)) {
				slideContext.add(key);
			}
		}
	}
	
	@Override 
	public final void endElement(String pUri) {
		// Without a preceding relIds start there is nothing to load. Clearing the field makes
		// later end events no-ops until the next relIds.
		if (relIdsHandler == null) {
			return;
		}
		relIdsHandler = null;
		Relationship[] relationships = context9.pptxHandler.getCurrentRelationships().getAllRelationships();
		
		// diagram data 로딩
		String data = DiagramTagAction.getDataPath();
		String id = null;
		if (data != null) {
			// Each part path is compared with the target path of the current part's relationships,
			// and the first match supplies the id.
			for (int i = 0; i < relationships.length; i++) {
				if (relationships[i].targetUri.getPath().equals(data)) {
					id = relationships[i].relationshipId;
					break;
				}
			}
			if (id != null) {
				// hasChart is true only while the data part loads. inGroup and loadingLayout below
				// bracket the colors and layout loads in the same way.
				context9.hasChart = true;
				context9.pptxHandler.loadPartForRelationship(id, PackageConstants.diagramDataRel, PackageConstants.diagramDataContentType);
				context9.hasChart = false;
			}
		}
		
		// diagram colors 로딩
		String colors = DiagramTagAction.getColorsPath();
		if (colors != null) {
			for (int i = 0; i < relationships.length; i++) {
				if (relationships[i].targetUri.getPath().equals(colors)) {
					id = relationships[i].relationshipId;
					break;
				}
			}
			if (id != null) {
				context9.inGroup = true;
				context9.pptxHandler.loadPartForRelationship(id, PackageConstants.diagramColorsRel, PackageConstants.diagramColorsContentType);
				context9.inGroup = false;
			}
		}
		
		// diagram layout 로딩
		String layout = DiagramTagAction.getLayoutPath();
		if (layout != null) {
			for (int i = 0; i < relationships.length; i++) {
				if (relationships[i].targetUri.getPath().equals(layout)) {
					id = relationships[i].relationshipId;
					break;
				}
			}
			if (id != null) {
				context9.loadingLayout = true;
				context9.pptxHandler.loadPartForRelationship(id, PackageConstants.diagramLayoutRel, PackageConstants.diagramLayoutContentType);
				context9.loadingLayout = false;
			}
		}
		
		// 도형 노출 태그 확인
		String drawing = DiagramTagAction.getDrawingPath();
		if (drawing != null) {
			id = null;
			for (int i = 0; i < relationships.length; i++) {
				if (relationships[i].targetUri.getPath().equals(drawing)) {
					id = relationships[i].relationshipId;
					break;
				}
			}
			
			if (id != null) {
				// 도형 있을 때 -> drawingshape의 상태를 설정해줌
				context9.pptxHandler.loadPartForRelationship(id, PackageConstants.diagramDrawingRel, PackageConstants.diagramDrawingContentType);
				
				// The cast holds because startElement pushed this group with addGroupShape.
				GroupShape groupShape = (GroupShape) context9.peekShape();
				Rectangle2D.Double diagramBounds = null;
				double groupX = 0.0;
				double groupY = 0.0;
				if (groupBounds instanceof RectangularBounds) {
					groupX = ((RectangularBounds) this.groupBounds).getX();
					groupY = ((RectangularBounds) this.groupBounds).getY();
					double width = ((RectangularBounds) this.groupBounds).getWidth();
					double height = ((RectangularBounds) this.groupBounds).getHeight();
					diagramBounds = new Rectangle2D.Double(groupX, groupY, width, height);
				} else if (groupBounds instanceof ChildBounds) {
					DrawingContainer parent = groupShape.getContainer();
					if (parent instanceof GroupShape) {
						RatioBounds ratio = ((ChildBounds) groupBounds).ratioBounds;
						Rectangle parentRect = com.tf.show.util.ShowUtil.getShapeBounds((GroupShape) parent);
						
						double x = parentRect.getX() + parentRect.getWidth() * ratio.left;
						double y = parentRect.getY() + parentRect.getHeight() * ratio.top;
						double width = (ratio.right - ratio.left) * parentRect.getWidth();
						double height = (ratio.bottom - ratio.top) * parentRect.getHeight();
						// A right ratio below left, or bottom below top, gives a negative size.
						// The origin is moved by that amount and the size made positive, so the
						// rectangle covers the same area.
						if (width < 0) {
							x += width;
							width = -width;
						}
						if (height < 0) {
							y += height;
							height = -height;
						}
						diagramBounds = new Rectangle2D.Double(x, y, width, height);
					}
				}
				
				// The absolute rectangle goes into the group's import state, while the shape keeps
				// the original bounds object. diagramBounds stays null when the bounds are of
				// neither type or the parent is not a group.
				context9.peekShapeState().bounds = diagramBounds;
				context9.peekShape().setBounds(groupBounds);
				
				// offset setting
				int shapeCount = groupShape.getChildCount();
				for (int i = 0; i < shapeCount; i++) {
					IShape child = groupShape.getChild(i);
					// Children must have RectangularBounds, or this cast throws. Each child is
					// shifted by the group's top-left corner. For rectangular bounds groupX and
					// groupY hold that corner; for child bounds they stay 0 and diagramBounds' x
					// and y are added instead. For example, a child at x=50 in a group at x=1000
					// ends at 1050.
					RectangularBounds childBounds = (RectangularBounds) child.getBounds();
					double x = childBounds.getX();
					double y = childBounds.getY();
					
					if (groupBounds instanceof ChildBounds) {
						Rectangle2D.Double groupRect = diagramBounds;
						x += groupRect.x;
						y += groupRect.y;
					}
					
					// offset 내용을 final child bounds에 반영
					Rectangle2D.Double convertedBounds = new Rectangle2D.Double(groupX + x, groupY + y,
							childBounds.getWidth(), childBounds.getHeight());
					FloatRectangularBounds recalcBounds = new FloatRectangularBounds(convertedBounds);
					// Every child gets a new id by pre-incrementing the reader's maxShapeId.
					child.setShapeID(++context9.maxShapeId); // child shape에 shapeID새로 줌
					child.setBounds(recalcBounds);
				}
				
				if (graphicShape != null) {
					// The group reuses the shape id of the graphic frame captured in startElement.
					context9.peekShape().setShapeID(graphicShape.getShapeID()); // graphicShape의 shapeID가져다 씀
				}
				
				context9.finishGroupShape();
			} else {
				// Without a drawing relationship the group is closed first. It is then attached to
				// the container saved at start, or to the slide environment when that container is
				// not a group.
				GroupShape groupShape = (GroupShape) context9.peekShape();
				context9.finishGroupShape();
				
				if (parentContainer instanceof GroupShape) {
					((GroupShape) parentContainer).containsChild(groupShape);
				} else {
					context9.currentSlide.getEnvironment().addShape(groupShape);
				}
			}
		}
		
		// pointsById, filled by PresLabelHandler, is cleared here together with the other point
		// state, so the next diagram starts empty.
		context9.pointTexts.clear();
		context9.pointRotations.clear();
		context9.pointsById.clear();
		context9.currentDiagramPoint = null;
		context9.diagramLayoutUrn = null;
	}
	
	private DiagramTagAction relIdsHandler = null;

	private IShape graphicShape = null;

	private ShapeBounds groupBounds = null;

	private DrawingContainer parentContainer = null;
}
