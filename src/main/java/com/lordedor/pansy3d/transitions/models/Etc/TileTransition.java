/*
 * Reveals the incoming page as a grid of tiles that appear in random order over the current page.
 * startTransition builds the grid, giving each Tile a centre offset and its own slice of texture
 * coordinates, then shuffles the tiles and clears the visibility history. Each onSceneAttached
 * draws the current texture full-screen with tileProgram, then draws a growing prefix of the
 * shuffled tiles with solidProgram and blending, giving higher alpha to tiles that were already
 * drawn. startTransition must run before the first draw, and tileWidth and tileHeight stay fixed
 * from width and height at that moment.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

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

public final class TileTransition extends TexturedModel {
   protected ShaderProgram tileProgram = null;
   protected ShaderProgram solidProgram = null;

   protected MeshBuffers solidShape = null;

   protected ModelTransform transform = new ModelTransform();

   int rows;
   int columns;

   Tile[] tiles;

   /**
    * Tile counts drawn in the last three frames, newest first; they set each tile's alpha and are
    * zeroed by startTransition.
    */
   int visibleTiles = 0;
   int previousVisibleTiles = 0;
   int olderVisibleTiles = 0;

   float tileAlpha = 0.0f;

   float width, height;
   float tileWidth, tileHeight;

   Texture[] textures = new Texture[2];

   int  texCoordLocation, useTextureAlphaLocation;

   /**
    * These static accessors let Tile reach pendingTexture and the TextureAlpha location held in
    * layoutFlags.
    */
   public static Texture getPendingTexture(TileTransition transition) {
      return transition.pendingTexture;
   }

   public static int getTextureAlphaLocation(TileTransition transition) {
      return transition.layoutFlags;
   }

   @Override
   public void onUpdate(float timeElapsed) {
      super.onUpdate(timeElapsed);

   }

   @Override
   public void onAspectChanged(float aspect) {
      super.onAspectChanged(aspect);

      this.width = this.getBaseScale();
      this.height = this.getAspectRatio();

      transform.setScale(this.width, this.height, 1.0f);
   }

   @Override
   public void startTransition(float duration, int transitionType, boolean option, RenderState frameBuffer) {
      super.startTransition(duration, transitionType, option, frameBuffer);

      final float originalTileWidth = 50.0f;

      float wd = this.getTextureWidth();
      float ht = this.getTextureHeight();

      // columns comes out as (int)(1707 / 50) = 34 for any texture width, and rows scales with
      // height over width: a 1000 x 1500 texture gives a cell width near 29.3 and 51 rows.
      float width = originalTileWidth * wd / 1707.0f;

      this.columns = (int) (wd / width);
      this.rows = (int) (ht / width);

      this.tileWidth = this.width / this.columns;
      this.tileHeight = this.height / this.rows;

      this.tiles = new Tile[this.rows * this.columns];

      for (int idx = 0, y = 0; y < this.rows; y++) {
         for (int x = 0; x < this.columns; x++) {

            Tile tile = new Tile(this);
            // Cells split -width..width and -height..height evenly, and the offsets are cell
            // centres, so column 0 sits at -width + width / columns.
            float twidth = (tile.owner.width * 2.0f) / (tile.owner.columns);
            float theight = (tile.owner.height * 2.0f) / (tile.owner.rows);
            tile.offsetX = -tile.owner.width + (x * twidth) + twidth / 2.0f;
            tile.offsetY = -tile.owner.height + (y * theight) + theight / 2.0f;


            for (int side = 0; side < 2; side++) {
               tile.transforms[side] = new ModelTransform();
            }

            float u = x / (float) tile.owner.columns;
            float ru = (x + 1) / (float) tile.owner.columns;
            // v is counted from the far end, so row 0, the lowest offsetY, samples the band from
            // (rows - 1) / rows to 1; the six pairs give one per vertex of two triangles.
            float t = (tile.owner.rows - y) / (float) tile.owner.rows;
            float bt = (tile.owner.rows - y - 1) / (float) tile.owner.rows;

            float[] coords = new float[]{
                  u, bt,
                  ru, bt,
                  u, t,
                  ru, bt,
                  ru, t,
                  u, t
            };

            tile.texCoords = MeshBuffers.createFloatBuffer(coords, coords.length);

            tiles[idx++] = tile;
         }
      }

      // shuffle the tiles so they appear in random order
      Random r = new Random();
      // Each position swaps with a random position anywhere in the array, so the order is
      // randomised while each tile stays present exactly once.
      for (int i = 0; i < this.rows * this.columns; ++i) {
         int newIndex = r.nextInt(this.rows * this.columns);


         Tile tmp = this.tiles[i];
         this.tiles[i] = this.tiles[newIndex];
         this.tiles[newIndex] = tmp;
      }

      tileAlpha = 0;
      this.visibleTiles = 0;
      this.previousVisibleTiles = 0;
      this.olderVisibleTiles = 0;
   }

   @Override
   public void initAspectRatio(int width, int height, EngineResources loader) {
      super.initAspectRatio(width, height, loader);

      this.tileProgram = loader.modelCache.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
      this.solidProgram = loader.modelCache.getProgram(ShaderProgram.linepatternVs, ShaderProgram.linepatternFs);

      this.solidShape = loader.meshCache.getMesh("solidshape");

      this.texCoordLocation = solidProgram.getAttribLocation("TextureCoord");

      this.transform.setTranslation(0.0f, 0.0f, -1.0f);
      this.transform.setScale(this.width, this.height, 1.0f);

      this.useTextureAlphaLocation = this.solidProgram.getUniformLocation("UseTextureAlpha");
      this.layoutFlags = this.solidProgram.getUniformLocation("TextureAlpha");
   }

   @Override
   public void onSceneAttached(Camera camera) {
      if (this.tileProgram == null) {
         return;
      }

      if (this.solidShape == null) {
         return;
      }

      this.tileProgram.use();
      this.tileProgram.bindMesh(this.solidShape);

      GLES20.glDisable(GLES20.GL_DEPTH_TEST);

      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

      this.textures[0] = this.texture;
      this.textures[1] = this.pendingTexture;

      this.tileProgram.bindTexture(this.texture, 0);

      this.tileProgram.setMatrices(this.transform, camera, null);
      this.solidShape.draw();

      this.tileProgram.unuse();

      this.solidProgram.use();
      this.solidProgram.bindMesh(this.solidShape);

      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);


      final float progress = this.getTransitionProgress();
      // With 1734 tiles, each tenth is 173 and the remainder is 4.
      int maintainLastTiles = this.rows * this.columns / 10;

      // factor is the current tenth plus one, so one tenth shows at progress 0. Progress 0.45
      // draws 5 * 173 = 865 tiles, and 0.95 draws 1730 + 4 = 1734; only progress of 1.0 or more
      // sets updateAll.
      int factor = (int) (progress * 10);

      boolean updateAll = false;
      if (factor < 10) {
         ++factor;
      } else {
         updateAll = true;
      }

      // tiles are revealed in tenths; the last step also takes the remainder
      int tilesToUpdate;
      if (factor == 10) {
         tilesToUpdate = (factor * maintainLastTiles) + ((this.rows * this.columns) % 10);
      } else {
         tilesToUpdate = factor * maintainLastTiles;
      }

      for (int n = 0; n < tilesToUpdate; ++n) {

         Tile tmp = null;

         // tiles revealed in earlier frames are drawn more opaque
         if ((this.visibleTiles != 0) && (this.previousVisibleTiles != 0) && (this.olderVisibleTiles != 0)) {
            if (n < this.olderVisibleTiles) {
               tileAlpha = 1.0f;
            } else if (n < this.previousVisibleTiles) {
               tileAlpha = 0.7f;
            } else if (n < this.visibleTiles) {
               tileAlpha = 0.4f;
            } else {
               tileAlpha = 0.1f;
            }
         } else {
            tileAlpha = 0.1f;
         }

         // At full progress every tile is opaque, whatever the history.
         if (updateAll) {
            tileAlpha = 1.0f;
         }

         tmp = this.tiles[n];

         if (tmp != null) {
            // Each tile supplies its own texture coordinates through the attribute found in
            // initAspectRatio before Tile.draw sets its transform.
            ShaderProgram.setAttributePointer(this.texCoordLocation, 2, tmp.texCoords);

            this.tiles[n].draw(camera, tileAlpha);
         }
      }

      // Shift the history so the next frame compares against this frame's count.
      this.olderVisibleTiles = this.previousVisibleTiles;
      this.previousVisibleTiles = this.visibleTiles;

      this.visibleTiles = tilesToUpdate;

      GLES20.glDisable(GLES20.GL_BLEND);


      this.solidProgram.unuse();
   }

   @Override
   public void refresh() {
      this.width = this.getBaseScale();
      this.height = this.getAspectRatio();

      transform.setScale(this.width, this.height, 1.0f);
   }

   @Override
   public void onShow() {

   }
}
