/*
 * Shows a rate-the-app prompt: a titled reason field guarded by a character-limit watcher, plus
 * cancel and send buttons. The view comes from a lazily inflated binding that onCreateView
 * returns.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.rate_app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.ui.binding.RateAppBottomBinding
import kz.lorvenia.tengrinewskotlin.R
import app.core.CharLimitWatcher

class RateAppBottomFragment : BaseFragment() {

    private val binding by lazy { RateAppBottomBinding.inflate(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The 500 here only fills the title string's format argument. The watcher on the next
            // line is not given this number.
            reasonTitle.text = getString(R.string.pls_write_reason, 500)
            reasonInput.addTextChangedListener(CharLimitWatcher(this, this@RateAppBottomFragment))
            cancelButton.setOnClickListener { dismiss() }
            sendButton.setOnClickListener { }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
