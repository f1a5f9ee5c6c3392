package app.rating.ui

import android.view.LayoutInflater
import app.ui.binding.FragmentUsersRatingBinding
import org.koin.android.ext.android.getKoin
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment

/**
 * Поставщики значений для [UsersRatingFragment]; что возвращается, задаёт [kind].
 */
class FragmentAccessor(
    @JvmField val fragment: UsersRatingFragment,
    @JvmField val kind: Int
) : Function0<Any?> {
    /**
     * Any kind outside the constants below returns the fragment itself.
     */
    override fun invoke(): Any? = when (kind) {
        KEY_ARGINGS -> fragment.requireActivity()
        KEY_DATA_SOURCE -> {
            // Kinds 1 and 2 do the same thing: they refresh the adapter and return Unit.
            fragment.adapter.refresh()
            Unit
        }
        KEY_RATING_ADAPTER -> {
            fragment.adapter.refresh()
            Unit
        }
        KEY_RATING_VIEW_MODEL -> fragment.requireParentFragment()
        // The static method "inflate" is looked up by name at runtime. If it is renamed, getMethod
        // throws NoSuchMethodException.
        KEY_BINDING -> {
            // Метод создания биндинга ищется по имени через рефлексию
            FragmentUsersRatingBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as FragmentUsersRatingBinding
        }
        // The adapter is resolved from Koin by class, with no qualifier or parameters.
        KEY_USERS_ARG -> fragment.getKoin().get(RatingAdapter::class, null, null)
        else -> fragment
    }

    companion object {
        const val KEY_ARGINGS = 0
        const val KEY_DATA_SOURCE = 1
        const val KEY_RATING_ADAPTER = 2
        const val KEY_RATING_VIEW_MODEL = 3
        const val KEY_BINDING = 4
        const val KEY_USERS_ARG = 5
    }
}
