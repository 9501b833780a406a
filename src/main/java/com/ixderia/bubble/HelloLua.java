/*
 * Hosts a Cocos2d-x game on an OpenGL ES 2.0 surface and connects its purchases to the MM purchase
 * SDK. The game calls the static PayID with an item ID. A worker thread maps that ID to a pay code
 * and calls startRealPay, which orders through the shared Purchase instance once mmInitOk has
 * marked init done. IAPListener reports the outcome through paySuccess or payFailed. These post to
 * PayHandler, which queues the native success or failure callback on the GL thread. onCreate must
 * run first, because it fills the static mHelloLua, mPayHandler and mGLView that these paths rely
 * on.
 */
package com.ixderia.bubble;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.diwublog.AnalyticX.AnalyticXBridge;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class HelloLua extends Cocos2dxActivity{
	
	public static Activity mActivity;
	String name;
	/**
	 * PayHandler uses this view to queue native callbacks. It stays null when the device lacks
	 * GLES 2.0.
	 */
	public static LuaGLSurfaceView mGLView;
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	static final int PICK_EXISTING_PHOTO_RESULT_CODE = 1;
	
	public static Purchase purchase; 
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	/**
	 * Gates ordering in startRealPay. Only mmInitOk sets it to true, and it is never reset.
	 */
	private boolean isInited = false;
	private static HelloLua mHelloLua = null;
	private static PayHandler mPayHandler = null;
	
	private ProgressDialog mProgressDialog;
	private IAPListener mListener;
	/**
	 * Does nothing if the dialog was never created or is already hidden. IAPListener calls it
	 * after every billing, query and unsubscribe result.
	 */
	public void dismissProgressDialog(){
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Holds the last ID passed to PayID. PayHandler reports results under whichever ID was
	 * requested most recently.
	 */
	private static int nPayID;
	private static Map<String,String> payCodes;//一些不同的马代码
	static {
		// Keys are decimal strings, matching Integer.toString in PayID. ID 113 maps to an empty
		// string, so startRealPay reports failure for it without placing an order.
		payCodes = new HashMap<String,String>();
		payCodes.put("105", "30000879078005");
		payCodes.put("112", "30000879078002");
		payCodes.put("113", "");
		payCodes.put("111", "30000879078006");
		payCodes.put("110", "30000879078003");
		payCodes.put("101", "30000879078001");
		payCodes.put("103", "30000879078004");
	}
	
	/**
	 * Each SDK call catches its own exception, so a failing setAppInfo still lets init be
	 * attempted. Runs from onCreate, and again from startRealPay while isInited is false.
	 */
	private void initThirdSdk() {
		
		IAPHandler iapHandler = new IAPHandler(this); 
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance(); 		
		// 设置计费AppId 和 计费appKey	
		try { 			
			purchase.setAppInfo(APPID, APPKEY); 
		} catch (Exception e1) { 		
			e1.printStackTrace(); 		
		} 		
		// 初始化计费代码		
		try { 			
			purchase.init(this, mListener); 	
		} catch (Exception e) { 	
			e.printStackTrace(); 	
		}
	}
	
	public void mmInitOk() {
		isInited = true;
	}
	
	/**
	 * Posts a message instead of calling native code directly, so it may be called from any
	 * thread. what 1 means failure, and paySuccess sends 0.
	 */
	public void payFailed() {
		mPayHandler.sendEmptyMessage(1);
	}
	
	public void paySuccess() {
		mPayHandler.sendEmptyMessage(0);
	}
	
	public static void buttonClick(int btnId){
	}
	
	public static void buttonClick(int btnId,String args){
	}
	
	/**
	 * Starts a new thread for each call, so the order runs off the caller's thread. For example,
	 * PayID(103) orders with payCodes.get("103"). An ID with no case, such as 102, does nothing,
	 * and no result is ever reported for it.
	 */
	public static void PayID(int btnId)
	{
		nPayID = btnId;
		Log.i(HelloLua.class.getSimpleName(), "PayID startRealPay .... "+btnId);
		new Thread() {
			public void run() {
				switch (nPayID) {
				case 101:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"一键强化,仅需X.XX元","一键强化","1000");//读取代码
					break;
				case 103:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"金币礼包,立刻获得960金币,仅需X.XX元","金币礼包","600");//读取代码
					break;
				case 105:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"领取复活礼包,仅需X.XX元","复活大礼包","1000");//读取代码
					break;
				case 110:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"一键强化,仅需X.XX元","一键强化","1000");//读取代码
					break;
				case 111:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"领取Boss支援礼包,仅需X.XX元","Boss支援礼包","1000");//读取代码
					break;
				case 112:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"领取超值大礼包,仅需X.XX元","超值大礼包","1600");//读取代码
					break;
				case 113:
					mHelloLua.startRealPay(payCodes.get(Integer.toString(nPayID)),"十连抽,仅需X.XX元","十连抽","1000");//读取代码
					break;
				}
			}
		}.start();
	}
	/**
	 * Created in onCreate on the main thread, so its messages are handled on the main looper.
	 * Values of what other than 0 and 1 are ignored.
	 */
	private class PayHandler extends Handler { 
		@Override
		   public void handleMessage(Message msg) {
			   super.handleMessage(msg);	
		       switch(msg.what) {
		    	   case 0:
		    		   // queueEvent moves the native callback onto the GL renderer thread. The ID
		    		   // is passed to it as a decimal string.
		    		   HelloLua.mGLView.queueEvent(new Runnable() {
		    			@Override
		    			public void run() {
		    				Cocos2dxRenderer.nativeWiPaySuc(nPayID+"");
		    			}
		    		});
		    		   break;
		    	   case 1:
		    		   HelloLua.mGLView.queueEvent(new Runnable() {
		    			@Override
		    			public void run() {
		    				Cocos2dxRenderer.nativeWiPayFail(nPayID+"");
		    			}
		    		});
		    		   break;
		    	   
		    	   }
		   }
	} 
	
	private void wiPayIapBuy(int btnId)
	{
		 try
		 {
			 WiPayBack wiPayback = new WiPayBack(this);
			 wiPayback.getNameByIndex(wiPayback.getIndexByNumber(btnId));
		 }catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
	}
	/**
	 * Runs on PayID's worker thread. A null or empty code reports failure at once. Otherwise, if
	 * init is done, it shows the progress dialog and orders one unit of the code. Before init is
	 * done it only re-runs initThirdSdk, so that request places no order.
	 */
	private void startRealPay(String payCode,String describe,String productName,String price){
		Log.i(getClass().getSimpleName(), "startRealPay .... paycode = "+payCode);
		if( payCode==null||"".equals(payCode)){
			mPayHandler.sendEmptyMessage(1);
		}else{
			try{
				if(isInited){
					// The dialog has to be shown on the UI thread, because this method runs on a
					// worker thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showProgressDialog();
						}
					});
					purchase.order(this, payCode,1, false, mListener);
				}else{
					initThirdSdk();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the message from Util lookups keyed by the index string for the item number. Both
	 * buttons only dismiss the dialog.
	 */
	private void dialog(int index){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String itemIndex = Util.getIndexByNumber(index);
		int money = Util.getMoneyByIndex(itemIndex);
		String name = Util.getNameByIndex(itemIndex);
		String reward = Util.getRewardByIndex(itemIndex);
		builder.setMessage("你确认要花 "+money+" 元来 "+name+" 吗？"+reward);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	private void feeRoad(int index){
		dialog(index);
	}
	
	/**
	 * Creates the dialog once and reuses it. The isShowing check skips show when the dialog is
	 * already visible.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	/**
	 * 退出游戏
	 * */
	private void showQuitGameDialog() {
		// Posting to the main looper lets any thread ask for this dialog. A zero delay still
		// defers it to a later pass of the loop.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mHelloLua).setTitle("提示")
						.setMessage("确定要退出游戏吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
			}
		}, 0);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static references are filled before initThirdSdk, because SDK callbacks go through
        // mPayHandler and PayID uses mHelloLua.
        mHelloLua = this;
        mPayHandler = new PayHandler();
        this.initThirdSdk();
        AnalyticXBridge.sessionContext=getApplicationContext();
        // Without GLES 2.0 the activity finishes, and mGLView stays null. That is why onPause and
        // onResume check it.
        if (detectOpenGLES20()) {
            super.setPackageName(this.getApplication().getPackageName());        
            
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
            ViewGroup.LayoutParams framelayout_params =  
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
                                           ViewGroup.LayoutParams.FILL_PARENT);  
            FrameLayout framelayout = new FrameLayout(this);  
            framelayout.setLayoutParams(framelayout_params);  
  
            ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
            Cocos2dxEditText edittext = new Cocos2dxEditText(this);  
            edittext.setLayoutParams(edittext_layout_params);  
  
            // The edit text is added first, so the GL view added after it is drawn above it.
            framelayout.addView(edittext);  
  
            mGLView = new LuaGLSurfaceView(this);  
            framelayout.addView(mGLView);  
  
            mGLView.setEGLContextClientVersion(2);    
            mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
            mGLView.setTextField(edittext);  
            
            HelloLua.mActivity = this;
   
            setContentView(framelayout);     
            
        } else {
            finish();
        }
        
    }

    @Override
    public void onBackPressed() {
        showQuitGameDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();  
        if (mGLView != null) {
            mGLView.onPause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mGLView != null) {
            mGLView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }  
    
    private void initGameBillingSdk() {
     
    }
    
    private boolean detectOpenGLES20() {  
        ActivityManager am =   
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        ConfigurationInfo info = am.getDeviceConfigurationInfo();  
        // The major version sits in the upper 16 bits and the minor version in the lower bits. So
        // 0x20000 is 2.0, and 0x30000 also passes.
        return (info.reqGlEsVersion >= 0x20000);  
    } 
    
    @Override  
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
     }  
    public static void umengSend(String msg){
    	
    }
    public void umentEventLast(String str){
    }
}
