/*
 * Small standalone helpers that each wrap one or two library calls: mapping status codes, simple
 * arithmetic, indexing collections from the end, and writing PDF numbers. Several helpers store a
 * value into a caller-supplied map, sparse array or style context and then return a new empty
 * object of the same kind, without keeping it. The functions share no state, so they can be called
 * in any order. Every collection or stream passed in is mutated in place by the caller's
 * reference.
 */
package com.fenvidor.android.print

import com.tf.base.TFLog
import com.tf.common.font.AndroidFontAnalyzer
import com.tf.common.util.algo.SparseArray
import com.tf.cvchart.doc.ChartData
import com.tf.cvchart.doc.ChartGroup
import com.tf.cvchart.doc.ChartSeries2
import com.tf.cvchart.doc.ChartSeries3
import com.tf.show.doc.anim.CTTLTimeAnimateValueList
import com.tf.show.doc.table.context.TableLineContext
import com.tf.show.doc.table.style.TableStyleContext
import com.tf.show.filter.binary.image.AnimBehaviorBuilder
import com.tf.spreadsheet.doc.formula.FormulaError
import com.tf.spreadsheet.doc.formula.UnicodeCharStream
import com.tom_roush.pdfbox.cos.COSName
import com.fenvidor.android.pdf.cpdf.PdfUtils
import io.opencensus.trace.Status
import java.io.DataOutputStream
import java.io.IOException
import java.util.BitSet
import java.util.Locale
import java.util.Stack
import juvu.awt.Color
import juvu.awt.SystemColor
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.crypto.digests.MD5Digest
import org.bouncycastle.pqc.crypto.xmss.DefaultXMSSMTOid

// i is a 1-based canonical code, so its list position is i - 1
internal fun _toStatus(i: Int): Status = Status.STATUS_LIST.get(i - 1) as Status

/**
 * Computes d3 divided by the affine value d1*d + d2, e.g. d=2, d1=3, d2=4, d3=20 gives 20/10 =
 * 2.0; a zero denominator yields Infinity, or NaN when d3 is also zero, following Double rules.
 */
internal fun divideAffine(d: Double, d1: Double, d2: Double, d3: Double): Double = d3 / (d1 * d + d2)

/**
 * Codes are 1-based here, as in _toStatus, so 1 is "OK" and 17 is "UNAUTHENTICATED"; any code
 * outside 1..17, including 0, throws NullPointerException.
 */
internal fun name(code: Int): String {
  return when (code) {
    1 -> "OK"
    2 -> "CANCELLED"
    3 -> "UNKNOWN"
    4 -> "INVALID_ARGUMENT"
    5 -> "DEADLINE_EXCEEDED"
    6 -> "NOT_FOUND"
    7 -> "ALREADY_EXISTS"
    8 -> "PERMISSION_DENIED"
    9 -> "RESOURCE_EXHAUSTED"
    10 -> "FAILED_PRECONDITION"
    11 -> "ABORTED"
    12 -> "OUT_OF_RANGE"
    13 -> "UNIMPLEMENTED"
    14 -> "INTERNAL"
    15 -> "UNAVAILABLE"
    16 -> "DATA_LOSS"
    17 -> "UNAUTHENTICATED"
    else -> throw NullPointerException()
  }
}

/**
 * The unchecked cast lets a star-projected array accept a put; the returned FontName is a new
 * instance, not the value just stored.
 */
internal fun putFontName(
    array: SparseArray<*>,
    key: Int,
    value: AndroidFontAnalyzer.FontName?
): AndroidFontAnalyzer.FontName {
    (array as SparseArray<Any?>).put(key, value)
    return AndroidFontAnalyzer.FontName()
}

/**
 * HashMap.put replaces any earlier entry for key; the returned array is new and empty, not the
 * stored one.
 */
internal fun putSparseArray(
    target: HashMap<String, SparseArray<*>>,
    key: String,
    value: SparseArray<*>
): SparseArray<*> {
    target.put(key, value)
    return SparseArray<Any?>()
}

/**
 * Counts back from the cell count, e.g. 5 cells with index 2 reads cell 3; index 1 reads the last
 * cell.
 */
internal fun getChartSeriesFromEnd(chartData: ChartData, index: Int): ChartSeries2 {
    val idx = chartData.getCellCount() - index
    return chartData.getCellAt(idx)
}

/**
 * The offset is taken from list's size, not from series3, e.g. a list of 4 with index 1 reads item
 * 3 of series3.
 */
internal fun getChartSeriesFromEndOfList(list: ArrayList<*>, index: Int, series3: ChartSeries3): ChartGroup {
    return series3.getItem(list.size - index)
}

internal fun createLineContextWithWidth(lineWidth: Double): TableLineContext {
    val lineContext = TableLineContext()
    lineContext.setLineWidth(lineWidth)
    return lineContext
}

/**
 * Assigns target to the border type, then hands back a fresh default context for the caller's next
 * border.
 */
internal fun setBorderLineContext(
    context: TableStyleContext,
    type: TableStyleContext.TableStyleBorderType,
    target: TableLineContext
): TableLineContext {
    context.setLineContext(type, target)
    return TableLineContext()
}

/**
 * Same as setBorderLineContext, except the returned new context already carries lineWidth.
 */
