/*
 * Empty marker interface; Presenter uses it to bound the view type it attaches.
 */
package kz.ralravia.ui.base;

public interface MvpView {

}
