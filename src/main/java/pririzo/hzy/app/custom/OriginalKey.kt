package pririzo.hzy.app.custom

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * The key under which Glide's disk cache keeps a downloaded original: the url, then the
 * signature, as Glide's own data-cache key writes them.
 */
class OriginalKey(private val id: String?, private val signature: Key) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((id ?: "").toByteArray(Key.CHARSET))
        signature.updateDiskCacheKey(messageDigest)
    }

    override fun equals(other: Any?): Boolean {
        return other is OriginalKey && id == other.id && signature == other.signature
    }

    override fun hashCode(): Int {
        return 31 * (id?.hashCode() ?: 0) + signature.hashCode()
    }
}
