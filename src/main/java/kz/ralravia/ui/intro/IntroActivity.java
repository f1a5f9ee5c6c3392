/*
 * Builds the first-run intro on the material intro screen library. It has four picture slides,
 * each cycling its own images, and a final text-only slide. The first four slides share one
 * message button that simply closes the intro. The last slide's button opens the app's rating page
 * and then closes. The back button fades in as pages enter.
 */
package kz.ralravia.ui.intro;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.MessageButtonBehaviour;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import kz.ralravia.R;
import kz.ralravia.utils.Utils;

public class IntroActivity extends MaterialIntroActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the last slide fade out as the user swipes past it.
        enableLastSlideAlphaExitTransition(true);

        getBackButtonTranslationWrapper()
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, @FloatRange(from = 0,to = 1.0) float percentage) {
                        // The entry fraction is used directly as opacity, so a button halfway in
                        // is drawn at 0.5 alpha.
                        view.setAlpha(percentage);
                    }
                });

        // One behaviour instance is reused by the first four slides. Its click only finishes the
        // activity.
        MessageButtonBehaviour skipMessageBehaviour = new MessageButtonBehaviour(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, getString(R.string.intro_skip));


        // Slides get 3, 3, 4 and 5 drawables, and IntroSlideFragment cycles through them.
        addSlide(IntroSlideFragment.newInstance(getString(R.string.intro_slide_title), getString(R.string.intro_slide1_message),
                new int[]{R.drawable.slide_1_1,R.drawable.slide_1_2,R.drawable.slide_1_3}), skipMessageBehaviour);

        addSlide(IntroSlideFragment.newInstance(getString(R.string.intro_slide_title), getString(R.string.intro_slide2_message),
                new int[]{R.drawable.slide_2_1,R.drawable.slide_2_2,R.drawable.slide_2_3}), skipMessageBehaviour);

        addSlide(IntroSlideFragment.newInstance(getString(R.string.intro_slide_title), getString(R.string.intro_slide3_message),
                new int[]{R.drawable.slide_3_1,R.drawable.slide_3_2,R.drawable.slide_3_3,R.drawable.slide_3_4}), skipMessageBehaviour);

        addSlide(IntroSlideFragment.newInstance(getString(R.string.intro_slide_title), getString(R.string.intro_slide4_message),
                new int[]{R.drawable.slide_4_1,R.drawable.slide_4_2,R.drawable.slide_4_3,R.drawable.slide_4_4,R.drawable.slide_4_5}), skipMessageBehaviour);

        // A builder slide with an empty title and no images, coloured to match the picture slides.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.galleryBackground)
                        .buttonsColor(R.color.colorAccent)
                        .title("")
                        .description(getString(R.string.intro_slide5_message))
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Launches the rating page from the application context, then closes the
                        // intro.
                        Utils.rateOnGooglePlay(getApplicationContext());
                        finish();
                    }
                }, getString(R.string.intro_rate_us)));
    }

}
