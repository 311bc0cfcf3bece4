/*
 * Base activity that other screens extend: it can wrap a layout in a header bar whose buttons
 * route to one click handler, warns with a toast when no network is available, and finishes itself
 * when the app-wide exit broadcast arrives. It also starts activities with a left-slide animation
 * and finishes on Back with a right-slide one. mContext starts as this, and the matching `mContext
 * == this` checks in onCreate and onDestroy keep the exit receiver's registration and
 * unregistration paired. onCreate sets a default content view, so a subclass calls setView after
 * super.onCreate to replace it.
 */
package com.dordazo.weiguanjia;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dordazo.weiguanjia.utils.MyToast;
import com.dordazo.weiguanjia.utils.NetUtils;
import com.dordazo.weiguanjia.view.BaseLayout;

public class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Snapshot taken once in onCreate; the connectivity receiver below does not update it.
     */
    protected boolean isConnectNet;
    /** 当前Activity渲染的视图View **/
    protected BaseLayout baseLayout;

    protected MyApplication mApp;

    protected static final int LAYOUT_TYPE_NORMAL = 0;

    protected static final int LAYOUT_TYPE_HEADER = 1;

    protected static final int LAYOUT_TYPE_PROGRESS = 2;

    protected static final int LAYOUT_TYPE_HEADER_PROGRESS = 3;

    
    
    protected boolean mIsFront = false;
    /**
     * 设置视图View
     *
     * @param layoutResID
     *            布局资源ID
     * @param layoutType
     *            布局类型
     */
    protected void setView(int layoutResID, int layoutType) {

        // LAYOUT_TYPE_NORMAL inflates the resource directly and leaves baseLayout null, so the
        // listener block below is skipped; every other value, including unknown ones, is handed to
        // BaseLayout.
        switch (layoutType) {
            case LAYOUT_TYPE_NORMAL:
                setContentView(layoutResID);
                break;

            default:
                baseLayout = new BaseLayout(this, layoutResID, layoutType);
                setContentView(baseLayout);
                break;
        }
        

        // Which header buttons exist depends on the layout type, so each one is null-checked
        // before its clicks are routed to onClick.
        if (baseLayout != null) {
            if (baseLayout.hb_btn_right != null) {
            	baseLayout.hb_btn_right.setOnClickListener(this);
            }
            if (baseLayout.hb_iv_write != null) {
            	baseLayout.hb_iv_write.setOnClickListener(this);
            }
            if (baseLayout.back != null) {
            	baseLayout.back.setOnClickListener(this);
            }
        }
    }

    /**
     * 设置头部条的标题和按钮
     */
    protected void setHeaderBar(String title,String btn_left_text,String btn_right_text) {

    	// Precondition: setView must already have run with a non-normal layout type, or baseLayout
    	// is null here.
    	baseLayout.setTitleAndButton(title, btn_left_text, btn_right_text);
    }


    /**
     * Warns only when neither network is connected; for example, Wi-Fi DISCONNECTED with mobile
     * CONNECTED leaves isConnected true and shows no toast.
     */
    BroadcastReceiver connectionReceiver =  new BroadcastReceiver(){

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			boolean isConnected = false;
			if (NetworkInfo.State.CONNECTED == wifi) {
				isConnected = true;
			}
			// Reuses the same variable for the mobile state; either network being CONNECTED is
			// enough.
			wifi= connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == wifi) {
				isConnected = true;
			}
			
			if(isConnected == false)
			{
				Toast.makeText(BaseActivity.this, "请连接网络", Toast.LENGTH_LONG).show();				
			}
			
		}

    };   

    protected Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isConnectNet = NetUtils.isNetworkAvailable(this);
        // True unless a subclass reassigned mContext first, and onDestroy uses the same test, so
        // the receiver is unregistered only when it was registered.
        if(mContext == this){

            if(!NetUtils.isNetworkAvailable(this)){
               Toast.makeText(mContext, "没有网络，请连接网络", 2000).show();

            }

              registerReceiver(mExitAppReceiver,
                              new IntentFilter(Constant.INTENT_ACTION_EXIT_APP));
        }
        // Default content view; a later setView call from a subclass replaces it.
        setContentView(R.layout.main_tab_layout);
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();       
        // Subclasses override this to handle hb_btn_right, which falls through to default and does
        // nothing here.
        switch (view_id) {
	        case R.id.hb_iv_write:
	        	MyToast.makeText(mContext, "该功能还没有开发", 2000).show();
	            break;    
	        case R.id.back:
	        	exit();
	        	break;
	        default:
	            break;
        }
    }
    
    public void exit(){

        // Builds a Back key event with action 0 and repeat count 0, so onKeyDown takes its finish
        // path exactly as for a real first press.
        onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.KEYCODE_BACK,0));
    }

    /**
     * 打开Activity（带切换动画）
     * @param intent Intent
     */
    protected void startActivityForResultAndAnima(Intent intent,int requestCode){
    	startActivityForResultAndAnima(intent, requestCode,null);
    }
    
    /**
     * When an activity is passed, it starts the target and plays the animation, and the result
     * returns to it instead of to this one.
     */
    protected void startActivityForResultAndAnima(Intent intent,int requestCode,Activity context){
        if(intent!=null){
        	 if(context!=null){
        		 context.startActivityForResult(intent,requestCode);
        		 context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
        	 }else{
        		 startActivityForResult(intent,requestCode);
        		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
        	 }
        }
    }

    /**
     * 打开Activity（带切换动画）
     * @param intent Intent
     */
    protected void startActivityForAnima(Intent intent){
    	startActivityForAnima(intent,null);
    }
    
    protected void startActivityForAnima(Intent intent,Activity context){
        if(intent!=null){
        	 if(context!=null){
        		 context.startActivity(intent);
        		 context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
        	 }else{
        		 startActivity(intent);
        		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
        	 }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search is consumed and ignored, Back is handled only on its first press (repeat count
        // 0), and every other key goes to the default handling.
        boolean isReturn = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    // When hosted inside a TabActivity, finishing only the child would leave the
                    // tab host open, so both are finished and the parent plays the animation.
                    if (getParent() instanceof TabActivity) {
                        this.finish();
                        this.getParent().finish();
                        getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                    } else {
                        this.finish();
                        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                    }
                }
                break;
            default:
                isReturn = super.onKeyDown(keyCode, event);
                break;
        }
        return isReturn;
    }
    
    @Override
    public void onDestroy(){
        if(mContext ==  this){
            unregisterReceiver(mExitAppReceiver);
        }

        // mApp is never assigned in this class, so pull runs only if a subclass sets it.
        if(mApp != null){
        	mApp.pull((Activity) mContext);
        }

        super.onDestroy();
	}
    
    /**
     * Field initializers run at construction, before onCreate, so this is non-null when onCreate
     * registers it despite being declared last.
     */
    private BroadcastReceiver mExitAppReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent intent) {
                finish();            
            }            
    };
}
