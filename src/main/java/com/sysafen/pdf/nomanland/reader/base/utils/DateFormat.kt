/*
 * Converts between date-time text and epoch milliseconds with SimpleDateFormat under Locale.ROOT,
 * defaulting to DEF_FORMAT.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A null parse result yields 0L; unparsable text throws ParseException.
 */
@SuppressLint("SimpleDateFormat")
fun String.toLongTime(format: String = DEF_FORMAT): Long =
    SimpleDateFormat(format, Locale.ROOT).parse(this)?.time ?: 0L

@SuppressLint("SimpleDateFormat")
fun Long.toStringDate(format: String = DEF_FORMAT): String =
    SimpleDateFormat(format, Locale.ROOT).format(this).toString()

private const val DEF_FORMAT = "yyyy-MM-dd HH-mm-ss"
