/*
 * Coroutine body that pushes the page type captured at construction onto the home view model's
 * bottom navigation channel each time it runs; the value it receives is only cast.
 */
package app.home;

import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType;

import app.flow.FlowValue;
import app.util2.CommonUtils;

// Forwards the page type to the view model's bottom navigation channel.
public final class BottomNavPageCoroutine extends T4.i_2 implements a5.p_2 {
    public final HomeViewModel viewModel;
    public final BottomNavPageType pageType;

    public BottomNavPageCoroutine(HomeViewModel viewModel, BottomNavPageType pageType, R4.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.pageType = pageType;
    }

    @Override
    public R4.d_2 b(R4.d_2 completion, Object value) {
        // Makes a fresh instance per run with the same view model and page type; the incoming
        // value is ignored.
        return new BottomNavPageCoroutine(viewModel, pageType, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        // A value that is not a FlowValue throws ClassCastException here, before anything is
        // emitted.
        FlowValue flowValue = (FlowValue) value;
        BottomNavPageCoroutine coroutine = (BottomNavPageCoroutine) b((R4.d_2) completion, flowValue);
        N4.m_2 unit = N4.m_2.a;
        // The body runs synchronously, so the emit has happened by the time invoke returns unit.
        coroutine.j(unit);
        return unit;
    }

    @Override
    public Object j(Object result) {
        S4.a_2 suspended = S4.a_2.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(result);
        viewModel.getBottomNavChannel().tryEmit(pageType);
        return N4.m_2.a;
    }
}
