/*
 * A custom menu row: it inflates a layout into this FrameLayout, binds its child views by hand,
 * then applies XML attributes for the label, icon, divider and notification dot. The binding must
 * be assigned before the attributes are read, because every setter used there writes through it.
 * Clicks and the dot flag go through the binding to the inner views, not to this frame.
 */
package kz.lorvenia.tengrinewskotlin.ui.views

import app.ui.binding.MenuButtonBinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import androidx.viewbinding.ViewBindings
import app.core.loadDrawable
import com.google.android.material.textview.MaterialTextView

import kz.lorvenia.tengrinewskotlin.R

class MenuButtonView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * The initializer stores false without running the setter, which matters because binding is
     * not yet assigned at that point; init later calls the setter with the styled attribute value.
     */
    var showNotificationDot: Boolean = false
        set(value) {
            field = value
            binding.dotImage.isVisible = value
        }

    private val binding: MenuButtonBinding

    init {
        // Inflated with attachToRoot false and then added explicitly, so root is the inflated
        // layout's own top view, which the binding later casts to ConstraintLayout.
        val root = LayoutInflater.from(context).inflate(2131493126, this, false)
        addView(root)
        // Looks up each child view; the id of the first one that is missing goes into the error
        var missingId = 2131296583
        // Two lookups only check that a view is present and keep nothing; the other found views
        // feed the MenuButtonBinding. Falling out of the nested ifs without returning means one
        // check failed, and the code then throws.
        binding = run {
            val divider = ViewBindings.findChildViewById<View>(root, 2131296583)
            if (divider != null) {
                missingId = 2131296584
                if (ViewBindings.findChildViewById<ImageView>(root, 2131296584) != null) {
                    missingId = 2131296683
                    val iconImage = ViewBindings.findChildViewById<ImageView>(root, 2131296683)
                    if (iconImage != null) {
                        missingId = 2131296886
                        val dotImage = ViewBindings.findChildViewById<ImageView>(root, 2131296886)
                        if (dotImage != null) {
                            // This cast assumes the inflated root is a ConstraintLayout; any other
                            // root type throws ClassCastException here rather than the
                            // missing-view error.
                            val mainLayout = root as ConstraintLayout
                            missingId = 2131297176
                            if (ViewBindings.findChildViewById<LinearLayout>(root, 2131297176) != null) {
                                missingId = 2131297195
                                val labelText = ViewBindings.findChildViewById<MaterialTextView>(root, 2131297195)
                                if (labelText != null) {
                                    return@run MenuButtonBinding(mainLayout, divider, iconImage, dotImage, labelText)
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Indices 0, 2, 3 and 4 of the MenuButtonView styleable are read and index 1 is not. When
        // unset, the divider defaults to shown and the dot to hidden, while a missing string or
        // drawable comes back as null. recycle runs in finally, so the typed array is released
        // even if a setter throws.
        context.obtainStyledAttributes(attrs, R.styleable.MenuButtonView, 0, 0).apply {
            try {
                text = getString(0)
                setDrawableIcon(getDrawable(2))
                showDivider = getBoolean(3, true)
                showNotificationDot = getBoolean(4, false)
            } finally {
                recycle()
            }
        }
    }

    private var text: CharSequence?
        get() = binding.labelText.text
        set(value) {
            binding.labelText.text = value
        }

    private var showDivider: Boolean
        get() = binding.divider.isVisible
        set(value) {
            binding.divider.isVisible = value
        }

    private fun setDrawableIcon(drawable: Drawable?) {
        loadDrawable(binding.iconImage, drawable)
    }

    /**
     * A listener set on this view is attached to the inflated root instead, so taps anywhere on
     * the row reach it while this frame keeps no listener of its own.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.mainLayout.setOnClickListener(listener)
    }
}
