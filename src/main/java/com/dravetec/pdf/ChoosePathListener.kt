package com.dravetec.pdf

interface ChoosePathListener {
    /**
     * @param file selected file
     */
    fun onPathChosen(file: AppFile)

    /**
     * Called when the chooser closes without a button path, or on a uiMode change.
     */
    fun onCancel()
}
