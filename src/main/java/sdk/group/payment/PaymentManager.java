/*
 * Runs one-time in-app purchases through the Play Store billing service, bound as a remote
 * service. init binds the service. Once it connects, a background thread loads owned purchases
 * (their tokens and a ';'-joined SKU list) and the store prices for a fixed SKU list, and only
 * then marks payment as available. A purchase goes through payWithId, then doPaymentStraight on
 * the UI thread, which consumes any owned copy and launches the buy screen; the result must be
 * forwarded to onActivityResult. The game polls isWaiting and isSuccess for the outcome, and all
 * state is static and shared between the UI and background threads.
 */
package sdk.group.payment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tool.xchange.system.MD5;
import tool.xchange.system.SystemTool;

public class PaymentManager {

    static IInAppBillingService mService;
    /**
     * Maps each SKU to its localized price string from the store's details; a SKU missing from
     * this map cannot be bought.
     */
    static HashMap<String, String> mPurchesPrices= new HashMap<String,String>();
    /**
     * Maps each SKU to the purchase token of an owned copy, used to consume that copy before the
     * same SKU is bought again.
     */
    static HashMap<String, String> mPurchesTokens= new HashMap<String,String>();
    static boolean payAvailable = false;
    /**
     * True from a payment request until it fails or onActivityResult handles its result;
     * paySuccess is meaningful only once this is false.
     */
    static boolean payWaiting = false;
    static boolean paySuccess = false;
    static int payRequestCode = 0;
    /**
     * Every SKU is followed by ';' and the list starts with one, so it begins and ends with the
     * separator, for example ";heart_8;key_3;".
     */
    public static String historyPurchesId = ";";

    public static boolean isAvailable(){
        return payAvailable;
    }
    public static boolean isWaiting(){
        return payWaiting;
    }
    public static boolean isSuccess(){
        return paySuccess;
    }

    static Activity gameActivity = null;
    static String TAG = "PaymentManager";

