package profile.screen;

import N4.m_2;

import a5.p_2;

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataSaveCoroutine extends T4.i_2 implements p_2 {

    public final ProfileViewModel viewModel;

    public Object data;

    public UserDataSaveCoroutine(ProfileViewModel viewModel, R4.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    /**
     * Each call builds a fresh instance that holds the new UserDataModel and then runs it, so
     * separate calls never share data.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        UserDataSaveCoroutine userDataSaveCoroutine = (UserDataSaveCoroutine) b((R4.d_2) continuation, (UserDataModel) obj);
        m_2 unit = m_2.a;
        userDataSaveCoroutine.j(unit);
        return unit;
    }

    @Override
    public final R4.d_2 b(R4.d_2 continuation, Object obj) {
        UserDataSaveCoroutine userDataSaveCoroutine = new UserDataSaveCoroutine(this.viewModel, continuation);
        userDataSaveCoroutine.data = obj;
        return userDataSaveCoroutine;
    }

    @Override
    public final Object j(Object obj) {
        q2.f_2.B(obj);
        // Passes the received model to the view model's userData through h. data must be a
        // UserDataModel, or the cast throws.
        this.viewModel.userData.h((UserDataModel) this.data);
        return m_2.a;
    }
}
