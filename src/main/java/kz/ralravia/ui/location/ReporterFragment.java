package kz.ralravia.ui.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.RxBus;
import kz.ralravia.ui.base.BaseFragment;

/**
 * The reporter screen's fragment. Its injector (ReporterFragment_MembersInjector) sets the bus; no component
 * injects it, and nothing in the tree says what the form holds, so it shows its layout only.
 */
public class ReporterFragment extends BaseFragment {

    @Inject
    RxBus server;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reporter, container, false);
    }
}
