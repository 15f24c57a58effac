/*
 * Helpers that build Microsoft Graph request URLs, join log text, and collect function options
 * into caller-owned collections. The URL builders append a segment URL or the service root, then
 * one or two suffixes, to a StringBuilder the caller passes in. Some return the builder's whole
 * content, while the append-only variants leave the caller to read it. Because the builder is
 * never cleared, any text already in it stays at the front of the result. Reusing one builder
 * across calls therefore accumulates every earlier URL. The logging helpers follow the same
 * pattern: they join text in a passed builder before handing it to a Logger call.
 */
package com.tf.common.dlg

import com.google.gson.JsonElement
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.microsoft.graph.options.FunctionOption
import com.microsoft.graph.requests.DeviceManagementRequestBuilder
import com.microsoft.graph.requests.DeviceRequestBuilder
import com.microsoft.graph.requests.GraphServiceClient
import com.microsoft.graph.requests.GroupRequestBuilder
import com.microsoft.graph.requests.ServicePrincipalRequestBuilder
import com.microsoft.graph.requests.UserRequestBuilder
import com.microsoft.identity.common.java.logging.Logger
import com.sysafen.pdf.nomanland.reader.view.home.search.HomeSearchFrag
import com.tf.base.measure.TimeChecker
import com.tf.common.util.AbstractResourceBundle
import kotlin.math.cos

/**
 * d is in radians, e.g. d=0 gives d1 + d2, and d=π gives d2 - d1.
 */
internal fun cosineAffine(d: Double, d1: Double, d2: Double): Double = cos(d) * d1 + d2

/**
 * Appends s and s1 after whatever the builder holds, then passes the whole text as the first
 * Logger argument and s2 as the second.
 */
internal fun logInfoParts(builder: StringBuilder, s: String, s1: String, s2: String) {
  builder.append(s)
  builder.append(s1)
  Logger.info(builder.toString(), s2)
}

/**
 * Same join as logInfoParts, sent at verbose level through the identity java Logger.
 */
internal fun logVerboseJavaParts(builder: StringBuilder, s: String, s1: String, s2: String) {
  builder.append(s)
  builder.append(s1)
  Logger.verbose(builder.toString(), s2)
}

/**
 * Same join as logInfoParts, sent at warn level.
 */
internal fun logWarnParts(builder: StringBuilder, s: String, s1: String, s2: String) {
  builder.append(s)
  builder.append(s1)
  Logger.warn(builder.toString(), s2)
}

/**
 * Reads the current value held by the shared view model's mDisplayViewMode, which can be null.
 */
internal fun getDisplayViewMode(frag: HomeSearchFrag, `object`: String): Any?{
    return frag.mShareDataViewModel.mDisplayViewMode.value
}

/**
 * The result is text followed by the string form of code.
 */
internal fun describeErrorCode(code: IKSdkErrorCode, text: String): String = text +""+ code

/**
 * The result includes any earlier builder content, followed by the segment URL, first and second.
 */
internal fun buildDeviceManagementUrl(
    builder: DeviceManagementRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String,
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
    return builder2.toString()
}

internal fun buildDeviceUrl(
    builder: DeviceRequestBuilder,
    url: String,
    builder2: StringBuilder,
    suffix: String
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(suffix)
    return builder2.toString()
}

/**
 * Starts from the client's service root rather than a request builder's URL, then appends url.
 */
internal fun buildServiceUrl(
    client: GraphServiceClient<*>,
    builder2: StringBuilder,
    url: String
): String {
    builder2.append(client.getServiceRoot())
    builder2.append(url)
    return builder2.toString()
}

internal fun buildServiceUrlWithSuffix(
    client: GraphServiceClient<*>,
    builder2: StringBuilder,
    first: String,
    second: String,
): String {
    builder2.append(client.getServiceRoot())
    builder2.append(first)
    builder2.append(second)
    return builder2.toString()
}

