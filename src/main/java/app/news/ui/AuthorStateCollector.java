package app.news.ui;

import android.widget.Toast;

import app.ui.binding.NestedScrollBinding;

import app.core.NetworkResult;

import app.core.AppHelpers;

import kz.lorvenia.tengrinewskotlin.data.model.Author;
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse;
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class AuthorStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final AuthorDetailsFragment fragment;

    public AuthorStateCollector(AuthorDetailsFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        // Each emission gets a fresh collector holding its value, so this instance's result field
        // is never overwritten.
        AuthorStateCollector collector = new AuthorStateCollector(this.fragment, continuation);
        collector.result = result;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        NetworkResult result = (NetworkResult) value;
        AuthorStateCollector collector = (AuthorStateCollector) create(result, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is discarded; invoke always hands back Unit.
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        NetworkResult result = (NetworkResult) this.result;
        // Ordinal 0 fills in the author header and 1 shows a failure toast. Any other status is
        // silently ignored.
        int ordinal = result.status.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.fragment.requireContext(), "Не удалось загрузить страницу автора", 0).show();
            }
        } else {
            AuthorNewsResponse response = (AuthorNewsResponse) result.data;
            // A null response or a response without an author leaves the header as it was, with no
            // error shown.
            if ((response == null ? null : response.getAuthor()) != null) {
                Author author = response.getAuthor();
                NestedScrollBinding binding = this.fragment.getBinding();
                binding.titleText.setText(author.getJob());
                binding.subtitleText.setText(author.getName());
                // String.valueOf turns a null photo into the text "null" rather than throwing.
                AppHelpers.loadAvatar(binding.avatarImage, String.valueOf(author.getPhoto()), author.getName(), 2132017474);
            }
        }
        return Unit.INSTANCE;
    }
}
