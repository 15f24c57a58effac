/*
 * Indexed picture store: looks pictures up by index and back, and writes a picture's binary data.
 */
package com.tf.drawing;

import com.tf.common.imageutil.TFPicture;
import com.rensanor.io.RoBinary;

public interface PictureTable {
   int indexOfPicture(TFPicture picture);

   TFPicture getPicture(int index);

   void writeBinary(int index, int type, RoBinary binary, int offset);
}
