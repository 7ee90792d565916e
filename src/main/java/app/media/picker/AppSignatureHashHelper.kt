package app.media.picker

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/**
 * The SMS Retriever's 11-character hash of this app: for each signing certificate, SHA-256 of
 * "<package> <certificate chars>", its first 9 bytes in Base64 without padding or wrapping, cut to 11.
 */
class AppSignatureHashHelper(private val context: Context) {

    val appSignatures: List<String>
        get() {
            @Suppress("DEPRECATION")
            val signatures = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
            return signatures.map { hash(context.packageName, it.toCharsString()) }
        }

    private fun hash(packageName: String, signature: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("$packageName $signature".toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digest.copyOfRange(0, 9), Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
    }
}
