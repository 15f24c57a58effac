package com.fenvidor.android.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * The viewer's toolbar (the slide show menu layout) as the flow view sees it: whether it is shown,
 * its view, and whether a show/hide animation is running. Written from its caller (FlowSlideView).
 */
public final class ToolbarState {
	public boolean visible;
	public final View container;

	public ToolbarState(View container) {
		this.container = container;
		this.visible = container != null && container.getVisibility() == View.VISIBLE;
	}

	public View getView() {
		return container;
	}

	public void setVisibility(int visibility) {
		if (container != null) {
			container.setVisibility(visibility);
		}
		visible = visibility == View.VISIBLE;
	}

	public boolean isAnimating() {
		Animation animation = container != null ? container.getAnimation() : null;
		return animation != null && animation.hasStarted() && !animation.hasEnded();
	}
}
