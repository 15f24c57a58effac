/*
 * Renders one drawing shape onto an Android Canvas: fill, picture, outline, outer shadow and text,
 * or a 3D scene rasterised offscreen with OpenGL. drawShape is the entry point that the draw
 * overloads all reach. It picks the effect renderer for outer shadows, the OpenGL route for shapes
 * with a 3D scene, or drawShapeBody for the 2D layers. The 2D layers share a per-instance cache of
 * the flip/rotate matrix and four paths. These are built lazily from the coordinate-space size and
 * dropped by setSize whenever that size changes. A parent group renderer, cancel object, text
 * renderer and bounds are injected through setters before drawing, and fill and picture drawing
 * branch on the kind of canvas (PDF-capable, isTfmp, printable).
 */
package com.fenvidor.android.drawing.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.Build;

import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.common.imageutil.Availability;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.util.PathPool;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.TextFormat;
import com.tf.drawing.geom3d.Geometry3D;
import com.tf.drawing.geom3d.Shape3DConverter;
import com.tf.drawing.geom3d.model.VertexBuffer;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeTypeUtil;
import com.fenvidor.android.common.util.PaintPool;
import com.fenvidor.android.drawing.draw3d.MatrixStack;
import com.fenvidor.android.drawing.draw3d.OffscreenGlContext;
import com.fenvidor.android.drawing.draw3d.ProjectedBoundsCalculator;
import com.fenvidor.android.drawing.draw3d.ShapeHolder;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.image.GradientStyle;
import com.fenvidor.android.drawing.view.effects.Effect;
import com.fenvidor.android.drawing.view.effects.EffectHolder;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.CanvasRegistry;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.GeneralPath;

/**
 * One instance per IShape. It is not reusable across shapes, because the cached geometry is
 * derived from the final shape field.
 */
public class ShapeDrawer implements ChildShapeRenderer<GroupShape>, IShapeRenderer<IShape> {

	/**
	 * Coordinate-space width and height; -1 means not yet known, so getWidth/getHeight compute it
	 * from the shape on first use. setSize overwrites both and clears the caches when either
	 * changes.
	 */
	protected int width = -1;
	protected int height = -1;
	/**
	 * Set from outside through setBounds. drawFillOrTile passes it as the destination rectangle
	 * when it rebuilds geometry from BoundsProvider bounds, and uses its centre for the shape
	 * transform.
	 */
	protected Rectangle bounds;
	/**
	 * Cached flip/rotate matrix and the four cached paths (fill, stroke, shadow, effect). Each is
	 * built on first request and reset to null by setSize.
	 */
	protected Matrix matrix;
	protected Path fillPath;
	protected Path strokePath;
	protected Path shadowPath;
	protected Path effectPath;
	protected final IShape shape;
	/**
	 * Parent group renderer, or null for a top-level shape. A non-null value switches group-fill
	 * and non-rotating fills to the group's root matrix.
	 */
	protected GroupShapeRenderer<GroupShape> group;

	protected ShapeTextRenderer textRenderer;
	protected Availability cancelInfo;
	/**
	 * Created lazily on the first outer-shadow draw and then reused for every later draw of this
	 * shape.
	 */
	protected Effect effectRenderer;
	protected EffectHolder effectCache;

	/**
	 * A width of zero is a valid computed value, so only the -1 sentinel triggers updateSize.
	 */
	private int getWidth() {
		if (width < 0) {
			updateSize();
		}

		return width;
	}

	private int getHeight() {
		if (height < 0) {
			updateSize();
		}

		return height;
	}

	/**
	 * The width and height arguments matter only on the first call after the cache was cleared.
	 * Later calls return the cached matrix even if the arguments differ, until setSize resets it.
	 */
	public final Matrix getMatrix(float width, float height) {
		if (matrix == null) {
			matrix = ShapeMatrices.getFlipRotateMatrix(shape, width, height);
		}
		return matrix;
	}

	/**
	 * Cached like the matrix. A fill path built for one size stays in use until setSize sees a
	 * different coordinate-space size, whatever width and height later callers pass.
	 */
	public final Path getFillPath(float width, float height) {
		if (fillPath == null) {
			fillPath = createPath(0, width, height);
		}
		return fillPath;
	}

	public final Path getStrokePath(float width, float height) {
		if (strokePath == null) {
			strokePath = createPath(1, width, height);
		}
		return strokePath;
	}

	@Override
	public void draw(Canvas canvas, Rect coordSystemSize) {
		RectF bounds = new RectF(coordSystemSize);
		draw(canvas, coordSystemSize, bounds, 1.0f);
	}

	/**
	 * Maps the shape's geometry from its own coordinate space (0,0,getWidth,getHeight) onto a
	 * destination of width x height. The strokeType used by the getters is 0 for fill, 1 for
	 * stroke, 2 for shadow and 3 for effect.
	 */
	private Path createPath(int strokeType, float width, float height) {
		Rectangle coordSysSz = new Rectangle(0, 0, getWidth(), getHeight());
		Rectangle2D.Float destSz = new Rectangle2D.Float(0, 0, width, height);

		return ShapePaths.createShapePath(shape, strokeType, coordSysSz, destSz);
	}

	@Override
	public final GroupShapeRenderer<GroupShape> getParent() {
		return group;
	}

	public final IShape getShape() {
		return shape;
	}

	/**
	 * Like the other cached paths, built with type 2. drawLine uses it for arrowed lines, and
	 * drawOuterShadow passes it to the shadow renderer.
	 */
	public final Path getShadowPath(float width, float height) {
		if (shadowPath == null) {
			shadowPath = createPath(2, width, height);
		}
		return shadowPath;
	}

	@Override
	public void draw(Canvas canvas, Rect coordSystemSize, RectF bounds) {
		draw(canvas, coordSystemSize, bounds, 1.0f);
	}

	public final Path getEffectPath(float width, float height) {
		if (effectPath == null) {
			effectPath = createPath(3, width, height);
		}
		return effectPath;
	}

	/**
	 * Walks up the containers while the current fill format has type 12. It stops at the first
	 * shape whose fill is not 12, or when the container is not a GroupShape, in which case the
	 * last shape reached is returned even though its fill is still 12. For example, a child with
	 * fill 12 inside a group with a solid fill returns that group.
	 */
	private IShape resolveFillSource(IShape shape) {
		FillFormat fillFormat = shape.getFillFormat();
		IShape fillSrc = shape;
		// fill type 12: the fill is taken from the containing group
		while (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 12) {
			if (fillSrc.getContainer() instanceof GroupShape == false) {
				break;
			}
			fillSrc = (GroupShape) fillSrc.getContainer();
			fillFormat = fillSrc.getFillFormat();
		}
		return fillSrc;
	}

