/*
 * Shows a title and a description passed as navigation arguments in a two-text layout, and closes
 * when its button is tapped.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.ui.base.BaseFragment
import app.ui.binding.TextPairBinding
import profile.screen.GuideBottomFragmentArgs

class GuideBottomFragment : BaseFragment() {

    private val viewModel by navArgs<GuideBottomFragmentArgs>()
    /**
     * Inflated on first access, which is in onCreateView, so onViewCreated fills the same views
     * that were returned.
     */
    private val binding by lazy {
        TextPairBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title argument goes into the subtitle view and the description into the title view;
        // an empty string becomes null text.
        binding.subtitle.text = viewModel.title?.takeIf { it.isNotEmpty() }
        binding.title.text = viewModel.description?.takeIf { it.isNotEmpty() }
        binding.button.setOnClickListener { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }
}
