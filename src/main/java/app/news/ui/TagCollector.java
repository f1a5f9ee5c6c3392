/*
 * Forwards each Tag it receives to the view model's tagChannel. invoke casts the value, has b
 * build a fresh collector holding it, and runs j on that copy, which passes the stored tag to
 * tagChannel.h.
 */
package app.news.ui;

import kz.lorvenia.tengrinewskotlin.data.model.Tag;

import N4.Unit;

import R4.d_2;

import S4.a_2;

import T4.i_2;

import a5.p_2;

import app.util2.f_2;

public final class TagCollector extends i_2 implements p_2 {
    public Object tag;
    public final NewsViewModel viewModel;

    public TagCollector(NewsViewModel viewModel, d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final d_2 b(d_2 continuation, Object tag) {
        TagCollector collector = new TagCollector(this.viewModel, continuation);
        collector.tag = tag;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A value that is not a Tag fails here with ClassCastException, before any copy is made or
        // anything reaches the channel.
        Tag tag = (Tag) value;
        TagCollector collector = (TagCollector) b((d_2) completion, tag);
        Unit unit = Unit.INSTANCE;
        collector.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B($result);
        Tag it = (Tag) this.tag;
        this.viewModel.tagChannel.h(it);
        return Unit.INSTANCE;
    }
}
