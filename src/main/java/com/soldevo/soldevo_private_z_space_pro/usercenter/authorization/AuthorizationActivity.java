/*
 * Shows the current account's orders from AccountService in a vertical list, with empty-state text
 * when there are none.
 */
package com.soldevo.soldevo_private_z_space_pro.usercenter.authorization;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldevo.soldevo_private_z_space_pro.R;

import java.util.List;

import soldevo.AccountService;
import soldevo.AuthorizationNumAdapter;
import soldevo.AuthorizationResponse;

/**
 * 授权商店：列出当前用户的授权订单。
 */
public class AuthorizationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // Orders are read once, on create, and the list must be non-null because isEmpty is called
        // on it below.
        List<AuthorizationResponse.OrderInfo> orders = AccountService.getInstance().getOrders();
        RecyclerView recyclerView = findViewById(R.id.rv_authorization);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AuthorizationNumAdapter(this, orders));
        // The empty text is visible only for an empty list; the RecyclerView keeps its adapter in
        // both cases.
        findViewById(R.id.tv_authorization_empty).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
