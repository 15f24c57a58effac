/*
 * Reads and writes show viewer options in the default SharedPreferences, and presents some of them
 * in a settings screen built in code. Some keys are literal strings and others come from string
 * resources; every getter and setter for one option shares the same key. The screen's three
 * checkboxes write the same literal keys that isShowHiddenSlides, isShowInkAnnotations and
 * isShowAllComments read. The defaults given to the checkboxes match the getters' defaults, so the
 * screen and the code agree before the user changes anything.
 */
package com.fenvidor.android.show;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;

import com.fenvidor.android.common.preference.TFCheckBoxPreference;
import com.fenvidor.android.show.R;

public class ShowPreferences extends PreferenceActivity
{
    public static int getTransitionType(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The value is stored as a string with a default of "1". For example, "3" parses to 3, and
        // text that is not a number falls back to 1.
        String value = preferences.getString(context.getString(R.string.show_pref_transition_type), "1");
        int type = 1;
        try
        {
            type = Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
        }
        return type;
    }
    
    public static Boolean isCreateBackupCopy(Context context)
    {
        // Key comes from a string resource; the result is false until a value has been saved.
        return getBooleanResPref(context, R.string.show_pref_create_backup_copy, false);
    }
    
    /**
     * Sets all three fields and returns the same preference, which allows chaining.
     */
    private static Preference initPreference(Preference preference, String key, String title, String summary)
    {
        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        return preference;
    }
    
    public static Boolean isShowHiddenSlides(Context context)
    {
        return getBooleanPref(context, "show.showHiddenSlides", false);
    }
    
    private static void saveBoolean(Context context, String key, boolean value)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public static void setShowDetectShapes(Context context, boolean value)
    {
        // Uses the same resource key that isShowDetectShapes reads.
        saveBoolean(context, context.getString(R.string.show_pref_show_detect_shapes), value);
    }
    
    private static Boolean getBooleanResPref(Context context, int resID, boolean defValue)
    {
        return getBooleanPref(context, context.getString(resID), defValue);
    }
    
    public static void setShowAllComments(Context context, boolean value)
    {
        // This literal key is shared with the checkbox built in onCreate, so the setter and the
        // screen change the same value.
        saveBoolean(context, "show.showAllComments", value);
    }
    
    private static Boolean getBooleanPref(Context context, String key, boolean defValue)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, defValue);
    }
    
    public static void setShowInkAnnotations(Context context, boolean value)
    {
        saveBoolean(context, "show.showInkAnnotations", value);
    }
    
    public static Boolean isShowInkAnnotations(Context context)
    {
        // The default true matches setDefaultValue on the ink checkbox.
        return getBooleanPref(context, "show.showInkAnnotations", true);
    }
 
    public static Boolean isShowAllComments(Context context)
    {
        // The default true matches setDefaultValue on the comments checkbox.
        return getBooleanPref(context, "show.showAllComments", true);
    }

    public static Boolean isShowDetectShapes(Context context)
    {
        return getBooleanResPref(context, R.string.show_pref_show_detect_shapes, false);
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
            
    	Intent intent = getIntent();
        intent.getBooleanExtra("SDKMode", false);        
        intent.getIntExtra("remaindDays", 1);
            
        Resources resources = getResources();

        // The screen is built in code rather than inflated from XML, and it is attached by
        // setPreferenceScreen below.
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);

        
        PreferenceCategory viewCategory = new PreferenceCategory(this);
        viewCategory.setTitle(resources.getString(R.string.show_label_category_view));
        // The checkboxes are added to the screen itself, not to this category, so they appear as
        // rows listed after the category header.
        preferenceScreen.addPreference(viewCategory);
       
        Preference showHiddenSlides = new TFCheckBoxPreference(this);
        initPreference(showHiddenSlides, "show.showHiddenSlides", resources.getString(R.string.show_label_show_hidden_slides), resources.getString(R.string.show_desc_show_hidden_slides));
        // No default value is set for this checkbox, so the hidden-slides getter falls back to
        // false.
        preferenceScreen.addPreference(showHiddenSlides);
        
        Preference showInkAnnotations = new TFCheckBoxPreference(this);
        initPreference(showInkAnnotations, "show.showInkAnnotations", resources.getString(R.string.show_label_show_ink_annotations), resources.getString(R.string.show_desc_show_ink_annotations));
        showInkAnnotations.setDefaultValue(Boolean.valueOf(true));
        preferenceScreen.addPreference(showInkAnnotations);

        Preference showAllComments = new TFCheckBoxPreference(this);
        initPreference(showAllComments, "show.showAllComments", resources.getString(R.string.show_label_show_all_comments), resources.getString(R.string.show_desc_show_all_comments));
        showAllComments.setDefaultValue(Boolean.valueOf(true));
        preferenceScreen.addPreference(showAllComments);

        setPreferenceScreen(preferenceScreen);
        // The action bar may be absent, so the up arrow and title are enabled only when it exists.
        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        this.getListView().setSelector(R.drawable.actionbar_item_bg);
        // Sets the window to full screen and clears the layout-in-screen flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow simply closes the settings screen.
            case android.R.id.home:
            {
                finish();
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
