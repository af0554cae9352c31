/*
 * Base DialogFragment whose view comes from createContentView, placed inside a wrapper layout by
 * default. After the framework's own dismissal handling, it passes dismissal on to an optional
 * listener. Setup events are pushed after super and teardown events before it.
 */
package com.solmetec.library.base.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.trello.rxlifecycle.android.FragmentEvent;
import app.res.LayoutIds;
import app.res.ViewIds;

import rx.subjects.BehaviorSubject;

/**
 * Dialog base that emits each lifecycle step into lifecycleSubject. Unless useBareContent() is true, it wraps
 * the subclass content in the mkz_shake_dialog_parent layout.
 */
public abstract class BaseShakeDialogFragment extends DialogFragment {

    /**
     * Package-private, so code in this package may set it. When it is null, dismissal runs only
     * DialogFragment's own handling.
     */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * LifeCycle状态同步观察者
     */
    private final BehaviorSubject<com.trello.rxlifecycle.android.FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * 创建子类的ContentView
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Subclasses return true to show their content as it is, without the mkz_shake_dialog_parent
     * wrapper. Defaults to false.
     */
    protected boolean useBareContent() {
        return false;
    }

    //////////////////////////////////////////////////start LifeCycle/////////////////////////////////////////////////////
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is built before useBareContent() is checked, so it is created in both cases.
        View contentView = createContentView(inflater, container, savedInstanceState);
        // When useBareContent() returns true, the bare content is used without the wrapper.
        if (useBareContent()) {
            return contentView;
        }
        // Inflated with a null root, so the wrapper's own layout_ attributes are not applied; the
        // dialog attaches the returned view.
        View view = inflater.inflate(LayoutIds.mkz_shake_dialog_parent, null);
        // The layout must contain a LinearLayout with this id, and the content is appended as its
        // last child.
        LinearLayout parent = view.findViewById(ViewIds.mkz_dialog_shake_parent);
        // The empty listener makes the wrapper clickable, so taps on it are consumed here instead
        // of reaching whatever lies below.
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
        // Teardown events go out before super, so bound streams stop before the dialog is torn
        // down.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener runs only after DialogFragment's own dismissal handling has finished.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    //////////////////////////////////////////////////end LifeCycle/////////////////////////////////////////////////////
}
