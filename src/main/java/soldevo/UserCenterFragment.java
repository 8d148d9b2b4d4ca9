/*
 * Builds the user center screen: a title, a login state view, a VIP state view and a column of
 * entries that each open another screen. One shared listener handles most entries and picks the
 * target by view id after an availability check. onCreateView must run first to find the views,
 * onActivityCreated then binds the view model to that view, and onResume (also run when the
 * fragment is shown again after being hidden) refreshes the plugin status text, the settings entry
 * state, the login state and the visibility of the wechat entry. Screens started with request code
 * 100 reload the login state when they return.
 */
package soldevo;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.common.tools.TitleView;
import com.soldevo.soldevo_private_z_space_pro.common.utils.StyleTextUtils;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.utils.AppInfoUtils;
import com.soldevo.soldevo_private_z_space_pro.permission.PermissionCheckActivity;
import com.soldevo.soldevo_private_z_space_pro.plug.DownLoadPlugActivity;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.backup.BackupAndReductionActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.privatealbum.share.ShareInsideActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.agentRecruit.RecruitAgentActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.authorization.AuthorizationActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.commonProblem.CommonProblemActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.contactus.SettingContactusActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.diskManager.DiskManagerActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.informationManager.InformationManagerActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.activity.LoginActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.activity.VipCenterActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view.EntryView;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view.LoginStateView;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view.VipStateView;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.viewmodel.UserCenterViewModel;
import com.soldevo.soldevo_private_z_space_pro.usercenter.setting.SettingActivity;
import com.soldevo.soldevo_private_z_space_pro.usercenter.setting.mode.ModeChangeActivity;
import com.soldevo.virtual.server.xphone.floatbutton.FloatButtonManager;

/**
 * 用户中心 fragment
 */

public class UserCenterFragment extends Fragment {
    private TitleView titleView;
    private LoginStateView loginStateView;
    private VipStateView vipStateView;
    private LinearLayout contentLayout;
    private MainActivity mainActivity;
    private EntryView[] entryViews = new EntryView[6];
    private EntryView diskManagerEntry;
    private EntryView authorizationEntry;
    private EntryView informationEntry;
    private EntryView commonProblemEntry;
    private EntryView permissionEntry;
    private EntryView plugEntry;
    private EntryView agentRecruitEntry;
    private EntryView contactUsEntry;
    private EntryView settingEntry;
    private EntryView shareEntry;
    private EntryView wechatEntry;
    private EntryView modeEntry;
    private EntryView backupEntry;
    /**
     * Created in onActivityCreated; onResume calls it without a null check, so it relies on
     * onActivityCreated having run before.
     */
    private UserCenterViewModel userCenterViewModel;//进入该界面逻辑处理
    /**
     * checkPlugin writes these plugin fields, sometimes from a background task.
     */
    private PluginInfo pluginInfo;
    private String pluginName;
    private String pluginVersion;
    private int remoteVersionCode;
    private int localVersionCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        titleView = view.findViewById(R.id.title_usercenter);
        loginStateView = view.findViewById(R.id.login_state_usercenter);
        vipStateView = view.findViewById(R.id.vip_state_usercenter);
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        mainActivity.initTitle(titleView, "个人中心");
        //登录模块监听器
        loginStateView.setup(null, true, new LoginStateView.OnStateClickListener() {
            @Override
            public void onUserClick(View view) {

            }

            // Login and VIP center both use request code 100, which onActivityResult handles by
            // reloading the user state.
            @Override
            public void onLoginClick(View view) {
                Intent intent = new Intent(view.getContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                UserCenterFragment.this.startActivityForResult(intent, 100);
            }
        });
        //会员模块监听器
        vipStateView.setContent(new VipStateView.OnVipClickListener() {
            @Override
            public void onOpenVipClick(View view) {
                //开通会员
                if (!AppInfoUtils.checkAvailable(AppEnv.get().getContext(), false)) {
                    return;
                }
                UserCenterFragment.this.startActivityForResult(new Intent(view.getContext(), VipCenterActivity.class), 100);
            }

            @Override
            public void onVipInfoClick(View view) {
            }
        });
        initEntries(view);
        return view;
    }

