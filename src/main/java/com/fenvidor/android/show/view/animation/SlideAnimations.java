/*
 * Builds a fixed set of eight slide transition animations, either loaded from animation resources
 * or constructed in code from a view size, and exposes them through a public array. The static
 * create() fills the array and hands it to the private constructor. In the built-in case a private
 * helper produces four animations, and each one is reused in a second slot.
 */
package com.fenvidor.android.show.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvidor.android.show.R;

public final class SlideAnimations {
	/**
	 * Always eight slots; every entry stays null when create() gets an effectNum other than 1 or
	 * 2.
	 */
	public final Animation[] animations;

	/**
	 * Chooses start and end values, X pivot and fade flag from the two booleans, then passes them
	 * to SlideTransitionAnimation. Example with property=false, direction=true and width 800: from
	 * -130 to 0, pivot X 0, fading in. With property=true, direction=false: from 0 to -130, pivot
	 * X 0, fading out. With property=true, direction=true: from 130 to 0, pivot X 800, fading in.
	 */
	private static Animation createSlideAnimation(boolean property, boolean direction, float value1, float value2)
	{
		// Pivot Y is always the vertical middle, e.g. height 600 gives 300.
		float mPivotY = value2 / 2;
		float fromValue = 130;
		float toValue = 0;
		float mPivotX;
		boolean isFadeOut;

		if (property) {
			if (direction) {
				mPivotX = value1;
				isFadeOut = false;
			} else {
				isFadeOut = true;
				fromValue = 0;
				mPivotX = 0;
				toValue = -130;
			}
		} else if (direction) {
			fromValue = -130;
			isFadeOut = false;
			mPivotX = 0;
		} else {
			mPivotX = value1;
			isFadeOut = true;
			toValue = 130;
			fromValue = 0;
		}

		Animation outAnimation = new SlideTransitionAnimation(fromValue, toValue, mPivotX, mPivotY, value1, isFadeOut);

		outAnimation.setDuration(500);

		return outAnimation;
	}

	// effectNum 1 loads the animations from resources, 2 builds them from the given size.
	public static SlideAnimations create(Context context, int effectNum, int width, int height) {
		Animation animations[] = new Animation[8]; 

		if (effectNum == 1) {
			animations[0] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_right);
			animations[1] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_left);
			animations[2] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_left);
			animations[3] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_right);
			animations[4] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_bottom);
			animations[5] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_top);
			animations[6] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_top);
			animations[7] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_bottom);
		} else if (effectNum == 2) {
			animations[0] = createSlideAnimation(true, true, width, height);
			animations[1] = createSlideAnimation(true, false, width, height);
			animations[2] = createSlideAnimation(false, true, width, height);
			animations[3] = createSlideAnimation(false, false, width, height);
			// Slots 4 to 7 hold the very same Animation objects as slots 0 to 3, so each pair
			// shares state such as its start time.
			animations[4] = animations[0];
			animations[5] = animations[1];
			animations[6] = animations[2];
			animations[7] = animations[3];
		}

		return new SlideAnimations(animations);
	}

	private SlideAnimations(Animation animations[])
	{
		this.animations = animations;
	}
}
