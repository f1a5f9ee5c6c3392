/*
 * Shows a splash screen with an indeterminate progress indicator and today's date, then moves to
 * the home destination after three seconds. onCreateView returns the root of the lazily inflated
 * binding, onViewCreated fills it in, and onStart launches the timed navigation.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.ui.binding.ProgressBinding
import app.home.HomeViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SplashFragment : Fragment() {
    
    //region variables
    val binding by lazy { ProgressBinding.inflate(layoutInflater) }
    private val viewModel: HomeViewModel by activityViewModel()
    //endregion
    
    //region lifecycle
    override fun onStart() {
        super.onStart()

        // Removes the splash destination from the back stack when navigating away
        val navOptions = NavOptions.Builder().setPopUpTo(2131297111, true).build()
        lifecycleScope.launch {
            // The wait runs in lifecycleScope, so it is cancelled if the fragment is destroyed
            // first. Because onStart runs on every start, each start launches its own three-second
            // wait.
            delay(3000)
            findNavController().navigate(R.id.homeFragment, null, navOptions)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.progressIndicator.isIndeterminate = true
        // The pattern gives the day, the full month name and the year, with the month name taken
        // from the device's default locale.
        binding.labelText.text = SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault()).format(Calendar.getInstance().time)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
    //endregion
}
