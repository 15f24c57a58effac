/*
 * Opens the help page in whatever app handles a view intent for its URL, choosing the Korean URL
 * resource when the default locale's language is Korean and the general one otherwise.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;
import android.net.Uri;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

import java.util.Locale;

public final class HelpAction
  extends ShowAction
{
  public HelpAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  public final boolean runWithoutIntent(ActionBundle bundle)
  {
    Intent localIntent = new Intent("android.intent.action.VIEW");
    if (Locale.getDefault().getLanguage().equals("ko")) {
      localIntent.setData(Uri.parse(getShowActivity().getString(R.string.url_help_ko)));
    } else {
      localIntent.setData(Uri.parse(getShowActivity().getString(R.string.url_help)));
    }
    getShowActivity().startActivity(localIntent);
    // Starts the activity directly and reports true, so no intent is handed back to the caller.
    return true;
  }
}
