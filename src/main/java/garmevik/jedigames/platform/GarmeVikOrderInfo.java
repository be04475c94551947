/*
 * Order parsed from a platform JSON object. optString turns a missing order_id, amount or
 * game_trade_no into an empty string rather than null.
 */
package garmevik.jedigames.platform;

import org.json.JSONObject;

/** 平台创建的订单 */
public class GarmeVikOrderInfo {
    private String orderId;
    private String amount;
    private String gameTradeNo;

    public GarmeVikOrderInfo(JSONObject data) {
        orderId = data.optString("order_id");
        amount = data.optString("amount");
        gameTradeNo = data.optString("game_trade_no");
    }

    public String getOrderId() { return orderId; }

    public String getAmount() { return amount; }

    public String getGameTradeNo() { return gameTradeNo; }
}
