/*
 * Two-argument coroutine body over a UserDataModel. invoke calls b to build a fresh instance that
 * stores the value in model, then runs j on it. j passes the incoming result to f_2.B, casts model
 * to UserDataModel and returns m_2.a.
 */
package app.comments;

import R4.d_2;

import T4.i_2;

import a5.p_2;

import S4.a_2;

import N4.m_2;

import app.util2.f_2;

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataCoroutine extends i_2 implements p_2 {
    public final CommentsViewModel repository;
    public Object model;

    public UserDataCoroutine(CommentsViewModel repository, d_2 continuation) {
        super(2, continuation);
        this.repository = repository;

    }

    @Override
    public final d_2 b(d_2 continuation, Object value) {
        UserDataCoroutine coroutine = new UserDataCoroutine(this.repository, continuation);
        coroutine.model = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The cast throws ClassCastException for a value that is not a UserDataModel, before j
        // runs.
        return ((UserDataCoroutine) b((d_2) continuation, (UserDataModel) value)).j(m_2.a);
    }

    @Override
    public final Object j(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B(result);
        UserDataModel userData = (UserDataModel) model;

        return m_2.a;
    }
}
