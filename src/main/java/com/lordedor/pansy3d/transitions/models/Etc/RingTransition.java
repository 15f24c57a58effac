/*
 * Draws a two-page transition in which the incoming page appears over the current one through the
 * ripple shader, whose radius and alpha grow with the eased tween progress. initAspectRatio looks
 * up both programs, the shared "solidshape" mesh and the uniform locations, and it creates the two
 * page transforms. It must therefore run before onUpdate, onAspectChanged or refresh touch them.
 * onUpdate stores the progress and the fade flag; onSceneAttached then draws the current texture
 * with transforms[0] and blends the pending texture over it with transforms[1]. onShow swaps the
 * textures and restarts the tween.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class RingTransition extends TexturedModel {
   protected ModelTransform[] transforms = new ModelTransform[2];
   protected ShaderProgram circleProgram = null;
   protected ShaderProgram solidProgram = null;
   protected MeshBuffers solidShape = null;

   float progress;

   float width, height;

   Texture[] textures = new Texture[2];

   int radiusLocation, flagLocation, distAlphaLocation, useTextureAlphaLocation;

   int fadeStart;

   FloatBuffer circleVertices;

   @Override
   public void onUpdate(float timeElapsed) {
      super.onUpdate(timeElapsed);

      this.progress = this.tween.getEasedProgress();

      for (int i = 0; i < 2; i++) {
         this.transforms[i].resetRotation();
      }

      // Flag uniform value: transitionType 5 gives 0, 6 gives 1, and so on.
      final int fadeType = this.transitionType - 5;

      this.fadeStart = fadeType;
   }

   @Override
   public void onAspectChanged(float aspect) {
      super.onAspectChanged(aspect);

      // Both pages get the same x/y scale, so they cover the same area.
      this.width = this.getBaseScale();
      this.height = this.getAspectRatio();

      for (int i = 0; i < 2; i++) {
         this.transforms[i].setScale(this.width, this.height, 1.0f);
      }
   }

   @Override
   public void initAspectRatio(int width, int height, EngineResources loader) {
      super.initAspectRatio(width, height, loader);

      this.circleProgram = loader.modelCache.getProgram(ShaderProgram.rippleVs, ShaderProgram.rippleFs);
      this.solidProgram = loader.modelCache.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);

      this.solidShape = loader.meshCache.getMesh("solidshape");

      for (int i = 0; i < 2; i++) {
         this.transforms[i] = new ModelTransform();

         this.transforms[i].setTranslation(0.0f, 0.0f, -1.0f);
      }

      // layoutFlags holds the TextureAlpha location, which is later fed the progress.
      this.layoutFlags = this.circleProgram.getUniformLocation("TextureAlpha");
      this.useTextureAlphaLocation = this.circleProgram.getUniformLocation("UseTextureAlpha");
      this.radiusLocation = this.circleProgram.getUniformLocation("Radius");
      this.distAlphaLocation = this.circleProgram.getUniformLocation("DistAlpha");
      this.flagLocation = this.circleProgram.getUniformLocation("Flag");

      float step = 0.0f;
      // two degrees in radians
      final double delta = 0.03490658503988659;

      // 180 points at two-degree steps make one full turn from angle 0, each (cos, sin, 0) on the
      // unit circle.
      float[] circleData = new float[180 * 3];
      for (int i = 0; i < circleData.length; i += 3) {
         circleData[i + 0] = (float) Math.cos(step);
         circleData[i + 1] = (float) Math.sin(step);
         circleData[i + 2] = 0.0f;

         step = (float) (step + delta);
      }

      // Four bytes per float in native byte order, with the position reset to 0 so readers start
      // at the first point.
      ByteBuffer bb = ByteBuffer.allocateDirect(circleData.length * 4);
      bb.order(ByteOrder.nativeOrder());

      this.circleVertices = bb.asFloatBuffer();

      this.circleVertices.put(circleData);
      this.circleVertices.position(0);
   }

   @Override
   public void onSceneAttached(Camera camera) {
      // Nothing is drawn until initAspectRatio has supplied both programs and the mesh.
      if (this.circleProgram == null) {
         return;
      }

      if (this.solidProgram == null) {
         return;
      }

      if (this.solidShape == null) {
         return;
      }

      this.solidProgram.use();
      this.solidProgram.bindMesh(this.solidShape);
      this.solidProgram.bindTexture(this.texture, 0);
      this.solidProgram.setMatrices(this.transforms[0], camera, null);

      // draw the current page as background
      this.solidShape.draw();

      // disable solid shader program
      this.solidProgram.unuse();

      this.circleProgram.use();
      this.circleProgram.bindMesh(this.solidShape);

      this.textures[0] = this.texture;
      this.textures[1] = this.pendingTexture;

      // Depth testing is off so the overlay, placed at the same z as the background, is not
      // rejected; it is turned back on after the draw.
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);

      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

      ShaderProgram.setUniformInt(this.useTextureAlphaLocation, 1);
      // Example: progress 0.75 gives radius 0.5 and TextureAlpha 0.75; progress 1.0 gives radius
      // about 0.667.
      ShaderProgram.setUniformFloat(this.radiusLocation, this.progress / 1.5f);
      ShaderProgram.setUniformFloat(this.distAlphaLocation, this.height / this.width);
      ShaderProgram.setUniformFloat(this.layoutFlags, this.progress);
      ShaderProgram.setUniformInt(this.flagLocation, this.fadeStart);
      this.circleProgram.bindTexture(this.textures[1], 0);
      this.circleProgram.setMatrices(this.transforms[1], camera, null);

      this.solidShape.draw();

      // Reset so the flag is not left at 1 after this draw.
      ShaderProgram.setUniformInt(this.useTextureAlphaLocation, 0);

      GLES20.glDisable(GLES20.GL_BLEND);
      GLES20.glEnable(GLES20.GL_DEPTH_TEST);

      this.circleProgram.unuse();
   }

   @Override
   public void refresh() {
      this.width = this.getBaseScale();
      this.height = this.getAspectRatio();

      for (int i = 0; i < 2; i++) {
         this.transforms[i].setScale(this.width, this.height, 1.0f);
      }
   }

   @Override
   public void onShow() {
      this.swapTextures();

      this.tween.reset();
   }
}
