/*
 * On a long press, drags the AnnotTools view: its parent listens for drag events, hiding the
 * tools, tracking the finger and placing the tools where the drag ends.
 */
package com.fenvidor.android.pdf.app;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

final class AnnotLongClickListener implements View.OnLongClickListener {
	final AnnotTools tools;
	
	private AnnotLongClickListener(AnnotTools tools) {
		super();
		this.tools = tools;
	}
	
	public AnnotLongClickListener(AnnotTools tools, byte b) {
		this(tools);
	}
	
	@Override
	public final boolean onLongClick(View view) {
		((ViewGroup) this.tools.getParent()).setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				
				switch (action) {
					case 1:
						tools.setToolsVisible(false);
						break;
					case 2:
						AnnotTools.downPointOf(tools).set((int)event.getX(), (int)event.getY());
						break;
					// Case 4 is DragEvent.ACTION_DRAG_ENDED: the grab point lands on the last
					// location, e.g. location (300, 200) and touch point (40, 10) put the view at
					// (260, 190).
					case 4:
						tools.setX(AnnotTools.downPointOf(tools).x - AnnotTools.touchPointOf(tools).x);
						tools.setY(AnnotTools.downPointOf(tools).y - AnnotTools.touchPointOf(tools).y);
						tools.setToolsVisible(true);
						break;
					default:
						break;
				}			
				
				return true;
			}			
		});
		
		this.tools.startDrag(null, new AnnotDragShadowBuilder(this.tools, this.tools), null, 0);
		
		return true;
	}
}
