package kz.lorvenia.tengrinewskotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/** Test helpers: PNG of a view, and a printable view tree. */
object Screens {
    fun png(view: View, name: String): File {
        val dir = File(System.getProperty("app.screenshotDir") ?: "target/screenshots")
        dir.mkdirs()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun tree(view: View, indent: String = ""): String {
        val sb = StringBuilder()
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        sb.append(indent).append(view.javaClass.simpleName)
        if (id != null) sb.append(" #").append(id)
        if (view is TextView) sb.append(" \"").append(view.text).append('"')
        sb.append(" [").append(view.left).append(',').append(view.top).append(' ')
            .append(view.width).append('x').append(view.height).append(']')
        if (view.visibility != View.VISIBLE) sb.append(" visibility=").append(view.visibility)
        sb.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) sb.append(tree(view.getChildAt(i), "$indent  "))
        return sb.toString()
    }
}
