package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.ClipboardManager;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.store.model.AppInfo;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** Sharing a video, a playlist or the app from the share screen. */
@RunWith(RobolectricTestRunner.class)
public class BlutoothShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private static Video video() {
        Video video = new Video();
        video.wid = "w100";
        video.title = "五杀集锦";
        return video;
    }

    private BlutoothShareActivity openStarted() {
        return Robolectric.buildActivity(BlutoothShareActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static void share(BlutoothShareActivity screen, String target) {
        List<AppInfo> targets = screen.shareAdapter.getItems();
        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i).label.equals(target)) {
                screen.shareGridView.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError(target + " not offered");
    }

    @Test
    public void videoSharedToQqIsReportedDone() {
        BlutoothShareActivity.start(caller, video(), "pplay", "", BlutoothShareActivity.shareTypeVideo);
        share(openStarted(), "QQ");

        boolean done = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            done |= "action_share_success".equals(sent.getAction());
        }
        assertTrue(done);
    }

    @Test
    public void playlistSharedToWeChatIsSentAndTheScreenCloses() {
        PlayList playlist = new PlayList();
        playlist.id = "p7";
        playlist.name = "新手教学";
        BlutoothShareActivity.start(caller, playlist, "pqd", "", BlutoothShareActivity.shareTypePlaylist);
        BlutoothShareActivity screen = openStarted();
        share(screen, "微信好友");

        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qzoneShareClosesTheScreen() {
        BlutoothShareActivity.start(caller, video(), "pplay", "", BlutoothShareActivity.shareTypeVideo);
        BlutoothShareActivity screen = openStarted();
        share(screen, "QQ空间");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void copyPutsTheAppLinkOnTheClipboard() {
        BlutoothShareActivity.start(caller, "pme");
        share(openStarted(), "复制链接");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.videohub.example/screen-apk/vertical_yinghunzhiren/1.jpg", clipboard.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheTopicLinkOnTheClipboard() {
        Topic topic = new Topic();
        topic.cid = "t5";
        topic.name = "英雄攻略";
        BlutoothShareActivity.start(caller, topic, "ptopic", BlutoothShareActivity.shareTypeTopic);
        share(openStarted(), "复制链接");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString(), clipboard.getText().toString().startsWith("http://m.videohub.example/channel?source=mobileclient&cid=t5&"));
    }

    @Test
    public void aShareLinkAskingToCopyAUrlCopiesItAndCloses() {
        Intent link = new Intent(app, BlutoothShareActivity.class)
                .setData(Uri.parse("waqu://share.url?type=" + BlutoothShareActivity.targetCopyLink + "&url=http%3A%2F%2Fm.videohub.example%2Fevent"));
        BlutoothShareActivity screen = Robolectric.buildActivity(BlutoothShareActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.videohub.example/event", clipboard.getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tiebaOpensItsPageWithTheVideoLink() throws Exception {
        BlutoothShareActivity.start(caller, video(), "pplay", "", BlutoothShareActivity.shareTypeVideo);
        share(openStarted(), "百度贴吧");

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TieBaWebviewActivity.class.getName(), page.getComponent().getClassName());
        String url = ((Message) page.getSerializableExtra("extra_message")).url;
        String link = "http://www.videohub.example/vshare/index.php?source=mobileclient&appname=" + Config.CLIENT_TAG
                + "&wid=w100&appfrom=" + BlutoothShareActivity.targetTieba + "&platform=" + Config.PLATFORM;
        assertTrue(url, url.startsWith("http://s.share.baidu.com/?click=1&url=" + URLEncoder.encode(link, "utf-8") + "&"));
        TieBaWebviewActivity tieba = Robolectric.buildActivity(TieBaWebviewActivity.class, page).setup().get();
        assertEquals(url, shadowOf(tieba.webView).getLastLoadedUrl());
        assertFalse(tieba.isFinishing());
    }
}
