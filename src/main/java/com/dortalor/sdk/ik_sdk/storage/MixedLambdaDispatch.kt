/*
 * Routes a single Function1 implementation to many unrelated actions, picking the action by the
 * classId fixed at construction. The values first and second are captured when the instance is
 * built, and p1 is the argument supplied on each invoke. Branches 0 and 2 through 22 write one DTO
 * through SdkDbDaoImpl on the SQLiteConnection passed in, while the other branches drive sign-in,
 * observer and fragment UI callbacks. Every value is cast to the type its branch expects, so a
 * caller must pair each classId with matching first, second and argument types or the cast throws
 * ClassCastException. The result is whatever the chosen call returns, or Unit where a branch ends
 * with an explicit Unit.
 */
package com.dortalor.sdk.ik_sdk.storage

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.sqlite.SQLiteConnection
import com.lordedor.office.HwpViewerActivity
import com.dortalor.android.sdk.data.dto.sdk.IKGkAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAudioIconDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkDataOpLocalDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkMRECDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader
import com.sysafen.pdf.nomanland.reader.base.utils.SingleLiveEvent
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.GoogleCloudManager
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar.SmoothBottomBar
import com.sysafen.pdf.nomanland.reader.databinding.FragmentShareBinding
import com.sysafen.pdf.nomanland.reader.databinding.LayoutNativeAdsBottomBinding
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragmentLambda
import com.sysafen.pdf.nomanland.reader.view.home.HomeObserver
import com.sysafen.pdf.nomanland.reader.view.scanner.GalleryFragment
import com.sysafen.pdf.nomanland.reader.view.scanner.GalleryFragmentLambda
import com.sysafen.pdf.nomanland.reader.view.scanner.OcrResultFragment
import com.sysafen.pdf.nomanland.reader.view.sign.EditSignerFragment
import com.sysafen.pdf.nomanland.reader.view.sign.SignerFragment
import kotlin.jvm.internal.Ref
import retrofit2.`KotlinExtensions$await$4$2`

/**
 * first and second are stored once and never reassigned, so each invoke works on the same captured
 * objects and only p1 changes between calls.
 */
