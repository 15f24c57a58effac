/*
 * Routes navigation from the file manager home screen either to separate activities or to
 * fragments swapped into the home content container. launchActivity decides on each call from the
 * isTablet resource. On phones each start method builds an Intent with its extras and hands it to
 * startActivity, which adds a slide animation unless ManagerUtils reports a reduced screen or an
 * offset window. On tablets it looks up a fragment by tag and, only if none exists, replaces
 * R.id.home_content with a new fragment that carries the same values as arguments. A single shared
 * instance comes from get(), which prefers EditorActivityHelper if that class loads, and the
 * getXxxActivityClass methods let such a subclass substitute its own activities.
 */
package com.fenvidor.android.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvidor.android.common.activity.AboutActivity;
import com.fenvidor.android.manager.activity.ManagerPreferenceActivity;
import com.fenvidor.android.manager.content.FavoriteActivity;
import com.fenvidor.android.manager.content.FavoriteFragment;
import com.fenvidor.android.manager.content.RecentActivity;
import com.fenvidor.android.manager.content.RecentFragment;
import com.fenvidor.android.manager.local.AllFilesActivity;
import com.fenvidor.android.manager.local.AllFilesFragment;
import com.fenvidor.android.manager.local.LocalActivity;
import com.fenvidor.android.manager.local.LocalFragment;
import com.fenvidor.android.manager.local.SearchActivity;
import com.fenvidor.android.manager.online.OfflineFragment;
import com.fenvidor.android.manager.online.OnlineActivity;
import com.fenvidor.android.manager.online.OnlineFragment;
import com.fenvidor.android.manager.online.OnlineService;
import com.fenvidor.android.manager.online.OnlineServiceFactory;
import com.fenvidor.android.manager.online.SelectOnlineActivity;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.view.ViewPagerFragment;
import com.fenvidor.android.manager.viewer.R;

public class ActivityHelper {
    /**
     * Shared instance, created lazily by get() or replaced by setHelper; it stays null until one
     * of them runs.
     */
    private static ActivityHelper mInstance;

    /**
     * Name of the SharedPreferences file that setInitDirPath writes into.
     */
    public static final String PREF_MANAGER_ACTIVITY_HELPER = "pref_manager_activity_helper";

    public static final String KEY_INIT_DIR_PATH = "key_init_dir_path";

    /**
     * Last path given to setInitDirPath, kept in memory alongside the persisted copy; null until
     * then.
     */
    private String initDirPath = null;

    public ActivityHelper() {
    }

    /**
     * Phone-mode target of startRecent. A subclass returned by get() may override this and the
     * other class getters below to launch its own activity types.
     */
    public Class<? extends RecentActivity> getRecentActivityClass() {
        return RecentActivity.class;
    }

    public Class<? extends FavoriteActivity> getFavoriteActivityClass() {
        return FavoriteActivity.class;
    }

    public Class<? extends LocalActivity> getLocalActivityClass() {
        return LocalActivity.class;
    }

    public Class<? extends OnlineActivity> getOnlineActivityClass() {
        return OnlineActivity.class;
    }

    public Class<? extends AllFilesActivity> getAllFilesActivityClass() {
        return AllFilesActivity.class;
    }

    /**
     * Stores the path in memory and writes it under KEY_INIT_DIR_PATH in a private (mode 0)
     * preferences file; commit() writes synchronously before returning. A null context returns
     * early, so even the in-memory field is left untouched.
     */
    public void setInitDirPath(Context context, String path) {
        if (context == null) {
            return;
        }

        initDirPath = path;

        SharedPreferences pref = context.getSharedPreferences(PREF_MANAGER_ACTIVITY_HELPER, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_INIT_DIR_PATH, path);
        editor.commit();
    }

    /**
     * Loads EditorActivityHelper by name and builds it through its no-argument constructor. If the
     * class is absent or construction throws, the plain ActivityHelper is used instead. The choice
     * is made once and cached until setHelper replaces it.
     */
    public static ActivityHelper get() {
        if (mInstance == null) {
            try {
                Class<? extends ActivityHelper> c =
                        (Class<? extends ActivityHelper>) Class.forName("com.fenvidor.android.manager.EditorActivityHelper");

                mInstance = c.newInstance();

            } catch (Exception e) {
                mInstance = new ActivityHelper();
            }
        }

        return mInstance;
    }

    /**
     * Replaces the shared instance outright; passing null makes the next get() repeat the
     * reflective lookup.
     */
    public static final void setHelper(ActivityHelper helper) {
        mInstance = helper;
    }

