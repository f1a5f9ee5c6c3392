package app.comments;

import R4.d_2;

import T4.i_2;

import a5.p_2;

import S4.a_2;

import N4.m_2;

import app.util2.f_2;

import v0.N0_2;

public final class PostCoroutine extends i_2 implements p_2 {
    public final CommentsViewModel repository;
    public Object model;

    public PostCoroutine(CommentsViewModel repository, d_2 continuation) {
        super(2, continuation);
        this.repository = repository;

    }

    @Override
    public final d_2 b(d_2 continuation, Object value) {
        PostCoroutine coroutine = new PostCoroutine(this.repository, continuation);
        coroutine.model = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be an N0_2, or the cast throws. A fresh instance handles each call.
        return ((PostCoroutine) b((d_2) continuation, (N0_2) value)).j(m_2.a);
    }

    @Override
    public final Object j(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B(result);
        N0_2 data = (N0_2) model;
        // Every value is forwarded to ratesChannel in the order received.
        this.repository.ratesChannel.h(data);
        return m_2.a;
    }
}
