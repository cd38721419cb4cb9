/*
 * Sends WeChat share and login requests through the WeChat open SDK. Each call builds a new IWXAPI
 * with the app id taken from resources. It fills a WXMediaMessage, either a web page or an image,
 * with a title, a description and a scaled thumbnail, then wraps it in a SendMessageToWX request
 * and sends it. When sendReq returns false, a toast is shown. The share methods catch every
 * exception, log it and return false, so a false result covers both a refused send and a failure
 * while building the message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.io.ByteArrayOutputStream;
import java.net.URL;

public class WeChatShare {
    /**
     * A new instance is created and registered with the app id on every call; no instance is
     * cached. The false argument turns off the SDK's signature check.
     */
    public static IWXAPI createWXApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(Application.getInstance(),
                Application.getInstance().getString(R.string.weixin_appid), false);
        api.registerApp(Application.getInstance().getString(R.string.weixin_appid));
        return api;
    }

    /**
     * createWXApi has already registered the id, so this registers it a second time on that same
     * new instance.
     */
    public static void registerWXApp() {
        createWXApi().registerApp(Application.getInstance().getString(R.string.weixin_appid));
    }

    public static boolean shareWebpageWithThumbUrl(String title, String thumbUrl, String desc, String url,
                                                   boolean shareTimeLine) {
        boolean success = false;
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            webpage.webpageUrl = url;
            msg.title = title;
            // The thumbnail is downloaded on the calling thread, so this method must not run on
            // the main thread. If decoding gives null, createScaledBitmap throws and the method
            // returns false.
            Bitmap sourceBitmap = BitmapFactory.decodeStream(new URL(thumbUrl).openStream());
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(sourceBitmap, 180, 150, true);
            // The full-size source is recycled once the 180 by 150 copy exists, so only the scaled
            // bitmap stays in memory.
            sourceBitmap.recycle();
            msg.setThumbImage(thumbBitmap);
            msg.description = desc;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Scene 1 posts to the WeChat timeline (Moments); scene 0 sends to a chat.
            req.scene = shareTimeLine ? 1 : 0;
            success = createWXApi().sendReq(req);
            if (!success) {
                CommonUtil.showToast(
                        WaquApplication.getInstance(), "\u8bf7\u5b89\u88c5\u5fae\u4fe1\u6216\u5347\u7ea7\u5fae\u4fe1", 0);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return success;
    }

    public static boolean shareWebpageWithThumbBitmap(String title, Bitmap thumbBitmap, String desc, String url,
                                                      boolean shareTimeLine) {
        // A null thumbnail returns false before any request is built. The caller's bitmap is not
        // recycled; a 150 by 150 scaled version is attached instead.
        if (thumbBitmap == null) {
            return false;
        }
        boolean success = false;
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            webpage.webpageUrl = url;
            msg.title = title;
            msg.setThumbImage(Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true));
            msg.description = desc;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareTimeLine ? 1 : 0;
            success = createWXApi().sendReq(req);
            if (!success) {
                CommonUtil.showToast(
                        WaquApplication.getInstance(), "\u8bf7\u5b89\u88c5\u5fae\u4fe1\u6216\u5347\u7ea7\u5fae\u4fe1", 0);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return success;
    }

    public static boolean shareImage(String title, Bitmap thumbBitmap, String desc, String imgUrl) {
        if (thumbBitmap == null) {
            return false;
        }
        boolean success = false;
        try {
            WXImageObject imageObj = new WXImageObject();
            imageObj.imageUrl = imgUrl;
            WXMediaMessage msg = new WXMediaMessage(imageObj);
            msg.title = title;
            // The thumbnail goes through createScaledBitmap at its own width and height, so its
            // size is unchanged.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumbBitmap, thumbBitmap.getWidth(), thumbBitmap.getHeight(),
                    true));
            msg.description = desc;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Image shares always go to a chat (scene 0); this method offers no timeline option.
            req.scene = 0;
            success = createWXApi().sendReq(req);
            if (!success) {
                CommonUtil.showToast(
                        WaquApplication.getInstance(), "\u8bf7\u5b89\u88c5\u5fae\u4fe1\u6216\u5347\u7ea7\u5fae\u4fe1", 0);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return success;
    }

    /**
     * Asks WeChat for a login authorization with the user-info scope. The state string "waqu_auth"
     * comes back in the response so the reply can be matched to this request. Unlike the share
     * methods, this one does not catch exceptions.
     */
    public static void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "waqu_auth";
        if (!createWXApi().sendReq(req)) {
            CommonUtil.showToast(WaquApplication.getInstance(), "\u8bf7\u5b89\u88c5\u5fae\u4fe1\u6216\u5347\u7ea7\u5fae\u4fe1", 0);
        }
    }

    /**
     * Encodes the bitmap as PNG; the quality value 100 is ignored because PNG is lossless. When
     * recycle is true, the bitmap is recycled after encoding and must not be used again. The bytes
     * are complete before close, which has no effect on a ByteArrayOutputStream.
     */
    private static byte[] compressBitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }
}
