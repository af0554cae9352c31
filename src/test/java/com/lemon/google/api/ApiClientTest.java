/*
 * Exercises the LemonApi from ApiClient.getApi() against DramaServer, most calls blocking through
 * toBlocking().first(). The tests cover guest paging, the unknown-account check followed by
 * registration, a chapter that unlocks only after a coin purchase, errors reaching onError, the
 * request rewriting done by the shared OkHttp client, and a burst of io work larger than the pool.
 */
package com.lemon.google.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.net.NetworkException;
import app.net.OkHttpClients;
import app.net.ResponseSubscriber;
import app.util.SessionState;

import com.lemon.google.AppTestCase;
import com.lemon.google.bean.LoginBean;
import com.lemon.google.bean.RecomVideoBean;
import com.lemon.google.bean.UserBean;
import com.lemon.google.bean.VideoCardBean;
import com.solmetec.library.base.bean.BaseConvertResult;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/** The request chain ApiClient.getApi() builds, against the stand-in server. */
public class ApiClientTest extends AppTestCase {

    private LemonApi api;

    @Before
    public void getApi() {
        api = ApiClient.getApi();
    }

    @Test
    public void guestTimelinePagesDifferAndEnd() {
        List<RecomVideoBean> page1 = api.getGuestTimeline(1, 20).toBlocking().first();
        List<RecomVideoBean> page2 = api.getGuestTimeline(2, 20).toBlocking().first();
        assertEquals(20, page1.size());
        assertNotEquals(page1.get(0).getId(), page2.get(0).getId());
        // With 20 per page, a short page 3 and an empty page 4 show that the list ends within page
        // 3.
        assertTrue(api.getGuestTimeline(3, 20).toBlocking().first().size() < 20);
        assertTrue(api.getGuestTimeline(4, 20).toBlocking().first().isEmpty());
    }

    @Test
    public void unknownAccountGets105ThenRegistersAndUsesTheSession() {
        // nanoTime gives an account the server has not yet seen.
        String account = "g-" + System.nanoTime();
        LoginBean check = api.checkLogin(account, account, "t", "google", "app").toBlocking().first();
        // An unknown account comes back as a normal result with code 105 and no success, not as an
        // error.
        assertEquals(105, check.getCode());
        assertFalse(check.isSuccess());

        UserBean user = signIn(account);
        assertEquals(SessionState.loginUid, user.getUser_id());
        assertEquals(account, user.getNickname());
    }

    @Test
    public void paidChapterPlaysOnlyAfterUnlocking() throws Exception {
        signIn("p-" + System.nanoTime());
        VideoCardBean paid = null;
        for (VideoCardBean card : api.getChapterList(1, 1, 30).toBlocking().first()) {
            if (paid == null && card.getPrice() > 0) {
                paid = card;
            }
        }
        // A locked card carries no video.
        assertNull(paid.getVideo());
        try {
            api.getChapterContent(paid.getId(), 1).toBlocking().first();
            fail("locked chapter was served");
        } catch (RuntimeException e) {
            // The blocking call wraps the error in a RuntimeException; the test expects a
            // NetworkException as its cause.
            assertTrue(e.getCause() instanceof NetworkException);
        }
        // Without coins the order is refused, and the refusal still arrives as a result.
        BaseConvertResult refused = api.createBuyOrder(1, paid.getId()).toBlocking().first();
        assertFalse(refused.isSuccess());
        assertFalse(refused.getMessage().isEmpty());

        // Gives the account enough coins for the second order to succeed.
        buyCoins("coins_100");
        assertTrue(api.createBuyOrder(1, paid.getId()).toBlocking().first().isSuccess());
        assertNotNull(api.getChapterContent(paid.getId(), 1).toBlocking().first().getVideo());
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        // One-element array so that the anonymous subscriber can store the error.
        final Throwable[] error = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        // No account is signed in during this test; the call is expected to end in onError with a
        // NetworkException. A success also releases the latch, so the test then fails on the type
        // check rather than by waiting.
        api.getUserDetail().subscribe(new ResponseSubscriber<UserBean>() {
            @Override
            protected void onSuccess(UserBean response) {
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(error[0] instanceof NetworkException);
    }

    @Test
    public void getQueryAndPostFormAreSortedByNameAndSentToTheDevHost() throws Exception {
        final Request[] sent = new Request[1];
        // The interceptor is added after the client's own, so it sees the request as the app's
        // interceptors have already rewritten it.
        OkHttpClient client = ((OkHttpClient) OkHttpClients.getClient(RuntimeEnvironment.getApplication()))
                .newBuilder().addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return chain.proceed(sent[0]);
                }).build();
        client.newCall(new Request.Builder()
                .url("https://api.drama-app.example/guest/timeline/?page=2&limit=3").build()).execute().close();
        // The host is replaced by the server's base URL and the query is reordered by name,
        // page=2&limit=3 becoming limit=3&page=2.
        assertEquals(server.baseUrl() + "guest/timeline/?limit=3&page=2", sent[0].url().toString());

        client.newCall(new Request.Builder().url("https://api.drama-app.example/drama/history/create/")
                .post(new FormBody.Builder().add("stage_id", "1").add("chapter_id", "2").build()).build()).execute().close();
        FormBody form = (FormBody) sent[0].body();
        // The fields were added as stage_id then chapter_id; sorting puts chapter_id first.
        assertEquals("chapter_id", form.name(0));
        assertEquals("stage_id", form.name(1));
    }

    @Test
    public void aBurstOfIoWorkBeyondThePoolAndItsQueueAllRuns() throws Exception {
        // With 4 processors, for example, this makes 81 tasks.
        int tasks = 20 * Runtime.getRuntime().availableProcessors() + 1;
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            // Each task blocks until it is released or 5 s pass, so every task is pending at the
            // same moment.
            Observable.fromCallable(() -> release.await(5, TimeUnit.SECONDS))
                    .subscribeOn(Schedulers.io()).subscribe(ok -> done.countDown());
        }
        // Released only after every task is subscribed; done must reach zero within 10 s.
        release.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
