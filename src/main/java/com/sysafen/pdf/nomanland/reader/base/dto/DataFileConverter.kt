/*
 * Room converter, registered as a provided instance, storing a string list as one comma-joined
 * column.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter

@ProvidedTypeConverter
class DataFileConverter {
     @TypeConverter
     fun toString(list: ArrayList<String>?) : String?{
          if (list == null) return ""

          var str = ""
               list.forEach {
                    // Each element is followed by a comma, so ["a","b"] becomes "a,b,"; a null
                    // list stores "".
                    str += "$it,"
               }
          return str
     }

     @TypeConverter
     fun toPreviewImages(string: String?) : ArrayList<String>{
          return ArrayList<String>().also {
               if (string.isNullOrEmpty()) return@also
               val split = string.split(",")
               // Empty pieces are skipped, so the trailing comma adds nothing and "" reads back as
               // an empty list.
               split.forEach { str ->
                    if (str.isNotEmpty()) {
                         it.add(str)
                    }
               }
          }
     }
}
