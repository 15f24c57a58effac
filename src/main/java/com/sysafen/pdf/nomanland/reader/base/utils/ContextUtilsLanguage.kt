/*
 * updateLocale also sets the process-wide default Locale. It returns a new context built on a
 * copied configuration and leaves the given context unchanged.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Contexts whose resources resolve in a saved language code ("en", "vi", …). */
object ContextUtilsLanguage {
    fun updateLocale(context: Context, languageCode: String): Context? {
        // An empty code returns null, which updateLocaleActivity turns back into the context it
        // was given.
        if (languageCode.isEmpty()) return null
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun updateLocaleActivity(activity: Activity, context: Context, languageCode: String): Context =
        updateLocale(context, languageCode) ?: context
}
