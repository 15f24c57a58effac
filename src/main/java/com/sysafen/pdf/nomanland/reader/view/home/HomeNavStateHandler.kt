/*
 * Handles two HomeFragment callbacks. classId 0 handles the answer to a notification-permission
 * request. Any other id shows the signed-in cloud account, or the guest state, in the navigation
 * drawer. The branches share state only through needAskUserPermission, a mutable holder that a
 * refusal sets and the guest branch consumes, so they interact only when both instances receive
 * the same Ref.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.widget.Toast
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.bumptech.glide.Glide
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import java.util.Random
import kotlin.jvm.internal.Ref

// One class serving several HomeFragment callbacks; classId selects which one runs.
class HomeNavStateHandler(
    val fragment: HomeFragment,
    val needAskUserPermission: Ref.BooleanRef,
    val classId: Int
) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {

                val aBoolean = value as Boolean
                // In both cases the service toggle is set to the answer, so a refusal leaves it
                // unchecked.
                if (aBoolean) {
                    TrackingCustom.trackingAction(
                        fragment.context, fragment.screenName, "android13_allow_noti"
                    )
                } else {
                    TrackingCustom.trackingAction(
                        fragment.context, fragment.screenName, "android13_reject_noti"
                    )
                    Toast.makeText(
                        fragment.context,
                        fragment.getStringRes(R.string.need_permission_to_show_notification),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Records the refusal for the guest branch to act on later.
                    needAskUserPermission.element = true
                }
                fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavBtnService?.isChecked =
                    aBoolean
            }

            else -> {
                // The cast accepts null, which stands for no signed-in account and selects the
                // guest layout after visibleAccount is updated.
                val accountResult = value as CloudAccDto?
                fragment.visibleAccount = accountResult
                if (accountResult != null) {
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavTitle?.text =
                        fragment.getString(
                            R.string.welcome_user, accountResult.displayName
                        )
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavDes?.text =
                        accountResult.email
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavUserImg?.let {
                        Glide.with(fragment)
                            .load(accountResult.photoUrl)
                            .placeholder(R.drawable.ic_usercircle)
                            .into(it)
                    }
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavSignOut?.visible()
                } else {

                    // The flag is cleared before the random draw, so each refusal leads to at most
                    // one chance of posting HomeFragmentRunnable id 1.
                    if (needAskUserPermission.element) {
                        needAskUserPermission.element = false
                        // nextInt(10) yields 0 to 9 and only 6 to 9 pass, so the runnable is
                        // posted about 4 times in 10.
                        if (Random().nextInt(10) > 5) {
                            fragment.view?.post(HomeFragmentRunnable(fragment, 1))
                        }
                    }
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavTitle?.text =
                        fragment.getString(
                            R.string.welcome_user, fragment.getString(R.string.guest)
                        )
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavDes?.text =
                        fragment.getString(R.string.sign_in_to_drive)
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavUserImg?.setImageResource(
                        R.drawable.ic_usercircle
                    )
                    // Sign-out is hidden for guests; the account branch shows it again.
                    fragment.mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavSignOut?.gone()
                }
            }

        }
    }
}
