package com.solmetec.library.base.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import c.e.a.f.b_2;
import app.res.LayoutIds;
import app.res.ViewIds;

import h.s.a_2;

/**
 * Dialog base that emits each lifecycle step into lifecycleSubject. Unless d() is true, it wraps
 * the subclass content in the mkz_shake_dialog_parent layout.
 */
public abstract class BaseShakeDialogFragment extends DialogFragment {

    /**
     * Package-private. It is invoked after the default dismiss handling.
     */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * LifeCycle状态同步观察者
     */
    private final a_2<c.e.a.f.b_2> lifecycleSubject = a_2.h();

    /**
     * 创建子类的ContentView
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    //////////////////////////////////////////////////start LifeCycle/////////////////////////////////////////////////////
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.b(b_2.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.b(b_2.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        // When d() returns true, the bare content is used without the wrapper.
        if (d()) {
            return contentView;
        }
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(LayoutIds.mkz_shake_dialog_parent, null);
        LinearLayout parent = (LinearLayout) view.findViewById(ViewIds.mkz_dialog_shake_parent);
        // The empty listener makes the root clickable, so taps on it are consumed instead of
        // passing through.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        parent.addView(contentView);
        return view;
    }

    @Override
    public void onDestroy() {
        // Teardown events are emitted before super and setup events after it, matching
        // BaseRxFragment.
        lifecycleSubject.b(b_2.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.b(b_2.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.b(b_2.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        lifecycleSubject.b(b_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.b(b_2.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.b(b_2.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.b(b_2.STOP);
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.b(b_2.CREATE_VIEW);
    }

    //////////////////////////////////////////////////end LifeCycle/////////////////////////////////////////////////////
}
