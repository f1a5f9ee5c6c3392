/*
 * Supplies one fragment for each entry in pageTypes to a ViewPager2. createFragment looks up the
 * page's PageType in PageTypeOrdinals and picks the fragment class from the resulting number.
 * getItemCount reports the list size, so the list must be assigned before the pager asks for
 * pages.
 */
package profile.screen;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import kz.lorvenia.tengrinewskotlin.data.enums.PageType;

import comments.ui.CommentsFragment2;
import comments.ui.ProfileFragment2;

public final class ProfilePagerAdapter extends FragmentStateAdapter {

    /**
     * Must hold PageType values before use. A null list makes getItemCount throw
     * NullPointerException, and a non-PageType element makes createFragment throw
     * ClassCastException.
     */
    public List pageTypes;

    public ProfilePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle bundle;
        Fragment profileFragment2;
        PageType pageType = (PageType) this.pageTypes.get(position);
        int iOrdinal = PageTypeOrdinals.$SwitchMap$kz$eml$tengrinewskotlin$data$enums$PageType[pageType.ordinal()];
        // 1 (MyComments) gives ProfileFragment2, 2 (Answers) gives CommentsFragment2, and any
        // other value, including 0 for unlisted types, also gives ProfileFragment2. Every branch
        // sets is_profile to true.
        if (iOrdinal != 1) {
            if (iOrdinal == 2) {
                profileFragment2 = new CommentsFragment2();
                bundle = new Bundle();
                bundle.putBoolean("is_profile", true);
            } else {
                profileFragment2 = new ProfileFragment2();
                bundle = new Bundle();
                bundle.putBoolean("is_profile", true);
            }
        } else {
            bundle = new Bundle();
            bundle.putBoolean("is_profile", true);
            profileFragment2 = new ProfileFragment2();
        }
        profileFragment2.setArguments(bundle);
        return profileFragment2;
    }

    @Override
    public final int getItemCount() {
        return this.pageTypes.size();
    }
}
