/*
 * Base DialogFragment that sizes, places and animates its dialog window from optional arguments,
 * publishes each lifecycle callback as a FragmentEvent on a BehaviorSubject, and forwards
 * dismissal to a listener. onCreate sets a no-title style, onCreateDialog creates the dialog and
 * hands it to setupWindow, and onAttach picks the DismissListener that onDismiss later calls. The
 * arguments read are animation, x, y, width, height and gravity, each with a default when absent.
 */
package com.solmetec.library.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.core.library.ThemeRes;

import com.trello.rxlifecycle.android.FragmentEvent;

/**
 * 通用DialogFragment基类，可通过参数统一配置显示风格。
 */

public class BaseDialogFragment extends DialogFragment {
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a late subscriber still
     * learns the current lifecycle stage.
     */
    private final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    protected Window window;
    private DismissListener dismissListener;

    /**
     * 注意：如果需要自定义显示风格，可重写此方法
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setupWindow(dialog);

        // Both the back key and a touch outside cancel the dialog, which dismisses it and so
        // reaches onDismiss and the listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    protected void setupWindow(Dialog dialog) {
        window = dialog.getWindow();
        if (window != null) {
            // 设置进入退出动画
            int animation = getArguments() != null && getArguments().containsKey("animation")
                    ? getArguments().getInt("animation") : ThemeRes.mkz_ani_push_top;
            window.setWindowAnimations(animation);

            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();

            // 设置窗口位置
            params.x = getArguments() == null ? 0 : getArguments().getInt("x");
            // Bundle.getInt returns 0 for a missing key, so x and y default to 0 with or without a
            // Bundle.
            params.y = getArguments() != null ? getArguments().getInt("y") : 0;

            // 设置窗口大小
            int maxHeight = getActivity().getWindow().getDecorView().getHeight();
            params.width = getArguments() == null || !getArguments().containsKey("width") ?
                    WindowManager.LayoutParams.MATCH_PARENT : getArguments().getInt("width");
            // Default height is the smaller of the room below y and 60% of the activity's decor
            // height: with a 2000-pixel decor and y 500 that is min(1500, 1200) = 1200; with y
            // 1000 it is min(1000, 1200) = 1000. Width defaults to MATCH_PARENT and gravity to
            // start|top, so x and y act as offsets from the top-left.
            params.height = getArguments() == null || !getArguments().containsKey("height") ?
                    Math.min((maxHeight - params.y), (int) (maxHeight * 0.6f)) : getArguments().getInt("height");

            // 设置窗口位置对齐
            params.gravity = getArguments() == null || !getArguments().containsKey("gravity") ?
                    Gravity.START | Gravity.TOP : getArguments().getInt("gravity");

            // 设置背景显示
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims whatever is behind the dialog to 60%; setAttributes is what applies all the
            // params changes above.
            params.dimAmount = 0.6f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        // Listener lookup order is parent fragment, then target fragment, then the host context;
        // the first that implements DismissListener wins, and if none does the listener stays
        // null.
        if (getParentFragment() instanceof DismissListener) {
            dismissListener = (DismissListener) getParentFragment();
        } else if (getTargetFragment() instanceof DismissListener) {
            dismissListener = (DismissListener) getTargetFragment();
        } else if (context instanceof DismissListener) {
            dismissListener = (DismissListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        setStyle(STYLE_NO_TITLE, ThemeRes.MkzToolBarStyle);
    }

    @Override
    public void onDestroy() {
        // Teardown events go out before super runs and start-up events after it, so subscribers
        // hear of pause, stop and destroy while the fragment is still in the earlier state.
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
        // When nothing matched in onAttach, dismissal is not forwarded.
        if (dismissListener != null) {
            dismissListener.onDismiss();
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

    public interface DismissListener {
        void onDismiss();
    }

}
