/*
 * Hosts two tabs, home and user centre, as fragments switched by show and hide. On create it
 * computes the launchable device apps not yet in the space into the static uninstallList, which
 * AppListUnInstallActivity reads when it opens. It also sets titles on TitleView and shows guide
 * dialogs, clearing each guide's flag in SpUtils when that guide is shown.
 */
package com.soldevo.soldevo_private_z_space_pro.startup;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.common.tools.TitleView;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

import soldevo.AppEnv;
import soldevo.AppInfo;
import soldevo.HomeFragment;
import soldevo.SpKeys;
import soldevo.SpUtils;
import soldevo.TipDialog;
import soldevo.UserCenterFragment;

/**
 * 主界面：底部两个标签，首页和我的
 */
public class MainActivity extends FragmentActivity {
    /**
     * 设备上可添加到空间的应用
     */
    public static List<AppInfo> uninstallList;

    private HomeFragment homeFragment;
    private UserCenterFragment userCenterFragment;
    /**
     * Null until the first showFragment call, and afterwards always one of the two fragments.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The list is rebuilt on every create of this activity and assigned to the static field
        // that AppListUnInstallActivity reads in its onCreate.
        uninstallList = loadUninstallList();
        homeFragment = new HomeFragment();
        userCenterFragment = new UserCenterFragment();
        showFragment(homeFragment);
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(homeFragment);
            }
        });
        findViewById(R.id.tab_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(userCenterFragment);
            }
        });
    }

    /**
     * Queries all launcher activities, drops filtered packages and packages already in the space,
     * and builds a record for each package that remains.
     */
    private List<AppInfo> loadUninstallList() {
        List<AppInfo> list = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, 0)) {
            String pkg = resolveInfo.activityInfo.packageName;
            if (AppInfoUtils.isFilteredPackage(pkg) || AppEnv.getInstance().containsApp(pkg)) {
                continue;
            }
            AppInfo appInfo = AppInfoUtils.findAppInfo(pkg);
            // An app with several launcher activities is returned once per activity, so
            // findAppInfo runs for each one, and contains relies on AppInfo.equals to reject the
            // repeats.
            if (appInfo != null && !list.contains(appInfo)) {
                list.add(appInfo);
            }
        }
        return list;
    }

    /**
     * Fragments are added once and then shown or hidden, so UserCenterFragment refreshes in onHiddenChanged.
     */
    private void showFragment(Fragment fragment) {
        // Reselecting the visible tab returns early instead of committing an empty transaction.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment is added only the first time it is shown, so each tab keeps one instance and
        // its state across switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_container, fragment);
        }
        // commitNow applies the change before returning, so isAdded is already correct on the next
        // call.
        transaction.commitNow();
        currentFragment = fragment;
        // The tabs' selected state mirrors the shown fragment, so selectors can style the active
        // tab.
        findViewById(R.id.tab_home).setSelected(fragment == homeFragment);
        findViewById(R.id.tab_mine).setSelected(fragment == userCenterFragment);
    }

    public void setupTitle(TitleView titleView, String title) {
        titleView.setTitle(title);
    }

    /**
     * Does the same as setupTitle: both only set the title text.
     */
    public void initTitle(TitleView titleView, String title) {
        setupTitle(titleView, title);
    }

    /**
     * 1：添加第一个应用的引导，2：打开和长按的引导；每种只显示一次
     */
    public void showGuide(int type) {
        TipDialog dialog = new TipDialog(this);
        // Any type other than 1 shows the use guide, so 0 or 3 behave like 2.
        if (type == 1) {
            dialog.setMessage(getString(R.string.guide_add));
            // The flag is cleared when the dialog is built, before the user has seen or dismissed
            // it.
            SpUtils.put(this, SpKeys.Guide.NAME, SpKeys.Guide.SHOW_ADD_GUIDE, false);
        } else {
            dialog.setMessage(getString(R.string.guide_use));
            SpUtils.put(this, SpKeys.Guide.NAME, SpKeys.Guide.SHOW_USE_GUIDE, false);
        }
        dialog.show();
    }
}
