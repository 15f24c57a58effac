/*
 * Turns an inflated view tree into the matching generated binding object for each of this module's
 * layouts, using the root view's string tag to confirm which layout variant was inflated. Two
 * static tables drive it: one maps an R.layout resource id to a small internal number from 1 to
 * 117, and one maps a "layout/<name>_0" tag string back to a resource id. getDataBinder reads the
 * internal number, requires the root to carry a tag, then picks a case, sending numbers 1 to 50 to
 * internalGetViewDataBinding0 and handling 51 to 117 in its own switch. Each case that builds its
 * own binding compares the tag, creates the binding, sets every dirty bit, clears a plain tag,
 * stores the binding under the keyed dataBinding tag of the root, and asks for a full rebind.
 */
package com.sysafen.pdf.nomanland.reader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout;
import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.dortalor.android.sdk.widgets.IkmWidgetMediaView;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;
import com.sysafen.pdf.nomanland.reader.base.utils.icrop.CropImageView;
import com.sysafen.pdf.nomanland.reader.base.widget.CommDrawSignatureView;
import com.sysafen.pdf.nomanland.reader.base.widget.CommRoundRectangleView;
import com.sysafen.pdf.nomanland.reader.base.widget.ConstraintRadioGroup;
import com.sysafen.pdf.nomanland.reader.base.widget.SingleTouchLayout;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseBottomEdit;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top.CommonCircleProgress;
import com.sysafen.pdf.nomanland.reader.base.widget.rating.ScalingRatingBar;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityErrorBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityIntroBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityLanguageSplashBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityMainBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityPolicyBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityPremiumBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivityRequestStoragePmsBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivitySecondaryBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivitySetAppDefaultGuidelineBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ActivitySplashBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.BaseFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.BaseHomeFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.BotsheetRequestPmsStorageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.CommonOpenActivityBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.CropImageActivityBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.CustomDialogBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogAboutLayoutBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogActionMoreBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudAddSuccessBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudFileOptionBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudIntroBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudLogoutBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogConfirmDeleteBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogConflictFileBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogCreateFileBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogDownloadingBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogDownloadingCompleteBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogEditTipBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogExitAppBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogFileOptionBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogGoPageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogInFileOptionBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogItemActionMoreBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogLanguageOcrBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogLoadingAdsBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogLostInternetBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogPremiumBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogRateAppBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogRenameFileBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogRequestPermissionBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogSaveFileBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogSelectLanguageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogSelectNightModeBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogSelectSortBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogSetAppDfGuidelineBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.DialogToolOptionBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FileAccountItemListBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FileDriveFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderItemListBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderRootItemListBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FileStorageFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentCreateSignerBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentImageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentIntroBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentItemResultBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentOcrResultBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentOpenFileDialogBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentPasswordBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentPreviewScannerBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSavePdfBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentScanPdfResultBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSettingHwpBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentShareBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerItemSignBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentTypeImageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentViewpagerBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeAllFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeDetailItemAdBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeDetailItemListBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeExcelFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeFragmentContentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeHwpFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeItemTitleHeaderBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeItemTitleSubHeaderBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeLayoutDetailBlankItemBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeLayoutDetailItemGridBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeLayoutDetailItemGridTitleBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomePdfFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomePptFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeSearchFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeSubItemCategoryViewBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeTextFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.HomeWordFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemAlbumBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemAppSelectBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemAppSelectGridBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemCircleColorBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemFilterBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemHeaderListBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageSelectedBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemLineHeightBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemOcrLanguageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemOpenFileAppBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemPathBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemScannerPreviewBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemSelectLanguageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ItemShareAppBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorListItemBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorTopColorListItemBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.LayoutIntroAdsBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.LayoutNativeAdsBottomBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.LayoutNativeBannerLanguageBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.MappedBindings;
import com.sysafen.pdf.nomanland.reader.databinding.MainLayoutActivityBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.NavHeaderMainBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerCameraFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerEditImageFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerGalleryAlbumFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerGalleryFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerGalleryImageFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.ScannerItemTabBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.SelectFolderFragmentBindingImpl;
import com.sysafen.pdf.nomanland.reader.databinding.SodkEditorPasswordPromptBindingImpl;
import com.sysafen.pdf.nomanland.reader.view.custom.CustomRecyclerView;
import com.otaliastudios.cameraview.CameraView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields: every table is static and filled by static initialisers, so all
 * instances answer identically. Other mappers are reached only through the list that
 * collectDependencies returns.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 and run without gaps to 117, in the sort order of the layout file
   * names. Zero is never used as a number, because SparseIntArray.get returns 0 for a key that was
   * never put, and getDataBinder treats anything not above 0 as a layout it does not know.
   */
  private static final int LAYOUT_ACTIVITYERROR = 1;

  private static final int LAYOUT_ACTIVITYINTRO = 2;

  private static final int LAYOUT_ACTIVITYLANGUAGESPLASH = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYPOLICY = 5;

  private static final int LAYOUT_ACTIVITYPREMIUM = 6;

  private static final int LAYOUT_ACTIVITYREQUESTSTORAGEPMS = 7;

  private static final int LAYOUT_ACTIVITYSECONDARY = 8;

  private static final int LAYOUT_ACTIVITYSETAPPDEFAULTGUIDELINE = 9;

  /**
   * The ten activity_* layouts take 1 to 10. A layout inserted anywhere in this run pushes every
   * later number up by one, so the constants, the puts into INTERNAL_LAYOUT_ID_LOOKUP and the
   * internalId <= 50 split in getDataBinder would all have to be changed together.
   */
  private static final int LAYOUT_ACTIVITYSPLASH = 10;

  private static final int LAYOUT_BASEFRAGMENT = 11;

  private static final int LAYOUT_BASEHOMEFRAGMENT = 12;

  private static final int LAYOUT_BOTSHEETREQUESTPMSSTORAGE = 13;

  private static final int LAYOUT_COMMONOPENACTIVITY = 14;

  private static final int LAYOUT_CROPIMAGEACTIVITY = 15;

  /**
   * custom_dialog is one of the layouts whose binding is built with the (view, 0, null)
   * constructor instead of with mapped child views.
   */
  private static final int LAYOUT_CUSTOMDIALOG = 16;

  private static final int LAYOUT_DIALOGABOUTLAYOUT = 17;

  private static final int LAYOUT_DIALOGACTIONMORE = 18;

  private static final int LAYOUT_DIALOGCLOUDADDSUCCESS = 19;

  private static final int LAYOUT_DIALOGCLOUDFILEOPTION = 20;

  private static final int LAYOUT_DIALOGCLOUDINTRO = 21;

  private static final int LAYOUT_DIALOGCLOUDLOGOUT = 22;

  private static final int LAYOUT_DIALOGCONFIRMDELETE = 23;

  private static final int LAYOUT_DIALOGCONFLICTFILE = 24;

  private static final int LAYOUT_DIALOGCREATEFILE = 25;

  private static final int LAYOUT_DIALOGDOWNLOADING = 26;

  private static final int LAYOUT_DIALOGDOWNLOADINGCOMPLETE = 27;

  private static final int LAYOUT_DIALOGEDITTIP = 28;

  private static final int LAYOUT_DIALOGEXITAPP = 29;

  private static final int LAYOUT_DIALOGFILEOPTION = 30;

  private static final int LAYOUT_DIALOGGOPAGE = 31;

  private static final int LAYOUT_DIALOGINFILEOPTION = 32;

  private static final int LAYOUT_DIALOGITEMACTIONMORE = 33;

  private static final int LAYOUT_DIALOGLANGUAGEOCR = 34;

  private static final int LAYOUT_DIALOGLOADINGADS = 35;

  private static final int LAYOUT_DIALOGLOSTINTERNET = 36;

  private static final int LAYOUT_DIALOGPREMIUM = 37;

  private static final int LAYOUT_DIALOGRATEAPP = 38;

  private static final int LAYOUT_DIALOGRENAMEFILE = 39;

  private static final int LAYOUT_DIALOGREQUESTPERMISSION = 40;

  private static final int LAYOUT_DIALOGSAVEFILE = 41;

  private static final int LAYOUT_DIALOGSELECTLANGUAGE = 42;

  private static final int LAYOUT_DIALOGSELECTNIGHTMODE = 43;

  private static final int LAYOUT_DIALOGSELECTSORT = 44;

  private static final int LAYOUT_DIALOGSETAPPDFGUIDELINE = 45;

  private static final int LAYOUT_DIALOGTOOLOPTION = 46;

  private static final int LAYOUT_FILEACCOUNTITEMLIST = 47;

  private static final int LAYOUT_FILEDRIVEFRAGMENT = 48;

  private static final int LAYOUT_FILEFOLDERFRAGMENT = 49;

  /**
   * 50 is the highest number handed to internalGetViewDataBinding0; getDataBinder sends every
   * internal id up to and including this value to that helper.
   */
  private static final int LAYOUT_FILEFOLDERITEMLIST = 50;

  /**
   * 51 is the first number the switch inside getDataBinder handles itself, one past the cut-over
   * value.
   */
  private static final int LAYOUT_FILEFOLDERROOTITEMLIST = 51;

  private static final int LAYOUT_FILESTORAGEFRAGMENT = 52;

  private static final int LAYOUT_FRAGMENTCREATESIGNER = 53;

  private static final int LAYOUT_FRAGMENTIMAGE = 54;

  private static final int LAYOUT_FRAGMENTINTRO = 55;

  private static final int LAYOUT_FRAGMENTITEMRESULT = 56;

  private static final int LAYOUT_FRAGMENTOCRRESULT = 57;

  private static final int LAYOUT_FRAGMENTOPENFILEDIALOG = 58;

  private static final int LAYOUT_FRAGMENTPASSWORD = 59;

  private static final int LAYOUT_FRAGMENTPREVIEWSCANNER = 60;

  private static final int LAYOUT_FRAGMENTSAVEPDF = 61;

  private static final int LAYOUT_FRAGMENTSCANPDFRESULT = 62;

  private static final int LAYOUT_FRAGMENTSETTINGHWP = 63;

  private static final int LAYOUT_FRAGMENTSHARE = 64;

  private static final int LAYOUT_FRAGMENTSIGNER = 65;

  private static final int LAYOUT_FRAGMENTSIGNERITEMSIGN = 66;

  private static final int LAYOUT_FRAGMENTTYPEIMAGE = 67;

  private static final int LAYOUT_FRAGMENTVIEWPAGER = 68;

  private static final int LAYOUT_HOMEALLFRAGMENT = 69;

  private static final int LAYOUT_HOMEDETAILITEMAD = 70;

  private static final int LAYOUT_HOMEDETAILITEMLIST = 71;

  private static final int LAYOUT_HOMEEXCELFRAGMENT = 72;

  private static final int LAYOUT_HOMEFRAGMENT = 73;

  private static final int LAYOUT_HOMEFRAGMENTCONTENT = 74;

  private static final int LAYOUT_HOMEHWPFRAGMENT = 75;

  private static final int LAYOUT_HOMEITEMTITLEHEADER = 76;

  private static final int LAYOUT_HOMEITEMTITLESUBHEADER = 77;

  private static final int LAYOUT_HOMELAYOUTDETAILBLANKITEM = 78;

  private static final int LAYOUT_HOMELAYOUTDETAILITEMGRID = 79;

  private static final int LAYOUT_HOMELAYOUTDETAILITEMGRIDTITLE = 80;

  private static final int LAYOUT_HOMEPDFFRAGMENT = 81;

  private static final int LAYOUT_HOMEPPTFRAGMENT = 82;

  private static final int LAYOUT_HOMESEARCHFRAGMENT = 83;

  private static final int LAYOUT_HOMESUBITEMCATEGORYVIEW = 84;

  private static final int LAYOUT_HOMETEXTFRAGMENT = 85;

  private static final int LAYOUT_HOMEWORDFRAGMENT = 86;

  private static final int LAYOUT_ITEMALBUM = 87;

  private static final int LAYOUT_ITEMAPPSELECT = 88;

  private static final int LAYOUT_ITEMAPPSELECTGRID = 89;

  private static final int LAYOUT_ITEMCIRCLECOLOR = 90;

  private static final int LAYOUT_ITEMFILTER = 91;

  private static final int LAYOUT_ITEMHEADERLIST = 92;

  private static final int LAYOUT_ITEMIMAGE = 93;

  private static final int LAYOUT_ITEMIMAGESELECTED = 94;

  private static final int LAYOUT_ITEMLINEHEIGHT = 95;

  private static final int LAYOUT_ITEMOCRLANGUAGE = 96;

  private static final int LAYOUT_ITEMOPENFILEAPP = 97;

  private static final int LAYOUT_ITEMPATH = 98;

  private static final int LAYOUT_ITEMSCANNERPREVIEW = 99;

  private static final int LAYOUT_ITEMSELECTLANGUAGE = 100;

  private static final int LAYOUT_ITEMSHAREAPP = 101;

  private static final int LAYOUT_LAYOUTBOTTOMEDITOR = 102;

  private static final int LAYOUT_LAYOUTBOTTOMEDITORLISTITEM = 103;

  private static final int LAYOUT_LAYOUTBOTTOMEDITORTOPCOLORLISTITEM = 104;

  private static final int LAYOUT_LAYOUTINTROADS = 105;

  private static final int LAYOUT_LAYOUTNATIVEADSBOTTOM = 106;

  private static final int LAYOUT_LAYOUTNATIVEBANNERLANGUAGE = 107;

  private static final int LAYOUT_MAINLAYOUTACTIVITY = 108;

  private static final int LAYOUT_NAVHEADERMAIN = 109;

  private static final int LAYOUT_SCANNERCAMERAFRAGMENT = 110;

  private static final int LAYOUT_SCANNEREDITIMAGEFRAGMENT = 111;

  private static final int LAYOUT_SCANNERGALLERYALBUMFRAGMENT = 112;

  private static final int LAYOUT_SCANNERGALLERYFRAGMENT = 113;

  private static final int LAYOUT_SCANNERGALLERYIMAGEFRAGMENT = 114;

  private static final int LAYOUT_SCANNERITEMTAB = 115;

  private static final int LAYOUT_SELECTFOLDERFRAGMENT = 116;

  /**
   * 117 is the highest number; it also equals the initial capacity of INTERNAL_LAYOUT_ID_LOOKUP
   * and of the tag HashMap, and the number of puts into each table.
   */
  private static final int LAYOUT_SODKEDITORPASSWORDPROMPT = 117;

  /**
   * Keyed by R.layout resource id and valued by the numbers above. A key that is absent reads back
   * as 0, which getDataBinder answers with null. The capacity of 117 matches the 117 puts in the
   * static block, so filling it does not need to grow the arrays.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(117);

  static {
    // Runs once when the class is loaded, before any getDataBinder call can read the table.
    // Example: R.layout.activity_error is stored with value 1, so getDataBinder with that resource
    // id reaches the first case of internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_error, LAYOUT_ACTIVITYERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_splash, LAYOUT_ACTIVITYLANGUAGESPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_policy, LAYOUT_ACTIVITYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_premium, LAYOUT_ACTIVITYPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_storage_pms, LAYOUT_ACTIVITYREQUESTSTORAGEPMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_secondary, LAYOUT_ACTIVITYSECONDARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_app_default_guideline, LAYOUT_ACTIVITYSETAPPDEFAULTGUIDELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_fragment, LAYOUT_BASEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_home_fragment, LAYOUT_BASEHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.botsheet_request_pms_storage, LAYOUT_BOTSHEETREQUESTPMSSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_open_activity, LAYOUT_COMMONOPENACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.crop_image_activity, LAYOUT_CROPIMAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_dialog, LAYOUT_CUSTOMDIALOG);
    // Every put links one layout resource to its own number. SparseIntArray.put replaces an
    // existing value, so a second put for the same resource would keep only the later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_about_layout, LAYOUT_DIALOGABOUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_action_more, LAYOUT_DIALOGACTIONMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cloud_add_success, LAYOUT_DIALOGCLOUDADDSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cloud_file_option, LAYOUT_DIALOGCLOUDFILEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cloud_intro, LAYOUT_DIALOGCLOUDINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cloud_logout, LAYOUT_DIALOGCLOUDLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_delete, LAYOUT_DIALOGCONFIRMDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_conflict_file, LAYOUT_DIALOGCONFLICTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_file, LAYOUT_DIALOGCREATEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_downloading, LAYOUT_DIALOGDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_downloading_complete, LAYOUT_DIALOGDOWNLOADINGCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_tip, LAYOUT_DIALOGEDITTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_exit_app, LAYOUT_DIALOGEXITAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_option, LAYOUT_DIALOGFILEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_go_page, LAYOUT_DIALOGGOPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_file_option, LAYOUT_DIALOGINFILEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_action_more, LAYOUT_DIALOGITEMACTIONMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_language_ocr, LAYOUT_DIALOGLANGUAGEOCR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading_ads, LAYOUT_DIALOGLOADINGADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lost_internet, LAYOUT_DIALOGLOSTINTERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_premium, LAYOUT_DIALOGPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_app, LAYOUT_DIALOGRATEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rename_file, LAYOUT_DIALOGRENAMEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_request_permission, LAYOUT_DIALOGREQUESTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_save_file, LAYOUT_DIALOGSAVEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_language, LAYOUT_DIALOGSELECTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_night_mode, LAYOUT_DIALOGSELECTNIGHTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_sort, LAYOUT_DIALOGSELECTSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_app_df_guideline, LAYOUT_DIALOGSETAPPDFGUIDELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tool_option, LAYOUT_DIALOGTOOLOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_account_item_list, LAYOUT_FILEACCOUNTITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_drive_fragment, LAYOUT_FILEDRIVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_folder_fragment, LAYOUT_FILEFOLDERFRAGMENT);
    // file_folder_item_list gets 50 and file_folder_root_item_list gets 51, so these neighbouring
    // layouts fall on opposite sides of the split between the helper and the inline switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_folder_item_list, LAYOUT_FILEFOLDERITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_folder_root_item_list, LAYOUT_FILEFOLDERROOTITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_storage_fragment, LAYOUT_FILESTORAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_signer, LAYOUT_FRAGMENTCREATESIGNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image, LAYOUT_FRAGMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro, LAYOUT_FRAGMENTINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_item_result, LAYOUT_FRAGMENTITEMRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ocr_result, LAYOUT_FRAGMENTOCRRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_file_dialog, LAYOUT_FRAGMENTOPENFILEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_password, LAYOUT_FRAGMENTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_scanner, LAYOUT_FRAGMENTPREVIEWSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_pdf, LAYOUT_FRAGMENTSAVEPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_pdf_result, LAYOUT_FRAGMENTSCANPDFRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_hwp, LAYOUT_FRAGMENTSETTINGHWP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signer, LAYOUT_FRAGMENTSIGNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signer_item_sign, LAYOUT_FRAGMENTSIGNERITEMSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_type_image, LAYOUT_FRAGMENTTYPEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_viewpager, LAYOUT_FRAGMENTVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_all_fragment, LAYOUT_HOMEALLFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_detail_item_ad, LAYOUT_HOMEDETAILITEMAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_detail_item_list, LAYOUT_HOMEDETAILITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_excel_fragment, LAYOUT_HOMEEXCELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_content, LAYOUT_HOMEFRAGMENTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_hwp_fragment, LAYOUT_HOMEHWPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_title_header, LAYOUT_HOMEITEMTITLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_title_sub_header, LAYOUT_HOMEITEMTITLESUBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout_detail_blank_item, LAYOUT_HOMELAYOUTDETAILBLANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout_detail_item_grid, LAYOUT_HOMELAYOUTDETAILITEMGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout_detail_item_grid_title, LAYOUT_HOMELAYOUTDETAILITEMGRIDTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_pdf_fragment, LAYOUT_HOMEPDFFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_ppt_fragment, LAYOUT_HOMEPPTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_search_fragment, LAYOUT_HOMESEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_sub_item_category_view, LAYOUT_HOMESUBITEMCATEGORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_text_fragment, LAYOUT_HOMETEXTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_word_fragment, LAYOUT_HOMEWORDFRAGMENT);
    // The item_* layouts hold numbers 87 to 101, all above 50, so each is built by the inline
    // switch in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album, LAYOUT_ITEMALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_select, LAYOUT_ITEMAPPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_select_grid, LAYOUT_ITEMAPPSELECTGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_circle_color, LAYOUT_ITEMCIRCLECOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter, LAYOUT_ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_list, LAYOUT_ITEMHEADERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_selected, LAYOUT_ITEMIMAGESELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_line_height, LAYOUT_ITEMLINEHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ocr_language, LAYOUT_ITEMOCRLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_file_app, LAYOUT_ITEMOPENFILEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_path, LAYOUT_ITEMPATH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scanner_preview, LAYOUT_ITEMSCANNERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_language, LAYOUT_ITEMSELECTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_app, LAYOUT_ITEMSHAREAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_editor, LAYOUT_LAYOUTBOTTOMEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_editor_list_item, LAYOUT_LAYOUTBOTTOMEDITORLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_editor_top_color_list_item, LAYOUT_LAYOUTBOTTOMEDITORTOPCOLORLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_intro_ads, LAYOUT_LAYOUTINTROADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_native_ads_bottom, LAYOUT_LAYOUTNATIVEADSBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_native_banner_language, LAYOUT_LAYOUTNATIVEBANNERLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_layout_activity, LAYOUT_MAINLAYOUTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_camera_fragment, LAYOUT_SCANNERCAMERAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_edit_image_fragment, LAYOUT_SCANNEREDITIMAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_gallery_album_fragment, LAYOUT_SCANNERGALLERYALBUMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_gallery_fragment, LAYOUT_SCANNERGALLERYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_gallery_image_fragment, LAYOUT_SCANNERGALLERYIMAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_item_tab, LAYOUT_SCANNERITEMTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_folder_fragment, LAYOUT_SELECTFOLDERFRAGMENT);
    // Last put; after it the table holds 117 entries, one for each LAYOUT_ constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sodk_editor_password_prompt, LAYOUT_SODKEDITORPASSWORDPROMPT);
  }

  // Creates the binding for the internal layout ids 1 to 50
  public static ViewDataBinding internalGetViewDataBinding0(View view, int internalId, Object tag) {
    // getDataBinder has already rejected a null tag. A direct call with null still does not
    // dereference it: the string literal sits on the left of equals, so the case just throws
    // IllegalArgumentException with "Received: null".
    switch(internalId) {
      case  LAYOUT_ACTIVITYERROR: {
        // Only this exact string is accepted. A tag with any other text, or a tag that is not a
        // String, makes equals return false and falls through to the throw after this block.
        if ("layout/activity_error_0".equals(tag)) {
          // The count 18 is one above bindings[17], the highest slot this case reads. Slots 2, 6,
          // 7, 10, 12, 13 and 14 are never passed to the constructor.
          Object[] bindings = MappedBindings.mapBindings(view, 18, null, ActivityErrorBindingImpl.sViewsWithIds);
          // The arguments follow the constructor's parameter order, not the slot order: slot 1
          // comes first as a BaseViewHeader and slot 0, the FrameLayout, comes last. Each cast
          // must match the type of the view in that slot, or a ClassCastException is thrown here.
          ActivityErrorBindingImpl binding = new ActivityErrorBindingImpl(null, view,
              (BaseViewHeader) bindings[1], (EditText) bindings[11], (TextView) bindings[8],
              (TextView) bindings[9], (TextView) bindings[5], (Button) bindings[16], (Button) bindings[17],
              (TextView) bindings[3], (TextView) bindings[15], (TextView) bindings[4],
              (FrameLayout) bindings[0]);
          // -1L sets all 64 bits of the dirty mask, so on the first pass every bound expression
          // counts as changed.
          binding.mDirtyFlags = -1L;
          // Drops the plain tag on this container; the binding stays reachable through the keyed
          // tag set on the next line. If the view whose tag was cleared is passed to getDataBinder
          // again, the tag check there throws "view must have a tag".
          binding.parentView.setTag(null);
          // The keyed tag under the library's dataBinding id is stored apart from the plain tag,
          // so clearing one does not touch the other. Putting the binding on the root lets later
          // lookups on the root find this instance.
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          // Comes last, after the dirty mask and both tags are set, so the rebind it requests
          // works on a binding that is fully set up.
          binding.invalidateAll();
          return binding;
        }
        // Reached when the resource id matched but the tag string did not. The message carries the
        // received value, for example "Received: layout/activity_error_1", to show which variant
        // actually arrived.
        throw new IllegalArgumentException("The tag for activity_error is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINTRO: {
        // activity_intro is built by its one-argument constructor, so this method performs none of
        // the mapping, dirty flag or tag steps that the activity_error case spells out.
        if ("layout/activity_intro_0".equals(tag)) {
          return new ActivityIntroBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGESPLASH: {
        // Same one-argument path as activity_intro; all set-up for this binding is left to its
        // constructor.
        if ("layout/activity_language_splash_0".equals(tag)) {
          return new ActivityLanguageSplashBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_language_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        // One-argument constructor again; the tag check above is the only work this method does
        // for activity_main.
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOLICY: {
        if ("layout/activity_policy_0".equals(tag)) {
          // The count is 7 but only slot 0, a ConstraintLayout, is read; the binding is given that
          // single view.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, ActivityPolicyBindingImpl.sViewsWithIds);
          ActivityPolicyBindingImpl binding = new ActivityPolicyBindingImpl(null, view,
              (ConstraintLayout) bindings[0]);
          binding.mDirtyFlags = -1L;
          // The field is read back from the new binding instead of from the array, so its plain
          // tag is cleared on the object the binding itself holds.
          binding.splashLayoutPolicy.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for activity_policy is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREMIUM: {
        if ("layout/activity_premium_0".equals(tag)) {
          // activity_premium takes the one-argument path; nothing from the array is used.
          return new ActivityPremiumBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_premium is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREQUESTSTORAGEPMS: {
        if ("layout/activity_request_storage_pms_0".equals(tag)) {
          // One-argument constructor; the tag match is the only check applied to this layout here.
          return new ActivityRequestStoragePmsBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_request_storage_pms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSECONDARY: {
        if ("layout/activity_secondary_0".equals(tag)) {
          // Same one-argument path; this method does not touch tags or dirty bits for this
          // binding.
          return new ActivitySecondaryBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_secondary is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETAPPDEFAULTGUIDELINE: {
        if ("layout/activity_set_app_default_guideline_0".equals(tag)) {
          // One-argument constructor for the guideline activity; any mismatch in the tag still
          // throws below.
          return new ActivitySetAppDefaultGuidelineBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for activity_set_app_default_guideline is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          // Like activity_policy: a count of 7 with only slot 0, a ConstraintLayout, given to the
          // binding.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, ActivitySplashBindingImpl.sViewsWithIds);
          ActivitySplashBindingImpl binding = new ActivitySplashBindingImpl(null, view,
              (ConstraintLayout) bindings[0]);
          binding.mDirtyFlags = -1L;
          // The tag is cleared on the view stored in the binding's field, following the same order
          // as the other cases: dirty mask, plain tag, keyed tag, rebind.
          binding.splashSplashView.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_BASEFRAGMENT: {
        if ("layout/base_fragment_0".equals(tag)) {
          // The count 48 is well above the highest slot read, bindings[43]; fourteen slots are
          // passed, including slot 14 cast only to View and slot 0 cast to SingleTouchLayout.
          Object[] bindings = MappedBindings.mapBindings(view, 48, null, BaseFragmentBindingImpl.sViewsWithIds);
          // Three ConstraintLayouts come from slots 13, 10 and 41 and three LinearLayout or
          // ConstraintLayout containers sit among them, so swapping two casts of the same type
          // would compile but wire the wrong views.
          BaseFragmentBindingImpl binding = new BaseFragmentBindingImpl(null, view,
              (BaseViewHeader) bindings[3], (CardView) bindings[43], (SingleTouchLayout) bindings[0],
              (FrameLayout) bindings[9], (RecyclerView) bindings[5], (ImageView) bindings[2],
              (LinearLayout) bindings[31], (LinearLayout) bindings[15], (ConstraintLayout) bindings[13],
              (View) bindings[14], (ConstraintLayout) bindings[10], (TextView) bindings[12],
              (ImageView) bindings[11], (ConstraintLayout) bindings[41]);
          binding.mDirtyFlags = -1L;
          // Clears the plain tag on the container field, after the dirty mask is set and before
          // the keyed tag is stored.
          binding.baseMainContainer.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for base_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BASEHOMEFRAGMENT: {
        if ("layout/base_home_fragment_0".equals(tag)) {
          // All three slots are read: slot 1 as the ad view, slot 0 as a LinearLayout and slot 2
          // as a CustomRecyclerView.
          Object[] bindings = MappedBindings.mapBindings(view, 3, null, BaseHomeFragmentBindingImpl.sViewsWithIds);
          BaseHomeFragmentBindingImpl binding = new BaseHomeFragmentBindingImpl(null, view,
              (IkmWidgetAdView) bindings[1], (LinearLayout) bindings[0], (CustomRecyclerView) bindings[2]);
          binding.mDirtyFlags = -1L;
          // The field read here is the container the constructor received; clearing its plain tag
          // means a repeat lookup through the tag check would fail.
          binding.homeChildContainer.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for base_home_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTSHEETREQUESTPMSSTORAGE: {
        if ("layout/botsheet_request_pms_storage_0".equals(tag)) {
          // botsheet_request_pms_storage uses the one-argument constructor and skips the steps
          // below it in other cases.
          return new BotsheetRequestPmsStorageBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for botsheet_request_pms_storage is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONOPENACTIVITY: {
        if ("layout/common_open_activity_0".equals(tag)) {
          // The count 16 is one above bindings[15], the only child slot read; slot 0 is the
          // RelativeLayout.
          Object[] bindings = MappedBindings.mapBindings(view, 16, null, CommonOpenActivityBindingImpl.sViewsWithIds);
          CommonOpenActivityBindingImpl binding = new CommonOpenActivityBindingImpl(null, view,
              (FrameLayout) bindings[15], (RelativeLayout) bindings[0]);
          binding.mDirtyFlags = -1L;
          // The field is taken from the binding, so this works whichever of the two constructor
          // arguments it was stored from.
          binding.commonOpenLayoutPadding.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for common_open_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CROPIMAGEACTIVITY: {
        if ("layout/crop_image_activity_0".equals(tag)) {
          // Slots 1 to 4 go to the constructor: an ad view, two BaseItemBottomEdit views and the
          // project's own CropImageView.
          Object[] bindings = MappedBindings.mapBindings(view, 5, null, CropImageActivityBindingImpl.sViewsWithIds);
          CropImageActivityBindingImpl binding = new CropImageActivityBindingImpl(null, view,
              (IkmWidgetAdView) bindings[1], (BaseItemBottomEdit) bindings[3], (BaseItemBottomEdit) bindings[4],
              (CropImageView) bindings[2]);
          // Slot 0 is never given to the constructor; the cast on the next line reaches it
          // straight from the array, only to clear its tag.
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          // Because slot 0 was never stored on the binding, the cast ConstraintLayout above is the
          // one place that view is touched before the binding is attached to the root.
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for crop_image_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMDIALOG: {
        if ("layout/custom_dialog_0".equals(tag)) {
          // The count is 2, yet the constructor below takes none of the mapped views; the array is
          // read only for slot 0.
          Object[] bindings = MappedBindings.mapBindings(view, 2, null, CustomDialogBindingImpl.sViewsWithIds);
          // The (view, 0, null) form receives just the root; any child lookups are left to the
          // binding class itself.
          CustomDialogBindingImpl binding = new CustomDialogBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((RelativeLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          // Same closing steps as every mapped case: after the RelativeLayout tag is cleared and
          // the keyed tag stored, a full rebind is requested.
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for custom_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGABOUTLAYOUT: {
        if ("layout/dialog_about_layout_0".equals(tag)) {
          // dialog_about_layout takes the one-argument path.
          return new DialogAboutLayoutBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for dialog_about_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGACTIONMORE: {
        if ("layout/dialog_action_more_0".equals(tag)) {
          // Count 2, and only slot 0, a RelativeLayout, is passed on.
          Object[] bindings = MappedBindings.mapBindings(view, 2, null, DialogActionMoreBindingImpl.sViewsWithIds);
          DialogActionMoreBindingImpl binding = new DialogActionMoreBindingImpl(null, view,
              (RelativeLayout) bindings[0]);
          binding.mDirtyFlags = -1L;
          // The field holding that RelativeLayout has its plain tag cleared, so the layout string
          // no longer sits on it.
          binding.dialogActionMoreContainer.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_action_more is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCLOUDADDSUCCESS: {
        if ("layout/dialog_cloud_add_success_0".equals(tag)) {
          // Like custom_dialog: count 2, the (view, 0, null) constructor, and slot 0 read only to
          // clear its tag, cast to LinearLayout.
          Object[] bindings = MappedBindings.mapBindings(view, 2, null, DialogCloudAddSuccessBindingImpl.sViewsWithIds);
          DialogCloudAddSuccessBindingImpl binding = new DialogCloudAddSuccessBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_cloud_add_success is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCLOUDFILEOPTION: {
        if ("layout/dialog_cloud_file_option_0".equals(tag)) {
          // Slots 6, 2 and 5 go to the constructor as LinearLayouts; slots 1, 3 and 4 are never
          // read, and slot 0 is used only for its tag.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, DialogCloudFileOptionBindingImpl.sViewsWithIds);
          DialogCloudFileOptionBindingImpl binding = new DialogCloudFileOptionBindingImpl(null, view,
              (LinearLayout) bindings[6], (LinearLayout) bindings[2], (LinearLayout) bindings[5]);
          // Slot 0 is cast to ConstraintLayout on the next line; a layout with a different outer
          // view type would fail that cast here.
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_cloud_file_option is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCLOUDINTRO: {
        if ("layout/dialog_cloud_intro_0".equals(tag)) {
          // Slots go in as 2, 4, 3, 1: a TabLayout, two TextViews, then a ViewPager2. The two
          // TextViews share a type, so their order relies on the constructor's parameter order
          // alone.
          Object[] bindings = MappedBindings.mapBindings(view, 5, null, DialogCloudIntroBindingImpl.sViewsWithIds);
          DialogCloudIntroBindingImpl binding = new DialogCloudIntroBindingImpl(null, view,
              (TabLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[3], (ViewPager2) bindings[1]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_cloud_intro is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCLOUDLOGOUT: {
        if ("layout/dialog_cloud_logout_0".equals(tag)) {
          // Count 6 with only slots 4 and 5 passed; slots 1 to 3 are left unread.
          Object[] bindings = MappedBindings.mapBindings(view, 6, null, DialogCloudLogoutBindingImpl.sViewsWithIds);
          DialogCloudLogoutBindingImpl binding = new DialogCloudLogoutBindingImpl(null, view,
              (TextView) bindings[4], (TextView) bindings[5]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_cloud_logout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMDELETE: {
        if ("layout/dialog_confirm_delete_0".equals(tag)) {
          // Five slots go to the constructor in the order 3, 5, 4, 2, 1; slot 5 is the only
          // CheckBox and the rest are TextViews.
          Object[] bindings = MappedBindings.mapBindings(view, 6, null, DialogConfirmDeleteBindingImpl.sViewsWithIds);
          DialogConfirmDeleteBindingImpl binding = new DialogConfirmDeleteBindingImpl(null, view,
              (TextView) bindings[3], (CheckBox) bindings[5], (TextView) bindings[4], (TextView) bindings[2],
              (TextView) bindings[1]);
          binding.mDirtyFlags = -1L;
          // Unlike most cases, four child views have their plain tags cleared here, not just the
          // outer view; these are fields of the binding, read after construction.
          binding.dialogConfirmDeleteCancel.setTag(null);
          binding.dialogConfirmDeleteDelete.setTag(null);
          binding.dialogConfirmDeleteTvDes.setTag(null);
          binding.dialogConfirmDeleteTvTitle.setTag(null);
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_delete is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFLICTFILE: {
        if ("layout/dialog_conflict_file_0".equals(tag)) {
          // dialog_conflict_file uses the one-argument constructor.
          return new DialogConflictFileBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for dialog_conflict_file is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREATEFILE: {
        if ("layout/dialog_create_file_0".equals(tag)) {
          // Count 7, the (view, 0, null) constructor, and slot 0 read as a ConstraintLayout only
          // for its tag.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, DialogCreateFileBindingImpl.sViewsWithIds);
          DialogCreateFileBindingImpl binding = new DialogCreateFileBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_create_file is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDOWNLOADING: {
        if ("layout/dialog_downloading_0".equals(tag)) {
          // Count 4 with only slot 1, a TextView, passed; slots 2 and 3 are not read.
          Object[] bindings = MappedBindings.mapBindings(view, 4, null, DialogDownloadingBindingImpl.sViewsWithIds);
          DialogDownloadingBindingImpl binding = new DialogDownloadingBindingImpl(null, view,
              (TextView) bindings[1]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_downloading is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDOWNLOADINGCOMPLETE: {
        if ("layout/dialog_downloading_complete_0".equals(tag)) {
          // Count 4, slots 2 and 3 as TextViews; slot 1 is not read.
          Object[] bindings = MappedBindings.mapBindings(view, 4, null, DialogDownloadingCompleteBindingImpl.sViewsWithIds);
          DialogDownloadingCompleteBindingImpl binding = new DialogDownloadingCompleteBindingImpl(null, view,
              (TextView) bindings[2], (TextView) bindings[3]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_downloading_complete is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITTIP: {
        if ("layout/dialog_edit_tip_0".equals(tag)) {
          // Count 5 with only slot 4 passed, so slots 1 to 3 stay unread.
          Object[] bindings = MappedBindings.mapBindings(view, 5, null, DialogEditTipBindingImpl.sViewsWithIds);
          DialogEditTipBindingImpl binding = new DialogEditTipBindingImpl(null, view, (TextView) bindings[4]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_edit_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXITAPP: {
        if ("layout/dialog_exit_app_0".equals(tag)) {
          // Count 8; slot 2 is the ad view and slots 6 and 7 are TextViews, all other child slots
          // unread.
          Object[] bindings = MappedBindings.mapBindings(view, 8, null, DialogExitAppBindingImpl.sViewsWithIds);
          DialogExitAppBindingImpl binding = new DialogExitAppBindingImpl(null, view,
              (IkmWidgetAdView) bindings[2], (TextView) bindings[6], (TextView) bindings[7]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_exit_app is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFILEOPTION: {
        if ("layout/dialog_file_option_0".equals(tag)) {
          // Count 11; nine child slots, 1 excepted, go in as 10, 2, 3, 4, 9, 7, 5, 8, 6. Seven of
          // them are LinearLayouts, so their order comes only from the constructor's parameters.
          Object[] bindings = MappedBindings.mapBindings(view, 11, null, DialogFileOptionBindingImpl.sViewsWithIds);
          DialogFileOptionBindingImpl binding = new DialogFileOptionBindingImpl(null, view,
              (LinearLayout) bindings[10], (LinearLayout) bindings[2], (ImageView) bindings[3],
              (TextView) bindings[4], (LinearLayout) bindings[9], (LinearLayout) bindings[7],
              (LinearLayout) bindings[5], (LinearLayout) bindings[8], (LinearLayout) bindings[6]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_file_option is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGOPAGE: {
        if ("layout/dialog_go_page_0".equals(tag)) {
          // Count 6; slots 4, 5, 1 and 3 are passed, with slot 3 a TextInputLayout and slot 2
          // never read.
          Object[] bindings = MappedBindings.mapBindings(view, 6, null, DialogGoPageBindingImpl.sViewsWithIds);
          DialogGoPageBindingImpl binding = new DialogGoPageBindingImpl(null, view,
              (TextView) bindings[4], (TextView) bindings[5], (ConstraintLayout) bindings[1],
              (TextInputLayout) bindings[3]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_go_page is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINFILEOPTION: {
        if ("layout/dialog_in_file_option_0".equals(tag)) {
          // Count 9; slot 2 is a SwitchCompat and slots 3, 8, 6 and 7 LinearLayouts, with slots 1,
          // 4 and 5 unread.
          Object[] bindings = MappedBindings.mapBindings(view, 9, null, DialogInFileOptionBindingImpl.sViewsWithIds);
          DialogInFileOptionBindingImpl binding = new DialogInFileOptionBindingImpl(null, view,
              (SwitchCompat) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[8],
              (LinearLayout) bindings[6], (LinearLayout) bindings[7]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_in_file_option is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGITEMACTIONMORE: {
        if ("layout/dialog_item_action_more_0".equals(tag)) {
          // Count 3 with the (view, 0, null) constructor; only slot 0 is read.
          Object[] bindings = MappedBindings.mapBindings(view, 3, null, DialogItemActionMoreBindingImpl.sViewsWithIds);
          DialogItemActionMoreBindingImpl binding = new DialogItemActionMoreBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_item_action_more is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLANGUAGEOCR: {
        if ("layout/dialog_language_ocr_0".equals(tag)) {
          // Count 2 with the (view, 0, null) constructor; slot 0 is a LinearLayout.
          Object[] bindings = MappedBindings.mapBindings(view, 2, null, DialogLanguageOcrBindingImpl.sViewsWithIds);
          DialogLanguageOcrBindingImpl binding = new DialogLanguageOcrBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_language_ocr is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOADINGADS: {
        if ("layout/dialog_loading_ads_0".equals(tag)) {
          // Count 1 and null in place of an id array, so only the root is expected; slot 0 is a
          // ProgressBar and it is the only view touched.
          Object[] bindings = MappedBindings.mapBindings(view, 1, null, null);
          DialogLoadingAdsBindingImpl binding = new DialogLoadingAdsBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((ProgressBar) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_loading_ads is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOSTINTERNET: {
        if ("layout/dialog_lost_internet_0".equals(tag)) {
          // dialog_lost_internet uses the one-argument constructor.
          return new DialogLostInternetBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for dialog_lost_internet is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPREMIUM: {
        if ("layout/dialog_premium_0".equals(tag)) {
          // Count 9 with the (view, 0, null) constructor; eight child slots are mapped but none
          // reaches the binding from here.
          Object[] bindings = MappedBindings.mapBindings(view, 9, null, DialogPremiumBindingImpl.sViewsWithIds);
          DialogPremiumBindingImpl binding = new DialogPremiumBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_premium is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRATEAPP: {
        if ("layout/dialog_rate_app_0".equals(tag)) {
          // Count 7; slot 4 is a ScalingRatingBar and slots 6 and 5 TextViews, leaving slots 1 to
          // 3 unread.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, DialogRateAppBindingImpl.sViewsWithIds);
          DialogRateAppBindingImpl binding = new DialogRateAppBindingImpl(null, view,
              (ScalingRatingBar) bindings[4], (TextView) bindings[6], (TextView) bindings[5]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_rate_app is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRENAMEFILE: {
        if ("layout/dialog_rename_file_0".equals(tag)) {
          // Count 7; slots 5, 1, 3, 6, 4 are passed with slot 3 a TextInputLayout, and slot 2 is
          // never read.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, DialogRenameFileBindingImpl.sViewsWithIds);
          DialogRenameFileBindingImpl binding = new DialogRenameFileBindingImpl(null, view,
              (TextView) bindings[5], (ConstraintLayout) bindings[1], (TextInputLayout) bindings[3],
              (TextView) bindings[6], (TextView) bindings[4]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_rename_file is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREQUESTPERMISSION: {
        if ("layout/dialog_request_permission_0".equals(tag)) {
          // Count 2 and one child, slot 1, a TextView.
          Object[] bindings = MappedBindings.mapBindings(view, 2, null, DialogRequestPermissionBindingImpl.sViewsWithIds);
          DialogRequestPermissionBindingImpl binding = new DialogRequestPermissionBindingImpl(null, view,
              (TextView) bindings[1]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_request_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSAVEFILE: {
        if ("layout/dialog_save_file_0".equals(tag)) {
          // Count 4; slots 2, 1 and 3, all TextViews, cover every child slot.
          Object[] bindings = MappedBindings.mapBindings(view, 4, null, DialogSaveFileBindingImpl.sViewsWithIds);
          DialogSaveFileBindingImpl binding = new DialogSaveFileBindingImpl(null, view,
              (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_save_file is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTLANGUAGE: {
        if ("layout/dialog_select_language_0".equals(tag)) {
          // Count 4 with the (view, 0, null) constructor; slot 0 is a ConstraintLayout.
          Object[] bindings = MappedBindings.mapBindings(view, 4, null, DialogSelectLanguageBindingImpl.sViewsWithIds);
          DialogSelectLanguageBindingImpl binding = new DialogSelectLanguageBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_select_language is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTNIGHTMODE: {
        if ("layout/dialog_select_night_mode_0".equals(tag)) {
          // Count 7; three RadioButtons from slots 4, 5, 6 and their RadioGroup from slot 3. Slots
          // 1 and 2 are not read.
          Object[] bindings = MappedBindings.mapBindings(view, 7, null, DialogSelectNightModeBindingImpl.sViewsWithIds);
          DialogSelectNightModeBindingImpl binding = new DialogSelectNightModeBindingImpl(null, view,
              (RadioButton) bindings[4], (RadioButton) bindings[5], (RadioButton) bindings[6],
              (RadioGroup) bindings[3]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_select_night_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTSORT: {
        if ("layout/dialog_select_sort_0".equals(tag)) {
          // Count 13; slot 12 is a Button, slots 10, 6, 11, 5, 7 RadioButtons and slots 4 and 9
          // ConstraintRadioGroups. Slots 1, 2, 3 and 8 are not read.
          Object[] bindings = MappedBindings.mapBindings(view, 13, null, DialogSelectSortBindingImpl.sViewsWithIds);
          DialogSelectSortBindingImpl binding = new DialogSelectSortBindingImpl(null, view,
              (Button) bindings[12], (RadioButton) bindings[10], (RadioButton) bindings[6],
              (RadioButton) bindings[11], (RadioButton) bindings[5], (RadioButton) bindings[7],
              (ConstraintRadioGroup) bindings[4], (ConstraintRadioGroup) bindings[9]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_select_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSETAPPDFGUIDELINE: {
        if ("layout/dialog_set_app_df_guideline_0".equals(tag)) {
          // Count 6; slot 2 is an AppCompatImageView and slots 5, 3, 4 AppCompatTextViews, leaving
          // slot 1 unread.
          Object[] bindings = MappedBindings.mapBindings(view, 6, null, DialogSetAppDfGuidelineBindingImpl.sViewsWithIds);
          DialogSetAppDfGuidelineBindingImpl binding = new DialogSetAppDfGuidelineBindingImpl(null, view,
              (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[3],
              (AppCompatTextView) bindings[4]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_set_app_df_guideline is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTOOLOPTION: {
        if ("layout/dialog_tool_option_0".equals(tag)) {
          // Count 8; six LinearLayouts come from slots 4, 6, 7, 2, 3, 5, and slot 1 is not read.
          Object[] bindings = MappedBindings.mapBindings(view, 8, null, DialogToolOptionBindingImpl.sViewsWithIds);
          DialogToolOptionBindingImpl binding = new DialogToolOptionBindingImpl(null, view,
              (LinearLayout) bindings[4], (LinearLayout) bindings[6], (LinearLayout) bindings[7],
              (LinearLayout) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[5]);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dialog_tool_option is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEACCOUNTITEMLIST: {
        if ("layout/file_account_item_list_0".equals(tag)) {
          // Count 5; slots 4, 2, 1, 3 cover every child slot, with slot 1 a LinearLayout and slot
          // 2 an ImageView.
          Object[] bindings = MappedBindings.mapBindings(view, 5, null, FileAccountItemListBindingImpl.sViewsWithIds);
          FileAccountItemListBindingImpl binding = new FileAccountItemListBindingImpl(null, view,
              (TextView) bindings[4], (ImageView) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[3]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for file_account_item_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEDRIVEFRAGMENT: {
        if ("layout/file_drive_fragment_0".equals(tag)) {
          // Count 2 with the (view, 0, null) constructor; slot 0 is a LinearLayout.
          Object[] bindings = MappedBindings.mapBindings(view, 2, null, FileDriveFragmentBindingImpl.sViewsWithIds);
          FileDriveFragmentBindingImpl binding = new FileDriveFragmentBindingImpl(view, 0, null);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for file_drive_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEFOLDERFRAGMENT: {
        if ("layout/file_folder_fragment_0".equals(tag)) {
          // Count 4 with all four slots passed; slot 0, the SwipeRefreshLayout, is a constructor
          // argument here instead of being cast only for its tag.
          Object[] bindings = MappedBindings.mapBindings(view, 4, null, FileFolderFragmentBindingImpl.sViewsWithIds);
          FileFolderFragmentBindingImpl binding = new FileFolderFragmentBindingImpl(null, view,
              (RecyclerView) bindings[3], (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[0],
              (IkmWidgetAdView) bindings[2]);
          binding.mDirtyFlags = -1L;
          // The refresh layout field is the view from slot 0, so its tag is the one cleared.
          binding.fileFragmentRefresh.setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for file_folder_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEFOLDERITEMLIST: {
        if ("layout/file_folder_item_list_0".equals(tag)) {
          // Count 8; slots 1 to 7 all go to the constructor in the order 1, 5, 4, 2, 3, 7, 6, and
          // slot 0 is cleared separately.
          Object[] bindings = MappedBindings.mapBindings(view, 8, null, FileFolderItemListBindingImpl.sViewsWithIds);
          FileFolderItemListBindingImpl binding = new FileFolderItemListBindingImpl(null, view,
              (LinearLayout) bindings[1], (TextView) bindings[5], (LinearLayout) bindings[4],
              (ImageView) bindings[2], (TextView) bindings[3], (ImageView) bindings[7], (TextView) bindings[6]);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for file_folder_item_list is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 1 to 50; getDataBinder never passes such an id, since every id
    // from 1 to 50 has a case above.
    return null;
  }

  /**
   * Returns a one-element list holding the data binding library's base adapters mapper, so that
   * mapper is consulted together with this one.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new list and a new mapper instance are built on every call; nothing is cached in this
    // class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variant for several root views. Only views[0] is inspected, and no binding is built here for
   * any layout this mapper knows.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int mapperId) {
    // An empty array returns null before any table lookup or tag read.
    if (views.length == 0) {
      return null;
    }
    // Unknown resource ids read back as 0 and skip the tag check entirely.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(mapperId);
    if (internalId > 0) {
      // Check for tag
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag is rejected with RuntimeException, not the
      // IllegalArgumentException used for a wrong tag.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Main entry point. Example: with R.layout.item_path, the lookup gives 98; the view's tag must
   * be non-null; 98 is above 50, so the inline switch runs case LAYOUT_ITEMPATH and returns an
   * ItemPathBindingImpl if the tag equals "layout/item_path_0".
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int mapperId) {
    // SparseIntArray.get returns 0 for a resource id never put, and 0 skips the whole block,
    // leading to null at the end.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(mapperId);
    if (internalId > 0) {
      // Check for tag
      final Object tag = view.getTag();
      // Checked before either switch, so no case ever compares against a null tag when reached
      // through this method.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits the cases across two methods; 1 to 50 go to the helper and its return value,
      // including a thrown exception, passes straight through.
      if (internalId <= 50) {
        return internalGetViewDataBinding0(view, internalId, tag);
      }
      // Handles 51 to 117; every one of those numbers has a case, so the switch never falls
      // through for a number the lookup can produce.
      switch(internalId) {
        case  LAYOUT_FILEFOLDERROOTITEMLIST: {
          if ("layout/file_folder_root_item_list_0".equals(tag)) {
            // Count 3 with all slots passed, in the order 0, 2, 1: a LinearLayout, a TextView and
            // an ImageView.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, FileFolderRootItemListBindingImpl.sViewsWithIds);
            FileFolderRootItemListBindingImpl binding = new FileFolderRootItemListBindingImpl(null, view,
                (LinearLayout) bindings[0], (TextView) bindings[2], (ImageView) bindings[1]);
            binding.mDirtyFlags = -1L;
            // The field cleared here holds the view from slot 0, the only LinearLayout given to
            // the constructor.
            binding.fileFragmentStorage.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for file_folder_root_item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FILESTORAGEFRAGMENT: {
          if ("layout/file_storage_fragment_0".equals(tag)) {
            // file_storage_fragment takes the one-argument constructor.
            return new FileStorageFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for file_storage_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESIGNER: {
          if ("layout/fragment_create_signer_0".equals(tag)) {
            Object[] bindings = MappedBindings.mapBindings(view, 4, null, FragmentCreateSignerBindingImpl.sViewsWithIds);
            // Count 4 with all slots passed; slot 3 is a BaseBottomEdit and slot 2 a
            // CommDrawSignatureView.
            FragmentCreateSignerBindingImpl binding = new FragmentCreateSignerBindingImpl(null, view,
                (IkmWidgetAdView) bindings[1], (BaseBottomEdit) bindings[3], (ConstraintLayout) bindings[0],
                (CommDrawSignatureView) bindings[2]);
            binding.mDirtyFlags = -1L;
            // The container field is the slot 0 ConstraintLayout, the only view of that type
            // passed.
            binding.fragmentCreateSignerContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_create_signer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGE: {
          if ("layout/fragment_image_0".equals(tag)) {
            Object[] bindings = MappedBindings.mapBindings(view, 4, null, FragmentImageBindingImpl.sViewsWithIds);
            // Count 4; slots 1, 0 and 2 are passed, slot 3 is not. The crop view is written with
            // its full package name because the project's own CropImageView class is imported
            // under the same simple name.
            FragmentImageBindingImpl binding = new FragmentImageBindingImpl(null, view,
                (com.isseiaoki.simplecropview.CropImageView) bindings[1], (FrameLayout) bindings[0],
                (FrameLayout) bindings[2]);
            binding.mDirtyFlags = -1L;
            // The FrameLayout cleared here is one of two FrameLayouts passed, so the field is read
            // from the binding and not picked from the array.
            binding.frPreviewItem.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTRO: {
          if ("layout/fragment_intro_0".equals(tag)) {
            // fragment_intro uses the one-argument constructor.
            return new FragmentIntroBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITEMRESULT: {
          if ("layout/fragment_item_result_0".equals(tag)) {
            // fragment_item_result uses the one-argument constructor.
            return new FragmentItemResultBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOCRRESULT: {
          if ("layout/fragment_ocr_result_0".equals(tag)) {
            // fragment_ocr_result uses the one-argument constructor.
            return new FragmentOcrResultBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_ocr_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPENFILEDIALOG: {
          if ("layout/fragment_open_file_dialog_0".equals(tag)) {
            // Count 9 with all nine slots passed, ordered 4, 7, 6, 5, 1, 2, 3, 8, 0; slot 6 is
            // cast only to View and slot 3 is an ImageButton.
            Object[] bindings = MappedBindings.mapBindings(view, 9, null, FragmentOpenFileDialogBindingImpl.sViewsWithIds);
            FragmentOpenFileDialogBindingImpl binding = new FragmentOpenFileDialogBindingImpl(null, view,
                (TextView) bindings[4], (RecyclerView) bindings[7], (View) bindings[6], (TextView) bindings[5],
                (ImageView) bindings[1], (TextView) bindings[2], (ImageButton) bindings[3],
                (RelativeLayout) bindings[8], (ConstraintLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            // The field named parent is the view whose plain tag is cleared; it is read from the
            // binding like the other named fields.
            binding.parent.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_open_file_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSWORD: {
          if ("layout/fragment_password_0".equals(tag)) {
            // fragment_password uses the one-argument constructor.
            return new FragmentPasswordBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWSCANNER: {
          if ("layout/fragment_preview_scanner_0".equals(tag)) {
            // fragment_preview_scanner uses the one-argument constructor.
            return new FragmentPreviewScannerBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAVEPDF: {
          if ("layout/fragment_save_pdf_0".equals(tag)) {
            // fragment_save_pdf uses the one-argument constructor.
            return new FragmentSavePdfBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_save_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANPDFRESULT: {
          if ("layout/fragment_scan_pdf_result_0".equals(tag)) {
            // fragment_scan_pdf_result uses the one-argument constructor.
            return new FragmentScanPdfResultBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_pdf_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGHWP: {
          if ("layout/fragment_setting_hwp_0".equals(tag)) {
            // Count 7 with every slot used: slot 0 a LinearLayout and six SwitchCompat views from
            // slots 3, 4, 1, 6, 5, 2. All six switches share a type, so only the parameter order
            // decides which switch is which.
            Object[] bindings = MappedBindings.mapBindings(view, 7, null, FragmentSettingHwpBindingImpl.sViewsWithIds);
            FragmentSettingHwpBindingImpl binding = new FragmentSettingHwpBindingImpl(null, view,
                (LinearLayout) bindings[0], (SwitchCompat) bindings[3], (SwitchCompat) bindings[4],
                (SwitchCompat) bindings[1], (SwitchCompat) bindings[6], (SwitchCompat) bindings[5],
                (SwitchCompat) bindings[2]);
            binding.mDirtyFlags = -1L;
            // The field read here belongs to FragmentSettingHwpBindingImpl; the name also appears
            // in the fragment_signer case, but each case clears the field of the binding it just
            // built.
            binding.fragmentSignerContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_setting_hwp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARE: {
          if ("layout/fragment_share_0".equals(tag)) {
            // fragment_share uses the one-argument constructor.
            return new FragmentShareBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNER: {
          if ("layout/fragment_signer_0".equals(tag)) {
            // Count 4 with all slots passed: ad view, ConstraintLayout, FloatingActionButton and
            // RecyclerView.
            Object[] bindings = MappedBindings.mapBindings(view, 4, null, FragmentSignerBindingImpl.sViewsWithIds);
            FragmentSignerBindingImpl binding = new FragmentSignerBindingImpl(null, view,
                (IkmWidgetAdView) bindings[1], (ConstraintLayout) bindings[0], (FloatingActionButton) bindings[3],
                (RecyclerView) bindings[2]);
            binding.mDirtyFlags = -1L;
            binding.fragmentSignerContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_signer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNERITEMSIGN: {
          if ("layout/fragment_signer_item_sign_0".equals(tag)) {
            // Count 4 with all slots passed: the slot 0 ConstraintLayout, two ImageViews and a
            // FrameLayout.
            Object[] bindings = MappedBindings.mapBindings(view, 4, null, FragmentSignerItemSignBindingImpl.sViewsWithIds);
            FragmentSignerItemSignBindingImpl binding = new FragmentSignerItemSignBindingImpl(null, view,
                (ConstraintLayout) bindings[0], (ImageView) bindings[3], (ImageView) bindings[2],
                (FrameLayout) bindings[1]);
            binding.mDirtyFlags = -1L;
            binding.fragmentSignerItemContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_signer_item_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTYPEIMAGE: {
          if ("layout/fragment_type_image_0".equals(tag)) {
            // fragment_type_image uses the one-argument constructor.
            return new FragmentTypeImageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_type_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWPAGER: {
          if ("layout/fragment_viewpager_0".equals(tag)) {
            // Count 1 with no id array, and slot 0 taken straight from the returned array into a
            // local; the cast needs the only mapped view to be an ImageView.
            ImageView introImage = (ImageView) MappedBindings.mapBindings(view, 1, null, null)[0];
            FragmentViewpagerBindingImpl binding = new FragmentViewpagerBindingImpl(null, view, introImage);
            binding.mDirtyFlags = -1L;
            binding.fragmentIntroImage.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_viewpager is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEALLFRAGMENT: {
          if ("layout/home_all_fragment_0".equals(tag)) {
            // Count 3 but only slot 0, a LinearLayout, is given to the binding.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomeAllFragmentBindingImpl.sViewsWithIds);
            HomeAllFragmentBindingImpl binding = new HomeAllFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homeAllFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_all_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEDETAILITEMAD: {
          if ("layout/home_detail_item_ad_0".equals(tag)) {
            // Count 1, no id array; the single mapped view must be the ad view for this cast to
            // succeed.
            IkmWidgetAdView adView = (IkmWidgetAdView) MappedBindings.mapBindings(view, 1, null, null)[0];
            HomeDetailItemAdBindingImpl binding = new HomeDetailItemAdBindingImpl(null, view, adView);
            binding.mDirtyFlags = -1L;
            binding.nativeAds.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_detail_item_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEDETAILITEMLIST: {
          if ("layout/home_detail_item_list_0".equals(tag)) {
            // home_detail_item_list uses the one-argument constructor.
            return new HomeDetailItemListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_detail_item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEXCELFRAGMENT: {
          if ("layout/home_excel_fragment_0".equals(tag)) {
            // Same shape as home_all_fragment: count 3, only the slot 0 LinearLayout passed.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomeExcelFragmentBindingImpl.sViewsWithIds);
            HomeExcelFragmentBindingImpl binding = new HomeExcelFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homeExcelFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_excel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            // home_fragment uses the one-argument constructor.
            return new HomeFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTCONTENT: {
          if ("layout/home_fragment_content_0".equals(tag)) {
            // home_fragment_content uses the one-argument constructor.
            return new HomeFragmentContentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_content is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEHWPFRAGMENT: {
          if ("layout/home_hwp_fragment_0".equals(tag)) {
            // Same shape as the other home_*_fragment containers: count 3, only slot 0 passed.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomeHwpFragmentBindingImpl.sViewsWithIds);
            HomeHwpFragmentBindingImpl binding = new HomeHwpFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homeHwpFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_hwp_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMTITLEHEADER: {
          if ("layout/home_item_title_header_0".equals(tag)) {
            // home_item_title_header uses the one-argument constructor.
            return new HomeItemTitleHeaderBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_item_title_header is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMTITLESUBHEADER: {
          if ("layout/home_item_title_sub_header_0".equals(tag)) {
            // home_item_title_sub_header uses the one-argument constructor.
            return new HomeItemTitleSubHeaderBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_item_title_sub_header is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUTDETAILBLANKITEM: {
          if ("layout/home_layout_detail_blank_item_0".equals(tag)) {
            // Count 1, no id array; the cast is only to View, so any view type at slot 0 is
            // accepted.
            View blankView = (View) MappedBindings.mapBindings(view, 1, null, null)[0];
            HomeLayoutDetailBlankItemBindingImpl binding = new HomeLayoutDetailBlankItemBindingImpl(null, view,
                blankView);
            binding.mDirtyFlags = -1L;
            binding.itemHomeDetailBlank.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_layout_detail_blank_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUTDETAILITEMGRID: {
          if ("layout/home_layout_detail_item_grid_0".equals(tag)) {
            // Count 9 with all nine slots passed; slot 0 is a CardView and four ImageViews come
            // from slots 4, 8, 7 and 3.
            Object[] bindings = MappedBindings.mapBindings(view, 9, null, HomeLayoutDetailItemGridBindingImpl.sViewsWithIds);
            HomeLayoutDetailItemGridBindingImpl binding = new HomeLayoutDetailItemGridBindingImpl(null, view,
                (CardView) bindings[0], (ConstraintLayout) bindings[1], (ImageView) bindings[4],
                (RelativeLayout) bindings[2], (ImageView) bindings[8], (ImageView) bindings[7],
                (ImageView) bindings[3], (TextView) bindings[6], (TextView) bindings[5]);
            binding.mDirtyFlags = -1L;
            binding.itemHomeDetailGridContainerView.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_layout_detail_item_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUTDETAILITEMGRIDTITLE: {
          if ("layout/home_layout_detail_item_grid_title_0".equals(tag)) {
            // home_layout_detail_item_grid_title uses the one-argument constructor.
            return new HomeLayoutDetailItemGridTitleBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_layout_detail_item_grid_title is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPDFFRAGMENT: {
          if ("layout/home_pdf_fragment_0".equals(tag)) {
            // Count 3, only the slot 0 LinearLayout passed, as in the other home fragment
            // containers.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomePdfFragmentBindingImpl.sViewsWithIds);
            HomePdfFragmentBindingImpl binding = new HomePdfFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homePdfFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_pdf_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPPTFRAGMENT: {
          if ("layout/home_ppt_fragment_0".equals(tag)) {
            // Same as home_pdf_fragment: count 3, only slot 0 passed.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomePptFragmentBindingImpl.sViewsWithIds);
            HomePptFragmentBindingImpl binding = new HomePptFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homePptFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_ppt_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESEARCHFRAGMENT: {
          if ("layout/home_search_fragment_0".equals(tag)) {
            // Count 3 with all slots used, unlike the other home fragment containers: slot 1 is an
            // ad view and slot 2 a RecyclerView.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomeSearchFragmentBindingImpl.sViewsWithIds);
            HomeSearchFragmentBindingImpl binding = new HomeSearchFragmentBindingImpl(null, view,
                (IkmWidgetAdView) bindings[1], (LinearLayout) bindings[0], (RecyclerView) bindings[2]);
            binding.mDirtyFlags = -1L;
            binding.homeSearchFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESUBITEMCATEGORYVIEW: {
          if ("layout/home_sub_item_category_view_0".equals(tag)) {
            // home_sub_item_category_view uses the one-argument constructor.
            return new HomeSubItemCategoryViewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for home_sub_item_category_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEXTFRAGMENT: {
          if ("layout/home_text_fragment_0".equals(tag)) {
            // Count 3, only the slot 0 LinearLayout passed.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomeTextFragmentBindingImpl.sViewsWithIds);
            HomeTextFragmentBindingImpl binding = new HomeTextFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homeTextFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_text_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEWORDFRAGMENT: {
          if ("layout/home_word_fragment_0".equals(tag)) {
            // Count 3, only the slot 0 LinearLayout passed, the last of the home fragment
            // containers.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, HomeWordFragmentBindingImpl.sViewsWithIds);
            HomeWordFragmentBindingImpl binding = new HomeWordFragmentBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.homeWordFragmentContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_word_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALBUM: {
          if ("layout/item_album_0".equals(tag)) {
            // item_album uses the one-argument constructor, as do the next four item layouts.
            return new ItemAlbumBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPSELECT: {
          if ("layout/item_app_select_0".equals(tag)) {
            // item_app_select uses the one-argument constructor.
            return new ItemAppSelectBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_app_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPSELECTGRID: {
          if ("layout/item_app_select_grid_0".equals(tag)) {
            // item_app_select_grid uses the one-argument constructor.
            return new ItemAppSelectGridBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_app_select_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCIRCLECOLOR: {
          if ("layout/item_circle_color_0".equals(tag)) {
            // item_circle_color uses the one-argument constructor.
            return new ItemCircleColorBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_circle_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTER: {
          if ("layout/item_filter_0".equals(tag)) {
            // item_filter uses the one-argument constructor.
            return new ItemFilterBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERLIST: {
          if ("layout/item_header_list_0".equals(tag)) {
            // Count 4 with all slots passed; slot 1 is a Space, so the cast needs that exact
            // widget type.
            Object[] bindings = MappedBindings.mapBindings(view, 4, null, ItemHeaderListBindingImpl.sViewsWithIds);
            ItemHeaderListBindingImpl binding = new ItemHeaderListBindingImpl(null, view,
                (RelativeLayout) bindings[0], (ImageView) bindings[2], (Space) bindings[1], (TextView) bindings[3]);
            binding.mDirtyFlags = -1L;
            binding.itemHeaderContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_header_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if ("layout/item_image_0".equals(tag)) {
            // item_image uses the one-argument constructor.
            return new ItemImageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGESELECTED: {
          if ("layout/item_image_selected_0".equals(tag)) {
            // item_image_selected uses the one-argument constructor.
            return new ItemImageSelectedBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_image_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLINEHEIGHT: {
          if ("layout/item_line_height_0".equals(tag)) {
            // item_line_height uses the one-argument constructor.
            return new ItemLineHeightBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_line_height is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOCRLANGUAGE: {
          if ("layout/item_ocr_language_0".equals(tag)) {
            // item_ocr_language uses the one-argument constructor.
            return new ItemOcrLanguageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_ocr_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOPENFILEAPP: {
          if ("layout/item_open_file_app_0".equals(tag)) {
            // Count 3 with all slots passed: a ConstraintLayout, an ImageView and a TextView.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, ItemOpenFileAppBindingImpl.sViewsWithIds);
            ItemOpenFileAppBindingImpl binding = new ItemOpenFileAppBindingImpl(null, view,
                (ConstraintLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
            binding.mDirtyFlags = -1L;
            binding.itemOpenFileAppContent.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_open_file_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPATH: {
          if ("layout/item_path_0".equals(tag)) {
            // Count 2 with both slots passed: the slot 0 LinearLayout and one TextView.
            Object[] bindings = MappedBindings.mapBindings(view, 2, null, ItemPathBindingImpl.sViewsWithIds);
            ItemPathBindingImpl binding = new ItemPathBindingImpl(null, view,
                (LinearLayout) bindings[0], (TextView) bindings[1]);
            binding.mDirtyFlags = -1L;
            binding.lnMain.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_path is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANNERPREVIEW: {
          if ("layout/item_scanner_preview_0".equals(tag)) {
            // item_scanner_preview uses the one-argument constructor.
            return new ItemScannerPreviewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_scanner_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTLANGUAGE: {
          if ("layout/item_select_language_0".equals(tag)) {
            // Count 4 with all slots passed; the slot 0 LinearLayout is the third argument,
            // between two ImageViews and a TextView.
            Object[] bindings = MappedBindings.mapBindings(view, 4, null, ItemSelectLanguageBindingImpl.sViewsWithIds);
            ItemSelectLanguageBindingImpl binding = new ItemSelectLanguageBindingImpl(null, view,
                (ImageView) bindings[1], (ImageView) bindings[3], (LinearLayout) bindings[0],
                (TextView) bindings[2]);
            binding.mDirtyFlags = -1L;
            binding.itLanguageLlRoot.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_select_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREAPP: {
          if ("layout/item_share_app_0".equals(tag)) {
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, ItemShareAppBindingImpl.sViewsWithIds);
            // Count 3; slots 1 and 2 are passed, and slot 0, a LinearLayout, is cast inline only
            // to clear its tag.
            ItemShareAppBindingImpl binding = new ItemShareAppBindingImpl(null, view,
                (ImageView) bindings[1], (TextView) bindings[2]);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_share_app is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMEDITOR: {
          if ("layout/layout_bottom_editor_0".equals(tag)) {
            // layout_bottom_editor uses the one-argument constructor.
            return new LayoutBottomEditorBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMEDITORLISTITEM: {
          if ("layout/layout_bottom_editor_list_item_0".equals(tag)) {
            // Count 1, no id array; the single view is taken straight as a BaseItemBottomEdit.
            BaseItemBottomEdit itemSelect = (BaseItemBottomEdit) MappedBindings.mapBindings(view, 1, null, null)[0];
            LayoutBottomEditorListItemBindingImpl binding = new LayoutBottomEditorListItemBindingImpl(null, view,
                itemSelect);
            binding.mDirtyFlags = -1L;
            binding.baseBottomEditItemSelect.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for layout_bottom_editor_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMEDITORTOPCOLORLISTITEM: {
          if ("layout/layout_bottom_editor_top_color_list_item_0".equals(tag)) {
            // Count 3 with all slots passed: a CommonCircleProgress, a CommRoundRectangleView and
            // the slot 0 RelativeLayout.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, LayoutBottomEditorTopColorListItemBindingImpl.sViewsWithIds);
            LayoutBottomEditorTopColorListItemBindingImpl binding = new LayoutBottomEditorTopColorListItemBindingImpl(null, view,
                (CommonCircleProgress) bindings[1], (CommRoundRectangleView) bindings[2],
                (RelativeLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.baseBottomEditColorItemSelect.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for layout_bottom_editor_top_color_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINTROADS: {
          if ("layout/layout_intro_ads_0".equals(tag)) {
            // layout_intro_ads uses the one-argument constructor.
            return new LayoutIntroAdsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for layout_intro_ads is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNATIVEADSBOTTOM: {
          if ("layout/layout_native_ads_bottom_0".equals(tag)) {
            // Count 7; slots 5, 6, 4, 1, 0 are passed and slots 2 and 3 are not read. Slot 0 is an
            // IkmWidgetAdLayout and slot 1 an IkmWidgetMediaView.
            Object[] bindings = MappedBindings.mapBindings(view, 7, null, LayoutNativeAdsBottomBindingImpl.sViewsWithIds);
            LayoutNativeAdsBottomBindingImpl binding = new LayoutNativeAdsBottomBindingImpl(null, view,
                (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[4],
                (IkmWidgetMediaView) bindings[1], (IkmWidgetAdLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.customNativeAdContainer.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for layout_native_ads_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNATIVEBANNERLANGUAGE: {
          if ("layout/layout_native_banner_language_0".equals(tag)) {
            // Count 6 with the (view, 0, null) constructor; slot 0 is cast to IkmWidgetAdLayout
            // only to clear its tag.
            Object[] bindings = MappedBindings.mapBindings(view, 6, null, LayoutNativeBannerLanguageBindingImpl.sViewsWithIds);
            LayoutNativeBannerLanguageBindingImpl binding = new LayoutNativeBannerLanguageBindingImpl(view, 0, null);
            binding.mDirtyFlags = -1L;
            ((IkmWidgetAdLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for layout_native_banner_language is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINLAYOUTACTIVITY: {
          if ("layout/main_layout_activity_0".equals(tag)) {
            // main_layout_activity uses the one-argument constructor.
            return new MainLayoutActivityBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for main_layout_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if ("layout/nav_header_main_0".equals(tag)) {
            // Count 15; twelve child slots are passed, slot 8 the only SwitchCompat, while slots 1
            // and 4 are never read.
            Object[] bindings = MappedBindings.mapBindings(view, 15, null, NavHeaderMainBindingImpl.sViewsWithIds);
            NavHeaderMainBindingImpl binding = new NavHeaderMainBindingImpl(null, view,
                (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[14],
                (TextView) bindings[12], (SwitchCompat) bindings[8], (TextView) bindings[13],
                (TextView) bindings[6], (LinearLayout) bindings[2], (TextView) bindings[7],
                (TextView) bindings[5], (ImageView) bindings[3]);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNERCAMERAFRAGMENT: {
          if ("layout/scanner_camera_fragment_0".equals(tag)) {
            // Count 13; slots 1 to 12 are all passed, ordered 12, 3, 5, 1, 2, 6, 7, 8, 10, 9, 11,
            // 4, with slot 3 a CameraView and slot 4 a ViewPager2.
            Object[] bindings = MappedBindings.mapBindings(view, 13, null, ScannerCameraFragmentBindingImpl.sViewsWithIds);
            ScannerCameraFragmentBindingImpl binding = new ScannerCameraFragmentBindingImpl(null, view,
                (IkmWidgetAdView) bindings[12], (CameraView) bindings[3], (FrameLayout) bindings[5],
                (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[6],
                (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[10],
                (TextView) bindings[9], (TextView) bindings[11], (ViewPager2) bindings[4]);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for scanner_camera_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNEREDITIMAGEFRAGMENT: {
          if ("layout/scanner_edit_image_fragment_0".equals(tag)) {
            // Count 32, the largest child set here: 26 slots are passed, slot 0 is cleared
            // separately, and slots 21, 22, 24, 27 and 28 are never read.
            Object[] bindings = MappedBindings.mapBindings(view, 32, null, ScannerEditImageFragmentBindingImpl.sViewsWithIds);
            // Ten LinearLayouts come from slots 10, 13, 15, 14, 16, 12, 25, 6, 11 and 9 in a row;
            // swapping two of them would compile and bind the wrong views.
            ScannerEditImageFragmentBindingImpl binding = new ScannerEditImageFragmentBindingImpl(null, view,
                (LinearLayout) bindings[20], (View) bindings[19], (TextView) bindings[29],
                (TextView) bindings[30], (IkmWidgetAdView) bindings[18], (TextInputEditText) bindings[23],
                (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[5],
                (ImageView) bindings[4], (LinearLayout) bindings[10], (LinearLayout) bindings[13],
                (LinearLayout) bindings[15], (LinearLayout) bindings[14], (LinearLayout) bindings[16],
                (LinearLayout) bindings[12], (LinearLayout) bindings[25], (LinearLayout) bindings[6],
                (LinearLayout) bindings[11], (LinearLayout) bindings[9], (FrameLayout) bindings[31],
                (RecyclerView) bindings[17], (TextView) bindings[3], (TextView) bindings[26],
                (TextView) bindings[7], (ViewPager2) bindings[8]);
            // The outer view here is a CoordinatorLayout, the only case that casts slot 0 to that
            // type.
            binding.mDirtyFlags = -1L;
            ((CoordinatorLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for scanner_edit_image_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNERGALLERYALBUMFRAGMENT: {
          if ("layout/scanner_gallery_album_fragment_0".equals(tag)) {
            // scanner_gallery_album_fragment uses the one-argument constructor.
            return new ScannerGalleryAlbumFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for scanner_gallery_album_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNERGALLERYFRAGMENT: {
          if ("layout/scanner_gallery_fragment_0".equals(tag)) {
            // Count 14; eight slots are passed, with three RecyclerViews from 6, 4 and 13, and
            // slots 1, 3, 8, 9 and 10 are not read.
            Object[] bindings = MappedBindings.mapBindings(view, 14, null, ScannerGalleryFragmentBindingImpl.sViewsWithIds);
            ScannerGalleryFragmentBindingImpl binding = new ScannerGalleryFragmentBindingImpl(null, view,
                (IkmWidgetAdView) bindings[5], (TextView) bindings[12], (ImageView) bindings[2],
                (ConstraintLayout) bindings[7], (RecyclerView) bindings[6], (RecyclerView) bindings[4],
                (RecyclerView) bindings[13], (TextView) bindings[11]);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for scanner_gallery_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNERGALLERYIMAGEFRAGMENT: {
          if ("layout/scanner_gallery_image_fragment_0".equals(tag)) {
            // scanner_gallery_image_fragment uses the one-argument constructor.
            return new ScannerGalleryImageFragmentBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for scanner_gallery_image_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNERITEMTAB: {
          if ("layout/scanner_item_tab_0".equals(tag)) {
            // Count 3 with only slot 0, a LinearLayout, passed.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, ScannerItemTabBindingImpl.sViewsWithIds);
            ScannerItemTabBindingImpl binding = new ScannerItemTabBindingImpl(null, view,
                (LinearLayout) bindings[0]);
            binding.mDirtyFlags = -1L;
            binding.frCtr.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for scanner_item_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTFOLDERFRAGMENT: {
          if ("layout/select_folder_fragment_0".equals(tag)) {
            // Count 5 with all slots passed; like file_folder_fragment, slot 0 is a
            // SwipeRefreshLayout given to the constructor.
            Object[] bindings = MappedBindings.mapBindings(view, 5, null, SelectFolderFragmentBindingImpl.sViewsWithIds);
            SelectFolderFragmentBindingImpl binding = new SelectFolderFragmentBindingImpl(null, view,
                (RecyclerView) bindings[3], (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[0],
                (TextView) bindings[4], (IkmWidgetAdView) bindings[2]);
            binding.mDirtyFlags = -1L;
            binding.folderFmRefresh.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for select_folder_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SODKEDITORPASSWORDPROMPT: {
          if ("layout/sodk_editor_password_prompt_0".equals(tag)) {
            // Count 3 with the (view, 0, null) constructor; slot 0 is a LinearLayout read only for
            // its tag.
            Object[] bindings = MappedBindings.mapBindings(view, 3, null, SodkEditorPasswordPromptBindingImpl.sViewsWithIds);
            SodkEditorPasswordPromptBindingImpl binding = new SodkEditorPasswordPromptBindingImpl(view, 0, null);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for sodk_editor_password_prompt is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every known number
    // returns or throws in a case above.
    return null;
  }
  /**
   * Turns a numeric binding resource id into its name through InnerBrLookup. Example: 6 gives
   * "message", 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key never put, so any id outside 0 to 9 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverse of the tag check: turns a "layout/<name>_0" tag into its R.layout id, or 0 when the
   * tag is unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, so InnerLayoutIdLookup is not loaded for it.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_path_0" gives R.layout.item_path, while "layout/item_path_1" is not a
    // key and gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a null Integer, which would throw NullPointerException; a
    // missing tag becomes 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Nested holder, so the table is built when convertBrIdToString first touches sKeys, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 10 matches the ten puts below, ids 0 to 9.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Id 0 is "_all"; the other nine names are stored in sorted order with consecutive ids from
      // 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionEnd");
      sKeys.put(2, "actionFirst");
      sKeys.put(3, "actionFirstConfirmDelete");
      sKeys.put(4, "actionSecond");
      sKeys.put(5, "actionSecondConfirmDelete");
      sKeys.put(6, "message");
      sKeys.put(7, "messageConfirmDelete");
      sKeys.put(8, "title");
      sKeys.put(9, "titleConfirmDelete");
    }
  }

  /**
   * Nested holder for the tag table, loaded on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity 117 is rounded up to 128 buckets; with the default 0.75 load factor the resize
     * threshold is 96, so the 117 puts below pass it once and the table doubles to 256.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(117);

    static {
      // Each key is the exact string a case compares the tag against; if one side changes and the
      // other does not, that case throws and getLayoutId returns 0 for the tag.
      sKeys.put("layout/activity_error_0", R.layout.activity_error);
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_language_splash_0", R.layout.activity_language_splash);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_policy_0", R.layout.activity_policy);
      sKeys.put("layout/activity_premium_0", R.layout.activity_premium);
      sKeys.put("layout/activity_request_storage_pms_0", R.layout.activity_request_storage_pms);
      sKeys.put("layout/activity_secondary_0", R.layout.activity_secondary);
      sKeys.put("layout/activity_set_app_default_guideline_0", R.layout.activity_set_app_default_guideline);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/base_fragment_0", R.layout.base_fragment);
      sKeys.put("layout/base_home_fragment_0", R.layout.base_home_fragment);
      sKeys.put("layout/botsheet_request_pms_storage_0", R.layout.botsheet_request_pms_storage);
      sKeys.put("layout/common_open_activity_0", R.layout.common_open_activity);
      sKeys.put("layout/crop_image_activity_0", R.layout.crop_image_activity);
      sKeys.put("layout/custom_dialog_0", R.layout.custom_dialog);
      sKeys.put("layout/dialog_about_layout_0", R.layout.dialog_about_layout);
      sKeys.put("layout/dialog_action_more_0", R.layout.dialog_action_more);
      sKeys.put("layout/dialog_cloud_add_success_0", R.layout.dialog_cloud_add_success);
      sKeys.put("layout/dialog_cloud_file_option_0", R.layout.dialog_cloud_file_option);
      sKeys.put("layout/dialog_cloud_intro_0", R.layout.dialog_cloud_intro);
      sKeys.put("layout/dialog_cloud_logout_0", R.layout.dialog_cloud_logout);
      sKeys.put("layout/dialog_confirm_delete_0", R.layout.dialog_confirm_delete);
      sKeys.put("layout/dialog_conflict_file_0", R.layout.dialog_conflict_file);
      sKeys.put("layout/dialog_create_file_0", R.layout.dialog_create_file);
      sKeys.put("layout/dialog_downloading_0", R.layout.dialog_downloading);
      sKeys.put("layout/dialog_downloading_complete_0", R.layout.dialog_downloading_complete);
      sKeys.put("layout/dialog_edit_tip_0", R.layout.dialog_edit_tip);
      sKeys.put("layout/dialog_exit_app_0", R.layout.dialog_exit_app);
      sKeys.put("layout/dialog_file_option_0", R.layout.dialog_file_option);
      sKeys.put("layout/dialog_go_page_0", R.layout.dialog_go_page);
      sKeys.put("layout/dialog_in_file_option_0", R.layout.dialog_in_file_option);
      sKeys.put("layout/dialog_item_action_more_0", R.layout.dialog_item_action_more);
      sKeys.put("layout/dialog_language_ocr_0", R.layout.dialog_language_ocr);
      sKeys.put("layout/dialog_loading_ads_0", R.layout.dialog_loading_ads);
      sKeys.put("layout/dialog_lost_internet_0", R.layout.dialog_lost_internet);
      sKeys.put("layout/dialog_premium_0", R.layout.dialog_premium);
      sKeys.put("layout/dialog_rate_app_0", R.layout.dialog_rate_app);
      sKeys.put("layout/dialog_rename_file_0", R.layout.dialog_rename_file);
      sKeys.put("layout/dialog_request_permission_0", R.layout.dialog_request_permission);
      sKeys.put("layout/dialog_save_file_0", R.layout.dialog_save_file);
      sKeys.put("layout/dialog_select_language_0", R.layout.dialog_select_language);
      sKeys.put("layout/dialog_select_night_mode_0", R.layout.dialog_select_night_mode);
      sKeys.put("layout/dialog_select_sort_0", R.layout.dialog_select_sort);
      sKeys.put("layout/dialog_set_app_df_guideline_0", R.layout.dialog_set_app_df_guideline);
      sKeys.put("layout/dialog_tool_option_0", R.layout.dialog_tool_option);
      sKeys.put("layout/file_account_item_list_0", R.layout.file_account_item_list);
      sKeys.put("layout/file_drive_fragment_0", R.layout.file_drive_fragment);
      sKeys.put("layout/file_folder_fragment_0", R.layout.file_folder_fragment);
      sKeys.put("layout/file_folder_item_list_0", R.layout.file_folder_item_list);
      sKeys.put("layout/file_folder_root_item_list_0", R.layout.file_folder_root_item_list);
      sKeys.put("layout/file_storage_fragment_0", R.layout.file_storage_fragment);
      sKeys.put("layout/fragment_create_signer_0", R.layout.fragment_create_signer);
      sKeys.put("layout/fragment_image_0", R.layout.fragment_image);
      sKeys.put("layout/fragment_intro_0", R.layout.fragment_intro);
      sKeys.put("layout/fragment_item_result_0", R.layout.fragment_item_result);
      sKeys.put("layout/fragment_ocr_result_0", R.layout.fragment_ocr_result);
      sKeys.put("layout/fragment_open_file_dialog_0", R.layout.fragment_open_file_dialog);
      sKeys.put("layout/fragment_password_0", R.layout.fragment_password);
      sKeys.put("layout/fragment_preview_scanner_0", R.layout.fragment_preview_scanner);
      sKeys.put("layout/fragment_save_pdf_0", R.layout.fragment_save_pdf);
      sKeys.put("layout/fragment_scan_pdf_result_0", R.layout.fragment_scan_pdf_result);
      sKeys.put("layout/fragment_setting_hwp_0", R.layout.fragment_setting_hwp);
      sKeys.put("layout/fragment_share_0", R.layout.fragment_share);
      sKeys.put("layout/fragment_signer_0", R.layout.fragment_signer);
      sKeys.put("layout/fragment_signer_item_sign_0", R.layout.fragment_signer_item_sign);
      sKeys.put("layout/fragment_type_image_0", R.layout.fragment_type_image);
      sKeys.put("layout/fragment_viewpager_0", R.layout.fragment_viewpager);
      sKeys.put("layout/home_all_fragment_0", R.layout.home_all_fragment);
      sKeys.put("layout/home_detail_item_ad_0", R.layout.home_detail_item_ad);
      sKeys.put("layout/home_detail_item_list_0", R.layout.home_detail_item_list);
      sKeys.put("layout/home_excel_fragment_0", R.layout.home_excel_fragment);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/home_fragment_content_0", R.layout.home_fragment_content);
      sKeys.put("layout/home_hwp_fragment_0", R.layout.home_hwp_fragment);
      sKeys.put("layout/home_item_title_header_0", R.layout.home_item_title_header);
      sKeys.put("layout/home_item_title_sub_header_0", R.layout.home_item_title_sub_header);
      sKeys.put("layout/home_layout_detail_blank_item_0", R.layout.home_layout_detail_blank_item);
      sKeys.put("layout/home_layout_detail_item_grid_0", R.layout.home_layout_detail_item_grid);
      sKeys.put("layout/home_layout_detail_item_grid_title_0", R.layout.home_layout_detail_item_grid_title);
      sKeys.put("layout/home_pdf_fragment_0", R.layout.home_pdf_fragment);
      sKeys.put("layout/home_ppt_fragment_0", R.layout.home_ppt_fragment);
      sKeys.put("layout/home_search_fragment_0", R.layout.home_search_fragment);
      sKeys.put("layout/home_sub_item_category_view_0", R.layout.home_sub_item_category_view);
      sKeys.put("layout/home_text_fragment_0", R.layout.home_text_fragment);
      sKeys.put("layout/home_word_fragment_0", R.layout.home_word_fragment);
      sKeys.put("layout/item_album_0", R.layout.item_album);
      sKeys.put("layout/item_app_select_0", R.layout.item_app_select);
      sKeys.put("layout/item_app_select_grid_0", R.layout.item_app_select_grid);
      sKeys.put("layout/item_circle_color_0", R.layout.item_circle_color);
      sKeys.put("layout/item_filter_0", R.layout.item_filter);
      sKeys.put("layout/item_header_list_0", R.layout.item_header_list);
      sKeys.put("layout/item_image_0", R.layout.item_image);
      sKeys.put("layout/item_image_selected_0", R.layout.item_image_selected);
      sKeys.put("layout/item_line_height_0", R.layout.item_line_height);
      sKeys.put("layout/item_ocr_language_0", R.layout.item_ocr_language);
      sKeys.put("layout/item_open_file_app_0", R.layout.item_open_file_app);
      sKeys.put("layout/item_path_0", R.layout.item_path);
      sKeys.put("layout/item_scanner_preview_0", R.layout.item_scanner_preview);
      sKeys.put("layout/item_select_language_0", R.layout.item_select_language);
      sKeys.put("layout/item_share_app_0", R.layout.item_share_app);
      sKeys.put("layout/layout_bottom_editor_0", R.layout.layout_bottom_editor);
      sKeys.put("layout/layout_bottom_editor_list_item_0", R.layout.layout_bottom_editor_list_item);
      sKeys.put("layout/layout_bottom_editor_top_color_list_item_0", R.layout.layout_bottom_editor_top_color_list_item);
      sKeys.put("layout/layout_intro_ads_0", R.layout.layout_intro_ads);
      sKeys.put("layout/layout_native_ads_bottom_0", R.layout.layout_native_ads_bottom);
      sKeys.put("layout/layout_native_banner_language_0", R.layout.layout_native_banner_language);
      sKeys.put("layout/main_layout_activity_0", R.layout.main_layout_activity);
      sKeys.put("layout/nav_header_main_0", R.layout.nav_header_main);
      sKeys.put("layout/scanner_camera_fragment_0", R.layout.scanner_camera_fragment);
      sKeys.put("layout/scanner_edit_image_fragment_0", R.layout.scanner_edit_image_fragment);
      sKeys.put("layout/scanner_gallery_album_fragment_0", R.layout.scanner_gallery_album_fragment);
      sKeys.put("layout/scanner_gallery_fragment_0", R.layout.scanner_gallery_fragment);
      sKeys.put("layout/scanner_gallery_image_fragment_0", R.layout.scanner_gallery_image_fragment);
      sKeys.put("layout/scanner_item_tab_0", R.layout.scanner_item_tab);
      sKeys.put("layout/select_folder_fragment_0", R.layout.select_folder_fragment);
      // Last put; the map then holds 117 tags, one for each internal layout number.
      sKeys.put("layout/sodk_editor_password_prompt_0", R.layout.sodk_editor_password_prompt);
    }
  }
}
