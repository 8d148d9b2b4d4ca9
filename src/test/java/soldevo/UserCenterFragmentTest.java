/*
 * Drives MainActivity's user-centre fragment under Robolectric and checks what it shows and which
 * activities it starts. AccountService, PluginInfoStore and TaskExecutor are process-wide
 * singletons, so every test first resets the account and empties the plugin store. mine() re-shows
 * the fragment and drains the main looper so its refresh work runs. click() then reads the next
 * started activity. The plugin test runs a local PluginInfoServer and queues marker tasks on
 * TaskExecutor to wait for the background version check, relying on that executor running tasks
 * one at a time in order.
 */
package soldevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.permission.PermissionCheckActivity;
import com.soldevo.soldevo_private_z_space_pro.plug.DownLoadPlugActivity;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.backup.BackupAndReductionActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.privatealbum.share.ShareInsideActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.agentRecruit.RecruitAgentActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.authorization.*;
import com.soldevo.soldevo_private_z_space_pro.usercenter.commonProblem.CommonProblemActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.contactus.SettingContactusActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.diskManager.DiskManagerActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.informationManager.InformationManagerActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.activity.*;
import com.soldevo.soldevo_private_z_space_pro.usercenter.setting.SettingActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.setting.mode.ModeChangeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, reached through MainActivity's 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    /**
     * The server record in the plugin test gives this package versionCode 5, and the installed
     * versionCode is compared against it.
     */
    private static final String PLUGIN = "com.soldevo.soldevo_private_z_space_pro.plugin64";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in setUp, so no test sees another's activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Signed out, not VIP and no orders, so each test starts from the fragment's empty state.
        AccountService.getInstance().setUser(null, false);
        AccountService.getInstance().setOrders(new ArrayList<>());
        // Cleared before the activity starts, so its first plugin check cannot see records left by
        // an earlier test.
        clearPluginStore();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Leaving for the home tab and coming back makes every call re-show the user centre, which the
     * tests rely on to pick up changed prefs and account state.
     */
    private void mine() {
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each start is read once; null means
     * the click started nothing.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf((android.app.Application) ctx).getNextStartedActivity();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void authorizationListsOrdersAndOpensOrderInfo() throws Exception {
        // Times just before and just after midnight make any shift in time zone or rounding show
        // up as a wrong date in the row text checked below.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<AuthorizationResponse.OrderInfo> orders = new ArrayList<>();
        // The two orders differ only in activeRemark: the first row must show the status icon, and
        // the second must hide it.
        for (String remark : new String[]{"全部激活", "部分激活"}) {
            AuthorizationResponse.OrderInfo o = new AuthorizationResponse.OrderInfo();
            o.setOrderId("id-" + remark);
            o.setOrderNumber("NO-" + remark);
            o.setAuthCodeNum(3);
            // Three codes bought and two active; the row prints these as 3个 and 2个.
            o.setAuthCodeNumActive(2);
            o.setPayTime(f.parse("2024-05-01 23:30").getTime());
            o.setExpirationTime(f.parse("2025-05-01 00:10").getTime());
            o.setActiveRemark(remark);
            orders.add(o);
        }
        AccountService.getInstance().setOrders(orders);
        mine();
        Intent open = click(R.id.mine_authorization);
        assertEquals(AuthorizationActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch started activities, so the recorded intent is built into the
        // activity by hand.
        Activity auth = Robolectric.buildActivity(AuthorizationActivity.class, open).setup().get();
        idle();
        RecyclerView list = auth.findViewById(R.id.rv_authorization);
        // A RecyclerView creates no child rows until it is laid out, so it is given room for both.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("NO-全部激活", text(row, R.id.tv_num));
        assertEquals("3个", text(row, R.id.tv_buy_num));
        assertEquals("2个", text(row, R.id.tv_activation_name));
        assertEquals("购买时间：2024-05-01", text(row, R.id.tv_buy_time));
        assertEquals("有效期：2025-05-01", text(row, R.id.tv_expiration_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.tv_authorization_empty).getVisibility());

        // Clicking the second row must pass that row's own orderId, not the first row's.
        list.getChildAt(1).performClick();
        Intent info = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthorizationInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("id-部分激活", info.getStringExtra("orderId"));
    }

    // AppInfoUtils.checkAvailable(ctx, false) is always true, so the entries have no gate to test.
    @Test
    public void entriesOpenTheirScreensAndShareSendsText() {
        mine();
        // Each entry id is paired with the activity its click must start; an entry that starts
        // nothing makes click() return null and the loop fail.
        Object[][] entries = {
                {R.id.mine_diskmanager, DiskManagerActivity.class}, {R.id.mine_authorization, AuthorizationActivity.class},
                {R.id.mine_informationmanager, InformationManagerActivity.class},
                {R.id.mine_commonproblem, CommonProblemActivity.class}, {R.id.mine_permission, PermissionCheckActivity.class},
                {R.id.mine_plug, DownLoadPlugActivity.class}, {R.id.mine_agent_recruit, RecruitAgentActivity.class},
                {R.id.mine_contactus, SettingContactusActivity.class}, {R.id.mine_setting, SettingActivity.class},
                {R.id.mine_mode, ModeChangeActivity.class}, {R.id.mine_backup_reduction, BackupAndReductionActivity.class}};
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), click((Integer) e[0]).getComponent().getClassName());
        }

        Intent share = click(R.id.mine_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ShareInsideActivity.class.getName(), share.getComponent().getClassName());
        // With no share text stored, the message is the built-in one.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Z分身这款应用很好用"));
        PreferenceUtils.put(ctx, SpKeys.Share.FILE, SpKeys.Share.TEXT, "stored text");
        // The text is stored before this ignored click, so the next check shows it is read when a
        // click goes through.
        assertNull("a second click within 500 ms is ignored", click(R.id.mine_share));
        // Advancing the looper clock by one second passes the 500 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("stored text", click(R.id.mine_share).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginAndVipStartForResultAndReloadOnReturn() {
        mine();
        View root = main.findViewById(R.id.title_usercenter).getRootView();
        main.findViewById(R.id.login_state_login).performClick();
        // The start goes through the host activity, so it is read from main's shadow, not the
        // application's.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Fragment.startActivityForResult puts the fragment's index in the upper 16 bits of the
        // request code, so only the low 16 bits hold the code 100.
        assertEquals(100, login.requestCode & 0xffff);
        AccountService.getInstance().setUser("alice", false);
        // Changing the account alone does not refresh the view; the name changes only once a
        // result arrives.
        assertEquals("未登录", text(root, R.id.login_state_name));
        // Even a cancelled result reloads the user, so the reload does not depend on the result
        // code.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("alice", text(root, R.id.login_state_name));
        assertEquals(View.GONE, root.findViewById(R.id.login_state_login).getVisibility());

        main.findViewById(R.id.vip_state_action).performClick();
        ShadowActivity.IntentForResult vip = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VipCenterActivity.class.getName(), vip.intent.getComponent().getClassName());
        assertEquals(100, vip.requestCode & 0xffff);
        // Membership is set before the result arrives, so the reload shows 会员已开通.
        AccountService.getInstance().setUser("alice", true);
        shadowOf(main).receiveResult(vip.intent, Activity.RESULT_OK, null);
        assertEquals("会员已开通", text(root, R.id.vip_state_text));
    }

    @Test
    public void resumeShowsWeChatEntryAndSettingDotFromPrefs() {
        mine();
        View wechat = main.findViewById(R.id.mine_wechat);
        View dot = main.findViewById(R.id.mine_setting).findViewById(R.id.entry_dot);
        // By default the WeChat entry is hidden and the setting entry has no dot.
        assertEquals(View.GONE, wechat.getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
        // showOfficial false shows the WeChat entry and a non-empty invitation code shows the dot;
        // both are read on re-show, hence the second mine().
        PreferenceUtils.put(ctx, "show", "showOfficial", false);
        PreferenceUtils.put(ctx, SpKeys.Setting.FILE, SpKeys.Setting.ACTIVATION_INVITATION, "code");
        mine();
        assertEquals(View.VISIBLE, wechat.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The click copies the account name to the clipboard and opens a CopyTipDialog.
        wechat.performClick();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ctx.getString(R.string.weChat_official_account_name), cm.getPrimaryClip().getItemAt(0).getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CopyTipDialog && dialog.isShowing());
        assertEquals("复制成功", ((TextView) dialog.findViewById(R.id.copy_tip_header)).getText().toString());

        // An empty code counts as none, so the dot hides again.
        PreferenceUtils.put(ctx, SpKeys.Setting.FILE, SpKeys.Setting.ACTIVATION_INVITATION, "");
        mine();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void pluginStatusFollowsUpdateServer() throws Exception {
        // The record has versionCode 5: no package gives 未安装, version 5 gives 已安装 and version 4
        // gives 待更新.
        File records = File.createTempFile("plugins", ".json");
        Files.write(records.toPath(), ("{\"" + PLUGIN + "\":{\"name\":\"p64\",\"versionName\":\"1.5\",\"versionCode\":5}}").getBytes());
        // The app reaches this server through its plugin_info_url string, so the port must be the
        // one that string names.
        HttpServer server = PluginInfoServer.start(8765, records);
        try {
            assertEquals("未安装", plugin(-1));
            assertEquals("已安装", plugin(5));
            // the check ends after the user centre has closed
            Semaphore busy = new Semaphore(0);
            // This task blocks until busy is released, holding back the plugin check that mine()
            // queues next, so the fragment can be removed before the check finishes.
            TaskExecutor.getInstance().execute(busy::acquireUninterruptibly);
            clearPluginStore();
            mine();
            View entry = main.findViewById(R.id.mine_plug);
            ((TextView) entry.findViewById(R.id.entry_optional)).setText(null);
            // commitNow removes the fragment at once, before the held check runs.
            main.getSupportFragmentManager().beginTransaction()
                    .remove(main.getSupportFragmentManager().findFragmentById(R.id.fl_container)).commitNow();
            busy.release();
            // The check finishes after the fragment is gone and must still set the status without
            // failing.
            assertEquals("已安装", plugin(entry));
            assertEquals("待更新", plugin(4));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the fetch fails: version 4 must still show 待更新, and a toast
        // must report the network problem.
        assertEquals("待更新", plugin(4));
        assertEquals("网络有问题", ShadowToast.getTextOfLatestToast());
    }

    /** Installs the plugin with that versionCode (-1: not installed), rechecks and gives the status text. */
    private String plugin(int versionCode) throws Exception {
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        // Removing first means -1 leaves no package at all, whatever an earlier call installed.
        pm.removePackage(PLUGIN);
        if (versionCode >= 0) {
            PackageInfo info = new PackageInfo();
            info.packageName = PLUGIN;
            info.versionCode = versionCode;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = PLUGIN;
            pm.installPackage(info);
        }
        // Emptying the store makes the re-show below fetch the record from the server again.
        clearPluginStore();
        mine();
        return plugin(main.findViewById(R.id.mine_plug));
    }

    /** Waits for the plugin check and gives the status text of that entry. */
    private String plugin(View entry) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // This task queues behind the plugin check, so once it has run, the check's background
        // part is done; idle() then runs what the check posted to the main thread.
        TaskExecutor.getInstance().execute(done::countDown);
        // A stuck check fails the test after 20 seconds instead of hanging it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        idle();
        return text(entry, R.id.entry_optional);
    }

    private static void clearPluginStore() throws Exception {
        // INFOS is a private static field reached by reflection; it is cast to Map and cleared,
        // dropping every cached record.
        Field f = PluginInfoStore.class.getDeclaredField("INFOS");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }
}
