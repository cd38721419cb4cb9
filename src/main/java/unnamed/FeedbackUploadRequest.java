/*
 * Sends one stored Feedback as a multipart POST to feedbackSendUrl, with form fields from
 * getPostParams and an optional screenshot file from getFileUploads. On success the row is deleted
 * from FeedbackDao, its screenshot file is removed and the owning FeedbackManager's listener is
 * notified. Errors and auth failures do nothing, so the row stays stored and a later
 * uploadPendingFeedbacks call sends it again.
 */
package unnamed;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.lib.MultipartStringRequestWrapper;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.File;
import java.util.Map;

class FeedbackUploadRequest extends MultipartStringRequestWrapper {

    final FeedbackManager owner;
    private Feedback feedback;


    public FeedbackUploadRequest(FeedbackManager owner, Feedback feedback) {
        super();
        this.owner = owner;
        this.feedback = feedback;
    }

    /**
     * Builds the same path as getFileUploads, so the two must stay in step; for id 42 it removes
     * feedback_42.jpg in the upload images directory, and it does nothing if the file is absent.
     */
    private void deleteScreenshot(long id) {
        String path = FileHelper.getUpLoadImagesDir() + "feedback_" + String.valueOf(id) + ".jpg";
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.feedbackSendUrl;
    }

    @Override
    protected void onError(int errorType, VolleyError error) {

    }

    @Override
    protected void onAuthFailure(int errorCode) {

    }

    @Override
    protected void onSuccess(Object result) {
        handleResponse((String) result);
    }

    protected void handleResponse(String response) {
        // The row is deleted before the screenshot and the callback, on any successful response,
        // whatever its body.
        DaoManager.getDao(FeedbackDao.class).delete(feedback);
        deleteScreenshot(feedback.id);
        if (owner.listener != null) {
            owner.listener.onFinish();
        }
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("info", feedback.info);
        // An empty or null pageSource falls back to "ppm".
        params.put("pageSource", StringUtil.isNull(feedback.pageSource) ? "ppm" : feedback.pageSource);

        // type is sent only for positive values, so 0 or a negative type leaves the field out.
        if (feedback.feedbackType > 0) {
            params.put("type", String.valueOf(feedback.feedbackType));
        }
        if (!StringUtil.isNull(feedback.sessId)) {
            params.put("sessId", String.valueOf(feedback.sessId));
        }
        if (!StringUtil.isNull(feedback.messageId)) {
            params.put("messageId", String.valueOf(feedback.messageId));
        }
        if (!StringUtil.isNull(feedback.contact)) {
            params.put("contact", feedback.contact);
        }
        if (!StringUtil.isNull(feedback.preInfoIds)) {
            params.put("preInfoIds", feedback.preInfoIds);
        }
        // The video title and URL are sent only together with a non-empty wid.
        if (!StringUtil.isNull(feedback.videoWid)) {
            params.put("wid", feedback.videoWid);
            params.put("videoTitle", feedback.videoTitle);
            params.put("videoUrl", feedback.videoUrl);
        }
        params.put("platform", Config.PLATFORM);
        params.put("appName", Config.PACKAGE_ID);
        params.put("version", Application.getInstance().getVersionName());
        params.put("mobileInfo", Build.BRAND + "_" + Build.MODEL);
        params.put("sysInfo", Build.VERSION.RELEASE);
        params.put("net", NetworkUtil.getNetMode());
        // sid carries the device MAC address from DeviceUtil.
        params.put("sid", DeviceUtil.getMacAddress());
        return params;
    }

    @Override
    public Map<String, File> getFileUploads() {
        Map<String, File> files = new ArrayMap<String, File>(1);
        // The screenshot is attached under the part name "screen" only when the SDK level is above
        // 8, the id is non-negative and the file exists; otherwise the map is empty.
        if (Build.VERSION.SDK_INT > 8 && feedback.id >= 0) {
            String path = FileHelper.getUpLoadImagesDir() + "feedback_" + feedback.id + ".jpg";
            File f = new File(path);
            if (f.exists()) {
                files.put("screen", f);
            }
        }
        return files;
    }

}
