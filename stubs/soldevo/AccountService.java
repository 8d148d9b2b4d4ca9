// Stand-in for the maker's sign-in and order (billing) service, which is not part of this build:
// nobody is signed in, there is no membership and there are no orders unless a test sets them.
package soldevo;

import java.util.List;

/**
 * 账号服务替身：当前用户、会员状态和授权订单。
 */
public class AccountService {
    private static final AccountService INSTANCE = new AccountService();

    private String userName;
    private boolean vip;
    private final AuthorizationResponse orders = new AuthorizationResponse();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isVip() {
        return vip;
    }

    public List<AuthorizationResponse.OrderInfo> getOrders() {
        return orders.getOrderList();
    }

    public void setUser(String userName, boolean vip) {
        this.userName = userName;
        this.vip = vip;
    }

    public void setOrders(List<AuthorizationResponse.OrderInfo> orderList) {
        orders.setOrderList(orderList);
    }
}
