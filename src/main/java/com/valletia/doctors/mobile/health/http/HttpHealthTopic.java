/*
 * Builds authenticated POST requests for the health-topic article feature: listing topics,
 * praising and un-praising, loading detail, commenting and publishing. Each static method fills a
 * fresh RequestParam with the current user's access token plus its own fields. It hands that with
 * the caller's typed callback to the inherited post, so results reach the caller only through that
 * callback.
 */
package com.valletia.doctors.mobile.health.http;

import android.util.Log;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.common.bean.UploadBean;
import com.valletia.doctors.mobile.health.bean.ArticleResp;
import com.valletia.doctors.mobile.health.bean.RespHealthTopic;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.List;

public class HttpHealthTopic extends VolleyClient{

    /**
     * The list endpoint is private, while the other endpoints are public statics that other
     * classes can read.
     */
    private static String getTopicList="https://app.example/api/app/member/article/list.do";
    public static String URL_PRAISE_INVITATION = "https://app.example/api/app/member/article/add_praise.do";
    public static String URL_CANCEL_PRAISE = "https://app.example/api/app/member/article/delete_praise.do";
    public static String URL_INVITATION_DETAIL = "https://app.example/api/app/member/article/view.do";
    public static String URL_COMMENT_INVITATION = "https://app.example/api/app/member/article/add_review.do";
    public static String URL_PUBLISH_INVITATION = "https://app.example/api/app/member/article/save.do";

    /**
     * Requests one page of the topic list; pageNumber is sent as the string given, with no parsing
     * or range check here.
     */
    public static void getTopicList(String pageNumber,RespCallback<RespHealthTopic> resCallback){
        RequestParam params = new RequestParam();
        // The token is read from UserCache at call time, so each request carries whichever user is
        // cached when it is made.
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("pageNumber",pageNumber);
        post(getTopicList,params,resCallback);
    }

    /**
     * 点赞
     * @param articleId
     * @param resCallback
     */
    public static void praiseInvitation(String articleId,RespCallback<BaseResp> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("articleId", articleId);
        post(URL_PRAISE_INVITATION, params, resCallback);
    }
    /**
     * 取消点赞
     * @param articleId
     * @param resCallback
     */
    public static void cancelPraiseInvitation(String articleId,RespCallback<BaseResp> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("articleId", articleId);
        post(URL_CANCEL_PRAISE, params, resCallback);
    }
    /**
     * 话题详情
     * @param articleId
     * @param pageNumber
     * @param resCallback
     */
    public static void getInvitationDetail(String articleId,String pageNumber,RespCallback<ArticleResp> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("articleId", articleId);
        params.put("pageNumber", pageNumber);
        post(URL_INVITATION_DETAIL, params, resCallback);
    }
    /**
     * 评论话题
     * @param articleId
     * @param content
     * @param resCallback
     */
    public static void commentInvitation(String articleId,String content,RespCallback<BaseResp> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("articleId", articleId);
        params.put("content", content);
        post(URL_COMMENT_INVITATION, params, resCallback);
    }
    /**
     * 发布话题
     * @param images
     * @param content
     * @param resCallback
     */
    public static void publishInvitation(List<UploadBean> images,String content,RespCallback<BaseResp> resCallback) {
        // Image fields are numbered from 1 and paired per image: two uploads produce thumbnail1,
        // source1, thumbnail2, source2, while a null or empty list sends no image fields at all.
        RequestParam params = new RequestParam();
        if (images != null) {
            for (int i = 0; i < images.size(); i++){
                params.put("thumbnail"+(i+1),images.get(i).getThumbnail());
                params.put("source"+(i+1),images.get(i).getSource());
                Log.d("+++++++++++thumbnail","thumbnail"+(i + 1));
            }

        }
        // Token, title and content are added after the images, so the request carries them
        // whatever the image count; the title goes out blank, leaving content as the only text.
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("title", "");
        params.put("content", content);
        post(URL_PUBLISH_INVITATION, params, resCallback);
    }

}
