package kz.ralravia.ui.base;

import androidx.fragment.app.Fragment;

/**
 * The base of the screens' fragments; they inject themselves through their BaseActivity's activityComponent().
 */
public class BaseFragment extends Fragment {
}
