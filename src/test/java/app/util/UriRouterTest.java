package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lemon.google.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UriRouterTest extends AppTestCase {

    @Test
    public void webLinksOpenTheInAppWebPage() {
        // The fragment's '#' comes out as %23, both inside url and in the copied id parameter, and
        // getQueryParam returns the address decoded again.
        UriRouter.openUrl("https://m.example.org/page?id=7#top");

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("lemon://web?url=https://m.example.org/page?id=7%23top&id=7%23top",
                started.getDataString());
        assertEquals("https://m.example.org/page?id=7#top",
                UriRouter.getQueryParam(started, "url", ""));
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertEquals("com.lemon.google.WebViewActivity", target.activityInfo.name);
    }

    @Test
    public void appLinksFollowTheirRoute() {
        assertEquals("mkzread://detail?id=100", UriRouter.resolveUrl("app://100/"));
        assertEquals("mkzread://detail?id=100&action=share", UriRouter.resolveUrl("app://100/share/"));
        assertEquals("mkzread://read?id=100&extra_chapter_id=10", UriRouter.resolveUrl("app://100/10/"));
        assertEquals("mkzread://read?id=100&extra_chapter_id=10&action=pay",
                UriRouter.resolveUrl("app://100/10/pay/"));
        // A link with any other scheme comes back unchanged, and null gives an empty string.
        assertEquals("lemon://app/tik/tok?stage_id=3", UriRouter.resolveUrl("lemon://app/tik/tok?stage_id=3"));
        assertEquals("", UriRouter.resolveUrl(null));
    }

    @Test
    public void queryParamsFallBackToTheirDefault() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lemon://app/tik/tok?stage_id=12&choice=true&page=x"));
        assertEquals(Integer.valueOf(12), UriRouter.getQueryParam(intent, "stage_id", -1));
        assertEquals(Boolean.TRUE, UriRouter.getQueryParam(intent, "choice", false));
        // x does not parse as an integer, so the default 1 is returned, just as the absent index
        // returns its default 0.
        assertEquals(Integer.valueOf(1), UriRouter.getQueryParam(intent, "page", 1));
        assertEquals(Integer.valueOf(0), UriRouter.getQueryParam(intent, "index", 0));
    }
}
