/*
 * Holds one cell of the TileTransition grid, with its centre offset, its own texture-coordinate
 * buffer and two transforms, and draws that cell of the pending texture at a given alpha through
 * the owner's solidProgram.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.nio.FloatBuffer;

final class Tile {
   FloatBuffer texCoords;

   ModelTransform[] transforms;
   float offsetX, offsetY;

   final TileTransition owner;

   public Tile(TileTransition owner) {
      this.owner = owner;
      this.transforms = new ModelTransform[2];
   }

   /**
    * The caller must already have put solidProgram in use, bound the mesh and pointed the
    * texture-coordinate attribute at this tile's texCoords.
    */
   public void draw(Camera camera, float alpha) {
      this.owner.solidProgram.bindTexture(TileTransition.getPendingTexture(this.owner), 0);

      ShaderProgram.setUniformInt(this.owner.useTextureAlphaLocation, 1);
      ShaderProgram.setUniformFloat(TileTransition.getTextureAlphaLocation(this.owner), alpha);

      this.transforms[0].setScale(this.owner.tileWidth, this.owner.tileHeight, 1.0f);
      this.transforms[0].setTranslation(this.offsetX, this.offsetY, -1.0f);

      this.owner.solidProgram.setMatrices(this.transforms[0], camera, null);

      this.owner.solidShape.draw();
   }
}
