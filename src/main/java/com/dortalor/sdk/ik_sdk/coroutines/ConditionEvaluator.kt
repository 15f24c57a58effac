/*
 * Evaluates an IKSdkConditionDto against app state and provides small coroutine launch and string
 * helpers. evaluateCondition first resolves a current Long from the condition type: days since
 * install via daysSinceInstall, or the stored "user_session" count. It then applies the operator
 * to compareValue or matchValues. A missing value, type or operator yields false rather than an
 * exception.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkConditionDto
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.io.GetLongAsync
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tiện ích coroutine và kiểm tra điều kiện IKSdkConditionDto.
 */
internal object ConditionEvaluator {

    /** String.splitIntoChunks — chuỗi >99 ký tự: bỏ khoảng trắng rồi tách thành các đoạn 99 ký tự */
    @JvmStatic
    fun String.splitIntoChunks(): List<String> {
        // The length test runs before whitespace is removed, so a 100-character string with 5
        // spaces becomes one 95-character chunk. A 150-character string with 10 spaces gives
        // chunks of 99 and 41.
        return if (length > 99) {
            buildString {
                for (char in this@splitIntoChunks) {
                    if (!char.isWhitespace()) append(char)
                }
            }.chunked(99).toMutableList()
        } else {
            mutableListOf(this)
        }
    }

    /** Boolean?.fillLabel — "filled" nếu true, còn lại "empty" */
    @JvmStatic
    fun Boolean?.fillLabel(): String = if (this == true) "filled" else "empty"

    /**
     * CoroutineScope.launch với một SupervisorJob mới.
     */
    @JvmStatic
    fun CoroutineScope.launchSupervised(block: suspend CoroutineScope.() -> Unit) {
        // A Job passed in the launch context replaces the scope's Job as parent, so cancelling the
        // scope's job does not cancel this coroutine.
        launch(SupervisorJob(), block = block)
    }

    /**
     * CoroutineScope.launch với một SupervisorJob mới và dispatcher cụ thể.
     */
    @JvmStatic
    fun CoroutineScope.launchSupervisedOn(
        dispatcher: CoroutineDispatcher,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return launch(SupervisorJob() + dispatcher, block = block)
    }

    /** Số ngày kể từ khi cài app (rounded tới midnight). */
    @JvmStatic
    fun daysSinceInstall(context: Context): Long {
        return try {
            val packageInfo = PremiumChecker.getPackageInfo(context)
            // With no package info, the install time equals now, which yields 0 days.
            val firstInstallTime = packageInfo?.firstInstallTime ?: System.currentTimeMillis()
            val currentTime = System.currentTimeMillis()

            val todayStart = Calendar.getInstance().apply {
                timeInMillis = currentTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

            val installStart = Calendar.getInstance().apply {
                timeInMillis = firstInstallTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

            // Both times are at local midnight, so the gap is whole days except across a
            // daylight-saving change; rounding turns a 23-hour gap (0.958 days) into 1.
            Math.round((todayStart - installStart).toDouble() / TimeUnit.DAYS.toMillis(1))
        } catch (e: Exception) {
            // Any exception while reading package info or the calendar reports 0 days.
            0L
        }
    }

    /**
     * Evaluate a condition block. Trả về false nếu condition null, type không hỗ trợ,
     * giá trị so sánh null hoặc operator không hỗ trợ.
     */
    suspend fun evaluateCondition(condition: IKSdkConditionDto?): Boolean {
        if (condition == null) return false

        val currentValue: Long? = when (condition.type) {
            "day" -> {
                // A null application context leaves the value null, so the condition evaluates to
                // false.
                IKBaseApplication.Companion.context()?.let { daysSinceInstall(it) }
            }
            "session" -> {
                // The session count is read on the IO dispatcher, with 0 passed as the default.
                withContext(Dispatchers.IO) {
                    GetLongAsync("user_session", defaultValue = 0L)
                }
            }
            else -> null
        }

        if (currentValue == null) return false

        val operator = condition.operator
        val matchValues = condition.matchValues
        val compareValue = condition.compareValue

        // Comparison operators need compareValue, and the contain operators need matchValues. For
        // example, type "day" with ">=" and compareValue 3 becomes true once the rounded day count
        // reaches 3.
        return when (operator) {
            "=" -> compareValue != null && compareValue == currentValue
            "!=" -> compareValue != null && compareValue != currentValue
            "<" -> compareValue != null && currentValue < compareValue
            ">" -> compareValue != null && currentValue > compareValue
            "<=" -> compareValue != null && currentValue <= compareValue
            ">=" -> compareValue != null && currentValue >= compareValue
            "contain" -> matchValues != null && matchValues.contains(currentValue)
            "not contain" -> matchValues != null && !matchValues.contains(currentValue)
            else -> false
        }
    }
}
