package app.di.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.resolveViewModel as koinResolveViewModel

/**
 * Gets the view model of the given class from the store, building it from its Koin definition
 * in scope when the store holds none yet (no key, no qualifier, no parameters).
 */
@OptIn(KoinInternalApi::class)
object ViewModelFactory {
    @JvmStatic
    fun <T : ViewModel> create(viewModelClass: KClass<T>, store: ViewModelStore, extras: CreationExtras, scope: Scope): T =
        koinResolveViewModel(viewModelClass, store, null, extras, null, scope, null)

    @JvmStatic
    fun <T : ViewModel> resolveViewModel(viewModelClass: KClass<T>, store: ViewModelStore, extras: CreationExtras, scope: Scope): T =
        create(viewModelClass, store, extras, scope)
}
