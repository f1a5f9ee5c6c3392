package app.comments;

import R4.d_2;

import T4.i_2;

import a5.p_2;

import S4.a_2;

import N4.m_2;

import app.util2.f_2;

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataSaveCoroutine extends i_2 implements p_2 {
    public final CommentsViewModel repository;
    public Object model;

    public UserDataSaveCoroutine(CommentsViewModel repository, d_2 continuation) {
        super(2, continuation);
        this.repository = repository;

    }

    @Override
    public final d_2 b(d_2 continuation, Object value) {
        UserDataSaveCoroutine coroutine = new UserDataSaveCoroutine(this.repository, continuation);
        coroutine.model = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be a UserDataModel, or the cast throws. Each call gets its own instance
        // and continuation.
        return ((UserDataSaveCoroutine) b((d_2) continuation, (UserDataModel) value)).j(m_2.a);
    }

    @Override
    public final Object j(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B(result);
        UserDataModel userData = (UserDataModel) model;
        // Every received model is forwarded to commentsChannel, one call per invocation.
        this.repository.commentsChannel.h(userData);
        // This returns m_2.a without suspending.
        return m_2.a;
    }
}
