// Stand-in for the Facebook Android SDK (login), which is not used here.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Collections;

/**
 * The Facebook login button (usable in layouts). A click first runs the listener the app set with
 * setOnClickListener, then logs in through {@link LoginManager#getInstance()}, whose registered
 * callback gets the result.
 */
public class LoginButton extends Button {
    private View.OnClickListener externalOnClickListener;

    public LoginButton(Context context) {
        super(context);
        init(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (FacebookSdk.getApplicationContext() == null) FacebookSdk.sdkInitialize(context);
        if (getText() == null || getText().length() == 0) setText("Continue with Facebook");
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalOnClickListener != null) externalOnClickListener.onClick(v);
                // Every click logs in, even when a user is already logged in. The SDK's
                // LoginButton instead offers logout in that case, and its label changes to a
                // log-out text.
                LoginManager.getInstance().logInWithReadPermissions(findActivity(getContext()),
                        Collections.<String>emptyList());
            }
        });
    }

    /** The listener runs before the login on each click; it does not replace the login. */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        externalOnClickListener = l;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
