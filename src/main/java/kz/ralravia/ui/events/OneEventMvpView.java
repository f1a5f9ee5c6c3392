/*
 * Callbacks the presenter uses to drive the single-event screen: progress, binding, errors and
 * read marking.
 */
package kz.ralravia.ui.events;

import kz.ralravia.data.model.Event;
import kz.ralravia.ui.base.MvpView;

public interface OneEventMvpView extends MvpView {
    void showProgressView();
    void hideViewsBeforeBind();
    void bindData(Event data);
    void hideProgressView();
    void showRelapSection();
    void onError();
    void markReadItem(Event event);
}
