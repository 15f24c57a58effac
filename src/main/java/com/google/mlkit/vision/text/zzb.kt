/*
 * Supplies several library callback interfaces from one class, with the constructor's integer id
 * choosing the behavior. construct returns a collection for ids 4 to 7 and a skip-list map for any
 * other id. create returns a locked resource for 12 and a SHA-256 digest container otherwise. zza
 * turns recognized symbols or lines into Text objects. The media initializers read from a
 * ByteBuffer for 16 and from a file descriptor otherwise. Static helpers compute tab indicator
 * rectangles, which setIndicatorBoundsForOffset blends between two tabs, and open an instrumented
 * GET connection.
 */
package com.google.mlkit.vision.text

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import com.nordemex.android.material.shape.ShapePath
import com.nordemex.gson.internal.ObjectConstructor
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.LockedResource
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifFrameLoader
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.internal.mlkit_vision_text_common.zzse
import com.google.android.gms.internal.mlkit_vision_text_common.zzsk
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.sysafen.pdf.nomanland.reader.MyApp
import io.opencensus.trace.CurrentSpanUtils
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

/**
 * classId is read only by construct, create, zza and the two media initializers, so it is fixed
 * for the instance's lifetime; every other member ignores it.
 */
class zzb(val classId: Int)
    : ObjectConstructor<Any>, FactoryPools.Factory<Any>,
    Downsampler.DecodeCallbacks, VideoDecoder.MediaInitializer,
    ResourceEncoder<Any>, RequestManagerTreeNode,
    Clock, zzu {

    // The arguments are not kept; this variant only selects id 25.
    constructor(values: IntArray, animator: ValueAnimator) : this(25)

    companion object {
        // Helper for setting the current indicator bounds. This centers the bounds around the
        // current tab contents.
        @JvmStatic
        fun calculateIndicatorWidthForTab(
            tabLayout: TabLayout, tab: View?
        ): RectF {
            // A null tab gives an all-zero rectangle, so an indicator animating to or from it
            // slides toward the left edge at x = 0.
            if (tab == null) {
                return RectF()
            }
            // A content-sized rectangle is used only when the indicator is not full width and the
            // view is a TabView; any other view gets its full left/top/right/bottom.
            if (!tabLayout.tabIndicatorFullWidth && tab is TabLayout.TabView) {
                val contentWidth = tab.getContentWidth()
                val contentHeight = tab.getContentHeight()
                val minimumHeight = ViewUtils.dpToPx(24, tab.context).toInt()
                // The width is at least 24dp in pixels: content 30px with a 48px minimum gives 48.
                val width = if (contentWidth < minimumHeight) minimumHeight else contentWidth
                var left = tab.getLeft()
                var right = tab.getRight()
                // left is reused as the horizontal center and, further down, right as the
                // half-width. With left 100, right 300 and width 48, the center is 200, the
                // half-width is 24, and the rectangle spans 176 to 224.
                left = (left + right) / 2
                val top = tab.top
                val bottom = tab.bottom
                val top2 = (top + bottom) / 2
                right = width / 2
                // Content height is centered on the tab's vertical middle; integer halving drops
                // odd pixels.
                val top3 = top2 - contentHeight / 2
                val bottom3 = top2 + contentHeight / 2
                return RectF(
                    (left - right).toFloat(), top3.toFloat(),
                    (left + right).toFloat(), bottom3.toFloat()
                )
            } else {
                return RectF(
                    tab.left.toFloat(),
                    tab.top.toFloat(),
                    tab.right.toFloat(),
                    tab.bottom.toFloat()
                )
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchSync(urlString: String): CurrentSpanUtils.ScopeInSpan {
            val url = URL(urlString)
            val connection = FirebasePerfUrlConnection.instrument(
                url.openConnection()
            ) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return CurrentSpanUtils.ScopeInSpan(connection)
        }
    }

    // Serves media reads from an in-memory buffer.
    private class ByteBufferMediaSource(private val data: ByteBuffer) : MediaDataSource() {
        override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
            // Reads at or past the limit return -1 to signal end of data.
            if (position >= data.limit()) {
                return -1
            }
            // Moves the shared buffer's position on each read, so the ByteBuffer's position
            // changes as a side effect; the Long offset is narrowed to Int.
            data.position(position.toInt())
            // Clamps to what remains: with limit 100, position 90 and size 32, only 10 bytes are
            // copied and 10 is returned.
            val count = Math.min(size, data.remaining())
            data.get(buffer, offset, count)
            return count
        }

        /**
         * Reports the limit, not the capacity, as the media size.
         */
        override fun getSize(): Long {
            return data.limit().toLong()
        }

        override fun close() {
        }
    }

    /**
     * Blends the start and end tab rectangles linearly by gPosOffset, moving only the left and
     * right edges and keeping the drawable's current top and bottom. For example, a start left of
     * 0, an end left of 100 and an offset of 0.25 give left 25. Edges are truncated to Int before
     * subtracting.
     */
    fun setIndicatorBoundsForOffset(
        tabLayout: TabLayout,
        startTitle: View?,
        nextTitle: View?, gPosOffset: Float,
        indicator: Drawable
    ) {
        val startIndicator: RectF = calculateIndicatorWidthForTab(tabLayout, startTitle)
        val endIndicator: RectF = calculateIndicatorWidthForTab(tabLayout, nextTitle)
        val left: Int =
            AnimationUtils.LINEAR_INTERPOLATOR.getInterpolation(gPosOffset).let {
                Math.round((endIndicator.left.toInt() - startIndicator.left.toInt())
                        * it) + startIndicator.left.toInt()
            }
        val right: Int =
            AnimationUtils.LINEAR_INTERPOLATOR.getInterpolation(gPosOffset).let {
                Math.round((endIndicator.right.toInt() - startIndicator.right.toInt())
                        * it) + startIndicator.right.toInt()
            }
        indicator.setBounds(left, indicator.bounds.top, right, indicator.bounds.bottom)
    }

    override fun construct(): Any {
       // Ids 4 to 7 map to specific collections; every other id, including unused ones, yields a
       // ConcurrentSkipListMap.
       return when(classId){
           4 -> ConcurrentHashMap<Any, Any>()
           5 -> LinkedHashMap<Any, Any>()
           6 -> TreeSet<Any>()
           7 -> ArrayDeque<Any>()
           else ->  ConcurrentSkipListMap<Any, Any>()
       }
    }

    private fun resetFactoryPool(instance: Any) {
    }

    override fun create(): Any {
        // Every id except 12 builds a SHA-256 digest container; a missing algorithm is rethrown
        // unchecked as RuntimeException.
        return when(classId){
            12 ->  LockedResource<Any>()
            else -> {
                try {
                    SafeKeyGenerator.PoolableDigestContainer(MessageDigest.getInstance("SHA-256"))
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(e)
                }
            }
        }

    }

    /**
     * Locks on this zzb instance, not on MyApp. Creates and stores a MyApp only when
     * MyApp.instance is null, and later calls return the stored one.
     */
    @Synchronized
    fun getInstance(): MyApp {
        return MyApp.instance ?: let {
            MyApp().also { MyApp.instance = it }
        }
    }

    fun context(): Context {
        return getInstance().applicationContext

    }

    override fun zza(obj: Any?): Any? {
      // Id 0 expects a zzsk and builds a Text.Symbol with an empty last argument; any other id
      // expects a zzse and wraps it in a Text.Line. An argument of the wrong type throws
      // ClassCastException.
      return when(classId){
           0 -> {
               val internalSymbol = obj as zzsk
               var text = internalSymbol.zzd()
                   var boundingBox = internalSymbol.zzc()
                   var recognizedLanguages = internalSymbol.zze()
                   var s= Text.Symbol(
                       text, boundingBox,
                       recognizedLanguages, ""
                   )
                   internalSymbol.zzb()
                   internalSymbol.zza()
                   return  s
               }
           else -> {
               val internal = obj as zzse
               internal.zzb()
               internal.zza()
               return Text.Line(
                   internal
               )            }
       }
    }

    override fun encode(data: Any, file: File, options: Options): Boolean {
        val resource = data as Resource<*>
        val drawable = resource.get() as GifDrawable
        // A read-only view is written so that writing does not move the decoder's own raw-data
        // buffer position.
        val buffer = (drawable.state.frameLoader as GifFrameLoader).gifDecoder.rawData.asReadOnlyBuffer()
        val result: Boolean
        try {
            ByteBufferUtil.toFile(buffer, file)
            result = true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            result = false
        }

        return result
    }

    override fun getEncodeStrategy(options: Options): Int {
        return 1
    }

    override fun onObtainBounds() {
    }

    override fun onDecodeComplete(output: Bitmap, bitmapPool: BitmapPool) {
    }

    override fun initializeRetriever(
        retriever: MediaMetadataRetriever,
        resource: Any?
    ) {
        // Id 16 expects a ByteBuffer served through ByteBufferMediaSource; any other id expects a
        // ParcelFileDescriptor. initializeExtractor below makes the same choice.
        if(classId == 16){
            val byteBuffer = resource as ByteBuffer
            retriever.setDataSource(ByteBufferMediaSource(byteBuffer))
        }else{
            val parcelFileDescriptor = resource as ParcelFileDescriptor
            retriever.setDataSource(parcelFileDescriptor.fileDescriptor)
        }
    }

    @Throws(IOException::class)
    override fun initializeExtractor(
        extractor: MediaExtractor,
        resource: Any?
    ) {
        if(classId == 16){
            val byteBuffer = resource as ByteBuffer
            extractor.setDataSource(ByteBufferMediaSource(byteBuffer))
        }else{
            val parcelFileDescriptor = resource as ParcelFileDescriptor
            extractor.setDataSource(parcelFileDescriptor.fileDescriptor)
        }
    }

    override fun getTime(): Long {
        // Wall-clock milliseconds, so the value can jump if the device clock is changed.
        return System.currentTimeMillis()
    }

    fun getEdgePath(
        length: Float,
        interpolation: Float,
        bounds: ShapePath
    ) {
        bounds.lineTo(length)
    }
}
