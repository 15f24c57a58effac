/*
 * Runs a full-screen image transition by cutting the texture into many small pieces, each of which
 * a PageCurlCell animates and draws. startTransition chooses one of two layouts from
 * transitionType. Types below 24 get a grid of diamond-shaped texture cells plus a half-shifted
 * second set of pieces that fills the gaps between them. Types 24 and above get staggered rows of
 * six-sided tiles, all kept in edgeCells. onAspectChanged or refresh must set scaleX and scaleY
 * before startTransition, since piece sizes come from them, and initAspectRatio must load the
 * shader program before onSceneAttached draws anything. Each frame onUpdate passes the transition
 * progress to every piece, and onSceneAttached draws either the whole texture or the pieces,
 * depending on the tween state.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.model.RenderState;

import java.nio.FloatBuffer;
import java.util.Random;

/**
 * The sizing fields are package-visible, and each new piece is given this instance, so its
 * geometry is computed through cell.owner.
 */
public final class PageCurlTransition extends TexturedModel {

    /**
     * Shader attribute locations, looked up in initAspectRatio once the program is loaded.
     */
    int textureCoordHandle;
    int positionHandle;
    /**
     * Set to 30% of the transition duration at the end of startTransition.
     */
    float progressOffset;
    /**
     * Counts for edgeCells. In layout 1 they are one more than the grid in each direction. In
     * layout 2 they are the staggered tile columns and rows.
     */
    int vertexColumns;
    int vertexRows;
    /**
     * Diamond cells indexed [row][column]. Only layout 1 fills this array.
     */
    PageCurlCell[][] cells;
    /**
     * Pieces on grid vertices in layout 1, or every tile in layout 2, indexed [row][column].
     */
    PageCurlCell[][] edgeCells;
    /**
     * Half of one on-screen column width: the pieces span −scaleX..scaleX, so a full column is
     * 2·scaleX / columns, which the constructor loops recompute locally.
     */
    float cellWidth;
    int columns;
    int rows;
    float cellHeight;
    /**
     * Size of one cell as a fraction of the 0..1 texture range, e.g. 1/17 ≈ 0.0588 across.
     */
    float cellWidthRatio;
    float cellHeightRatio;
    /**
     * Copy of the reverse flag passed to startTransition.
     */
    boolean forward;

    /**
     * Stays null until initAspectRatio runs, and onSceneAttached draws nothing while it is null.
     */
    protected ShaderProgram program = null;
    protected ModelTransform transform;
    protected MeshBuffers solidShape;
    /**
     * Cached scale of the full-screen quad. Both values are 0 until onAspectChanged or refresh
     * sets them.
     */
    float scaleX;
    float scaleY;
    /**
     * Uniform locations for the darkness switch and amount, cached by initAspectRatio.
     */
    int darknessEnabledHandle;
    int darknessHandle;
    /**
     * Vertices per piece: 6 in layout 1 and 18 in layout 2. The buffer capacities below are
     * vertexCount × 3 shorts and vertexCount × 2 floats.
     */
    int vertexCount;
    // 1: square grid with edge cells, 2: staggered rows of 18-vertex tiles
    int layout = 1;
    /**
     * phase and direction are set by the transitionType switch in startTransition. Other types
     * keep their previous values.
     */
    protected int phase = 0;
    protected float direction = 1.0F;
    /**
     * Reset to 0.5 by every startTransition.
     */
    float pivot = 0.0F;
    Random random = new Random();

    /**
     * solidShape stays null until initAspectRatio. vertexCount starts at the six vertices of a
     * grid cell, and startTransition sets it again for each layout.
     */
    public PageCurlTransition() { // CTOR

        transform = new ModelTransform();
        solidShape = null;
        vertexCount = 6;
    }

    /**
     * Returns the transitionType of the given instance.
     */
    public static int getEffectId(PageCurlTransition pageCurlTransition) {
        return pageCurlTransition.transitionType;
    }

    /**
     * Returns the given instance's texture field.
     */
    public static Texture getVertexBuffer(PageCurlTransition pageCurlTransition) {
        return pageCurlTransition.texture;
    }

    /**
     * Returns the given instance's pendingTexture field.
     */
    public static Texture getIndexBuffer(PageCurlTransition pageCurlTransition) {
        return pageCurlTransition.pendingTexture;
    }


