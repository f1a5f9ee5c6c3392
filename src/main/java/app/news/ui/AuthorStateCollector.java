/*
 * Handles one NetworkResult for the author details screen and updates that fragment's views.
 * invoke casts the incoming value, has b build a fresh collector holding it, and runs j on that
 * copy, so the instance that receives invoke is never changed. j branches on the ordinal of the
 * result's status. The first constant fills the header from the response's author, the second
 * shows a short toast saying the author page could not be loaded, and any other ordinal does
 * nothing.
 */
package app.news.ui;

import android.widget.Toast;

import app.ui.binding.NestedScrollBinding;

import app.core.NetworkResult;

import com.google.android.gms.internal.measurement.k1_2;

import kz.lorvenia.tengrinewskotlin.data.model.Author;
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse;
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment;

import N4.Unit;

import R4.d_2;

import S4.a_2;

import T4.i_2;

import a5.p_2;

import app.util2.f_2;

public final class AuthorStateCollector extends i_2 implements p_2 {
    public Object result;
    public final AuthorDetailsFragment fragment;

    public AuthorStateCollector(AuthorDetailsFragment fragment, d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final d_2 b(d_2 continuation, Object result) {
        AuthorStateCollector collector = new AuthorStateCollector(this.fragment, continuation);
        collector.result = result;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        NetworkResult result = (NetworkResult) value;
        // Whatever the copy's j returns is dropped, and invoke always returns Unit.INSTANCE.
        AuthorStateCollector collector = (AuthorStateCollector) b((d_2) completion, result);
        Unit unit = Unit.INSTANCE;
        collector.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B($result);
        NetworkResult result = (NetworkResult) this.result;
        int ordinal = result.status.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                Toast.makeText(this.fragment.P(), "Не удалось загрузить страницу автора", 0).show();
            }
        } else {
            AuthorNewsResponse response = (AuthorNewsResponse) result.data;
            // A null response, or a response with no author, leaves the views untouched.
            if ((response == null ? null : response.getAuthor()) != null) {
                Author author = response.getAuthor();
                NestedScrollBinding binding = this.fragment.getBinding();
                binding.titleText.setText(author.getJob());
                binding.subtitleText.setText(author.getName());
                k1_2.p(binding.avatarImage, String.valueOf(author.getPhoto()), author.getName(), 2132017474);
            }
        }
        return Unit.INSTANCE;
    }
}
