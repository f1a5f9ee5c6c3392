/*
 * Makes four radio buttons act as one exclusive group and reports the chosen page type. Each
 * instance is bound to one fixed index when it is built. On click it checks that index's button,
 * unchecks the other three, then passes the matching PageType to the callback. The buttons are
 * updated before the callback runs, so the callback already sees the new selection.
 */
package app.core;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.radiobutton.MaterialRadioButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kz.lorvenia.tengrinewskotlin.data.enums.PageType;

public final class PageTypeClickListener implements View.OnClickListener {
    /**
     * Picks the target. 0 is news, 1 is auto and 2 is travel. Any other value, negatives included,
     * selects sport.
     */
    public final int pageTypeIndex;
    public final MaterialRadioButton newsButton;
    public final MaterialRadioButton autoButton;
    public final MaterialRadioButton travelButton;
    public final MaterialRadioButton sportButton;
    public final Function1<PageType, Unit> onSelected;

    /**
     * The buttons come in index order, news through sport. The callback comes before the index.
     */
    public PageTypeClickListener(MaterialRadioButton newsButton, MaterialRadioButton autoButton, MaterialRadioButton travelButton, MaterialRadioButton sportButton, Function1<PageType, Unit> onSelected, int pageTypeIndex) {
        this.pageTypeIndex = pageTypeIndex;
        this.newsButton = newsButton;
        this.autoButton = autoButton;
        this.travelButton = travelButton;
        this.sportButton = sportButton;
        this.onSelected = onSelected;
    }

    @Override
    public final void onClick(View view) {
        switch (pageTypeIndex) {
            case 0: {
                newsButton.setChecked(true);
                autoButton.setChecked(false);
                travelButton.setChecked(false);
                sportButton.setChecked(false);
                onSelected.invoke(PageType.News);
                break;
            }
            case 1: {
                newsButton.setChecked(false);
                autoButton.setChecked(true);
                travelButton.setChecked(false);
                sportButton.setChecked(false);
                onSelected.invoke(PageType.Auto);
                break;
            }
            case 2: {
                newsButton.setChecked(false);
                autoButton.setChecked(false);
                travelButton.setChecked(true);
                sportButton.setChecked(false);
                onSelected.invoke(PageType.Travel);
                break;
            }
            // Covers index 3 and every out-of-range value, so a click always leaves exactly one
            // button checked.
            default: {
                newsButton.setChecked(false);
                autoButton.setChecked(false);
                travelButton.setChecked(false);
                sportButton.setChecked(true);
                onSelected.invoke(PageType.Sport);
                break;
            }
        }
    }
}
