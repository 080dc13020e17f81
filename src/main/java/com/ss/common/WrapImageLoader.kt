/*
 * Holds one shared instance and sets up the global ImageLoader lazily on the first displayImage
 * call, using the view's application context, so no setup is needed elsewhere. The image loads
 * asynchronously into the given view.
 */
package com.ss.common

import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

/**
 * Universal Image Loader, configured on first use.
 */
class WrapImageLoader private constructor() {

    fun displayImage(uri: String, imageView: ImageView) {
        val loader = ImageLoader.getInstance()
        if (!loader.isInited) loader.init(ImageLoaderConfiguration.createDefault(imageView.context.applicationContext))
        loader.displayImage(uri, imageView)
    }

    companion object {
        private val instance = WrapImageLoader()

        fun getInstance(): WrapImageLoader = instance
    }
}