	/**
	 * Same mapping as createPath, but returns the juvu GeneralPath geometry instead of an Android
	 * Path, and nothing is cached. Callers that get it from here release it through
	 * PathPool.release.
	 */
	public final GeneralPath createGeometry(int strokeType, float width, float height) {
		Rectangle coordSysSz = new Rectangle(0, 0, getWidth(), getHeight());
		Rectangle2D.Float destSz = new Rectangle2D.Float(0, 0, width, height);

		return ShapePaths.createGeometry(shape, strokeType, coordSysSz, destSz);
	}

	@Override
	public void draw(Canvas canvas, Rect coordSystemSize, RectF bounds, float alpha) {
		drawShape(canvas, coordSystemSize, bounds, bounds.left, bounds.top, alpha);
	}

	/**
	 * Either the effect renderer or drawShapeBody does the 2D work. The early return inside the 3D
	 * branch restores the canvas to the saved count itself, because it bypasses the final restore.
	 */
	public void drawShape(Canvas canvas, Rect coordSystemSize, RectF bounds, float x, float y, float alpha) {

		// transform
		IShape shape = this.shape;
		// Hidden pictures are skipped entirely. Hidden non-picture shapes continue to render here.
		if (shape.isHidden() && ShapeTypeUtil.isPictureType(shape.getShapeType())) {
			return;
		}

		int count = canvas.save();

		// Updating the size first lets a new coordinate space drop the cached matrix and paths
		// before anything reads them. The translate then moves the canvas origin to the x, y
		// position of the shape's box.
		setSize(coordSystemSize.width(), coordSystemSize.height());
		canvas.translate(x, y);
		// outerShadow가 있으면 Shadow그리고, 없으면 그냥 shape를 그린다.
		if (ShapeTypeUtil.hasOuterShadow(shape) && shape.isDefined(IShape.SIMPLE_SHADOW) == false) {
			if (effectRenderer == null) {
				// The renderer is chosen once per instance: ShapeEffectRenderer when
				// ImageEffects.loadLibrary reports success, ShadowEffect otherwise.
				effectRenderer = ImageEffects.loadLibrary() ? new ShapeEffectRenderer(this) : new ShadowEffect(this);
			}

			effectRenderer.draw(canvas, shape, coordSystemSize, bounds, alpha);
		} else {
			IShape fillSrc = resolveFillSource(shape);
			FillFormat fillFormat = fillSrc.getFillFormat();
			// 3D scene이 정의된 shape는 OpenGL로 렌더링합니다.
			if (fillFormat.getBooleanProperty(FillFormat.filledKey) == false
					|| fillFormat.getIntProperty(FillFormat.secondaryIntKey) != 10) {
				IShape rootShape = shape.getContainer().getRootShape();
				if (rootShape == null || rootShape != shape) {
					if (shape.isDefined(IShape.SCENE_3D) == true) {
						final ShapeHolder holder = new ShapeHolder(shape);
						final Shape3DConverter converter = new Shape3DConverter(holder.shape);
						final ArrayList<VertexBuffer> list = new ArrayList<VertexBuffer>();
						// The converter appends vertex buffers to the list. An empty list means
						// there is nothing to rasterise, so control falls through to the ordinary
						// 2D body.
						converter.convertShape(list);
						if (list.isEmpty() == false) {
							Geometry3D extent = list.get(0).origin;
							IShape shape3D = holder.shape;

							MatrixStack matrixStack = new MatrixStack();
							matrixStack.push();
							android.opengl.Matrix.scaleM(matrixStack.currentMatrix(), 0, 1.0f, 1.0f, 1.0f);

							// The model is centred on the origin before rotating and moved back
							// afterwards, so the rotations turn it about the centre of its extent
							// rather than its corner.
							float centerX = extent.width == 0.0f ? 0.0f : extent.width / 2.0f;
							float centerY = extent.height == 0.0f ? 0.0f : extent.height / 2.0f;
							matrixStack.push();
							matrixStack.translate(-centerX, -centerY, 0.0f);

							// camera rotation in degrees (stored as 1/60000 degree)
							Format scene3DFormat = shape3D.getScene3DFormat();
							String camera = (String) scene3DFormat.getObjectProperty(Scene3DFormat.CAMERA_TYPE);
							float rotX;
							float rotY;
							float rotZ;
							if (camera.equals("orthographicFront")) {
								// Rotations are stored as integers in 1/60000 degree. For example,
								// a ROTATION_X of 2700000 gives 2700000 / 60000 = 45 degrees.
								rotX = scene3DFormat.getIntProperty(Scene3DFormat.ROTATION_X) / 60000.0f;
								rotY = scene3DFormat.getIntProperty(Scene3DFormat.ROTATION_Y) / 60000.0f;
								rotZ = scene3DFormat.getIntProperty(Scene3DFormat.ROTATION_Z) / 60000.0f;
							} else {
								// Each named camera supplies preset angles, and unknown names fall
								// back to zero. Any rotation explicitly defined in the scene
								// format replaces the matching preset on that axis.
								float presetRotX;
								if (camera.equals("isometricLeftDown")) {
									presetRotX = 35.0f;
									rotY = 45.0f;
									rotZ = 0.0f;
								} else if (camera.equals("isometricRightUp")) {
									presetRotX = 35.0f;
									rotY = 315.0f;
									rotZ = 0.0f;
								} else if (camera.equals("isometricTopUp")) {
									presetRotX = 324.6f;
									rotY = 314.7f;
									rotZ = 60.2f;
								} else if (camera.equals("isometricBottomDown")) {
									presetRotX = 35.4f;
									rotY = 314.7f;
									rotZ = 299.8f;
								} else if (camera.equals("isometricOffAxis1Left")) {
									presetRotX = 18.0f;
									rotY = 64.0f;
									rotZ = 0.0f;
								} else if (camera.equals("isometricOffAxis1Right")) {
									presetRotX = 18.0f;
									rotY = 334.0f;
									rotZ = 0.0f;
								} else if (camera.equals("isometricOffAxis1Top")) {
									presetRotX = 301.3f;
									rotY = 306.5f;
									rotZ = 57.6f;
								} else if (camera.equals("isometricOffAxis2Left")) {
									presetRotX = 18.0f;
									rotY = 26.0f;
									rotZ = 0.0f;
								} else if (camera.equals("isometricOffAxis2Right")) {
									presetRotX = 18.0f;
									rotY = 296.0f;
									rotZ = 0.0f;
								} else if (camera.equals("isometricOffAxis2Top")) {
									presetRotX = 301.3f;
									rotY = 53.5f;
									rotZ = 302.4f;
								} else if (camera.equals("perspectiveFront")) {
									presetRotX = 0.0f;
									rotY = 0.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveLeft")) {
									presetRotX = 0.0f;
									rotY = 20.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveRight")) {
									presetRotX = 0.0f;
									rotY = 340.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveBelow")) {
									presetRotX = 20.0f;
									rotY = 0.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveAbove")) {
									presetRotX = 340.0f;
									rotY = 0.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveRelaxedModerately")) {
									presetRotX = 324.8f;
									rotY = 0.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveRelaxed")) {
									presetRotX = 309.6f;
									rotY = 0.0f;
									rotZ = 0.0f;
								} else if (camera.equals("perspectiveContrastingLeftFacing")) {
									presetRotX = 10.4f;
									rotY = 43.9f;
									rotZ = 356.4f;
								} else if (camera.equals("perspectiveContrastingRightFacing")) {
									presetRotX = 10.4f;
									rotY = 316.1f;
									rotZ = 3.6f;
								} else if (camera.equals("perspectiveHeroicExtremeLeftFacing")) {
									presetRotX = 8.1f;
									rotY = 34.5f;
									rotZ = 357.1f;
								} else if (camera.equals("perspectiveHeroicExtremeRightFacing")) {
									presetRotX = 8.1f;
									rotY = 325.5f;
									rotZ = 2.9f;
								} else {
									presetRotX = 0.0f;
									rotY = 0.0f;
									rotZ = 0.0f;
								}

								rotX = scene3DFormat.isDefined(Scene3DFormat.ROTATION_X)
										? scene3DFormat.getIntProperty(Scene3DFormat.ROTATION_X) / 60000.0f : presetRotX;
								if (scene3DFormat.isDefined(Scene3DFormat.ROTATION_Y)) {
									rotY = scene3DFormat.getIntProperty(Scene3DFormat.ROTATION_Y) / 60000.0f;
								}
								if (scene3DFormat.isDefined(Scene3DFormat.ROTATION_Z)) {
									rotZ = scene3DFormat.getIntProperty(Scene3DFormat.ROTATION_Z) / 60000.0f;
								}
							}

							// The X rotation is offset by 180 degrees before use, so even a zero
							// rotX produces a half-turn about X. Rotations are multiplied in the
							// order Z, X, Y, each only when non-zero.
							float angleX = 180.0f + rotX;
							matrixStack.push();
							float[] modelMatrix = matrixStack.currentMatrix();
							if (0.0f != rotZ) {
								android.opengl.Matrix.rotateM(modelMatrix, 0, rotZ, 0.0f, 0.0f, 1.0f);
							}
							if (0.0f != angleX) {
								android.opengl.Matrix.rotateM(modelMatrix, 0, angleX, 1.0f, 0.0f, 0.0f);
							}
							if (0.0f != rotY) {
								android.opengl.Matrix.rotateM(modelMatrix, 0, rotY, 0.0f, 1.0f, 0.0f);
							}
							matrixStack.push();
							matrixStack.translate(centerX, centerY, 0.0f);
							float depth = extent.depth;
							matrixStack.push();
							// The final translation pushes the model back by its full depth along
							// Z.
							matrixStack.translate(0.0f, 0.0f, depth * -1.0f);

							ProjectedBoundsCalculator projector = new ProjectedBoundsCalculator(matrixStack);
							Rectangle projected = projector.computeBounds(list);
							// Converts projected bounds from coordinate-space units to output
							// pixels using the ratio of drawn width to coordinate width. For
							// example, bounds 200 wide over a 100-wide space gives a scale of 2,
							// so a projection at (10,20) sized 50x40 becomes the target
							// (20,40)-(120,120).
							float scale = bounds.width() / coordSystemSize.width();
							int left = Math.round(projected.x * scale);
							int top = Math.round(projected.y * scale);
							int targetW = Math.round(projected.width * scale);
							int targetH = Math.round(projected.height * scale);
							Rect target = new Rect(left, top, left + targetW, top + targetH);

							com.fenvidor.android.drawing.draw3d.ShapeRenderer renderer = new com.fenvidor.android.drawing.draw3d.ShapeRenderer(holder.shape, list, matrixStack);
							renderer.bounds = projector;
							OffscreenGlContext pixelBuffer = new OffscreenGlContext(targetW, targetH);
							pixelBuffer.renderer = renderer;
							// Surface setup, drawing and pixel readback run only when the current
							// thread's name matches the context's thread name. On any other thread
							// the bitmap stays null and nothing 3D is drawn.
							if (Thread.currentThread().getName().equals(pixelBuffer.threadName)) {
								pixelBuffer.renderer.onSurfaceCreated(pixelBuffer.gl, pixelBuffer.config);
								pixelBuffer.renderer.onSurfaceChanged(pixelBuffer.gl, pixelBuffer.width, pixelBuffer.height);
							}

							// offscreen rendering is only done on the thread that owns the GL context
							Bitmap bitmap;
							if (pixelBuffer.renderer == null || !Thread.currentThread().getName().equals(pixelBuffer.threadName)) {
								bitmap = null;
							} else {
								pixelBuffer.renderer.onDrawFrame(pixelBuffer.gl);
								// Readback uses the GLES20 entry point for an EGL version 2
								// context and the context's own GL object otherwise. Both read
								// RGBA bytes into a buffer of width*height ints.
								IntBuffer buffer = IntBuffer.allocate(pixelBuffer.width * pixelBuffer.height);
								if (pixelBuffer.eglVersion == 2) {
									GLES20.glReadPixels(0, 0, pixelBuffer.width, pixelBuffer.height, GLES20.GL_RGBA,
											GLES20.GL_UNSIGNED_BYTE, buffer);
								} else {
									pixelBuffer.gl.glReadPixels(0, 0, pixelBuffer.width, pixelBuffer.height, GLES20.GL_RGBA,
											GLES20.GL_UNSIGNED_BYTE, buffer);
								}
								bitmap = Bitmap.createBitmap(pixelBuffer.width, pixelBuffer.height, Bitmap.Config.ARGB_8888);
								bitmap.copyPixelsFromBuffer(buffer);
								((Buffer) buffer).clear();
							}
							// The EGL context, surface and renderer are torn down after every
							// render, whether or not pixels were read, so nothing GL-related
							// outlives this call.
							pixelBuffer.egl.eglDestroyContext(pixelBuffer.display, pixelBuffer.context);
							pixelBuffer.egl.eglDestroySurface(pixelBuffer.display, pixelBuffer.surface);
							renderer.release();

							if (bitmap != null) {
								int count2 = canvas.save();
								Paint paint = PaintPool.obtain();
								float targetWidth = target.width();
								float targetHeight = target.height();
								double rotation = holder.shape.getRotation();
								Matrix rotate = new Matrix();
								// The shape's rotation is applied about the point (targetWidth/2,
								// targetHeight/2) of the current canvas space. With zero rotation
								// the matrix stays identity and is not concatenated.
								if (rotation != 0.0) {
									float halfWidth = targetWidth * 0.5f;
									float halfHeight = targetHeight * 0.5f;
									rotate.setTranslate(-halfWidth, -halfHeight);
									rotate.postRotate((float) rotation);
									rotate.postTranslate(halfWidth, halfHeight);
								}
								if (!rotate.isIdentity()) {
									canvas.concat(rotate);
								}
								// GL pixels are bottom-up, so draw the bitmap flipped vertically
								canvas.scale(1.0f, -1.0f);
								int flippedHeight = target.height();
								// Under scale(1,-1), a row at y is drawn at -y, so the target is
								// mirrored to keep the same on-screen span. For example, top 40
								// and height 80 become top -120 and bottom -40, which land on rows
								// 120 down to 40.
								target.top = -target.top - flippedHeight;
								target.bottom = target.top + flippedHeight;
								canvas.drawBitmap(bitmap, null, target, paint);
								PaintPool.recycle(paint);
								canvas.restoreToCount(count2);
								// The bitmap is local to this draw and is recycled once it has
								// been copied onto the canvas.
								bitmap.recycle();
							}

							canvas.restoreToCount(count);
							return;
						}
					}
				}
			}

			// Passing true makes drawShapeBody also draw the auto-shape text.
			drawShapeBody(canvas, shape, coordSystemSize, bounds, alpha, true);
		}

		// restore
		canvas.restoreToCount(count);
	}