    /**
     * Runs the base update first, then hands the same progress value to every piece. Before the
     * first startTransition all counts are still 0, so the loops never touch the null arrays.
     */
    @Override
    public final void onUpdate(float frameTime) {

        super.onUpdate(frameTime);

        float cellProgress = getTransitionProgress();


        // Layout 2 keeps every tile in edgeCells, so only that array is updated.
        if (layout == 2) {
            for (int i = 0; i < vertexRows; i++) {
                for (int j = 0; j < vertexColumns; j++) {
                    PageCurlCell cell = edgeCells[i][j];
                    if (cell != null) {
                        cell.onUpdate(cellProgress);
                    }
                }
            }
        }
        else {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    PageCurlCell cell = cells[i][j];
                    if (cell != null) {
                        cell.onUpdate(cellProgress);
                    }
                }
            }

            for (int i = 0; i < vertexRows; i++) {
                for (int j = 0; j < vertexColumns; j++) {
                    PageCurlCell cell = edgeCells[i][j];
                    if (cell != null) {
                        cell.onUpdate(cellProgress);
                    }
                }
            }
        }
    }

    /**
     * Caches the scale from getBaseScale and getAspectRatio and applies it to the full-screen
     * transform. startTransition sizes every piece from these cached values, so this method or
     * refresh must run first.
     */
    @Override
    public final void onAspectChanged(float a) {

        super.onAspectChanged(a);
        scaleX = getBaseScale();
        scaleY = getAspectRatio();

        transform.setScale(scaleX, scaleY, 1);
    }

    /**
     * Same recomputation as onAspectChanged, but without calling the base class.
     */
    @Override
    public final void refresh()
    {
        scaleX = getBaseScale();
        scaleY = getAspectRatio();

        transform.setScale(scaleX, scaleY, 1);
    }

    /**
     * Rebuilds every piece on each call, and the new arrays replace those of any earlier
     * transition. transitionType is read only after super.startTransition returns.
     */
    @Override
    public final void startTransition(float duration, int event, boolean reverse, RenderState renderState) {

        super.startTransition(duration, event, reverse, renderState);

        // Types 24 and above use the staggered tile layout; everything below, including 20 to 23,
        // uses the grid.
        layout = 1;
        if (transitionType >= 24) {
            layout = 2;
        }
        forward = reverse;

        if(!reverse){
            // The transform's rotation is pushed only when the transition does not run in reverse.
            transform.pushRotation();
        }

        // Even types 20 to 26 set direction to 1 and odd types 21 to 27 set it to −1, both
        // resetting phase. Any other type leaves both unchanged.
        switch (transitionType) {
            case 20:
            case 22:
            case 24:
            case 26:
                direction = 1;
                phase = 0;
                break;

            case 21:
            case 23:
            case 25:
            case 27:
                direction = -1;
                phase = 0;
                break;

            default:
                break;
        }

        pivot = 0.5f;

        if (layout == 1)
        {
            float textureWidth = getTextureWidth();
            float textureHeight = getTextureHeight();
            vertexCount = 6;

            // The divisor makes the column count 1707 / 100 = 17.07 for any nonzero width, so
            // columns is 17. The row count scales with height over width: a 1080×1920 texture
            // gives 1920 × 17.07 / 1080 ≈ 30.3, so 30 rows. A zero width makes the quotient NaN,
            // which the int cast turns into 0.
            int columnCount = (int) (textureWidth / (100f * textureWidth / 1707f));
            int rowCount = (int) (textureHeight / (100f * textureWidth / 1707f));

            columns = columnCount;
            rows = rowCount;

            // Edge pieces sit on grid vertices, hence one more in each direction: 18 × 31 in the
            // example above.
            vertexColumns = columns + 1;
            vertexRows = rows + 1;

            cellWidth = scaleX / columns;
            cellHeight = scaleY / rows;
            cellWidthRatio = 1f / columns;
            cellHeightRatio = 1f / rows;
            cells = new PageCurlCell[rows][columns];

            edgeCells = new PageCurlCell[vertexRows][vertexColumns];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    PageCurlCell cell = new PageCurlCell(this);

                    // These locals shadow the fields and use the full 2·scale span. With scaleX 1
                    // and 17 columns, a column is ≈ 0.1176 wide.
                    float cellWidth = cell.owner.scaleX * 2 / cell.owner.columns;
                    float cellHeight = cell.owner.scaleY * 2 / cell.owner.rows;

                    for (int k = 0; k < 2; k += 1) {
                        cell.transforms[k] = new ModelTransform();
                        cell.transforms[k].clearStack();
                        cell.matrices[k] = new ModelMatrix();
                        cell.transforms[k].pushMatrix(cell.matrices[k]);
                    }

                    // Texture v runs opposite to the row index: row 0 takes v from 1 − 1/rows up
                    // to 1, while its offsetY places it at the bottom of the span.
                    float left = (float) j / cell.owner.columns;
                    float top = (float) (cell.owner.rows - i) / cell.owner.rows;

                    // the grid spans -scale..scale, so positions start at -scale
                    cell.offsetX = (cellWidth * j - cell.owner.scaleX * 2 / 2) + (cellWidth / 2);
                    // With scaleY 1.5 and 30 rows, row 0 gets offsetY = 0 − 1.5 + 0.05 = −1.45,
                    // the middle of the lowest row. offsetX works the same way, e.g. ≈ −0.941 for
                    // column 0 with scaleX 1.
                    cell.offsetY = (cellHeight * i - cell.owner.scaleY * 2 / 2) + (cellHeight / 2);

                    float right = left + cell.owner.cellWidthRatio;
                    float bottom = top - cell.owner.cellHeightRatio;

                    float center_x = left + cell.owner.cellWidthRatio / 2;
                    float center_y = bottom + cell.owner.cellHeightRatio / 2;

                    // Every grid cell uses index variant 1 and six texture points forming two
                    // triangles, (center_x,bottom)-(left,center_y)-(right,center_y) and
                    // (left,center_y)-(center_x,top)-(right,center_y). Together they make a
                    // diamond whose corners are the cell's edge midpoints.
                    cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(1), (cell.owner.vertexCount * 3));



                    cell.texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, bottom, left, center_y, right, center_y,
                                                                                    left, center_y, center_x, top, right, center_y},
                                                                                    (cell.owner.vertexCount * 2));
                    cells[i][j] = cell;
                }
            }

            // This pass puts a piece on every grid vertex. Its diamond covers the four triangular
            // corners that the neighbouring cell diamonds leave around that vertex, so the two
            // sets together tile the whole texture.
            for (int i = 0; i < vertexRows; i++) {
                for (int j = 0; j < vertexColumns; j++) {
                    PageCurlCell cell = new PageCurlCell(this);

                    float cellWidth = cell.owner.scaleX * 2 / cell.owner.columns;
                    float cellHeight = cell.owner.scaleY * 2 / cell.owner.rows;

                    // No half-cell shift here, so offsets land on vertices: j = 0 gives −scaleX,
                    // the left border.
                    cell.offsetX = cellWidth * j - cell.owner.scaleX * 2 / 2;
                    cell.offsetY = cellHeight * i - cell.owner.scaleY * 2 / 2;

                    for (int k = 0; k < 2; k += 1) {
                        cell.transforms[k] = new ModelTransform();
                        cell.transforms[k].clearStack();
                        cell.matrices[k] = new ModelMatrix();
                        cell.transforms[k].pushMatrix(cell.matrices[k]);
                    }

                    float left = (float) j / cell.owner.columns;

                    // Moving left back and top up by half a cell centres the diamond on the
                    // vertex. For j = 0, center_x becomes 0; for i = 0, center_y becomes 1.
                    left = left - cell.owner.cellWidthRatio / 2;
                    float top = cell.owner.cellHeightRatio / 2 + (float) (cell.owner.rows - i) / cell.owner.rows;

                    float right = left + cell.owner.cellWidthRatio;
                    float bottom = top - cell.owner.cellHeightRatio;

                    float center_x = left + cell.owner.cellWidthRatio / 2;
                    float center_y = bottom + cell.owner.cellHeightRatio / 2;

                    FloatBuffer texCoordBuffer;
                    // Pieces on the texture border keep only the half-diamond that lies inside
                    // 0..1, and the four corners keep a quarter, each with its own index variant.
                    // The left column keeps the right half:
                    // (center_x,top)-(right,center_y)-(center_x,bottom).
                    if (i > 0 && i < cell.owner.vertexRows - 1 && j == 0) {

                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(4), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, top, right, center_y, center_x, bottom}, (cell.owner.vertexCount * 2));

                    } else if (i > 0 && i < cell.owner.vertexRows - 1 && j == cell.owner.vertexColumns - 1) {

                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(3), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, bottom, left, center_y, center_x, top}, (cell.owner.vertexCount * 2));

                    } else if (i == cell.owner.vertexRows - 1 && j > 0 && j < cell.owner.vertexColumns - 1) {

                        // The last vertex row has top = cellHeightRatio/2 and center_y = 0, so the
                        // kept upper half is the part with v ≥ 0.
                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(6), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{left, center_y, center_x, top, right, center_y, }, (cell.owner.vertexCount * 2));

                    } else if (i == 0 && j > 0 && j < cell.owner.vertexColumns - 1) {

                        // Row 0 has center_y = 1, so the kept half is the one below it, reaching
                        // down to bottom.
                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(5), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{right, center_y, center_x, bottom, left, center_y}, (cell.owner.vertexCount * 2));

                    } else if (i == cell.owner.vertexRows - 1 && j == 0) {

                        // A corner keeps a single triangle from the centre to the two edge
                        // midpoints inside the texture, here upward and to the right.
                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(10), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, top, right, center_y}, (cell.owner.vertexCount * 2));

                    } else if (j == 0 && i == 0) {

                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(9), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, right, center_y, center_x, bottom}, (cell.owner.vertexCount * 2));

                    } else if (i == cell.owner.vertexRows - 1 && j == cell.owner.vertexColumns - 1) {

                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(8), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, left, center_y, center_x, top}, (cell.owner.vertexCount * 2));

                    } else if (j == cell.owner.vertexColumns - 1 && i == 0) {

                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(7), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, bottom, left, center_y}, (cell.owner.vertexCount * 2));

                    }
                    else {
                        // Interior vertices get the full diamond, like the grid cells.
                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getCellIndices(1), (cell.owner.vertexCount * 3));
                        texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, bottom, left, center_y, right, center_y,

                                left, center_y, center_x, top, right, center_y},
                                (cell.owner.vertexCount * 2));
                    }

                    cell.texCoordBuffer = texCoordBuffer;

                    edgeCells[i][j] = cell;
                }
            }


        }
        else {
            float textureWidth = getTextureWidth();
            float textureHeight = getTextureHeight();
            // Each tile is drawn as 18 vertices, six triangles fanned around its centre.
            vertexCount = 18;

            int columnCount = (int) (textureWidth / (100f * textureWidth / 1707f));
            int rowCount = (int) (textureHeight / (100f * textureWidth / 1707f));
            // Rounds the row count up to the next multiple of 3, adding a full 3 when it already
            // is one: 30 becomes 33, and 31 also becomes 33.
            rowCount = rowCount + (3 - (rowCount % 3));

            rows = rowCount;
            // Columns grow in proportion to the extra rows, divided by the unrounded count again:
            // 17 × 33 / 30 = 18 by integer division. If the unrounded count is 0, this integer
            // division throws ArithmeticException.
            columns = (columnCount * rowCount) / (int) (textureHeight / (100f * textureWidth / 1707f));

            vertexColumns = columns + 1;
            // With rows = 3m this equals 4m + 1, which is always odd, so the last tile row has an
            // even index and takes the even-row branch with its border variants. For example, 33
            // rows give 45 tile rows and 19 columns.
            vertexRows = (rows - 1) / 3 + (rows + 2);

            cellWidth = scaleX / columns;
            cellHeight = scaleY / rows;
            cellWidthRatio = 1f / columns;
            cellHeightRatio = 1f / rows;

            cells = new PageCurlCell[rows][columns];

            edgeCells = new PageCurlCell[vertexRows][vertexColumns];
            for (int i = 0; i < vertexRows; i++) {
                for (int j = 0; j < vertexColumns; j++) {
                    PageCurlCell cell = new PageCurlCell(this);

                    // Rows 2k and 2k + 1 share tile_offset 1.5k. The odd row sits half a column to
                    // the right and 0.75 of a cell height above the even one, so the tiles
                    // interlock.
                    if (i % 2 == 0)
                    {
                        // For i = 2, tile_offset is 1.5. With scaleY 1.5 and 33 rows (cell height
                        // ≈ 0.0909), offsetY ≈ 0.136 − 1.5 − 0.023 ≈ −1.386.
                        float tile_offset = ((float) i) * 0.75f;
                        float cellWidth = cell.owner.scaleX * 2 / cell.owner.columns;
                        float cellHeight = cell.owner.scaleY * 2 / cell.owner.rows;

                        cell.offsetX = cellWidth * j - cell.owner.scaleX * 2 / 2;
                        cell.offsetY = (cellHeight * tile_offset - cell.owner.scaleY * 2 / 2) - (cellHeight / 4);

                        for (int k = 0; k < 2; k += 1) {
                            cell.transforms[k] = new ModelTransform();
                            cell.transforms[k].clearStack();
                            cell.matrices[k] = new ModelMatrix();
                            cell.transforms[k].pushMatrix(cell.matrices[k]);
                        }
                        float left = (float) j / (float) cell.owner.columns;

                        left = left - cell.owner.cellWidthRatio / 2;
                        // The texture top follows tile_offset in the opposite direction to
                        // offsetY, lifted by one cell and then lowered by a quarter cell to match
                        // the −cellHeight/4 position shift.
                        float top = (cell.owner.rows - tile_offset + 1.0F) / cell.owner.rows - cell.owner.cellHeightRatio / 4;

                        float right = left + cell.owner.cellWidthRatio;
                        float bottom = top - cell.owner.cellHeightRatio;

                        float center_x = left + cell.owner.cellWidthRatio / 2;
                        float center_y = top - cell.owner.cellHeightRatio / 2;


                        // These points sit a quarter cell inside top and bottom. Together with the
                        // centre column's top and bottom, they give the six outline points of a
                        // tile.
                        float quarter_y_top = top - cell.owner.cellHeightRatio / 4;
                        float quarter_y_bottom = cell.owner.cellHeightRatio / 4 + bottom;

                        FloatBuffer texCoordBuffer;
                        // A full tile fans six triangles from (center_x,center_y) through bottom,
                        // the two left quarter points, top, the two right quarter points and back
                        // to bottom. Border tiles drop the triangles outside the texture, so the
                        // left column keeps only the right three.
                        if (j == 0 && i > 0 && i < cell.owner.vertexRows - 1) {

                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(4), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, top,
                                    right, quarter_y_top,
                                    center_x, center_y,
                                    right, quarter_y_top,
                                    right, quarter_y_bottom,
                                    center_x, center_y,
                                    right, quarter_y_bottom,
                                    center_x, bottom}, (cell.owner.vertexCount * 2));

                        } else if (j == cell.owner.vertexColumns - 1 && i > 0 && i < cell.owner.vertexRows - 1) {

                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(3), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, bottom,
                                    left, quarter_y_bottom,
                                    center_x, center_y,
                                    left, quarter_y_bottom,
                                    left, quarter_y_top,
                                    center_x, center_y,
                                    left, quarter_y_top,
                                    center_x, top}, (cell.owner.vertexCount * 2));

                        } else if (j > 0 && j < cell.owner.vertexColumns - 1 && i >= cell.owner.vertexRows - 1) {

                            // The last row keeps both halves but ends the fan at quarter_y_bottom
                            // instead of bottom. Since i stops at vertexRows − 1, the >= test
                            // matches only that row.
                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(6), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, quarter_y_bottom,
                                    left, quarter_y_bottom,
                                    center_x, center_y,
                                    left, quarter_y_bottom,
                                    left, quarter_y_top,
                                    center_x, center_y,
                                    left, quarter_y_top,
                                    center_x, top,
                                    center_x, center_y,
                                    center_x, top,
                                    right, quarter_y_top,
                                    center_x, center_y,
                                    right, quarter_y_top,
                                    right, quarter_y_bottom,
                                    center_x, center_y,
                                    right, quarter_y_bottom,
                                    center_x, quarter_y_bottom}, (cell.owner.vertexCount * 2));

                        } else if (j > 0 && j < cell.owner.vertexColumns - 1 && i == 0) {

                            // Row 0 keeps a single triangle between the two lower quarter points
                            // and bottom.
                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(5), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{left, quarter_y_bottom,
                                    right, quarter_y_bottom,
                                    center_x, bottom}, (cell.owner.vertexCount * 2));

                        } else if (j == 0 && i == 0) {

                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(9), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, quarter_y_bottom,
                                    right, quarter_y_bottom,
                                    center_x, bottom}, (cell.owner.vertexCount * 2));

                        } else if (j == 0 && i >= cell.owner.vertexRows - 1) {

                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(10), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, top,
                                    right, quarter_y_top,
                                    center_x, center_y,
                                    right, quarter_y_top,
                                    right, quarter_y_bottom,
                                    center_x, center_y,
                                    right, quarter_y_bottom,
                                    center_x, quarter_y_bottom}, (cell.owner.vertexCount * 2));

                        } else if (j == cell.owner.vertexColumns - 1 && i == 0) {

                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(7), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, quarter_y_bottom, center_x, bottom,
                                    left, quarter_y_bottom}, (cell.owner.vertexCount * 2));

                        } else if (j == cell.owner.vertexColumns - 1 && i == cell.owner.vertexRows - 1) {

                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(8), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y,
                                    center_x, quarter_y_bottom,
                                    left, quarter_y_bottom,
                                    center_x, center_y,
                                    left, quarter_y_bottom,
                                    left, quarter_y_top,
                                    center_x, center_y,
                                    left, quarter_y_top,
                                    center_x, top}, (cell.owner.vertexCount * 2));

                        }
                        else {
                            // Interior even-row tiles use the full 18-vertex fan, variant 2.
                            cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(2), (cell.owner.vertexCount * 3));
                            texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y, center_x, bottom,
                                    left, quarter_y_bottom,
                                    center_x, center_y,
                                    left, quarter_y_bottom,
                                    left, quarter_y_top,
                                    center_x, center_y,
                                    left, quarter_y_top,
                                    center_x, top,
                                    center_x, center_y,
                                    center_x, top,
                                    right, quarter_y_top,
                                    center_x, center_y,
                                    right, quarter_y_top,
                                    right, quarter_y_bottom,
                                    center_x, center_y,
                                    right, quarter_y_bottom,
                                    center_x, bottom}, (cell.owner.vertexCount * 2));
                        }

                        cell.texCoordBuffer = texCoordBuffer;
                        edgeCells[i][j] = cell;
                    }
                    else {
                        // Odd rows reuse the previous even row's tile_offset, e.g. i = 3 uses 1.5
                        // like i = 2. Because vertexRows is odd, they are never the first or last
                        // row, and every odd-row tile uses the full variant 2.
                        float tile_offset = ((float) (i -1)) * 0.75f;
                        float cellWidth = cell.owner.scaleX * 2 / cell.owner.columns;
                        float cellHeight = cell.owner.scaleY * 2 / cell.owner.rows;

                        for (int k = 0; k < 2; k += 1) {
                            cell.transforms[k] = new ModelTransform();
                            cell.transforms[k].clearStack();
                            cell.matrices[k] = new ModelMatrix();
                            cell.transforms[k].pushMatrix(cell.matrices[k]);
                        }

                        float left = (float) j / cell.owner.columns;
                        // Unlike even rows, there is no +1 or −quarter correction here, since
                        // these tiles are shifted up by half a cell instead.
                        float top = (cell.owner.rows - tile_offset) / cell.owner.rows;

                        // The half-cell shift in x and y offsets each odd-row tile to sit between
                        // the tiles of the even row.
                        cell.offsetX = (cellWidth * j - cell.owner.scaleX * 2 / 2) + (cellWidth / 2);
                        cell.offsetY = (cellHeight * tile_offset - cell.owner.scaleY * 2 / 2) + (cellHeight / 2);


                        float right = left + cell.owner.cellWidthRatio;
                        float bottom = top - cell.owner.cellHeightRatio;

                        float center_x = left + cell.owner.cellWidthRatio / 2;
                        float center_y = top - cell.owner.cellHeightRatio / 2;

                        float quarter_y_top = top - cell.owner.cellHeightRatio / 4;
                        float quarter_y_bottom = cell.owner.cellHeightRatio / 4 + bottom;


                        cell.indexBuffer = MeshBuffers.createShortBuffer(PageCurlCell.getTileIndices(2), (cell.owner.vertexCount * 3));
                        FloatBuffer texCoordBuffer = MeshBuffers.createFloatBuffer(new float[]{center_x, center_y,
                                                                                                center_x, bottom,
                                                                                                left, quarter_y_bottom,
                                                                                                center_x, center_y,
                                                                                                left, quarter_y_bottom,
                                                                                                left, quarter_y_top,
                                                                                                center_x, center_y,
                                                                                                left, quarter_y_top,
                                                                                                center_x, top,

                                                                                                center_x, center_y,
                                                                                                center_x, top,
                                                                                                right, quarter_y_top,
                                                                                                center_x, center_y,
                                                                                                right, quarter_y_top,
                                                                                                right, quarter_y_bottom,
                                                                                                center_x, center_y,
                                                                                                right, quarter_y_bottom,
                                                                                                center_x, bottom}, (cell.owner.vertexCount * 2));

                        cell.texCoordBuffer = texCoordBuffer;
                        edgeCells[i][j] = cell;
                    }
                }
            }
        }

        // 30% of the duration, e.g. 300 for a duration of 1000, kept in a package field reachable
        // through each piece's owner.
        progressOffset = duration * 0.3f;

        // Grid indices are assigned once the arrays are fully built. Every slot was filled above,
        // so no null check is needed here. Layout 2 has only edgeCells, hence the early return.
        if (layout == 2) {
            for (int i = 0; i < vertexRows; i++) {
                for (int j = 0; j < vertexColumns; j++) {
                    PageCurlCell cell = edgeCells[i][j];
                    cell.setGridPos(j, i);
                }
            }
            return;
        }

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                PageCurlCell cell = cells[i][j];
                cell.setGridPos(j, i);
            }
        }

        for (int i = 0; i < vertexRows; i++) {
            for (int j = 0; j < vertexColumns; j++) {
                PageCurlCell cell = edgeCells[i][j];
                cell.setGridPos(j, i);
            }
        }
    }

    /**
     * Loads the shared transition shader and the full-screen mesh from the resource caches and
     * caches the uniform and attribute locations. The transform uses scaleX and scaleY as they
     * stand, which are 0 until onAspectChanged or refresh has run.
     */
    @Override
    public final void initAspectRatio(int width, int height, EngineResources resources) {

        super.initAspectRatio(width, height, resources);

        program = resources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        solidShape = resources.meshCache.getMesh("solidshape");

        // Places the full-screen quad one unit along −z.
        transform.setTranslation(0, 0, -1);
        transform.setScale(scaleX, scaleY, 1);

        // The TextureAlpha location goes into the inherited layoutFlags field, which
        // onSceneAttached sets to 1.
        layoutFlags = program.getUniformLocation("TextureAlpha");

        darknessEnabledHandle = program.getUniformLocation("UseDarkness");
        darknessHandle = program.getUniformLocation("Darkness");
        positionHandle = program.getAttribLocation("Position");
        textureCoordHandle = program.getAttribLocation("TextureCoord");
    }

    /**
     * Draws one frame. Nothing is drawn until initAspectRatio has set program; after that, GL
     * state is set once for all pieces, and depth testing is turned off again at the end so later
     * draws run without it.
     */
    @Override
    public final void onSceneAttached(Camera camera) {

        if (program == null) {
            return;
        }

        program.use();

        // Back faces are culled with counter-clockwise winding as front, so a piece shows only
        // while its front faces the camera. Depth testing keeps nearer pieces in front.
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        ShaderProgram.setUniformFloat(layoutFlags, 1f);
        // Linear filtering applies to whichever 2D texture is bound at this point.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // State 0 draws the whole texture on the full-screen mesh, states 1 and 2 draw the pieces,
        // and any other state draws nothing.
        if (tween.getState() == 0) {
            program.bindMesh(solidShape);
            program.bindTexture(texture, 0);
            program.setMatrices(transform, camera, null);
            solidShape.draw();
        } else if (tween.getState() == 1 || tween.getState() == 2) {

            if (layout == 2) {
                for (int i = 0; i < vertexRows; i++) {
                    for (int j = 0; j < vertexColumns; j++) {
                        PageCurlCell cell = edgeCells[i][j];

                        if (cell == null)
                            continue;

                        // odd rows are shifted, so their last column is not drawn
                        if (i % 2 != 0 && j == vertexColumns -1) {
                            continue;
                        }

                        cell.draw(camera);
                    }
                }

            }
            else {
                // The grid layout draws all diamond cells first, then the vertex pieces that fill
                // the gaps.
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        PageCurlCell cell = cells[i][j];
                        if (cell != null) {
                            cell.draw(camera);
                        }
                    }
                }


                for (int i = 0; i < vertexRows; i++) {
                    for (int j = 0; j < vertexColumns; j++) {
                        PageCurlCell cell = edgeCells[i][j];
                        if (cell != null) {
                            cell.draw(camera);
                        }
                    }
                }

            }
        }

        // This runs for every tween state, including when nothing was drawn.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        program.unuse();
    }

    @Override
    public final void onShow() {

    }

}
