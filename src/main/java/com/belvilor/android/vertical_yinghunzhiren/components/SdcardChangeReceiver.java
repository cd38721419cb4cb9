/*
 * When storage media is unmounted, resets the saved download root to the external storage root;
 * other actions are only logged.
 */
package com.belvilor.android.vertical_yinghunzhiren.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

public class SdcardChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("----------- SdcardChangeReceiver: " + intent.getAction());
		// The stored root_file_path is overwritten whatever it held.
		if(Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
			//Sd卡移除后，下载路径重置为外部存储根目录
			PrefsUtil.saveStringPrefs("root_file_path", Environment.getExternalStorageDirectory().getAbsolutePath());
		}
	}

}
