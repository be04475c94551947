/*
 * Mutable holder of the order fields that CabbageClientSDK fills in doPay; every value, the level
 * included, is a string.
 */
package garmevik.jedigames.platform;

/** 创建平台订单所需的支付信息 */
public class HuChipayInfo {
    public String user_id;
    public String goods_id;
    public String goods_name;
    public String amount;
    public String game_trade_no;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
}
