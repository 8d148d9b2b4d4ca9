/*
 * A plain holder for an order query result, filled through its setters.
 */
package soldevo;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权订单查询结果：当前用户的订单列表。
 */
public class AuthorizationResponse {
    /**
     * Starts empty, so getOrderList is non-null unless setOrderList is given null.
     */
    private List<OrderInfo> orderList = new ArrayList<>();

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    /**
     * 一笔授权订单。时间为毫秒。
     */
    public static class OrderInfo {
        private String orderId;
        private String orderNumber;
        /**
         * These are primitive ints, so an unset count reads as 0, not null.
         */
        private int authCodeNum;
        private int authCodeNumActive;
        /**
         * Boxed Longs allow a missing time to be null, and unboxing a null throws. Example: an
         * expirationTime 86,400,000 above payTime is one day.
         */
        private Long payTime;
        private Long expirationTime;
        private String orderRemark;
        private String vipDayRemark;
        private String activeRemark;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public String getOrderNumber() { return orderNumber; }
        public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
        public int getAuthCodeNum() { return authCodeNum; }
        public void setAuthCodeNum(int authCodeNum) { this.authCodeNum = authCodeNum; }
        public int getAuthCodeNumActive() { return authCodeNumActive; }
        public void setAuthCodeNumActive(int authCodeNumActive) { this.authCodeNumActive = authCodeNumActive; }
        public Long getPayTime() { return payTime; }
        public void setPayTime(Long payTime) { this.payTime = payTime; }
        public Long getExpirationTime() { return expirationTime; }
        public void setExpirationTime(Long expirationTime) { this.expirationTime = expirationTime; }
        /**
         * orderRemark and vipDayRemark have getters only, unlike activeRemark.
         */
        public String getOrderRemark() { return orderRemark; }
        public String getVipDayRemark() { return vipDayRemark; }
        public String getActiveRemark() { return activeRemark; }
        public void setActiveRemark(String activeRemark) { this.activeRemark = activeRemark; }
    }
}
