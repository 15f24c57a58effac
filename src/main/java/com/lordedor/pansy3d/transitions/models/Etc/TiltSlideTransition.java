/*
 * Animates a page change in three equal stages of the directed tween progress. Both pages first
 * tilt back; the current page then moves off, in a direction chosen by transitionType, while
 * fading; finally the incoming page tilts upright. onUpdate rewrites the two frontMeshes matrices
 * every frame, and initAspectRatio pushed those same matrices onto transforms[0] and
 * transforms[1], which onSceneAttached passes to the shader, so initAspectRatio must run first.
 * onSceneAttached draws the pending page, then the current page over it with alpha 1 - distAlpha.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class TiltSlideTransition extends BaseTransitionModel {
   private ModelMatrix[] frontMeshes = new ModelMatrix[2];
   private ModelMatrix[] backMeshes = new ModelMatrix[2];
   ModelTransform[] pageTransforms = new ModelTransform[2];

   int useAlphaLocation;

   float distAlpha = 0.0f;

   Texture[] textures = new Texture[2];

   @Override
   public void onUpdate(float timeElapsed) {
      float w = this.getBaseScale() * 10.0f / 2.0f;
      float h = this.getAspectRatio() * 10.0f / 2.0f;

      super.onUpdate(timeElapsed);

      float inValue = this.tween.getDirectedProgress();


      // The index is clamped so progress 1.0 stays in stage 2. Progress 0.5 gives stage 1 with
      // subValue 0.166667, eased at 0.5; progress 1.0 gives stage 2 with subValue 0.333334, eased
      // at about 1.0.
      int index = (int) (3.0f * inValue);
      if (index > 2) {
         index = 2;
      }

      float subValue;
      if (inValue > 0.333333f) {
         subValue = (inValue - index * 0.333333f);
      } else {
         subValue = inValue;
      }

      float easeValue = ElasticEasing.easeOutElastic(subValue * 3.0f);
      // 1.1344640254974365 rad is 65 degrees
      float c = (float) java.lang.Math.cos(1.1344640254974365) * 7.0f * easeValue * 3.0f;
      float d = (float) java.lang.Math.cos(1.1344640254974365) * 7.0f * easeValue * 3.0f;
      float e = (float) java.lang.Math.sin(1.1344640254974365);

      // the direction the front page moves away in depends on the transition type
      switch (transitionType) {
         // Cases fall through, so type 2 makes c negative and d zero, 1 zeroes d, 4 makes d
         // negative and c zero, and 3 zeroes c. Type 8 makes both negative, 6 negates d, 7 negates
         // c, and other types keep both positive.
         case 2:
            c *= -1.0f;
         case 1:
            d = 0.0f;
            break;
         case 4:
            d *= -1.0f;
         case 3:
            c = 0.0f;
            break;
         case 8:
            c *= -1.0f;
         case 6:
            d *= -1.0f;
            break;
         case 7:
            c *= -1.0f;
            break;
         default:
            break;
      }

      // The current page's alpha becomes 1 - distAlpha, which falls to 0.2 at easeValue 1; stage 0
      // forces distAlpha to 0 so both pages stay opaque.
      this.distAlpha = easeValue * 0.8f;

      switch (index) {
         case 0: // first stage: tilt both pages
            // The rotation is wrapped between +5 and -5 y translations so the tilt does not pivot
            // about the origin, and the last step moves the page 9 units along -z.
            for (int i = 0; i < this.frontMeshes.length; i++) {
               this.frontMeshes[i].reset();
               this.frontMeshes[i].scale(w, h, 1.0f);
               this.frontMeshes[i].translateBy(0.0f, 5.0f, 0.0f);
               this.frontMeshes[i].rotateBy(-25 * easeValue, 1, 0, 0);
               this.frontMeshes[i].translateBy(0.0f, -5.0f, -9.0f);
            }

            this.distAlpha = 0.0f;

            break;
         case 1: // second stage: move the front page away
            this.frontMeshes[0].reset();
            this.frontMeshes[0].scale(w, h, 1.0f);
            this.frontMeshes[0].translateBy(0.0f, 5.0f, 0.0f);
            this.frontMeshes[0].rotateBy(-25, 1, 0, 0);
            // The tilt is held at -25 while the page shifts by c in x and by -d in y, and its z
            // rises from -9 by up to about 6.3.
            this.frontMeshes[0].translateBy(c, -5.0f - d, -9.0f + e * 7.0f * easeValue);

            // the back page stays tilted
            this.frontMeshes[1].reset();
            this.frontMeshes[1].scale(w, h, 1.0f);
            this.frontMeshes[1].translateBy(0.0f, 5.0f, 0.0f);
            this.frontMeshes[1].rotateBy(-25, 1, 0, 0);
            this.frontMeshes[1].translateBy(0.0f, -5.0f, -9.0f);

            break;
         case 2: // last stage: tilt the back page back
            this.frontMeshes[0].reset();
            this.frontMeshes[1].reset();
            this.frontMeshes[1].scale(w, h, 1.0f);
            this.frontMeshes[1].translateBy(0.0f, 5.0f, 0.0f);
            // The tilt eases from -25 back to 0, while the current page's matrix stays reset.
            this.frontMeshes[1].rotateBy((-25) * (1.0f - easeValue), 1, 0, 0);
            this.frontMeshes[1].translateBy(0.0f, -5.0f, -9.0f);

            break;
         default:
            break;
      }
   }

   @Override
   public void refresh() {

   }

   @Override
   public void onShow() {
      this.swapTextures();

      this.tween.reset();
   }

   @Override
   public void initAspectRatio(int width, int height, EngineResources loader) {
      super.initAspectRatio(width, height, loader);

      this.shader = loader.modelCache.getProgram(ShaderProgram.appearVs, ShaderProgram.appearFs);
      this.mesh = loader.meshCache.getMesh("coloredshape");

      for (int i = 0; i < 2; i++) {
         this.transforms[i].clearStack();

         this.frontMeshes[i] = new ModelMatrix();
         this.transforms[i].pushMatrix(frontMeshes[i]);

         this.pageTransforms[i] = new ModelTransform();
         this.pageTransforms[i].clearStack();

         this.backMeshes[i] = new ModelMatrix();
         this.pageTransforms[i].pushMatrix(backMeshes[i]);
      }

      this.useAlphaLocation = this.shader.getUniformLocation("UseTextureAlpha");
      this.layoutFlags = this.shader.getUniformLocation("TextureAlpha");
   }

   @Override
   public void onSceneAttached(Camera camera) {
      if ((this.shader == null) || (this.mesh == null)) {
         return;
      }

      this.shader.use();

      this.shader.bindMesh(this.mesh);

      ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f);

      // Filtering is nearest while the transition is in motion and linear only at exactly 0 or 1.
      float factor = this.getTransitionProgress();
      int orFactor;

      if ((factor != 0) && (factor != 1)) {
         orFactor = GLES20.GL_NEAREST;
      } else {
         orFactor = GLES20.GL_LINEAR;
      }

      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, orFactor);
      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, orFactor);

      // With depth testing off, draw order alone decides overlap.
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);

      this.textures[0] = this.texture;
      this.textures[1] = this.pendingTexture;

      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

      this.shader.bindTexture(this.textures[1], 0);
      ShaderProgram.setUniformInt(this.useAlphaLocation, 1);
      ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f);

      this.shader.setMatrices(this.transforms[1], camera, null);
      this.mesh.draw();


      ShaderProgram.setUniformInt(this.useAlphaLocation, 1);
      ShaderProgram.setUniformFloat(this.layoutFlags, 1.0f - distAlpha);

      this.shader.bindTexture(this.textures[0], 0);

      this.shader.setMatrices(this.transforms[0], camera, null);
      this.mesh.draw();

      GLES20.glDisable(GLES20.GL_BLEND);

      // Reset so the flag is not left at 1 after these draws.
      ShaderProgram.setUniformInt(this.useAlphaLocation, 0);

      this.shader.unuse();
   }
}
