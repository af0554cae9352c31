/*
 * Tests of the Settings, About and account-deletion screens and of WebViewActivity. Each screen is
 * started through host and then driven by clicks, with results read from toasts, dialogs, shared
 * preferences, Robolectric's intent queue or the WebView shadow. The WebView tests check that the
 * session cookie and the script call reach only the server's own address, and they call the
 * WebViewClient callbacks by hand, because Robolectric does not load pages. The deletion test
 * follows the whole flow, from the agreement screen through confirmation, and then asks the server
 * whether the account still exists.
 */
package com.lemon.google.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.WebViewActivity;
import com.lemon.google.api.ApiClient;
import com.lemon.google.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import app.util.SessionState;

/** Settings, About, account deletion and the in-app web page. */
public class AccountScreensTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(Class<? extends Activity> type) {
        // Starting through host makes the activity the top one with its lifecycle run.
        return host.start(new Intent(app, type));
    }

    @Test
    public void settingsClearCacheAutoUnlockAndSignOut() {
        Activity set = open(SetActivity.class);
        // Signed out, the sign-out entry is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.tv_out).getVisibility());
        set.findViewById(R.id.rl_clean).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        Switch lock = set.findViewById(R.id.sw_lock);
        // Auto-unlock is on by default.
        assertTrue(lock.isChecked());
        lock.performClick();
        // The lookup's default is true, so reading false proves the click wrote the preference.
        assertFalse(app.getSharedPreferences("yh_sp_data", Context.MODE_PRIVATE).getBoolean("lock", true));
        // Signed out, the account entry asks for sign-in with a for-result start.
        set.findViewById(R.id.rl_account).performClick();
        // The plain copy is popped first, so the for-result entry read next is the login request.
        shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Finishing this screen makes the next open build a fresh one that rereads the preference.
        set.finish();

        signIn("set-" + System.nanoTime());
        set = open(SetActivity.class);
        // The new screen picks up the off state saved above.
        assertFalse(((Switch) set.findViewById(R.id.sw_lock)).isChecked());
        set.findViewById(R.id.tv_out).performClick();
        // Sign-out closes the screen as well as clearing the session.
        assertTrue(set.isFinishing());
        assertFalse(SessionState.isLoggedIn());
    }

    @Test
    public void aboutShowsVersionAndOpensServiceAgreement() {
        Activity about = open(AboutActivity.class);
        assertEquals("v1.0.3", ((TextView) about.findViewById(R.id.tv_code)).getText().toString());
        about.findViewById(R.id.rl_service).performClick();
        host.idle();
        // After idling, the agreement page's web activity is on top.
        WebView page = host.top().findViewById(R.id.webview);
        assertEquals("https://m.app-portal.example/#/agreement/service", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void accountDeletionNeedsAgreementThenDeletesTheUser() {
        String account = "del-" + System.nanoTime();
        signIn(account);
        // Signed in, the same entry opens the deletion agreement screen instead of the login
        // screen.
        open(SetActivity.class).findViewById(R.id.rl_account).performClick();
        host.idle();
        Activity agree = host.top();
        // Without the box ticked, Next only shows a toast and leaves the screen open.
        agree.findViewById(R.id.tv_next).performClick();
        assertEquals(app.getString(R.string.mkz_please_agree_service), ShadowToast.getTextOfLatestToast());
        assertFalse(agree.isFinishing());
        agree.findViewById(R.id.cb_agree).performClick();
        agree.findViewById(R.id.tv_next).performClick();
        host.idle();

        Activity check = host.top(); // no coins: the cleared state
        assertEquals(CancelAccoutCheckActivity.class, check.getClass());
        ImageView state = check.findViewById(R.id.iv_assets_state);
        // getCreatedFromResId tells which image resource the state icon shows.
        assertEquals(R.mipmap.ic_sz_choose_on, shadowOf(state.getDrawable()).getCreatedFromResId());
        check.findViewById(R.id.tv_next).performClick();
        host.idle();

        Activity tip = host.top();
        tip.findViewById(R.id.tv_sure).performClick();
        // The second tv_sure is the confirmation dialog's button, not the screen's own.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Deletion goes through the server asynchronously, so the test waits until the session is
        // cleared.
        assertTrue(host.await(() -> !SessionState.isLoggedIn(), 5000));
        host.idle();
        assertTrue(tip.isFinishing());
        // Once the account is deleted, checking its login answers 105.
        assertEquals(105, ApiClient.getApi().checkLogin(account, account, "t", "google", "app")
                .toBlocking().first().getCode());
    }

    @Test
    public void webPageLoadsWithTheSessionInTheCookie() throws Exception {
        signIn("web-" + System.nanoTime());
        // An address on the app's own server, which is allowed to receive the session.
        String url = server.baseUrl() + "agreement/service";
        WebViewActivity web = (WebViewActivity) host.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("lemon://web?url=" + url)));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // The cookie value is the URL-encoded string "uid:token".
        assertTrue(CookieManager.getInstance().getCookie(url).contains("LOGINSIGN="
                + URLEncoder.encode(SessionState.loginUid + ":" + SessionState.authToken, "UTF-8")));

        // The callback is invoked by hand because Robolectric never loads the page itself.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
        assertEquals(View.GONE, web.loadingView.getVisibility());
        // When the page finishes, the app loads a script call carrying the uid, which becomes the
        // last loaded URL.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl()
                .contains("setUserInfo('{\"uid\":\"" + SessionState.loginUid + "\""));
    }

    @Test
    public void webPageGivesTheSessionToNoOtherSite() {
        signIn("web-" + System.nanoTime());
        // A host other than the app's server.
        String url = "https://m.example.org/page";
        WebViewActivity web = (WebViewActivity) host.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("lemon://web?url=" + url)));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // This host must get no session cookie, and the checks below show the token is not in the
        // user agent either.
        assertNull(CookieManager.getInstance().getCookie(url));
        assertFalse(web.webSettings.getUserAgentString().contains(SessionState.authToken));
        assertFalse(web.webSettings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webSettings.getMixedContentMode());

        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
        // No script is run on a foreign page, so the last loaded URL is still the page itself.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void webPageErrorGoesOnceTheNextLoadSucceeds() {
        String url = server.baseUrl() + "agreement/service";
        WebViewActivity web = (WebViewActivity) host.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("lemon://web?url=" + url)));
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // The first round is start, error, finish, which shows the error view; a second round
        // without an error must hide it again.
        client.onPageStarted(web.webView, url, null);
        // A host-lookup failure on the main frame is the kind of error that replaces the page with
        // the error view.
        client.onReceivedError(web.webView, mainFrame(url), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        client.onPageFinished(web.webView, url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.error_view).getVisibility());

        client.onPageStarted(web.webView, url, null);
        client.onPageFinished(web.webView, url);
        assertEquals(View.GONE, web.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());
    }

    /**
     * A minimal main-frame GET request for the error callback; only its URL and main-frame flag
     * matter to these tests.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
