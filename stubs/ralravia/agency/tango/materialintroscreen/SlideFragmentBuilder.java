// Stand-in (see MaterialIntroActivity.java): builds a plain SlideFragment.
package agency.tango.materialintroscreen;

import android.os.Bundle;

/**
 * Setters write one Bundle under SlideFragment's keys; build() gives it to a new SlideFragment as
 * its arguments.
 */
public class SlideFragmentBuilder {

    private final Bundle args = new Bundle();

    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        args.putInt(SlideFragment.BACKGROUND_COLOR, backgroundColor);
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        args.putInt(SlideFragment.BUTTONS_COLOR, buttonsColor);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragment build() {
        SlideFragment fragment = new SlideFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
