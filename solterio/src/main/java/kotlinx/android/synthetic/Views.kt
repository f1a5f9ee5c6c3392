package kotlinx.android.synthetic

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The view of a fragment's layout by id, as Kotlin's synthetic accessors gave it: null while the fragment has no
 * view (their platform type; callers use `?.` where it may be absent).
 */
@Suppress("UNCHECKED_CAST")
fun <T : View?> Fragment.layoutView(id: Int): T = view?.findViewById<View>(id) as T
