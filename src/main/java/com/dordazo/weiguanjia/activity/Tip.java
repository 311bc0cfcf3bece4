/*
 * Shows reminder badges (comments, mentions and private messages) for one selected account and one
 * of its bound platforms, with rows that open the matching screens. onCreate turns the account
 * JSON held by the application object into SubAccountInfo entries and writes a description of the
 * selection into the shared wb.tipBundle. It then posts a count request for the first account, and
 * the reply fills the tipNum cache that setTextNum draws from. The header title opens a popup list
 * built by TipPopAdapter, which is handed this fragment; the public fresh methods switch the
 * selection, reuse or refetch counts and rebuild the bundle. selectedAccount, selectedThird,
 * tipNum and wb.tipBundle are read by callbacks at different times, so they are changed together.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.TipPopAdapter;
import com.dordazo.weiguanjia.bean.SubAccountInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the views found by findView, the parsed account list, the two selection indices and
 * tipNum. tipNum caches counts keyed by reminder type plus platform code, for example comm11 or
 * mail15, and an accountId entry records whose counts they are.
 */
public class Tip extends Fragment{
	View view;
	/**
	 * The application context taken in onCreate, used for toasts, service starts, broadcasts and
	 * the popup's inflater; activities are started through the fragment's own startActivity
	 * instead.
	 */
	Context context;
	/**
	 * Same object as this; showWindow hands it to TipPopAdapter.
	 */
	Tip tip;
	
	RelativeLayout hb_header_bar;
	ImageView hb_iv_write;
	ImageView hb_iv_fenzu;
	ImageView wb_logo;
	TextView title;
	/**
	 * Built on the first showWindow call and reused on every later one.
	 */
	public PopupWindow popupWindow;
	LinearLayout ll_header_right;
	View popView;
	
	/**
	 * The application object; it supplies the account JSON in pass, the shared tipBundle and the
	 * Volley queue mQueue.
	 */
	MyApplication wb;
	/**
	 * Only the userId entry of these preferences is read, with 1815 used when it is absent.
	 */
	SharedPreferences login;

	RelativeLayout pinglun;
	RelativeLayout atme;
	RelativeLayout primsg;
	RelativeLayout pl_num;
	RelativeLayout at_num;
	RelativeLayout sx_num;
	TextView pl_text;
	TextView at_text;
	TextView sx_text;

	/**
	 * Index into subAccountInfoList of the shown account; starts at 0 and only the fresh methods
	 * change it.
	 */
	public int selectedAccount;
	/**
	 * Index into the shown account's set list; each fresh method sets it to its own fixed position
	 * from 0 to 5.
	 */
	public int selectedThird;
	
	/**
	 * Built in onCreate and refilled by every fresh method; right after onCreate assigns it to
	 * wb.tipBundle, the two names refer to one object.
	 */
	Bundle bundle;
	/**
	 * Keys are comm, atme or mail followed by a platform code from 10 to 15, which makes 18 count
	 * entries, plus accountId for the account the counts belong to.
	 */
	Map<String, Integer> tipNum;
	List<SubAccountInfo> subAccountInfoList;//所有账号及其绑定的微博平台列表
	
