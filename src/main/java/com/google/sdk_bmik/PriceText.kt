package com.google.sdk_bmik

import java.text.NumberFormat
import java.util.Currency

/** Price texts of the premium screen. */
object PriceText {
    /**
     * (price, sale price): without a sale, Play's price and ""; with [salePercent]% off, the price before the sale
     * (Play's amount / (1 - salePercent/100), in the product's currency) and Play's price.
     */
    fun withSale(formattedPrice: String, amountMicros: Long, currencyCode: String, salePercent: Int): Pair<String, String> {
        if (salePercent <= 0 || salePercent >= 100) return formattedPrice to ""
        val before = amountMicros / 1_000_000.0 * 100 / (100 - salePercent)
        val format = NumberFormat.getCurrencyInstance()
        runCatching { format.currency = Currency.getInstance(currencyCode) }
        return format.format(before) to formattedPrice
    }
}
