/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an rx Observable of a
 * bean, a list of beans, or BaseConvertResult for calls that report only an outcome.
 * ApiClient.getApi returns the implementation of this interface. Callers subscribe on
 * Schedulers.io and observe on the Android main thread, as ChoiceCollectActivity does. The
 * endpoints cover stage and chapter details, unlock status and buy orders, collections and watch
 * history, home timelines, slides and friends, bean goods, types and logs, login, registration and
 * account removal, and Google purchase orders.
 */
package com.lemon.google.api;

import com.lemon.google.bean.CollectBean;
import com.lemon.google.bean.CollectStateBean;
import com.lemon.google.bean.GoodBean;
import com.lemon.google.bean.GoogleOrderBean;
import com.lemon.google.bean.HistoryBean;
import com.lemon.google.bean.LDetailBean;
import com.lemon.google.bean.LastVideoBean;
import com.lemon.google.bean.LoginBean;
import com.lemon.google.bean.NumCountBean;
import com.lemon.google.bean.PlayVerificationBean;
import com.lemon.google.bean.RecomVideoBean;
import com.lemon.google.bean.TypeBean;
import com.lemon.google.bean.UnlockBean;
import com.lemon.google.bean.UserBean;
import com.lemon.google.bean.VideoAdvert;
import com.lemon.google.bean.VideoCardBean;
import com.lemon.google.bean.VideoDetailBean;
import com.solmetec.library.base.bean.BaseConvertResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import java.util.List;

/**
 * Request declarations for the drama app. Methods named get..., except getCollectionStatus, are
 * declared with GET and pass their arguments with Query. The others use POST, and those that take
 * arguments also carry FormUrlEncoded and pass them with Field; a new method taking Field arguments follows the
 * same pattern. Paged lists take page and limit. ChoiceCollectActivity cuts the getChapterCount
 * result into ranges of 30 episodes and shows the title from getStageDetail.
 */
public interface LemonApi {

    /**
     * 清空历史
     */
    @Headers({"Cache-Control: no-cache"})
    @POST("drama/history/clear/")
    Observable<BaseConvertResult> clearHistory();

    /**
     * 取消收藏
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("drama/collection/cancel/")
    Observable<BaseConvertResult> cancelCollection(@Field("stage_id") int stage_id);

    /**
     * 分集详情
     */
    @Headers({"Cache-CoLool: no-cache"})
    @GET("drama/stage/chapter/content/")
    Observable<PlayVerificationBean> getChapterContent(@Query("id") int id, @Query("stage_id") int stage_id);

    /**
     * 视频详情分集列表
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("drama/stage/chapter/")
    Observable<List<VideoCardBean>> getChapterList(@Query("stage_id") int stage_id, @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取金币充值列表
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("bean/goods/")
    Observable<List<GoodBean>> getGoods(@Query("channel_id") String channelId);


    /**
     * Creates an order from a Google purchase, sent as its purchase and signature strings plus a
     * business string. Like the other POST requests with arguments, it carries FormUrlEncoded and sends each
     * field through Field.
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("purchase/google/create/")
    Observable<GoogleOrderBean> createGoogleOrder(@Field("purchase") String purchase,
                                           @Field("signature") String signature,
                                           @Field("business") String business);

    /**
     * 账号登录
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("oauth/login/check/")
    Observable<LoginBean> checkLogin(@Field("unionid") String unionid, @Field("openid") String openid,
                              @Field("access_token") String access_token,
                              @Field("platform") String platform, @Field("mode") String mode);

    /**
     * 账号注册
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("oauth/register/create/")
    Observable<LoginBean> registerLogin(@Field("unionid") String unionid, @Field("openid") String openid,
                                 @Field("access_token") String access_token,
                                 @Field("platform") String platform, @Field("mode") String mode,
                                 @Field("nickname") String nickname,
                                 @Field("avatar") String avatar);

    /**
     * 个人信息
     *
     * @return UserBean
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("login/user/detail/")
    Observable<UserBean> getUserDetail();

    /**
     * 获取收藏状态
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("drama/collection/status/")
    Observable<CollectStateBean> getCollectionStatus(@Field("stage_id") int stage_id);

    /**
     * 创建历史观看记录
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("drama/history/create/")
    Observable<BaseConvertResult> createHistory(@Field("stage_id") int stage_id, @Field("chapter_id") int chapter_id);

    /**
     * 销户
     */
    @Headers({"Cache-Control: no-cache"})
    @POST("user/destroy/create/")
    Observable<BaseConvertResult> destroyUser();

    /**
     * 剧集集数
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("drama/stage/chapter/count/")
    Observable<NumCountBean> getChapterCount(@Query("stage_id") int stage_id);

    /**
     * 获取用户的时间线数据
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("member/timeline/")
    Observable<List<RecomVideoBean>> getTimeline(@Query("page") int page, @Query("limit") int limit);

    /**
     * Fetches the bean type list. It is the only list request here that takes no arguments at all:
     * there is no channel id as in getGoods, and no page or limit.
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("bean/type/")
    Observable<List<TypeBean>> getTypes();

    /**
     * 添加收藏
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("drama/collection/add/")
    Observable<BaseConvertResult> addCollection(@Field("stage_id") int stage_id);

    /**
     * 获取游客的时间线数据
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("guest/timeline/")
    Observable<List<RecomVideoBean>> getGuestTimeline(@Query("page") int page, @Query("limit") int limit);

    /**
     * 剧集详情
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("drama/stage/detail/")
    Observable<VideoDetailBean> getStageDetail(@Query("id") int id);

    /**
     * 获取金币日志
     */
    @Headers({"Cache-CoLool: no-cache"})
    @GET("bean/log/")
    Observable<List<LDetailBean>> getLogs(@Query("page") int page, @Query("limit") int limit);

    /**
     * 请求剧集的最后一集详情
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("drama/stage/chapter/last/")
    Observable<LastVideoBean> getLastChapter(@Query("stage_id") int stage_id);

    /**
     * 创建购买的订单
     */
    @Headers({"Cache-Control: no-cache"})
    @FormUrlEncoded
    @POST("drama/buy/order/create/")
    Observable<BaseConvertResult> createBuyOrder(@Field("stage_id") int stage_id, @Field("chapter_id") int chapter_id);

    /**
     * 获取解锁剧集的状态
     */
    @Headers({"Cache-CoLool: no-cache"})
    @GET("drama/unlock/status/")
    Observable<UnlockBean> getUnlockStatus(@Query("stage_id") int stage_id, @Query("chapter_id") int chapter_id);

    /**
     * 获取首页推荐
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("home/slide/")
    Observable<List<VideoAdvert>> getSlides(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取观看历史
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("drama/history/")
    Observable<List<HistoryBean>> getHistory(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取朋友在看
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("home/friends/")
    Observable<List<VideoAdvert>> getFriends(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取收藏列表
     */
    @Headers({"Cache-Control: no-cache"})
    @GET("drama/collection/")
    Observable<List<CollectBean>> getCollections(@Query("page") int page, @Query("limit") int limit);

}