    //初始化入口
    public void initEntries(View view) {
        diskManagerEntry = view.findViewById(R.id.mine_diskmanager);
        authorizationEntry = view.findViewById(R.id.mine_authorization);
        informationEntry = view.findViewById(R.id.mine_informationmanager);
        shareEntry = view.findViewById(R.id.mine_share);
        commonProblemEntry = view.findViewById(R.id.mine_commonproblem);
        permissionEntry = view.findViewById(R.id.mine_permission);
        plugEntry = view.findViewById(R.id.mine_plug);
        // These settings apply to the entry's optional text, which checkPlugin later sets to the
        // install status.
        plugEntry.setmOptionalTextColor(0xff999999);
        plugEntry.setmOptionalTextSize(12);
        agentRecruitEntry = view.findViewById(R.id.mine_agent_recruit);
        contactUsEntry = view.findViewById(R.id.mine_contactus);
        settingEntry = view.findViewById(R.id.mine_setting);
        wechatEntry = view.findViewById(R.id.mine_wechat);
        wechatEntry.setmOptionalTextColor(0xff7D30D5);
        wechatEntry.setmOptionalTextSize(12);
        modeEntry = view.findViewById(R.id.mine_mode);
        backupEntry = view.findViewById(R.id.mine_backup_reduction);
        //微信官方号根据评审结果显示与隐藏
        boolean show = PreferenceUtils.getBoolean(getActivity(), "show", "showOfficial", true);
        if (show) {
            wechatEntry.setVisibility(View.GONE);
        }
        // This entry has its own listener instead of entryClickListener, so the availability check
        // is not applied to the copy action.
        wechatEntry.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClick(View view) {
                copyWeChatAccount();
            }
        });
        // Titles and icons come from the two parallel arrays at the same index, for example index
        // 11 for the backup entry and index 10 for the wechat entry.
        diskManagerEntry.setEntry(getString(entryTitleIds[0]), null, entryIconIds[0], false, true);
        backupEntry.setEntry(getString(entryTitleIds[11]), null, entryIconIds[11], false, true);
        authorizationEntry.setEntry(getString(entryTitleIds[1]), null, entryIconIds[1], false, true);
        informationEntry.setEntry(getString(entryTitleIds[2]), null, entryIconIds[2], false, true);
        shareEntry.setEntry(getString(entryTitleIds[3]), null, entryIconIds[3], false, true);
        commonProblemEntry.setEntry(getString(entryTitleIds[4]), null, entryIconIds[4], false, true);
        permissionEntry.setEntry(getString(entryTitleIds[5]), null, entryIconIds[5], false, true);
        plugEntry.setEntry(StyleTextUtils.build(getString(entryTitleIds[6]) + "(64位)"
                , 12,4,9,"#ff999999"), null, entryIconIds[6], false, true);
        agentRecruitEntry.setEntry(getString(entryTitleIds[7]), null, entryIconIds[7], false, true);
        contactUsEntry.setEntry(getString(entryTitleIds[8]), null, entryIconIds[8], false, true);
        settingEntry.setEntry(getString(entryTitleIds[9]), null, entryIconIds[9], false, true);
        // Only this entry gets optional text, and its last argument differs from all the others.
        wechatEntry.setEntry(getString(entryTitleIds[10]), "复制", entryIconIds[10], false, false);
        // The mode entry uses a literal title and passes null for the icon, so it uses neither
        // array.
        modeEntry.setEntry("深夜模式", null, null, false, true);
        diskManagerEntry.setOnClickListener(entryClickListener);
        authorizationEntry.setOnClickListener(entryClickListener);
        informationEntry.setOnClickListener(entryClickListener);
        shareEntry.setOnClickListener(entryClickListener);
        commonProblemEntry.setOnClickListener(entryClickListener);
        permissionEntry.setOnClickListener(entryClickListener);
        plugEntry.setOnClickListener(entryClickListener);
        agentRecruitEntry.setOnClickListener(entryClickListener);
        contactUsEntry.setOnClickListener(entryClickListener);
        settingEntry.setOnClickListener(entryClickListener);
        modeEntry.setOnClickListener(entryClickListener);
        backupEntry.setOnClickListener(entryClickListener);
    }

    /**
     * 复制微信号
     */
    public void copyWeChatAccount() {
        // Needs the fragment to be attached, because getActivity() and getResources() are used to
        // reach the clipboard and the strings.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The account name copied comes from a string resource; "Label" is only the clip's
        // description.
        ClipData clipData = ClipData.newPlainText("Label", getResources().getString(R.string.weChat_official_account_name));
        clipboardManager.setPrimaryClip(clipData);
        CopyTipDialog copyDialog = new CopyTipDialog(getActivity());
        copyDialog.setHeader(getResources().getString(R.string.copy_success));
        copyDialog.setContent(getResources().getString(R.string.weChat_official_account));
        copyDialog.setMode(0);
        copyDialog.show();
    }

    /**
     * 图标文字资源
     */
    private int[] entryIconIds = new int[]{
            R.mipmap.mine_diskmanager, R.mipmap.mine_authorization, R.mipmap.mine_information, R.mipmap.mine_share, R.mipmap.mine_commonproblem, R.mipmap.permission_seetting, R.mipmap.download_plug, R.mipmap.mine_agent_recruit, R.mipmap.mine_contactus, R.mipmap.mine_setting, R.mipmap.icon_wechat_official, R.mipmap.backup_and_reduction
    };
    /**
     * Both arrays are instance field initializers, so Java fills them before onCreateView can read
     * them; their twelve slots must stay in the same order.
     */
    private int[] entryTitleIds = new int[]{
            R.string.usercenter_space_control, R.string.usercenter_authorization_store, R.string.usercenter_notify_setting, R.string.usercenter_entry_share, R.string.usercenter_entry_problem, R.string.usercenter_entry_permission_setting, R.string.usercenter_entry_download_plug, R.string.usercenter_agent_recruit, R.string.usercenter_entry_contactus, R.string.usercenter_entry_setting, R.string.weChat_official_account, R.string.backup_and_reduction
    };
    /**
     * One listener for most entries, chosen by view id. Clicks that isValidClick rejects end here.
     * Common problem and settings skip the availability check, so they still open when
     * checkAvailable fails; every other entry returns quietly when it fails.
     */
    private View.OnClickListener entryClickListener = new SingleClickListener() {
        @Override
        public void onClick(View view) {
            if (!isValidClick(view, -1)) return;
            if (view.getId() != R.id.mine_commonproblem && view.getId() != R.id.mine_setting) {
                if (!AppInfoUtils.checkAvailable(AppEnv.get().getContext(), false)) return;
            }
            switch (view.getId()) {
                case R.id.mine_agent_recruit:
                    Intent intent = new Intent(getActivity(), RecruitAgentActivity.class);
                    // RecruitAgentActivity gets the page to show under the extra key "link".
                    intent.putExtra("link", "http://203.0.113.10/WeData/vipshare/#/zfenshen");
                    startActivity(intent);
                    break;
                case R.id.mine_diskmanager:
                    //磁盘管理
                    startActivity(new Intent(view.getContext(), DiskManagerActivity.class));
                    break;
                case R.id.mine_authorization:
                    //授权商店
                    startActivity(new Intent(view.getContext(), AuthorizationActivity.class));
                    break;
                case R.id.mine_informationmanager:
                    //通知设置
                    startActivity(new Intent(view.getContext(), InformationManagerActivity.class));
                    break;
                case R.id.mine_share:
                    //分享
                    ShareStatus.isSharing = true;
                    // The text comes from the share preferences, with the built-in sentence used
                    // when nothing is stored.
                    String shareText = PreferenceUtils.getString(AppEnv.get().getContext(),
                            SpKeys.Share.FILE,
                            SpKeys.Share.TEXT,
                            "Z分身这款应用很好用，你也下载试试吧~  https://app-promo.example/promotion/index.html");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // setClassName makes the send intent explicit, so it goes straight to
                    // ShareInsideActivity in this app instead of a system chooser.
                    shareIntent.setClassName(AppEnv.get().getPackageName(), ShareInsideActivity.class.getName());
                    startActivity(shareIntent);
                    break;
                case R.id.mine_commonproblem:
                    //常见问题
                    startActivity(new Intent(view.getContext(), CommonProblemActivity.class));
                    // The event is reported after the start request, with package info of this app
                    // as an argument.
                    EventReporter.getInstance().report("yhn", 0, PackageInfoUtils.getInfo(AppEnv.get().getPackageName()), null);
                    break;
                case R.id.mine_permission:
                    //权限检查
                    startActivity(new Intent(view.getContext(), PermissionCheckActivity.class));
                    break;
                case R.id.mine_plug:
                    //下载插件
                    startActivity(new Intent(view.getContext(), DownLoadPlugActivity.class));
                    break;
                case R.id.mine_contactus:
                    //联系我们
                    startActivity(new Intent(view.getContext(), SettingContactusActivity.class));
                    break;
                case R.id.mine_setting:
                    //设置
                    startActivity(new Intent(view.getContext(), SettingActivity.class));
                    break;
                case R.id.mine_mode:
                    //深夜模式模式
                    startActivity(new Intent(view.getContext(), ModeChangeActivity.class));
                    break;
                case R.id.mine_backup_reduction:
                    //备份恢复
                    startActivity(new Intent(view.getContext(), BackupAndReductionActivity.class));
                    break;
            }
        }
    };
    private Boolean stateFlag;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment; bindView gets the
        // view from onCreateView, which is not null by this point.
        userCenterViewModel = ViewModelProviders.of(this).get(UserCenterViewModel.class);
        userCenterViewModel.bindView(getView());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the plugin entry's text is refreshed on every resume.
        checkPlugin();
        Log.e("UserCenterFragment", "onResume:" + isAdded());
        titleView.refresh();
        //设置状态监听
        refreshSettingState();
        //初始化登录模块
        userCenterViewModel.loadUserState();
        // The preference is read again on each resume; this only makes the entry visible and never
        // hides it again.
        boolean show = PreferenceUtils.getBoolean(getActivity(), "show", "showOfficial", true);
        if (!show) {
            wechatEntry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 covers both the login and the VIP center screens; the null check covers a
        // result that arrives before onActivityCreated.
        if (requestCode == 100) {
            if (userCenterViewModel != null) {
                userCenterViewModel.loadUserState();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not trigger the lifecycle onResume, so it is called here
        // by hand to run the same refresh.
        if (!hidden) {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("UserCenterFragment", "onAttach: 111 - " + isAdded());
    }

    /**
     * 刷新设置界面状态监听数据
     */
    public void refreshSettingState() {
        // A non-empty stored value turns the fourth setEntry argument to true; null or empty keeps
        // it false. The null check on settingEntry covers a call made before initEntries.
        String activationInvitation = PreferenceUtils.getString(ContextProvider.getInstance().getContext(), SpKeys.Setting.FILE, SpKeys.Setting.ACTIVATION_INVITATION, null);
        if (settingEntry != null) {
            if (!TextUtils.isEmpty(activationInvitation)) {
                settingEntry.setEntry("设置", null, entryIconIds[9],
                        true, true);
            } else {
                settingEntry.setEntry("设置", null, entryIconIds[9],
                        false, true);
            }
        }
    }

    /**
     * Sets the plugin entry's text from the remote and local version codes. With cached plugin
     * info it works on the calling thread; without it a background task loads the info first and
     * posts each text change. For example, remote code 5 and installed code 3 gives "待更新", while
     * equal codes give "已安装".
     */
    public void checkPlugin() {
        Log.e("TestNow", "checkVersion: 1");
        pluginInfo = PluginInfoStore.find("com.soldevo.soldevo_private_z_space_pro.plugin64");
        if (pluginInfo == null) {
            //本地没有插件信息时在后台加载
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from here on, from the loader or the package lookup, goes
                        // to the catch below, which shows a toast and leaves the entry's text
                        // unchanged.
                        PluginInfoLoader.load(new PluginInfoRequest(), "com.soldevo.soldevo_private_z_space_pro.plugin64");
                        pluginInfo = PluginInfoStore.find("com.soldevo.soldevo_private_z_space_pro.plugin64");
                        if (pluginInfo != null) {
                            pluginName = pluginInfo.getName();
                            pluginVersion = pluginInfo.getVersionName();
                            remoteVersionCode = pluginInfo.getVersionCode();
                            if (AppEnv.get().isInstalled("com.soldevo.soldevo_private_z_space_pro.plugin64")) {
                                // The installed version code comes from PackageManager; a
                                // NameNotFoundException here also goes to the catch block.
                                localVersionCode = AppEnv.get().getContext().getPackageManager().getPackageInfo("com.soldevo.soldevo_private_z_space_pro.plugin64", 0).versionCode;
                                if (remoteVersionCode > localVersionCode) {
                                    // The views are changed inside Runnables posted to
                                    // FloatButtonManager's handler, not directly on the worker
                                    // thread.
                                    FloatButtonManager.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            plugEntry.setOptionalText("待更新");
                                        }
                                    });

                                } else {
                                    FloatButtonManager.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            plugEntry.setOptionalText("已安装");
                                        }
                                    });
                                }
                            } else {
                                FloatButtonManager.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        plugEntry.setOptionalText("未安装");
                                    }
                                });
                            }
                        } else {
                            // With no plugin info even after loading, an installed plugin is still
                            // shown as installed; when it is not installed the text stays as it
                            // was.
                            if (AppEnv.get().isInstalled("com.soldevo.soldevo_private_z_space_pro.plugin64")) {
                                FloatButtonManager.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        plugEntry.setOptionalText("已安装");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        FloatButtonManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppEnv.get().getContext(), "网络有问题", Toast.LENGTH_SHORT).show();
                            }
                        });

                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Cached path: the same checks as in the background task, done directly with
            // getContext(), which needs the fragment to be attached.
            pluginName = pluginInfo.getName();
            pluginVersion = pluginInfo.getVersionName();
            remoteVersionCode = pluginInfo.getVersionCode();
            try {
                if (AppEnv.get().isInstalled("com.soldevo.soldevo_private_z_space_pro.plugin64")) {
                    localVersionCode = getContext().getPackageManager().getPackageInfo("com.soldevo.soldevo_private_z_space_pro.plugin64", 0).versionCode;
                    if (remoteVersionCode > localVersionCode) {
                        plugEntry.setOptionalText("待更新");
                    } else {
                        plugEntry.setOptionalText("已安装");
                    }
                } else {
                    plugEntry.setOptionalText("未安装");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }
}
