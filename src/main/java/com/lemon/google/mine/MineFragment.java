/*
 * Shows the profile tab: avatar, name and L-bean balance from LoginManager's cached user, with
 * entries to collections, history, recharge, transaction details and settings. refreshUserInfo
 * redraws the header on every onResume and on EventBus codes 104 and 105. Most entries check the
 * session first and open LoginActivity when no one is logged in. Views are found in onViewCreated,
 * while the bus registration lasts from onCreate to onDestroy.
 */
package com.lemon.google.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;
import app.util.SessionState;
import app.util.StringUtils;

import com.lemon.google.R;
import com.lemon.google.bean.UserBean;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.base.fragment.BaseRxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseRxFragment implements View.OnClickListener {

    private ImageView photoImg;
    private TextView nameTv;
    private TextView moneyNumberTv;

    /**
     * When logged in with a cached user, the avatar is drawn as a circle, the nickname and balance
     * are shown, and the photo is disabled so it stops opening login. An empty avatar or nickname
     * keeps what the view showed before. Otherwise it resets to the default picture, a login
     * prompt and a balance of 0, and re-enables the photo.
     */
    private void refreshUserInfo() {
        UserBean userBean = LoginManager.getInstance().getUserBean();
        if (SessionState.isLoggedIn() && userBean != null) {
            if (StringUtils.isNotEmpty(userBean.getAvatar())) {
                ImageLoader.displayCircleImage(getContext(), userBean.getAvatar(), photoImg);
            }
            photoImg.setEnabled(false);
            if (StringUtils.isNotEmpty(userBean.getNickname())) {
                nameTv.setText(userBean.getNickname());
            }
            // Concatenating with "" turns the balance into a string, so setText treats it as text
            // and not as a resource id.
            moneyNumberTv.setText(userBean.getBean() + "");
        } else {
            photoImg.setImageResource(R.mipmap.pic_me_user);
            photoImg.setEnabled(true);
            nameTv.setText("点击登录");
            moneyNumberTv.setText("0");
        }
    }

    private void bindViews(View view) {
        photoImg = view.findViewById(R.id.img_photo);
        nameTv = view.findViewById(R.id.tv_name);
        moneyNumberTv = view.findViewById(R.id.tv_money);

        view.findViewById(R.id.rl_coll).setOnClickListener(this);
        view.findViewById(R.id.rl_history).setOnClickListener(this);
        view.findViewById(R.id.tv_recharge).setOnClickListener(this);
        view.findViewById(R.id.tv_detailed).setOnClickListener(this);
        view.findViewById(R.id.rl_set).setOnClickListener(this);
        photoImg.setOnClickListener(this);
    }

    /**
     * Collection, history, recharge and detail need a session and send a logged-out user to
     * LoginActivity instead. Settings opens either way. The photo opens login but only receives
     * clicks while refreshUserInfo leaves it enabled.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_photo://未登录
                intent = new Intent(getContext(), LoginActivity.class);
                break;
            case R.id.rl_coll:
                intent = SessionState.isLoggedIn() ?
                        new Intent(getContext(), MyCollectionActivity.class) :
                        new Intent(getContext(), LoginActivity.class);
                break;
            case R.id.rl_history:
                intent = SessionState.isLoggedIn() ?
                        new Intent(getContext(), HistoryActivity.class) :
                        new Intent(getContext(), LoginActivity.class);
                break;
            case R.id.tv_recharge:
                intent = SessionState.isLoggedIn() ?
                        new Intent(getContext(), RechargeActivity.class) :
                        new Intent(getContext(), LoginActivity.class);
                break;
            case R.id.tv_detailed:
                intent = SessionState.isLoggedIn() ?
                        new Intent(getContext(), LBeanDetailedActivity.class) :
                        new Intent(getContext(), LoginActivity.class);
                break;
            case R.id.rl_set:
                intent = new Intent(getContext(), SetActivity.class);
                break;
            default:
                // Unknown ids return before startActivity, so intent is never null when it is
                // started.
                return;
        }
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        return wrapWithStatusBar(view);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean eventBusMsgBean) {
        if (eventBusMsgBean != null) {
            int code = eventBusMsgBean.getCode();
            // Codes 104 and 105 both redraw the header from the cached user.
            if (code == 105 || code == 104) {
                refreshUserInfo();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so changes made on other screens show up even
        // without an event.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, after onCreateView has inflated fragment_mine.
        bindViews(view);
    }
}
