/*
 * Handles the Back key for the image viewer dialog. A completed, uncanceled Back release zooms a
 * scaled page back to its minimum scale, and closes the viewer only when nothing is scaled. Other
 * keys and the press-down return false, so they stay unhandled.
 */
package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import app.ui.pager.ImageItem

class ImageViewerKeyListener(
    private val presenter: DialogPresenter
) : DialogInterface.OnKeyListener {

    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }

        if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
            val viewer = presenter.view as ImageViewerView
            if (viewer.isScaled()) {
                // Reset the current page to its minimum scale
                val tapHandler = viewer.adapter
                if (tapHandler != null) {
                    val currentPos = viewer.currentPosition
                    // If no holder matches the current page, nothing is rescaled, but the press is
                    // still consumed and the viewer stays open.
                    val currentItem = tapHandler.holders.find { item: ImageItem -> item.position == currentPos }
                    currentItem?.let { item ->
                        val zoomer = item.photoView
                        val minimumScale = zoomer.minimumScale
                        val attacher = zoomer.attacher
                        val imageView = attacher.imageView
                        // The pivot is half of the image view's right and bottom, e.g. right 1080
                        // and bottom 1920 give (540, 960).
                        attacher.setScale(
                            minimumScale,
                            (imageView.right / 2).toFloat(),
                            (imageView.bottom / 2).toFloat(),
                            true
                        )
                    }
                    return true
                }
                return true
            }

            viewer.close()
            return true
        }

        return false
    }
}
