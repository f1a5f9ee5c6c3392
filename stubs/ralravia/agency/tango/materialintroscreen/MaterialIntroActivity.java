// Stand-in for materialintroscreen's intro screen (agency.tango.android:material-intro-screen, which Maven Central
// does not serve): the members the older release's IntroActivity calls. A pager of the added slides in their
// background colours, with back, message and next buttons; next on the last slide ends the intro.
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

/**
 * Slides can be added only after super.onCreate has made the pager, because addSlide notifies its
 * adapter. A slide added at the current position gets its colour and message button at once; the
 * others get theirs when selected.
 */
public class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private final List<MessageButtonBehaviour> messageBehaviours = new ArrayList<>();
    private ViewPager pager;
    private Button backButton, messageButton, nextButton;
    private ViewTranslationWrapper backButtonTranslationWrapper;
    private boolean lastSlideAlphaExitTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        backButton = addButton(bar, "<");
        messageButton = addButton(bar, "");
        nextButton = addButton(bar, ">");
        root.addView(bar);
        setContentView(root);

        backButtonTranslationWrapper = new ViewTranslationWrapper(backButton);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                backButtonTranslationWrapper.enterTranslate(position == 0 ? positionOffset : 1);
            }

            @Override
            public void onPageSelected(int position) {
                showSlide(position);
            }
        });
        backButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < slides.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                if (lastSlideAlphaExitTransition) root.setAlpha(0);
                finish();
            }
        });
        backButtonTranslationWrapper.enterTranslate(0);
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button);
        return button;
    }

    public void addSlide(SlideFragment slideFragment, MessageButtonBehaviour messageButtonBehaviour) {
        slides.add(slideFragment);
        messageBehaviours.add(messageButtonBehaviour);
        pager.getAdapter().notifyDataSetChanged();
        if (slides.size() - 1 == pager.getCurrentItem()) showSlide(pager.getCurrentItem());
    }

    /** The slide's colours on the screen and its message button below it. */
    private void showSlide(int position) {
        pager.setBackgroundColor(ContextCompat.getColor(this, slides.get(position).backgroundColor()));
        MessageButtonBehaviour behaviour = messageBehaviours.get(position);
        messageButton.setVisibility(behaviour == null ? View.INVISIBLE : View.VISIBLE);
        if (behaviour != null) {
            messageButton.setText(behaviour.getMessageButtonText());
            messageButton.setOnClickListener(behaviour.getClickListener());
        }
    }

    public void enableLastSlideAlphaExitTransition(boolean enableAlphaExitTransition) {
        lastSlideAlphaExitTransition = enableAlphaExitTransition;
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslationWrapper;
    }
}
