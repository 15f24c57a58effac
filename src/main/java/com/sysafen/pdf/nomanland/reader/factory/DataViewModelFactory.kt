/*
 * Builds ViewModels by reflection, passing each one the repository that DataRepository.getInstance
 * returns for the given context.
 */
package com.sysafen.pdf.nomanland.reader.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysafen.pdf.nomanland.reader.repository.DataRepository

@Suppress("UNCHECKED_CAST")
class DataViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // The ViewModel class needs a public constructor taking exactly one DataRepository;
            // otherwise getConstructor throws NoSuchMethodException, which neither catch clause
            // handles, so it propagates unchanged.
            val constructor = modelClass.getConstructor(DataRepository::class.java)
            constructor.newInstance(DataRepository.getInstance(context))
        } catch (e: java.lang.InstantiationException) {
            throw RuntimeException(e.message + " InstantiationException")
        } catch (e: java.lang.IllegalArgumentException) {
            throw RuntimeException(e.message + " IllegalArgumentException")
        }
    }

}
