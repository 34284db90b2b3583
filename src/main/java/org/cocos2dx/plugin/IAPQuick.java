/*
 * Bridges the game's in-app purchase interface to the Quick SDK payment API. configDeveloperInfo
 * registers the pay notifier that turns SDK outcomes into IAPWrapper results, with code 0 for
 * success, 1 for failure and 2 for cancel, so it has to run before a purchase for results to be
 * reported. payForProduct builds role and order info from the product table and the role fields
 * cached on UserQuick, raises QuickWrapper's paying flag and starts payment. Each notifier
 * callback clears that flag. Every SDK call is posted to the main thread through PluginWrapper.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.milerix.lib.AoneClient;
import com.milerix.lib.AoneResultListener;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.Hashtable;

public class IAPQuick implements InterfaceIAP {
    private static final String TAG = "IAPQuick";

    /**
     * Set by the constructor and used for the config reads and as the Activity for Payment.pay.
     * The cast throws ClassCastException if the context is not an Activity.
     */
    private static Activity mAvt = null;
    /**
     * Holds the most recently constructed instance, which the notifier callbacks hand to
     * IAPWrapper as the plugin reporting the result.
     */
    public static IAPQuick mAdapt = null;

    public IAPQuick(Context context) {
        mAvt = (Activity) context;
        mAdapt = this;
    }

    @Override
    public void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The cpInfo table is never read, so the only effect of this method is registering
                // the notifier.
                QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
//                        支付成功
                        QuickWrapper.setPaying(false);
                        Log.i(TAG, "quick sdk pay successed!");
                        //这里的订单ID为游戏内订单ID
                        String appId = QuickWrapper.getAonesdkJsonData(mAvt);
                        // A success from the SDK is confirmed by querying the game order id. State
                        // 0 reports success and state 1 reports cancel. Any other state or error
                        // code reports a failure. An empty appId makes parseInt throw
                        // NumberFormatException.
                        AoneClient.queryPaynoStatus(Integer.parseInt(appId), cpOrderID, new AoneResultListener() {
                            // The listener's table argument is ignored, and only state decides
                            // which code is reported.
                            public void onResult(int state, Hashtable<String, String> hashtable) {
                                if (state == 1) {
                                    IAPWrapper.onPayResult(IAPQuick.mAdapt, 2, "(onResult)quick sdk pay cancel!");
                                } else if (state == 0) {
                                    IAPWrapper.onPayResult(IAPQuick.mAdapt, 0, "quick sdk pay successed!");
                                } else {
                                    IAPWrapper.onPayResult(IAPQuick.mAdapt, 1, "quick sdk pay failed, state " + state);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
//                        取消支付
                        QuickWrapper.setPaying(false);
                        Log.i(TAG, "quick sdk pay cancel!");
                        // Reports code 2, which is the same code the success path sends when the
                        // status query returns state 1.
                        IAPWrapper.onPayResult(IAPQuick.mAdapt, 2, "quick sdk pay cancel!");
                    }

                    @Override
                    public void onFailed(String cpOrderID, String error, String extrasParams) {
//                        支付失败
                        QuickWrapper.setPaying(false);
                        Log.i(TAG, "quick sdk pay failed, " + error);
                        // The SDK's error text is appended to the message, so the game receives
                        // the reason along with code 1.
                        IAPWrapper.onPayResult(IAPQuick.mAdapt, 1, "quick sdk pay failed, " + error);
                    }
                });
            }
        });

    }

    @Override
    public void payForProduct(final Hashtable<String, String> productInfo) {

        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                Log.d(TAG, "productInfo:" + productInfo);

                String cp_order_id = productInfo.get("order");
                String goodName = productInfo.get("name");
                String goodDesc = productInfo.get("desc");
                int channel = Extend.getInstance().getChannelType();
                String generatenum =QuickWrapper.productDelNum(mAvt);
                // Digits are stripped from the product name for channel types 577 and 634, or when
                // UserQuick.productDelNum or the productDelNum switch in aone_quick.json is
                // "true". For example, "60 Gems" becomes " Gems", keeping the leading space.
                if(channel == 577 || channel == 634  ||  UserQuick.productDelNum.equals("true")  || "true".equals(generatenum)){
                    goodName = productInfo.get("name").replaceAll("\\d+", "");
                }
                // "coin" and "price" must be numeric strings. A missing or non-numeric value
                // throws here, before the paying flag is raised or any payment starts.
                int goodCount = Integer.parseInt(productInfo.get("coin"));
                double goodsPrice = Double.parseDouble(productInfo.get("price"));
                String goodsId = productInfo.get("id");
                String cpExt = productInfo.get("cp_ext");
                Log.d(TAG, "coin:" + goodCount);

                //游戏角色信息
                GameRoleInfo roleInfo = new GameRoleInfo();

                //获得所在服务器的ID
                roleInfo.setServerID(UserQuick.GroupId);
                //获得所在服务器的名称
                roleInfo.setServerName(UserQuick.GroupName);
                Log.d(TAG, "GroupName:" + UserQuick.GroupName);
                //角色名
                roleInfo.setGameRoleName(UserQuick.RoleName);
                //获取角色ID
                roleInfo.setGameRoleID(UserQuick.RoleId);
                //角色等级
                roleInfo.setGameUserLevel(UserQuick.RoleLevel);
                //VIP等级
                roleInfo.setVipLevel(UserQuick.RoleVip);
                Log.d(TAG, "RoleCTime:" + UserQuick.RoleCTime);
                //角色创建时间
                roleInfo.setRoleCreateTime(UserQuick.RoleCTime);
                //游戏中剩余的货币数量
                roleInfo.setGameBalance("0");
                //所属帮派的名称
                roleInfo.setPartyName("无");

                //订单信息
                OrderInfo orderInfo = new OrderInfo();
                //该次下单的游戏订单号
                orderInfo.setCpOrderID(cp_order_id);
                //货物名称
                orderInfo.setGoodsName(goodName);
                //货物购买数量
                orderInfo.setCount(goodCount);
                String payCount = QuickWrapper.payCount(mAvt);
                // When aone_quick.json sets payCount to "1", the count sent is forced to 1
                // whatever the coin value. For example, coin 60 is sent as count 1 and the amount
                // stays unchanged.
                if("1".equals(payCount)){
                    orderInfo.setCount(1);
                }

                //货币金额
                orderInfo.setAmount(goodsPrice);
                //商品ID
                orderInfo.setGoodsID(goodsId);
                //商品描述
                orderInfo.setGoodsDesc(goodDesc);
                //透传参数
                orderInfo.setExtrasParams(cpExt);

                Log.d(TAG, "roleInfo:" + roleInfo.toString());
                Log.d(TAG, "orderInfo:" + orderInfo.toString());

                // The flag is raised just before pay and lowered only in the three notifier
                // callbacks above.
                QuickWrapper.setPaying(true);
                //调用支付接口
                Payment.getInstance().pay(mAvt, orderInfo, roleInfo);

            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public String getSDKVersion() {
        // Fixed strings are reported to the plugin framework, and no value is read from the SDK.
        return "2.3.6_20190216";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public boolean canRequestProducts() {
        // This plugin does not offer product listing.
        return false;
    }
}
