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

import g.r.b_2;
import g.r.d_2;
import g.r.e_2;
import g.r.i_2;
import g.r.l;
import g.r.q;

import h.c_2;

import java.util.List;

/**
 * Request declarations for the drama app. Methods named get..., except getCollectionStatus, are
 * declared with e_2 and pass their arguments with q. The others use l, and those that take
 * arguments also carry d_2 and pass them with b_2; a new method taking b_2 arguments follows the
 * same pattern. Paged lists take page and limit. ChoiceCollectActivity cuts the getChapterCount
 * result into ranges of 30 episodes and shows the title from getStageDetail.
 */
public interface LemonApi {

    /**
     * 清空历史
     */
    @i_2({"Cache-Control: no-cache"})
    @l("drama/history/clear/")
    c_2<BaseConvertResult> clearHistory();

    /**
     * 取消收藏
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("drama/collection/cancel/")
    c_2<BaseConvertResult> cancelCollection(@b_2("stage_id") int stage_id);

    /**
     * 分集详情
     */
    @i_2({"Cache-CoLool: no-cache"})
    @e_2("drama/stage/chapter/content/")
    c_2<PlayVerificationBean> getChapterContent(@q("id") int id, @q("stage_id") int stage_id);

    /**
     * 视频详情分集列表
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("drama/stage/chapter/")
    c_2<List<VideoCardBean>> getChapterList(@q("stage_id") int stage_id, @q("page") int page, @q("limit") int limit);

    /**
     * 获取金币充值列表
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("bean/goods/")
    c_2<List<GoodBean>> getGoods(@q("channel_id") String channelId);


    /**
     * Creates an order from a Google purchase, sent as its purchase and signature strings plus a
     * business string. Like the other l requests with arguments, it carries d_2 and sends each
     * field through b_2.
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("purchase/google/create/")
    c_2<GoogleOrderBean> createGoogleOrder(@b_2("purchase") String purchase,
                                           @b_2("signature") String signature,
                                           @b_2("business") String business);

    /**
     * 账号登录
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("oauth/login/check/")
    c_2<LoginBean> checkLogin(@b_2("unionid") String unionid, @b_2("openid") String openid,
                              @b_2("access_token") String access_token,
                              @b_2("platform") String platform, @b_2("mode") String mode);

    /**
     * 账号注册
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("oauth/register/create/")
    c_2<LoginBean> registerLogin(@b_2("unionid") String unionid, @b_2("openid") String openid,
                                 @b_2("access_token") String access_token,
                                 @b_2("platform") String platform, @b_2("mode") String mode,
                                 @b_2("nickname") String nickname,
                                 @b_2("avatar") String avatar);

    /**
     * 个人信息
     *
     * @return UserBean
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("login/user/detail/")
    c_2<UserBean> getUserDetail();

    /**
     * 获取收藏状态
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("drama/collection/status/")
    c_2<CollectStateBean> getCollectionStatus(@b_2("stage_id") int stage_id);

    /**
     * 创建历史观看记录
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("drama/history/create/")
    c_2<BaseConvertResult> createHistory(@b_2("stage_id") int stage_id, @b_2("chapter_id") int chapter_id);

    /**
     * 销户
     */
    @i_2({"Cache-Control: no-cache"})
    @l("user/destroy/create/")
    c_2<BaseConvertResult> destroyUser();

    /**
     * 剧集集数
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("drama/stage/chapter/count/")
    c_2<NumCountBean> getChapterCount(@q("stage_id") int stage_id);

    /**
     * 获取用户的时间线数据
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("member/timeline/")
    c_2<List<RecomVideoBean>> getTimeline(@q("page") int page, @q("limit") int limit);

    /**
     * Bean types; takes no parameters, unlike the paged bean/log/ request.
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("bean/type/")
    c_2<List<TypeBean>> getTypes();

    /**
     * 添加收藏
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("drama/collection/add/")
    c_2<BaseConvertResult> addCollection(@b_2("stage_id") int stage_id);

    /**
     * 获取游客的时间线数据
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("guest/timeline/")
    c_2<List<RecomVideoBean>> getGuestTimeline(@q("page") int page, @q("limit") int limit);

    /**
     * 剧集详情
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("drama/stage/detail/")
    c_2<VideoDetailBean> getStageDetail(@q("id") int id);

    /**
     * 获取金币日志
     */
    @i_2({"Cache-CoLool: no-cache"})
    @e_2("bean/log/")
    c_2<List<LDetailBean>> getLogs(@q("page") int page, @q("limit") int limit);

    /**
     * 请求剧集的最后一集详情
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("drama/stage/chapter/last/")
    c_2<LastVideoBean> getLastChapter(@q("stage_id") int stage_id);

    /**
     * 创建购买的订单
     */
    @i_2({"Cache-Control: no-cache"})
    @d_2
    @l("drama/buy/order/create/")
    c_2<BaseConvertResult> createBuyOrder(@b_2("stage_id") int stage_id, @b_2("chapter_id") int chapter_id);

    /**
     * 获取解锁剧集的状态
     */
    @i_2({"Cache-CoLool: no-cache"})
    @e_2("drama/unlock/status/")
    c_2<UnlockBean> getUnlockStatus(@q("stage_id") int stage_id, @q("chapter_id") int chapter_id);

    /**
     * 获取首页推荐
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("home/slide/")
    c_2<List<VideoAdvert>> getSlides(@q("page") int page, @q("limit") int limit);

    /**
     * 获取观看历史
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("drama/history/")
    c_2<List<HistoryBean>> getHistory(@q("page") int page, @q("limit") int limit);

    /**
     * 获取朋友在看
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("home/friends/")
    c_2<List<VideoAdvert>> getFriends(@q("page") int page, @q("limit") int limit);

    /**
     * 获取收藏列表
     */
    @i_2({"Cache-Control: no-cache"})
    @e_2("drama/collection/")
    c_2<List<CollectBean>> getCollections(@q("page") int page, @q("limit") int limit);

}
