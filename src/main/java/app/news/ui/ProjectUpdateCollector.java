package app.news.ui;

import androidx.paging.PagingData;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

/**
 * Forwards every project value it receives into the view model's projectChannel, unchanged.
 */
public final class ProjectUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object project;
    public final NewsViewModel viewModel;

    public ProjectUpdateCollector(NewsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object project, Continuation continuation) {
        // A fresh collector per emission keeps each value in its own instance.
        ProjectUpdateCollector collector = new ProjectUpdateCollector(this.viewModel, continuation);
        collector.project = project;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        PagingData project = (PagingData) value;
        ProjectUpdateCollector collector = (ProjectUpdateCollector) create(project, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        PagingData it = (PagingData) this.project;
        // The cast does not reject null, so a null emission is forwarded as is.
        this.viewModel.projectChannel.tryEmit(it);
        return Unit.INSTANCE;
    }
}
