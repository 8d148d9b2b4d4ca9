/*
 * Shows a list of authorization orders in a RecyclerView, one row per order, with the order
 * number, the bought and activated counts, purchase and expiry dates, a remark and a status icon.
 * The adapter reads the list it was given by reference. Each bind fills one row from the order at
 * that position and sets a click that opens the order detail screen with that order's id.
 */
package soldevo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.common.utils.StyleTextUtils;
import com.soldevo.soldevo_private_z_space_pro.usercenter.authorization.AuthorizationInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示授权订单编号的适配器
 */

public class AuthorizationNumAdapter extends RecyclerView.Adapter<AuthorizationNumAdapter.AuthorizationNumViewHolder> {
    /**
     * Replaced by the constructor argument, so the empty default list is only used if the field is
     * reassigned; getItemCount reads this list's size directly.
     */
    List<AuthorizationResponse.OrderInfo> orderList = new ArrayList<>();
    Context context;
    /**
     * Holds the row view most recently inflated by onCreateViewHolder; the ViewHolder constructor
     * runs right after and looks up its child views in it.
     */
    View parentView;

    public AuthorizationNumAdapter(Context context, List<AuthorizationResponse.OrderInfo> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    /**
     * 创建viewHolder
     *
     * @param parent   父组件
     * @param viewType viewType
     * @return ViewHolder
     */
    @NonNull
    @org.jetbrains.annotations.NotNull
    @Override
    public AuthorizationNumViewHolder onCreateViewHolder(@NonNull @org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while the
        // parent still supplies layout params.
        parentView = LayoutInflater.from(context).inflate(R.layout.authorization_activation_num_item, parent, false);
        return new AuthorizationNumViewHolder(parentView);
    }

    /**
     * 父子组件绑定
     *
     * @param holder   子viewHolder
     * @param position 索引值
     */
    @Override
    public void onBindViewHolder(@NonNull @org.jetbrains.annotations.NotNull AuthorizationNumViewHolder holder, int position) {
        //初始化赋值
        if (orderList.get(position).getOrderNumber() != null) {
            // When a field is null the view is left as it is, so a recycled row keeps the text
            // from the order it showed before.
            holder.orderNumView.setText(orderList.get(position).getOrderNumber());
        }
        holder.buyNumView.setText(StyleTextUtils.build(orderList.get(position).getAuthCodeNum() + "个", 18, 0, 1, "#ff7D30D5"));
        holder.activatedNumView.setText(StyleTextUtils.build(orderList.get(position).getAuthCodeNumActive() + "个", 18, 0, 1, "#ff7D30D5"));
        if (orderList.get(position).getPayTime() != null) {
            // Only the first ten characters of the formatted time are kept, so formatTime must
            // return at least ten characters or substring throws.
            holder.buyTimeView.setText("购买时间：" + TimeUtils.formatTime(orderList.get(position).getPayTime()).substring(0, 10));
        }
        if (orderList.get(position).getExpirationTime() != null) {
            holder.expirationTimeView.setText("有效期：" +
                    TimeUtils.formatTime(orderList.get(position).getExpirationTime()).substring(0, 10));
        }
        if (orderList.get(position).getOrderRemark() != null) {
            holder.remarkView.setText(orderList.get(position).getVipDayRemark());
        }
        // The icon shows only on an exact string match; every other case sets GONE so a recycled
        // row does not keep the icon.
        if (orderList.get(position).getActiveRemark() != null
                && orderList.get(position).getActiveRemark().equals("全部激活")) {//激活码备注为全部激活
            holder.statusIconView.setVisibility(View.VISIBLE);
        } else {
            holder.statusIconView.setVisibility(View.GONE);
        }
        // The position is captured at bind time, and each bind installs a new listener that
        // replaces the old one.
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClick(View v) {
                //设置跳到订单详情页面 跳到订单详情页面
                Intent intent = new Intent(context, AuthorizationInfoActivity.class);
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * 子组件
     */
    class AuthorizationNumViewHolder extends RecyclerView.ViewHolder {
        TextView remarkView, orderNumView, buyNumView,
                activatedNumView, buyTimeView, expirationTimeView;
        ImageView statusIconView;


        /**
         * Each view is looked up once here and cached in the holder, so onBindViewHolder only sets
         * values.
         */
        public AuthorizationNumViewHolder(@NonNull @org.jetbrains.annotations.NotNull View itemView) {
            super(itemView);
            remarkView = parentView.findViewById(R.id.tv_desc);
            orderNumView = parentView.findViewById(R.id.tv_num);
            buyNumView = parentView.findViewById(R.id.tv_buy_num);
            activatedNumView = parentView.findViewById(R.id.tv_activation_name);
            buyTimeView = parentView.findViewById(R.id.tv_buy_time);
            expirationTimeView = parentView.findViewById(R.id.tv_expiration_time);
            statusIconView = parentView.findViewById(R.id.iv_status);
        }
    }
}
