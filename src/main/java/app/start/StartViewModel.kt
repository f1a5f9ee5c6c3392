package app.start

import androidx.lifecycle.ViewModel
import app.news.data.ViewModelFactory

/**
 * Start-screen view model Koin builds from the token holder (settings, scope and token flow).
 */
class StartViewModel(val factory: ViewModelFactory) : ViewModel()
