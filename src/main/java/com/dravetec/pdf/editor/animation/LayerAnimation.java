/*
 * Base for view animations that pass each interpolated frame to a subclass's applyProgress and
 * clean up when the animation ends. The constructor sets duration, repeat count and repeat mode,
 * registers the instance as its own listener, and reads the view size from the layer view cast to
 * AnimationLayerView. On end, finishAnimation clears the animation from the holder's view and
 * drops both listeners. The clip path is then reset and layerView set to null, so size and view
 * are no longer tied to the instance.
 */
package com.dravetec.pdf.editor.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dravetec.pdf.editor.AnimationLayerView;
import com.dravetec.pdf.editor.ConductorHolder;
import com.dravetec.pdf.editor.EditorCallback;
import com.dravetec.pdf.editor.SlideShowConductorView;

public abstract class LayerAnimation extends Animation implements Animation.AnimationListener
{
    public int stepIndex = 0;

    public int stepCount = 0;

    public SlideShowConductorView       layerView;

    public EditorCallback               mListener   = null;
    public int                          viewHeight;
    public int                          viewWidth;

    /**
     * Initialize a LayerAnimation.
     * 
     * @param repeatCount Number of repeats.
     * @param autoReverse Do reverse or not.
     * @param animationDuration Duration.
     * @param layerView SlideShowConductorView.
     */
    public LayerAnimation(int repeatCount, boolean autoReverse, int animationDuration, SlideShowConductorView layerView)
    {
        setDuration(animationDuration);
        setAnimationListener(this);
        // Animation counts extra runs, so a repeatCount of 3 becomes 2 (three plays in all), 1
        // plays once, and 0 gives -1, which Animation treats as INFINITE.
        setRepeatCount(repeatCount - 1);
        setRepeatMode(autoReverse ? Animation.REVERSE : Animation.RESTART);
        this.layerView = layerView;
        viewHeight = 0;
        viewWidth = 0;
        // Without a view the size stays 0 by 0; with one, the view must be an AnimationLayerView
        // or the cast throws ClassCastException.
        if (layerView != null)
        {
            viewHeight = ((AnimationLayerView) (this.layerView)).getSize().y;
            viewWidth = ((AnimationLayerView) this.layerView).getSize().x;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t)
    {

        super.applyTransformation(interpolatedTime, t);
        // Subclasses get the interpolated time rather than raw elapsed time, after the base
        // transformation has run.
        applyProgress(interpolatedTime);

    }

    /**
     * Called on each transformation step.
     * 
     * @param progress the interpolated time of the animation.
     */
    public abstract void applyProgress(float progress);

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        finishAnimation(animation);
        if (layerView != null)
        {
            ((AnimationLayerView) layerView).setClipPath(null);
        }
        layerView = null;
    }

    public final void finishAnimation(Animation animation)
    {
        if (mListener != null)
        {

            // mListener.target must be a ConductorHolder; clearing its animatedView's animation
            // detaches this instance from the view.
            ConductorHolder holder = (ConductorHolder) mListener.target;
            holder.animatedView.clearAnimation();
            // Nulling the listener makes a second call skip this block.
            mListener = null;
        }
        // Unregisters this instance as its own listener, so no further callbacks reach
        // onAnimationEnd.
        setAnimationListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }
}
