/*
 * Bundles several unrelated callbacks into one class: the integer classId picks which branch a
 * method runs and what the untyped fields primary, secondary and tertiary hold, and each method
 * casts those fields to the types its own case expects. Each constructor fixes classId and fills
 * the fields in its own argument order, so a method called on an instance built for another case
 * casts fields to the wrong types. The cases cover saving a rendered page, language list
 * selection, Google OAuth tokens and request error handling, setting up a CMS decryption cipher,
 * EGL teardown, PDF cross-reference merging and asset pack state checks. The cross-reference
 * methods share state: nextXrefObj and setXRef fill per-offset sections, and setStartxref later
 * merges them into one result.
 */
package com.dravetec.pdf

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.EGL14
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.artifex.solib.ArDkBitmap
import com.artifex.solib.SOBitmap
import com.artifex.solib.SOPage
import com.artifex.solib.SORenderListener
import com.artifex.solib.x
import com.nordemex.android.play.core.assetpacks.zzbn
import com.nordemex.android.play.core.assetpacks.zzbo
import com.nordemex.android.play.core.tasks.OnCompleteListener
import com.nordemex.android.play.core.tasks.zzh
import com.nordemex.android.play.core.tasks.zzm
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.HttpResponse
import com.google.api.client.http.HttpResponseInterceptor
import com.google.common.base.Joiner
import com.google.common.base.Preconditions
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.LangDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import com.sysafen.pdf.nomanland.reader.view.dialog.SetDefaultBotSheet.OnSetDefaultListener
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.CloudViewModelRemake
import com.sysafen.pdf.nomanland.reader.view.home.LanguageFragment
import com.sysafen.pdf.nomanland.reader.view.set_app_default.BottomSetAppDefaultGuideline
import com.sysafen.pdf.nomanland.reader.view.splash.LanguageSplashAct
import com.otaliastudios.opengl.internal.EGL_NO_CONTEXT
import com.otaliastudios.opengl.internal.EGL_NO_DISPLAY
import com.otaliastudios.opengl.internal.EGL_NO_SURFACE
import com.otaliastudios.opengl.internal.EglContext
import com.otaliastudios.opengl.internal.EglDisplay
import com.dravetec.pdf.editor.AnimationLayerView
import com.dravetec.pdf.editor.SODocSession
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.cos.COSObjectKey
import com.tom_roush.pdfbox.pdfparser.XrefTrailerResolver.XrefTrailerObj
import java.io.IOException
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody
import okio.ByteString.Companion.encodeUtf8
import org.bouncycastle.asn1.ASN1Null
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.cms.CMSAlgorithm
import org.bouncycastle.cms.CMSEnvelopedDataGenerator
import org.bouncycastle.cms.CMSException
import org.bouncycastle.cms.jcajce.EnvelopedDataHelper

/**
 * Several unrelated callbacks sharing one set of fields; [classId] selects the behaviour
 * and the meaning of [primary], [secondary] and [tertiary].
 */
