package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Constraints

/**
 * A modifier element that wraps layout to alter its behavior. A [LayoutModifier] affects the
 * measurement, layout and drawing of the modified component(s) but can be thought of as
 * conceptually wrapping them and acting independently.
 */
fun interface LayoutModifier : Modifier.Element {
    /**
     * Modifies the [measure][Measurable.measure] and [layout][Placeable.placeAt] behavior
     * of a [layout node][androidx.compose.ui.node.LayoutNode].
     *
     * @param measurable the wrapped [Measurable].
     * @param constraints [Constraints] for the layout node.
     * @return [MeasureResult]
     */
    fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult

    /**
     * Calculates the minimum intrinsic height of the wrapping [Layout]. By default, invokes
     * [minIntrinsicHeight][Measurable.minIntrinsicHeight] on [measurable], but can be
     * overridden to change the minimum intrinsic height. For example, a modifier that adds
     * 10.dp as padding to all sides of a component could add 20.dp to the minimum
     * intrinsic height. Another example is a modifier that reverses the direction of some
     * measurement, thus it will return `measurable.maxIntrinsicHeight(width)` here,
     * instead.
     *
     * @param measurable the wrapped [Measurable].
     * @param width the same `width` that would be the parameter to `measurable`'s
     * `minIntrinsicHeight`.
     *
     * @return the minimum intrinsic height
     */
    fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        measurable.minIntrinsicHeight(width)

    /**
     * Forwards the call unchanged, so a modifier that only overrides measure reports the wrapped
     * content's minimum intrinsic width as its own.
     */
    fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        measurable.minIntrinsicWidth(height)

    /**
     * Override this together with measure when the modifier adds size. For example, 10 px of
     * padding on each side would add 20 px here.
     */
    fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        measurable.maxIntrinsicWidth(height)

    /**
     * Default forwarding. A modifier that reverses a measurement direction would return the min
     * counterpart here instead.
     */
    fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        measurable.maxIntrinsicHeight(width)
}
