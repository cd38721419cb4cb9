package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.lib.RequestService;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.LoginActivityTest;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import server.BackendServer;
import unnamed.IntegralSummary;
import unnamed.InviteCodeManager;

/** The invite and points screens, each started by its intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteProgramTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    private static Application app() {
        return Application.getInstance();
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signedInAs(String uid) {
        PrefsUtil.saveStringPrefs("login_uid", uid);
    }

    private static ArrayList<Topic> topics(String... cids) {
        ArrayList<Topic> topics = new ArrayList<Topic>();
        for (String cid : cids) {
            topics.add(new Topic(cid));
        }
        return topics;
    }

    private static void clickItem(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void awaitToast(final String text) throws Exception {
        Host.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String createCode(String inviter, String offer) throws Exception {
        signedInAs(inviter);
        InviteShareActivity.start(host(), offer);
        final InviteShareActivity share = startNext(InviteShareActivity.class);
        Host.await("the invite code", () -> !text(share, R.id.tv_code).isEmpty());
        return text(share, R.id.tv_code);
    }

    private static InviteAcceptRecomActivity openRecom(String invitee, String code) {
        signedInAs(invitee);
        InviteAcceptRecomActivity.start(host(), code, "男生最爱", topics("1001", "1004"));
        return startNext(InviteAcceptRecomActivity.class);
    }

    private static void acceptedInvitation() throws Exception {
        openRecom("invitee", createCode("inviter", "男生最爱:1001,1004")).findViewById(R.id.btn_accept).performClick();
        Host.await("the points", () -> BackendServer.getInvitePoints("inviter").get("remain") == 100);
        signedInAs("inviter");
    }

    @Test
    public void fromTheRulesPageATypeAndThreeOfItsTopicsGiveTheShareCode() throws Exception {
        InviteRuleActivity.start(host());
        assertFalse(startNext(InviteRuleActivity.class).findViewById(R.id.btn_invite).isEnabled());

        LoginActivityTest.signInWithQq();
        Host.await("the invite count", () -> InviteCodeManager.getInviteCount() == 10);
        InviteRuleActivity.start(host());
        InviteRuleActivity rules = startNext(InviteRuleActivity.class);
        Button invite = (Button) rules.findViewById(R.id.btn_invite);
        assertEquals(rules.getString(R.string.invite_friends), invite.getText().toString());
        assertTrue(invite.isEnabled());
        invite.performClick();
        final ListView types = (ListView) startNext(InviteSelectTypeActivity.class).findViewById(R.id.v_list);
        Host.await("the types", () -> types.getAdapter().getCount() == 3);
        types.performItemClick(null, 0, 0);

        InviteSelectSubTypeActivity screen = startNext(InviteSelectSubTypeActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.gv_topics);
        assertEquals(3, grid.getAdapter().getCount());
        clickItem(grid, 0);
        clickItem(grid, 2);
        screen.findViewById(R.id.btn_invite_commit).performClick();
        assertEquals("请至少选择3个类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        clickItem(grid, 1);
        screen.findViewById(R.id.btn_invite_commit).performClick();
        Intent share = shadowOf(app()).peekNextStartedActivity();
        assertEquals("男生最爱:1001,1004,1002", share.getStringExtra("topics"));
        final InviteShareActivity shareScreen = startNext(InviteShareActivity.class);
        Host.await("the invite code", () -> !text(shareScreen, R.id.tv_code).isEmpty());
        assertEquals(BackendServer.getInviteCodes(), Collections.singletonList(text(shareScreen, R.id.tv_code)));
    }

    @Test
    public void acceptingACodeLeadsToTheTopicPickAndRefusesAWrongOrEmptyOne() throws Exception {
        String code = createCode("inviter", "男生最爱:1001,1004");
        signedInAs("invitee");
        InviteAcceptCodeActivity.start(host());
        final InviteAcceptCodeActivity screen = startNext(InviteAcceptCodeActivity.class);
        TextView input = (TextView) screen.findViewById(R.id.et_code);
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        input.setText("YH9999");
        screen.findViewById(R.id.btn_commit).performClick();
        awaitToast("邀请码无效");
        assertFalse(screen.isFinishing());

        input.setText(code);
        screen.findViewById(R.id.btn_commit).performClick();
        Host.await("the topic pick", screen::isFinishing);
        InviteAcceptRecomActivity recom = startNext(InviteAcceptRecomActivity.class);
        assertEquals("男生最爱", text(recom, R.id.tv_type_name));
        assertEquals(2, ((GridView) recom.findViewById(R.id.gv_topics)).getAdapter().getCount());
    }

    @Test
    public void acceptingRecommendedTopicsSubmitsThePickAndOpensTheMainScreen() throws Exception {
        InviteAcceptRecomActivity recom = openRecom("invitee", createCode("inviter", "男生最爱:1001,1004"));
        clickItem((GridView) recom.findViewById(R.id.gv_topics), 1);
        recom.findViewById(R.id.btn_accept).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recom.isFinishing());
        Host.await("the invitee's points", () -> BackendServer.getInvitePoints("invitee").get("accept") == 50);
        assertEquals(100L, (long) BackendServer.getInvitePoints("inviter").get("remain"));
        assertTrue(BackendServer.getLikedTopicIds().contains("1001"));
        assertFalse(BackendServer.getLikedTopicIds().contains("1004"));
    }

    @Test
    public void refusingTheRecommendationLeadsToOwnTopicsAndThenTheMainScreen() throws Exception {
        openRecom("invitee", createCode("inviter", "男生最爱:1001,1004")).findViewById(R.id.btn_refuse).performClick();
        final InviteAcceptSelectActivity select = startNext(InviteAcceptSelectActivity.class);
        final GridView grid = (GridView) select.findViewById(R.id.gv_topics);
        Host.await("recommended topics", () -> grid.getAdapter().getCount() > 0);
        final Topic first = (Topic) grid.getAdapter().getItem(0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_like_btn).performClick();
        Host.await("the like", () -> BackendServer.getLikedTopicIds().contains(first.cid));

        select.findViewById(R.id.btn_sure).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0L, (long) BackendServer.getInvitePoints("inviter").get("remain"));
    }

    @Test
    public void pointsPagesShowTheBalanceAndTheDetails() throws Exception {
        acceptedInvitation();
        InviteExchangeIntegralActivity.start(host(), new IntegralSummary());
        final InviteExchangeIntegralActivity exchange = startNext(InviteExchangeIntegralActivity.class);
        Host.await("the balance", () -> "100".equals(text(exchange, R.id.tv_integral)));
        assertEquals("￥1", text(exchange, R.id.tv_money));

        InviteIntegralActivity.start(host());
        final ListView details = (ListView) startNext(InviteIntegralActivity.class).findViewById(R.id.v_list);
        Host.await("the details", () -> details.getAdapter().getCount() == 1);
        TextView row = (TextView) details.getAdapter().getView(0, null, details).findViewById(android.R.id.text1);
        assertEquals("邀请成功  +100", row.getText().toString());
    }

    @Test
    public void exchangeSendsTheAccountFormAndLowersTheBalance() throws Exception {
        acceptedInvitation();
        InviteExchangeIntegralActivity.start(host(), new IntegralSummary());
        final InviteExchangeIntegralActivity exchange = startNext(InviteExchangeIntegralActivity.class);
        Host.await("the balance", () -> "100".equals(text(exchange, R.id.tv_integral)));
        exchange.findViewById(R.id.tv_pay_account).performClick();
        Intent formIntent = shadowOf(app()).peekNextStartedActivity();
        InviteAccountInfoActivity form = startNext(InviteAccountInfoActivity.class);
        ((TextView) form.findViewById(R.id.tv_pay_account)).setText("pay@example.com");
        ((TextView) form.findViewById(R.id.tv_pay_name)).setText("张三");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.tv_pay_phone)).setText("13800000000");
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(form.isFinishing());
        shadowOf(exchange).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("pay@example.com", text(exchange, R.id.tv_pay_account));
        Host.await("the account form to arrive", () -> RequestService.getInstance()
                .getSync("http://videohub.example/v4/invite/integral.json?uid=inviter").contains("pay@example.com"));

        exchange.findViewById(R.id.btn_submit).performClick();
        awaitToast("提取成功");
        Host.await("the new balance", () -> "0".equals(text(exchange, R.id.tv_integral)));
        assertEquals(100L, (long) BackendServer.getInvitePoints("inviter").get("exchanged"));
    }

    @Test
    public void historyListsTheInvitedUsers() throws Exception {
        acceptedInvitation();
        InviteHistoryActivity.start(host());
        final ListView list = (ListView) startNext(InviteHistoryActivity.class).findViewById(R.id.v_list);
        Host.await("the history", () -> list.getAdapter().getCount() == 1);
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("invitee  男生最爱", row.getText().toString());
    }
}
