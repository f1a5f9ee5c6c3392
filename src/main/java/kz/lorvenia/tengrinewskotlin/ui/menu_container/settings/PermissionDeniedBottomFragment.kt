package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.viewmodel.PermissionDeniedClickListener
import app.ui.base.BaseFragment
import app.ui.binding.ButtonPairBinding

/**
 * Shown after the notification permission is denied. Cancelling leaves notifications saved as off.
 */
class PermissionDeniedBottomFragment : BaseFragment() {

    private val binding by lazy {
        ButtonPairBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.secondButton.setOnClickListener {
            dismiss()
        }

        // SettingsFragment answers this key, posted on the activity's fragment manager where it
        // listens, by opening the app's system details page.
        binding.firstButton.setOnClickListener(PermissionDeniedClickListener(this, 0))

    }
}
