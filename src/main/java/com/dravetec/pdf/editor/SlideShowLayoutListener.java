/*
 * Runs one slideshow step after the next layout pass, chosen by id. Id 1 builds two
 * SlideShowPageLayout children in the inner container and registers an id 0 listener. Id 0 swaps
 * the two layouts, loads the next page into the current one, starts its animations and renders it.
 * Other ids resize each layout that shows a page and hook listeners onto it and its attached
 * layers.
 */
package com.dravetec.pdf.editor;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.artifex.solib.animation.SOAnimationCommand;

import java.util.ArrayList;

public final class SlideShowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	public final int id;
	public final SlideShowView slideView;

	public SlideShowLayoutListener(SlideShowView slideView, int id) {
		this.id = id;
		this.slideView = slideView;
	}

	@Override
	public void onGlobalLayout() {
		switch (id){
			case 0:
				SlideShowView view0 = slideView;
				// Removing itself first makes each case a one-shot step, so a later layout pass
				// cannot flip again.
				view0.mSlideParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// mPageIndex advances only when animationCounter is not positive, and the flip
				// goes on only while the new index stays below mDoc.n().
				if (view0.animationCounter <= 0) {
					view0.mPageIndex++;
					if (view0.mPageIndex < view0.mDoc.n())	{
						// 1 - x toggles between 0 and 1, so current 0 becomes 1 and last 1 becomes
						// 0, and the two layouts swap roles.
						view0.mCurrentView = 1 - view0.mCurrentView;
						view0.mLastView = 1 - view0.mLastView;
						view0.mSlideParent.bringChildToFront(view0.mPageViews[view0.mCurrentView]);
						view0.mPageViews[view0.mCurrentView].setVisibility(View.INVISIBLE);
						int w = view0.mSlideParent.getWidth();
						int h = view0.mSlideParent.getHeight();

						// move the now-current layout to the next page and start its animations
						SlideShowPageLayout nextView = view0.mPageViews[view0.mCurrentView];
						nextView.clearUpAnimTiles();
						// This is reset to zero because the render block below runs only when the
						// count is not positive.
						nextView.childViewRenderCount = 0;
						DocPageView nextPage = nextView.mPageView;
						if (nextPage != null) {
							nextPage.changePage(view0.mPageIndex);
							nextView.resize(w, h);
							if (nextView.soLib.isAnimationEnabled()) {
								nextView.conductor = new SlideShowConductor(nextView.mDoc, nextPage.getPage(), nextView);
								nextView.conductor.start();
								SOAnimationCommand[] anim = nextView.conductor.anim;
								nextPage.setLayer(anim != null && anim.length > 0 ? -1 : -2);
							}
						}

						SlideShowPageLayout prevView = view0.mPageViews[view0.mCurrentView];
						if (prevView.mPageView != null)	{
							ArrayList<AnimationLayerView> views = prevView.mAnimViews;
							if (!views.isEmpty()) {
								for (int i = 0; i < views.size(); i++) {
									AnimationLayerView av = views.get(i);
									ViewParent parent = av.getParent();
								}
							}
						}

						SlideShowPageLayout curView = view0.mPageViews[view0.mCurrentView];
						EditorCallback cb = new EditorCallback(view0, 16);
						if (curView.mPageView != null && curView.childViewRenderCount <= 0) {
							ArrayList<AnimationLayerView> views = curView.mAnimViews;
							if ( ! views.isEmpty() )	{
								// One render is counted for the page bitmap plus one per animation
								// layer, so 3 layers give 4.
								curView.childViewRenderCount = views.size() + 1;
							} else  {
								curView.childViewRenderCount = 1;
							}
							DocPageView pageView = curView.mPageView;
							SlideShowPageLayout$PageRenderCallback pcb = new SlideShowPageLayout$PageRenderCallback(curView, cb, 0);
							pageView.render(curView.mPageBitmap, pcb);
							if ( ! views.isEmpty() )	{
								for (int i = 0; i < views.size(); i++) {
									AnimationLayerView av = views.get(i);
									ViewParent parent = av.getParent();
									// A layer with no parent is never rendered, so its share is
									// taken off here. If that brings the count to 0,
									// cb.progress(0) is called directly.
									if (parent == null) {
										--curView.childViewRenderCount;
										if (curView.childViewRenderCount == 0) {
											cb.progress(0);
										}
									} else {
										SlideShowPageLayout$PageRenderCallback layerCb = new SlideShowPageLayout$PageRenderCallback(curView, cb, 1);
										av.render(layerCb);
									}
								}
							}
						}
					}
				}
				break;
			case 1:
				// Both layouts exist before the id 0 listener is registered, since that case
				// indexes mPageViews[0] and [1]. The container is emptied first so it holds just
				// these two.
				int ids = R.id.sodk_editor_slideshow_doc_inner_container;
				View slideParent = slideView.findViewById(ids);
				ViewTreeObserver vto = slideParent.getViewTreeObserver();
				vto.removeOnGlobalLayoutListener(this);
				SlideShowView view = slideView;
				view.mPageViews[0] = new SlideShowPageLayout(view.mDoc, view.mLayerBitmapMan, view.getContext(), view.mLib);
				view.mPageViews[1] = new SlideShowPageLayout(view.mDoc, view.mLayerBitmapMan, view.getContext(), view.mLib);
				view.mSlideParent = (RelativeLayout) view.findViewById(ids);
				view.mSlideParent.removeAllViews();
				view.mSlideParent.addView(view.mPageViews[0]);
				view.mSlideParent.addView(view.mPageViews[1]);
				view.mPageViews[0].setListener(view);
				view.mPageViews[1].setListener(view);
				vto = view.mSlideParent.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new SlideShowLayoutListener(view, 0));
				break;
			default:
				SlideShowView view1 = slideView;
				view1.mSlideParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int w = view1.mSlideParent.getWidth();
				int h = view1.mSlideParent.getHeight();
				// A layout whose getPageNumber() is negative has no page and is skipped.
				for (int i=0; i<=1; i++) {
					if (view1.mPageViews[i].getPageNumber() >= 0) {
						view1.mPageViews[i].resize(w, h);
						DocPageView pageView = view1.mPageViews[i].mPageView;
						ViewTreeObserver.OnGlobalLayoutListener cb;
						// Tag 2 is used for the page view and tag 3 for each layer that has a
						// parent; layers without one get no listener.
						cb = new PDFFormEditor$EditorTextSource(view1.mPageViews[i], 2);
						pageView.getViewTreeObserver().addOnGlobalLayoutListener(cb);
						ArrayList<AnimationLayerView> views = view1.mPageViews[i].mAnimViews;
						if (!views.isEmpty()) {
							for (int j = 0; j < views.size(); j++) {
								AnimationLayerView av = views.get(j);
								ViewParent parent = av.getParent();
								if (parent != null) {
									cb = new PDFFormEditor$EditorTextSource(av, 3);
									av.getViewTreeObserver().addOnGlobalLayoutListener(cb);
								}
							}
						}
					}
				}
				break;
		}
	}
}
