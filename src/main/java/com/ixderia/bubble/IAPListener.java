/*
 * Receives MM purchase SDK callbacks for one HelloLua activity. Billing results go to HelloLua's
 * paySuccess or payFailed, and each billing, query and unsubscribe result then closes the progress
 * dialog. Init results become a tagged message sent to the IAPHandler.
 */
package com.ixderia.bubble;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "IAPListener";

    private HelloLua context;

    private IAPHandler iapHandler;
    
    public IAPListener(Context context, IAPHandler iapHandler) {
        // The context must be a HelloLua instance, or this cast throws a ClassCastException.
        this.context = (HelloLua) context;
        this.iapHandler = iapHandler;
    }

    @Override
    public void onAfterApply() {
    	
    }

    @Override
    public void onAfterDownload() {
    	
    }

    @Override
    public void onBeforeApply() {
    	
    }
    
    @Override
    public void onBeforeDownload() {
    	
    }

    @Override
    public void onInitFinish(int code) {
        Log.d(TAG, "Init finish, status code = " + code);
        // Tag 10000 carries the SDK's reason text as message.obj. Nothing here calls mmInitOk.
        Message message = iapHandler.obtainMessage(10000);
        String result = "初始化结果：" + Purchase.getReason(code);
        message.obj = result;
        message.sendToTarget();
    }

    @Override
    public void onBillingFinish(int code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
        Message message = iapHandler.obtainMessage(10001);
        // 102, 104 and 1001 are the SDK's successful order codes
        if (code != 102 && code != 104 && code != 1001) {
            String result = "订购结果：" + Purchase.getReason(code);
            context.payFailed();
        } else {
            context.paySuccess();
        }
        context.dismissProgressDialog();
    }

    @Override
    public void onQueryFinish(int code, HashMap arg1) {
        Log.d(TAG, "license finish, status code = " + code);
        Message message = iapHandler.obtainMessage(10002);
        String result = "查询成功,该商品已购买";
        // Code 101 is treated as purchased. In that case each of LeftDay, OrderId and Paycode is
        // appended only when it is present and not blank, and arg1 must be non-null.
        if (code != 101) {
            result = "查询结果："+Purchase.getReason(code);
        } else {
            String value = (String)arg1.get("LeftDay");
            if (value != null && (!value.trim().equals("")))
                result += (",剩余时间 ： "+value);
            value = (String)arg1.get("OrderId");
            if (value != null && (!value.trim().equals("")))
                result += (",OrderID ： "+value);
            value = (String)arg1.get("Paycode");
            if (value != null && (!value.trim().equals("")))
                result += (",Paycode:"+value);
        }
        System.out.println(result);
        context.dismissProgressDialog();
    }

    @Override
    public void onUnsubscribeFinish(int code) {
        String result = "退订结果："+Purchase.getReason(code);
        System.out.println(result);
        context.dismissProgressDialog();
    }

}
