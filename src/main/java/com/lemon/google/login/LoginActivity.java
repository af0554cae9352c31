/*
 * Signs the user in with Google or Facebook, then trades that platform identity for an app
 * session. A Google tap reuses the cached account or launches the sign-in UI, whose result returns
 * with request code 222. Facebook results reach callbackManager and then a Graph profile request.
 * Both paths end in loginWithServer, which calls checkLogin and, on code 105, registers through
 * loginThirdParty. A successful login stores the user id and token in SessionState, starts
 * LoginManager.fetchUserInfo, closes the screen and posts event 106.
 */
package com.lemon.google.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.net.ResponseSubscriber;
import app.util.ClickThrottle;
import app.util.DialogHelper;
import app.util.PackageUtils;
import app.util.SessionState;
import app.util.StatusBarUtils;
import app.util.UriRouter;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.LoginBean;
import com.solmetec.library.base.activity.BaseRxActivity;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseRxActivity implements View.OnClickListener {
    GoogleSignInOptions signInOptions;
    GoogleSignInClient signInClient;
    /**
     * onActivityResult uses it unconditionally, so initViews must create it before any result
     * arrives.
     */
    CallbackManager callbackManager;
    LoginButton facebookLoginButton;
    private LinearLayout googleLoginLayout;

    /**
     * Sent to the server as the login type and carried into the registration retry.
     */
    private String loginTypeGoogle = "google";
    private String loginTypeFacebook = "facebook";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyFullScreen();
        initWindow();
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.setStatusBarDarkMode(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initViews must come first because it assigns googleLoginLayout; initGoogleLogin then
        // replaces that view's click listener with its own.
        initViews();
        initGoogleLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result passes through the Facebook SDK first so the callback registered in
        // initViews fires; the checks below handle the Google code and the pass-through code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the request code startGoogleSignIn launches with.
        if (requestCode == 222) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);

        }
        // For 2002 the result code and data go back unchanged to the caller and this screen
        // closes.
        if (requestCode == 2002) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * getResult rethrows a failed sign-in as ApiException; in that case the user only sees a toast
     * and nothing is sent to the server.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginWithGoogle(account, loginTypeGoogle);
        } catch (ApiException e) {
            DialogHelper.showToast(LoginActivity.this, "请查看网络是否连接", false);
            Log.e("@@", "google_message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * With no current access token there is no Facebook session, so nothing is logged out.
     */
    private void logOutFacebook() {

        if (AccessToken.getCurrentAccessToken() != null) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }

    }

    /**
     * Fetches the Graph profile asynchronously, then calls loginWithServer as a Facebook login. It
     * passes the token's user id as both union and open id, along with the token string, the
     * current Profile's 50x50 picture URI and the name. A null profile object ends the flow
     * silently, and a JSONException is only printed.
     */
    private void requestFacebookProfile(final AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    Log.e("@@", "jsonObject:" + jsonObject.toString());

                    try {
                        String accessToken = token.getToken();
                        String userId = token.getUserId();
                        String nick_name = jsonObject.optString("name");
                        String picture = jsonObject.optString("picture");
                        new JSONObject(picture).optString("data");

                        String imageURL = Profile.getCurrentProfile().getProfilePictureUri(50, 50).toString();
                        Log.e("@@", "imageURL:" + imageURL);

                        loginWithServer(userId, userId, accessToken, imageURL, nick_name, loginTypeFacebook);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Of these fields, only name and picture are read in the callback.
        Bundle parameters = new Bundle();
        parameters.putString("fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * getId fills both id slots and the ID token serves as the access token; an account id 42 with
     * token T sends checkLogin("42", "42", T, "google", "app").
     */
    private void loginWithGoogle(final GoogleSignInAccount account, String loginPlatformType) {
        String openID = account.getId();
        String token = account.getIdToken();
        String nick_name = account.getDisplayName();
        String imageURL = account.getPhotoUrl().toString();

        loginWithServer(openID, openID, token, imageURL, nick_name, loginPlatformType);
    }

    /**
     * Registration used when checkLogin answers 105. It sends openid in both id slots plus the
     * nickname and avatar. Success is handled as in loginWithServer, a non-success body is
     * ignored, and errors are only logged after the base subscriber.
     */
    private void loginThirdParty(final String openid, final String accessToken, String loginType, String imageURL, String nick_name) {
        ApiClient.getApi().registerLogin(openid, openid, accessToken, loginType, "app",
                nick_name, imageURL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean data) {

                        if (data.isSuccess()) {
                            SessionState.loginUid = data.getUser_id();
                            SessionState.authToken = data.getAuthorization();
                            LoginManager.getInstance().fetchUserInfo();
                            finish();
                            EventBus.getDefault().post(new EventBusMsgBean(106));

                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.e("@@", "message:" + throwable.getMessage());
                    }

                });
    }


    /**
     * The client requests the email address and an ID token, which loginWithGoogle sends as the
     * access token.
     */
    private void initGoogleLogin() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        builder.requestEmail();
        signInOptions = builder.build();

        signInClient = GoogleSignIn.getClient(this, signInOptions);

        googleLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task signOut returns is not awaited, so the cached-account lookup below
                // starts right after it.
                if (signInClient != null) {
                    signInClient.signOut();
                }

                fetchLastSignedInAccount(LoginActivity.this, new GoogleSignInCallback() {
                    @Override
                    public void onSignInResult(GoogleSignInAccount account, GoogleSignInClient signInClient) {
                        // With no cached account the interactive sign-in starts and is answered
                        // later in onActivityResult; a cached account goes straight to the server
                        // login.
                        if (account == null) {
                            startGoogleSignIn(LoginActivity.this, signInClient);
                        } else {
                            loginWithGoogle(account, loginTypeGoogle);
                        }

                    }
                });
                ClickThrottle.throttleClick(googleLoginLayout);
            }
        });

    }


    /**
     * Links the close and agreement views to onClick, sets up both login buttons and registers the
     * Facebook callback.
     */
    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_service_agreement).setOnClickListener(this);

        googleLoginLayout = findViewById(R.id.ll_google);
        googleLoginLayout.setOnClickListener(this);

        facebookLoginButton = findViewById(R.id.login_button);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing Facebook app only triggers a toast; the logout below still runs.
                if (!PackageUtils.isPackageInstalled(LoginActivity.this, "com.facebook.katana")) {
                    DialogHelper.showToast(LoginActivity.this, "请下载客户端登录", false);
                }
                logOutFacebook();
                ClickThrottle.throttleClick(facebookLoginButton);
            }
        });

        callbackManager = CallbackManager.Factory.create();
        // Success hands the token to requestFacebookProfile, cancel does nothing, and an
        // authorization error clears any current Facebook session before logging.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult.getAccessToken().getApplicationId();
                loginResult.getAccessToken().getUserId();
                requestFacebookProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                if (exception instanceof com.facebook.FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null)
                        com.facebook.login.LoginManager.getInstance().logOut();
                }

                Log.e("@@", "facebook_message:" + exception.getMessage());
            }
        });

    }


    public void startGoogleSignIn(Activity activity, GoogleSignInClient signInClient) {
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, 222);
    }

    /**
     * The lookup is synchronous; the callback gets the cached account (null when there is none)
     * and this activity's signInClient field rather than a client passed in.
     */
    public void fetchLastSignedInAccount(Activity activity, GoogleSignInCallback onSignInCallback) {
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        onSignInCallback.onSignInResult(lastSignedInAccount, signInClient);
    }

    /**
     * Both callers pass the same value as unionId and openId. Any response code other than success
     * or 105 leaves the screen open with no message, and errors are only logged after the base
     * subscriber's handling.
     */
    public void loginWithServer(final String unionId, final String openId, final String accessToken, final String imageURL, final String nickName, final String loginPlatformType) {
        ApiClient.getApi().checkLogin(unionId, openId, accessToken, loginPlatformType, "app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean data) {

                        // SessionState is filled before fetchUserInfo starts, and the 106 event is
                        // posted after finish() is requested.
                        if (data.isSuccess()) {
                            SessionState.loginUid = data.getUser_id();
                            SessionState.authToken = data.getAuthorization();
                            LoginManager.getInstance().fetchUserInfo();
                            finish();
                            EventBus.getDefault().post(new EventBusMsgBean(106));

                        } else if (data.getCode() == 105) {
                            // retry with nickname and avatar
                            loginThirdParty(openId, accessToken, loginPlatformType, imageURL, nickName);
                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.e("@@", "message:" + throwable.getMessage());
                    }

                });
    }


    /**
     * googleLoginLayout never reaches here, because initGoogleLogin replaced the listener
     * initViews set on it.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            finish();
        } else if (i == R.id.tv_agreement) {
            UriRouter.openUrl("https://m.app-portal.example/#/agreement/service");
        } else if (i == R.id.tv_service_agreement) {
            UriRouter.openUrl("https://m.app-portal.example/#/agreement/privacy");
        }
    }
}
