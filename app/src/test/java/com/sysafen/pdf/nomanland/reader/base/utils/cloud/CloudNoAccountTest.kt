/*
 * Tests CloudInstance's mapping from stored values to drive types and managers. It also checks how
 * the Google Drive and OneDrive managers fail on a device with no signed-in accounts. LoginResult
 * and an inline CloudQueryCallback record the outcome, which is asserted right after each call, so
 * both failures are reported before the call returns.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudQueryCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Running with a plain Application keeps the app's own application class from starting during
 * these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudNoAccountTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Keeps the last sign-in result; a cancel is ignored.
     */
    private class LoginResult : CloudLoginCallback {
        var failed = false
        var user: CloudAccDto? = null
        override fun onSignInSuccess(user: CloudAccDto?) { this.user = user }
        override fun onSignInFailed(exception: Exception?, signInIntent: Intent?) { failed = true }
        override fun onSignInCancel() {}
    }

    @Test
    fun storedValuesMapBackToTheirDrive() {
        assertEquals(CloudDriveType.ONE_DRIVE, CloudInstance.getCloudType("one-drive"))
        // A null stored value falls back to Google Drive.
        assertEquals(CloudDriveType.GOOGLE_DRIVE, CloudInstance.getCloudType(null))
        // No Dropbox manager exists here: asking for DROP_BOX yields the Google Drive one.
        assertEquals(CloudDriveType.GOOGLE_DRIVE, CloudInstance.getCloudManager(context, CloudDriveType.DROP_BOX).type)
        assertEquals(CloudDriveType.ONE_DRIVE, CloudInstance.getCloudManager(context, CloudDriveType.ONE_DRIVE).type)
    }

    @Test
    fun withNoGoogleAccountOnTheDeviceTheDriveAccountIsRefused() {
        val result = LoginResult()
        // Robolectric's device has no accounts, so the given address can't be found and
        // onSignInFailed is called.
        CloudInstance.getCloudManager(context, CloudDriveType.GOOGLE_DRIVE).initAccount(context, "someone@example.com", result)
        assertTrue(result.failed)
        assertNull(result.user)
    }

    @Test
    fun withNoMicrosoftAccountTheOneDriveListingFails() = runBlocking {
        val manager = CloudInstance.getCloudManager(context, CloudDriveType.ONE_DRIVE)
        var error: String? = null
        manager.getAllFile(context, "root", object : CloudQueryCallback {
            // Any listing without an account fails the test.
            override fun onSuccess(list: List<MyCloudDocument>?) = throw AssertionError("listed without an account")
            override fun onFailed(errMsg: String?) { error = errMsg }
        })
        assertEquals("oneDriveCurrentAccount is null", error)
        // The requested path is kept on the manager even though the listing failed.
        assertEquals("root", manager.mCurrentPath)
    }
}
