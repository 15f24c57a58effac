/*
 * Holds one untyped value, block, and serves many unrelated callback interfaces by casting it to
 * what each method needs: a suspend lambda, a char buffer, an ad view, a Retrofit continuation, a
 * view model or one of several fragments. The constructor chosen decides what block holds, so only
 * methods whose cast matches can run, and the others throw ClassCastException. Retrofit callbacks
 * resume a suspended coroutine, while UI callbacks forward clicks and progress to the held screen.
 */
package kotlinx.coroutines.flow

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.adcore.AndroidEventApi
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.NavigateListener
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudProgressCallback
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomTopItemClickListener
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.CloudViewModelRemake
import com.sysafen.pdf.nomanland.reader.view.home.search.HomeSearchFrag
import com.sysafen.pdf.nomanland.reader.view.scanner.EditImageFragment
import com.sysafen.pdf.nomanland.reader.view.sign.CreateSignerFragment
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.flow.internal.SafeCollector
import org.codehaus.stax2.ri.typed.ValueEncoderFactory.Base64Encoder
import org.codehaus.stax2.typed.Base64Variant
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import util.view.ViewExtensions
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

class SafeFlow(@JvmField val block: Any) : IKShowWidgetAdListener, CloudProgressCallback<Double>,
    ItemClickListener<FileDocDto>, NavigateListener, BottomTopItemClickListener, Flow<Any?>, Callback<Any?> {

    /**
     * Copies the array so later writes by the caller do not reach the stored bytes.
     */
    constructor(data: ByteArray) : this(data.copyOf() as Any)

    /**
     * The 500-char array is the output buffer that encodeAsString writes each Base64 chunk into.
     */
    constructor() : this(CharArray(500))

    constructor(function: suspend FlowCollector<Any?>.() -> Unit) : this(function as Any)

    /**
     * With no core threads, an unbounded maximum and a SynchronousQueue, each task goes straight
     * to an idle thread or a new one, and idle threads end after 60 seconds.
     */
    constructor(threadFactory: ThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    )

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Wraps the collector with the caller's context, and the finally step releases the
        // intercepted continuation even when the lambda throws or is cancelled.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (block as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    fun encodeAsString(variant: Base64Variant, data: ByteArray, offset: Int, length: Int): String {
        // end is an exclusive index: offset 10 and length 30 give end 40, so the encoder reads
        // data[10..39].
        val end = length + offset
        val encoder = Base64Encoder(variant, data, offset, end)
        val chars = block as CharArray
        val count = encoder.encodeMore(chars, chars.size)
        // If the first pass consumed all input, the result fit into the 500-char buffer; otherwise
        // chars is reused for each chunk and appended to a buffer sized for twice that.
        return if (encoder._inputPtr >= end) {
            String(chars, 0, count)
        } else {
            // output does not fit into the buffer: keep encoding in chunks
            val buffer = StringBuffer(chars.size shl 1)
            buffer.append(chars, 0, count)
            do {
                buffer.append(chars, 0, encoder.encodeMore(chars, chars.size))
            } while (encoder._inputPtr < encoder._inputEnd)
            buffer.toString()
        }
    }

    override fun onAdClick() {}

    override fun onAdShowFail(error: IKAdError) {
        ViewExtensions.gone(block as IkmWidgetAdView)
    }

    override fun onAdShowed() {}

    override fun onClick(item: FileDocDto?, position: Int) {
        val fragment = block as HomeSearchFrag
        // A null item opens an empty path, and only a non-null item is recorded as recent.
        fragment.openFileDocument(item?.path ?: "", 0, from = "in_app_search")
        if (item != null) {
            fragment.mViewModel?.setRecentFile(item)
        }
    }

    /**
     * A failed call resumes the waiting coroutine with the throwable.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (block as CancellableContinuationImpl<Any?>).resumeWith(Result.failure(t))
    }

    override fun onFavoriteClick(item: FileDocDto, position: Int) {
        // The event names the action to take, so an item that is already a favorite logs
        // remove_favorite.
        val action = if (item.isFavorite) "remove" else "add"
        val fragment = block as HomeSearchFrag
        TrackingCustom.trackingAction(fragment.context, "fm_home_search", action + "_favorite")
        fragment.mIsSetFavorite = true
        fragment.mViewModel?.setFavoriteFile(item)
    }

    override fun onMoreOptionClick(item: FileDocDto, position: Int) {
        (block as HomeSearchFrag).mHomeFm?.fileOption(item, "fm_home_search")
    }

    override fun onNavigate() {
        (block as EditImageFragment).hideLoading()
    }

    override fun onProcess(data: Double) {
        (block as CloudViewModelRemake).mProgressLiveData.postValue(data)
    }

    /**
     * A 2xx response with a body resumes with the body. A 2xx response with a null body fails with
     * KotlinNullPointerException, naming the method from the request's Invocation tag, which must
     * be present. Any other status fails with HttpException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val successful = response.isSuccessful
        @Suppress("UNCHECKED_CAST")
        val continuation = block as CancellableContinuationImpl<Any?>
        if (successful) {
            val body = response.body()
            if (body == null) {
                val invocation = call.request().tag(Invocation::class.java)!!
                continuation.resumeWith(
                    Result.failure(
                        KotlinNullPointerException(
                            "Response from " + AndroidEventApi::class.java.name + "." +
                                invocation.method().name +
                                " was null but response body type was declared as non-null"
                        )
                    )
                )
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    /**
     * LINE sets the draw view's width from listLine, and any other type sets its color from
     * listColor; getOrNull makes an out-of-range position, like a null binding, do nothing.
     */
    override fun onClick(itemType: BottomListEditTypeDto, checked: Boolean, position: Int) {
        val fragment = block as CreateSignerFragment
        if (itemType == BottomListEditTypeDto.LINE) {
            fragment.mBinding?.fragmentCreateSignerBottomEdit?.listLine?.getOrNull(position)?.value?.let { lineWidth ->
                fragment.mBinding?.fragmentCreateSignerDrawView?.setLineWidth(lineWidth)
            }
        } else {
            fragment.mBinding?.fragmentCreateSignerBottomEdit?.listColor?.getOrNull(position)?.color?.let { lineColor ->
                fragment.mBinding?.fragmentCreateSignerDrawView?.setLineColor(lineColor)
            }
        }
    }
}
