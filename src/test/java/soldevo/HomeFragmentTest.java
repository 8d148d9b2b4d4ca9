/*
 * Drives MainActivity's home grid as a user would: tapping, long-pressing for the detail sheet,
 * uninstalling, importing and dragging. Space apps are installed through VirtualCore, and device
 * apps are faked through TestApp. setUp resets the static uninstall list, signs out, turns both
 * guides off and adds the game device app, so each test starts from a known state. Grid items are
 * reached by laying the RecyclerView out at 480 by 800 and asking for view holders. Background
 * work is awaited by posting a latch to BackgroundHandler behind it, and started activities are
 * read from the shadow queue in order.
 */
package soldevo;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.boot.LoadingActivity;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.activity.AppListUnInstallActivity;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.utils.AppInfoUtils;
import com.soldevo.soldevo_private_z_space_pro.permission.PermissionCheckActivity;
import com.soldevo.soldevo_private_z_space_pro.plug.DownLoadPlugActivity;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;
import com.soldevo.soldevo_private_z_space_pro.startup.TestApp;
import com.soldevo.soldevo_private_z_space_pro.toolkit.fakeapp.AppFakeActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.permanent.ChangeAppStatus;
import com.soldevo.soldevo_private_z_space_pro.toolkit.typepretend.TypePretendActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.virtualLock.SetPwdActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.virtualLock.VerifyPwdActivity;
import com.soldevo.virtual.VirtualCore;
import com.soldevo.virtual.db.contentprovider.FloatContentProvider;
import com.soldevo.virtual.db.contentprovider.NotificationContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home grid and its detail sheet, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String GAME = "com.example.game";
    private static final String PLUGIN = "com.soldevo.soldevo_private_z_space_pro.plugin64";

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // uninstallList is static on MainActivity and would otherwise carry the previous test's
        // entries.
        MainActivity.uninstallList = null;
        AccountService.getInstance().setUser(null, false);
        // With both guide flags off, guide dialogs cannot become the latest dialog the tests read.
        SpUtils.put(app, SpKeys.Guide.NAME, SpKeys.Guide.SHOW_ADD_GUIDE, false);
        SpUtils.put(app, SpKeys.Guide.NAME, SpKeys.Guide.SHOW_USE_GUIDE, false);
        addDeviceApp(GAME, null);
    }

    @Test
    public void tapPromptsOnceThenLaunchesThroughLoadingActivity() {
        VirtualCore.get().install(GAME);
        start();
        item(0).performClick();
        // The first tap shows a prompt instead of launching, and confirming it opens
        // PermissionCheckActivity with flag 32.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString().contains("我的-权限设置"));
        prompt.findViewById(R.id.dialog_sure).performClick();
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), permission.getComponent().getClassName());
        assertEquals(32, permission.getIntExtra("flag", 0));

        item(0).performClick();
        Intent loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(GAME, loading.getStringExtra("client_pkg_name"));
        // Building LoadingActivity from the captured intent lets it start the game's own package.
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void sixtyFourBitAppNeedsThePlugin() throws Exception {
        String arm = "com.example.arm64";
        // The APK holds only an arm64-v8a library, so a tap toasts and opens DownLoadPlugActivity
        // instead of launching.
        addDeviceApp(arm, apk("lib/arm64-v8a/libgame.so"));
        VirtualCore.get().install(arm);
        start();
        item(0).performClick();
        assertEquals("暂不支持64位应用，请安装64位兼容插件后重试。", ShadowToast.getTextOfLatestToast());
        assertEquals(DownLoadPlugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the plugin package is on the device, a tap first shows a dialog and starts nothing,
        // and the next tap goes to LoadingActivity.
        addDeviceApp(PLUGIN, null);
        item(0).performClick();
        assertEquals("64位应用权限设置", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        item(0).performClick();
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appWithThirtyTwoBitLibrariesRunsWithoutThePlugin() throws Exception {
        addDeviceApp("com.example.both", apk("lib/arm64-v8a/a.so", "lib/armeabi-v7a/a.so"));
        // isAbiSupported with false returns true when the APK also ships an armeabi-v7a library.
        assertTrue(PluginUtils.isAbiSupported("com.example.both", false));
    }

    @Test
    public void detailSheetShowsFakeNameOnlyToMembersAndGatesMemberActions() {
        AppInfo info = spaceApp();
        info.setFakeName(true);
        info.setFakeAppName("计算器");
        AppInfoStore.getInstance().save(info, GAME);
        // app_status 2 and type_pretend true make the sheet show tv2_pretend; tv2_mszh stays
        // invisible for a non-member.
        PrefUtils.put(app, "app_status", GAME, 2);
        PrefUtils.put(app, "type_pretend", GAME, true);
        start();
        Dialog sheet = longPress();
        // A non-member sees the real name even with a fake name saved. After signing in as a
        // member, the second long press updates this same sheet to the fake name.
        assertEquals(info.getAppName(), ((TextView) sheet.findViewById(R.id.tv_appName)).getText().toString());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.tv2_mszh).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv2_pretend).getVisibility());
        sheet.findViewById(R.id.tv_tubiaoweizhuang).performClick();
        // Member-only actions show a toast and start nothing for a non-member.
        assertEquals("该功能需要开通会员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        AccountService.getInstance().setUser("user", true);
        longPress();
        assertEquals("计算器", ((TextView) sheet.findViewById(R.id.tv_appName)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv2_mszh).getVisibility());
    }

    @Test
    public void memberScreensOpenFromTheSheet() {
        spaceApp();
        AccountService.getInstance().setUser("user", true);
        start();
        longPress().findViewById(R.id.tv_tubiaoweizhuang).performClick();
        Intent fake = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppFakeActivity.class.getName(), fake.getComponent().getClassName());
        // AppFakeActivity receives the package under the extra name avatar.
        assertEquals(GAME, fake.getStringExtra("avatar"));
        longPress().findViewById(R.id.rl_mszh).performClick();
        assertEquals(ChangeAppStatus.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        longPress().findViewById(R.id.rl_pretend).performClick();
        assertEquals(TypePretendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutPromptsFirstThenPinsAndSavesFlag() {
        spaceApp();
        start();
        // The first shortcut click shows a prompt and pins nothing. The second pins a shortcut
        // whose id is the package and marks the stored AppInfo with isHasKJFS.
        longPress().findViewById(R.id.tv_kuaijiefangshi).performClick();
        assertEquals("快捷方式", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        android.content.pm.ShortcutManager shortcuts = app.getSystemService(android.content.pm.ShortcutManager.class);
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());

        longPress().findViewById(R.id.tv_kuaijiefangshi).performClick();
        assertEquals(GAME, shortcuts.getPinnedShortcuts().get(0).getId());
        assertTrue(AppInfoStore.getInstance().get(GAME).isHasKJFS());
    }

    @Test
    public void virtualLockAsksForSetupThenVerifies() {
        spaceApp();
        AccountService.getInstance().setUser("user", true);
        start();
        // With no private_password row the lock asks for setup, and confirming opens
        // SetPwdActivity. Once a row is inserted, the same click opens VerifyPwdActivity.
        longPress().findViewById(R.id.tv_fenshensuo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals(SetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ContentValues values = new ContentValues();
        values.put("password", "1234");
        app.getContentResolver().insert(Uri.parse("content://" + FloatContentProvider.AUTHORITY + "/private_password"), values);
        longPress().findViewById(R.id.tv_fenshensuo).performClick();
        assertEquals(VerifyPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uninstallBacksUpThenCleansEverything() throws Exception {
        spaceApp();
        // A save file in the app's virtual data dir, an existing backup folder and a packagekey
        // row give the uninstall something to back up and remove.
        File data = new File(VirtualCore.get().getDataDir(GAME), "save.dat");
        data.createNewFile();
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File backup = new File(documents, "dataBackup/data/data/plugins/0/data/" + GAME);
        backup.mkdirs();
        Uri packageKeys = Uri.parse("content://" + NotificationContentProvider.AUTHORITY + "/packagekey");
        ContentValues row = new ContentValues();
        row.put("pkg_name", GAME);
        app.getContentResolver().insert(packageKeys, row);
        start();

        longPress().findViewById(R.id.tv_uninstall).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.uninstall_delete_layout).getVisibility());
        confirm.findViewById(R.id.uninstall_delete_check).performClick();
        // The semaphore parks the background thread, so the click's background work queues behind
        // it while the main looper is idled; the thread is then released and awaited.
        Semaphore busy = new Semaphore(0);
        BackgroundHandler.get().post(busy::acquireUninterruptibly);
        confirm.findViewById(R.id.select_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        busy.release();
        awaitBackground();
        // The save file ends up in the backup folder, while the original, the store entry, the
        // virtual install and the packagekey row are all gone.
        assertTrue(new File(backup, "save.dat").exists());

        assertEquals(1, HomeFragment.adapter.getItemCount());
        assertFalse(VirtualCore.get().isAppInstalled(GAME));
        assertNull(AppInfoStore.getInstance().get(GAME));
        assertFalse(data.exists());
        assertEquals(0, app.getContentResolver().query(packageKeys, null, null, null, null).getCount());
    }

    @Test
    public void repairStorageToastsSuccessAndFailure() throws Exception {
        AppInfo info = spaceApp();
        start();
        longPress().findViewById(R.id.tv_fixAppStorage).performClick();
        awaitBackground();
        shadowOf(Looper.getMainLooper()).idle();
        // Repair runs on the background handler and toasts on the main looper, so both are drained
        // before the toast is read. Uninstalling between opening the sheet and clicking gives the
        // second text.
        assertEquals(info.getAppName() + "修复成功", ShadowToast.getTextOfLatestToast());

        Dialog sheet = longPress();
        VirtualCore.get().uninstall(GAME);
        sheet.findViewById(R.id.tv_fixAppStorage).performClick();
        awaitBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(info.getAppName() + "修复失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addListImportsADeviceApp() {
        start();
        // The add footer sits in the first grid item, and the intent it starts is used to build
        // AppListUnInstallActivity.
        item(0).findViewById(R.id.space_footer_add).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        AppListUnInstallActivity list = Robolectric.buildActivity(AppListUnInstallActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.space_uninstall_list);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The hint shows while the import is pending. After the looper runs, the game is
        // installed, the grid grows to two items, the uninstall list empties and the hint hides.
        assertTrue(list.getUninstallView().isHintShown());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(VirtualCore.get().isAppInstalled(GAME));
        assertEquals(2, HomeFragment.adapter.getItemCount());
        assertTrue(MainActivity.uninstallList.isEmpty());
        assertFalse(list.getUninstallView().isHintShown());
    }

    @Test
    public void dragOverTwoCellsMovesTheAppWithItsIcon() throws Exception {
        addDeviceApp("com.example.other", null);
        addDeviceApp("com.example.third", null);
        VirtualCore.get().install(GAME);
        VirtualCore.get().install("com.example.other");
        VirtualCore.get().install("com.example.third");
        SpUtils.put(app, "permissionSetting", "isFirst", false);
        start();
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        // The ItemTouchHelper's callback field is private, so it is read through reflection; the
        // helper is the grid's first item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper helper = (ItemTouchHelper) grid.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(grid,
                grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        // Moving position 0 onto 2 puts game in the third cell and shifts the other two up one,
        // and each tap launches the package now in that cell.
        String[] order = {"other", "third", "game"};
        for (int i = 0; i < order.length; i++) {
            item(i).performClick();
            assertEquals(order[i], nameAt(i));
            assertEquals("com.example." + order[i],
                    shadowOf(activity).getNextStartedActivity().getStringExtra("client_pkg_name"));
        }
    }

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppInfo spaceApp() {
        VirtualCore.get().install(GAME);
        return AppInfoUtils.findAppInfo(GAME);
    }

    private View item(int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        // Each lookup idles and lays the grid out again, because view holders exist only for
        // bound, laid-out positions.
        layout(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog longPress() {
        item(0).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private String nameAt(int position) {
        return ((AppAdapter.AppViewHolder) ((RecyclerView) activity.findViewById(R.id.rv_content))
                .findViewHolderForAdapterPosition(position)).name.getText().toString();
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void awaitBackground() throws InterruptedException {
        // A latch posted behind earlier work counts down when the handler reaches it; this relies
        // on the handler running tasks in post order, and the wait is bounded at ten seconds.
        final CountDownLatch latch = new CountDownLatch(1);
        BackgroundHandler.get().post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    private File apk(String... entries) throws Exception {
        // Writes a zip with empty entries of the given names; only the lib folder names matter to
        // the ABI checks.
        File file = File.createTempFile("app", ".apk", app.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file;
    }

    private void addDeviceApp(String pkg, File apk) {
        // The label is the part after the last dot, so com.example.game is labelled game.
        TestApp.addDeviceApp(app, pkg, pkg.substring(pkg.lastIndexOf('.') + 1), apk == null ? null : apk.getPath());
    }
}
