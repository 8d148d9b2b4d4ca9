/*
 * Shows the apps imported into the virtual environment as a four-column draggable grid, with three
 * routes out of it: a tap launches the app, a long press opens a bottom sheet of actions for that
 * app, and the footer opens the import screen. onCreate registers a broadcast receiver on the core
 * context and onDestroy unregisters it, so the two must stay paired. initViews, called from
 * onCreateView, must run before onResume, because refreshState uses titleView, adapter and
 * mainActivity. appList is the one list shared with AppAdapter; it is cleared and refilled in
 * place, then the adapter is notified. Uninstall before Android R and storage repair run on
 * BackgroundHandler and post their UI updates back through FloatButtonManager's main handler.
 */
package soldevo;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.boot.LoadingActivity;
import com.soldevo.soldevo_private_z_space_pro.common.tools.CommonDialog;
import com.soldevo.soldevo_private_z_space_pro.common.tools.TitleView;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.activity.AppListUnInstallActivity;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.utils.AppInfoUtils;
import com.soldevo.soldevo_private_z_space_pro.permission.PermissionCheckActivity;
import com.soldevo.soldevo_private_z_space_pro.plug.DownLoadPlugActivity;
import com.soldevo.soldevo_private_z_space_pro.receiver.AppActionReceiver;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.fakeapp.AppFakeActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.permanent.ChangeAppStatus;
import com.soldevo.soldevo_private_z_space_pro.toolkit.privatealbum.share.ShareCenterActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.typepretend.TypePretendActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.virtualLock.SetPwdActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.virtualLock.VerifyPwdActivity;
import com.soldevo.virtual.server.xphone.floatbutton.FloatButtonManager;
import com.soldevo.virtual.server.xphone.floatbutton.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initViews casts getActivity() to MainActivity, so this fragment must be hosted by MainActivity
 * or view creation throws ClassCastException.
 */
public class HomeFragment extends Fragment {

    private TitleView titleView;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;

    /**
     * Reassigned each time initViews builds a new view, so it refers to the adapter of the latest
     * view; until the first initViews it is null, and refreshState or refreshAppList would then
     * throw a NullPointerException.
     */
    public static AppAdapter adapter;
    /**
     * Taken from getActivity() on the first initViews and reused after that; refreshState uses it
     * to show the guide overlays.
     */
    private MainActivity mainActivity;

    //点击后弹出的详情dialog
    private Dialog detailDialog;
    private Dialog extraDialog;
    private TextView appNameView;
    private TextView fixAppStorageView;
    private RelativeLayout xndwLayout;
    private RelativeLayout pretendLayout;
    private ImageView appIconView;
    private TextView uninstallText;
    private TextView cancelText;
    /**
     * Replaced on every tap of the virtual-lock row when no password is usable; it is a field so
     * the button listener can dismiss the dialog it belongs to.
     */
    private CommonDialog dialogHelper;

    private TextView xunidingweiText;
    private TextView xunidingweiIcon;
    /**
     * Created on the first uninstall request and reused; its checkbox and delete row are reset
     * each time it is opened.
     */
    private UninstallDialog uninstallDialog;

    private TextView iconHideText;
    private TextView shortcutText;
    private TextView virtualLockText;

    private RelativeLayout mszhLayout;
    private TextView mszhText;
    private TextView mszhHintText;
    private TextView pretendText;
    private TextView pretendHintText;

    private TextView extraText;
    private TextView hintText;
    /**
     * Created lazily on FloatButtonManager's context and shared by the uninstall and
     * storage-repair flows; it stays null while that context is null, so every use checks for null
     * first.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Holds the two notification actions that actionReceiver listens for; built in onCreate.
     */
    private IntentFilter actionFilter;
    private AppActionReceiver actionReceiver;

    /**
     * The same list object is handed to AppAdapter, so reloads must mutate it in place; assigning
     * a new list here would leave the adapter showing stale data.
     */
    private List<AppInfo> appList = new ArrayList<>();
    String tag;

