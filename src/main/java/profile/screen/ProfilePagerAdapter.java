package profile.screen;

import android.os.Bundle;

import androidx.lifecycle.v_2;

import java.util.List;

import kz.lorvenia.tengrinewskotlin.data.enums.PageType;

import l0.Q_2;
import l0.y_2;

import comments.ui.CommentsFragment2;
import comments.ui.ProfileFragment2;

public final class ProfilePagerAdapter extends S0.e_2 {

    /**
     * Must be set before the pager asks for a page or a count. The page position indexes this
     * list.
     */
    public List pageTypes;

    public ProfilePagerAdapter(Q_2 fragmentManager, v_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Slot 2 (Answers) builds a CommentsFragment2. Slot 1 (MyComments) and any other type build a
     * ProfileFragment2. Every page gets is_profile set to true.
     */
    @Override
    public final y_2 z(int position) {
        Bundle bundle;
        y_2 profileFragment2;
        PageType pageType = (PageType) this.pageTypes.get(position);
        int iOrdinal = PageTypeOrdinals.$SwitchMap$kz$eml$tengrinewskotlin$data$enums$PageType[pageType.ordinal()];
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
        profileFragment2.T(bundle);
        return profileFragment2;
    }

    /**
     * The page count equals the number of entries in pageTypes.
     */
    @Override
    public final int c() {
        return this.pageTypes.size();
    }
}
