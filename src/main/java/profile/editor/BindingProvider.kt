package profile.editor

import android.view.LayoutInflater
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.databinding.FragmentEditProfileBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment
import org.koin.android.ext.android.getKoinScope

class BindingProvider(

    val fragment: EditProfileFragment,

    val index: Int

) : Lambda<Any>(0), () -> Any {

    /**
     * 0 yields the view binding, 1 the adapter from the fragment's Koin scope, and anything else
     * the fragment itself.
     */
    override fun invoke(): Any = when(index) {

        // The binding's static inflate method is looked up by its name
        0 -> FragmentEditProfileBinding::class.java
            .getMethod("a", LayoutInflater::class.java)
            .invoke(null, fragment.layoutInflater) as FragmentEditProfileBinding

        1 -> fragment.getKoinScope().get<AvatarAdapter>()

        else -> fragment
    }
}
