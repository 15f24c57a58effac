/*
 * Creates ViewModels through their public no-argument constructor, found by reflection.
 */
package com.sysafen.pdf.nomanland.reader.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class NewCloudViewModelsFactory() : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // A class without a public no-argument constructor makes getConstructor throw
            // NoSuchMethodException, which passes through uncaught.
            val constructor = modelClass.getConstructor()
            constructor.newInstance()
        } catch (e: java.lang.InstantiationException) {
            // When the cause has no message, the text reads "null InstantiationException", because
            // Kotlin concatenates a null String? as null.
            throw RuntimeException(e.message + " InstantiationException")
        } catch (e: java.lang.IllegalArgumentException) {
            throw RuntimeException(e.message + " IllegalArgumentException")
        }
    }

}
