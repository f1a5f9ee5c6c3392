// Stand-in (see MaterialIntroActivity.java): one intro slide; by itself a title over a description, in the slide's
// colours.
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The title and description come from the arguments that SlideFragmentBuilder fills; with no
 * arguments both texts are empty and both colour getters give 0.
 */
public class SlideFragment extends Fragment {

    static final String BACKGROUND_COLOR = "background_color";
    static final String BUTTONS_COLOR = "buttons_color";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        for (String key : new String[]{TITLE, DESCRIPTION}) {
            TextView text = new TextView(inflater.getContext());
            text.setText(args.getString(key));
            layout.addView(text);
        }
        return layout;
    }

    public int backgroundColor() {
        return getArguments() != null ? getArguments().getInt(BACKGROUND_COLOR) : 0;
    }

    public int buttonsColor() {
        return getArguments() != null ? getArguments().getInt(BUTTONS_COLOR) : 0;
    }
}
