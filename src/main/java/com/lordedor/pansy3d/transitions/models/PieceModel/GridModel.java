/*
 * Runs a two-image transition that cuts the incoming image into a grid of textured quads and grows
 * each quad in, on its own schedule, over the outgoing image. onAspectChanged or refresh sizes the
 * grid from the texture's pixel size and builds per-cell texture coordinates. startTransition
 * picks the grow mode and gives every cell a start value from its position, onUpdate turns the
 * shared transition progress into a per-cell scale, and onSceneAttached draws the result. The
 * cells reach this model's program, mesh and sizes through their owner reference, so the grid must
 * be laid out before startTransition.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import android.opengl.GLES20;


import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.util.Random;

public final class GridModel extends TexturedModel {
	protected ShaderProgram program = null;
	protected Texture emptyTexture = null;
	protected MeshBuffers shape = null;
	protected ModelTransform transform = new ModelTransform();

	GridPiece[][] pieces;
	// 1: scale pieces, 16: pop pieces with an overshoot
	int mode = 0;
	int coordHandle;

	int rows;
	int columns;

	/**
	 * Share of the whole transition over which one cell animates: 0.2 in mode 1 and 0.5 in mode
	 * 16. The remaining share spreads out the cells' start times.
	 */
	float fadeRatio;
	float width, height;
	/**
	 * Scale of one cell at full size: the model's width or height divided by the column or row
	 * count.
	 */
	float stepWidth, stepHeight;

	Texture textures[] = new Texture[2];
	boolean forward;

	public GridModel() {
	}

	@Override
	public final void onShow() {
	}

	Random random = new Random(System.currentTimeMillis());

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
		float progress = getTransitionProgress();
		if (tween.getState() == 1) {
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < columns; col++) {
					GridPiece p = pieces[row][col];
					if (p == null) {
						continue;
					}
					float fadeRatio;
					if (p.owner.forward) {
						// With the flip that startTransition applies when forward, both branches
						// give a start of (1 - fadeRatio) times the unflipped position value.
						// Example in mode 1 with 9 columns and column 3: the value is 3/9, the
						// start is 0.333 * 0.8 = 0.267, and the cell grows from 0 to full scale as
						// progress moves from 0.267 to 0.467.
						fadeRatio = (progress - ((1.0f - p.progress) * (1.0f - p.owner.fadeRatio))) / p.owner.fadeRatio;
					} else {
						fadeRatio = (progress - ((1.0f - p.owner.fadeRatio) * p.progress)) / p.owner.fadeRatio;
					}
					if (fadeRatio <= 0.0f) {
						fadeRatio = 0.0f;
					}
					if (fadeRatio >= 1.0f) {
						fadeRatio = 1.0f;
					}
					if (p.owner.mode == 1) {
						p.transform.setScale(p.owner.stepWidth * fadeRatio, p.owner.stepHeight * fadeRatio, 1);
					} else if (p.owner.mode == 16) {
						// The sine curve rises to a peak of 1.3 at the cell's midpoint and falls
						// back to 0 at its end.
						float value = ((float) Math.sin(fadeRatio * Math.PI)) * 1.3f;
						// Because the comparison uses the owner's fadeRatio (0.5 in this mode),
						// the floor of 1 applies once the local ratio passes 0.25. The cell
						// therefore overshoots to 1.3 and settles at exactly full size instead of
						// shrinking back to nothing.
						if (fadeRatio * 2 > p.owner.fadeRatio) {
							if (value < 1.0f) {
								value = 1.0f;
							}
						}
						p.transform.setScale(p.owner.stepWidth * value, p.owner.stepHeight * value, 1);
					}
				}
			}
		}
	}

	private void layoutGrid(float width, float height) {
		if (width == 0 || height == 0) {
			return;
		}
		// Cell counts come from the pixel size, with about 120 pixels per cell and the remainder
		// truncated. For example, 1080 x 1920 gives 9 columns and 16 rows. Zero sizes return early
		// and keep the previous grid.
		columns = (int) (width / 120.0f);
		rows = (int) (height / 120.0f);

		stepWidth = this.width / (float) columns;
		stepHeight = this.height / (float) rows;
		pieces = new GridPiece[rows][columns];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				GridPiece p;
				pieces[row][col] = p = new GridPiece(this);
				p.transform.resetRotation();
				float boxSizeX = p.owner.width * 2.0f / p.owner.columns;
				float boxSizeY = p.owner.height * 2.0f / p.owner.rows;
				p.transform.setScale(p.owner.stepWidth, p.owner.stepHeight, 1);
				// Cell centres are spaced 2*width/columns apart, starting at -width, so the grid
				// spans -width..width and -height..height. Row 0 sits at the lowest y.
				p.transform.setTranslation((col * boxSizeX - p.owner.width * 2 / 2) + boxSizeX / 2, (row * boxSizeY - p.owner.height * 2 / 2)
						+ boxSizeY / 2, -1);
				float colStart = (float) col / (float) p.owner.columns;
				// The v coordinate runs opposite to the row index, so row 0 (lowest y) samples the
				// band from 1 down to (rows-1)/rows.
				float rowStart = (float) (p.owner.rows - row) / (float) p.owner.rows;
				float colEnd = (float) (col + 1) / (float) p.owner.columns;
				float rowEnd = (float) (p.owner.rows - row - 1) / (float) p.owner.rows;

				// Six u,v pairs, two triangles per cell. Their order has to match the vertex order
				// of the shared "solidshape" mesh.
				float[] vertexArray = new float[] { colStart, rowEnd, colEnd, rowEnd, colStart, rowStart, colEnd, rowEnd, colEnd, rowStart, colStart, rowStart };
				p.vertexBuffer = MeshBuffers.createFloatBuffer(vertexArray, 12);
			}
		}
	}

	@Override
	public final void initAspectRatio(int width, int height, EngineResources res) {
		super.initAspectRatio(width, height, res);
		program = res.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
		shape = res.meshCache.getMesh("solidshape");
		coordHandle = program.getAttribLocation("TextureCoord");
		transform.setTranslation(0, 0, -1);
		transform.setScale(this.width, this.height, 1);
		layoutFlags = program.getUniformLocation("TextureAlpha");
	}

	@Override
	public final void onAspectChanged(float aspect) {
		super.onAspectChanged(aspect);
		width = getBaseScale();
		height = getAspectRatio();
		transform.setScale(width, height, 1);
		layoutGrid(getTextureWidth(), getTextureHeight());
	}

	@Override
	public final void refresh() {
		// The grid is rebuilt only when the base scale or aspect has changed, because each layout
		// allocates new pieces and buffers.
		if (width != getBaseScale() || height != getAspectRatio()) {
			width = getBaseScale();
			height = getAspectRatio();
			transform.setScale(width, height, 1);
			layoutGrid(getTextureWidth(), getTextureHeight());
		}
	}

	@Override
	public final void startTransition(float d, int f, boolean forward, RenderState fromState) {
		// If both flags are set, 0x4000 wins. If neither is set, mode and fadeRatio keep their
		// values from the previous transition.
		if ((f & 0x4000) == 0x4000) {
			mode = 1;
		} else if ((f & 0x8000) == 0x8000) {
			mode = 16;
		}
		if (mode == 16) {
			fadeRatio = 0.5f;
		} else if (mode == 1) {
			fadeRatio = 0.2f;
		}
		// transitionType is read only after this super call.
		super.startTransition(d, f, forward, fromState);
		this.forward = forward;
		stepWidth = width / (float) columns;
		stepHeight = height / (float) rows;

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				// There is no null check here, so pieces must already match the current rows and
				// columns.
				GridPiece p = pieces[row][col];
				if (p.owner.mode == 1) {
					switch (p.owner.transitionType & 0x0f) {
					case 1:
					case 2:
						p.progress = (float) col / (float) p.owner.columns;
						break;
					case 3:
					case 4:
						p.progress = (float) (p.owner.rows - row) / (float) p.owner.rows;
						break;
					case 5:
						// Diagonal orders. For example, with case 6 on a 9 x 16 grid, cell (0,0)
						// gets 1 and cell (row 15, col 8) gets 1 - 23/25 = 0.08, before the
						// forward flip.
						p.progress = 1.0f - (float) ((col - row) + p.owner.rows) / (float) (p.owner.columns + p.owner.rows);
						break;
					case 6:
						p.progress = 1.0f - (float) (col + row) / (float) (p.owner.columns + p.owner.rows);
						break;
					case 7:
						p.progress = (float) (col + row) / (float) (p.owner.columns + p.owner.rows);
						break;
					case 8:
						p.progress = (float) ((col - row) + p.owner.rows) / (float) (p.owner.columns + p.owner.rows);
						break;
					}
					if (p.owner.forward) {
						p.progress = 1.0f - p.progress;
					}
				} else if (p.owner.mode == 16) {
					switch (p.owner.transitionType & 0x0f) {
					case 1:
					case 2:
						p.progress = ((float) col / (float) p.owner.columns) * 0.5f;
						// Half the value comes from the position and half is random, so
						// neighbouring cells pop at jittered times. The sum stays within [0, 1).
						p.progress += (random.nextFloat() * 0.5f);
						if (p.progress < 0) {
							p.progress = 0;
						}
						if (p.progress > 1.0f) {
							p.progress = 1.0f;
						}
						break;
					case 3:
					case 4:
						p.progress = ((float) (p.owner.rows - row) / (float) p.owner.rows) * 0.5f;
						p.progress += (random.nextFloat() * 0.5f);
						if (p.progress < 0) {
							p.progress = 0;
						}
						if (p.progress > 1.0f) {
							p.progress = 1.0f;
						}
						break;
					case 5:
						p.progress = (float) (col + row) / (float) (p.owner.columns + p.owner.rows);
						break;
					case 6:
						p.progress = (float) ((col - row) + p.owner.rows) / (float) (p.owner.columns + p.owner.rows);
						break;
					case 7:
						p.progress = 1.0f - (float) ((col - row) + p.owner.rows) / (float) (p.owner.columns + p.owner.rows);
						break;
					case 8:
						p.progress = 1.0f - (float) (col + row) / (float) (p.owner.columns + p.owner.rows);
						break;
					}
					if (p.owner.forward) {
						p.progress = 1.0f - p.progress;
					}
				}
			}
		}
	}

	@Override
	public final void onSceneAttached(Camera cam) {
		if (program == null) {
			return;
		}
		if (shape == null) {
			return;
		}
		program.use();
		program.bindMesh(shape);
		// Depth testing is off so that later draws cover earlier ones purely by draw order.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		textures[0] = texture;
		textures[1] = pendingTexture;
		if (tween.getState() == 0) {
			program.bindTexture(textures[0], 0);
			program.setMatrices(transform, cam, null);
			shape.draw();
		} else if (tween.getState() == 2) {
			program.bindTexture(textures[1], 0);
			program.setMatrices(transform, cam, null);
			shape.draw();
		} else if (tween.getState() == 1) {
			program.bindTexture(textures[0], 0);
			program.setMatrices(transform, cam, null);
			shape.draw();
			program.bindTexture(textures[1], 0);
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < columns; col++) {
					GridPiece p = pieces[row][col];
					if (p != null) {
						// Each cell supplies its own texture coordinates, so the attribute pointer
						// must be reset before every piece draws.
						ShaderProgram.setAttributePointer(coordHandle, 2, p.vertexBuffer);
						pieces[row][col].draw(cam);
					}
				}
			}
		}

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		program.unuse();
	}
}
