/*
 * Loads remote images with Glide into image views, view backgrounds or a bitmap callback. Each
 * request builds its model through createGlideUrl, which adds a bearer-token header. Each request
 * also carries a DateSignature, so its cache entry changes once per day. The loaders differ only
 * in target and transformation: original size, centre crop or circle crop.
 */
package com.quarilor.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.quarilor.R
import com.quarilor.util.PreferencesHelper
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

object ImageLoader {
    fun loadImageAsBackground(view: View, url: String?) {
        // SIZE_ORIGINAL decodes at the image's source dimensions instead of the view's measured
        // size.
        GlideApp.with(view).load(createGlideUrl(url)).signature(DateSignature()).override(Target.SIZE_ORIGINAL)
            .into(BackgroundTarget(view))
    }

    fun loadImage(
        view: ImageView,
        url: String?,
        sizeForUrl: Int? = null,
        @DrawableRes placeholderRes: Int? = null
    ) {
        // Appends size parameters without adding a '?', so the url must already hold a query; for
        // example, sizeForUrl 64 gives url + "&width=64&height=64".
        val urlOfSquareImage = sizeForUrl?.let {
            url + "&width=${it}&height=${it}"
        } ?: url

        val request: GlideRequest<Drawable> = GlideApp.with(view).load(createGlideUrl(urlOfSquareImage))
            .signature(DateSignature()).centerCrop()

        placeholderRes?.let { request.placeholder(it) }
        request.into(view)
    }

    fun loadCircleImage(
        view: ImageView,
        url: String?,
        @DrawableRes placeholderRes: Int = R.drawable.shape_avatar_placeholder
    ) {
        GlideApp.with(view)
                .load(createGlideUrl(url))
                .signature(DateSignature())
                .placeholder(placeholderRes)
                .circleCrop()
                .into(view)
    }

    fun loadCircleImageIntoBitmap(
        context: Context,
        size: Int,
        url: String?,
        @DrawableRes placeholderRes: Int = R.drawable.shape_avatar_placeholder,
        onBitmapReady: (Bitmap) -> Unit
    ) {
        // Fixing the target at size by size makes Glide decode to that square before the circle
        // crop. Only a successful load invokes onBitmapReady, so a failed load gives the caller no
        // callback.
        val customTarget = object : CustomTarget<Bitmap>(size, size) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onBitmapReady.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        GlideApp.with(context)
                .asBitmap()
                .load(createGlideUrl(url))
                .signature(DateSignature())
                .placeholder(placeholderRes)
                .circleCrop()
                .into(customTarget)
    }

    /**
     * Returns null for a null or empty url. Otherwise the token is read at each call, so every
     * request carries the access token stored at that moment.
     */
    private fun createGlideUrl(url: String?) =
            url?.takeIf { it.isNotEmpty() }?.let {
                GlideUrl(
                        url,
                        LazyHeaders.Builder().addHeader("Authorization", "Bearer ${PreferencesHelper.getAccessToken()}")
                                .build()
                )
            }
}