	/**
	 * Draws the drawable into a width x height box so that only the crop rectangle of the image
	 * shows. The crop bounds are fractions of the image.
	 */
	public final void drawBitmapFill(Canvas canvas, BlipFormat PICTFormat, float width, float height, Drawable bitmapDrawable) {
		if (bitmapDrawable != null) {

			// 이미지 타일링 및 스트레칭을 위한 영역을 계산합니다.
			RatioBounds ratioBounds = PICTFormat.getCropBounds();
			double l = ratioBounds.left;
			double t = ratioBounds.top;
			double r = ratioBounds.right;
			double b = ratioBounds.bottom;
			// The crop fractions become a zoom and an offset. For example, left 0.1 and right 0.6
			// give xscale 1/0.5 = 2 and x = -0.1*width, so the drawable's span 0.1w..0.6w lands on
			// 0..w.
			float xscale = (float)(1 / (r - l));
			float yscale = (float)(1 / (b - t));
			float x = (float)-(width * l);
			float y = (float)-(height * t);

			if (TfPdfDocument.canRenderCanvas(canvas)) {
				// Replay2dCanvas인 경우, bitmap을 canvas에 등록한다.
				if (canvas instanceof com.rensanor.android.replay2d.Replay2dCanvas) {
					if (bitmapDrawable instanceof BitmapDrawable) {
						Bitmap bitmap = ((BitmapDrawable)bitmapDrawable).getBitmap();
						((com.rensanor.android.replay2d.Replay2dCanvas)canvas).session.attach(bitmap);
					}
				}

				canvas.save();

				Path fillPath = getFillPath(width, height);
				// The image is clipped to the shape outline when a fill path exists, and to the
				// plain box otherwise.
				if (fillPath != null) {
					canvas.clipPath(fillPath);

				} else {
					canvas.clipRect(0, 0, width, height);

				}

				canvas.scale(xscale, yscale);
				canvas.translate(x, y);

				bitmapDrawable.setBounds(0, 0, (int) (width), (int) (height));
				bitmapDrawable.draw(canvas);

				canvas.restore();

			} else {  // 그 외에는 이미지를 1/5 크기로 그린 뒤 5배 확대하여 표시합니다.
				// Other canvases draw into a bitmap at one fifth size and then scale it back up by
				// 5. For example, width 203 gives a 40-pixel bitmap shown 200 wide. The max with 1
				// keeps createBitmap from receiving a zero dimension.
				int w = Math.max(1, (int) (width * 0.2f));
				int h = Math.max(1, (int) (height * 0.2f));
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas tmp = new Canvas(bitmap);
				Paint paint = new Paint();
				tmp.clipRect(0, 0, w, h);

				tmp.scale(xscale, yscale);
				// The offset here uses the small bitmap's w and h instead of width and height,
				// because the drawable is bounded to that reduced size.
				tmp.translate((float) (-l * w), (float) (-t * h));

				bitmapDrawable.setBounds(0, 0, w, h);
				bitmapDrawable.draw(tmp);

				Matrix scale = new Matrix();
				scale.setScale(5.0f, 5.0f);

				canvas.drawBitmap(bitmap, scale, paint);

				bitmap.recycle();
			}
		}
	}

