// Stand-in (see MaterialIntroActivity.java): moves or fades a view by a progress from 0 to 1.
package agency.tango.materialintroscreen.animations;

import android.view.View;

public interface IViewTranslation {
    void translate(View view, float percentage);
}