/**
 * Returns the full builder content, so earlier text is prefixed to the group URL.
 */
internal fun buildGroupUrl(
    builder: GroupRequestBuilder,
    url: String,
    builder2: StringBuilder,
    suffix: String,
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(suffix)
    return builder2.toString()
}

internal fun buildGroupUrlWithSuffix(
    builder: GroupRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String,
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
    return builder2.toString()
}

internal fun buildServicePrincipalUrl(
    builder: ServicePrincipalRequestBuilder,
    url: String,
    builder2: StringBuilder,
    suffix: String,
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(suffix)
    return builder2.toString()
}

internal fun buildUserUrl(
    builder: UserRequestBuilder,
    url: String,
    builder2: StringBuilder,
    suffix: String,
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(suffix)
    return builder2.toString()
}

internal fun buildUserUrlWithSuffix(
    builder: UserRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String,
): String {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
    return builder2.toString()
}

/**
 * obj goes last, after prefix and suffix, e.g. ("x", "a", "b") gives "abx"; a null obj appears as
 * "null".
 */
internal fun concatThree(obj: Any?, prefix: String, suffix: String): String = prefix + suffix + obj

/**
 * If key1 equals key2, value2 overwrites value1.
 */
internal fun putTwoEntries(key1: Int, map1: HashMap<Int, String>, value1: String, key2: Int, value2: String) {
    map1[key1] = value1
    map1[key2] = value2
}

/**
 * Unlike buildGroupUrlWithSuffix, nothing is returned, so the caller reads the URL from builder2.
 */
internal fun appendGroupUrlParts(
    builder: GroupRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String
) {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
}

internal fun appendDeviceUrlParts(
    builder: DeviceRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String
) {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
}

internal fun appendUserUrlParts(
    builder: UserRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String
) {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
}

internal fun appendServicePrincipalUrlParts(
    builder: ServicePrincipalRequestBuilder,
    url: String,
    builder2: StringBuilder,
    first: String,
    second: String
) {
    builder2.append(builder.getRequestUrlWithAdditionalSegment(url))
    builder2.append(first)
    builder2.append(second)
}

/**
 * The parsed table for the bundle string at key is stored under index; a null index is a valid
 * HashMap key.
 */
internal fun putParsedFormat(bundle: AbstractResourceBundle, key: String, map: HashMap<Int?, String>, index: Int?) {
    map.put(index, DateFormatter.parseFormatTable(bundle.getString(key)))
}

/**
 * getName gives the binary class name, e.g. a nested class appears as Outer$Inner, followed
 * directly by html.
 */
internal fun logClassName(c: Class<*>, html: String, s: String) {
    TimeChecker.store(s, c.getName() + html)
}

/**
 * Each add helper appends one key/value option, including null values, and keeps insertion order.
 */
internal fun addJsonOption(key: String, element: JsonElement?, list: ArrayList<FunctionOption>) {
    list.add(FunctionOption(key, element))
}

internal fun addBooleanOption(key: String, b: Boolean?, list: ArrayList<FunctionOption>) {
    list.add(FunctionOption(key, b))
}

internal fun addIntegerOption(key: String, i: Int?, list: ArrayList<FunctionOption>) {
    list.add(FunctionOption(key, i))
}

internal fun addStringOption(key: String, value: String, list: ArrayList<FunctionOption>) {
    list.add(FunctionOption(key, value))
}

internal fun addListOption(key: String, list1: List<*>?, list: ArrayList<FunctionOption>) {
    list.add(FunctionOption(key, list1))
}

/**
 * Uses the identity common Logger, not the java one that logVerboseJavaParts uses, with the same
 * join of builder text.
 */
internal fun logVerboseParts(builder: StringBuilder, first: String, second: String, suffix: String) {
    builder.append(first)
    builder.append(second)
    com.microsoft.identity.common.logging.Logger.verbose(builder.toString(), suffix)
}
