/*
 * Forwards each value it receives to the view model's projectChannel. invoke casts the value to
 * N0_2, has b build a fresh collector holding it, and then runs j on that copy, which reads the
 * stored value back and passes it to projectChannel.h.
 */
package app.news.ui;

import v0.N0_2;

import N4.Unit;

import R4.d_2;

import S4.a_2;

import T4.i_2;

import a5.p_2;

import app.util2.f_2;

public final class ProjectUpdateCollector extends i_2 implements p_2 {
    public Object project;
    public final NewsViewModel viewModel;

    public ProjectUpdateCollector(NewsViewModel viewModel, d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final d_2 b(d_2 continuation, Object project) {
        ProjectUpdateCollector collector = new ProjectUpdateCollector(this.viewModel, continuation);
        collector.project = project;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        N0_2 project = (N0_2) value;
        // The receiving instance is never changed, because the copy carries the value. invoke
        // returns Unit.INSTANCE whatever j returns.
        ProjectUpdateCollector collector = (ProjectUpdateCollector) b((d_2) completion, project);
        Unit unit = Unit.INSTANCE;
        collector.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        f_2.B($result);
        N0_2 it = (N0_2) this.project;
        this.viewModel.projectChannel.h(it);
        return Unit.INSTANCE;
    }
}
