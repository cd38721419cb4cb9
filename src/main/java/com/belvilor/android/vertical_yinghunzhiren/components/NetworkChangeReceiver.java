/*
 * Handles network broadcasts: connection state is refreshed on each one, and on a connectivity
 * change message 10003 is rescheduled, the parser script and play history are synced when
 * connected, and downloads are started on wifi and stopped otherwise.
 */
package com.belvilor.android.vertical_yinghunzhiren.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.parser.SyncParserScriptTask;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import unnamed.ConnectionHelper;
import unnamed.PlayHistorySync;

public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d("---------------NetworkChangeReceiver.action: " + action);

        // Runs for every action, before the connectivity filter.
        ConnectionHelper.checkNetworkState(context);
        ConnectionHelper.updateNetworkState(context);
        
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			handleConnectivityChange(context);
		}
	}

	private void handleConnectivityChange(Context context) {
		scheduleNetworkTask();
		if (NetworkUtil.isConnected(context)) {
			SyncParserScriptTask.getInstance().syncParser();	//同步脚本
			PlayHistorySync.syncPlayHistory();
		}
		// Any state without wifi, mobile data included, stops downloads.
		if (NetworkUtil.isWifiAvailable()) {
			DownloadHelper.getInstance().start();
		} else {
			DownloadHelper.getInstance().stop();
		}
	}

	private void scheduleNetworkTask() {
		// Removing before sending collapses a burst of changes into one 10003 sent a minute after
		// the last.
		WaquApplication.getInstance().handler.removeMessages(10003);
		WaquApplication.getInstance().handler.sendEmptyMessageDelayed(10003, 60*1000);//1分钟后再处理
	}
}
