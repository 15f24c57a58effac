/*
 * Runs PDF password work on the IO dispatcher and reports results through LiveData.
 * checkFileHasPassword opens the file with MuPDF and posts whether it needs a password.
 * setPassword loads the file with PDFBox using the old password, encrypts it with the new one, and
 * writes a copy beside the original. Observers of mSetPasswordResult receive a pair of a success
 * flag and the destination path.
 */
package com.sysafen.pdf.nomanland.reader.view.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.artifex.solib.MuPDFDoc
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.Security
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.bouncycastle.jce.provider.BouncyCastleProvider

class PasswordViewModel : ViewModel() {
    /**
     * Both values are set with postValue, since they are written from IO coroutines rather than
     * the main thread.
     */
    val mSetPasswordResult: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData() }
    val isFileHasPassword: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    fun checkFileHasPassword(file: FileDocDto) {
        viewModelScope.launch(Dispatchers.IO) {
            val doc = MuPDFDoc.i1(file.path)
            isFileHasPassword.postValue(doc.needsPassword())
        }
    }

    fun setPassword(oldFile: FileDocDto, newPassword: String, oldPassword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val ap = AccessPermission()
            ap.setCanPrint(false)
            // The new password serves as both user and owner password, and printing is denied.
            val spp = StandardProtectionPolicy(newPassword, newPassword, ap)
            spp.userPassword = newPassword
            spp.ownerPassword = newPassword
            spp.encryptionKeyLength = 128
            spp.permissions = ap
            // Registers the Bouncy Castle provider with the JCA before encrypting; this runs on
            // every call.
            Security.addProvider(BouncyCastleProvider())
            // For report.pdf in /docs the output is /docs/report_protected.pdf, and
            // FileOutputStream overwrites any existing file at that path.
            val filename =
                oldFile.file.nameWithoutExtension + "_protected." + oldFile.file.extension
            val destination = "${oldFile.file.parent}${File.separator}$filename"
            try {
                // A wrong old password throws InvalidPasswordException, an IOException.
                val doc = if (oldPassword.isEmpty()) {
                    PDDocument.load(oldFile.file, "", MemoryUsageSetting.setupMainMemoryOnly())
                } else {
                    PDDocument.load(oldFile.file, oldPassword, MemoryUsageSetting.setupMainMemoryOnly())
                }
                // The inner finally closes the document whether protect or save throws.
                try {
                    doc.protect(spp)
                    val file = File(destination)
                    //save de PDF protegido
                    doc.save(BufferedOutputStream(FileOutputStream(file)))
                } finally {
                    doc.close()
                }
                mSetPasswordResult.postValue(Pair(true, destination))
            } catch (e: IOException) {
                // The destination path is posted on failure too, so observers must check the flag
                // before using it.
                mSetPasswordResult.postValue(Pair(false, destination))
            }
        }
    }
}
