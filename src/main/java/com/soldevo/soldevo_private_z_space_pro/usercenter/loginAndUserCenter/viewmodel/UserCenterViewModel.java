/*
 * Shows the user-center login and VIP state by reading the account service and pushing the results
 * into two state views. bindView must run before loadUserState, because loadUserState uses the
 * view fields that bindView fills.
 */
package com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.view.View;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view.LoginStateView;
import com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view.VipStateView;

import soldevo.AccountService;

/**
 * 个人中心的登录与会员状态：从账号服务读取并显示在两个状态视图中（保留 fragment 设置的点击监听）。
 */
public class UserCenterViewModel extends ViewModel {
    private LoginStateView loginStateView;
    private VipStateView vipStateView;

    public void bindView(View root) {
        loginStateView = root.findViewById(R.id.login_state_usercenter);
        vipStateView = root.findViewById(R.id.vip_state_usercenter);
    }

    public void loadUserState() {
        AccountService account = AccountService.getInstance();
        String userName = account.getUserName();
        // The second argument is true exactly when the account service returns no user name. The
        // same null name is still passed as the first argument.
        loginStateView.setState(userName, userName == null);
        // The VIP state is read fresh on every call. Calling loadUserState again after a login or
        // purchase refreshes both views.
        vipStateView.setState(account.isVip());
    }
}
