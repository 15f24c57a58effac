/*
 * Sits between the app and the cloud-account table. Account queries and writes go through a
 * DocumentDAO taken from CommFileDatabase, while stateless parse methods turn Google sign-in
 * accounts, Drive API files, and Microsoft identity and Graph objects into CloudAccDto and
 * MyCloudDocument records. Callers get one shared instance from getInstance, which builds it
 * lazily from a Context. saveAccount, updateAccount and deleteAccount switch to Dispatchers.IO
 * themselves, while the other DAO calls run on the caller's dispatcher.
 */
package com.sysafen.pdf.nomanland.reader.repository

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.microsoft.graph.models.DriveItem
import com.microsoft.identity.client.IAccount
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.database.CommFileDatabase
import com.sysafen.pdf.nomanland.reader.database.DocumentDAO

import java.time.ZoneId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloudDataRepository(private val cloudAccountDao: DocumentDAO) {

    suspend fun getAllAccount(): List<CloudAccDto> {
        return cloudAccountDao.allNormal
    }

    suspend fun checkAccount(email: String?): Boolean {
        return cloudAccountDao.checkExistAccount(email)
    }

    suspend fun getCloudByType(type: String?): List<CloudAccDto> {
        return cloudAccountDao.getCloudByType(type)
    }

    suspend fun activeAccount(email: String?) {
        cloudAccountDao.activeAccount(email)
    }

    suspend fun getAccount(email: String?): List<CloudAccDto> {
        return cloudAccountDao.findByEmail(email)
    }

    /**
     * Returns true only for an exact match with the Drive folder MIME type, so any other string,
     * including a differently cased one, gives false.
     */
    fun isGoogleDriverFolder(type: String): Boolean {
        return type == GOOGLE_FOLDER
    }


    /**
     * Appends type to a fixed icon URL prefix without encoding it, so characters such as '/' in a
     * MIME type go straight into the path.
     */
    fun formatIconLink(type: String): String {
        return "https://drive-thirdparty.googleusercontent.com/64/type/$type"
    }

    /**
     * The account is wrapped in a one-element list because the DAO inserts in bulk; a null account
     * is passed through as that list's only element.
     */
    suspend fun saveAccount(cloudAccount: CloudAccDto?): Unit = withContext(Dispatchers.IO) {
        cloudAccountDao.insertAll(listOf(cloudAccount))
    }

    suspend fun updateAccount(newName: String?, email: String?): Unit = withContext(Dispatchers.IO) {
        cloudAccountDao.update(newName, email)
    }

    suspend fun deleteAccount(email: String?): Unit = withContext(Dispatchers.IO) {
        cloudAccountDao.delete(email)
    }

    suspend fun disableAllAccount() {
        cloudAccountDao.disActiveAccount()
    }

    companion object {
        private const val GOOGLE_FOLDER = "application/vnd.google-apps.folder"
        private const val GOOGLE_SHARE_URL = "https://docs.google.com/file/d/"

        /**
         * This field is public and mutable, so every caller in the process shares the cached
         * instance.
         */
        var thisInstance: CloudDataRepository? = null

        // Double-checked lazy creation of the shared repository
        fun getInstance(context: Context): CloudDataRepository? {
            // The first read without the lock skips synchronization once the instance exists. The
            // second check inside the lock stops two threads that both saw null from building two
            // repositories. Only the first caller's context is used to open the database.
            return thisInstance ?: synchronized(this) {
                if (thisInstance == null) {
                    thisInstance = CloudDataRepository(
                        CommFileDatabase.getInstance(context).cloudDao()
                    )
                }
                thisInstance
            }
        }
    }

    /**
     * Returns null when no account is signed in. Otherwise it copies the account fields by
     * position into CloudAccDto and tags the result with the Google Drive cloud type.
     */
    fun parseGoogleAccount(currentAccount: GoogleSignInAccount?): CloudAccDto? {
        if (currentAccount != null) {
            // A missing email becomes "", and so does a missing photo URL.
            return CloudAccDto(
                currentAccount.email ?: "",
                currentAccount.id,
                currentAccount.givenName,
                currentAccount.familyName,
                currentAccount.displayName,
                currentAccount.serverAuthCode,
                currentAccount.idToken,
                currentAccount.photoUrl?.toString() ?: "",
                cloudType = CloudDriveType.GOOGLE_DRIVE.value
            )
        }
        return null
    }

    /**
     * Converts a single Drive file without setting the folder flag or the share link, so both keep
     * MyCloudDocument's defaults. modifiedTime.value is in epoch milliseconds.
     */
    fun parseGoogleFile(file: com.google.api.services.drive.model.File): MyCloudDocument {
        return MyCloudDocument(
            file.id,
            file.mimeType,
            file.name,
            file.modifiedTime.value,
            file.size.toLong()
        )
    }

    /**
     * A null list and a null files collection both give an empty result, and a file with no size
     * gets 0. For a file whose id is abc, symLink becomes the fixed share prefix followed by abc.
     */
    fun parseGoogleFile(list: com.google.api.services.drive.model.FileList?): List<MyCloudDocument> {
        val arrDataSummary: MutableList<MyCloudDocument> = ArrayList()
        if (list == null) {
            return arrDataSummary
        }

        list.files?.forEach {
            val cloudDataDto = MyCloudDocument(
                it.id,
                it.mimeType,
                it.name,
                it.modifiedTime.value,
                it.size?.toLong() ?: 0L,
                isFolder = it.mimeType == GOOGLE_FOLDER,
                symLink = GOOGLE_SHARE_URL + it.id
            )
            arrDataSummary.add(cloudDataDto)
        }

        return arrDataSummary
    }

    /**
     * The username fills both name slots. The display name comes from the name claim and falls
     * back to the username when that claim is missing. The authority goes where parseGoogleAccount
     * puts the server auth code, the photo URL is empty, and the next argument is given as false.
     */
    fun parseOneDriveAccount(accountEmail: String, it: IAccount): CloudAccDto {
        val dto = CloudAccDto(
            accountEmail,
            it.id,
            it.username,
            it.username,
            it.claims?.get("name")?.toString() ?: it.username,
            it.authority,
            it.idToken,
            "",
            false,
            cloudType = CloudDriveType.ONE_DRIVE.value
        )

        return dto
    }

    /**
     * Each missing field becomes an empty string or 0, so an item with no timestamp reads as epoch
     * 0. atZoneSameInstant keeps the instant unchanged, so 10:00 at UTC+2 gives the same
     * milliseconds as 08:00 UTC. isFolder is true whenever the folder facet is present.
     */
    fun parseOneDriveFile(fileList: ArrayList<DriveItem>): List<MyCloudDocument> {
        val arrData: MutableList<MyCloudDocument> = ArrayList()
        for (file in fileList) {
            val fileDataDto = MyCloudDocument(
                file.id ?: "",
                file.file?.mimeType ?: "",
                file.name ?: "",
                file.lastModifiedDateTime?.atZoneSameInstant(ZoneId.systemDefault())?.toInstant()?.toEpochMilli() ?: 0,
                file.size ?: 0,
                file.folder != null,
                file.webUrl ?: ""
            )
            arrData.add(fileDataDto)
        }
        return arrData
    }
}