class PdfMultiHandler : HttpRequestInitializer, HttpResponseInterceptor, OnSetDefaultListener,
    CloudLoginCallback, ItemClickListener<LangDto?>, SORenderListener, OnCompleteListener {
    /**
     * Chooses the case for every method. The ids used here are 1 for OAuth, 4 for the set-default
     * prompt, 6 for the language fragment, 8 for EGL release in finalize, 10 for saving a session
     * page and 15 for multipart; other ids take each method's else branch.
     */
    @JvmField
    val classId: Int
    /**
     * Case-dependent. Examples are a file path, scope string, language list, EGL display,
     * algorithm identifier, cross-reference map or asset pack name.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Case-dependent. Examples are a session, Context, adapter reference, CMS helper, client
     * request or the merged cross-reference result.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Case-dependent. Examples are a bitmap, activity, account name, key, current cross-reference
     * section or callback.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Takes its arguments in the order secondary, classId, primary, tertiary. The order differs
     * from the other constructors, so callers must match it.
     */
    constructor(
        secondary: Any?,
        classId: Int,
        primary: Any?,
        tertiary: Any?
    ) {
        this.classId = classId
        this.secondary = secondary
        this.primary = primary
        this.tertiary = tertiary
    }

    /**
     * Fills the fields in the order primary, tertiary, secondary.
     */
    constructor(
        primary: Any?,
        tertiary: Any?,
        secondary: Any?,
        classId: Int,
        z: Boolean
    ) {
        this.classId = classId
        this.primary = primary
        this.tertiary = tertiary
        this.secondary = secondary
    }

    /**
     * Used where primary and tertiary are strings, for example a pack name and the value later
     * passed to downloadPack.
     */
    constructor(primary: String?, tertiary: String?, classId: Int, secondary: Any?) {
        this.classId = classId
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Leaves all three fields null, so any method that casts them non-null fails until they are
     * set.
     */
    constructor(classId: Int, z: Boolean) {
        this.classId = classId
    }

    /**
     * Id 15 prepares multipart state. Any other id prepares the cross-reference state.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            15 -> {
                // multipart boundary, content type and parts
                val boundary = UUID.randomUUID().toString()
                // Random UUID text, kept as UTF-8 bytes, serves as the multipart boundary.
                primary = boundary.encodeUtf8()
                tertiary = MultipartBody.MIXED
                secondary = ArrayList<Any?>()
            }
            else -> {
                // Cross-reference state: primary maps byte offsets to sections and tertiary is the
                // section being filled. Secondary stays null until setStartxref runs, and that
                // method uses it as its once-only guard.
                primary = HashMap<Long, XrefTrailerObj>()
                tertiary = null
                secondary = null
            }
        }
    }

    /**
     * Case 10: progress saves the bitmap to the path and then frees the session's render and page.
     */
    constructor(session: SODocSession, bitmap: ArDkBitmap, path: String) {
        this.classId = 10
        this.secondary = session
        this.tertiary = bitmap
        this.primary = path
    }

    /**
     * Case 4: onUserReject tracks the failure and then runs onReject.
     */
    constructor(activity: MainAct, path: String, onReject: () -> Unit) {
        this.classId = 4
        this.tertiary = activity
        this.primary = path
        this.secondary = onReject
    }

    /**
     * Receives the render result code, where 0 counts as success in the else branch.
     */
    override fun progress(i: Int) {
        when (classId) {
            10 -> {
                val bitmap: Bitmap = (tertiary as ArDkBitmap).d()
                // The stream from x is used as an OutputStream for the PNG. PNG is lossless, so
                // the quality value 80 has no effect.
                val fos = x(primary as String)
                try {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
                    } finally {
                        // Closing in finally releases the stream even when compress throws. The
                        // outer catch only prints the error, so the cleanup below runs in every
                        // case.
                        fos.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Render and page are released and nulled whether or not the write succeeded.
                val session = secondary as SODocSession
                session.mRender?.destroy()
                session.mRender = null
                session.mPage?.b()
                session.mPage = null
            }
            else -> {
                // Any other id treats secondary as the layer view and tertiary as its callback.
                // Once the view is finished, the whole result is ignored.
                val view = secondary as AnimationLayerView
                if (!view.mFinished) {
                    // Any pending render is aborted and destroyed before the bitmaps are touched.
                    view.mRender?.let { render ->
                        render.abort()
                        render.destroy()
                        view.mRender = null
                    }

                    if (i == 0) {
                        // On success, h is called only when both the colour and alpha bitmaps
                        // exist; otherwise nothing is combined.
                        view.colourBM?.let { colourBM ->
                            view.alphaBM?.let { alphaBM ->
                                colourBM.h(
                                    primary as SOBitmap?, alphaBM
                                )
                            }
                        }
                    } else {
                        // A non-zero code is only printed together with the page title.
                        System.out.printf(
                            "render error %d for page %s\n",
                            i,
                            (view.mPage as SOPage).pageTitle
                        )
                    }
                    // Both bitmaps go back to the manager's cache and are cleared on success and
                    // on error alike, and then the callback receives the same code.
                    view.mBmManager.addToCache(view.colourBM)
                    view.mBmManager.addToCache(view.alphaBM)
                    view.colourBM = null
                    view.alphaBM = null
                    (tertiary as AnimationLayerView.RenderCallback).progress(i)
                }
            }
        }
    }

    /**
     * Case 1: builds the OAuth handler. The scope string becomes primary and the context becomes
     * secondary; the account name in tertiary is set later through setSelectedAccount.
     */
    constructor(
        context: Context,
        mScope: String
    ) {
        this.classId = 1
        // Fails at construction if no AccountManager is available, instead of failing later in
        // getToken.
        Preconditions.checkNotNull(AccountManager.get(context))
        this.secondary = context
        this.primary = mScope
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        CMSException::class
    )
    /**
     * Builds a decrypt-mode cipher for the algorithm in primary, using the helper in secondary and
     * the key in tertiary. How the cipher is initialised depends on whether the identifier carries
     * parameters.
     */
    fun doInJCE(): Cipher {
        val algId = primary as AlgorithmIdentifier
        val cipher = (secondary as EnvelopedDataHelper).createCipher(algId.algorithm)
        val params = algId.parameters
        val symmetricAlgOID = algId.algorithm.identifier
        val keySec = tertiary as Key
        var parameterSpec: IvParameterSpec
        // Parameters count as present only when they are non-null and not an ASN.1 NULL.
        if (params != null && params !is ASN1Null) {
            try {
                // The helper's base cipher name is tried first. If that name has no
                // AlgorithmParameters provider, the OID string is used instead.
                val baseCipherName = EnvelopedDataHelper.BASE_CIPHER_NAMES[algId.algorithm] as String?
                var baseParameters: AlgorithmParameters? = null
                if (baseCipherName != null) {
                    try {
                        baseParameters = AlgorithmParameters.getInstance(baseCipherName)
                    } catch (e: NoSuchAlgorithmException) {
                        // fall back to the OID below
                    }
                }
                val algorithmParameters =
                    baseParameters ?: AlgorithmParameters.getInstance(algId.algorithm.identifier)
                try {
                    // The "ASN.1" format is tried first. Any failure falls back to the default
                    // format, and an IOException there is rethrown as CMSException.
                    algorithmParameters.init(params.toASN1Primitive().encoded, "ASN.1")
                } catch (e: Exception) {
                    try {
                        algorithmParameters.init(params.toASN1Primitive().encoded)
                    } catch (ioEx: IOException) {
                        throw CMSException("error encoding algorithm parameters.", ioEx)
                    }
                }
                cipher.init(Cipher.DECRYPT_MODE, keySec, algorithmParameters)
            } catch (e: NoSuchAlgorithmException) {
                // When no parameters implementation exists at all, only the listed DES and AES
                // OIDs recover, by reading the parameters as an octet string used as the IV. Any
                // other OID rethrows.
                if (symmetricAlgOID != CMSAlgorithm.DES_CBC.identifier && symmetricAlgOID != CMSEnvelopedDataGenerator.DES_EDE3_CBC && symmetricAlgOID != "1.3.6.1.4.1.188.7.1.1.2" && symmetricAlgOID != CMSEnvelopedDataGenerator.AES128_CBC && symmetricAlgOID != CMSEnvelopedDataGenerator.AES192_CBC && symmetricAlgOID != CMSEnvelopedDataGenerator.AES256_CBC) {
                    throw e
                }
                parameterSpec = IvParameterSpec(ASN1OctetString.getInstance(params).string)
                cipher.init(Cipher.DECRYPT_MODE, keySec, parameterSpec)
            }
        } else {
            // Without parameters, most algorithms are initialised with the key alone. The four
            // listed OIDs instead get an 8-byte IV of zeros.
            if (symmetricAlgOID != CMSAlgorithm.DES_CBC.identifier && symmetricAlgOID != CMSEnvelopedDataGenerator.DES_EDE3_CBC && symmetricAlgOID != "1.3.6.1.4.1.188.7.1.1.2" && symmetricAlgOID != "1.2.840.113533.7.66.10") {
                cipher.init(Cipher.DECRYPT_MODE, keySec)
            } else {
                parameterSpec = IvParameterSpec(ByteArray(8))
                cipher.init(Cipher.DECRYPT_MODE, keySec, parameterSpec)
            }
        }
        return cipher
    }

    /**
     * After sign-in, lists files at the manager's current path through the view model in primary,
     * using the context in tertiary.
     */
    override fun onSignInSuccess(dto: CloudAccDto?) {
        val mManager = secondary as CloudManager
        (primary as CloudViewModelRemake).getAllFile(tertiary as Context, mManager.mCurrentPath, mManager)
    }

    // releases the EGL objects when collected
    fun finalize() {
        // Only instances with id 8 hold EGL objects, so only they release on collection.
        if (classId == 8) {
            release()
        }
    }

    /**
     * Unbinds the current context before destroying it, then releases the thread and terminates
     * the display. Afterwards the fields hold the no-display and no-context values, so a second
     * call skips all EGL calls.
     */
    fun release() {
        val display = primary as EglDisplay
        if (display != EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(
                display.native,
                EGL_NO_SURFACE.native,
                EGL_NO_SURFACE.native,
                EGL_NO_CONTEXT.native
            )
            EGL14.eglDestroyContext((primary as EglDisplay).native, (tertiary as EglContext).native)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate((primary as EglDisplay).native)
        }
        primary = EGL_NO_DISPLAY
        tertiary = EGL_NO_CONTEXT
        secondary = null
    }

    /**
     * Posts the exception message, which is null when there is no exception.
     */
    override fun onSignInFailed(e: Exception?, intent: Intent?) {
        (primary as CloudViewModelRemake).mErrorLiveData.postValue(e?.message)
    }

    override fun onSignInCancel() {
        (primary as CloudViewModelRemake).mErrorLiveData.postValue("SignIn cancel")
    }

    /**
     * Sets the account name that getToken passes on; a null account clears it.
     */
    fun setSelectedAccount(account: Account?) {
        tertiary = account?.name
    }

    /**
     * Shows the default-app guideline sheet and records a success event.
     */
    override fun onUserAllow() {
        val mActivity = tertiary as MainAct
        val fm = mActivity.supportFragmentManager

        val instant = BottomSetAppDefaultGuideline {
        }
        instant.show(fm, "BottomSetAppDefaultGuideline")

        mActivity.let {
            TrackingCustom.trackingActionSetAppDefault(it, "success", "open_file")
        }
    }

    /**
     * Records the failure and then runs the function stored in secondary.
     */
    override fun onUserReject() {
        TrackingCustom.trackingActionSetAppDefault(tertiary as MainAct, "fail", "open_file")

        (secondary as Function0<*>).invoke()
    }

    override fun onFavoriteClick(data: LangDto?, position: Int) {
    }

    override fun onMoreOptionClick(data: LangDto?, position: Int) {
    }

    /**
     * Marks exactly the clicked row as selected and asks the adapter to redraw.
     */
    override fun onClick(data: LangDto?, position: Int) {
        when (classId) {
            // Case 6: for example, with three items and position 1, only item 1 is selected and
            // fragment.index becomes 1. An out-of-range position deselects every item and leaves
            // index unchanged.
            6 -> {
                val languages = primary as ArrayList<*>
                val fragment = tertiary as LanguageFragment
                var idx = 0
                languages.forEach {
                    val item = it as LangDto
                    if (idx == position) {
                        item.setSelected(true)
                        fragment.index = idx
                    } else {
                        item.setSelected(false)
                    }
                    idx++
                }

                // The adapter is read from the reference when the posted task runs; a null or
                // non-adapter value is skipped.
                fragment.mBinding?.splashLanguageRv?.let { rv ->
                    val adapterRef = secondary as Ref.ObjectRef<*>
                    rv.post { (adapterRef.element as? RecyclerView.Adapter<*>)?.notifyDataSetChanged() }
                }
                // Falls back to CODE_EN when the item or its data is null.
                fragment.code = data?.data?.code ?: fragment.CODE_EN
            }
            else -> {
                // Any other id updates the splash activity: a null item keeps the previously
                // chosen language, but selection flags still follow the position.
                val activity = primary as LanguageSplashAct
                if (data != null) {
                    activity.dataLanguage = data
                }

                val languages = tertiary as ArrayList<*>
                var index = 0
                languages.forEach {
                    val item = it as LangDto
                    item.setSelected(index == position)

                    index++
                }

                activity.mBinding?.splashLanguageRv?.let { rv ->
                    val adapterRef = secondary as Ref.ObjectRef<*>
                    rv.post { (adapterRef.element as? RecyclerView.Adapter<*>)?.notifyDataSetChanged() }
                }
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun nextXrefObj(xrefType: Int, objByteOffset: Long) {
        val current = XrefTrailerObj()
        tertiary = current
        (primary as HashMap<Long, XrefTrailerObj>)[objByteOffset] = current
        current.xrefType = xrefType
    }

    @Suppress("UNCHECKED_CAST")
    fun setStartxref(startxref: Long) {
        if (secondary != null) {
            Log.w("PdfBox-Android", "Method must be called only ones with last startxref value.")
            return
        }
        val resolved = XrefTrailerObj()
        secondary = resolved
        resolved.trailer = COSDictionary()
        val xrefObjects = primary as HashMap<Long, XrefTrailerObj>
        var curObj = xrefObjects[startxref]
        val xrefOffset: MutableList<Long> = ArrayList()
        // save all xref tables in chronological order
        if (curObj != null) {
            // The merged type is taken from the section at startxref.
            resolved.xrefType = curObj.xrefType
            xrefOffset.add(startxref)
            // follow the /Prev chain, at most as far as there are known sections
            do {
                val trailer = curObj!!.trailer
                if (trailer != null) {
                    // -1 is treated as "no Prev" and ends the chain.
                    val prev = trailer.getLong(COSName.PREV)
                    if (prev != -1L) {
                        curObj = xrefObjects[prev]
                        if (curObj == null) {
                            Log.w(
                                "PdfBox-Android",
                                "Did not found XRef object pointed to by 'Prev' key at position $prev"
                            )
                            break
                        } else {
                            xrefOffset.add(prev)
                        }
                    } else {
                        break
                    }
                } else {
                    break
                }
            } while (xrefOffset.size < xrefObjects.size)
            // oldest section first
            xrefOffset.reverse()
        } else {
            Log.w(
                "PdfBox-Android",
                "Did not found XRef object at specified startxref position $startxref"
            )
            // Without a section at startxref, every known section is merged in ascending offset
            // order.
            xrefOffset.addAll(xrefObjects.keys)
            xrefOffset.sort()
        }
        // merge all sections
        for (offset in xrefOffset) {
            // Offsets all come from the map's keys, so the lookup finds a section. putAll lets a
            // later section replace an earlier entry for the same object key.
            curObj = xrefObjects[offset]
            // merge trailers
            val trailer = curObj!!.trailer
            trailer?.let {
                resolved.trailer.addAll(it)
            }
            // merge xref
            resolved.xrefTable.putAll(curObj.xrefTable)
        }
    }

    /**
     * Adds an entry to the current section. Within one section, the first entry seen for a key is
     * kept and later duplicates are dropped. It needs nextXrefObj to have run first.
     */
    fun setXRef(key: COSObjectKey, offsetOrObjstmObNr: Long) {
        val current = tertiary as XrefTrailerObj?
        if (current == null) {
            Log.w(
                "PdfBox-Android",
                "Cannot add XRef entry for '" + key.number + "' because XRef start was not signalled."
            )
            return
        }
        if (!current.xrefTable.containsKey(key)) {
            (tertiary as XrefTrailerObj).xrefTable[key] = offsetOrObjstmObNr
        }
    }

    /**
     * Requests a token for the account name in tertiary with the scope string in primary.
     * GoogleAuthUtil.getToken blocks and must not run on the main thread.
     */
    fun getToken(): String {
        return GoogleAuthUtil.getToken(
            secondary as Context,
            tertiary as String?, primary as String?
        )
    }

    /**
     * If the list in primary is empty, the result goes straight to the callback; otherwise the
     * download goes on with that list and the same callback.
     */
    fun onResult(filePath: String, type: Int) {
        (primary as ArrayList<*>).let {
            if (it.isEmpty()) {
                (tertiary as ActionCallback).onResult(filePath, type)
            } else {
                AppInitializer.downloadOneDataFile(
                    secondary as Context,
                    it,
                    tertiary as ActionCallback
                )
            }
        }
    }

    /**
     * One object built around this handler is installed both as the interceptor and as the handler
     * for unsuccessful responses.
     */
    override fun initialize(httpRequest: HttpRequest) {
        val interceptor = zzh(this)
        httpRequest.setInterceptor(interceptor)
        httpRequest.setUnsuccessfulResponseHandler(interceptor)
    }

    /**
     * Runs the wrapped interceptor first. It then throws the request's error exception for a
     * non-success status, but only if the request is set to throw on execute errors.
     */
    @Throws(IOException::class)
    override fun interceptResponse(response: HttpResponse?) {
        (primary as HttpResponseInterceptor?)?.interceptResponse(response)
        if (!response!!.isSuccessStatusCode && (tertiary as HttpRequest).throwExceptionOnExecuteError) {
            throw (secondary as AbstractGoogleClientRequest<*>).newExceptionOnError(response)
        }
    }

    companion object {
        @JvmStatic
        fun usingOAuth2(context: Context, scopes: Set<*>?): PdfMultiHandler {
            Preconditions.checkArgument(scopes != null && scopes.iterator().hasNext())
            val scopesStr = "oauth2: " + Joiner.on(' ').join(scopes!!)
            return PdfMultiHandler(context, scopesStr)
        }
    }

    /**
     * Reports the pack state to downloadPack as 0 when the status is 4, 1 for any other status,
     * and 2 when the pack is missing from the result.
     */
    override fun onComplete(task: zzm) {
        val onFinish = tertiary as String
        val manager = secondary as AssetPackDownloader
        val packName = primary as String
        try {
            // Any exception, including a failed task or an unexpected result type, is caught below
            // and reported as 2.
            val result = task.result as zzbo
            val zzb = result.zzb
            val assetPack = zzb[packName] as zzbn?
            if (assetPack != null) {
                val status = assetPack.zzb
                Log.d(
                    "OCRSettingsData",
                    "checkAssetPackState() " +
                            "status: " + status +
                            ", name: " + assetPack.zza +
                            ", errorCode: " + assetPack.zzc +
                            ", bytesDownloaded: " + assetPack.zzd +
                            ", totalBytesToDownload: " + assetPack.zze +
                            ", transferProgressPercentage: " + assetPack.zzf
                )
                if (status == 4) {    // 4: the pack is ready
                    Log.d("OCRSettingsData", "checkAssetPackState: asset pack $packName is ready")
                    manager.downloadPack(onFinish, 0)
                } else {
                    Log.d(
                        "OCRSettingsData",
                        "checkAssetPackState: asset pack $packName is not ready"
                    )
                    manager.downloadPack(onFinish, 1)
                }
            } else {
                Log.e(
                    "OCRSettingsData",
                    "checkAssetPackState: asset pack $packName has an unknown issue"
                )
                manager.downloadPack(onFinish, 2)
            }
        } catch (e: Exception) {
            Log.e("OCRSettingsData", "checkAssetPackState: asset pack $packName exception:")
            Log.e("OCRSettingsData", e.message ?: e.toString())
            manager.downloadPack(onFinish, 2)
        }
    }
}