    public static void init(Activity activity) {
        Log.d(TAG, "init(Activity activity)");
        gameActivity = activity;

        // Prices are cleared before binding; until the new query fills them, getNewPrices returns
        // the caller's fallback text. Tokens and history are kept.
        mPurchesPrices.clear();

        // 初始化
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        gameActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the store price for id only when billing has loaded and knows that SKU; otherwise it
     * returns the caller's old text, so the game can still show its built-in prices.
     */
    public static String getNewPrices(String id, String old){
        String result = old;
        if(payAvailable && mPurchesPrices.containsKey(id)) {
            result = mPurchesPrices.get(id);
        }
        Log.d(TAG ,"getNewPrices - " + id + " - " + result);
        return result;
    }

    public static String getHistoryPurchesBuffer(){
        return historyPurchesId;
    }


    static ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            payAvailable = false;
            mService = null;
            Log.d(TAG ,"onServiceDisconnected(ComponentName name) - " + name);
            // Rebinds on the UI thread after a lost connection; onServiceConnected then reloads
            // history and prices.
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    gameActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                }
            });

        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            Log.d(TAG ,"onServiceConnected(ComponentName name) - " + name);

            // Billing service calls block, so the history and price queries run off the main
            // thread.
            new Thread(){
                public void run() {
                    getTruePrices();
                }
            }.start();
        }
    };

    public static void getTruePrices(){
        Log.d(TAG ,"getTruePrices");
        try {
            // 历史订单
            Bundle ownedItems = mService.getPurchases(3, gameActivity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // When a continuation token comes back, the whole query is restarted and this page
                // is dropped; history and prices are set only by a call that sees no token.
                if(continuationToken != null) {
                    Log.d(TAG ,"if continuationToken != null, call getPurchases again");
                    getTruePrices();
                    return;
                }

                // The list is rebuilt from scratch on each successful history query, so SKUs added
                // in onActivityResult are replaced by what the store returns.
                historyPurchesId = ";";
                // The three lists are parallel: index i in each describes the same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                    Log.d(TAG ,"found history pay \"" + purchaseData + "\" " + signature + "\" " + sku);

                    JSONObject jo = new JSONObject(purchaseData);
                    String jsku = jo.getString("productId");
                    // A later token for the same SKU overwrites the earlier one.
                    mPurchesTokens.put(jsku,jo.getString("purchaseToken"));

                    historyPurchesId += jsku; // 这里记录历史订单中的商品编号
                    historyPurchesId += ";";
                }
                Log.d(TAG ,"found history pay list - " + historyPurchesId);
            }

            // 所有跟价钱有关的商品列表
            ArrayList<String> skuList = new ArrayList<String>();
            // Only these SKUs get prices, so only they can pass the check in doPaymentStraight.
            skuList.add("unlimited_ball");
            skuList.add("ball_500");
            skuList.add("heart_8");
            skuList.add("heart_35");
            skuList.add("heart_99");
            skuList.add("shield_8");
            skuList.add("shield_35");
            skuList.add("shield_99");
            skuList.add("key_3");
            skuList.add("key_10");

            // 请求 google play 价钱表
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            Bundle skuDetails = mService.getSkuDetails(3, gameActivity.getPackageName(), "inapp", querySkus);
            int detailsResponse = skuDetails.getInt("RESPONSE_CODE");
            if (detailsResponse == 0) {
                ArrayList<String> responseList
                    = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    Log.d(TAG ,"found pay response \"" + sku + "\" " + price);

                    mPurchesPrices.put(sku,price);
                }
                // Payment becomes available only after a successful price query; a non-zero
                // history response alone does not block it.
                payAvailable = true;
            }

        } catch (Exception e) {
            // Any exception from the service or from JSON parsing ends the query here and leaves
            // payAvailable as it was.
            Log.d(TAG ,"getTruePrices - error - 0");
        }
    }

    public static void tryPayment(HashMap<String, String> info) {

        // Only the map's "id" entry is used as the SKU; other entries are ignored.
        paySuccess = false;
        payWaiting = true;
        String id = info.get("id");
        payWithId(id);

    }

    public static void payWithId(final String id) {
        // The flags are set before posting, so a caller polling isWaiting right after this returns
        // already sees the request as pending.
        paySuccess = false;
        payWaiting = true;
        Log.d(TAG ,"payWithId : " + id);
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPaymentStraight(id);
            }
        });

    }

    public static void doPaymentStraight(String id){

        // 直接付款
        if(!payAvailable || mService == null || !mPurchesPrices.containsKey(id))
        {
            // Refuses when billing is not ready or the SKU has no price, ending the wait with a
            // failure.
            SystemTool.toastText("Unable to open the store.");
            paySuccess = false;
            payWaiting = false;
            return;
        }


        try {

            // Consumes an owned copy first, so the store allows the same one-time SKU to be bought
            // again.
            if(mPurchesTokens.containsKey(id)) {
                mService.consumePurchase(3, gameActivity.getPackageName(), mPurchesTokens.get(id));
            }

            // The developer payload is the MD5 of the package name, the version code and 12 random
            // letters joined together, so the value changes with each request.
            String userUUID = MD5.md5(gameActivity.getPackageName() + getVersionCode() + getExtraStr(12));
            Bundle buyIntentBundle = mService.getBuyIntent(3, gameActivity.getPackageName(), id,
                "inapp", userUUID);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            // nextInt(10000) + 1 gives a code from 1 to 10000. onActivityResult handles only
            // results carrying this code, and each new payment replaces it.
            payRequestCode = (new Random().nextInt(10000) + 1);
            Log.d(TAG ,"startIntentSenderForResult - " + payRequestCode);
            gameActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                payRequestCode, new Intent(), 0, 0, 0);

            paySuccess = false;
            payWaiting = true;

        } catch (Exception e) {
            Log.d(TAG ,"doPayment - error - 1");

            paySuccess = false;
            payWaiting = false;
            SystemTool.toastText("Error occurs.");
        }
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode() {
        int n_Version = 0;
        try {
            PackageInfo n_PackageInfo = gameActivity.getPackageManager()
                .getPackageInfo(gameActivity.getPackageName(), 0);
            n_Version = n_PackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return n_Version;
    }

    /**
     * Builds a string of value random lowercase letters; Math.random() * 26 truncates to an index
     * from 0 to 25. A value of zero or less yields an empty string.
     */
    public static String getExtraStr(int value) {
        String initstr = "abcdefghijklmnopqrstuvwxyz";
        String n_Str = "";
        while (n_Str.length()< value) {
            n_Str += initstr.charAt((int) (Math.random() * 26));
        }
        return n_Str;
    }


    public static void onActivityDestroy(){
        // After a disconnect mService is null, so nothing is unbound.
        if (mService != null) {
            gameActivity.unbindService(mServiceConn);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(TAG, "onActivityResult");
        // Only the result of the latest buy request is handled.
        if (requestCode == payRequestCode) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A parse failure still counts as success because the store returned OK; in that case
            // the token and history entry are not recorded.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String token = jo.getString("purchaseToken");
                    String sku = jo.getString("productId");
                    Log.d(TAG ,"You have bought the " + sku + ". Excellent choice, adventurer!");
                    SystemTool.toastText("Thank You");

                    // The token is kept so the next purchase of this SKU consumes this copy first.
                    mPurchesTokens.put(sku,token);

                    historyPurchesId += sku; // 这里记录历史订单中的商品编号
                    historyPurchesId += ";";
                }
                catch (JSONException e) {
                    Log.d(TAG ,"Failed to parse purchase data.");
                    e.printStackTrace();
                    SystemTool.toastText("Failed to parse purchase data.");
                }

                paySuccess = true;
                payWaiting = false;
            }
            else{
                // A cancelled or failed purchase ends the wait without success.
                paySuccess = false;
                payWaiting = false;
            }
        }
    }

}
