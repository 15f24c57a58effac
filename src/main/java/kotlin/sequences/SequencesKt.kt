package kotlin.sequences

import com.dravetec.pdf.ElementAppender
import kotlin.collections.EmptyList
import kotlin.math.MathKt

/**
 * Creates a string from all the elements separated using [separator].
 */
fun <T> Sequence<T>.joinToString(separator: String): String {
    val builder = StringBuilder()
    builder.append("")
    var count = 0
    for (element in this) {
        // The separator goes before every element but the first. An empty sequence gives "" and
        // one element gives no separator.
        if (++count > 1) {
            builder.append(separator)
        }
        ElementAppender.appendElement(builder, element, null)
    }
    builder.append("")
    return builder.toString()
}

/**
 * Returns a list containing all elements of the sequence.
 */
fun <T> Sequence<T>.toList(): List<T> {
    val iterator = this.iterator()
    // Zero or one element returns without allocating an ArrayList.
    if (!iterator.hasNext()) {
        return EmptyList
    }
    val first = iterator.next()
    if (!iterator.hasNext()) {
        return MathKt.listOf(first)
    }
    val list = ArrayList<T>()
    list.add(first)
    while (iterator.hasNext()) {
        list.add(iterator.next())
    }
    return list
}