    /**
     * Reloading on every resume lets changes made in launched screens (import, disguise,
     * uninstall, lock) show up when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only senders holding FRAMEWORK_PERMISSION can deliver these actions to actionReceiver.
        // The receiver is registered on the core context rather than the fragment, so it outlives
        // the view and must be unregistered on that same context in onDestroy.
        actionFilter = new IntentFilter();
        actionFilter.addAction(SoldeVoConstants.NOTIFICATION_ACTION);
        actionFilter.addAction(SoldeVoConstants.NEW_NOTIFICATION_ACTION);
        actionReceiver = new AppActionReceiver();
        AppEnv.getCore().getContext().registerReceiver(actionReceiver, actionFilter, SoldeVoConstants.FRAMEWORK_PERMISSION, null);
        // The lock manager is set up here, before any long press can open the lock flow that reads
        // its state.
        VirtualLockManager.getInstance().init("com.soldevo.soldevo_private_z_space_pro");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        return view;
    }

    /**
     * Reloads the title and the list, enables the share component when the list is empty, then
     * picks at most one guide. Both guide checks depend on the list size, so only one can apply:
     * with 0 apps and SHOW_ADD_GUIDE unset (default true), showGuide(1) runs; with 3 apps and
     * SHOW_USE_GUIDE unset, showGuide(2) runs.
     */
    private void refreshState(){
        titleView.refresh();
        // Clear-then-add keeps the adapter's reference valid; notifyDataSetChanged redraws the
        // whole grid, because positions of individual changes are not tracked.
        appList.clear();
        appList.addAll(AppInfoUtils.loadApps());
        adapter.notifyDataSetChanged();

        // When no apps are loaded, the ShareCenterActivity component is set to enabled.
        if (appList != null && appList.size() == 0){
            // The component is given by the host package name plus ShareCenterActivity's class
            // name, so the activity's class name must not change without updating this call.
            ComponentUtils.setComponentState(this.getContext(), new ComponentName(getContext().getPackageName(), ShareCenterActivity.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        }
        refreshAppList();
        //获取用户状态展示引导弹窗
        if (appList != null && appList.size() == 0 && SpUtils.getBoolean(getContext(), SpKeys.Guide.NAME, SpKeys.Guide.SHOW_ADD_GUIDE, true)){
            mainActivity.showGuide(1);
        }
        if (appList != null && appList.size() > 0 && SpUtils.getBoolean(getContext(), SpKeys.Guide.NAME, SpKeys.Guide.SHOW_USE_GUIDE, true)){
            mainActivity.showGuide(2);
        }
    }

    /**
     * Does the same reload as the start of refreshState, but without the title refresh, the
     * component toggle or the guides.
     */
    public void refreshAppList(){
        appList.clear();
        appList.addAll(AppInfoUtils.loadApps());
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires the title, grid, drag helper and listeners; the adapter must exist before the listener
     * calls below.
     */
    public void initViews(View view) {
        titleView= view.findViewById(R.id.title_home);
        // The cast happens only once, so later calls keep the first host activity.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        mainActivity.setupTitle(titleView, getString(R.string.shouye));
        recyclerView = view.findViewById(R.id.rv_content);
        // When getActivity() is null, no new adapter is built, and the listener calls below act on
        // whatever adapter the static field already holds.
        if (getActivity() != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new AppAdapter(getActivity(),appList);
            recyclerView.setAdapter(adapter);
            // DragCallback takes the adapter as its OnMoveListener, so AppAdapter must implement
            // it; each drag step reaches the adapter as onMove2(from, to).
            new ItemTouchHelper(new DragCallback(adapter)).attachToRecyclerView(recyclerView);
        }
        adapter.setOnItemClickListener(new AppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppInfo appInfo) {
                // Nothing happens on a tap when checkAvailable returns false, and a null appInfo
                // is also ignored.
                if (AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), false)) {
                    if (appInfo != null) {
                        // The first check must pass for anything to launch. The second check only
                        // picks the bitness that the prompts refer to: true gives 32 and false
                        // gives 64.
                        if (PluginUtils.isAbiSupported(appInfo.getPackageName(), true)) {
                            boolean is32 = PluginUtils.isAbiSupported(appInfo.getPackageName(), false);
                            int bit = is32? 32: 64;
                            // Both flags live in the "permissionSetting" preferences and default
                            // to true, so the first tap on each kind of app shows a prompt instead
                            // of launching.
                            boolean first64 = SpUtils.getBoolean(getContext(), "permissionSetting", "first64", true);
                            boolean isFirst = SpUtils.getBoolean(getContext(), "permissionSetting", "isFirst", true);
                            // Trace: on the first tap on a 64-bit app, first64 is true, so the
                            // prompt is shown, first64 is stored as false and the app does not
                            // start; the next tap reaches the launch branch. A 32-bit app is
                            // tracked separately through isFirst.
                            if (first64 && bit == 64) {
                                CommonDialog permissionDialog = new CommonDialog(getContext());
                                permissionDialog.setContent("64位应用权限设置", "为了使分身应用具备更好的用户体验，降低应用被系统关掉的概率，请检查“我的-权限设置-64位插件”中所有权限是否已开启", "去开启", "取消");
                                permissionDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TextView textView) {
                                        // The button is recognised by comparing its text with the
                                        // confirm label passed to setContent, so the two strings
                                        // must stay identical. The flag extra of 64 selects the
                                        // section that PermissionCheckActivity opens.
                                        if (textView.getText().toString().equals("去开启"))
                                        {
                                            Intent intent = new Intent(getContext(), PermissionCheckActivity.class);
                                            intent.putExtra("flag", 64);
                                            startActivity(intent);

                                        }
                                        permissionDialog.dismiss();
                                    }
                                });
                                // Dims the screen behind the dialog to half opacity; the flag must
                                // be added for dimAmount to take effect.
                                Window dialogWindow = permissionDialog.getWindow();
                                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                                lp.dimAmount = 0.5f;
                                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                dialogWindow.setAttributes(lp);
                                permissionDialog.show();
                                // Stored as false right after show, whichever button is chosen
                                // later, so the prompt appears once per install of these
                                // preferences.
                                SpUtils.put(getContext(), "permissionSetting", "first64", false);

                            } else if (isFirst && bit == 32) {
                                CommonDialog permissionDialog = new CommonDialog(getContext());
                                String plug64Pkg = "com.soldevo.soldevo_private_z_space_pro.plugin64";
                                // The wording depends on whether the 64-bit plugin package is
                                // installed: with it, the text names the 32-bit section; without
                                // it, the text refers to the general settings.
                                if (PluginUtils.isPluginInstalled(plug64Pkg)) {
                                    permissionDialog.setContent("32位应用权限设置",
                                            "为了使分身应用具备更好的用户体验，降低应用被系统关掉的概率，请检查“我的-权限设置-32位插件”中所有权限是否已开启",
                                            "去开启", "取消");
                                } else {
                                    permissionDialog.setContent("应用权限设置",
                                            "为了使分身应用具备更好的用户体验，降低应用被系统关掉的概率，请检查“我的-权限设置”中所有权限是否已开启",
                                            "去开启", "取消");
                                }
                                permissionDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TextView textView) {
                                        if (textView.getText().toString().equals("去开启"))
                                        {
                                            Intent intent = new Intent(getContext(), PermissionCheckActivity.class);
                                            intent.putExtra("flag", 32);
                                            startActivity(intent);

                                        }
                                        permissionDialog.dismiss();
                                    }
                                });
                                Window dialogWindow = permissionDialog.getWindow();
                                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                                lp.dimAmount = 0.5f;
                                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                dialogWindow.setAttributes(lp);
                                permissionDialog.show();
                                SpUtils.put(getContext(), "permissionSetting", "isFirst", false);
                            } else {
                                // The launch manager is prepared for this package before
                                // LoadingActivity starts; the activity receives the package
                                // through the client_pkg_name extra.
                                LaunchManager.getInstance().prepare(appInfo.getPackageName());
                                Intent intent = new Intent(getActivity(), LoadingActivity.class);
                                intent.putExtra("client_pkg_name", appInfo.getPackageName());
                                startActivity(intent);
                            }

                        } else {
                            // Reached when the first ABI check fails: a toast is shown and the
                            // plugin download screen is opened instead of launching.
                            ToastUtils.show("暂不支持64位应用，请安装64位兼容插件后重试。");
                            startActivity(new Intent(getContext(), DownLoadPlugActivity.class));
                        }
                    }

                }
            }

            // Opens a bottom sheet of per-app actions, showing either the disguised or the real
            // name and icon.
            @Override
            public void onItemLongClick(AppInfo appInfo) {
                if (appInfo != null) {
                    // When features are not unlocked, the fake name, fake icon and status hint are
                    // ignored and the real values are shown.
                    boolean flag = FeatureManager.getInstance().isUnlocked();
                    // The sheet is inflated once and its views are kept in fields; later long
                    // presses only rebind the content and reassign listeners so that they capture
                    // the current appInfo.
                    if (detailDialog == null) {
                        detailDialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
                        View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_detail, null);
                        appNameView = localView.findViewById(R.id.tv_appName);
                        appIconView = localView.findViewById(R.id.iv_appIcon);
                        xndwLayout = localView.findViewById(R.id.rl_xndw);
                        xunidingweiText = localView.findViewById(R.id.tv_xunidingwei);
                        xunidingweiIcon = localView.findViewById(R.id.iv_xunidingwei);
                        iconHideText = localView.findViewById(R.id.tv_tubiaoweizhuang);
                        shortcutText = localView.findViewById(R.id.tv_kuaijiefangshi);
                        virtualLockText = localView.findViewById(R.id.tv_fenshensuo);
                        uninstallText = localView.findViewById(R.id.tv_uninstall);
                        cancelText = localView.findViewById(R.id.tv_cancel);
                        fixAppStorageView = localView.findViewById(R.id.tv_fixAppStorage);
                        mszhLayout = localView.findViewById(R.id.rl_mszh);
                        mszhText = localView.findViewById(R.id.tv_mszh);
                        mszhHintText = localView.findViewById(R.id.tv2_mszh);
                        pretendLayout = localView.findViewById(R.id.rl_pretend);
                        pretendText = localView.findViewById(R.id.tv_pretend);
                        pretendHintText = localView.findViewById(R.id.tv2_pretend);
                        detailDialog.setContentView(localView);
                        Window dialogWindow = detailDialog.getWindow();
                        // Zero decor padding, full width and bottom gravity make the dialog span
                        // the screen width at the bottom edge.
                        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogWindow.setAttributes(lp);
                        dialogWindow.setGravity(Gravity.BOTTOM);
                    }
                    // There is no else branch here; the visibility set further down hides this
                    // view when the app has no location, so a name left from an earlier app stays
                    // hidden.
                    if (VirtualLocationManager.getInstance().hasLocation(appInfo.getPackageName())) {
                        xunidingweiIcon.setText(VirtualLocationManager.getInstance().getLocation(appInfo.getPackageName()).getName());
                    }
                    if (TypePretendManager.getInstance().isPretended(appInfo.getPackageName())){
                        pretendHintText.setVisibility(View.VISIBLE);
                    }else{
                        pretendHintText.setVisibility(View.INVISIBLE);
                    }
                    // The status hint appears only when the status equals 2 and features are
                    // unlocked.
                    if (AppStatusManager.getInstance().getStatus(appInfo.getPackageName()) == 2 && flag){
                        mszhHintText.setVisibility(View.VISIBLE);
                    }else{
                        mszhHintText.setVisibility(View.INVISIBLE);
                    }
                    xunidingweiIcon.setVisibility(VirtualLocationManager.getInstance().hasLocation(appInfo.getPackageName()) ? View.VISIBLE : View.INVISIBLE);
                    // Example: if isFakeName is true but flag is false, the real app name is
                    // shown.
                    String appName = appInfo.isFakeName() && flag? appInfo.getFakeAppName() : appInfo.getAppName();
                    appNameView.setText(appName);
                    byte[] iconBytes = appInfo.isFakeIcon() && flag? appInfo.getFakeBytes() : appInfo.getBytes();
                    // iconBytes must be non-null because its length is read; bytes that cannot be
                    // decoded give a null bitmap, which leaves the icon view empty.
                    final Bitmap inputBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    appIconView.setImageBitmap(inputBitmap);
                    mszhText.setText(getResources().getText(R.string.app_long_status));
                    // Each row listener is replaced on every long press, so it acts on the app
                    // that was pressed last.
                    iconHideText.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), true)) {
                                return;
                            }
                            Intent intent = new Intent(view.getContext(), AppFakeActivity.class);
                            intent.putExtra("avatar", appInfo.getPackageName());
                            startActivity(intent);
                            detailDialog.dismiss();
                        }
                    });
                    shortcutText.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), false)) {
                                return;
                            }
                            // The first tap (KjInfo/isFirst defaults to true) only shows the
                            // shortcut-permission prompt and creates no shortcut; taps after that
                            // create it directly.
                            if (SpUtils.getBoolean(v.getContext(), "KjInfo", "isFirst", true)){
                                CommonDialog shortcutDialog = new CommonDialog(getContext());
                                shortcutDialog.setContent("快捷方式",
                                        "请检查是否开启创建桌面快捷方式权限",
                                        "去设置", "取消");
                                shortcutDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TextView view) {
                                        if (view.getText().toString().equals("去设置")) {
                                            Intent intent = new Intent(SoldeVoConstants.ACTION_APP_DETAILS_SETTINGS);
                                            // A package: URI opens the app details settings page
                                            // of the host package, not of the virtual app.
                                            intent.setData(Uri.parse("package:" + AppEnv.getCore().getHostPackageName()));
                                            startActivity(intent);
                                        }
                                        shortcutDialog.dismiss();
                                    }
                                });
                                Window dialogWindow = shortcutDialog.getWindow();
                                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                                lp.dimAmount = 0.5f;
                                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                dialogWindow.setAttributes(lp);
                                shortcutDialog.show();
                                SpUtils.put(v.getContext(), "KjInfo", "isFirst", false);
                            }else {
                                // After the shortcut is created, hasKJFS is set and the AppInfo is
                                // saved under its package name, so the flag survives a reload of
                                // the list.
                                ShortcutUtils.createShortcut(v.getContext(), appInfo.getPackageName(), appInfo, LoadingActivity.class, FeatureManager.getInstance().isUnlocked());
                                appInfo.setHasKJFS(true);
                                AppInfoStore.getInstance().save(appInfo, appInfo.getPackageName());
                                TipDialog dialog = new TipDialog(v.getContext());
                                dialog.setMessage("设置成功");
                                dialog.show();
                                // 友盟
                                StatManager.getInstance().report("rfv", 0, StatUtils.encodePackage(appInfo.getPackageName()), null);
                                Map<String, String> map = new HashMap<>();
                                if (appInfo != null) {
                                    map.put("pkg", appInfo.getAppName());
                                }
                                MobclickAgent.onEvent(getContext(), "rfv", map);
                            }
                            detailDialog.dismiss();
                        }
                    });
                    virtualLockText.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), true)) {
                                return;
                            }
                            // With the lock disabled or no password stored, the user is asked to
                            // set one; otherwise the password must be verified before the lock
                            // screen opens. Here buttons are told apart by view id, unlike the
                            // text match used in the prompts above.
                            if (VirtualLockManager.getInstance().isLockDisabled() || VirtualLockManager.getInstance().getPassword() == null) {
                                dialogHelper = new CommonDialog(getContext());
                                dialogHelper.setContent(getString(R.string.title_virtuallock), getString(R.string.content_virtuallock), getString(R.string.sure_virtuallock), getString(R.string.cancel_virtuallock));
                                dialogHelper.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(TextView view) {
                                        if (view.getId() == R.id.dialog_sure) {
                                            Intent intent = new Intent(getContext(), SetPwdActivity.class);
                                            startActivity(intent);
                                            dialogHelper.dismiss();
                                        } else if (view.getId() == R.id.dialog_cancel) {
                                            dialogHelper.dismiss();
                                        }
                                    }
                                });
                                dialogHelper.show();
                            } else {
                                Intent intent = new Intent(getActivity(), VerifyPwdActivity.class);
                                intent.putExtra("from", "ToolKitFragment");
                                startActivity(intent);
                            }
                            detailDialog.dismiss();
                        }
                    });

                    uninstallText.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the two possible backup locations for this app. File(parent,
                            // child) with an absolute child joins the two on Android, so for
                            // package a.b the data backup is
                            // Documents/dataBackup/data/data/plugins/0/data/a.b.
                            File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                            File backupDir = new File(documentsDir, "dataBackup");
                            String dataPath = "/data/data/plugins/0/data/" + appInfo.getPackageName();
                            File backUpDataFile = new File(backupDir, dataPath);
                            String exterPath = "/storage/emulated/0/Android/data/" + appInfo.getPackageName();
                            File backUpExterFile = new File(backupDir, exterPath);
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), false)) {
                                return;
                            }
                            if (uninstallDialog == null) {
                                uninstallDialog = new UninstallDialog(getContext());
                            }
                            // The delete-data row appears only when a backup exists at either
                            // path.
                            if (backUpDataFile.exists() || backUpExterFile.exists()) {
                                uninstallDialog.getDeleteLayout().setVisibility(View.VISIBLE);
                            } else {
                                uninstallDialog.getDeleteLayout().setVisibility(View.GONE);
                            }
                            // The checkbox is reset to checked on every opening, so by default no
                            // backup is made.
                            uninstallDialog.getDeleteCheckBox().setChecked(true);
                            uninstallDialog.setContent(getString(R.string.app_uninstall), getString(R.string.app_uninstall_desc), getString(R.string.sure), getString(R.string.cancel), getString(R.string.select_delete));
                            uninstallDialog.setOnButtonClickListener(new UninstallDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(TextView textView) {
                                    // On confirm, both dialogs close first. An unchecked box means
                                    // backupData runs before uninstall; a checked box skips the
                                    // backup.
                                    if (textView.getId() == R.id.select_dialog_sure){
                                        uninstallDialog.dismiss();
                                        detailDialog.dismiss();
                                        if (progressDialog == null && FloatButtonManager.getContext() != null) {
                                            progressDialog = new ProgressDialog(FloatButtonManager.getContext());
                                            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        }
                                        // On Android R (API 30) and later, the backup and then the
                                        // uninstall run directly on the click thread with no
                                        // progress dialog.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                                            if (!uninstallDialog.getDeleteCheckBox().isChecked()){
                                                DataBackupUtils.backupData(appInfo.getPackageName());
                                            }
                                            // A failed uninstall on this path shows nothing; the
                                            // list changes only on success.
                                            if (AppEnv.getInstaller().uninstall(appInfo.getPackageName())) {
                                                appList.remove(appInfo);
                                                adapter.notifyDataSetChanged();
                                                uninstallDialog.dismiss();
                                                detailDialog.dismiss();
                                                ToastUtils.show("应用卸载成功");
                                                //安卓R端卸载成功统计
                                                StatManager.getInstance().report("tgb", 0, StatUtils.encodePackage(appInfo.getPackageName()), null);
                                                Map<String, String> map = new HashMap<>();
                                                if (appInfo != null) {
                                                    map.put("pkg", appInfo.getAppName());
                                                }
                                                MobclickAgent.onEvent(getContext(), "tgb", map);
                                            }

                                        }else{
                                            // Before R, the progress dialog (if one could be
                                            // created) blocks outside touches while the background
                                            // work runs.
                                            if (progressDialog != null) {
                                                progressDialog.setMessage(appInfo.getAppName() + "正在卸载中...");
                                                progressDialog.setCanceledOnTouchOutside(false);
                                                progressDialog.show();
                                            }
                                            // Backup and uninstall run off the main thread. The
                                            // list change and adapter notify are posted back to
                                            // the main handler, because RecyclerView data must
                                            // change on the UI thread.
                                            BackgroundHandler.get().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!uninstallDialog.getDeleteCheckBox().isChecked()){
                                                        DataBackupUtils.backupData(appInfo.getPackageName());
                                                    }
                                                    // The dialog is dismissed and the analytics events
                                                    // are sent only when uninstall reports success. On
                                                    // failure only the progress dialog is dismissed.
                                                    if (AppEnv.getInstaller().uninstall(appInfo.getPackageName())) {
                                                        detailDialog.dismiss();
                                                        FloatButtonManager.getMainHandler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                appList.remove(appInfo);
                                                                adapter.notifyDataSetChanged();
                                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                ToastUtils.show(appInfo.getAppName() + "卸载成功");
                                                            }
                                                        });
                                                        //卸载成功
                                                        StatManager.getInstance().report("tgb", 0, StatUtils.encodePackage(appInfo.getPackageName()), null);
                                                        Map<String, String> map = new HashMap<>();
                                                        if (appInfo != null) {
                                                            map.put("pkg", appInfo.getAppName());
                                                        }
                                                        MobclickAgent.onEvent(getContext(), "tgb", map);
                                                    } else {
                                                        FloatButtonManager.getMainHandler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    } else if (textView.getId() == R.id.select_dialog_cancel){
                                        uninstallDialog.dismiss();
                                    }
                                }
                            });
                            // The uninstall dialog is shown before the detail sheet is dismissed,
                            // so the two dialogs appear one after the other.
                            uninstallDialog.show();
                            detailDialog.dismiss();
                        }
                    });
                    cancelText.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(View view) {
                            detailDialog.dismiss();
                        }
                    });
                    // Opens the status screen for this package through the packageName extra; the
                    // sheet is dismissed before the activity starts.
                    mszhLayout.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), true)) {
                                return;
                            }
                            detailDialog.dismiss();
                            Intent guardIntent = new Intent(getActivity(), ChangeAppStatus.class);
                            guardIntent.putExtra("packageName", appInfo.getPackageName());
                            startActivity(guardIntent);
                        }
                    });
                    pretendLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), true)) {
                                return;
                            }
                            // The type-disguise screen receives the package through the same
                            // client_pkg_name extra that the launcher uses.
                            Intent intent = new Intent(view.getContext(), TypePretendActivity.class);
                            intent.putExtra("client_pkg_name", appInfo.getPackageName());
                            startActivity(intent);
                            detailDialog.dismiss();
                        }
                    });
                    // Runs the storage repair on the background handler. Success, a false result
                    // and a RemoteException each dismiss the progress dialog and show a toast on
                    // the main thread; the exception is reported as failure.
                    fixAppStorageView.setOnClickListener(new NoFastClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), false)) {
                                return;
                            }
                            detailDialog.dismiss();
                            if (progressDialog == null && FloatButtonManager.getContext() != null) {
                                progressDialog = new ProgressDialog(FloatButtonManager.getContext());
                                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            }
                            if (progressDialog != null) {
                                progressDialog.setMessage(appInfo.getAppName() + "正在修复中...");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }
                            BackgroundHandler.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (AppEnv.getCore().repairAppStorage(appInfo.getPackageName())) {
                                            FloatButtonManager.getMainHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    ToastUtils.show(appInfo.getAppName() + getResources().getString(R.string.fix_success));
                                                }
                                            });
                                        } else {
                                            FloatButtonManager.getMainHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    ToastUtils.show(appInfo.getAppName() + getResources().getString(R.string.fix_fail) );
                                                }
                                            });
                                        }

                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                        FloatButtonManager.getMainHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                ToastUtils.show(appInfo.getAppName() + getResources().getString(R.string.fix_fail));
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                    detailDialog.show();
                }
            }
        });
        // The footer add button opens the import list after the same availability check used for
        // launching; the extra button has no action.
        adapter.setOnFooterClickListener(new AppAdapter.OnFooterClickListener() {
            @Override
            public void onAddClick() {
                if (AppInfoUtils.checkAvailable(AppEnv.getCore().getContext(), false)) {
                    Intent intent = new Intent(mainActivity, AppListUnInstallActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onExtraClick() {
            }
        });
    }

    /**
     * Unregisters on the core context used in onCreate; the platform throws
     * IllegalArgumentException if the receiver is not registered at that point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEnv.getCore().getContext().unregisterReceiver(actionReceiver);
    }

    /**
     * Lets grid cells be dragged in all four directions, gives no swipe, and enlarges the dragged
     * cell while it moves.
     */
    public class DragCallback extends ItemTouchHelper.Callback {
        /**
         * Holds the cell currently enlarged, so repeated drag-state callbacks for the same holder
         * do not scale it again; it is cleared when the drag ends.
         */
        RecyclerView.ViewHolder vh;
        private final OnMoveListener moveListener;

        public DragCallback(OnMoveListener listener) {
            moveListener = listener;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // 长按拖动
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // 滑动
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                           | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe is enabled above, but a zero swipe mask allows no direction, so onSwiped is
            // never triggered.
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            // viewType check
            if (source.getItemViewType() != target.getItemViewType()) {
                // Cells of different view types cannot swap, which keeps app cells from trading
                // places with the footer.
                return false;
            }
            if (moveListener != null) {
                // Adapter positions go to the listener, which reorders the data; returning true
                // tells ItemTouchHelper that the move took place.
                moveListener.onMove2(source.getAdapterPosition(), target.getAdapterPosition());
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // no Swiped
        }

        // 当长按选中item的时候（拖拽开始的时候），调用。
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only app cells are scaled, to 1.2 in each axis, and only when the drag state begins
            // for a new holder.
            if (viewHolder instanceof AppAdapter.AppViewHolder
                    && actionState == ItemTouchHelper.ACTION_STATE_DRAG
                    && vh != viewHolder) {
                vh = viewHolder;
                AppAdapter.AppViewHolder holder = (AppAdapter.AppViewHolder) viewHolder;
                holder.itemView.setScaleX(1.2f);
                holder.itemView.setScaleY(1.2f);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        // 当手指松开的时候（拖拽完成的时候），调用。
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Restores normal scale when the finger lifts, matching the enlargement in
            // onSelectedChanged.
            if (viewHolder instanceof AppAdapter.AppViewHolder) {
                viewHolder.itemView.setScaleX(1);
                viewHolder.itemView.setScaleY(1);
            }
            super.clearView(recyclerView, viewHolder);
            // Clearing the holder lets the same cell be enlarged again on its next drag.
            vh = null;
        }
    }

    /**
     * Implemented by the adapter passed to DragCallback; it receives the source and target adapter
     * positions of each drag step.
     */
    public interface OnMoveListener{
        void onMove2(int srcPosition, int targetPosition);
    }
}
