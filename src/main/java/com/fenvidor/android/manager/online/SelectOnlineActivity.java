/*
 * Lets the user pick an online account and returns its tag, offlineMode, onlineSyncInBackground
 * and the caller's "filePaths" as RESULT_OK. With no accounts it shows a toast and finishes. With
 * exactly one account it returns it at once, or starts its login if it is not logged in. Mode 3
 * shows a dialog list with an add-account entry, and other modes show a column of icons, where
 * mode 2 skips accounts that cannot be selected. Login launches use request 100 and add-account
 * launches use request 101. startedActivity blocks a second launch and is kept in saved state
 * across recreation.
 */
package com.fenvidor.android.manager.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

public class SelectOnlineActivity
  extends LordedorActivity
  implements View.OnClickListener
{
  /**
   * True while a launched activity is pending. It is cleared in onActivityResult and saved under
   * "startActivityStateKey".
   */
  public boolean startedActivity;
  
  /**
   * The view's tag is the account tag, which onClick reads back.
   */
  private View createServiceIcon(OnlineAccount account)
  {
    ImageView imageView = new ImageView(this);
    imageView.setTag(account.getTag());
    if (account.getIcon() != null) {
      imageView.setImageDrawable(account.getIcon());
    } else {
      imageView.setBackgroundResource(account.getIconResId());
    }
    imageView.setOnClickListener(this);
    return imageView;
  }
  
  /**
   * A null tag finishes without setting a result, so the caller gets RESULT_CANCELED unless a
   * result was set earlier.
   */
  private void finishWithResult(String tag, boolean syncInBackground, boolean offlineMode)
  {
    if (tag != null)
    {
      Intent intent = new Intent();
      intent.putExtra("onlineTag", tag);
      intent.putExtra("offlineMode", offlineMode);
      intent.putExtra("onlineSyncInBackground", syncInBackground);
      intent.putExtra("filePaths", getIntent().getExtras().getStringArray("filePaths"));
      setResult(-1, intent);
    }
    finish();
  }
  
  /**
   * Returns while a launch is pending. A null account means adding an account; when the service
   * has no add-account intent, the activity just finishes. The caller's mode is passed on to the
   * account's launch intent.
   */
  private void startService(OnlineAccount account)
  {
    if (this.startedActivity) {
      return;
    }
    if (account != null)
    {
      Intent launchIntent = account.createLaunchIntent();
      launchIntent.putExtra("mode", getIntent().getIntExtra("mode", 0));
      startActivityForResult(launchIntent, 100);
    }
    else
    {
      Intent addAccountIntent = OnlineServiceFactory.getService().getAddAccountIntent();
      if (addAccountIntent == null) {
        finish();
      } else {
        startActivityForResult(addAccountIntent, 101);
      }
    }
    this.startedActivity = true;
  }
  
  /**
   * startedActivity is cleared first so a new launch can start. For request 100 the result is
   * passed on when only one account exists or the result is not RESULT_CANCELED (0). A cancel with
   * several accounts leaves the picker open. If data is null, copying "filePaths" fails and is
   * only logged.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    this.startedActivity = false;
    if (requestCode == 100)
    {
      if ((OnlineServiceFactory.getService().getServices().size() == 1) || (resultCode != 0))
      {
        try
        {
          data.putExtra("filePaths", getIntent().getExtras().getStringArray("filePaths"));
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        setResult(resultCode, data);
        finish();
      }
    }
    else if (requestCode == 101)
    {
      OnlineServiceFactory.getService();
      new Object() {};
    }
  }
  
  public void onClick(View view)
  {
    // The tag set on the icon or view in createServiceIcon.
    String tag = (String)view.getTag();
    // Login state comes from the account whose tag matches the clicked view.
    OnlineAccount account = OnlineServiceFactory.getService().getCurrentService();
    for (OnlineAccount candidate : OnlineServiceFactory.getService().getServices()) {
      if (android.text.TextUtils.equals(tag, candidate.getTag())) {
        account = candidate;
        break;
      }
    }
    // An account that is not logged in is sent to its launch intent. A logged-in account finishes
    // at once with background sync on.
    if (!account.isLoggedIn())
    {
      startService(account);
      return;
    }
    finishWithResult(tag, true, account.isOfflineMode());
  }
  
  /**
   * The flag is restored first, so after recreation with a launch pending, startService below
   * returns without launching again.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      this.startedActivity = savedInstanceState.getBoolean("startActivityStateKey", false);
    }
    int mode = getIntent().getIntExtra("mode", 0);
    OnlineService onlineService = OnlineServiceFactory.getService();
    ArrayList<OnlineAccount> accounts;
    if (onlineService != null) {
      accounts = onlineService.getServices();
    } else {
      accounts = null;
    }
    if ((accounts == null) || (accounts.size() == 0))
    {
      Toast.makeText(this, "no online services", 0).show();
      finish();
      return;
    }
    if (accounts.size() == 1)
    {
      OnlineAccount account = accounts.get(0);
      if (!account.isLoggedIn())
      {
        startService(account);
        return;
      }
      finishWithResult(account.getTag(), true, account.isOfflineMode());
      return;
    }
    // setTheme comes before setContentView so the dialog theme applies. List clicks always report
    // offlineMode false, while icon clicks read it from the account.
    if (mode == 3)
    {
      setTheme(android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
      setContentView(R.layout.select_online_dialog);
      findViewById(R.id.add_account).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          SelectOnlineActivity.this.startService((OnlineAccount) null);
        }
      });
      ListView listView = (ListView)findViewById(R.id.list);
      final ArrayAdapter<OnlineAccount> adapter = new ArrayAdapter<OnlineAccount>(this, android.R.layout.simple_list_item_1, accounts)
      {
        public View getView(int position, View convertView, ViewGroup parent)
        {
          if (convertView == null) {
            // Recycled rows are reused as they are; only new rows are inflated.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.select_dialog_item, null);
          }
          OnlineAccount item = getItem(position);
          TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
          textView.setTextColor(SelectOnlineActivity.this.getResources().getColor(R.color.default_filelist_text));
          // 16 is Gravity.CENTER_VERTICAL.
          textView.setGravity(16);
          if (item.getIcon() != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
          } else {
            textView.setBackgroundResource(item.getIconResId());
          }
          textView.setCompoundDrawablePadding(30);
          textView.setText(item.getLabel());
          return convertView;
        }
      };
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          OnlineAccount account = adapter.getItem(position);
          SelectOnlineActivity.this.finishWithResult(account.getTag(), true, false);
        }
      });
      return;
    }
    LinearLayout layout = new LinearLayout(this);
    // 1 is VERTICAL and 17 is Gravity.CENTER, so the icons form a centred column; -2 below is
    // WRAP_CONTENT.
    layout.setOrientation(1);
    layout.setGravity(17);
    for (int i = 0; i < accounts.size(); i++)
    {
      OnlineAccount account = accounts.get(i);
      if ((mode == 2) && (!account.isSelectable())) {
        continue;
      }
      View icon = createServiceIcon(account);
      icon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      layout.addView(icon);
    }
    setContentView(layout);
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Saves the launch flag that onCreate restores.
    outState.putBoolean("startActivityStateKey", this.startedActivity);
  }
}
