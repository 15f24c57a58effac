/*
 * Builds a JSON object of config defaults from XML resources, returning null when neither resource
 * parses or the container cannot be built.
 */
package com.dortalor.sdk.ik_sdk.config

import android.content.Context
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.dortalor.android.datasourceadapter.R
import org.json.JSONException
import org.json.JSONObject

class DefaultsConfigLoader(
    private val context: Context
) {
    suspend fun load(): JSONObject? {
        // Fall back to the standard remote config defaults when the SDK config cannot be read
        val xmlMap = runCatching {
            DefaultsXmlParser.getDefaultsFromXml(context, R.xml.ik_sdk_config)
        }.getOrElse {
            // Only an exception from the first parse triggers this second read; an empty but
            // readable first resource is kept as is.
            runCatching {
                DefaultsXmlParser.getDefaultsFromXml(context, R.xml.remote_config_defaults)
            }.getOrNull()
        }
        val container = try {
            ConfigContainer.newBuilder().replaceConfigsWith(xmlMap).build()
        } catch (e: JSONException) {
            null
        }
        return container?.configs
    }
}
