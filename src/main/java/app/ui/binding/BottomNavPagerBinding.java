/*
 * Wraps one inflated layout whose root is a LinearLayoutCompat holding a BottomNavigationView and
 * a ViewPager2, and exposes both as final fields. The static inflate method builds the view tree
 * and looks up each child by resource ID in a fixed order. It either returns a binding with every
 * field set or throws a NullPointerException naming the first ID it could not find, and callers
 * then place getRoot() in their own hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.viewbinding.ViewBindings;

public final class BottomNavPagerBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;

    public final BottomNavigationView bottomNav;

    public final ViewPager2 pager;

    public BottomNavPagerBinding(LinearLayoutCompat rootView, BottomNavigationView bottomNav,
                                 ViewPager2 pager) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.pager = pager;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static BottomNavPagerBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root detached, so nothing appears on screen until the caller
        // adds getRoot() to a container or sets it as content.
        View root = inflater.inflate(2131492938, null, false);
        int id;
        missingId:
        {
            id = 2131296455;
            BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(root, 2131296455);
            if (bottomNav == null) {
                break missingId;
            }

            id = 2131297249;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, 2131297249);
            if (pager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top element is not a
            // LinearLayoutCompat.
            return new BottomNavPagerBinding((LinearLayoutCompat) root, bottomNav, pager);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
