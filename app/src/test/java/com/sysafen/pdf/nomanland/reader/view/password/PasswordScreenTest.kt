/*
 * Robolectric tests for the password fragment hosted on MainAct. open adds the fragment for a
 * FileDocDto built from the file's path and name, then returns its binding; pdf writes a one-page
 * unencrypted document with PDFBox. A matching pair of new passwords must produce
 * doc_protected.pdf beside the source, encrypted and readable only with that password. A short
 * pair, or a wrong old password on an already encrypted file, must leave no such copy, and
 * mismatched short entries must put a reason under each field. screen keeps the activity
 * controller so close can pause, stop and destroy it after each test.
 */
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
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PasswordScreenTest {
    private val context: MyApp = ApplicationProvider.getApplicationContext()
    /**
     * Null until open runs; close uses safe calls so a test that fails before opening does not
     * throw again in teardown.
     */
    private var screen: ActivityController<MainAct>? = null

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun open(file: File): FragmentPasswordBinding {
        ShadowEnvironment.addExternalDir("sdcard")
        screen = Robolectric.buildActivity(MainAct::class.java).setup()
        val activity = screen!!.get()
        val fragment = PasswordFragment().apply {
            arguments = Bundle().apply { putParcelable("file", FileDocDto(file.path, file.name)) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.mBinding as FragmentPasswordBinding
    }

    private fun pdf(): File {
        // PDFBox on Android needs its resource loader initialised with a context before documents
        // are created or loaded.
        PDFBoxResourceLoader.init(context)
        val file = File(context.filesDir, "doc.pdf")
        // use closes the document even if save throws; the file ends up as one blank page with no
        // encryption.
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

        // The copy is named from the source's base name plus _protected, in the same folder:
        // doc.pdf gives doc_protected.pdf.
        val protected = File(file.parentFile, "doc_protected.pdf")
        // The copy appears after the click has returned, so the loop polls for up to 20 seconds,
        // idling the main looper between checks.
        val deadline = System.currentTimeMillis() + 20_000
        while (!protected.exists() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The file can exist before its writing is over; the short sleep gives the writer time to
        // finish before PDFBox parses it.
        Thread.sleep(200)
        PDDocument.load(protected, "secret123").use { assertTrue(it.isEncrypted); assertEquals(1, it.numberOfPages) }
        // Loading without a password must fail with InvalidPasswordException; runCatching turns
        // the throw into a value so the assert can check its type.
        assertTrue(runCatching { PDDocument.load(protected).close() }.exceptionOrNull() is InvalidPasswordException)
    }

    @Test
    fun aShortPasswordIsRefusedAndNothingIsWritten() {
        val file = pdf()
        val binding = open(file)
        // Five characters, equal in both fields: only the length rule can refuse this pair.
        binding.edPass1.setText("short")
        binding.edPass2.setText("short")
        binding.tvSetPass.performClick()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The refusal shows as the first new-password field becoming activated, and no protected
        // copy may appear afterwards.
        assertTrue(binding.edPass1.isActivated)
        assertFalse(File(file.parentFile, "doc_protected.pdf").exists())
    }

    @Test
    fun aWrongOldPasswordIsToldAndNothingIsWritten() {
        PDFBoxResourceLoader.init(context)
        val file = File(context.filesDir, "locked.pdf")
        PDDocument().use {
            it.addPage(PDPage())
            // Owner and user passwords are both right123, so the source is encrypted and the
            // fragment shows the old-password row, which the loop below waits for.
            it.protect(StandardProtectionPolicy("right123", "right123", AccessPermission()))
            it.save(file)
        }
        val binding = open(file)
        // One 20-second deadline serves both waits below, so their combined time is bounded rather
        // than each wait's.
        val deadline = System.currentTimeMillis() + 20_000
        while (binding.lnOldPassword.visibility != android.view.View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        binding.edPass0.setText("wrong123")
        binding.edPass1.setText("secret123")
        binding.edPass2.setText("secret123")
        binding.tvSetPass.performClick()
        // ShadowToast keeps the text of the latest toast; null means no toast has shown yet.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Error, can't set password", ShadowToast.getTextOfLatestToast())
        assertFalse(File(file.parentFile, "locked_protected.pdf").exists())
    }

    @Test
    fun theHintsUnderTheNewPasswordsSayWhySetPasswordRefuses() {
        val binding = open(pdf())
        // Both rules fail at once: short has 5 characters and differs from shorter, so each hint
        // must carry its own reason.
        binding.edPass1.setText("short")
        binding.edPass2.setText("shorter")
        binding.tvSetPass.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("At least 8 characters", binding.tvPassDes1.text.toString())
        assertEquals("Must match the new password", binding.tvPassDes2.text.toString())
    }
}
