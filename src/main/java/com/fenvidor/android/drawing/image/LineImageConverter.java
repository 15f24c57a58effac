/*
 * Concrete ExContext with no added behavior, installed by DrawingInitalizer as the line converter.
 */
package com.fenvidor.android.drawing.image;

import com.tf.drawing.filter.ex.ExContext;

public final class LineImageConverter extends ExContext {

}
