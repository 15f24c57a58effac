/*
 * Shows an online account's files in the file-list screen inherited from LocalFragment, using a
 * file operator created by that account in place of the local one. onCreate registers with
 * OnlineServiceFactory, selects the account named by the "onlineTag" argument and builds the
 * operator. onActivityCreated then applies that account to the preference, action bar and path
 * label, and onDestroy releases the registration. The action buttons start chooser activities, and
 * their answers return through onActivityResult under request codes 112, 117 and 124. updateViews
 * sets each button's visibility from the selection count and the account's abilities. Offline
 * mode, result code 127 and a missing account list lead to showServiceOrOffline, which shows an
 * OfflineFragment or starts the online screen again.
 */
package com.fenvidor.android.manager.online;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.HomeActivity;
import com.fenvidor.android.manager.MenuHelper;
import com.fenvidor.android.manager.content.ContentLoader;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileListener;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.ChooseDirectoryActivity;
import com.fenvidor.android.manager.local.FileChooserActivity;
import com.fenvidor.android.manager.local.LocalFragment;
import com.fenvidor.android.manager.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class OnlineFragment
  extends LocalFragment
  implements ResultCallback, OnlineItemMarker
{
  /**
   * The account whose files are shown. selectService sets it, and most methods here read it, so
   * onCreate must have run before onActivityCreated, onResume or updateViews.
   */
  protected OnlineAccount service;
  protected View switchServiceButton;
  protected View removeButton;
  protected View infoButton;
  protected View detailsButton;
  protected View optionalButton;
  protected View searchButton;
  /**
   * Holds the value that MenuHelper returned for the last options item.
   */
  private boolean menuHandled;
  /**
   * Read and cleared only through the static accessors below. It starts false.
   */
  private boolean reloadPending;
  
  public OnlineFragment()
  {
    this.reloadPending = false;
  }
  
  // Accessors used by the fragment's helper classes.
  public static View getRootView(OnlineFragment fragment)
  {
    return fragment.getView();
  }
  
  public static boolean isReloadPending(OnlineFragment fragment)
  {
    return fragment.reloadPending;
  }
  
  /**
   * Always clears the flag and returns false, whatever value is passed in.
   */
  public static boolean resetReloadPending(OnlineFragment fragment, boolean value)
  {
    fragment.reloadPending = false;
    return false;
  }
  
  public static void openServiceOrOffline(OnlineFragment fragment)
  {
    fragment.showServiceOrOffline();
  }
  
  /**
   * Turns each position in adapter.selectedPositions, in list order, into the file of that adapter
   * item. An empty selection gives an empty array.
   */
  private ManagedFile[] getSelectedFileArray()
  {
    ArrayList<Integer> positions = this.adapter.selectedPositions;
    ManagedFile[] files = new ManagedFile[positions.size()];
    for (int i = 0; i < positions.size(); i++) {
      files[i] = ((FileItem)this.adapter.getItem(positions.get(i).intValue())).file;
    }
    return files;
  }
  
  /**
   * Keeps the current account, returning false, when the account exists, the file operator exists
   * and the tags match. Otherwise it takes the factory's current account and returns true. When
   * that account's tag differs from the requested one, the "onlineTag" argument is rewritten, so a
   * later onCreate reads the account actually in use. Example: service null, tag "a", current
   * account "b" gives service "b", argument "b" and true. syncInBackground is not read.
   */
  private boolean selectService(String tag, boolean syncInBackground)
  {
    FileOperator operator = getFileOperator();
    if ((this.service == null) || (operator == null) || (!this.service.getTag().equals(tag)))
    {
      this.service = OnlineServiceFactory.getService().getCurrentService();
      String currentTag = this.service.getTag();
      if (!currentTag.equals(tag)) {
        getArguments().putString("onlineTag", currentTag);
      }
      return true;
    }
    return false;
  }
  
  /**
   * Without the home_content pane, the whole content area is replaced by an OfflineFragment with
   * empty arguments. With the pane, the online screen is started again through ActivityHelper for
   * the current account's tag.
   */
  private void showServiceOrOffline()
  {
    if (getActivity().findViewById(R.id.home_content) == null)
    {
      FragmentManager fragmentManager = getFragmentManager();
      Fragment fragment = new OfflineFragment();
      fragment.setArguments(new Bundle());
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(android.R.id.content, fragment, "OfflineFragment");
      transaction.commit();
      return;
    }
    ActivityHelper.get().startOnline(getActivity(), this.service.getTag(), true);
  }
  
  /**
   * selectService runs first so that the preference, action bar and path label below read the new
   * account. The saved "last_accessed_cloud_tag" is the requested tag, even when selectService
   * chose another account. Only a changed account clears the selection and gives a new operator to
   * both fragment and adapter before navigating, so old positions never index the new listing.
   */
  private void switchToService(String tag, boolean syncInBackground)
  {
    boolean changed = selectService(tag, syncInBackground);
    FileManagerPrefs.getInstance(getActivity()).prefs.edit().putString("last_accessed_cloud_tag", tag).commit();
    if (this.service.getLabel() != null)
    {
      ActionBar actionBar = getActivity().getActionBar();
      if (actionBar != null)
      {
        // Value 2 with mask 2 turns on ActionBar.DISPLAY_SHOW_HOME only and leaves the other
        // display flags alone, so the icon set next is shown.
        actionBar.setDisplayOptions(2, 2);
        actionBar.setIcon(this.service.getIcon());
        actionBar.setTitle(this.service.getDisplayName());
      }
    }
    if (this.service.showsPath())
    {
      this.pathText.setVisibility(View.VISIBLE);
      updateTitle();
    }
    else
    {
      this.pathText.setVisibility(View.GONE);
    }
    if (changed)
    {
      this.adapter.selectedPositions.clear();
      FileOperator operator = this.service.createFileOperator();
      this.fileOperator = operator;
      this.adapter.fileOperator = operator;
      navigateTo(getCurrentFile());
    }
  }
  
  public final void deleteSelected()
  {
    super.deleteSelected();
  }
  
  /**
   * The returned loader navigates to the current directory again when it finishes, so the list
   * shows what is left after deleting.
   */
  public final ContentLoader createDeleteTask()
  {
    return new ContentLoader(this)
    {
      public final void onFinished()
      {
        super.onFinished();
        OnlineFragment.this.navigateTo(OnlineFragment.this.getCurrentFile());
      }
    };
  }
  
  /**
   * super runs first, and then the view-mode preference key and title are replaced, so online view
   * mode is stored under its own key.
   */
  public void initState()
  {
    super.initState();
    this.prefKey = "online_viewmode_pref_key";
    this.titleResId = R.string.online;
  }
  
  /**
   * Returns null rather than an empty list when there is no adapter, no item, or the current file
   * is not a directory. Locale.US keeps the lowercasing independent of the device language, so
   * "ITEM" becomes "item" even under a Turkish locale.
   */
  public final ArrayList<String> getFileNamesLowerCase()
  {
    ArrayList<String> names;
    if ((this.adapter != null) && (this.adapter.getCount() > 0) && (getCurrentFile().isDirectory()))
    {
      names = new ArrayList<String>();
      for (int i = 0; i < this.adapter.getCount(); i++) {
        names.add(((FileItem)this.adapter.getItem(i)).name.toLowerCase(Locale.US));
      }
    }
    else
    {
      names = null;
    }
    return names;
  }
  
  /**
   * An offline account goes to showServiceOrOffline and nothing else runs. onCreate calls this
   * only for accounts that are not offline.
   */
  public final void initServiceStartup()
  {
    if (this.service.isOfflineMode())
    {
      showServiceOrOffline();
      return;
    }
    if (this.service.getSession() != null) {
      new Object() {};
    }
  }
  
  /**
   * index is not read. The intent carries only the account tag under "onlineTag", the key that
   * onActivityResult and SelectOnlineActivity also use.
   */
  public final Intent createResultIntent(int index)
  {
    Intent intent = new Intent();
    intent.putExtra("onlineTag", this.service.getTag());
    return intent;
  }
  
  /**
   * Runs here because switchToService needs the activity's action bar. Passing the current tag
   * makes selectService report no change, so the operator and selection from onCreate are kept and
   * only the preference, action bar and path label are refreshed.
   */
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    switchToService(this.service.getTag(), true);
  }
  
  /**
   * Returns early when detached, since every branch needs the activity. Result code 127 reaches
   * showServiceOrOffline for any request code, before the per-request handling. -1 is
   * Activity.RESULT_OK.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((getActivity() == null) || (!isAdded())) {
      return;
    }
    if (resultCode == 127) {
      showServiceOrOffline();
    }
    switch (requestCode)
    {
    // An account picked in SelectOnlineActivity; its tag and background-sync flag go to
    // switchToService.
    case 112: 
      if (resultCode == -1) {
        switchToService(data.getStringExtra("onlineTag"), data.getBooleanExtra("onlineSyncInBackground", false));
      }
      break;
    // A download directory picked in ChooseDirectoryActivity, returned under "selected_dir".
    case 117: 
      if (resultCode == -1)
      {
        getSelectedFileArray();
        String selectedDir = data.getStringExtra("selected_dir");
        getActivity();
        new File(selectedDir);
      }
      break;
    // Files picked in FileChooserActivity for upload. The result is used only when the "filePaths"
    // array is present.
    case 124: 
      if ((resultCode == -1) && (data.getStringArrayExtra("filePaths") != null))
      {
        ManagedFile currentDir = getCurrentFile();
        getActivity();
        currentDir.getPath();
        new Object() {};
      }
      break;
    }
  }
  
  /**
   * Each handled view falls through to the popup dismissal at the end; unhandled views return
   * through the superclass.
   */
  public void onClick(View view)
  {
    if (view == this.emptyView)
    {
      reloadCurrentDirectory();
    }
    else if (view == this.uploadButton)
    {
      // initFileType 0 goes to the file chooser, whose answer comes back as request 124.
      Intent intent = new Intent(getActivity(), FileChooserActivity.class);
      intent.putExtra("initFileType", 0);
      startActivityForResult(intent, 124);
    }
    else if (view == this.downloadButton)
    {
      // Any stored option other than "specified" or "ask" is treated as "specified", so only "ask"
      // opens the directory chooser.
      String option = FileManagerPrefs.getInstance(getActivity()).prefs.getString("download_dir_option", "specified");
      if ((!option.equals("specified")) && (!option.equals("ask"))) {
        option = "specified";
      }
      if (option.equals("ask"))
      {
        Intent intent = new Intent(getActivity(), ChooseDirectoryActivity.class);
        intent.putExtra("title", R.string.download);
        startActivityForResult(intent, 117);
      }
      else if (option.equals("specified"))
      {
        // Falls back to the My Documents path when "download_dir" has never been set.
        String downloadDir = FileManagerPrefs.getInstance(getActivity()).prefs.getString("download_dir", StorageFileUtils.getMyDocumentsPath());
        getActivity();
        getSelectedFileArray();
        new File(downloadDir);
      }
    }
    else if (view == this.switchServiceButton)
    {
      // Mode 3 makes SelectOnlineActivity show its dialog list with an add-account entry; the
      // answer comes back as request 112.
      Intent intent = new Intent(getActivity(), SelectOnlineActivity.class);
      intent.putExtra("mode", 3);
      startActivityForResult(intent, 112);
    }
    else if (view == this.removeButton)
    {
      // The selection is copied into a list before any delete runs, and the directory is reloaded
      // once after the loop.
      ArrayList<ManagedFile> files = new ArrayList<ManagedFile>();
      ManagedFile[] selected = getSelectedFileArray();
      int length = selected.length;
      for (int i = 0; i < length; i++) {
        files.add(selected[i]);
      }
      // A failed remove is logged and reported, the remaining files are still removed, and the
      // action bar still handles the click.
      boolean failed = false;
      for (ManagedFile file : files) {
        try
        {
          getFileOperator().deleteFile(file);
        }
        catch (FileException e)
        {
          e.printStackTrace();
          failed = true;
        }
      }
      if (failed) {
        Toast.makeText(getActivity(), com.fenvidor.android.manager.R.string.msg_online_delete_fail_files, Toast.LENGTH_SHORT).show();
      }
      reloadCurrentDirectory();
    }
    else if (view == this.infoButton)
    {
      // Acts only when exactly one file is selected.
      if (getSelectedFileArray().length == 1) {
        getSelectedFileArray();
      }
    }
    else
    {
      // Views not handled here go to the superclass, which closes the popup for them itself.
      super.onClick(view);
      return;
    }
    this.actionMenuBar.dismissPopupForView(view);
  }
  
  /**
   * register must come before selectService, because the factory throws while creating its service
   * if no context has been registered. The "onlineTag" argument names the account to open.
   * setRetainInstance keeps this instance, with its account and operator, across configuration
   * changes. onDestroy balances the registration with release.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    String tag = arguments.getString("onlineTag");
    boolean syncInBackground = arguments.getBoolean("onlineSyncInBackground");
    setRetainInstance(true);
    setHasOptionsMenu(true);
    OnlineServiceFactory.register(getActivity(), this);
    selectService(tag, syncInBackground);
    FileOperator operator = this.service.createFileOperator();
    this.fileOperator = operator;
    this.adapter.fileOperator = operator;
    if (!this.service.isOfflineMode()) {
      initServiceStartup();
    }
    this.adapter.storageType = 2;
  }
  
  /**
   * The layout must contain all six ids, since each view found is given this fragment as its click
   * listener.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The account's own actions, beside the local ones
    this.switchServiceButton = view.findViewById(R.id.file_menu_switch_service);
    this.removeButton = view.findViewById(R.id.file_menu_remove);
    this.infoButton = view.findViewById(R.id.file_menu_info);
    this.detailsButton = view.findViewById(R.id.file_menu_details);
    this.optionalButton = view.findViewById(R.id.file_menu_optional);
    this.searchButton = view.findViewById(R.id.file_menu_search);
    for (View button : new View[] {this.switchServiceButton, this.removeButton, this.infoButton,
        this.detailsButton, this.optionalButton, this.searchButton}) {
      button.setOnClickListener(this);
    }
    return view;
  }

  /**
   * The find item is always hidden; the online menu is added only when the account supports it.
   */
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    MenuItem findItem = menu.findItem(R.id.menu_find);
    if (findItem != null) {
      findItem.setVisible(false);
    }
    if (this.service.supportsOptionsMenu()) {
      inflater.inflate(R.menu.menu_online, menu);
    }
  }
  
  /**
   * Balances the register call made in onCreate.
   */
  public void onDestroy()
  {
    super.onDestroy();
    OnlineServiceFactory.release();
  }
  
  public final void onFileDeselected(FileItem[] items, String path, String name)
  {
  }
  
  public final void onFileSelectionChanged(FileItem[] items, String path, String name)
  {
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    super.onItemClick(parent, view, position, id);
  }
  
  /**
   * MenuHelper decides whether the item is handled, and its answer is kept in menuHandled.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    this.menuHandled = MenuHelper.handleMenuItem(getActivity(), item);
    item.getItemId();
    return this.menuHandled;
  }
  
  /**
   * Ignored while detached, and success is not read. Inside OnlineActivity the activity finishes;
   * any other host must be a HomeActivity, which is told a storage was selected.
   */
  public final void onResult(boolean success)
  {
    if (!isAdded()) {
      return;
    }
    Activity activity = getActivity();
    if (activity != null)
    {
      if ((activity instanceof OnlineActivity))
      {
        activity.finish();
        return;
      }
      ((HomeActivity)activity).onStorageSelected();
    }
  }
  
  /**
   * A title resource wins over the label; with neither, the title is left alone. An
   * LGCLOUD_SERVICE factory with no account list, shown inside OnlineActivity, moves to
   * showServiceOrOffline.
   */
  public void onResume()
  {
    super.onResume();
    if (this.service.getTitleResId() > 0) {
      getActivity().setTitle(this.service.getTitleResId());
    } else if (this.service.getLabel() != null) {
      getActivity().setTitle(this.service.getLabel());
    }
    if ((OnlineServiceFactory.getServiceType() == OnlineServiceFactory.ServiceType.LGCLOUD_SERVICE) && (OnlineServiceFactory.getService().getServices() == null) && ((getActivity() instanceof OnlineActivity))) {
      showServiceOrOffline();
    }
  }
  
  public final void onFileListChanged() {}
  
  /**
   * Adds the display name before the path, adding "/" only when the path lacks one. Example:
   * "Drive" with "docs" or "/docs" both give "Drive/docs".
   */
  public final void updateTitle()
  {
    String name = this.service.getDisplayName();
    if (this.pathText != null)
    {
      if (getCurrentFile().getPath().startsWith("/"))
      {
        this.pathText.setText(name + getCurrentFile().getPath());
        return;
      }
      this.pathText.setText(name + "/" + getCurrentFile().getPath());
    }
  }
  
  /**
   * Runs after super, so its settings override the superclass's visibility choices.
   */
  public void updateViews()
  {
    super.updateViews();
    ArrayList<Integer> selected = this.adapter.selectedPositions;
    int count = selected.size();
    if (count > 0)
    {
      if (this.service.supportsSharing()) {
        this.shareButton.setVisibility(View.VISIBLE);
      } else {
        this.shareButton.setVisibility(View.GONE);
      }
      if (this.service.supportsDownload()) {
        this.downloadButton.setVisibility(View.VISIBLE);
      } else {
        this.downloadButton.setVisibility(View.GONE);
      }
      this.removeButton.setVisibility(View.VISIBLE);
      this.infoButton.setVisibility(View.GONE);
      this.detailsButton.setVisibility(View.VISIBLE);
      this.moveButton.setVisibility(View.VISIBLE);
      this.copyButton.setVisibility(View.VISIBLE);
      if (this.optionalButton.getVisibility() == View.VISIBLE) {
        this.optionalButton.setVisibility(View.VISIBLE);
      } else {
        this.optionalButton.setVisibility(View.GONE);
      }
      // The loop reads the account's flags, not each item's. For one or more selected items,
      // download ends visible only when supportsDownload and canDownload are both true, and share
      // only when supportsSharing and canShare are. Example: supportsDownload true with
      // canDownload false hides download.
      boolean canDownload = this.service.supportsDownload();
      boolean canShare = true;
      for (int i = 0; i < count; i++)
      {
        this.adapter.getItem(selected.get(i).intValue());
        if (!this.service.canDownload()) {
          canDownload = false;
        }
        if ((!this.service.supportsSharing()) || (!this.service.canShare())) {
          canShare = false;
        }
      }
      if (canDownload) {
        this.downloadButton.setVisibility(View.VISIBLE);
      } else {
        this.downloadButton.setVisibility(View.GONE);
      }
      if (canShare) {
        this.shareButton.setVisibility(View.VISIBLE);
      } else {
        this.shareButton.setVisibility(View.GONE);
      }
    }
    else
    {
      this.shareButton.setVisibility(View.GONE);
      this.uploadButton.setVisibility(View.VISIBLE);
      this.downloadButton.setVisibility(View.GONE);
      this.removeButton.setVisibility(View.GONE);
      this.infoButton.setVisibility(View.GONE);
    }
    // Online lists never show the new-folder or search buttons. Switching accounts is offered only
    // for the LGCLOUD_SERVICE type.
    this.newFolderButton.setVisibility(View.GONE);
    this.searchButton.setVisibility(View.GONE);
    switch (OnlineServiceFactory.getServiceType())
    {
    case LGCLOUD_SERVICE: 
      this.switchServiceButton.setVisibility(View.VISIBLE);
      break;
    default: 
      this.switchServiceButton.setVisibility(View.GONE);
    }
  }
  
  /**
   * Operations are aimed at the directory being shown.
   */
  public final ManagedFile getOperationTarget()
  {
    return getCurrentFile();
  }
  
  public final FileListener createFileListener()
  {
    return new OnlineFileListener(this, (byte) 0);
  }
  
  /**
   * Navigating to the same directory again refreshes its listing.
   */
  public final void reloadCurrentDirectory()
  {
    navigateTo(getCurrentFile());
  }
}
