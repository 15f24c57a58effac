/*
 * Lists the supported languages, each with a display label, a language code and a flag drawable,
 * and parcels each entry by its constant name.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

import com.sysafen.pdf.nomanland.reader.R

enum class LangItem(val value: String, val code: String, val flag: Int) : Parcelable {
    ENGLISH("English","en",R.drawable.ic_lang_england),
    SPANISH("Español","es",R.drawable.ic_lang_spanish),
    KOREAN("한국인","ko",R.drawable.ic_lang_south_korean),
    HINDI("हिंदी","hi",R.drawable.ic_lang_india),
    PORTUGUESE("Portuguese","pt",R.drawable.ic_lang_portugal),
    RUSSIAN("Русский","ru",R.drawable.ic_lang_russia),
    JAPANESE("日本","ja",R.drawable.ic_lang_japan),
    FRENCH("Français","fr",R.drawable.ic_lang_france),
    GERMAN("Deutch","de",R.drawable.ic_lang_german),
    CHINESE("中国话","zh",R.drawable.ic_lang_china),
    VIETNAMESE("Tiếng Việt","vi",R.drawable.ic_lang_vietnam);

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LangItem> = object : Parcelable.Creator<LangItem> {
            // Rebuilds the constant from the name written by writeToParcel; a null string fails
            // the non-null assertion, and a name matching no constant makes valueOf throw.
            override fun createFromParcel(source: Parcel): LangItem = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<out LangItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    /**
     * Writes name rather than value or code, so renaming a constant breaks parcels written before
     * the rename.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
