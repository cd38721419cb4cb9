/*
 * Moves user records (kept videos, history videos, topics, playlists) between packages for
 * force-recommendation. The four static starters build an intent holding the record, a non-empty
 * "recordFile" marker and a type code. Unless CLIENT_TAG is "general_video", they start this
 * service only when ForceRecommManager reports the feature enabled. onHandleIntent runs one intent
 * at a time on the IntentService worker thread. Marked intents are written to a file by a
 * ForceRecommManager record method, then sent to the same-named service in the package named by
 * the stored force_install_tag JSON. Received intents carry fileName but no marker, and are
 * imported with the matching import method.
 */
package com.belvilor.android.vertical_yinghunzhiren.forcerecomm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import org.json.JSONObject;

import unnamed.ForceRecommManager;

public class ForceRecommRealImportService extends IntentService {

    /**
     * Type codes stored under RECORD_TYPE_EXTRA; 0 is the default for a missing extra and is
     * rejected by both handlers.
     */
    public static final String RECORD_TYPE_EXTRA = "action_record_type";
    public static final int TYPE_KEEP_VIDEO = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_PLAYLIST = 3;
    public static final int TYPE_HIS_VIDEO = 4;
    
    public static void startKeepVideoImport(Context context, KeepVideo video) {
        // Under the "general_video" client tag the enabled check is skipped, so the import starts
        // regardless.
        if (!Config.CLIENT_TAG.equals("general_video")) {
            if (!ForceRecommManager.getInstance().isForceRecommEnabled()) {
                return;
            }
        }
        Intent intent = new Intent(context, ForceRecommRealImportService.class);
        intent.putExtra("keepVideo", video);
        // Only non-emptiness matters: any value here sends the intent down the forwarding path in
        // onHandleIntent.
        intent.putExtra("recordFile", "recordFile");
        intent.putExtra(RECORD_TYPE_EXTRA, TYPE_KEEP_VIDEO);
        context.startService(intent);
    }

    public static void startHisVideoImport(Context context, HisVideo video) {
        if (!Config.CLIENT_TAG.equals("general_video")) {
            if (!ForceRecommManager.getInstance().isForceRecommEnabled()) {
                return;
            }
        }
        Intent intent = new Intent(context, ForceRecommRealImportService.class);
        intent.putExtra("hisVideo", video);
        intent.putExtra("recordFile", "recordFile");
        intent.putExtra(RECORD_TYPE_EXTRA, TYPE_HIS_VIDEO);
        context.startService(intent);
    }

    public static void startTopicImport(Context context, Topic topic) {
        if (!Config.CLIENT_TAG.equals("general_video")) {
            if (!ForceRecommManager.getInstance().isForceRecommEnabled()) {
                return;
            }
        }
        Intent intent = new Intent(context, ForceRecommRealImportService.class);
        intent.putExtra("topic", topic);
        intent.putExtra("recordFile", "recordFile");
        intent.putExtra(RECORD_TYPE_EXTRA, TYPE_TOPIC);
        context.startService(intent);
    }

    public static void startPlayListImport(Context context, PlayList playList) {
        if (!Config.CLIENT_TAG.equals("general_video")) {
            if (!ForceRecommManager.getInstance().isForceRecommEnabled()) {
                return;
            }
        }
        Intent intent = new Intent(context, ForceRecommRealImportService.class);
        intent.putExtra("playlist", playList);
        intent.putExtra("recordFile", "recordFile");
        intent.putExtra(RECORD_TYPE_EXTRA, TYPE_PLAYLIST);
        context.startService(intent);
    }

    public ForceRecommRealImportService() {
        // The class simple name becomes the worker thread name.
        super(ForceRecommRealImportService.class.getSimpleName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents from the static starters carry "recordFile" and are forwarded. Intents built by
        // forwardRecordToPackage in another package omit it and are imported here.
        if (TextUtils.isEmpty(intent.getStringExtra("recordFile"))) {
            importRecordFile(intent);
        } else {
            forwardRecordToPackage(intent);
        }
    }

    private void importRecordFile(Intent intent) {
        String fileName = intent.getStringExtra("fileName");
        if (!TextUtils.isEmpty(fileName)) {
            int recordType = intent.getIntExtra(RECORD_TYPE_EXTRA, 0);
            // A missing type returns early; an unknown nonzero type matches no case and does
            // nothing.
            if (recordType == 0) {
                return;
            }
            switch (recordType) {
                case TYPE_KEEP_VIDEO:
                    ForceRecommManager.getInstance().importKeepVideos(fileName);
                    break;

                case TYPE_TOPIC:
                    ForceRecommManager.getInstance().importTopics(fileName);
                    break;

                case TYPE_PLAYLIST:
                    ForceRecommManager.getInstance().importPlayLists(fileName);
                    break;
                case TYPE_HIS_VIDEO:
                    ForceRecommManager.getInstance().importHisVideos(fileName);
                    break;
            }
        }
    }

    private void forwardRecordToPackage(Intent intent) {
        int record_action_type = intent.getIntExtra(RECORD_TYPE_EXTRA, 0);
        if (record_action_type == 0) {
            return;
        }

        // Nothing is forwarded unless this preference holds a non-empty string; it must parse as
        // JSON with a "pkg" field.
        String forceTagStr = PrefsUtil.getStringPrefs("force_install_tag", "");
        if (TextUtils.isEmpty(forceTagStr)) {
            return;
        }

        String fileName = null;
        // A null payload for the given type returns before any file is written. An unknown type
        // leaves fileName null, so nothing is sent.
        switch (record_action_type) {
            case TYPE_KEEP_VIDEO:
                KeepVideo keepVideo = (KeepVideo) intent.getSerializableExtra("keepVideo");
                if (keepVideo != null) {
                    fileName = ForceRecommManager.getInstance().recordKeepVideo(keepVideo);
                } else {
                    return;
                }
                break;

            case TYPE_TOPIC:
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                if (topic != null) {
                    fileName = ForceRecommManager.getInstance().recordTopic(topic);
                } else {
                    return;
                }

                break;

            case TYPE_PLAYLIST:
                PlayList playlist = (PlayList) intent.getSerializableExtra("playlist");
                if (playlist != null) {
                    fileName = ForceRecommManager.getInstance().recordPlayList(playlist);
                } else {
                    return;
                }

                break;
            case TYPE_HIS_VIDEO:
                HisVideo hisVideo = (HisVideo) intent.getSerializableExtra("hisVideo");
                if (hisVideo != null) {
                    fileName = ForceRecommManager.getInstance().recordHisVideo(hisVideo);
                } else {
                    return;
                }
                break;
        }

        // An empty file name from the record method means nothing is sent.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                JSONObject object = new JSONObject(forceTagStr);
                String packageName = object.optString("pkg");
                if (!TextUtils.isEmpty(packageName)) {
                    Intent itt = new Intent();
                    itt.putExtra("fileName", fileName);
                    itt.putExtra(RECORD_TYPE_EXTRA, record_action_type);
                    // The target class is this class's name under the other package: pkg "a.b"
                    // gives "a.b.forcerecomm.ForceRecommRealImportService".
                    itt.setClassName(packageName, packageName + ".forcerecomm.ForceRecommRealImportService");
                    // "refer" carries this application's package name to the receiving service.
                    itt.putExtra("refer", Application.getInstance().getPackageName());
                    startService(itt);
                }
            } catch (Exception e) {
                // JSON parse errors and startService failures are logged and swallowed, so the
                // record is simply not forwarded.
                LogUtil.e(e);
            }
        }

    }

}