	/**
	 * The text matrix is applied before drawing, and the canvas is not restored here, so the
	 * caller owns the save/restore around this call.
	 */
	public final void drawTextbox(Canvas canvas, IShape shape, float width, float height, float alpha) {
		ShapeClientTextbox ctd = shape.getClientTextbox();

		if (ctd != null) {
			TextFormat textProp = shape.getTextFormat();
			Matrix textMat = ShapeMatrices.getTextMatrix(shape, textProp, width, height);
			if (textMat.isIdentity() == false && canvas != null) {
				canvas.concat(textMat);
			}

			// A pending cancel aborts by exception before any text is drawn. Auto shapes without a
			// client textbox still run the same check.
			if (isCanceled() == true) {
				throw new DrawingRenderingCanceledException();
			}

			drawTextWithScale(canvas, shape, textProp, ctd, (int) width, (int) height, cancelInfo, alpha);

		} else {
			if (hasTextBody(shape)) {

				if (isCanceled() == true) {
					throw new DrawingRenderingCanceledException();
				}
			}
		}
	}

	/**
	 * Layers are drawn in this order: simple shadow, then the flip/rotate matrix, fill, picture
	 * and stroke, then text. The text is drawn after that matrix is undone. isParentGroup controls
	 * only whether text is drawn.
	 */
	public final void drawShapeBody(Canvas canvas, IShape shape, Rect coordSystemSize, RectF bounds, float alpha, boolean isParentGroup) {

		// size
		int shapeType = shape.getShapeType();

		setSize(coordSystemSize.width(), coordSystemSize.height());

		float width = bounds.width();
		float height = bounds.height();

		int count = canvas.save();

		boolean shadow = shape.isShadowOK();
		boolean fill = shape.isFillOK();
		boolean stroke = shape.isStrokeOK();

		boolean isPict = ShapeTypeUtil.isPictureType(shapeType);

		// Pictures fill or stroke only when their formats say filled or visible. Without a resolve
		// parent, the fill and line formats must also be explicitly defined on the shape.
		if (isPict == true) {
			if (shape.getResolveParent() != null) {
				fill &= shape.getFillFormat().getBooleanProperty(FillFormat.filledKey);
				stroke &= shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey);
			} else {
				fill &= shape.isDefined(IShape.FILL_FORMAT) && shape.getFillFormat().getBooleanProperty(FillFormat.filledKey);
				stroke &= shape.isDefined(IShape.LINE_FORMAT) && shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey);
			}
		}

		// Shadow
		if (shadow && (shape.isDefined(IShape.SIMPLE_SHADOW) || !ImageEffects.loadLibrary())) {
			OuterShadowFormat format = shape.getOuterShadowFormat();  // can be null

			boolean defined = format == null ? false : format.getBooleanProperty(OuterShadowFormat.KEY_BOOL_0);

			if (defined == true) {
				// Drawn before the shape matrix is concatenated; drawOuterShadow passes that
				// matrix to ShadowRenderer itself.
				drawOuterShadow(canvas, shape, format, width, height, alpha, isPict);
			}
		}

		int meshTransform = canvas.save();

		Matrix mat = getMatrix(width, height);
		if (mat.isIdentity() == false) {
			canvas.concat(mat);
		}

		// Zero-size shapes skip fill and picture, but the stroke below still runs, so lines with
		// no width or height are still drawn.
		if (!(width == 0 || height == 0)) { // 사이즈가 0인 도형은 채우기와 그림을 렌더링하지 않음
			fillBlock:
			if (fill == true) { // 채우기 색
				IShape fillSrc = resolveFillSource(shape);
				FillFormat fillFormat = fillSrc.getFillFormat();

				if (fillFormat.getBooleanProperty(FillFormat.filledKey) == true) {
					// The group-fill route requires the shape's own fill type to be 12 (not the
					// resolved one), a parent group, and no outer shadow. It paints the group's
					// fill across the whole root bounds and clips it to this shape, so
					// neighbouring children show one continuous fill.
					if (shape.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12
							&& group != null
							&& ShapeTypeUtil.hasOuterShadow(shape) == false) {
						// 그룹 하부에서 그룹 채우기인 경우, 그룹 원점에서부터 그려준다.
						Path path = getFillPath(width, height);

						if (path != null) {
							int count1 = canvas.save();

							// From Android O on, the path is intersected with the current clip.
							// Before O, Region.Op.REPLACE discards the earlier clip and uses the
							// path alone.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								canvas.clipPath(path);
							} else {
								canvas.clipPath(path, Region.Op.REPLACE);
							}

							// On an isTfmp canvas the root matrix is reached by concatenating the
							// inverse of the current matrix and then the root matrix, instead of
							// calling setMatrix. The net transform is the same either way.
							if (CanvasRegistry.isTfmp(canvas)) {
								Matrix ctm = new Matrix();
								canvas.getMatrix().invert(ctm);
								canvas.concat(ctm);
								canvas.concat(group.getRootMatrix());
							} else {
								canvas.setMatrix(group.getRootMatrix());
							}

							Rectangle rootBounds = group.getRootBounds(false);

							IShape targetShape = resolveFillSource(shape);

							boolean rotWithShape;
							// Whether the fill turns with the group comes from the gradient when
							// the resolved fill is type 10, and from the blip format otherwise.
							if (targetShape.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 10) {
								rotWithShape = targetShape.getFillFormat().getGradient().rotWithShape;
							} else {
								rotWithShape = targetShape.getBlipFormat().getBooleanProperty(BlipFormat.ROTATE_WITH_SHAPE);
							}

							if (rotWithShape) {
								// 회전이 적용된 그룹 영역을 기준으로 그려줍니다.
								Rectangle adjustedBounds = group.getAdjustedBounds(rootBounds);
								canvas.translate((float) adjustedBounds.x, (float) adjustedBounds.y);
								canvas.concat(ShapeMatrices.getFlipRotateMatrix(targetShape, adjustedBounds.width, adjustedBounds.height));
							} else {
								// rootBound 위치에서 그려줍니다.
								canvas.translate((float) rootBounds.x, (float) rootBounds.y);
							}

							GeneralPath geom = PathPool.obtain(new Rectangle(0, 0, rootBounds.width, rootBounds.height));
							Path path2 = ShapePaths.createRectanglePath(0, rootBounds.width, rootBounds.height);

							Paint p = PaintPool.obtain();

							if (TfPdfDocument.canRenderCanvas(canvas)) {
								p = ShapePaints.applyFillToPaint(canvas, targetShape, fillFormat, rootBounds.width, rootBounds.height, cancelInfo, p, geom, path2);
								// A null paint from applyFillToPaint means no fill can be drawn.
								// The clip save is unwound, the pooled geometry released, and the
								// rest of the fill block skipped.
								if (p == null) {
									canvas.restoreToCount(count1);
									PathPool.release(geom);
									break fillBlock;
								}
								canvas.drawRect(0, 0, rootBounds.width, rootBounds.height, p);
							} else {
								drawTiledFill(canvas, shape, fillFormat, rootBounds.width, rootBounds.height, p, geom, path2);
							}

							canvas.restoreToCount(count1);

							// After the main fill, any per-shape-type renderer draws extra fill
							// content in the shape's own coordinates, since the clip and matrix
							// changes were already restored.
							ShapeRenderer shapeRenderer = ShapeRenderer.getRenderer(shape.getShapeType());

							if (shapeRenderer != null) {
								shapeRenderer.drawFill(canvas, shape, width, height);
							}

							PathPool.release(geom);
							PaintPool.recycle(p);
						}
					} else {
						// Every other filled case, including type 12 fills outside a group, goes
						// through drawFillOrTile using the resolved fill format.
						drawFillOrTile(canvas, shape, fillFormat, width, height, false);
					}
				}
			}

			// 그림
			if (isPict) {
				BlipFormat pictFormat = shape.getBlipFormat();
				drawPicture(canvas, shape, pictFormat, width, height);
			}

		}

		if (stroke) {
			drawLine(canvas, shape, shape.getLineFormat(), width, height, alpha);
		}

		canvas.restoreToCount(meshTransform);

		// check auto shape
		if (ShapeTypeUtil.isAutoShapeType(shapeType) && isParentGroup) {
			// textbox
			ShapeClientTextbox ctd = shape.getClientTextbox();

			if (ctd != null) {
				TextFormat textProp = shape.getTextFormat();

				Matrix textMat =  ShapeMatrices.getTextMatrix(shape, textProp, width, height);
				if (textMat.isIdentity() == false) {
					canvas.concat(textMat);
				}
				drawTextWithScale(canvas, shape, textProp, ctd, (int) width, (int) height, cancelInfo, alpha);
			} else {
				hasTextBody(shape);
			}
		}

		// restore
		canvas.restoreToCount(count);
	}

	/**
	 * Isolates get a bitmap sized by the width/height aspect ratio, wrapped with system resources;
	 * other canvases get a drawable directly. drawShapeBody calls this only when width and height
	 * are both non-zero, so the ratio is finite.
	 */
	public void drawPicture(Canvas canvas, IShape shape, BlipFormat PICTFormat, float width, float height) {
		Drawable bitmapDrawable = null;

		float aspectRatio = width / height;
		boolean isRecording = CanvasRegistry.isTfmp(canvas);
		if (isRecording) {
			Bitmap bitmap = DrawingImageManager.getBitmap(PICTFormat.getIntProperty(BlipFormat.brightness), shape, cancelInfo, aspectRatio);
			bitmapDrawable = new BitmapDrawable(Resources.getSystem(), bitmap);
		} else {
			bitmapDrawable = DrawingImageManager.getDrawable(PICTFormat.getIntProperty(BlipFormat.brightness), shape, false, cancelInfo);
		}

		// image를 영역에 채운다.
		drawBitmapFill(canvas, PICTFormat, width, height, bitmapDrawable);
	}

	/**
	 * Rasterises the fill into a bitmap at one fifth size and draws it scaled by 5 with paint p.
	 * On an isTfmp canvas the bitmap is cached by GradientStyle of shape and size, and it is
	 * reused instead of redrawn when found.
	 */
	private void drawTiledFill(Canvas canvas, IShape shape, FillFormat fillFormat, float width, float height, Paint p, GeneralPath geom, Path rootPath2) {
		boolean isPdf = CanvasRegistry.isPdf(canvas);
		boolean isRecording = CanvasRegistry.isTfmp(canvas);

		Bitmap bitmap = null;
		if (isRecording) {
			GradientStyle key = new GradientStyle(shape, width, height);
			bitmap = (Bitmap) DrawingImageManager.getAdditionalCache().get(key);
		}

		// A rectangular fill path, or fill type 10, counts as the rectangle case. In that case the
		// paint is built for the reduced size directly; otherwise the bitmap canvas is scaled down
		// and the paint is built at full size.
		boolean isUseRect = rootPath2.isRect(new RectF()) || fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 10;
		if (bitmap == null) {
			GeneralPath refGeom = geom;

			// Only PDF or isTfmp canvases shrink the geometry to 0.2. For type 10 the path is
			// shrunk too, working on a copy.
			if ((isPdf || isRecording) && isUseRect) {
				// geometry와 path를 1/5 크기로 변환합니다.
				refGeom = new GeneralPath(AffineTransform.getScaleInstance(0.2f, 0.2f).createTransformedShape(geom));
				if (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 10) {
					Matrix matrix = new Matrix();
					matrix.postScale(0.2f, 0.2f);
					// This scales a copy, so the caller's Path object and any cached fill path
					// keep their full size.
					rootPath2 = new Path(rootPath2);
					rootPath2.transform(matrix);
				}
			}

			// 1/5 크기의 bitmap에 그린 뒤 5배 확대하여 표시합니다.
			float w = width * 0.2f;
			float h = height * 0.2f;

			// The max with 1 keeps a very small shape from asking createBitmap for a zero
			// dimension. For example, width 3 gives 0.6, which truncates to 0 and is raised to 1.
			int iw = Math.max(1, (int) w);
			int ih = Math.max(1, (int) h);

			bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
			Canvas tmp = new Canvas(bitmap);

			Paint p2 = new Paint(p);

			if (!isUseRect) {
				w = width;
				h = height;
			}

			p2 = ShapePaints.applyFillToPaint(tmp, shape, fillFormat, w, h, cancelInfo, p2, refGeom, rootPath2);

			if (p2 != null) {
				if (!isUseRect) {
					tmp.scale(0.2f, 0.2f);
				}
				tmp.drawPath(rootPath2, p2);
			}

			// Cached bitmaps are owned by the cache from here on, which is why only non-isTfmp
			// bitmaps are recycled after drawing.
			if (isRecording) {
				GradientStyle key = new GradientStyle(shape, width, height);
				DrawingImageManager.getAdditionalCache().put(key, bitmap);

			}
		}

		Matrix matrix = new Matrix();
		matrix.setScale(5.0f, 5.0f);
		canvas.drawBitmap(bitmap, matrix, p);

		if (isRecording == false) {
			bitmap.recycle();
		}
	}

	/**
	 * Draws a fill clipped to the shape's fill path; nothing is drawn when that path is null.
	 * Fills that rotate with the shape are painted in the shape's own coordinates. Other fills are
	 * painted axis-aligned over the bounding box of the transformed geometry, so they keep their
	 * orientation while the outline turns.
	 */
	private void drawFillOrTile(Canvas canvas, IShape shape, Format fillFormat, float width, float height, boolean handleTile) {
		Path rootPath = getFillPath(width, height);

		if (rootPath != null) {
			GeneralPath geom = null;

			// This branch always returns after drawing, so the clip-and-reposition code below runs
			// only for fills that do not rotate with the shape.
			if (shape.getBlipFormat().getBooleanProperty(BlipFormat.ROTATE_WITH_SHAPE)) {
				if (shape instanceof AutoShape) {
					geom = createGeometry(0, width, height);
				}

				Paint p = PaintPool.obtain();
				// The paint is built and the path drawn directly on printable canvases, and on
				// isTfmp canvases unless the fill type is 10, 3 or 2. Every other case goes to
				// drawTiledFill with the pooled paint.
				boolean exportKindMode = TfPdfDocument.isCanvasPrintable(canvas);
				if (CanvasRegistry.isTfmp(canvas) && ((FillFormat) fillFormat).getIntProperty(FillFormat.secondaryIntKey) != 10
						&& ((FillFormat) fillFormat).getIntProperty(FillFormat.secondaryIntKey) != 3
						&& ((FillFormat) fillFormat).getIntProperty(FillFormat.secondaryIntKey) != 2) {
					exportKindMode = true;
				}
				if (exportKindMode) {
					p = ShapePaints.applyFillToPaint(canvas, shape, (FillFormat) fillFormat, width, height, cancelInfo, p, geom, rootPath);
				}

				if (p != null) {
					if (exportKindMode) {
						canvas.drawPath(rootPath, p);
					} else {
						drawTiledFill(canvas, shape, (FillFormat) fillFormat, width, height, p, geom, rootPath);
					}
				}

				if (geom != null) {
					PathPool.release(geom);
				}

				ShapeRenderer shapeRenderer = ShapeRenderer.getRenderer(shape.getShapeType());

				if (shapeRenderer != null) {
					shapeRenderer.drawFill(canvas, shape, width, height);
				}

				if (p != null) {
					PaintPool.recycle(p);
				}

				return;
			}

			int count1 = canvas.save();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				canvas.clipPath(rootPath);
			} else {
				canvas.clipPath(rootPath, Region.Op.REPLACE);
			}

			AffineTransform positionTransform = null;

			if (shape instanceof AutoShape) {
				geom = createGeometry(0, width, height);
			}
			// Inside a group, and without an outer shadow, the canvas is moved onto the outermost
			// group's root matrix so that the fill is positioned in that group's space.
			if (group != null && ShapeTypeUtil.hasOuterShadow(shape) == false) {
				GroupShapeRenderer rootGroup = group;
				while (rootGroup.getParent() != null) {
					rootGroup = rootGroup.getParent();
				}

				if (CanvasRegistry.isTfmp(canvas)) {
					Matrix matrix = new Matrix();
					canvas.getMatrix().invert(matrix);
					canvas.concat(matrix);
					canvas.concat(rootGroup.getRootMatrix());
				} else {
					canvas.setMatrix(rootGroup.getRootMatrix());
				}

				// 실제 render bounds 값을 가져와서 geometry 를 다시 구한다.
				if (shape.getBounds() instanceof BoundsProvider) {
					BoundsProvider bp = (BoundsProvider)shape.getBounds();
					Rectangle shapeBounds = bp.getBounds(shape);

					if (geom != null) {
						PathPool.release(geom);
					}

					geom = ShapePaths.createGeometry(shape, 0, shapeBounds, bounds);
				}

				positionTransform = group.concatTransform(group, null);
				positionTransform.concatenate(ShapeTransforms.getShapeTransform(shape, bounds.getCenterX(), bounds.getCenterY()));
			} else {
				// Outside a group, the flip/rotate matrix built with the extra true flag is
				// applied, and the shape transform is taken about the centre of the local width x
				// height box.
				Matrix matrix = ShapeMatrices.getFlipRotateMatrix(shape, width, height, true);
				canvas.concat(matrix);
				RectangularShape rect = new Rectangle(0, 0, (int) (width), (int) (height));
				positionTransform = ShapeTransforms.getShapeTransform(shape, rect.getCenterX(), rect.getCenterY());
			}

			// The fill rectangle is the bounding box of the geometry after the position transform,
			// falling back to the plain box when there is no geometry. The canvas is moved to its
			// corner so the fill starts at 0,0.
			Rectangle rootBounds = positionTransform.createTransformedShape(geom != null ? geom : new Rectangle(0, 0, (int) width, (int) height)).getBounds();
			canvas.translate(rootBounds.x, rootBounds.y);

			Paint p = PaintPool.obtain();
			p = ShapePaints.applyFillToPaint(canvas, shape, (FillFormat) fillFormat, rootBounds.width, rootBounds.height, cancelInfo, p, geom, rootPath);

			if (p != null) {
				canvas.drawRect(0, 0, rootBounds.width, rootBounds.height, p);
			}

			canvas.restoreToCount(count1);

			ShapeRenderer shapeRenderer = ShapeRenderer.getRenderer(shape.getShapeType());

			if (shapeRenderer != null) {
				shapeRenderer.drawFill(canvas, shape, width, height);
			}

			if (p != null) {
				PaintPool.recycle(p);
			}
		}

	}

	/**
	 * Nothing is drawn unless the line is visible. Lines with arrows are drawn along the shadow
	 * and effect paths, and other lines along the stroke path.
	 */
	public void drawLine(Canvas canvas, IShape shape, LineFormat lineFormat, float width, float height, float alpha) {
		if (lineFormat.getBooleanProperty(LineFormat.visibleKey)) {
			Path strokePath = getStrokePath(width, height);
			Path shadowPath = getShadowPath(width, height);
			Path effectPath = getEffectPath(width, height);
			Availability cancelInfo = this.cancelInfo;

			// arrow style
			if (lineFormat.hasArrows()) {
				Paint paint = ShapePaints.createLinePaint(canvas, shape, lineFormat, alpha, cancelInfo);
				if (shadowPath != null) {
					// The last argument is true when the first contour of the path is open, as
					// measured by PathMeasure.
					LineDrawer.drawLine(canvas, lineFormat, shadowPath, paint, !(new PathMeasure(shadowPath, false).isClosed()));
				}
				if (effectPath != null) {
					LineDrawer.drawLine(canvas, lineFormat, effectPath, paint, !(new PathMeasure(effectPath, false).isClosed()));
				}
			} else {
				if(strokePath != null) {
					Paint p = ShapePaints.createLinePaint(canvas, shape, lineFormat, alpha, cancelInfo);
					// The pixel width comes from ShapePaints.scaleToPixels applied to the line's
					// transparencyKey value and alpha.
					float lineWidth = ShapePaints.scaleToPixels(lineFormat.getDoubleProperty(LineFormat.transparencyKey), alpha);

					if (TfPdfDocument.canRenderCanvas(canvas)) {
						LineDrawer.drawOutlinedPath(canvas, p, lineFormat.getIntProperty(LineFormat.compoundKey), strokePath, lineWidth);
					} else {
						int line = lineFormat.getIntProperty(LineFormat.compoundKey);
						Xfermode xfermode = p.getXfermode();
						// The copy is taken before the shader is cleared, so outlinePaint keeps
						// the shader while p draws the XOR bands in its plain colour.
						Paint outlinePaint = new Paint(p);

						p.setShader(null);

						// compound lines are drawn by cutting the inner strokes out with XOR
						switch (line) {
						// Draws the full width, then XORs two narrower strokes to cut and refill
						// bands. For example, lineWidth 9 gives 9, then 6 (clearing the middle 6),
						// then 3 (restoring the centre 3): bands of 1.5, gap 1.5, centre 3, gap
						// 1.5, band 1.5.
						case 4:
							RectF bounds = new RectF();

							strokePath.computeBounds(bounds, true);

							// The bitmap is the path bounds grown by one line width, and the path
							// is shifted by half a width, so the stroke's outer halves fit inside.
							// The bitmap is then placed back at bounds minus half a width.
							int targetWidth = (int) (bounds.width() + lineWidth);
							int targetHeight = (int) (bounds.height() + lineWidth);

							Bitmap tmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
							Canvas tmpCanvas = new Canvas(tmp);

							float halfWidth = lineWidth / 2.0f;
							tmpCanvas.translate(halfWidth, halfWidth);
							p.setStrokeWidth(lineWidth);
							tmpCanvas.drawPath(strokePath, p);

							p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

							float stroke = (lineWidth * 2) / 3;
							p.setStrokeWidth(stroke);
							tmpCanvas.drawPath(strokePath, p);

							p.setStrokeWidth(lineWidth / 3);
							tmpCanvas.drawPath(strokePath, p);

							canvas.drawBitmap(tmp, bounds.left - halfWidth, bounds.top - halfWidth, null);
							break;
						// Draws the full width, then XORs a stroke one third as wide to hollow out
						// the centre, places that bitmap, and finally strokes the path again with
						// outlinePaint directly on the canvas.
						case 1:
						case 2:
						case 3:
							RectF bounds2 = new RectF();

							strokePath.computeBounds(bounds2, true);

							int targetWidth2 = (int) (bounds2.width() + lineWidth);
							int targetHeight2 = (int) (bounds2.height() + lineWidth);

							Bitmap tmp2 = Bitmap.createBitmap(targetWidth2, targetHeight2, Bitmap.Config.ARGB_8888);
							Canvas tmpCanvas2 = new Canvas(tmp2);

							float halfWidth2 = lineWidth / 2.0f;

							tmpCanvas2.translate(halfWidth2, halfWidth2);
							p.setStrokeWidth(lineWidth);
							tmpCanvas2.drawPath(strokePath, p);

							p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

							float stroke2 = lineWidth / 3;
							p.setStrokeWidth(stroke2);
							tmpCanvas2.drawPath(strokePath, p);

							canvas.drawBitmap(tmp2, bounds2.left - halfWidth2, bounds2.top - halfWidth2, null);
							canvas.drawPath(strokePath, outlinePaint);
							break;
						default:
							canvas.drawPath(strokePath, outlinePaint);
							break;
						}

						// The paint's original transfer mode is restored, because the compound
						// cases leave XOR set on p.
						p.setXfermode(xfermode);
					}
				}
			}
		}
	}

	/**
	 * mode makes the fill path count even when the shape is not filled; drawShapeBody passes
	 * whether the shape is a picture. The stroke, shadow and effect paths are passed only when the
	 * line is visible, and null otherwise.
	 */
	public void drawOuterShadow(Canvas canvas, IShape shape, OuterShadowFormat outerShadowFormat, float width, float height, float alpha, boolean mode) {
		Matrix matrix = getMatrix(width, height);
		boolean pattern = mode || (shape.isFillOK() && shape.getFillFormat().getBooleanProperty(FillFormat.filledKey));
		boolean line = shape.isStrokeOK() && shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey);
		Path fillPath = (pattern == true) ? getFillPath(width, height) : null;
		Path shadowPath = (line == false) ? null : getShadowPath(width, height);
		Path effectPath = (line == false) ? null : getEffectPath(width, height);

		ShadowRenderer.drawOuterShadow(canvas, shape, outerShadowFormat, width, height, matrix, fillPath, shadowPath, effectPath, alpha, cancelInfo);
	}

	/**
	 * Reports true for every auto-shape type, without inspecting any text content.
	 */
	private static boolean hasTextBody(IShape shape) {
		int shapeType = shape.getShapeType();

		return ShapeTypeUtil.isAutoShapeType(shapeType);
	}

	/**
	 * Draws nothing until setShapeTextRenderer has supplied a renderer. Only the canvas, shape and
	 * size reach that renderer.
	 */
	public void drawText(Canvas canvas, IShape shape, TextFormat textFormat, ShapeClientTextbox textbox, int width, int height, Availability cancelInfo) {
		if (textRenderer != null) {
			textRenderer.drawText(canvas, shape,width, height);
		}
	}

	/**
	 * Forwards to drawText without the scale value, so text drawing is the same for any scale.
	 */
	public void drawTextWithScale(Canvas canvas, IShape shape, TextFormat textFormat, ShapeClientTextbox textbox, int width, int height, Availability cancelInfo, float scale) {
		drawText(canvas, shape,  textFormat, textbox, width, height, cancelInfo);
	}

	/**
	 * The shape is fixed for the life of the instance. The geometry caches start empty and the
	 * size sentinels at -1.
	 */
	public ShapeDrawer(IShape shape) {
		this.shape = shape;

		effectCache = new EffectHolder();
	}

	@Override
	public final void setParent(GroupShapeRenderer<GroupShape> renderer) {
		group = renderer;
	}

	/**
	 * BoundsProvider bounds take precedence over the shape's coordinate space. The result is
	 * truncated to int and clamped at 0, so a negative or fractional size such as 10.7 becomes 10.
	 */
	private void updateSize() {
		final IShape shape = this.shape;
		ShapeBounds shapeBounds = shape.getBounds();
		RectangularShape size = null;

		// boundProvider가 있으면 그려줘야할 shape의 bounds를 구한다.
		if (shapeBounds instanceof BoundsProvider) {
			size = ((BoundsProvider)shapeBounds).getBounds(shape);
		} else {
			size = shape.getCoordinateSpace().space;
		}

		this.width = Math.max(0, (int) (size.getWidth()));
		this.height = Math.max(0, (int) (size.getHeight()));
	}

	/**
	 * Clears all five caches together whenever either dimension changes, so none of them can
	 * outlive the coordinate space it was built for. Passing the current size leaves them intact.
	 */
	private void setSize(int w, int h) {
		if (w != width || h != height) {
			this.width = w;
			this.height = h;
			matrix = null;
			fillPath = null;
			strokePath = null;
			shadowPath = null;
			effectPath = null;
		}
	}

	@Override
	public final Rectangle getBounds() {
		return bounds;
	}

	@Override
	public final void setBounds(Rectangle rectangle) {
		this.bounds = rectangle;
	}

	/**
	 * The cancel object reports a pending cancel through isAvailable. With no cancel object set,
	 * rendering is never treated as canceled.
	 */
	private boolean isCanceled() {
		return cancelInfo != null && cancelInfo.isAvailable();
	}

	@Override
	public void setCancelInfo(Availability cancelInfo) {
		this.cancelInfo = cancelInfo;
	}

	@Override
	public void setShapeTextRenderer(ShapeTextRenderer renderer) {
		this.textRenderer = renderer;
	}
}
