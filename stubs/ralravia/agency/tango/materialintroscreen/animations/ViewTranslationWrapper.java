// Stand-in (see MaterialIntroActivity.java): the translation a button gets as the intro's first page is left.
package agency.tango.materialintroscreen.animations;

import android.view.View;

public class ViewTranslationWrapper {

    private final View view;
    private IViewTranslation enterTranslation;

    public ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
        return this;
    }

    /** The pager's scroll from the first page (0) to the second (1). */
    public void enterTranslate(float percentage) {
        if (enterTranslation != null) enterTranslation.translate(view, percentage);
    }
}
