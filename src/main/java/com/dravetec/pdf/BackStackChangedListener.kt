/*
 * Registers a back-stack listener whose callback ignores every change.
 */
package com.dravetec.pdf

import androidx.fragment.app.FragmentManager

class BackStackChangedListener : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
    }

}
