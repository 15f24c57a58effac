/*
 * Combines several unrelated roles in one class: a bottom-bar click listener, a task continuation,
 * a property delegate and a Retrofit call adapter. Each instance holds an integer classId and an
 * untyped value. Each role's method casts value to the type that role expects, so an instance only
 * works for the methods that match the value it was built with. The constructors either take a
 * classId and value directly, or set a fixed classId after storing a byte array or checking a key
 * array.
 */
package kotlin.properties

import android.widget.FrameLayout
import androidx.collection.CircularArray
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.widget.CommDrawSignatureView
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomItemClickListener
import com.sysafen.pdf.nomanland.reader.databinding.FragmentCreateSignerBinding
import com.sysafen.pdf.nomanland.reader.view.sign.CreateSignerFragment
import com.otaliastudios.cameraview.engine.orchestrator.`CameraStateOrchestrator$2`
import retrofit2.CallAdapter
import retrofit2.CompletableFutureCallAdapterFactory.CallCancelCompletableFuture
import retrofit2.OkHttpCall
import java.lang.reflect.Type
import kotlin.math.MathKt
import kotlin.reflect.KProperty
import okhttp3.ConnectionPool
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers

/**
 * Shared holder for several behaviours; [classId] selects which one an instance plays
 * and [value] holds the object that behaviour works on.
 */
class NotNullVar : BottomItemClickListener, Continuation<Any?, Any?>, ReadWriteProperty, CallAdapter<Any?, Any?> {
    @JvmField
    val classId: Int

    @JvmField
    var value: Any? = null

    constructor(classId: Int) {
        this.classId = classId
    }

    override fun adapt(call: OkHttpCall<Any?>): Any {
        // Returns the future at once, before the call finishes, because enqueue only schedules the
        // call and does not wait for it.
        val future = CallCancelCompletableFuture(call)
        call.enqueue(ConnectionPool(future, 11))
        return future
    }

    fun getValue(property: KProperty<*>): Any {
        // A null value throws IllegalStateException naming the property, and any non-FrameLayout
        // value fails the cast with ClassCastException.
        val frame = value as FrameLayout?
            ?: throw IllegalStateException("Property " + property.name + " should be initialized before get.")
        return frame
    }

    override fun onChildClick(parentType: BottomListEditTypeDto, childType: BottomListEditTypeDto, isChecked: Boolean) {
    }

    override fun onClick(itemType: BottomListEditTypeDto, isChecked: Boolean) {
        // Branches on the enum ordinal: 0 only logs a colour click, 5 logs an erase and then
        // clears the draw view when both the binding and the view exist, and every other ordinal
        // does nothing.
        val ordinal = itemType.ordinal
        // The cast runs before the branch, so a value that is not a CreateSignerFragment throws
        // even for ordinals that would be ignored.
        val fragment = value as CreateSignerFragment
        when (ordinal) {
            0 -> TrackingCustom.trackingAction(fragment.context, "fm_create_signer", "click_color")
            5 -> {
                TrackingCustom.trackingAction(fragment.context, "fm_create_signer", "click_erase")
                val mBinding: FragmentCreateSignerBinding? = fragment.mBinding
                if (mBinding != null) {
                    val drawView: CommDrawSignatureView? = mBinding.fragmentCreateSignerDrawView
                    drawView?.erase()
                }
            }
            else -> {
            }
        }
    }

    override fun responseType(): Type {
        return value as Type
    }

    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val stateCallback = value as `CameraStateOrchestrator$2`
        // A failed task still moves the state when the teardown flag is set; otherwise the current
        // state stays unchanged. The task itself is returned unchanged.
        if (successful || stateCallback.`val$isTearDown`) {
            stateCallback.`this$0`.mCurrentState = stateCallback.`val$toState`
        }
        return task
    }

    override fun toString(): String {
        return when (classId) {
            // With a null value this prints "NotNullProperty(value not initialized yet)"; other
            // classIds use the default text.
            0 -> {
                val frame = value as FrameLayout?
                StringBuilder("NotNullProperty(")
                    .append(if (frame != null) "value=$frame" else "value not initialized yet")
                    .append(')')
                    .toString()
            }
            else -> super.toString()
        }
    }

    constructor(params: CircularArray<*>?, publicKey: Array<ByteArray?>) {
        classId = 8
        // The checks run in this order: null params, then null entries, then count, then per-entry
        // length. For example, capacityBitmask 3 with head 32 accepts only three non-null 32-byte
        // arrays.
        if (params == null) {
            throw NullPointerException("params == null")
        }
        for (element in publicKey) {
            if (element == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }
        if (publicKey.size != params.capacityBitmask) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (element in publicKey) {
            if (element!!.size != params.head) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        value = MathKt.cloneArray(publicKey)
    }

    constructor(value: Any?, classId: Int) {
        this.classId = classId
        this.value = value
    }

    constructor(value: ByteArray) {
        // Fixes classId at 6 and stores the array as given, without checking its length.
        classId = 6
        val id_RSASSA_PSS_SHAKE128: ASN1ObjectIdentifier = CMSObjectIdentifiers.id_RSASSA_PSS_SHAKE128
        this.value = value
    }
}