internal fun setBorderLineContextWithWidth(
    context: TableStyleContext,
    type: TableStyleContext.TableStyleBorderType,
    target: TableLineContext,
    lineWidth: Double
): TableLineContext {
    context.setLineContext(type, target)
    val newLineContext = TableLineContext()
    newLineContext.setLineWidth(lineWidth)
    return newLineContext
}

/**
 * The message of t, which may be null, is traced together with args; the returned error only
 * depends on cellErrorValue.
 */
internal fun logErrorAndCreateFormulaError(t: Throwable, tag: TFLog.Category, args: Throwable, cellErrorValue: Byte): FormulaError {
    TFLog.trace(tag, t.message, args)
    return FormulaError(cellErrorValue)
}

internal fun createCosName(first: String, second: String): COSName {
    COSName(first)
    return COSName(second)
}

/**
 * Builds the animate value node, appends it under parentNode, and returns behavior unchanged so
 * the caller can chain it.
 */
internal fun appendAnimateValueNode(
    insertAt: Int?,
    attribute: String,
    value: String,
    parentNode: CTTLTimeAnimateValueList,
    behavior: Int
): Int {
    val animateValue = AnimBehaviorBuilder.createAnimateValue(insertAt, attribute, value)
    parentNode.appendChildNode(animateValue)
    return behavior
}

/**
 * Offset 1 is the top, since Stack keeps its top at the last index: with 3 items, offset 1 reads
 * index 2 and offset 3 the bottom; offset 0 or above size throws ArrayIndexOutOfBoundsException.
 */
internal fun peekFromTop(stack: Stack<*>, offset: Int): Any? = stack[stack.size - offset]

/**
 * first keeps its earlier content, so all of it is copied to target, e.g. "a" with 7 and "b"
 * becomes "a7b" in both; the result is a new builder starting with initial.
 */
internal fun appendTwoBuilders(
    first: StringBuilder,
    value: Int,
    suffix: String,
    target: StringBuilder,
    initial: String
): StringBuilder {
    first.append(value)
    first.append(suffix)
    target.append(first.toString())
    return StringBuilder(initial)
}

/**
 * Null blocks are accepted by the list; the cache entry for key is replaced, and a new empty list
 * is returned.
 */
internal fun addUnicodeBlockAndMap(
    blocks: ArrayList<Character.UnicodeBlock?>,
    next: Character.UnicodeBlock?,
    cache: HashMap<String, ArrayList<*>>,
    key: String,
    data: ArrayList<*>
): ArrayList<*> {
    blocks.add(next)
    cache.put(key, data)
    return ArrayList<Any?>()
}

/**
 * intern returns the shared instance for an OID already seen, so equal OIDs end up as the same
 * object.
 */
internal fun internOid(oid: String): ASN1ObjectIdentifier = ASN1ObjectIdentifier(oid).intern()

/**
 * Writes the formatted number's characters as single bytes, then the low 8 bits of suffix; stream
 * failures surface as IOException.
 */
@Throws(IOException::class)
internal fun writePdfNumberAndByte(value: Float, scale: Int, stream: DataOutputStream, suffix: Int) {
    stream.writeBytes(PdfUtils.formatFloat(value, scale))
    stream.write(suffix)
}

internal fun putColor(red: Int, green: Int, blue: Int, map: HashMap<String, Color>, key: String) {
    map.put(key, Color(red, green, blue))
}

internal fun putXmssOid(oid: Int, algorithm: String, map: HashMap<String, DefaultXMSSMTOid>, key: String) {
    map.put(key, DefaultXMSSMTOid(oid, algorithm))
}

/**
 * Setting a bit that is already set changes nothing; a negative index makes BitSet throw
 * IndexOutOfBoundsException.
 */
internal fun setFourBits(set: BitSet, a: Int, b: Int, c: Int, d: Int) {
    set.set(a)
    set.set(b)
    set.set(c)
    set.set(d)
}

/**
 * Duplicate strings are kept only once by the HashSet.
 */
internal fun addFourStrings(set: HashSet<String>, one: String, two: String, three: String, four: String) {
    set.add(one)
    set.add(two)
    set.add(three)
    set.add(four)
}

/**
 * The map gets the integer from getRGB, not the color object.
 */
internal fun putSystemColor(color: SystemColor, map: HashMap<String, Any?>, key: String) {
    map.put(key, color.getRGB())
}

/**
 * Locale normalizes case, so ("EN", "us") equals en_US; a locale with a variant or script never
 * matches.
 */
internal fun isLocaleEqual(language: String, country: String, locale: Locale): Boolean = locale == Locale(language, country)

/**
 * The lookup index is the sum of both ints, e.g. 2 and 3 read getSuffix(5).
 */
internal fun appendFormulaToken(tokenType: Int, operator: Int, target: UnicodeCharStream, buffer: StringBuffer) {
    buffer.append(target.getSuffix(tokenType + operator))
}

/**
 * Adds a, b and c, rotates the sum left by d bits, then adds e; Int overflow wraps, e.g. a=1,
 * b=c=0, d=1, e=0 gives 2.
 */
internal fun rotateLeftAndAdd(a: Int, b: Int, c: Int, d: Int, e: Int): Int = MD5Digest.rotateLeft(a + c + b, d) + e
