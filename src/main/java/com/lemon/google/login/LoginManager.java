/*
 * Holds the logged-in user's profile and clears the session on logout. A single lazily created
 * instance, reached through getInstance, keeps userBean. fetchUserInfo fills it from the server
 * and posts event 104. logout empties it, resets the SessionState id and token to empty strings
 * and posts event 105.
 */
package com.lemon.google.login;

import android.util.Log;

import app.net.ResponseSubscriber;
import app.util.SessionState;

import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.UserBean;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LoginManager extends SessionState {
    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        static final LoginManager INSTANCE = new LoginManager();
    }
    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

   /**
    * Null until fetchUserInfo succeeds, and null again after logout; a null response leaves the
    * old value in place.
    */
   private UserBean userBean;

    public UserBean getUserBean() {
        return userBean;
    }

    public void fetchUserInfo(){
        ApiClient.getApi()
                .getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean data) {
                        if(data!=null){
                            userBean=data;
                            EventBus.getDefault().post(new EventBusMsgBean(104));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.e("@@", "message:" + throwable.getMessage());
                    }

                });
    }

    public void logout(){
        userBean=null;
        SessionState.loginUid = "";
        SessionState.authToken =  "";
        EventBus.getDefault().post(new EventBusMsgBean(105));

    }

}
