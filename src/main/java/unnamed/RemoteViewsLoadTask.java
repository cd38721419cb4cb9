/*
 * Legacy counterpart of NotificationBuildTask, run on a worker thread that
 * NotificationHelper.buildLegacyNotification starts. It loads the cover into the shared static
 * coverBitmap, from the image cache or else by downloading and decoding the URL. It then sets the
 * notification's contentView from createRemoteViews. Fields come from notifyVideo when present,
 * and otherwise from the message.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import java.io.IOException;
import java.net.URL;

final class RemoteViewsLoadTask implements Runnable {
	final PushMessageContent content;
	final Notification notification;
	final Context context;

	RemoteViewsLoadTask(PushMessageContent content, Notification notification, Context context) {
		this.content = content;
		this.notification = notification;
		this.context = context;
	}

	@Override
	public void run() {
		String wid = content.notifyVideo == null ? content.wid : content.notifyVideo.wid;
		String title = content.notifyVideo == null ? content.title : content.notifyVideo.title;
		String img = content.notifyVideo == null ? content.imageUrl : content.notifyVideo.imgUrl;
		if (!StringUtil.isNull(img)) {
			try {
				// IO and out-of-memory errors are logged; the content view is still set
				// afterwards, without an image if coverBitmap is null.
				NotificationHelper.coverBitmap = ImageLoaderUtil.getInstance().getBitmapFromCache(img);
				if(NotificationHelper.coverBitmap == null){
					NotificationHelper.coverBitmap = BitmapFactory.decodeStream(new URL(img).openStream());
				}
			} catch (IOException e) {
				LogUtil.e(e);
			} catch (OutOfMemoryError e){
				LogUtil.e(e);
			}
			notification.contentView = NotificationHelper.createRemoteViews(context, title, wid, NotificationHelper.coverBitmap);
		}
	}
}
