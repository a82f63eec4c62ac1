/*
 * Fetches temporary AWS credentials through AWSKeyRetriever, caches each value encrypted on disk,
 * and returns the cached values until the stored expiry passes. Callers go through sync or getKey,
 * which hands off to initializeTheKeyFetch. That method either reuses the cached pub, sec and
 * session files via decrypt or calls startTheKeyFetch to download fresh ones. Each value is
 * written by encrypt under its own new AES key and IV, both serialized into MMEUserDefaults under
 * names built from the file name, so decrypt depends on the last encrypt for that name.
 * deleteKeyFiles clears the cache whenever it is expired, unreadable or reset.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.util.Base64
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlin.coroutines.resume
import kotlin.io.readBytes
import kotlin.io.readText
import kotlin.io.writeBytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

open class AWSCredentialManager {

    /**
     * Keeps sync calls from overlapping; only sync sets and clears it.
     */
    var isSyncing = false


    /**
     * Runs getKey once and drops its result, so it only refreshes the on-disk cache; a call made
     * while another is running returns at once. The finally clears isSyncing even when getKey
     * throws or the coroutine is cancelled.
     */
    suspend fun sync(fileName: String, reset: Boolean) {
        if (isSyncing)
            return

        isSyncing = true

        try {
            getKey(fileName, reset)
        } finally {
            isSyncing = false
        }
    }


    /**
     * Returns null without touching the cache once the account token is marked invalid;
     * startTheKeyFetch sets that mark when the server rejects the token, so later calls skip the
     * network.
     */
    open suspend fun getKey(fileName: String, reset: Boolean): AWSKeyInfo? {

        if (MMEAccountManager.instance.isTokenAKnownInvalidToken)
            return null

        // One-time reset of the stored keys
        if (!MMEUserDefaults.instance.objectExists("AWSCredentialReset11082022")) {
            // The flag is written after the wipe, so later calls find it and skip this block.
            deleteKeyFiles()
            MMEUserDefaults.instance.setBoolValue(
                true,
                "AWSCredentialReset11082022"
            )
        }

        return initializeTheKeyFetch(fileName, reset)
    }


    /**
     * With reset the cache is wiped and refetched; otherwise cached values are used until the
     * stored expiry passes.
     */
    private suspend fun initializeTheKeyFetch(fileName: String, reset: Boolean): AWSKeyInfo? {

        if (reset) {
            deleteKeyFiles()
            return startTheKeyFetch(fileName)
        }

        // A missing or unreadable exp file gives time 0, so the comparison below treats it as
        // expired.
        val expiration = getExpiration()

        Timber.tag("AWS")
            .d("expiration time: ${expiration.time}, date time = ${Date().time}, difference = ${Date().time - expiration.time}")

        var keyInfo: AWSKeyInfo? = null

        // If the credentials have expired, get a new one
        if (Date().time >= expiration.time) {
            deleteKeyFiles()
            return startTheKeyFetch(fileName)
        }

        // If the keys cannot be loaded (for whatever reason), get a new one
        val pubKey = decrypt("pub")
        val secKey = decrypt("sec")
        val sessionToken = decrypt("session")

        // Only these three values go into AWSKeyInfo, with the two middle arguments null; exp was
        // already consumed by getExpiration.
        if (pubKey != null && secKey != null && sessionToken != null) {
            keyInfo = AWSKeyInfo(pubKey, secKey, null, null, sessionToken)
        } else {
            deleteKeyFiles()
            // The recursion ends on the next pass: the files were just deleted, so getExpiration
            // returns time 0 and the expired branch fetches.
            return getKey(fileName, false)
        }

        return keyInfo
    }

    private suspend fun startTheKeyFetch(fileName: String): AWSKeyInfo? {
        // Bridges the Retrofit callback to a suspend call; every path resumes at most once,
        // guarded by cont.isActive, and any failure resumes with null.
        return suspendCancellableCoroutine { cont ->
            val callback = object : Callback<AWSKeyInfo> {
                override fun onFailure(call: Call<AWSKeyInfo>, t: Throwable) {
                    Timber.tag("TESTING")
                        .d("FlightCollectorPoster failed: ")
                    if (cont.isActive)
                        cont.resume(null)
                }

                override fun onResponse(call: Call<AWSKeyInfo>, response: Response<AWSKeyInfo>) {
                    // A non-200 response whose error body contains "Invalid token" marks the token
                    // invalid. Other non-200 codes fall through; Retrofit gives them a null body,
                    // so they reach the null resume at the end.
                    if (response.code() != 200) {
                        response.errorBody()?.let {
                            val errorString = it.charStream().readText()
                            Timber.tag("TESTING").d(errorString)
                            if (errorString.contains("Invalid token")) {
                                MMEAccountManager.instance.tokenIsInvalid()
                                if (cont.isActive)
                                    cont.resume(null)
                                return
                            }
                        }
                    }

                    response.body()?.let {
                        // Save the stuff

                        val scope = CoroutineScope(Dispatchers.IO)

                        // The callback is not a coroutine, so encryption runs in a new IO scope.
                        // The continuation resumes only after all four values are written, so by
                        // the time the caller resumes, all four files are written.
                        scope.launch {
                            val valid = it.isValid
                            if (valid) {
                                encrypt(it.publicKey, "pub")
                                encrypt(it.secretKey, "sec")
                                encrypt(it.expires, "exp")
                                encrypt(it.sessionToken, "session")

                                if (cont.isActive)
                                    cont.resume(response.body())
                            } else {
                                // An invalid body clears the cached files, so the next getKey
                                // fetches again.
                                deleteKeyFiles()
                                if (cont.isActive)
                                    cont.resume(null)
                            }
                        }
                        return
                    }
                    if (cont.isActive)
                        cont.resume(null)
                }
            }

            // appName holds the package's versionName, with a fixed fallback when that is null; it
            // is passed to the retriever with the file name.
            var appName =
                MMEApplication.instance.packageManager.getPackageInfo(
                    MMEApplication.instance.packageName,
                    0
                ).versionName
            if (appName == null)
                appName = "MapPilot"

            val s3Manager = AWSKeyRetriever()
            s3Manager.retrieve(fileName, callback, appName)

        }
    }


    /**
     * Always returns null.
     */
    internal suspend fun writeTo(path: String, byteArray: ByteArray): MMEError? =
        withContext(Dispatchers.IO) {
            val file = File(path)


            if (!MMEFileManager.fileExists(path))
                file.createNewFile()

            file.writeBytes(byteArray)

            return@withContext null
        }


    internal suspend fun read(path: String): ByteArray = withContext(Dispatchers.IO) {
        val file = File(path)

        if (!MMEFileManager.fileExists(path))
            file.createNewFile()

        return@withContext file.readBytes()
    }

    /**
     * The exp file holds seconds as a decimal string; "90.5" becomes 90.5 × 1000 = 90500 ms. A
     * missing file, a failed decrypt or unparsable text all give time 0.
     */
    private suspend fun getExpiration(): Date = withContext(Dispatchers.IO) {
        // This existence check runs before decrypt, because decrypt goes through read, which would
        // create an empty file.
        if (!File(MMEFileUtilities.appSupportPath + "exp").exists()) {
            val date = Date()
            date.time = 0
            return@withContext date
        }

        val exp: String? = decrypt("exp")
        if (exp == null) {
            val date = Date()
            date.time = 0
            return@withContext date
        }
        try {
            val date = Date()
            date.time = (exp.toDouble() * 1000).toLong()
            date
        } catch (e: Exception) {
            val date = Date()
            date.time = 0
            date
        }
    }


    /**
     * Null input writes nothing and returns null, leaving any older file, key and IV for that name
     * in place.
     */
    internal suspend fun encrypt(strToEncrypt: String?, fileName: String): MMEError? =
        withContext(Dispatchers.IO) {
            if (strToEncrypt == null)
                return@withContext null


            val plainText: ByteArray = strToEncrypt.toByteArray()

            // Generate a 256-bit AES key
            val keyGen: KeyGenerator = KeyGenerator.getInstance("AES")
            keyGen.init(256)
            // Each call makes a new key and saves it, replacing the previous key for this name.
            // After that, only the latest ciphertext for the name can be decrypted.
            val secretKey = keyGen.generateKey()
            saveSecretKey(secretKey, fileName)

            // Get a AES cipher instance and configure it with the AES key
            val aesCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            // Init without an IV lets the cipher choose a random one, which is read back from
            // aesCipher.iv after encrypting.
            aesCipher.init(Cipher.ENCRYPT_MODE, secretKey)

            // Encrypt the text
            var byteCipherText: ByteArray = aesCipher.doFinal(plainText)

            // Get IV and save it
            saveInitializationVector(aesCipher.iv, fileName)

            // The key and IV live in user defaults, while only the ciphertext goes to this file.
            val path = MMEFileUtilities.appSupportPath + fileName

            writeTo(path, byteCipherText)
        }

    /**
     * Any failure, such as a missing key, a bad IV or bad padding, removes the ciphertext file and
     * returns null, which initializeTheKeyFetch treats as a cache miss.
     */
    private suspend fun decrypt(fileName: String): String? = withContext(Dispatchers.IO) {
        // Read the file
        val path = MMEFileUtilities.appSupportPath + fileName

        try {
            val byteCipherText = read(path)

            // Get AES cipher instance for decryption
            val aesCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")


            // Retrieve the IV used during encryption
            val iv = getSavedInitializationVector(fileName)
            // An empty array from getSavedInitializationVector makes the CBC init throw, which
            // lands in the catch below.
            val ivSpec = IvParameterSpec(iv)
            aesCipher.init(Cipher.DECRYPT_MODE, getSavedSecretKey(fileName), ivSpec)

            // Decrypt the message
            var bytePlainText = aesCipher.doFinal(byteCipherText)
            return@withContext String(bytePlainText)

        } catch (e: Exception) {
            MMEFileManager.removeFile(path)
            return@withContext null
        }
    }

    /**
     * Java-serializes the key object and stores it as Base64 text under secret_key_ plus the file
     * name; getSavedSecretKey reverses both steps.
     */
    internal fun saveSecretKey(secretKey: SecretKey, fileName: String) {
        val outStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(outStream)

        objectOutputStream.writeObject(secretKey)

        val newSecretString = Base64.encode(outStream.toByteArray(), Base64.DEFAULT)

        MMEUserDefaults.instance.setStringValue(
            String(newSecretString),
            "secret_key_$fileName"
        )
    }

    /**
     * Only called inside decrypt's try, so a missing or malformed entry surfaces as decrypt
     * returning null.
     */
    internal fun getSavedSecretKey(fileName: String): SecretKey {
        val savedSecretString =
            MMEUserDefaults.instance.getStringValue("secret_key_$fileName")

        val binaryKey = Base64.decode(savedSecretString, Base64.DEFAULT)

        val objectInputStream = ObjectInputStream(ByteArrayInputStream(binaryKey))

        return objectInputStream.readObject() as SecretKey
    }


    /**
     * Uses the same serialization as saveSecretKey, stored under initialization_vector_ plus the
     * file name.
     */
    internal fun saveInitializationVector(initializationVector: ByteArray, fileName: String) {
        val outStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(outStream)

        objectOutputStream.writeObject(initializationVector)

        val newIVString =
            Base64.encode(outStream.toByteArray(), Base64.DEFAULT)

        MMEUserDefaults.instance.setStringValue(
            String(newIVString),
            "initialization_vector_$fileName"
        )
    }

    /**
     * Returns an empty array instead of throwing when the entry is absent or cannot be read.
     */
    internal fun getSavedInitializationVector(fileName: String): ByteArray {

        try {

            val savedIVString =
                MMEUserDefaults.instance.getStringValue("initialization_vector_$fileName")

            val iv = Base64.decode(savedIVString, Base64.DEFAULT)

            val objectInputStream = ObjectInputStream(ByteArrayInputStream(iv))

            return objectInputStream.readObject() as ByteArray
        } catch (e: Exception) {
            return byteArrayOf()
        }
    }

    /**
     * Removes only the four ciphertext files; keys and IVs in user defaults stay until encrypt
     * overwrites them. Always returns null.
     */
    internal suspend fun deleteKeyFiles(): MMEError? = withContext(Dispatchers.IO) {
        MMEFileUtilities.deleteFile(MMEFileUtilities.appSupportPath + "pub")
        MMEFileUtilities.deleteFile(MMEFileUtilities.appSupportPath + "sec")
        MMEFileUtilities.deleteFile(MMEFileUtilities.appSupportPath + "exp")
        MMEFileUtilities.deleteFile(MMEFileUtilities.appSupportPath + "session")
        null
    }
}
