package com.fenvidor.android.show;

/** Finishes the given note activity when run. */
final class NoteActivityFinisher implements Runnable {
/**
 * Held so that run() can finish this activity from the view's message queue.
 */
final ShowNoteActivity activity;

	public NoteActivityFinisher(ShowNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		  activity.finish();
	  }

}
