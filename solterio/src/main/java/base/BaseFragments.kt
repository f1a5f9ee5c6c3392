package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The player screen's base, in the place of Hilt's: its own view models (`by viewModels()`) are built by the
 * activity's factory, which hands them the music service connection.
 */
abstract class BasePlayerFragment(layoutId: Int) : Fragment(layoutId) {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}

/** The podcast screen's base, in the place of Hilt's (its view models are the activity's). */
abstract class BasePodcastFragment : Fragment()
