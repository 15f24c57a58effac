/*
 * Concrete ExFillContext with no added behavior, installed by DrawingInitalizer as the fill
 * converter.
 */
package com.fenvidor.android.drawing.image;

import com.tf.drawing.filter.ex.ExFillContext;

public final class FillImageConverter extends ExFillContext {

}
