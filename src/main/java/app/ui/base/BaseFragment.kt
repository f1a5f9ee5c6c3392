package app.ui.base

import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's bottom sheets (onCreateDialog gives a BottomSheetDialog). */
typealias BaseFragment = BottomSheetDialogFragment

/** The app's full-screen dialogs (SearchFragment, SmartSearchFragment). */
typealias DialogFragmentBase = DialogFragment
