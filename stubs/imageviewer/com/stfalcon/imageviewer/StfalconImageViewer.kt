/*
 * Calling allowZooming(false) or allowSwipeToDismiss(false) changes nothing here, because init
 * reads neither flag, whereas the library turns those gestures off. Every other builder setting is
 * read once, in init, when build() runs.
 */
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer, served by JitPack, not by
 * Maven Central): the builder calls that the later release makes. A full-screen dialog pages through the images
 * (each loaded into its ImageView by the caller's loader) with the overlay view on top; it reports page changes
 * and its dismissal. Zoom and swipe-to-dismiss are taken as settings; their gestures are not drawn here.
 */
class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    fun interface ImageLoader<T> {
        fun loadImage(imageView: ImageView, image: T)
    }

    fun interface OnImageChangeListener {
        fun onImageChange(position: Int)
    }

    fun interface OnDismissListener {
        fun onDismiss()
    }

    private val dialog = Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private val pager = ViewPager(builder.context)

    init {
        pager.pageMargin = builder.imagesMargin
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = builder.images.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                builder.imageLoader.loadImage(imageView, builder.images[position])
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.currentItem = builder.startPosition
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                builder.imageChangeListener?.onImageChange(position)
            }
        })
        val root = FrameLayout(builder.context)
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        builder.overlayView?.let { root.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setContentView(root)
        dialog.setOnDismissListener { builder.dismissListener?.onDismiss() }
    }

    fun show(): StfalconImageViewer<T> {
        dialog.show()
        return this
    }

    fun dismiss() = dialog.dismiss()

    fun currentPosition(): Int = pager.currentItem

    class Builder<T>(internal val context: Context, internal val images: List<T>, internal val imageLoader: ImageLoader<T>) {
        internal var startPosition = 0
        internal var overlayView: View? = null
        internal var imageChangeListener: OnImageChangeListener? = null
        internal var dismissListener: OnDismissListener? = null
        internal var imagesMargin = 0
        internal var zooming = true
        internal var swipeToDismiss = true

        fun withStartPosition(position: Int) = apply { startPosition = position }
        fun withOverlayView(view: View?) = apply { overlayView = view }
        fun withImageChangeListener(listener: OnImageChangeListener) = apply { imageChangeListener = listener }
        fun withDismissListener(listener: OnDismissListener) = apply { dismissListener = listener }
        fun withImagesMargin(context: Context, @DimenRes dimen: Int) = apply { imagesMargin = context.resources.getDimensionPixelSize(dimen) }
        fun allowZooming(value: Boolean) = apply { zooming = value }
        fun allowSwipeToDismiss(value: Boolean) = apply { swipeToDismiss = value }

        fun build() = StfalconImageViewer(this)
        fun show(): StfalconImageViewer<T> = build().show()
    }
}
