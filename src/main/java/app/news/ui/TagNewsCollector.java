/*
 * Shows text for a received Tag on the tag screen. invoke casts the value to Tag, has b build a
 * fresh collector holding it, and runs j on that copy. j passes the tag's getTag string through
 * k1_2.l and sets the result as the text of the fragment binding's avatarImage.
 */
package app.news.ui;

import com.google.android.gms.internal.measurement.k1_2;

import kz.lorvenia.tengrinewskotlin.data.model.Tag;
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment;

import N4.Unit;

import R4.d_2;

import S4.a_2;

import T4.i_2;

import a5.p_2;

import app.util2.f_2;

public final class TagNewsCollector extends i_2 implements p_2 {
    public Object tag;
    public final TagNewsFragment fragment;

    public TagNewsCollector(TagNewsFragment fragment, d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final d_2 b(d_2 continuation, Object tag) {
        TagNewsCollector collector = new TagNewsCollector(this.fragment, continuation);
        collector.tag = tag;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Tag tag = (Tag) value;
        // The original collector keeps no tag, and invoke returns Unit.INSTANCE whatever j
        // returns.
        TagNewsCollector collector = (TagNewsCollector) b((d_2) completion, tag);
        Unit unit = Unit.INSTANCE;
        collector.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B($result);
        Tag tagValue = (Tag) this.tag;
        this.fragment.getBinding().avatarImage.setText(k1_2.l(tagValue.getTag()));
        return Unit.INSTANCE;
    }
}
