/*
 * Coroutine body that stores the size type it receives on the home view model. Unlike the sibling
 * coroutines, the value arrives per call: b copies it into the new instance's sizeType field, and
 * j then reads it from there.
 */
package app.home;

import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes;

import app.util2.CommonUtils;

// Stores the received size type on the view model.
public final class SizeTypeUpdateCoroutine extends T4.i_2 implements a5.p_2 {
    public final HomeViewModel viewModel;
    public Object sizeType; // SizeTypes

    public SizeTypeUpdateCoroutine(HomeViewModel viewModel, R4.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public R4.d_2 b(R4.d_2 completion, Object value) {
        SizeTypeUpdateCoroutine coroutine = new SizeTypeUpdateCoroutine(viewModel, completion);
        coroutine.sizeType = value;
        return coroutine;
    }

    @Override
    public Object invoke(Object value, Object completion) {
        // A value that is not a SizeTypes throws ClassCastException here; null passes the cast and
        // ends up stored on the view model.
        SizeTypes type = (SizeTypes) value;
        SizeTypeUpdateCoroutine coroutine = (SizeTypeUpdateCoroutine) b((R4.d_2) completion, type);
        N4.m_2 unit = N4.m_2.a;
        coroutine.j(unit);
        return unit;
    }

    @Override
    public Object j(Object result) {
        S4.a_2 suspended = S4.a_2.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(result);
        SizeTypes type = (SizeTypes) sizeType;
        viewModel.sizeType = type;
        return N4.m_2.a;
    }
}