class MixedLambdaDispatch(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
         // A classId outside 0..28, such as 29 or -1, falls through to the else branch, which then
         // requires a Boolean argument.
         return when (classId) {
            // Branch 0 and branches 2 to 22 share one shape: first is the DAO, second the DTO to
            // store and p1 the open connection, and they differ only in which insert runs; for
            // example classId 5 sends an IKSdkMRECDto to insertMrec.
            0 -> (first as SdkDbDaoImpl).insertOpenDefault2(
              second as IKSdkDataOpLocalDto,
              p1 as SQLiteConnection
          )

          // Branch 1 is the only non-DAO branch among ids 0 to 22: here p1 is an Int index, passed
          // with a Context and the activity to HwpViewerActivity.onIndexSelected.
          1 -> HwpViewerActivity.onIndexSelected(
              first as android.content.Context,
              second as HwpViewerActivity,
              p1 as Int
          )

          2 -> (first as SdkDbDaoImpl).insertNativeConfig(
              second as IKSdkNativeDto,
              p1 as SQLiteConnection
          )

          3 -> (first as SdkDbDaoImpl).insertProdOpen(
              second as IKSdkProdOpenDto,
              p1 as SQLiteConnection
          )

          4 -> (first as SdkDbDaoImpl).insertHp5(
              second as IKSdkHp5Dto,
              p1 as SQLiteConnection
          )

          5 -> (first as SdkDbDaoImpl).insertMrec(
              second as IKSdkMRECDto,
              p1 as SQLiteConnection
          )

          6 -> (first as SdkDbDaoImpl).insertProdInter(
              second as IKSdkProdInterDto,
              p1 as SQLiteConnection
          )

          7 -> (first as SdkDbDaoImpl).insertCustomNcl(
              second as IKSdkCustomNCLDto,
              p1 as SQLiteConnection
          )

          8 -> (first as SdkDbDaoImpl).insertBannerCollapse(
              second as IKSdkBannerCollapseDto,
              p1 as SQLiteConnection
          )

          9 -> (first as SdkDbDaoImpl).insertBannerCollapseCustom(
              second as IKSdkBannerCollapseCustomDto,
              p1 as SQLiteConnection
          )

          10 -> (first as SdkDbDaoImpl).insertAudioIcon(
              second as IKSdkAudioIconDto,
              p1 as SQLiteConnection
          )

          11 -> (first as SdkDbDaoImpl).insertInterConfig(
              second as IKSdkInterDto,
              p1 as SQLiteConnection
          )

          12 -> (first as SdkDbDaoImpl).insertFirstAd(
              second as IKSdkFirstAdDto,
              p1 as SQLiteConnection
          )

          13 -> (first as SdkDbDaoImpl).insertRewardConfig(
              second as IKSdkRewardDto,
              p1 as SQLiteConnection
          )

          14 -> (first as SdkDbDaoImpl).insertGkAd(
              second as IKGkAdDto,
              p1 as SQLiteConnection
          )

          15 -> (first as SdkDbDaoImpl).insertProdReward(
              second as IKSdkProdRewardDto,
              p1 as SQLiteConnection
          )

          16 -> (first as SdkDbDaoImpl).insertNativeFs(
              second as IKSdkNativeFullScreenDto,
              p1 as SQLiteConnection
          )

          17 -> (first as SdkDbDaoImpl).insertProdWidget(
              second as IKSdkProdWidgetDto,
              p1 as SQLiteConnection
          )

          18 -> (first as SdkDbDaoImpl).insertBannerInline(
              second as IKSdkBannerInlineDto,
              p1 as SQLiteConnection
          )

          19 -> (first as SdkDbDaoImpl).insertBannerConfig(
              second as IKSdkBannerDto,
              p1 as SQLiteConnection
          )

          20 -> (first as SdkDbDaoImpl).insertBackupAd(
              second as IKSdkBackupAdDto,
              p1 as SQLiteConnection
          )

          21 -> (first as SdkDbDaoImpl).insertOpenConfig(
              second as IKSdkOpenDto,
              p1 as SQLiteConnection
          )

          22 -> (first as SdkDbDaoImpl).insertRewardInterConfig(
              second as IKSdkRewardInterDto,
              p1 as SQLiteConnection
          )

          // p1 is forwarded without a cast, so any value, null included, reaches the observer.
          23 -> (first as SingleLiveEvent<Any?>).notifyObserver(
              second as Observer<Any?>,
              p1
          )

          // p1 may be null and is passed on as a nullable GoogleSignInAccount together with the
          // login callback.
          24 -> (first as GoogleCloudManager).onAccountSignedIn(
              second as CloudLoginCallback,
              p1 as com.google.android.gms.auth.api.signin.GoogleSignInAccount?
          )

          25 -> {
              val binding2 = second as FragmentShareBinding
              // The layout is inflated with a null parent and attachToParent false, so its root
              // starts detached and is placed by showWidgetNativeCustom.
              val inflater = DataBindingUtil.inflate<LayoutNativeAdsBottomBinding>(
                  LayoutInflater.from((first as ShareFileFragment).context),
                  R.layout.layout_native_ads_bottom,
                  null,
                  false
              )
              (first as ShareFileFragment).showWidgetNativeCustom(
                  p1 as IkmWidgetAdView?,
                  "share_file_inside",
                  R.layout.shimmer_loading_native,
                  inflater,
                  { _ ->
                      binding2.shareToggleBtn.apply {
                          // The callback ignores its argument and returns both share controls to
                          // full scale over 150 ms from whatever scale they had before.
                          animate()
                              .scaleX(1.0f)
                              .scaleY(1.0f)
                              .setDuration(150L)
                              .start()
                      }
                      binding2.txtShareBtn.apply {
                          animate()
                              .scaleX(1.0f)
                              .scaleY(1.0f)
                              .setDuration(150L)
                              .start()
                      }
                      Unit
                  }
              )
              Unit
          }

          26 -> {
              // p1 is the selected bottom-bar index.
              val fragment = first as HomeFragment
              val bottomBar = second as SmoothBottomBar
              // Only indices 0, 1 and 2 have actions; any other Int changes nothing here, yet
              // still reaches the tracking call below with the previous currentBotTab.
              when (p1 as Int) {
                  // The documents tab refreshes the file list directly instead of observing a
                  // LiveData list as the other two tabs do.
                  0 -> {
                      fragment.currentBotTab = "fm_main"
                      fragment.showLoading()
                      fragment.mShareDataViewModel.changeDisplayMode(DisplayHomeViewMode.MODE_DOCUMENT)
                      fragment.mViewModel?.updateFileList()
                      fragment.mViewModel?.setMDisplayViewMode(DisplayHomeViewMode.MODE_DOCUMENT)
                  }
                  1 -> {
                      fragment.currentBotTab = "fm_recent"
                      fragment.showLoading()
                      fragment.mShareDataViewModel.changeDisplayMode(DisplayHomeViewMode.MODE_RECENT)
                      if (bottomBar.context != null) {
                          // Removing existing observers first keeps repeated taps on this tab from
                          // stacking several observers on listRecent, each of which would fire on
                          // one update.
                          fragment.mViewModel?.listRecent?.removeObservers(fragment)
                          fragment.mViewModel?.listRecent?.observe(
                              fragment,
                              HomeObserver(HomeFragmentLambda(fragment, 5), 0)
                          )
                      }
                      fragment.mViewModel?.setMDisplayViewMode(DisplayHomeViewMode.MODE_RECENT)
                  }
                  2 -> {
                      fragment.currentBotTab = "fm_fav"
                      fragment.showLoading()
                      fragment.mShareDataViewModel.changeDisplayMode(DisplayHomeViewMode.MODE_FAVORITE)
                      if (bottomBar.context != null) {
                          // Same remove-then-observe order as the recent tab, with
                          // HomeFragmentLambda id 6 in place of 5.
                          fragment.mViewModel?.listFavorite?.removeObservers(fragment)
                          fragment.mViewModel?.listFavorite?.observe(
                              fragment,
                              HomeObserver(HomeFragmentLambda(fragment, 6), 0)
                          )
                      }
                      fragment.mViewModel?.setMDisplayViewMode(DisplayHomeViewMode.MODE_FAVORITE)
                  }
              }
              // The screen name joins the bottom and top tab names with an underscore; for example
              // tab 2 with a currentTopTab of "abc" gives "fm_fav_abc".
              TrackingCustom.trackingInitScreen(
                  fragment.requireContext(),
                  "${fragment.currentBotTab}_${fragment.currentTopTab}"
              )
              Unit
          }

          27 -> {
              val path = p1 as String
              val paths = GalleryFragment.selectedList
              val lambdaInvoke = first as GalleryFragmentLambda
              val fragment = second as GalleryFragment

              // The captured lambda handles the path first, so the adapter refresh below sees the
              // selection after that change.
              lambdaInvoke.invoke(path)

              val selected = fragment.mViewModel.listSelectedImage.value
              // The path's position in the selected list is used as the adapter position; -1 means
              // the path is not selected and no item is refreshed.
              val index = selected.indexOfFirst { it == path }
              if (index != -1) {
                  fragment.mImageAdapter?.notifyItemChanged(index)
              }
              Unit
          }

          28 -> {
              val fileName = p1 as String
              val fragment = first as OcrResultFragment
              val ref = second as Ref.ObjectRef<String>
              // ref.element is read when this branch runs, so the call gets whatever was last
              // stored in the shared ObjectRef, not its value when the dispatcher was built.
              fragment.mViewModel.createFileTxt(
                  fragment.requireContext(),
                  fileName,
                  ref.element
              )
              Unit
          }

          else -> {
              // p1 reports whether saving the signer succeeded.
              val checked = p1 as Boolean
              val header = first as BaseViewHeader
              val fragment = second as EditSignerFragment

              if (checked) {
                  TrackingCustom.trackingAction(
                      header.context,
                      "fm_edit_signer",
                      "save_new_signer"
                  )

                  // On success the back stack is popped immediately to SignerFragment and a result
                  // is delivered under "create_edit_singer", so the reader of that result must use
                  // the same spelling.
                  fragment.popBackStackTo(
                      SignerFragment::class.java.name,
                      0,
                      immediate = true,
                      resultKey = "create_edit_singer",
                      result = `KotlinExtensions$await$4$2`(fragment, 5)
                  )
              } else {
                  // On failure the error is shown and loading hidden before popping back, and no
                  // result is delivered.
                  fragment.showDialogError(R.string.txt_create_signer_fail)
                  fragment.hideLoading()
                  fragment.popBackStackTo(
                      SignerFragment::class.java.name,
                      0,
                      immediate = true
                  )
              }
              Unit
          }
      }
    }
}