	/**
	 * Runs before any view exists: loads the accounts, zeroes the counts, publishes the selection
	 * bundle and queues the first count request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The next line casts this context to MyApplication, so the app's Application class has to
		// be that type.
		context = this.getActivity().getApplicationContext();
		wb = ((MyApplication) context);
		login = context.getSharedPreferences("login", context.MODE_PRIVATE);
		
		subAccountInfoList = new ArrayList<SubAccountInfo>();
		tipNum = new HashMap<String, Integer>();
		tip = this;
		// setPlatform has to fill the list before initialiseTipNum, which stamps accountId from
		// the selected entry; with an empty list it shows the bind-account toast instead.
		setPlatform();//初始化账号信息
		initialiseTipNum();
		
		bundle = new Bundle();
		// A bundle is published only when there is at least one account; otherwise wb.tipBundle
		// keeps whatever the application object already holds.
		if(subAccountInfoList.size()!=0){
			// selectedAccount and selectedThird still hold their default 0 here, so the first
			// account and the first entry of its set list are described.
			bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
			bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
			// The first account may have no bound platform; then none is selected and no thirdCode is put.
			if(subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
				bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
				bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
				bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
				bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
				bundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
			}
			// userType and accountName are written whether or not a platform was found, so the
			// send screen can still read them.
			bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
			bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
			wb.tipBundle = bundle;
		}
		//处理数据
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

			// Volley calls this on the main thread, so the views can be updated directly.
			@Override
			public void onResponse(JSONObject response) {
				// An answer for the first account that comes after another account was chosen is
				// dropped; that account's own request answers for it.
				if(selectedAccount != 0){
					return;
				}
				// Zeroing first means a reply with a status other than 1, or one that stops part
				// way through, leaves zeros rather than older counts; setTipNum then overwrites
				// every field it manages to read.
				initialiseTipNum();
				setTipNum(response);
				setTextNum();
			}
			
		};
		Response.ErrorListener erroListener = new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				// Same stale-answer check as the success path.
				if(selectedAccount != 0){
					return;
				}
				// The counts fall back to zero; the badges are not redrawn here, so they keep
				// whatever setTextNum last drew.
				initialiseTipNum();
				Toast.makeText(context, "获取提醒数量失败", 3000).show();
			}
			
		};
		// Every fresh method uses the same endpoint; thirdCode is sent as the fixed text 00.
		String url = "http://z.example/remind/thirdRemindNum.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("thirdCode", "00");
		// The request names the first account, index 0, which matches the selectedAccount check in
		// both callbacks above.
		if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
			if(subAccountInfoList.get(0).getSetList()!=null&&subAccountInfoList.get(0).getSetList().size()!=0){
				// Each platform id starts as the text 0 and is replaced only when the set list
				// holds an entry with that thirdCode. Codes outside 10 to 15 are skipped, and when
				// a code appears twice the later entry wins.
				String dordazoId = "0";
				String xinlangId = "0";
				String tengxunId = "0";
				String wangyiId = "0";
				String souhuId = "0";
				String xinhuaId = "0";
				
				for(int i=0;i<subAccountInfoList.get(0).getSetList().size(); i++){
					switch (subAccountInfoList.get(0).getSetList().get(i).getThirdCode()) {
					case 10:
						dordazoId = subAccountInfoList.get(0).getSetList().get(i).getThirdUserId();
						break;
					case 11:
						xinlangId = subAccountInfoList.get(0).getSetList().get(i).getThirdUserId();
						break;
					case 12:
						tengxunId = subAccountInfoList.get(0).getSetList().get(i).getThirdUserId();
						break;
					case 13:					
						xinhuaId = subAccountInfoList.get(0).getSetList().get(i).getThirdUserId();
						break;
					case 14:
						souhuId = subAccountInfoList.get(0).getSetList().get(i).getThirdUserId();
						break;
					case 15:
						wangyiId = subAccountInfoList.get(0).getSetList().get(i).getThirdUserId();
						break;
					}					
				}
				// Pairs go in the order 10, 11, 12, 15, 14, 13. For example, set list entries (11,
				// abc) and (15, xyz) give 10||0,11||abc,12||0,15||xyz,14||0,13||0.
				params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
			}else{
				// An account whose set list is null or empty sends 0 for every platform.
				params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
			}
			// accountId is sent only when an account exists, while zwwbglUserId below is sent in
			// every case.
			params.put("accountId", String.valueOf(subAccountInfoList.get(0).getAccountId()));
		}
		params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
		try {
			// This JsonObjectRequest takes the parameter map as its last argument, and the body
			// argument is null. An exception while building or queueing is printed, and the
			// fragment carries on with zeroed counts.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; findView must run before any count callback, since setTextNum
		// uses the badge views it finds. The tab host makes the view again each time the tab is
		// shown, so the cached counts are drawn on it.
		view = inflater.inflate(R.layout.tip, null);
		findView(view);
		setTextNum();
		return view;
	}

	/**
	 * Looks up the header and badge views in v, puts the account name and platform logo in the
	 * header, and attaches one shared click listener to the write icon, the title and the three
	 * reminder rows. The logo is read from wb.tipBundle, and setTextNum and the fresh methods rely
	 * on the view fields set here.
	 */
	public void findView(final View v){
		//设置点击监听
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no accounts, every button only shows the toast asking to bind an account; with no
				// platform selected (see onCreate), every button but the title does.
				if(subAccountInfoList.size()!=0&&(wb.tipBundle.containsKey("thirdCode")||v.getId()==R.id.title)){
					// One intent serves whichever case runs; the three reminder cases give it only
					// a target class and no extras.
					Intent intent = new Intent();
					switch (v.getId()) {
					// The send screen gets a new bundle holding only accountId, accountName and
					// userType, under the sendweibo extra.
					case R.id.hb_iv_write:
						Bundle bundle = new Bundle();
						bundle.putInt("accountId", wb.tipBundle.getInt("accountId"));
						bundle.putString("accountName", wb.tipBundle.getString("accountName"));
						bundle.putInt("userType", wb.tipBundle.getInt("userType"));
						intent.putExtra("sendweibo", bundle);
						intent.setClass(context, SendWbActivity.class);
						startActivity(intent);
						break;
					
					// The arrow icon points up while the popup is open; the dismiss listener set
					// in showWindow points it back down.
					case R.id.title:
						hb_iv_fenzu.setImageResource(R.drawable.xiangshang);
						showWindow(title);
						break;
	
					// The comment row is opened only when remainExpiryTimeStr is not the literal
					// 已过期. The badge and the cached comm count for this platform are cleared
					// first, so a later setTextNum draws the row empty until fresh counts are
					// loaded.
					case R.id.pinglun:
						if(!wb.tipBundle.getString("remainExpiryTimeStr").equals("已过期")){
							pl_text.setVisibility(View.GONE);
							pl_num.setBackgroundResource(0);
							tipNum.put("comm" + wb.tipBundle.getInt("thirdCode"), 0);
							
							Intent serviceIntent = new Intent();
						    // setPackage makes the service intent explicit to this app, which
						    // startService requires from Android 5.0 on.
						    serviceIntent.setAction("com.dordazo.weiguanjia.start.service").setPackage(context.getPackageName());
						    context.startService(serviceIntent);
						    
						    Intent tipIntent = new Intent();
							// tippinglun is wb.tipBundle itself, not a copy, so remindType 3 stays
							// in the shared bundle after the broadcast until another row's click
							// overwrites it.
							Bundle tippinglun = wb.tipBundle;
							tippinglun.putInt("remindType", 3);
						    tipIntent.putExtra("deletetippinglun", tippinglun);
							tipIntent.setAction(Constant.DELETE_TIP_PINGLUN);
							context.sendBroadcast(tipIntent);
							
							// For thirdCode 12 a not-supported toast replaces the comment screen,
							// but the count has already been cleared and the broadcast sent.
							if(wb.tipBundle.getInt("thirdCode")==12){
								Toast.makeText(context, "对不起，腾讯微博平台暂不支持该功能", 3000).show();
							}else{
								intent.setClass(context, PingLunActivity.class);
								startActivity(intent);
							}
						}else{
							Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", 3000).show();
						}
						break;
					// The mention row uses the same expiry check; its broadcast carries remindType
					// 2, and the mention screen opens for whatever platform code is selected.
					case R.id.atme:
						if(!wb.tipBundle.getString("remainExpiryTimeStr").equals("已过期")){
							Intent serviceIntent = new Intent();
						    serviceIntent.setAction("com.dordazo.weiguanjia.start.service").setPackage(context.getPackageName());
						    context.startService(serviceIntent);
						    
						    Intent tipIntent = new Intent();
						    tipIntent.setAction(Constant.DELETE_TIP_AT);
						    // Again the shared bundle itself, now carrying remindType 2.
						    Bundle tipat = wb.tipBundle;
							tipat.putInt("remindType", 2);
						    tipIntent.putExtra("deletetipat", tipat);
						    context.sendBroadcast(tipIntent);
						    
						    intent.setClass(context, AtMeActivity.class);
						    at_text.setVisibility(View.GONE);
							at_num.setBackgroundResource(0);
							tipNum.put("atme" + wb.tipBundle.getInt("thirdCode"), 0);
							startActivity(intent);
						}else{
							Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", 3000).show();
						}
						break;

					// For private messages the service start and the DELETE_TIP_SIXIN broadcast
					// with remindType 4 come before the expiry check, so they also run for an
					// account whose value is 已过期.
					case R.id.primsg:
						Intent serviceIntent = new Intent();
					    serviceIntent.setAction("com.dordazo.weiguanjia.start.service").setPackage(context.getPackageName());
					    context.startService(serviceIntent);
						
						Intent tipIntent = new Intent();
						tipIntent.setAction(Constant.DELETE_TIP_SIXIN);
						Bundle tipsixin = wb.tipBundle;
						tipsixin.putInt("remindType", 4);
						tipIntent.putExtra("deletetipsixin", tipsixin);
						context.sendBroadcast(tipIntent);
						if(!wb.tipBundle.getString("remainExpiryTimeStr").equals("已过期")){
							sx_text.setVisibility(View.GONE);
							sx_num.setBackgroundResource(0);
							tipNum.put("mail" + wb.tipBundle.getInt("thirdCode"), 0);
							// For thirdCode 11 a not-supported toast replaces the message screen,
							// after the mail count has been cleared.
							if(wb.tipBundle.getInt("thirdCode")==11){
								Toast.makeText(context, "对不起，新浪微博平台暂不支持该功能", 3000).show();
							}else{
								intent.setClass(context, PriMsgActivity.class);
								startActivity(intent);
							}
						}else{
							Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", 3000).show();
						}
						break;	
					}
				}else{
					Toast.makeText(context, "请登录到微管家PC版绑定微博账号", 5000).show();
				}
			}
		};
		
		// The listener reads these fields only when a click happens, by which time the lookups
		// below have filled them.
		hb_iv_write = (ImageView)v.findViewById(R.id.hb_iv_write);
		hb_iv_fenzu = (ImageView)v.findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView)v.findViewById(R.id.wb_logo);
		ll_header_right = (LinearLayout)v.findViewById(R.id.ll_header_right);
		title = (TextView)v.findViewById(R.id.title);
		if(subAccountInfoList.size()!=0){
			// The title names the selected account, also when the tab's view is made again.
			title.setText(subAccountInfoList.get(selectedAccount).getAccountName());
		}
		title.setOnClickListener(onClickListener);
		
		// The header icons used by this tab are made visible here.
		hb_iv_write.setVisibility(View.VISIBLE);
		hb_iv_write.setOnClickListener(onClickListener);
		hb_iv_fenzu.setVisibility(View.VISIBLE);
		
		wb_logo.setVisibility(View.VISIBLE);
		// The logo follows the selected platform code. Without a thirdCode, getInt returns 0, no
		// case matches and the logo stays as inflated; setImage covers the same codes plus a
		// default icon.
		switch (wb.tipBundle.getInt("thirdCode")) {
		case 10:
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		case 11:
			wb_logo.setImageResource(R.drawable.xinlang);
			break;
			
		case 12:
			wb_logo.setImageResource(R.drawable.tengxun);
			break;
		case 13:
			wb_logo.setImageResource(R.drawable.xinhua);
			break;
		case 14:
			wb_logo.setImageResource(R.drawable.souhu);
			break;
		case 15:
			wb_logo.setImageResource(R.drawable.wangyi);
			break;
		}
		
		ll_header_right.setVisibility(View.VISIBLE);
		
		// The three reminder rows share the listener built above.
		pinglun = (RelativeLayout)v.findViewById(R.id.pinglun);
		atme = (RelativeLayout)v.findViewById(R.id.atme);
		primsg = (RelativeLayout)v.findViewById(R.id.primsg);
		pinglun.setOnClickListener(onClickListener);
		atme.setOnClickListener(onClickListener);
		primsg.setOnClickListener(onClickListener);
		
		// showWindow uses the header bar's height to place the popup.
		hb_header_bar = (RelativeLayout)v.findViewById(R.id.hb_header_bar);
		// pl, at and sx are the comment, mention and message badges, each a RelativeLayout whose
		// background setTextNum sets plus a TextView for the number.
		pl_num = (RelativeLayout)v.findViewById(R.id.pl_num);
		at_num = (RelativeLayout)v.findViewById(R.id.at_num);
		sx_num = (RelativeLayout)v.findViewById(R.id.sx_num);
		pl_text = (TextView)v.findViewById(R.id.pl_text);
		at_text = (TextView)v.findViewById(R.id.at_text);
		sx_text = (TextView)v.findViewById(R.id.sx_text);
	}
	
	//初始化账号
	public void setPlatform(){
		// Parses the accountInfo array in wb.pass one object at a time into SubAccountInfo and
		// appends each to the list; nothing is added when pass is null or has no names. Any
		// exception ends parsing silently and keeps the accounts read before it, so a bad element
		// at index 2 leaves elements 0 and 1 in the list.
		try {
			if(wb.pass != null && wb.pass.length() != 0){
				JSONArray accountInfoJson = wb.pass.getJSONArray("accountInfo");
				Gson gson = new Gson();
				// The TypeToken gives fromJson SubAccountInfo as the target type.
				Type type = new TypeToken<SubAccountInfo>(){}.getType();
				for(int i=0; i<accountInfoJson.length(); i++){
					@SuppressWarnings("unused")
					SubAccountInfo accountInfo = new SubAccountInfo();
					JSONObject jsonObject = accountInfoJson.getJSONObject(i);
					// Each element is turned back into JSON text so that Gson, not org.json, maps
					// its fields onto the bean.
					accountInfo = gson.fromJson(jsonObject.toString(), type);
					subAccountInfoList.add(accountInfo);
				}
				
			}
		} catch (Exception e) {
			
		}
		
	}
	
	// ---------------------------显示popupwindow--------------------------------------
	@SuppressWarnings("deprecation")
	private void showWindow(View parent) {
		
		// The popup, its list and its adapter are built once, and later calls reuse them, so the
		// adapter keeps the list object it was given here.
		if (popupWindow == null) {
			LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        popView = layoutInflater.inflate(R.layout.select_pingtai, null);
	        ListView listview = (ListView)popView.findViewById(R.id.select_pt_list);
			TipPopAdapter homepopAdapter = new TipPopAdapter(tip, subAccountInfoList);
			listview.setAdapter(homepopAdapter);
			// Full screen width, as tall as its contents.
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Focus, outside touch and a background drawable are set so that a touch outside or the
		// back key closes the popup; older PopupWindow versions dismiss on outside touch only when
		// a background is set.
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(true); 
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup sits under the title, moved down by a fifth of the header height minus 2
		// pixels using integer division; a 100 px header gives 100/5 - 2 = 18 px.
		popupWindow.showAsDropDown(parent, 0, hb_header_bar.getHeight()/5-2);
		
		// Each call replaces the previous dismiss listener with one that turns the arrow back
		// down.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            @Override  
            public void onDismiss() {  
            	hb_iv_fenzu.setImageResource(R.drawable.xiangxia);
            } 
        });
	}
	
	/**
	 * 以下为listview点击分组时的响应
	 */
	public void freshDordazo(int location){
		// Each fresh method uses a fixed position in the account's set list: freshDordazo 0,
		// freshXinlang 1, freshTengxun 2, freshWangyi 3, freshSouhu 4, freshXinhua 5. The set list
		// must have more entries than that position, or get() throws. The logo follows the
		// thirdCode actually stored at that position, not the method's name.
		setImage(subAccountInfoList.get(location).getSetList().get(0).getThirdCode());
		
		// The selection changes before the request and the bundle are built, because both read
		// selectedAccount and selectedThird.
		selectedAccount = location;
		selectedThird = 0;
		// remainExpiryTimeStr is written here because the bundle rebuilt at the end of the method
		// does not set it, and thirdCode because setTextNum below reads it. They persist because
		// bundle and wb.tipBundle are the same object once onCreate has assigned it.
		wb.tipBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		wb.tipBundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		
		// The Integer from the map is unboxed, so the ids compare by value. A match means tipNum
		// already holds this account's counts, and those cover all six platform codes, so
		// switching platform within one account only redraws the badges.
		if(tipNum.get("accountId") == subAccountInfoList.get(selectedAccount).getAccountId()){
			setTextNum();
		}else{
			// Zeroes the counts and stamps accountId with the newly selected account, so until the
			// reply arrives, choosing this account again redraws zeros without a new request.
			initialiseTipNum();
			//处理数据
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					// This callback runs after the end of this method has replaced wb.tipBundle,
					// so setTextNum picks the thirdCode chosen here. An answer that comes after
					// another account was chosen is dropped.
					if(location != selectedAccount){
						return;
					}
					setTipNum(response);
					setTextNum();
				}
				
			};
			Response.ErrorListener erroListener = new Response.ErrorListener(){

				// On failure the counts stay at the zeros set above, and the badges are redrawn
				// with them.
				@Override
				public void onErrorResponse(VolleyError error) {
					setTextNum();
					Toast.makeText(context, "获取提醒数量失败", Toast.LENGTH_LONG).show();
				}
				
			};
			// The parameters are built as in onCreate but from selectedAccount; the userId example
			// there applies here too.
			String url = "http://z.example/remind/thirdRemindNum.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thirdCode", "00");
			if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
				if(subAccountInfoList.get(selectedAccount).getSetList()!=null&&subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
					String dordazoId = "0";
					String xinlangId = "0";
					String tengxunId = "0";
					String wangyiId = "0";
					String souhuId = "0";
					String xinhuaId = "0";
					
					for(int i=0;i<subAccountInfoList.get(selectedAccount).getSetList().size(); i++){
						switch (subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdCode()) {
						case 10:
							dordazoId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 11:
							xinlangId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 12:
							tengxunId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 13:					
							xinhuaId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 14:
							souhuId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 15:
							wangyiId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						}					
					}
					params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
				}else{
					params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
				}
				params.put("accountId", String.valueOf(subAccountInfoList.get(selectedAccount).getAccountId()));
			}
			params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}
		// title and wb_logo come from findView, so the fragment's view has to exist before any
		// fresh method is called.
		title.setText(subAccountInfoList.get(location).getAccountName());
		
		// The bundle is refilled in place, so a remindType left by an earlier row click stays in
		// it alongside the keys written here.
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		wb.tipBundle = bundle;
	}
	
	public void freshXinlang(int location){
		// Uses set list position 1; see freshDordazo for the rules shared by all fresh methods.
		setImage(subAccountInfoList.get(location).getSetList().get(1).getThirdCode());
		selectedAccount = location;
		selectedThird = 1;
		wb.tipBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		wb.tipBundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		
		if(tipNum.get("accountId") == subAccountInfoList.get(selectedAccount).getAccountId()){
			setTextNum();
		}else{
			initialiseTipNum();
			//处理数据
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					// Same stale-answer check as in freshDordazo, keyed on the location this call
					// chose.
					if(location != selectedAccount){
						return;
					}
					setTipNum(response);
					setTextNum();
				}
				
			};
			Response.ErrorListener erroListener = new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure the badges are redrawn with the zeros set before the request.
					setTextNum();
					Toast.makeText(context, "获取提醒数量失败", Toast.LENGTH_LONG).show();
				}
				
			};
			String url = "http://z.example/remind/thirdRemindNum.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thirdCode", "00");
			// Built from selectedAccount as in freshDordazo.
			if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
				if(subAccountInfoList.get(selectedAccount).getSetList()!=null&&subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
					String dordazoId = "0";
					String xinlangId = "0";
					String tengxunId = "0";
					String wangyiId = "0";
					String souhuId = "0";
					String xinhuaId = "0";
					
					for(int i=0;i<subAccountInfoList.get(selectedAccount).getSetList().size(); i++){
						switch (subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdCode()) {
						case 10:
							dordazoId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 11:
							xinlangId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 12:
							tengxunId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 13:					
							xinhuaId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 14:
							souhuId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 15:
							wangyiId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						}					
					}
					params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
				}else{
					params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
				}
				params.put("accountId", String.valueOf(subAccountInfoList.get(selectedAccount).getAccountId()));
			}
			params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}
		// The title changes whether the counts were reused or are being fetched.
		title.setText(subAccountInfoList.get(location).getAccountName());
	
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.tipBundle = bundle;
	}
	
	public void freshTengxun(int location){
		// Uses set list position 2; see freshDordazo for the rules shared by all fresh methods.
		setImage(subAccountInfoList.get(location).getSetList().get(2).getThirdCode());
		selectedAccount = location;
		selectedThird = 2;
		wb.tipBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		wb.tipBundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		
		if(tipNum.get("accountId") == subAccountInfoList.get(selectedAccount).getAccountId()){
			setTextNum();
		}else{
			initialiseTipNum();
			//处理数据
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					// Same stale-answer check as in freshDordazo.
					if(location != selectedAccount){
						return;
					}
					setTipNum(response);
					setTextNum();
				}
				
			};
			Response.ErrorListener erroListener = new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					// Redraws the zeroed counts after a failed request.
					setTextNum();
					Toast.makeText(context, "获取提醒数量失败", Toast.LENGTH_LONG).show();
				}
				
			};
			String url = "http://z.example/remind/thirdRemindNum.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thirdCode", "00");
			if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
				if(subAccountInfoList.get(selectedAccount).getSetList()!=null&&subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
					String dordazoId = "0";
					String xinlangId = "0";
					String tengxunId = "0";
					String wangyiId = "0";
					String souhuId = "0";
					String xinhuaId = "0";
					
					for(int i=0;i<subAccountInfoList.get(selectedAccount).getSetList().size(); i++){
						switch (subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdCode()) {
						case 10:
							dordazoId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 11:
							xinlangId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 12:
							tengxunId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 13:					
							xinhuaId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 14:
							souhuId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 15:
							wangyiId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						}					
					}
					params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
				}else{
					params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
				}
				params.put("accountId", String.valueOf(subAccountInfoList.get(selectedAccount).getAccountId()));
			}
			params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}
		// As in the other fresh methods, the bundle is refilled after the title is set.
		title.setText(subAccountInfoList.get(location).getAccountName());
		
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.tipBundle = bundle;
	}
	
	/**
	 * Position 5 of the set list, so the account needs at least six entries; the other steps match
	 * freshDordazo.
	 */
	public void freshXinhua(int location){
		setImage(subAccountInfoList.get(location).getSetList().get(5).getThirdCode());
		selectedAccount = location;
		selectedThird = 5;
		wb.tipBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		wb.tipBundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		
		if(tipNum.get("accountId") == subAccountInfoList.get(selectedAccount).getAccountId()){
			setTextNum();
		}else{
			initialiseTipNum();
			//处理数据
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					// Same stale-answer check as in freshDordazo.
					if(location != selectedAccount){
						return;
					}
					setTipNum(response);
					setTextNum();
				}
				
			};
			Response.ErrorListener erroListener = new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					// Redraws the zeroed counts after a failed request.
					setTextNum();
					Toast.makeText(context, "获取提醒数量失败", Toast.LENGTH_LONG).show();
				}
				
			};
			String url = "http://z.example/remind/thirdRemindNum.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thirdCode", "00");
			if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
				if(subAccountInfoList.get(selectedAccount).getSetList()!=null&&subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
					String dordazoId = "0";
					String xinlangId = "0";
					String tengxunId = "0";
					String wangyiId = "0";
					String souhuId = "0";
					String xinhuaId = "0";
					
					for(int i=0;i<subAccountInfoList.get(selectedAccount).getSetList().size(); i++){
						switch (subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdCode()) {
						case 10:
							dordazoId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 11:
							xinlangId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 12:
							tengxunId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 13:					
							xinhuaId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 14:
							souhuId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 15:
							wangyiId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						}					
					}
					params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
				}else{
					params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
				}
				params.put("accountId", String.valueOf(subAccountInfoList.get(selectedAccount).getAccountId()));
			}
			params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}

		title.setText(subAccountInfoList.get(location).getAccountName());
		
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.tipBundle = bundle;
	}
	
	/**
	 * Position 4 of the set list, so the account needs at least five entries; the other steps
	 * match freshDordazo.
	 */
	public void freshSouhu(int location){
		setImage(subAccountInfoList.get(location).getSetList().get(4).getThirdCode());
		selectedAccount = location;
		selectedThird = 4;
		wb.tipBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		wb.tipBundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		
		if(tipNum.get("accountId") == subAccountInfoList.get(selectedAccount).getAccountId()){
			setTextNum();
		}else{
			initialiseTipNum();
			//处理数据
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					// Same stale-answer check as in freshDordazo.
					if(location != selectedAccount){
						return;
					}
					setTipNum(response);
					setTextNum();
				}
				
			};
			Response.ErrorListener erroListener = new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					// Redraws the zeroed counts after a failed request.
					setTextNum();
					Toast.makeText(context, "获取提醒数量失败", Toast.LENGTH_LONG).show();
				}
				
			};
			String url = "http://z.example/remind/thirdRemindNum.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thirdCode", "00");
			if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
				if(subAccountInfoList.get(selectedAccount).getSetList()!=null&&subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
					String dordazoId = "0";
					String xinlangId = "0";
					String tengxunId = "0";
					String wangyiId = "0";
					String souhuId = "0";
					String xinhuaId = "0";
					
					for(int i=0;i<subAccountInfoList.get(selectedAccount).getSetList().size(); i++){
						switch (subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdCode()) {
						case 10:
							dordazoId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 11:
							xinlangId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 12:
							tengxunId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 13:					
							xinhuaId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 14:
							souhuId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 15:
							wangyiId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						}					
					}
					params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
				}else{
					params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
				}
				params.put("accountId", String.valueOf(subAccountInfoList.get(selectedAccount).getAccountId()));
			}
			params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}
		title.setText(subAccountInfoList.get(location).getAccountName());
		
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.tipBundle = bundle;
	}
	
	/**
	 * Position 3 of the set list, so the account needs at least four entries; the other steps
	 * match freshDordazo.
	 */
	public void freshWangyi(int location){
		setImage(subAccountInfoList.get(location).getSetList().get(3).getThirdCode());
		selectedAccount = location;
		selectedThird = 3;
		wb.tipBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		wb.tipBundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		
		if(tipNum.get("accountId") == subAccountInfoList.get(selectedAccount).getAccountId()){
			setTextNum();
		}else{
			initialiseTipNum();
			//处理数据
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					// Same stale-answer check as in freshDordazo.
					if(location != selectedAccount){
						return;
					}
					setTipNum(response);
					setTextNum();
				}
				
			};
			Response.ErrorListener erroListener = new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					// Redraws the zeroed counts after a failed request.
					setTextNum();
					Toast.makeText(context, "获取提醒数量失败", Toast.LENGTH_LONG).show();
				}
				
			};
			String url = "http://z.example/remind/thirdRemindNum.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thirdCode", "00");
			if(subAccountInfoList!=null&& subAccountInfoList.size()!=0){
				if(subAccountInfoList.get(selectedAccount).getSetList()!=null&&subAccountInfoList.get(selectedAccount).getSetList().size()!=0){
					String dordazoId = "0";
					String xinlangId = "0";
					String tengxunId = "0";
					String wangyiId = "0";
					String souhuId = "0";
					String xinhuaId = "0";
					
					for(int i=0;i<subAccountInfoList.get(selectedAccount).getSetList().size(); i++){
						switch (subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdCode()) {
						case 10:
							dordazoId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 11:
							xinlangId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 12:
							tengxunId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 13:					
							xinhuaId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 14:
							souhuId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						case 15:
							wangyiId = subAccountInfoList.get(selectedAccount).getSetList().get(i).getThirdUserId();
							break;
						}					
					}
					params.put("userId", "10||"+ dordazoId +",11||"+ xinlangId +",12||"+ tengxunId +",15||"+ wangyiId +",14||"+ souhuId +",13||"+ xinhuaId);
				}else{
					params.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
				}
				params.put("accountId", String.valueOf(subAccountInfoList.get(selectedAccount).getAccountId()));
			}
			params.put("zwwbglUserId", String.valueOf(login.getInt("userId", 1815)));
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,null,responseListener,erroListener,params);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}
		title.setText(subAccountInfoList.get(location).getAccountName());
		
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.tipBundle = bundle;
	}
	
	
	
	/**
	 * Sets the header logo for a platform code from 10 to 15, and uses the home_account icon for
	 * any other code, 0 included.
	 */
	public void setImage(int thirdCode){
		switch (thirdCode) {
		case 10:
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		case 11:
			wb_logo.setImageResource(R.drawable.xinlang);
			break;
			
		case 12:
			wb_logo.setImageResource(R.drawable.tengxun);
			break;
		case 13:
			wb_logo.setImageResource(R.drawable.xinhua);
			break;
		case 14:
			wb_logo.setImageResource(R.drawable.souhu);
			break;
		case 15:
			wb_logo.setImageResource(R.drawable.wangyi);
			break;
		default:
			wb_logo.setImageResource(R.drawable.home_account);
			break;
		}
	}
	
	
	
	/**
	 * Copies the 18 counts from a reply whose status is 1; any other status leaves tipNum
	 * unchanged. A missing or non-numeric field throws inside the try and is ignored, so fields
	 * read before it are kept. If comm12 were missing, the six counts for codes 10 and 11 would be
	 * new and the rest unchanged.
	 */
	public void setTipNum(JSONObject response){
		try {
			if(response.getInt("status") == 1){
				// The stamp uses the account selected when the response arrives; the count
				// callbacks drop an answer asked for another account.
				tipNum.put("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
				// Reply fields carry the same names as the cache keys, one to one.
				tipNum.put("comm10", response.getInt("comm10"));
				tipNum.put("atme10", response.getInt("atme10"));
				tipNum.put("mail10", response.getInt("mail10"));
				tipNum.put("comm11", response.getInt("comm11"));
				tipNum.put("atme11", response.getInt("atme11"));
				tipNum.put("mail11", response.getInt("mail11"));
				tipNum.put("comm12", response.getInt("comm12"));
				tipNum.put("atme12", response.getInt("atme12"));
				tipNum.put("mail12", response.getInt("mail12"));
				tipNum.put("comm13", response.getInt("comm13"));
				tipNum.put("atme13", response.getInt("atme13"));
				tipNum.put("mail13", response.getInt("mail13"));
				tipNum.put("comm14", response.getInt("comm14"));
				tipNum.put("atme14", response.getInt("atme14"));
				tipNum.put("mail14", response.getInt("mail14"));
				tipNum.put("comm15", response.getInt("comm15"));
				tipNum.put("atme15", response.getInt("atme15"));
				tipNum.put("mail15", response.getInt("mail15"));
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Resets all 18 counts to 0 and, when there is an account, stamps accountId with the selected
	 * one. With no account it shows the bind toast and leaves accountId as it was, which on the
	 * first call from onCreate means absent.
	 */
	public void initialiseTipNum(){
		if(subAccountInfoList.size()!=0){
			// Reads selectedAccount, so the fresh methods call this only after updating the
			// selection.
			tipNum.put("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		}else{
			Toast.makeText(context, "请登录到微管家PC版绑定微博账号", 5000).show();
		}
		tipNum.put("comm10", 0);
		tipNum.put("atme10", 0);
		tipNum.put("mail10", 0);
		tipNum.put("comm11", 0);
		tipNum.put("atme11", 0);
		tipNum.put("mail11", 0);
		tipNum.put("comm12", 0);
		tipNum.put("atme12", 0);
		tipNum.put("mail12", 0);
		tipNum.put("comm13", 0);
		tipNum.put("atme13", 0);
		tipNum.put("mail13", 0);
		tipNum.put("comm14", 0);
		tipNum.put("atme14", 0);
		tipNum.put("mail14", 0);
		tipNum.put("comm15", 0);
		tipNum.put("atme15", 0);
		tipNum.put("mail15", 0);
	}
	
	//设置评论提醒，at提醒，私信提醒数
	public void setTextNum(){
		switch (wb.tipBundle.getInt("thirdCode")) {
		case 10://人民网微博平台
			// Every key read here is put by initialiseTipNum, so the unboxing comparisons never
			// see a missing entry once onCreate has run.
			if(tipNum.get("comm10") > 0 && tipNum.get("comm10") < 10){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm10")));
			}else if(tipNum.get("comm10") >= 10 && tipNum.get("comm10") < 100){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm10")));
			}else if(tipNum.get("comm10") >= 100){
				pl_num.setBackgroundResource(R.drawable.three);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm10")));
			}else{
				pl_num.setBackgroundResource(0);
				pl_text.setVisibility(View.GONE);
			}
			
			// The mention badge uses the same thresholds with the atme key.
			if(tipNum.get("atme10") > 0 && tipNum.get("atme10") < 10){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme10")));
			}else if(tipNum.get("atme10") >= 10 && tipNum.get("atme10") < 100){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme10")));
			}else if(tipNum.get("atme10") >= 100){
				at_num.setBackgroundResource(R.drawable.three);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme10")));
			}else{
				at_num.setBackgroundResource(0);
				at_text.setVisibility(View.GONE);
			}
			
			// The message badge uses the same thresholds with the mail key.
			if(tipNum.get("mail10") > 0 && tipNum.get("mail10") < 10){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail10")));
			}else if(tipNum.get("mail10") >= 10 && tipNum.get("mail10") < 100){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail10")));
			}else if(tipNum.get("mail10") >= 100){
				sx_num.setBackgroundResource(R.drawable.three);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail10")));
			}else{
				sx_num.setBackgroundResource(0);
				sx_text.setVisibility(View.GONE);
			}
			break;
		case 11://新浪微博
			// Code 11 follows the same rules with the comm11, atme11 and mail11 keys.
			if(tipNum.get("comm11") > 0 && tipNum.get("comm11") < 10){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm11")));
			}else if(tipNum.get("comm11") >= 10 && tipNum.get("comm11") < 100){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm11")));
			}else if(tipNum.get("comm11") >= 100){
				pl_num.setBackgroundResource(R.drawable.three);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm11")));
			}else{
				pl_num.setBackgroundResource(0);
				pl_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("atme11") > 0 && tipNum.get("atme11") < 10){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme11")));
			}else if(tipNum.get("atme11") >= 10 && tipNum.get("atme11") < 100){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme11")));
			}else if(tipNum.get("atme11") >= 100){
				at_num.setBackgroundResource(R.drawable.three);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme11")));
			}else{
				at_num.setBackgroundResource(0);
				at_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("mail11") > 0 && tipNum.get("mail11") < 10){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail11")));
			}else if(tipNum.get("mail11") >= 10 && tipNum.get("mail11") < 100){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail11")));
			}else if(tipNum.get("mail11") >= 100){
				sx_num.setBackgroundResource(R.drawable.three);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail11")));
			}else{
				sx_num.setBackgroundResource(0);
				sx_text.setVisibility(View.GONE);
			}
			break;
		case 12://腾讯微博
			// Code 12 follows the same rules with its own three keys.
			if(tipNum.get("comm12") > 0 && tipNum.get("comm12") < 10){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm12")));
			}else if(tipNum.get("comm12") >= 10 && tipNum.get("comm12") < 100){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm12")));
			}else if(tipNum.get("comm12") >= 100){
				pl_num.setBackgroundResource(R.drawable.three);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm12")));
			}else{
				pl_num.setBackgroundResource(0);
				pl_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("atme12") > 0 && tipNum.get("atme12") < 10){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme12")));
			}else if(tipNum.get("atme12") >= 10 && tipNum.get("atme12") < 100){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme12")));
			}else if(tipNum.get("atme12") >= 100){
				at_num.setBackgroundResource(R.drawable.three);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme12")));
			}else{
				at_num.setBackgroundResource(0);
				at_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("mail12") > 0 && tipNum.get("mail12") < 10){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail12")));
			}else if(tipNum.get("mail12") >= 10 && tipNum.get("mail12") < 100){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail12")));
			}else if(tipNum.get("mail12") >= 100){
				sx_num.setBackgroundResource(R.drawable.three);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail12")));
			}else{
				sx_num.setBackgroundResource(0);
				sx_text.setVisibility(View.GONE);
			}
			break;
		case 13://新华微博平台
			// Code 13 follows the same rules with its own three keys.
			if(tipNum.get("comm13") > 0 && tipNum.get("comm13") < 10){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm13")));
			}else if(tipNum.get("comm13") >= 10 && tipNum.get("comm13") < 100){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm13")));
			}else if(tipNum.get("comm13") >= 100){
				pl_num.setBackgroundResource(R.drawable.three);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm13")));
			}else{
				pl_num.setBackgroundResource(0);
				pl_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("atme13") > 0 && tipNum.get("atme13") < 10){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme13")));
			}else if(tipNum.get("atme13") >= 10 && tipNum.get("atme13") < 100){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme13")));
			}else if(tipNum.get("atme13") >= 100){
				at_num.setBackgroundResource(R.drawable.three);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme13")));
			}else{
				at_num.setBackgroundResource(0);
				at_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("mail13") > 0 && tipNum.get("mail13") < 10){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail13")));
			}else if(tipNum.get("mail13") >= 10 && tipNum.get("mail13") < 100){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail13")));
			}else if(tipNum.get("mail13") >= 100){
				sx_num.setBackgroundResource(R.drawable.three);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail13")));
			}else{
				sx_num.setBackgroundResource(0);
				sx_text.setVisibility(View.GONE);
			}
			break;
		case 14://搜狐微博平台
			// Code 14 follows the same rules with its own three keys.
			if(tipNum.get("comm14") > 0 && tipNum.get("comm14") < 10){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm14")));
			}else if(tipNum.get("comm14") >= 10 && tipNum.get("comm14") < 100){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm14")));
			}else if(tipNum.get("comm14") >= 100){
				pl_num.setBackgroundResource(R.drawable.three);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm14")));
			}else{
				pl_num.setBackgroundResource(0);
				pl_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("atme14") > 0 && tipNum.get("atme14") < 10){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme14")));
			}else if(tipNum.get("atme14") >= 10 && tipNum.get("atme14") < 100){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme14")));
			}else if(tipNum.get("atme14") >= 100){
				at_num.setBackgroundResource(R.drawable.three);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme14")));
			}else{
				at_num.setBackgroundResource(0);
				at_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("mail14") > 0 && tipNum.get("mail14") < 10){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail14")));
			}else if(tipNum.get("mail14") >= 10 && tipNum.get("mail14") < 100){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail14")));
			}else if(tipNum.get("mail14") >= 100){
				sx_num.setBackgroundResource(R.drawable.three);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail14")));
			}else{
				sx_num.setBackgroundResource(0);
				sx_text.setVisibility(View.GONE);
			}
			break;
		case 15://网易微博
			// Code 15 follows the same rules with its own three keys.
			if(tipNum.get("comm15") > 0 && tipNum.get("comm15") < 10){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm15")));
			}else if(tipNum.get("comm15") >= 10 && tipNum.get("comm15") < 100){
				pl_num.setBackgroundResource(R.drawable.two);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm15")));
			}else if(tipNum.get("comm15") >= 100){
				pl_num.setBackgroundResource(R.drawable.three);
				pl_text.setVisibility(View.VISIBLE);
				pl_text.setText(""+String.valueOf(tipNum.get("comm15")));
			}else{
				pl_num.setBackgroundResource(0);
				pl_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("atme15") > 0 && tipNum.get("atme15") < 10){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme15")));
			}else if(tipNum.get("atme15") >= 10 && tipNum.get("atme15") < 100){
				at_num.setBackgroundResource(R.drawable.two);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme15")));
			}else if(tipNum.get("atme15") >= 100){
				at_num.setBackgroundResource(R.drawable.three);
				at_text.setVisibility(View.VISIBLE);
				at_text.setText(""+String.valueOf(tipNum.get("atme15")));
			}else{
				at_num.setBackgroundResource(0);
				at_text.setVisibility(View.GONE);
			}
			
			if(tipNum.get("mail15") > 0 && tipNum.get("mail15") < 10){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail15")));
			}else if(tipNum.get("mail15") >= 10 && tipNum.get("mail15") < 100){
				sx_num.setBackgroundResource(R.drawable.two);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail15")));
			}else if(tipNum.get("mail15") >= 100){
				sx_num.setBackgroundResource(R.drawable.three);
				sx_text.setVisibility(View.VISIBLE);
				sx_text.setText(""+String.valueOf(tipNum.get("mail15")));
			}else{
				sx_num.setBackgroundResource(0);
				sx_text.setVisibility(View.GONE);
			}
			break;
		}
	}
}
