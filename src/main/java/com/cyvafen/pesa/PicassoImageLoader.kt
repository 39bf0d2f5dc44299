/*
 * Loads images into views with Picasso. Downloads go through an OkHttp client from
 * UnsafeHttpClientProvider, with a timeout read from resources and basic HTTP logging. For a blank
 * URL with a placeholder, load sets the placeholder directly. Otherwise it builds a request that
 * fits and centers the image, adding the placeholder and a circular transform when asked. Failures
 * are logged both when an exception is thrown and when Picasso reports an error through its
 * callback.
 */
package com.cyvafen.pesa

import android.content.Context
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.cyvafen.pesa.api.UnsafeHttpClientProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import okhttp3.logging.HttpLoggingInterceptor

class PicassoImageLoader(private val context: Context) : ImageLoader {
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Built lazily on the first load, so one Picasso instance and its client serve every later
     * call on this loader.
     */
    private val picasso by lazy {
        Picasso.Builder(context)
                .downloader(OkHttp3Downloader(UnsafeHttpClientProvider.create(context.resources.getInteger(R.integer.defaultBitmapsTimeoutIntervalSeconds), HttpLoggingInterceptor.Level.BASIC)))
                .build()
    }

    override fun load(imageView: ImageView, imageUrl: String?, @DrawableRes placeholder: Int?, applyTransformation: Boolean) {
        // A blank URL without a placeholder still goes to Picasso, and any exception thrown there
        // is caught and logged.
        when {
            (imageUrl == null || imageUrl.isBlank()) && placeholder != null ->
                imageView.setImageResource(placeholder)
            else -> try {
                loadImage(imageUrl, imageView, placeholder, applyTransformation)
            } catch (throwable: Throwable) {
                logError(tag.method("load")) { "Failed to load image '$imageUrl' due to an unexpected exception:\n$throwable" }
            }
        }
    }

    private fun loadImage(imageUrl: String?, imageView: ImageView, placeholderId: Int?, applyTransformation: Boolean) {
        picasso.load(imageUrl)
                .fit()
                .centerInside()
                .let { it.takeIf { placeholderId != null }?.placeholder(placeholderId!!) ?: it }
                .let { it.takeIf { applyTransformation }?.transform(CircleTransform()) ?: it }
                .into(imageView, onErrorLog(imageView, imageUrl))
    }

    private fun onErrorLog(imageView: ImageView, imageUrl: String?) = object : Callback {
        override fun onSuccess() {
            // Nothing to do on success.
        }

        override fun onError() {
            logError(tag.method("onErrorLog")) { "Failed to load image '$imageUrl'." }
        }
    }
}
