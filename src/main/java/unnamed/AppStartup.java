/*
 * Gathers the static steps run at app start. init sets screen metrics, calls cleanBySend on each
 * local event table, syncs the parser script, schedules a repeating event-flush alarm, starts the
 * topic and service-config requests, and starts the ad manager, in that order. Separate helpers
 * clear flagged offline data, enable strict mode, set up the file helper and image loader, and
 * read the ad switch. The class keeps no state of its own; everything lives in preferences, DAOs
 * and the framework singletons it calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.parser.SyncParserScriptTask;
import com.belvilor.android.framework.polling.AlarmSigner;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LAbwEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.components.EventFlushService;
import com.belvilor.android.vertical_yinghunzhiren.content.ServiceConfigContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

public class AppStartup {

    public static void init(final Context context) {
        ScreenUtil.setDisplay(context);
        cleanSentEvents();
        SyncParserScriptTask.getInstance().syncParser();


        // This only schedules the alarm; init itself starts no flush.
        scheduleEventFlush(context);

        new TopicManager().startTopicRequest();

        new ServiceConfigRequest().start(ServiceConfigContent.class);

        // A second, separate TopicManager starts another topic request after the config request,
        // so each init issues two topic requests.
        new TopicManager().startTopicRequest();

        startBackgroundTasks();
    }

    /**
     * The flag is written only while it is still false, and nothing here resets it, so repeat
     * calls only read it.
     */
    public static void markAppInited() {
        String key = "app_inited";
        if (!PrefsUtil.getCommonBooleanPrefs(key, false)) {
            PrefsUtil.saveCommonBooleanPrefs(key, true);
        }
    }

    /**
     * 按清零标识删除离线目录
     */
    public static void clearUserDataIfFlagged() {
        // The flag is cleared only after the delete call returns, so if the delete throws, the
        // flag stays set and the next call tries again.
        String flag = AppConstants.FLAG_NEED_CLEAR_USER_ZERO;
        if (PrefsUtil.getCommonBooleanPrefs(flag, false)) {
            FileHelper.delete(FileHelper.getOfflineDir());
            PrefsUtil.saveCommonBooleanPrefs(flag, false);
        }
    }

    public static void startBackgroundTasks() {
        // initialize is called before start on the same AdManager singleton.
        AdManager.getInstance().initialize();
        AdManager.getInstance().start();
    }

    @TargetApi(11)
    public static void enableStrictMode() {
        // Below Gingerbread nothing is set. From Honeycomb on, the thread policy also flashes the
        // screen, and the VM policy reports more than one live MainActivity or PlayActivity.
        if (CommonUtil.hasGingerbread()) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
                    new StrictMode.ThreadPolicy.Builder()
                            .detectAll()
                            .penaltyLog();
            StrictMode.VmPolicy.Builder vmPolicyBuilder =
                    new StrictMode.VmPolicy.Builder()
                            .detectAll()
                            .penaltyLog();

            if (CommonUtil.hasHoneycomb()) {
                threadPolicyBuilder.penaltyFlashScreen();
                vmPolicyBuilder
                        .setClassInstanceLimit(MainActivity.class, 1)
                        .setClassInstanceLimit(PlayActivity.class, 1);
            }
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }

    public static void scheduleEventFlush(Context context) {
        // 五分钟
        long firstDelay = 300000L;
        // 300000 ms is 5 × 60 × 1000, so the first run fires five minutes after now and later runs
        // repeat every five minutes.
        long interval = 300000L;
        AlarmSigner
                .getInstance(context)
                .setAlarmTimeForService(EventFlushService.class,
                        System.currentTimeMillis() + firstDelay, interval);
    }

    /**
     * The same cleanBySend call runs on each of the six event DAOs, so a new event table must be
     * added here to get the same cleanup.
     */
    public static void cleanSentEvents() {
        DaoManager.getDao(LdwEventDao.class).cleanBySend();
        DaoManager.getDao(LpwEventDao.class).cleanBySend();
        DaoManager.getDao(LcwEventDao.class).cleanBySend();
        DaoManager.getDao(LPlwEventDao.class).cleanBySend();
        DaoManager.getDao(LadEventDao.class).cleanBySend();
        DaoManager.getDao(LAbwEventDao.class).cleanBySend();
    }

    public static void registerHandlers(Handler handler) {
        // StartupTasks starts before the bootstrap load, and both receive the same Handler.
        StartupTasks.start(handler);
        new BootStrapManager().loadBootStrap(handler);
    }

    public static void initFileAndImageLoader() {
        FileHelper.init();
        ImageLoaderUtil.initLoader(R.drawable.bg_video_loading); // 初始化默认背景
    }

    public static boolean isAdSwitchOn() {
        // The default of true means ads count as enabled until false is saved under SP_AD_SWITCH.
        boolean on = PrefsUtil.getCommonBooleanPrefs(AppConstants.SP_AD_SWITCH, true);
        return on;
    }
}
