/*
 * List row that shows a highlight colour while pressed and, when released, posts an item click for
 * its row to the parent ListView through ItemClickRunnable.
 */
package com.dravetec.pdf;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lordedor.BGFind;

public class ChooseDocListItemView extends FrameLayout
{
  public FileHolder mItem;

  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent)
  {
    // Action 0 is down, 1 is up and 3 is cancel. A move (2) leaves the highlight unchanged.
    int action = motionEvent.getAction();
    if (action != 0)
    {
      if (action != 1)
      {
        if (action == 3)
          setHighlighted(false);
      }
      else
      {
        setHighlighted(false);
        // The click is posted rather than run here, so it happens after this touch event has been
        // handled.
        new Handler().post(new ItemClickRunnable(this,this));
      }
    }
    else
      setHighlighted(true);

    // Consuming every event keeps the rest of the gesture coming to this view.
    return true;
  }
  public ChooseDocListItemView(Context c, AttributeSet a)
  {
    super(c, a);
    setHighlighted(false);
  }

  public final void setHighlighted(boolean highlighted)
  {
    if (highlighted)
      setBackgroundColor(getContext().getColor(BGFind.getIdcolor("sodk_so_ui_doc_list_highlight")));
    else
      setBackgroundColor(getContext().getColor(BGFind.getIdcolor("sodk_so_ui_doc_list_unhighlight")));
  }
}
