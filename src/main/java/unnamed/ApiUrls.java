/*
 * Holds the endpoint URLs the app's requests call and builds GET URLs with query strings. Most
 * constants append a versioned path to baseUrl, while the feedback, app-update, topic-icon and
 * local-DNS entries use their own hosts, so changing baseUrl leaves those untouched. buildUrl is
 * called by request classes such as FetchFeedbackCountRequest from their generalUrl to join one of
 * these constants with a parameter list, URL-encoding each value and logging the final string.
 */
package unnamed;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class ApiUrls{
    /**
     * Prefix for every constant built with baseUrl + ...; it ends in a slash, so each appended
     * path starts without one.
     */
    public static final String baseUrl = "http://videohub.example/";
    public static final String qudanSubscribedUrl = baseUrl + "v4/user/qudanSubscribed.json";
    public static final String qudanVideosUrl = baseUrl + "v4/qudan/videos.json";
    public static final String qudanZhuanjisUrl = baseUrl + "v4/qudan/zhuanjis.json";
    public static final String relatedQudansUrl = baseUrl + "v4/qudan/relatedQudans.json";
    public static final String userMakeQudanUrl = baseUrl + "v4/user/getUserMakeQudan.json";
    public static final String addQdUrl = baseUrl + "v4/user/addQD.json";
    public static final String delQdUrl = baseUrl + "v4/user/delQD.json";
    public static final String qudanRecordWatchUrl = baseUrl + "v4/qudan/recordWatchWid.json";

    public static final String zhuanjiVideosUrl = baseUrl + "v4/zhuanji/videos.json";
    public static final String zhuanjiRecordWatchUrl = baseUrl + "v4/zhuanji/recordWatchWid.json";
    public static final String addSysZjUrl = baseUrl + "v4/user/addSysZJ.json";
    public static final String delSysZjUrl = baseUrl + "v4/user/delSysZJ.json";
    public static final String mutiSaveVideo2QudanUrl = baseUrl + "v4/user/mutiSaveVideo2Qudan.json";
    public static final String delMakeQudanVideoUrl = baseUrl + "v4/user/delMakeQudanVideo.json";
    public static final String playHistoryUrl = baseUrl + "v4/user/getPlayHistory.json";
    public static final String checksidUrl = baseUrl + "v4/user/checksid.json";
    public static final String rootTopicsUrl = baseUrl + "v4/topic/rootTopics.json";
    public static final String subscribedItemsUrl = baseUrl + "v4/user/subscribedItems2.json";
    public static final String subIndicatorUrl = baseUrl + "v4/user/subIndicator.json";
    public static final String likedZhuanjiPageUrl = baseUrl + "v4/user/likedZhuanjipage.json";
    public static final String uploadPushInfoUrl = baseUrl + "v4/user/uploadPushInfo.json";
    public static final String subscribedItemsInPlayerUrl = baseUrl + "v4/user/subscribedItemsInPlayer2.json";
    public static final String saveLocalVideos2MakeQudanUrl = baseUrl + "v4/bootstrap/saveLocalVideos2MakeQudan.json";
    public static final String loginUrl = baseUrl + "v4/user/login.json";
    public static final String logoutUrl = baseUrl + "v4/user/logout.json";
    public static final String recordQqUrl = baseUrl + "v4/user/recordqq.json";
    public static final String updateProfileUrl = baseUrl + "v4/user/updateprofile.json";
    public static final String syncLikeQudanUrl = baseUrl + "v4/login/syncLikeQudan.json";
    public static final String syncMakeQudanUrl = baseUrl + "v4/login/syncMakeQudan.json";
    public static final String syncPlayHistoryUrl = baseUrl + "v4/user/syncPlayHistory.json";
    public static final String subNoticeListUrl = baseUrl + "v4/user/subNoticeList.json";
    public static final String bootstrapGeneralUrl= baseUrl + "v4/bootstrap/general.json";
    /**
     * Not built from baseUrl; it points at a separate external service.
     */
    public static final String localDnsUrl = "http://trace-ldns.ksyun.com/getlocaldns";
    public static final String adConfigUrl = baseUrl + "v4/ad/config.json";
    public final static String partnerSwitchUrl = baseUrl + "v4/ad/parnterSwitch.json";
    public static final String forceAppUpdateUrl = "http://appupdate.videohub.example/m/forceapp.json";
    public final static String verticalSyncUserLikeQudanUrl = baseUrl+"v4/user/verticalSyncUserLikeQudan.json";

    /**
     * The four feedback endpoints use HTTPS on their own host; FeedbackUploadRequest posts to
     * feedbackSendUrl and FetchFeedbackCountRequest reads feedbackFetchNewCountUrl.
     */
    public static final String feedbackSendUrl = "https://feedback.videohub.example/send.json";
    public static final String feedbackLmUrl = "https://feedback.videohub.example/lm.json";
    public static final String feedbackUserMsgUrl = "https://feedback.videohub.example/user_msg.json";
    public static final String feedbackFetchNewCountUrl = "https://feedback.videohub.example/fetch_new_count.json";
    public static final String appUpdateUrl = "http://appupdate.videohub.example/m/and";
    /**
     * A String.format pattern with one %s slot; passing "12" yields a path ending in
     * /topics/icon/12.jpg.
     */
    public static final String topicIconUrlFormat = "http://img.videohub.example/topics/icon/%s.jpg";

    public static final String recommHomeUrl = baseUrl + "v4/recommv5/home.json";

    //search
    public static final String searchSrchnUrl = baseUrl + "v4/search/srchn.json";
    public static final String searchSsUrl = baseUrl + "v4/search/ss.json";
    public static final String searchSlikedplUrl = baseUrl + "v4/search/slikedpl.json";
    public static final String hotQueryUrl = baseUrl + "v4/search/hotquery.json";

    public static final String videoVrvUrl = baseUrl + "v4/video/vrv.json";

    //qudan info
    public static final String qudanFlagUrl = baseUrl + "v4/user/qudanFlag.json";

    public static final String videoInfoUrl = baseUrl + "v4/video/getVideoInfo.json";

    //user api
    public static final String likeUrl = baseUrl + "v4/user/like.json";

    //appconfig
    public static final String appConfigUrl = baseUrl + "v4/config/appconfig.json";

    public static final String v5SyncLikeUrl = baseUrl + "v4/user/v5synclike.json";

    public static final String uploadLikeTopicUrl = baseUrl + "v4/user/uploadliketopic.json";

    //topic api
    public static final String topicMatrixUrl = baseUrl + "v4/topic/matrix.json";

    public static final String recommV5TopicsUrl = baseUrl + "v4/recommv5/topics.json";
    public static final String recommendedTopicsUrl = baseUrl + "v4/topic/recommTopics.json";
    public static final String topicStartPageUrl = baseUrl + "v4/topic/startPage.json";
    public static final String topicNavigationUrl = baseUrl + "v4/topic/navigation.json";
    public static final String likeCategoryUrl = baseUrl + "v4/user/likecategory.json";
    public static final String specialUrl = baseUrl + "v4/user/special.json";

    /**
     * Appends params to url as a query string. A null or empty url (as StringUtil.isNull judges)
     * starts from an empty builder, and a null or empty list returns just the url without logging.
     * Example: a url ending in ss.json with pairs (q, "a b") and (page, "2") yields
     * ...ss.json?q=a+b&page=2.
     */
    public static String buildUrl(List<NameValuePair> params,String url){
    	StringBuilder sb = new StringBuilder();
    	if(!StringUtil.isNull(url)) sb.append(url);
    	if(CommonUtil.isEmpty(params)){
    		url = sb.toString();
    		return url;
    	}
    	for(int index = 0; index < params.size(); index++){
    		NameValuePair nameValuePair = params.get(index);
    		// The "?" is written for index 0 before the pair is checked, so it appears even when
    		// the first pair is skipped.
    		if(index == 0) sb.append("?");
    		// Pairs with a null or empty name or value are left out entirely rather than sent as
    		// an empty name= field.
    		if(StringUtil.isNull(nameValuePair.getName()) || StringUtil.isNull(nameValuePair.getValue())){
    			continue;
    		}
    		// The separator depends on the position in the list, not on whether an earlier pair
    		// was written.
    		if(index != 0) sb.append("&");
    		// Only the value is encoded, with the one-argument URLEncoder.encode, which uses the
    		// platform default charset and turns spaces into "+"; names are appended raw, so they
    		// must already be URL-safe.
    		sb.append(nameValuePair.getName()).append("=").append(URLEncoder.encode(nameValuePair.getValue()));
    	}
    	url = sb.toString();
    	// Every URL that carries parameters is logged at debug level, values included.
    	LogUtil.d("request url ------> "+url);
    	return url;
    }
}
