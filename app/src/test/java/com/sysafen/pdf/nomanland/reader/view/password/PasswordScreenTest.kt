package com.sysafen.pdf.nomanland.reader.view.password

import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.databinding.FragmentPasswordBinding
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PasswordScreenTest {
    private val context: MyApp = ApplicationProvider.getApplicationContext()

    private fun open(file: File): FragmentPasswordBinding {
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(MainAct::class.java).setup().get()
        val fragment = PasswordFragment().apply {
            arguments = Bundle().apply { putParcelable("file", FileDocDto(file.path, file.name)) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.mBinding as FragmentPasswordBinding
    }

    private fun pdf(): File {
        PDFBoxResourceLoader.init(context)
        val file = File(context.filesDir, "doc.pdf")
        PDDocument().use { it.addPage(PDPage()); it.save(file) }
        return file
    }

    @Test
    fun aMatchingPasswordWritesAProtectedCopyBesideTheFile() {
        val file = pdf()
        val binding = open(file)
        binding.edPass1.setText("secret123")
        binding.edPass2.setText("secret123")
        assertTrue(binding.tvSetPass.isEnabled)
        binding.tvSetPass.performClick()

        val protected = File(file.parentFile, "doc_protected.pdf")
        val deadline = System.currentTimeMillis() + 20_000
        while (!protected.exists() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        PDDocument.load(protected, "secret123").use { assertTrue(it.isEncrypted); assertEquals(1, it.numberOfPages) }
        assertTrue(runCatching { PDDocument.load(protected).close() }.exceptionOrNull() is InvalidPasswordException)
    }

    @Test
    fun aShortPasswordIsRefusedAndNothingIsWritten() {
        val file = pdf()
        val binding = open(file)
        binding.edPass1.setText("short")
        binding.edPass2.setText("short")
        binding.tvSetPass.performClick()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(binding.edPass1.isActivated)
        assertFalse(File(file.parentFile, "doc_protected.pdf").exists())
    }
}
