/*
 * Presenter contract pairing attachView, which takes a view of type V, with a no-argument
 * detachView.
 */
package kz.ralravia.ui.base;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
