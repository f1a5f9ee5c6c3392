/*
 * A no-argument function object whose result depends on index. With 0 it inflates the edit-profile
 * binding, with 1 it fetches an AvatarAdapter from the fragment's Koin scope, and with any other
 * value it returns the fragment. Callers must cast the Any result to match the index they used.
 */
package profile.editor

import android.view.LayoutInflater
import kotlin.jvm.internal.Lambda
import app.ui.binding.FragmentEditProfileBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment
import app.di.KoinHelper

class BindingProvider(

    val fragment: EditProfileFragment,

    val index: Int

) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any = when(index) {

        // The binding's static inflate method is looked up by its name
        0 -> FragmentEditProfileBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, fragment.layoutInflater) as FragmentEditProfileBinding

        1 -> KoinHelper.koinScope(fragment).get<AvatarAdapter>()

        else -> fragment
    }
}