    /**
     * Checks the fragment that currently fills R.id.home_content and, when it is a
     * ViewPagerFragment, calls clearAdapter on it before a start method replaces that container.
     */
    public static void removeViewPagerItem(Activity activity) {
        Fragment f = activity.getFragmentManager().findFragmentById(R.id.home_content);
        if (f != null) {
            if (f instanceof ViewPagerFragment) {
                ((ViewPagerFragment) f).clearAdapter();
            }
        }
    }

    /**
     * Returns true on non-tablets, where the caller starts a full activity, and false on tablets,
     * where content is shown as a fragment in the home container.
     */
    public boolean launchActivity(Activity activity) {
        Resources res = activity.getResources();
        boolean isTablet = res.getBoolean(R.bool.isTablet);
        return !(isTablet);
    }

    /**
     * The phone path passes request code 102, the same code that startFavorite uses. On tablets an
     * existing fragment tagged RecentFragment is left as it is, so repeated calls do nothing.
     */
    public void startRecent(Activity activity) {
        if (launchActivity(activity)) {
            Intent intent = new Intent(activity, getRecentActivityClass());
            startActivity(activity, intent, 102);
        }
        else {
            FragmentManager fragmentMgr = activity.getFragmentManager();
            RecentFragment f =
                    (RecentFragment) fragmentMgr.findFragmentByTag("RecentFragment");
            if (f == null) {
                removeViewPagerItem(activity);

                f = new RecentFragment();

                FragmentTransaction transaction = fragmentMgr.beginTransaction();
                transaction.replace(R.id.home_content, f, "RecentFragment");
                transaction.commit();
            }
        }
    }

    /**
     * Same flow as startRecent, with FavoriteFragment as the tablet fragment and its tag.
     */
    public void startFavorite(Activity activity) {
        if (launchActivity(activity)) {
            Intent intent = new Intent(activity, getFavoriteActivityClass());
            startActivity(activity, intent, 102);
        }
        else {
            FragmentManager fragmentMgr = activity.getFragmentManager();
            FavoriteFragment f =
                    (FavoriteFragment) fragmentMgr.findFragmentByTag(
                            "FavoriteFragment");
            if (f == null) {
                removeViewPagerItem(activity);

                f = new FavoriteFragment();

                FragmentTransaction transaction = fragmentMgr.beginTransaction();
                transaction.replace(R.id.home_content, f, "FavoriteFragment");
                transaction.commit();
            }
        }
    }

    /**
     * Starts the local browser with no initial directory, so neither an initDirPath extra nor an
     * argument is added.
     */
    public void startLocal(Activity activity) {
        startLocal(activity, null);
    }

    /**
     * initdir travels as the initDirPath extra on phones and as the initDirPath fragment argument
     * on tablets. If a LocalFragment is already present its arguments are not changed, so a new
     * initdir has no effect while that fragment exists.
     */
    public void startLocal(Activity activity, String initdir) {
        if (launchActivity(activity)) {
            Intent intent = new Intent(activity, getLocalActivityClass());
            if (initdir != null) {
                intent.putExtra("initDirPath", initdir);
            }
            startActivity(activity, intent, 101);
        }
        else {
            FragmentManager fragmentMgr = activity.getFragmentManager();
            LocalFragment f =
                    (LocalFragment) fragmentMgr.findFragmentByTag("LocalFragment");

            if (f == null) {
                removeViewPagerItem(activity);

                f = new LocalFragment();

                if (initdir != null) {
                    Bundle args = new Bundle();
                    args.putString("initDirPath", initdir);
                    f.setArguments(args);
                }

                FragmentTransaction transaction = fragmentMgr.beginTransaction();
                transaction.replace(R.id.home_content, f, "LocalFragment");
                transaction.commit();
            }
        }
    }

