package com.quarilor.images

import com.bumptech.glide.load.Key
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class DateSignature : Key {
    private val currentSignature = createSignature()

    /**
     * Two signatures are equal only when created on the same day, so Glide reuses cache entries
     * within that day.
     */
    override fun equals(other: Any?): Boolean =
            (other as? DateSignature)?.currentSignature == currentSignature


    override fun hashCode(): Int =
            currentSignature.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Encodes the day count as eight bytes so it becomes part of the disk cache key.
        messageDigest.update(ByteBuffer.allocate(Long.SIZE_BYTES).putLong(currentSignature).array())
    }

    // Number of whole days since the epoch, so cached images are invalidated once a day
    private fun createSignature(): Long =
            System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1)

}
