/*
 * Assigns CreateCommentDialogFragment's DataManager from a Provider. create wraps the provider.
 * injectMembers rejects a null target, then sets the field from a fresh provider.get() call. The
 * static injectMDataManager sets the same field without the null check.
 */
package kz.ralravia.ui.comments;

import dagger.MembersInjector;

import javax.inject.Provider;

import kz.ralravia.data.DataManager;

public final class CreateCommentDialogFragment_MembersInjector
    implements MembersInjector<CreateCommentDialogFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  public CreateCommentDialogFragment_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<CreateCommentDialogFragment> create(
      Provider<DataManager> mDataManagerProvider) {
    return new CreateCommentDialogFragment_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(CreateCommentDialogFragment instance) {
    // Null targets fail fast with a clear message instead of failing at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(
      CreateCommentDialogFragment instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