    /**
     * serviceTag and offlineMode are both sent as extras on phones; on tablets offlineMode only
     * chooses which fragment class is created.
     */
    public void startOnline(Activity activity, String serviceTag, boolean offlineMode) {
        if (launchActivity(activity)) {
            Intent intent = new Intent(activity, getOnlineActivityClass());
            intent.putExtra("onlineTag", serviceTag);
            intent.putExtra("offlineMode", offlineMode);
            startActivity(activity, intent, 112);
        }
        else {
            if (offlineMode) {
                // The service tag is part of the fragment tag, so each service gets its own
                // fragment. For a tag s, offline mode looks up OfflineFragment-s and online mode
                // OnlineFragment-s, so switching to another tag or mode creates a new fragment in
                // the container.
                String TAG = "OfflineFragment-" + serviceTag;

                FragmentManager fragmentMgr = activity.getFragmentManager();
                OfflineFragment f = (OfflineFragment) fragmentMgr.findFragmentByTag(TAG);

                if (f == null) {
                    f = new OfflineFragment();

                    Bundle args = new Bundle();
                    args.putString("onlineTag", serviceTag);
                    f.setArguments(args);

                    FragmentTransaction transaction = fragmentMgr.beginTransaction();
                    transaction.replace(R.id.home_content, f, TAG);
                    transaction.commit();
                }
            }
            else {
                String TAG = "OnlineFragment-" + serviceTag;

                FragmentManager fragmentMgr = activity.getFragmentManager();
                OnlineFragment f = (OnlineFragment) fragmentMgr.findFragmentByTag(TAG);

                if (f == null) {
                    f = new OnlineFragment();

                    Bundle args = new Bundle();
                    args.putString("onlineTag", serviceTag);
                    f.setArguments(args);

                    FragmentTransaction transaction = fragmentMgr.beginTransaction();
                    transaction.replace(R.id.home_content, f, TAG);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * filetype is passed on unchanged as initFileType; FileFilterInfoFragment calls this with 1 to
     * 5 for its five categories.
     */
    public void startAllDocs(Activity activity, int filetype) {
        if (launchActivity(activity)) {
            Intent intent = new Intent(activity, getAllFilesActivityClass());
            intent.putExtra("initFileType", filetype);
            startActivity(activity, intent, 103);
        }
        else {
            FragmentManager fragmentMgr = activity.getFragmentManager();
            AllFilesFragment f =
                    (AllFilesFragment) fragmentMgr.findFragmentByTag(
                            "AllFilesFragment");

            if (f == null) {
                removeViewPagerItem(activity);

                f = new AllFilesFragment();

                Bundle args = new Bundle();
                args.putInt("initFileType", filetype);
                f.setArguments(args);

                FragmentTransaction transaction = fragmentMgr.beginTransaction();
                transaction.replace(R.id.home_content, f, "AllFilesFragment");
                transaction.commit();
            }
        }
    }

    /**
     * Always opens SearchActivity, on tablets too, with the query as the keyword extra.
     */
    public void startSearchActivity(Activity activity, String query) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("keyword", query);
        startActivity(activity, intent, 104);
    }

    /**
     * Passes resource ids, not resolved strings, styles or drawables, as int extras for
     * AboutActivity.
     */
    public void startAboutActivity(Activity activity) {
        int titleId = R.string.tfmanager;
        int themeId = R.style.ManagerTheme;
        int iconId = R.drawable.ic_app_manager;

        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtra("title", titleId);
        intent.putExtra("theme", themeId);
        intent.putExtra("iconid", iconId);
        startActivity(activity, intent, 108);
    }

    public void startPreferenceActivity(Activity activity) {
        Intent intent = new Intent(activity, ManagerPreferenceActivity.class);
        startActivity(activity, intent, 107);
    }

    /**
     * Uses the current OnlineService's manage intent when it supplies one, and in that case the
     * file paths are not attached. Otherwise it opens SelectOnlineActivity with the paths and mode
     * 2. It starts from the fragment with request code 113 and no animation, so the result arrives
     * in that fragment's onActivityResult.
     */
    public void startUploaderActivity(Fragment fragment, String[] paths) {
        OnlineService service = OnlineServiceFactory.getService();
        fragment.getActivity();

        Intent intent = service.getManageIntent();
        if (intent == null) {
            intent = new Intent(fragment.getActivity(), SelectOnlineActivity.class);
            intent.putExtra("filePaths", paths);
            intent.putExtra("mode", 2);
        }

        fragment.startActivityForResult(intent, 113);
    }


    /**
     * Every activity launch here goes through this method or its Fragment overload. The slide-in
     * and slide-out animation is skipped whenever ManagerUtils reports a reduced screen or an
     * offset window.
     */
    public void startActivity(Activity activity, Intent intent, int code) {
        boolean isReduced = ManagerUtils.isScreenReduced(activity);
        boolean isOffset = ManagerUtils.isWindowOffset(activity);
        if (isReduced || isOffset) {
            activity.startActivityForResult(intent, code);
        }
        else {
            activity.startActivityForResult(intent, code, ActivityOptions.makeCustomAnimation(
                    activity, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
        }
    }

    /**
     * Same rule as the Activity overload, but the launch is started from the fragment so the
     * result is delivered to that fragment.
     */
    public void startActivity(Fragment fragment, Intent intent, int code) {
        boolean isReduced = ManagerUtils.isScreenReduced(fragment.getActivity());
        boolean isOffset = ManagerUtils.isWindowOffset(fragment.getActivity());
        if (isReduced || isOffset) {
            fragment.startActivityForResult(intent, code);
        }
        else {
            fragment.startActivityForResult(intent, code,
                                            ActivityOptions
                                                    .makeCustomAnimation(fragment.getActivity(),
                                                                         R.anim.slide_in_left,
                                                                         R.anim.slide_out_left)
                                                    .toBundle());
        }
    }
}
