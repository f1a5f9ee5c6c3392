package kz.ralravia.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import kz.ralravia.R;

/**
 * The plain screens that the code starts (currency, reporter, TV, a rubric's news, the settings): a layout whose
 * toolbar is the action bar, with Up closing the screen.
 */
public class ToolbarActivity extends BaseActivity {

    /** The layout, its toolbar as the action bar with Up, and the title (none for 0). */
    protected void setContentWithToolbar(int layoutId, int titleId) {
        setContentView(layoutId);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (titleId != 0) setTitle(titleId);
    }

    /** Shows the fragment in content_frame when the screen is first made; a recreated one keeps its own. */
    protected void showFragment(Bundle savedInstanceState, Fragment fragment) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
