/*
 * Maps the two end states of an interstitial ad, dismissal and show failure, to a follow-up action
 * chosen by the classId given at construction. Most ids simply invoke a stored lambda. Others
 * forward to a wrapped listener, trigger navigation, finish an activity or open the exit or main
 * screen, and any id outside 0 to 12 pops the signer fragment's back stack. Each branch casts
 * adsListener to the type its id expects, so the caller must pass a matching object. Show failure
 * mostly mirrors dismissal, with the differences noted below.
 */
package com.sysafen.pdf.nomanland.reader.extension

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.base.NavigateListener
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialog
import com.sysafen.pdf.nomanland.reader.view.exit.ActExit
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragmentAction
import com.sysafen.pdf.nomanland.reader.view.intro.IntroActivity
import com.sysafen.pdf.nomanland.reader.view.sign.SignerFragment

// One listener serves several callers; classId tells which kind of object adsListener is.
class ShowInterAdListener(adsListener: Any?,classId: Int): IKShowAdListener {
    private var adsListener: Any? = adsListener
    private val classIdBase = classId
    override fun onAdsDismiss() {
        when (classIdBase) {
            0 -> {
                // Clears the shared showing flag before handing the dismissal to the wrapped
                // listener.
                AdCustomLayoutLoader.isAdsProcessShowing = false
                (adsListener as IKShowAdListener).onAdsDismiss()
            }

            1 -> {
                (adsListener as () -> Unit).invoke()
            }

            // A null listener is accepted here and simply skips navigation.
            2 -> {
                (adsListener as NavigateListener?)?.onNavigate()
            }

            3 -> {
                (adsListener as () -> Unit).invoke()
            }

            4 -> {
                (adsListener as () -> Unit).invoke()
            }

            5 -> {
                (adsListener as () -> Unit).invoke()
            }

            6 -> {
                (adsListener as () -> Unit).invoke()
            }

            // Id 7 ends the passed activity instead of running a callback.
            7 -> {
                (adsListener as AppCompatActivity).finish()
            }

            8 -> {
                (adsListener as () -> Unit).invoke()
            }

            9 -> {
                (adsListener as () -> Unit).invoke()
            }

            10 -> {
                (adsListener as () -> Unit).invoke()
            }

            11 -> {
                // Opens the exit screen, then finishes the current activity whatever happens.
                val fragment = adsListener as HomeFragment
                try {
                    val context = fragment.context
                    // A detached fragment has no context, so no exit screen opens, but the finally
                    // block still tries to finish its activity.
                    if (context != null) {
                        val intent = Intent(context, ActExit::class.java)
                        intent.addFlags(276922368)
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                } finally {
                    fragment.activity?.finish()
                }
            }

            12 -> {
                // Id 12 moves from the intro screen to MainAct and then closes the intro activity.
                val activity = adsListener as IntroActivity
                val intent = Intent(activity, MainAct::class.java)
                intent.addFlags(335544320)
                activity.startActivity(intent)
                activity.finish()
            }

            else -> {
                (adsListener as SignerFragment).requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onAdsShowFail(iKAdError: IKAdError) {
        when (classIdBase) {
            0 -> {
                // Unlike dismissal, a null wrapped listener is accepted here, and the flag is
                // still cleared.
                AdCustomLayoutLoader.isAdsProcessShowing = false
                (adsListener as IKShowAdListener?)?.onAdsShowFail(iKAdError)
            }

            1 -> {
                (adsListener as () -> Unit).invoke()
            }

            2 -> {
                (adsListener as NavigateListener?)?.onNavigate()
            }

            3 -> {
                (adsListener as () -> Unit).invoke()
            }

            4 -> {
                (adsListener as () -> Unit).invoke()
            }

            5 -> {
                (adsListener as () -> Unit).invoke()
            }

            6 -> {
                (adsListener as () -> Unit).invoke()
            }

            7 -> {
                (adsListener as AppCompatActivity).finish()
            }

            8 -> {
                (adsListener as () -> Unit).invoke()
            }

            9 -> {
                (adsListener as () -> Unit).invoke()
            }

            10 -> {
                (adsListener as () -> Unit).invoke()
            }

            11 -> {
                // On failure, id 11 shows an exit confirmation dialog instead of opening the exit
                // screen directly.
                val fragment = adsListener as HomeFragment
                TrackingCustom.trackingHomeAction(fragment.context, "show_exit_dialog")
                // Cancel and exit are bound to the same fragment and are told apart by the action
                // ids 2 and 3.
                val actionCancel = HomeFragmentAction(fragment, 2)
                val actionExit = HomeFragmentAction(fragment, 3)
                val dialog = ExitAppDialog()
                dialog.actionExit = actionExit
                dialog.actionCancel = actionCancel
                dialog.show(fragment.activity?.supportFragmentManager)
            }

            12 -> {
                // A failed ad on the intro screen behaves like a dismissal, so the user still
                // reaches MainAct.
                onAdsDismiss()
            }

            else -> {
                (adsListener as SignerFragment).requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Neither event runs the stored action; only dismissal or failure does.
     */
    override fun onAdsShowTimeout() {
    }

    override fun onAdsShowed() {
    }
}
