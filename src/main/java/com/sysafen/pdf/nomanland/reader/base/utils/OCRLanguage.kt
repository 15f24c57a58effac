package com.sysafen.pdf.nomanland.reader.base.utils

/**
 * The OCR languages the scanner offers, with the name shown in its picker. The order follows
 * OCRLanguageType, since the recognizer is chosen by comparing ordinals with it: ENGLISH is read
 * with the Latin recognizer.
 */
enum class OCRLanguage(val value: String) {
    ENGLISH("English"),
    CHINESE("Chinese"),
    DEVANAGARI("Devanagari"),
    JAPANESE("Japanese"),
    KOREAN("Korean")
}
