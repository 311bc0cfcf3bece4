/*
 * Lets the user search posts or users for one bound sub-account and shows the results, the search
 * history or more results in a single ListView. onCreate parses the account list from wb.pass with
 * setPlatform, copies the chosen account into wb.searchBundle and builds three footers.
 * onCreateView resets the paging state, and findView wires the listeners and loads the history.
 * The search button calls searchWeiBo or searchPerson according to checkSearch, and their
 * responses replace the list through setWeiboData or setPersonData. The load-more footers page
 * through setWeiboData1 and setPersonData1. selectedAccount and selectedThird, set by the fresh*
 * methods, pick the account that every request and bundle uses.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.SearchHisAdapter;
import com.dordazo.weiguanjia.adapter.FansAdapter;
import com.dordazo.weiguanjia.adapter.SearchPopAdapter;
import com.dordazo.weiguanjia.adapter.WeiBoAdapter;
import com.dordazo.weiguanjia.bean.FansInfo;
import com.dordazo.weiguanjia.bean.SubAccountInfo;
import com.dordazo.weiguanjia.bean.Weibo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.dordazo.weiguanjia.utils.DensityUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search extends Fragment {
	/**
	 * Root layout inflated in onCreateView; showWindow later reassigns this field to the popup
	 * layout, so after a popup has been shown it no longer points at the root.
	 */
	View view;
	/**
	 * Application context, not the activity; toasts, preferences, adapters and intents all use it,
	 * and onCreate casts it to MyApplication.
	 */
	Context context;
	ImageView hb_iv_write;
	ImageView hb_iv_fenzu;
	ImageView wb_logo;
	ImageView hb_iv_fresh;
	LinearLayout ll_header_right;
	TextView title;
	ProgressBar hb_fresh_loading;
	EditText search_autotext;
	ListView search_list;
	ImageView search_delete;
	LinearLayout check_search;
	TextView search_switch;
	RelativeLayout hb_header_bar;
	Bundle bundle;
	
	/**
	 * The application object; its mQueue runs every request, its pass holds the account JSON, and
	 * its searchBundle carries the selected account to click handlers and other screens.
	 */
	MyApplication wb;
	/**
	 * The "login" preferences; loginName, password and userId from here are sent with every search
	 * request.
	 */
	SharedPreferences login;
	/**
	 * Filled once by setPlatform in onCreate; when it is empty every click only shows a toast and
	 * no account fields are sent.
	 */
	List<SubAccountInfo> subAccountInfoList;
	
	Search search;
	/**
	 * History entries shown while selectedAdapter is 1; onItemClick indexes it by row position.
	 */
	List<String> list;
	/**
	 * Post results; the load-more request reads its last element, so it must be non-empty whenever
	 * the post footer can be clicked.
	 */
	List<Weibo> weiboLists;
	WeiBoAdapter weiboAdapter;
	List<FansInfo> personLists;
	FansAdapter personAdapter;
	SearchHisAdapter adapter;
	/**
	 * Footers are inflated once and moved on and off search_list as the shown content changes;
	 * bottomLishi clears history, the other two load more.
	 */
	View bottomLishi;
	View bottomPerson;
	View bottomWeibo;
	/**
	 * Spinner and label inside the post footer, swapped while a load-more request is in flight.
	 */
	LinearLayout loading_layout;
	LinearLayout load_more_view;
	/**
	 * Same pair taken from the user footer.
	 */
	LinearLayout loading_layout1;
	LinearLayout load_more_view1;
	
	Button search_button;
	/**
	 * 0 searches posts, 1 searches users; set by the popup built in showWindow.
	 */
	int checkSearch;
	boolean canSearch;
	TextView focusme;
	TextView focuseach;
	PopupWindow popupWindow;
	public PopupWindow popupWindow1;
	View popView;
	
	/**
	 * Which content search_list shows: 1 history, 2 users, 3 posts; onItemClick branches on it to
	 * decide what a row tap opens.
	 */
	int selectedAdapter =1;
	
	//搜索微博页码
	int weiboPage = 1;
	//好友页码
	int personPage = 1;
	
	/**
	 * Indices into subAccountInfoList and that account's getSetList; both start at 0 and are
	 * changed only by the fresh* methods.
	 */
	public int selectedAccount;
	public int selectedThird;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast below needs the application class to be MyApplication; otherwise onCreate
		// throws ClassCastException.
		context = getActivity().getApplicationContext();
		wb = (MyApplication) context;
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		// These lists are created once per fragment instance, not per view, so results and history
		// entries survive onCreateView; findView clears the history list before reloading it.
		subAccountInfoList =new ArrayList<SubAccountInfo>();
		list = new ArrayList<String>();
		weiboLists =new ArrayList<Weibo>();
		personLists =new ArrayList<FansInfo>();
		
		search = Search.this;
		bottomLishi = LayoutInflater.from(context).inflate(R.layout.qingchu_item, null);
		bottomPerson = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		bottomWeibo = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		
		loading_layout = (LinearLayout) bottomWeibo.findViewById(R.id.loading_layout);
		load_more_view = (LinearLayout) bottomWeibo.findViewById(R.id.load_more_view);
		
		loading_layout1 = (LinearLayout) bottomPerson.findViewById(R.id.loading_layout);
		load_more_view1 = (LinearLayout) bottomPerson.findViewById(R.id.load_more_view);
		
		// Writing the sentinel "nothing" empties the history, because initAutoComplete skips that
		// token; the in-memory list and footer are cleared to match at once.
		bottomLishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//以下这个个方法会清除历史记录
				SharedPreferences sp = context.getSharedPreferences("network_url", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("history", "nothing");
				edit.commit();
				
				list.clear();
				// Only the history footer is removed here, and only if some footer is attached;
				// removeFooterView of an absent view is not attempted.
				if (search_list.getFooterViewsCount()!=0) {
					search_list.removeFooterView(bottomLishi);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		// Load more users: the same request as searchPerson, but course is the number of users
		// already shown and page is personPage. Example: after a first page of 15 users, course is
		// "15" and page is "2".
		bottomPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Spinner shown and label hidden until the response or error listener restores
				// them.
				loading_layout1.setVisibility(View.VISIBLE);
				load_more_view1.setVisibility(View.GONE);
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						loading_layout1.setVisibility(View.GONE);
						load_more_view1.setVisibility(View.VISIBLE);
						hb_fresh_loading.setVisibility(View.GONE);
						setPersonData1(response);
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loading_layout1.setVisibility(View.GONE);
						load_more_view1.setVisibility(View.VISIBLE);
						hb_fresh_loading.setVisibility(View.GONE);
						Toast.makeText(context, "搜索用户失败", 3000).show();
					}
				};
				String url = "http://weiguanjia-api.example/search/searchUser.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName",login.getString("loginName", ""));
				map.put("password",login.getString("password", ""));
				map.put("zwwbglUserId",login.getInt("userId", 1815) + "");
				// Account-specific fields are added only when an account exists; otherwise only
				// the login fields, count and paging are posted.
				if (subAccountInfoList.size()!=0) {
					map.put("accountId",subAccountInfoList.get(selectedAccount).getAccountId() + "");
					map.put("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode() + "");
					map.put("userId",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
				}
				map.put("count","15");
				map.put("otherUserId","0");
				map.put("course",personLists.size() + "");
				map.put("page",personPage + "");
				map.put("text", search_autotext.getText().toString());
				// If building the request throws, the trace is printed and nothing is queued, but
				// the queue is still started below.
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
				
			}
		});
		// Load more posts: the paging fields come from the last loaded post. This footer is
		// attached only by setWeiboData after it loaded at least one post, which keeps the
		// get(size-1) calls in range.
		bottomWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loading_layout.setVisibility(View.VISIBLE);
				load_more_view.setVisibility(View.GONE);
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						hb_fresh_loading.setVisibility(View.GONE);
						loading_layout.setVisibility(View.GONE);
						load_more_view.setVisibility(View.VISIBLE);
						setWeiboData1(response);
					}
				};
				Response.ErrorListener errorListener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hb_fresh_loading.setVisibility(View.GONE);
						loading_layout.setVisibility(View.GONE);
						load_more_view.setVisibility(View.VISIBLE);
						Toast.makeText(context, "搜索微博失败", 30000).show();
					}
				};
				String url = "http://weiguanjia-api.example/search/searchWeibo.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName",login.getString("loginName", ""));
				map.put("password",login.getString("password", ""));
				map.put("zwwbglUserId",login.getInt("userId", 1815) + "");
				if (subAccountInfoList.size()!=0) {
					
					map.put("accountId",subAccountInfoList.get(selectedAccount).getAccountId() + "");
					map.put("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode() + "");
					map.put("userId",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
				}
				map.put("count","15");
				map.put("course",weiboLists.size() + "");
				map.put("max_id",weiboLists.get(weiboLists.size()-1).getContentIdThird() + "");
				map.put("feature","0");
				String lastTime= weiboLists.get(weiboLists.size()-1).getPosttime() + "";
				String lastId= weiboLists.get(weiboLists.size()-1).getContentIdThird();
				// Puts the current platform first with lastId&lastTime and every other code with
				// 0&0. Example: thirdCode 11, last id "abc", last time 1400 gives
				// "11||abc&1400,10||0&0,12||0&0,13||0&0,14||0&0,15||0&0". Codes outside 10..15
				// send no thirdCodeMaxId.
				switch (subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode()) {
				case 10:
					map.put("thirdCodeMaxId", "10||"+lastId+"&"+lastTime+",11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 11:
					map.put("thirdCodeMaxId", "11||"+lastId+"&"+lastTime+",10||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 12:
					map.put("thirdCodeMaxId", "12||"+lastId+"&"+lastTime+",10||0&0,11||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 13:
					map.put("thirdCodeMaxId", "13||"+lastId+"&"+lastTime+",11||0&0,12||0&0,10||0&0,14||0&0,15||0&0");
					break;
				case 14:
					map.put("thirdCodeMaxId", "14||"+lastId+"&"+lastTime+",11||0&0,12||0&0,13||0&0,10||0&0,15||0&0");
					break;
				case 15:
					map.put("thirdCodeMaxId", "15||"+lastId+"&"+lastTime+",11||0&0,12||0&0,13||0&0,14||0&0,10||0&0");
					break;
				default:
					break;
				}
				map.put("page",weiboPage + "");
				map.put("text", search_autotext.getText().toString());
				// pagetime repeats the last post's time, which is also the lastTime used above.
				map.put("pagetime",weiboLists.get(weiboLists.size()-1).getPosttime() + "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
				
			}
		});
		// Must run before the bundle is built, since the account list is empty until it returns.
		setPlatform();
		
		bundle = new Bundle();
		
		
		// Snapshot of the selected account (indices 0 and 0 on a new instance) published as
		// wb.searchBundle. Click handlers read account details from there, so they stay behind the
		// same non-empty check.
		if (subAccountInfoList.size()!=0) {
			bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
			bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
			bundle.putInt("thirdCode", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
			bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
			bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
			bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
			bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
			bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
			bundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
			
			wb.searchBundle = bundle;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every new view starts in post mode, on page 1 of both searches, with history as the
		// shown content; the result lists themselves keep their old contents.
		view = inflater.inflate(R.layout.search, null);
		context = getActivity().getApplicationContext();
		
		checkSearch = 0;
		canSearch =false;
		selectedAdapter =1;
		//搜索微博页码
		weiboPage = 1;
		//好友页码
		personPage = 1;
		findView(view);
		return view;
	}

	
	
	/**
	 * Looks up the header and search views, attaches one shared click listener, a text watcher and
	 * the row-click handler, then loads the history into search_list.
	 */
	public void findView(final View v) {
		//设置点击事件
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no bound account, every click below shows the same toast and does nothing
				// else.
				if (subAccountInfoList.size()!=0) {
					Intent intent = new Intent();
					switch (v.getId()) {
					case R.id.hb_iv_write:
						//发微博
						Bundle bundle = new Bundle();
						// Reads the account from wb.searchBundle, so a fresh* switch is reflected
						// here.
						bundle.putInt("accountId", wb.searchBundle.getInt("accountId"));
						bundle.putString("accountName", wb.searchBundle.getString("accountName"));
						bundle.putInt("userType", wb.searchBundle.getInt("userType"));
						//将bundle放入Intent中
						intent.putExtra("sendweibo", bundle);
						intent.setClass(context, SendWbActivity.class);
						startActivity(intent);
						break;
					case R.id.title:
						//分组查看账号
						hb_iv_fenzu.setImageResource(R.drawable.xiangshang);
						showWindow1(title);
						break;
					
					case R.id.search_button:
						// Searching is blocked when the selected account's remainExpiryTimeStr
						// equals the expired marker; the fresh* methods refresh this key on each
						// switch.
						if (!wb.searchBundle.getString("remainExpiryTimeStr").equals("已过期")) {
							if (!search_autotext.getText().toString().equals("")) {
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
						         // 隐藏输入法  
								imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							
								// The term is saved to history before the request, whatever its
								// outcome.
								saveHistory("history", search_autotext.getText().toString());
								
								//腾讯微博不支持该功能
									 if (subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode()!=12) {
										 // The spinner is hidden again only by the response and
										 // error listeners of the chosen search.
										 hb_fresh_loading.setVisibility(View.VISIBLE);
											switch (checkSearch) {
											case 0://查找微博
												searchWeiBo();
												break;
											case 1://查找用户
												searchPerson();
												break;
											default:
												break;
											} 
									 } else {
											Toast.makeText(context, "腾讯微博平台暂不支持该功能", 3000).show();
										}
									
								
								} else {
									Toast.makeText(context, "请输入搜索内容", 3000).show();
								}
						} else {
							Toast.makeText(context, "该账号已过期，请切换到别的账号进行搜索", 3000).show();
						}
						break;
						
					case R.id.check_search://切换微博, 用户
						showWindow(check_search);
						break;
						
					case R.id.search_delete:
						// Clearing the text also triggers afterTextChanged, which hides the delete
						// icon and sets the button label again.
						search_autotext.setText("");
						search_delete.setVisibility(View.GONE);
						break;

					default:
						break;
					}
					} else {
						Toast.makeText(context, "请登录到微管家PC版绑定微博账号", 5000).show();
					}
				}
		};
		
		
		hb_iv_write = (ImageView) v.findViewById(R.id.hb_iv_write);
		hb_iv_fenzu = (ImageView) v.findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) v.findViewById(R.id.wb_logo);
		hb_iv_fresh = (ImageView) v.findViewById(R.id.hb_iv_fresh);
		ll_header_right = (LinearLayout) v.findViewById(R.id.ll_header_right);
		title = (TextView) v.findViewById(R.id.title);
		// With no accounts the title keeps its layout text and a toast asks the user to bind an
		// account.
		if (subAccountInfoList.size()!=0) {
			title.setText(subAccountInfoList.get(selectedAccount).getAccountName());
		} else {
			Toast.makeText(context, "请登录到微管家PC版绑定微博账号", 5000).show();
		}
		//分组查看
		title.setOnClickListener(onClickListener);
		
		hb_iv_write.setVisibility(View.VISIBLE);
		hb_iv_fenzu.setVisibility(View.VISIBLE);
		wb_logo.setVisibility(View.VISIBLE);
		if (subAccountInfoList.size()!=0) {
			// Logo follows thirdCode from wb.searchBundle; unlike setImage, an unknown code leaves
			// the layout's image instead of a fallback.
			switch (wb.searchBundle.getInt("thirdCode")) {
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
				break;
			}
			} 
		hb_fresh_loading = (ProgressBar) v.findViewById(R.id.hb_fresh_loading);
		hb_iv_write.setOnClickListener(onClickListener);
		
		search_autotext = (EditText) v.findViewById(R.id.search_autotext);
		search_button = (Button) v.findViewById(R.id.search_button);
		search_button.setOnClickListener(onClickListener);
		
		search_list = (ListView) v.findViewById(R.id.search_list);
		search_switch = (TextView) v.findViewById(R.id.search_switch);
		check_search = (LinearLayout) v.findViewById(R.id.check_search);
		check_search.setOnClickListener(onClickListener);
		
		search_delete  = (ImageView) v.findViewById(R.id.search_delete);
		search_delete.setOnClickListener(onClickListener);
		
		// Looked up through the view field, which at this point still holds the root layout
		// inflated in onCreateView.
		hb_header_bar = (RelativeLayout) view.findViewById(R.id.hb_header_bar);
		search_autotext.addTextChangedListener(new TextWatcher() {
			// 编辑框文本改变出发，包括有事件触发和程序触发
					@Override
					public void onTextChanged(CharSequence s, int arg1, int arg2,
							int arg3) {

					}
					// 编辑框文本改变之前发生
					@Override
					public void beforeTextChanged(CharSequence s, int arg1,
							int arg2, int arg3) {

					}
					// 编辑框文本改变之后发生
					@Override
					public void afterTextChanged(Editable s) {
						// The button label toggles between its search and cancel captions, and
						// canSearch and the delete icon follow whether the box has text.
						if (s.length()>0) {
							search_button.setText("搜索");
							search_delete.setVisibility(View.VISIBLE);
							canSearch = true;
						} else {
							search_delete.setVisibility(View.GONE);
							search_button.setText("取消");
							canSearch = false;
						}
					}
				});
		 // list outlives the view, so it is emptied before loading the history again; otherwise
		 // each recreated view would show every entry twice.
		 if (list.size()!=0) {
				list.clear();
			}
		 initAutoComplete("history", search_list);
		 search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// History row: the entry replaces the text and the cursor moves to its
						// end; setting "" first makes the watcher fire even when the text is
						// unchanged.
						if (selectedAdapter==1) {
							search_autotext.setText("");
							search_autotext.setText(list.get(position));
							search_autotext.setSelection(search_autotext.getText().toString().length());
								
						} else if (selectedAdapter==3) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("nickName", weiboLists.get(position).getUsers().getNickName());
							bundle.putString("otherUserId", weiboLists.get(position).getUsers().getUserId());
							bundle.putString("userHeadImg", weiboLists.get(position).getUsers().getUserHeadImg());
							bundle.putLong("posttime", weiboLists.get(position).getPosttime());
							bundle.putString("forwardPersonUrl", weiboLists.get(position).getUsers().getPersonUrl());
							// Doubled single quotes are removed from the body before it is passed
							// on; the forward body below gets the same treatment and an "@name: "
							// prefix.
							bundle.putString("contentBody", weiboLists.get(position).getContentBody().replace("''", ""));
							// Optional image and forward fields are added only when present and
							// non-empty, so the detail screen sees them as absent rather than
							// empty.
							if (weiboLists.get(position).getMsgUserImage()!=null&&!weiboLists.get(position).getMsgUserImage().equals("")) {
								bundle.putString("msgUserImage", weiboLists.get(position).getMsgUserImage());
							}
							bundle.putString("msgUserImage_big", weiboLists.get(position).getMsgUserImage_big());
							if (weiboLists.get(position).getForwardContentBody()!=null&&!weiboLists.get(position).getForwardContentBody().equals("")) {
								bundle.putString("forwardContentBody","@"+weiboLists.get(position).getForwardNickName()+": "+ weiboLists.get(position).getForwardContentBody().replace("''", ""));
								bundle.putString("forwardContentIdThird", weiboLists.get(position).getForwardContentIdThird());
							} 
							if (weiboLists.get(position).getForwardSmallPicName()!=null&&!weiboLists.get(position).getForwardSmallPicName().equals("")) {
								bundle.putString("forwardSmallPicName", weiboLists.get(position).getForwardSmallPicName());
								bundle.putString("forwardContentIdThird", weiboLists.get(position).getForwardContentIdThird());
							} 
							bundle.putString("contentId", weiboLists.get(position).getContentIdThird());
							bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
							bundle.putInt("from", weiboLists.get(position).getThirdCode());
							bundle.putInt("commentNum", weiboLists.get(position).getCommentNum());
							bundle.putInt("repostNum", weiboLists.get(position).getRepostNum());
							bundle.putString("fromThird","");
							// Account identity comes from wb.searchBundle, while the user branch
							// below takes userId straight from the selected setList entry.
							bundle.putString("userId",wb.searchBundle.getString("userId"));
							bundle.putInt("accountId",wb.searchBundle.getInt("accountId"));
							bundle.putString("accountName", wb.searchBundle.getString("accountName"));
							bundle.putInt("userType", wb.searchBundle.getInt("userType"));
							bundle.putBoolean("atMe", weiboLists.get(position).isMe());
							bundle.putString("sourceName", weiboLists.get(position).getSourceName());
							intent.setClass(context,
									WeiBoDetailActivity.class);
							intent.putExtra("weiboinfo", bundle);
							startActivity(intent);
						} else if (selectedAdapter==2) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// User row: passes the profile and follow state of the tapped user
							// together with the current account details.
							bundle.putString("imageUrl", personLists.get(position).getUserHeadImg());
							bundle.putString("nickName", personLists.get(position).getNickName());
							bundle.putString("isFocusMe", personLists.get(position).getIsFocusMe());
							bundle.putString("isMyFocus", personLists.get(position).getIsMyFocus());
							bundle.putInt("msgNum", personLists.get(position).getMsgNum());
							bundle.putInt("followerNum", personLists.get(position).getFollowerNum());
							bundle.putInt("focusonNum", personLists.get(position).getFocusonNum());
							
							bundle.putInt("thirdCode", personLists.get(position).getThirdCode());
							bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
							bundle.putString("otherUserId", personLists.get(position).getUserId());
							bundle.putInt("accountId",wb.searchBundle.getInt("accountId"));
							bundle.putString("accountName", wb.searchBundle.getString("accountName"));
							bundle.putInt("userType", wb.searchBundle.getInt("userType"));
							bundle.putString("myNickName", wb.searchBundle.getString("nickName"));
							intent.putExtra("userinfo", bundle);
							intent.setClass(context,
									OtherActivity.class);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Parses wb.pass's "accountInfo" array with Gson into SubAccountInfo objects and appends them.
	 * It never clears the list, so it relies on a single call per instance from onCreate. Any
	 * exception is swallowed, leaving whatever entries were parsed before it.
	 */
	public void setPlatform() {
			//当前用户的微博列表和信息集合
			try {
				if (wb.pass!=null&&wb.pass.length()!=0) {
				JSONArray accountInfo = wb.pass.getJSONArray("accountInfo");
				Gson gson = new Gson();
				Type type = new TypeToken<SubAccountInfo>() {
				}.getType();
				for (int i = 0; i < accountInfo.length(); i++) {
					SubAccountInfo subAccountInfo = new SubAccountInfo();
					JSONObject object = accountInfo.getJSONObject(i);
					// The placeholder created above is replaced by the Gson result.
					subAccountInfo = gson.fromJson(object.toString(), type);
					subAccountInfoList.add(subAccountInfo);
				}
				}
			} catch (Exception e) {
			}
		}
	/**
	 * History is stored under "history" as a comma-joined string, newest first. Splitting,
	 * dropping the "nothing" sentinel and passing through a TreeSet removes duplicates and sorts
	 * alphabetically, so the display order is alphabetical, not by recency. Example:
	 * "cat,apple,nothing" shows apple then cat.
	 */
	private void initAutoComplete(String field, ListView auto) {
		SharedPreferences sp = context.getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		String longhistory = sp.getString("history", "nothing");
		String[] hisArrays = longhistory.split(",");
		if (hisArrays.length > 0) {
			Set<String> set = new TreeSet<String>();
			for (int i = 0; i < hisArrays.length; i++) {
				if (!hisArrays[i].equals("nothing"))
					set.add(hisArrays[i]);
			}
			Iterator<String> It = set.iterator();
			while (It.hasNext()) {
				list.add(It.next().toString());
			}
			
			// Adapter and clear-history footer are attached only when there is history; the footer
			// goes in before setAdapter, the order older ListView versions require, and is added
			// as not selectable.
			if (list.size()!=0) {
				adapter = new SearchHisAdapter(context, list);
				auto.addFooterView(bottomLishi, null, false);
				auto.setAdapter(adapter);
			}
		}
	}

	/**
	 * Prepends "text," to the stored history unless that exact substring is already there.
	 * Example: "abc,nothing" plus "ab" becomes "ab,abc,nothing", while "c" is not saved because
	 * "abc," contains "c,".
	 */
	private void saveHistory(String field, String text) {
		if (text == null || text.equals("")) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "nothing");
		// The check is a plain substring test, so any term that is the tail of a stored term
		// followed by a comma counts as already present.
		if (!longhistory.contains(text + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text + ",");
			sp.edit().putString("history", sb.toString()).commit();
		}
	}

	
	
	/**
	 * Builds the post/user mode popup once and reuses it. Leaving a mode resets that mode's page
	 * counter to 1, so switching back starts from the first page.
	 */
	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reassigns the shared view field to the popup layout.
			view = layoutInflater.inflate(R.layout.search_pop, null);
			focusme = (TextView) view.findViewById(R.id.focusme);
			focusme.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					search_switch.setText("微博");
					if (checkSearch==1) {
						personPage = 1;
					}
					checkSearch = 0;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			focuseach = (TextView) view.findViewById(R.id.focuseach);
			focuseach.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					search_switch.setText("用户");
					if (checkSearch==0) {
						weiboPage = 1;
					}
					checkSearch = 1;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent, 0, 0);
		
	}
	/**
	 * Account picker popup, built once, listing subAccountInfoList through a SearchPopAdapter that
	 * receives this fragment.
	 */
	private void showWindow1(View parent) {
		// 加载弹出框的布局
		if (popupWindow1 == null) {
			
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popView = layoutInflater.inflate(R.layout.select_pingtai, null);
			final ListView listview = (ListView) popView
					.findViewById(R.id.select_pt_list);
			//分组查看账号
			SearchPopAdapter	homepopAdapter = new SearchPopAdapter(search, subAccountInfoList);
			listview.setAdapter(homepopAdapter);

			// 创建PopupWindow实例
			popupWindow1 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		popupWindow1.setFocusable(true);
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// Dropped a fifth of the header height minus 2 px below the title; for a 100 px header
		// that is an 18 px offset.
		popupWindow1.showAsDropDown(parent,0,hb_header_bar.getHeight()/5-2);
		// Restores the down arrow that the title click swapped for the up arrow before showing
		// this popup.
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				hb_iv_fenzu.setImageResource(R.drawable.xiangxia);
			}
		});
	}

	/**
	 * Selects setList entry 0 of account location and rebuilds the account bundle. The logo is
	 * taken from that entry's actual thirdCode, not from the method name. The expiry string goes
	 * into the bundle wb.searchBundle currently points at, and the other keys go into this
	 * fragment's bundle, which then becomes wb.searchBundle. Whenever onCreate found accounts
	 * these are the same object, so the expiry key survives the reassignment.
	 */
	public void freshDordazo(int location) {
		setImage(subAccountInfoList.get(location).getSetList().get(0).getThirdCode());
		selectedAccount = location;
		selectedThird = 0;
		wb.searchBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		title.setText(subAccountInfoList.get(location).getAccountName());
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.searchBundle = bundle;
		
		
	}

	/**
	 * Same switch as freshDordazo but for setList index 1; the account must have at least two
	 * entries.
	 */
	public void freshXinlang(int location) {
		setImage(subAccountInfoList.get(location).getSetList().get(1).getThirdCode());
		selectedAccount = location;
		selectedThird = 1;
		wb.searchBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		title.setText(subAccountInfoList.get(location).getAccountName());
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.searchBundle = bundle;
		
	}


	/**
	 * Same switch for setList index 2.
	 */
	public void freshTengxun(int location) {
		setImage(subAccountInfoList.get(location).getSetList().get(2).getThirdCode());
		selectedAccount = location;
		selectedThird = 2;
		wb.searchBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		title.setText(subAccountInfoList.get(location).getAccountName());
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.searchBundle = bundle;
		
	}

	/**
	 * Same switch for setList index 5, so the account needs six entries.
	 */
	public void freshXinhua(int location) {
		setImage(subAccountInfoList.get(location).getSetList().get(5).getThirdCode());
		selectedAccount = location;
		selectedThird = 5;
		wb.searchBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		title.setText(subAccountInfoList.get(location).getAccountName());
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.searchBundle = bundle;
		
	}

	/**
	 * Same switch for setList index 4.
	 */
	public void freshSouhu(int location) {
		setImage(subAccountInfoList.get(location).getSetList().get(4).getThirdCode());
		selectedAccount = location;
		selectedThird = 4;
		wb.searchBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		title.setText(subAccountInfoList.get(location).getAccountName());
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.searchBundle = bundle;
		
	}

	/**
	 * Same switch for setList index 3.
	 */
	public void freshWangyi(int location) {
		setImage(subAccountInfoList.get(location).getSetList().get(3).getThirdCode());
		selectedAccount= location;
		selectedThird=3;
		wb.searchBundle.putString("remainExpiryTimeStr", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getRemainExpiryTimeStr());
		title.setText(subAccountInfoList.get(location).getAccountName());
		bundle.putInt("accountId", subAccountInfoList.get(selectedAccount).getAccountId());
		bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
		bundle.putInt("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode());
		bundle.putString("userId", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		bundle.putString("nickName", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdNickName());
		bundle.putString("imageUrl", subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdHeadBig());
		bundle.putInt("userType", subAccountInfoList.get(selectedAccount).getUserType());
		bundle.putString("accountName", subAccountInfoList.get(selectedAccount).getAccountName());
		wb.searchBundle = bundle;
	}

	/**
	 * Maps thirdCode 10..15 to their logos, and any other code to the generic account image.
	 */
	public void setImage(int thirdCode) {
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
	//查找用户
	public void searchPerson() {
		// The first page of a user search; the response replaces the user list through
		// setPersonData.
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hb_fresh_loading.setVisibility(View.GONE);
				setPersonData(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hb_fresh_loading.setVisibility(View.GONE);
				Toast.makeText(context, "搜索用户失败", 3000).show();
			}
		};
		String url = "http://weiguanjia-api.example/search/searchUser.action";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName",login.getString("loginName", ""));
		map.put("password",login.getString("password", ""));
		map.put("zwwbglUserId",login.getInt("userId", 1815) + "");
		if (subAccountInfoList.size()!=0) {
			map.put("accountId",subAccountInfoList.get(selectedAccount).getAccountId() + "");
			map.put("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode() + "");
			map.put("userId",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		}
		map.put("count","15");
		map.put("otherUserId","0");
		// A fresh search always starts at course 0 and page 1; the user footer's listener carries
		// the later pages.
		map.put("course","0");
		map.put("page","1");
		map.put("text", search_autotext.getText().toString());
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();
	}

	/**
	 * The first page of a post search; max_id, pagetime and every entry of thirdCodeMaxId are zero
	 * so the server returns the newest posts.
	 */
	public void searchWeiBo() {
		
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				hb_fresh_loading.setVisibility(View.GONE);
				setWeiboData(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hb_fresh_loading.setVisibility(View.GONE);
				Toast.makeText(context, "搜索微博失败", 30000).show();
			}
		};
		String url = "http://weiguanjia-api.example/search/searchWeibo.action";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName",login.getString("loginName", ""));
		map.put("password",login.getString("password", ""));
		map.put("zwwbglUserId",login.getInt("userId", 1815) + "");

		if (subAccountInfoList.size()!=0) {
			map.put("accountId",subAccountInfoList.get(selectedAccount).getAccountId() + "");
			map.put("thirdCode",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdCode() + "");
			map.put("userId",subAccountInfoList.get(selectedAccount).getSetList().get(selectedThird).getThirdUserId());
		}				
		map.put("count","15");
		map.put("course","0");
		map.put("max_id","0");
		map.put("feature","0");
		map.put("thirdCodeMaxId", "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("page","1");
		map.put("text", search_autotext.getText().toString());
		map.put("pagetime", "0");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();
	
	}
	
	/**
	 * On status 1 with a non-empty msgList, replaces the posts, shows them with the post footer
	 * and 10 dp dividers, sets weiboPage to 2 and selectedAdapter to 3. An empty result only shows
	 * a toast and leaves the previous content in place. Any other status, or any exception,
	 * changes nothing visible.
	 */
	public void setWeiboData(JSONObject response) {
		try {
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				if (weiboList.length() != 0) {
					if (weiboLists.size()!=0) {
						weiboLists.clear();
					}
					
					Gson gson = new Gson();
					Type type = new TypeToken<Weibo>() {
					}.getType();
					for (int i = 0; i < weiboList.length(); i++) {
						Weibo weibo = new Weibo();
						JSONObject object = weiboList.getJSONObject(i);
						weibo = gson.fromJson(object.toString(), type);
						weiboLists.add(weibo);
					}
					search_list.setDividerHeight(DensityUtil.dip2px(context,10));
					if (weiboAdapter == null) {
						if (weiboLists.size()!=0) {
							weiboAdapter = new WeiBoAdapter(context, weiboLists);
							// First post result: the other footers are removed if any footer is
							// attached, then the post footer is added before setAdapter.
							if (search_list.getFooterViewsCount()!=0) {
								search_list.removeFooterView(bottomLishi);
								search_list.removeFooterView(bottomPerson);
							}
							search_list.addFooterView(bottomWeibo);
							search_list.setAdapter(weiboAdapter);
						}
					} else {
						// Adapter already exists: the other footers are removed, and bottomWeibo
						// is added only if no footer remains, so it is never attached twice.
						search_list.removeFooterView(bottomLishi);
						search_list.removeFooterView(bottomPerson);
						if (search_list.getFooterViewsCount()==0) {
							search_list.addFooterView(bottomWeibo);
						}
						// The adapter is set again because history or users may currently be shown
						// in the same ListView.
						search_list.setAdapter(weiboAdapter);
						weiboAdapter.notifyDataSetChanged();
					}
				weiboPage = 2;
				selectedAdapter = 3;
				} else {
					Toast.makeText(context, "没有搜到相关微博", 30000).show();
				}
			} 
		} catch (Exception e) {
		}
	}
	
	/**
	 * User counterpart of setWeiboData: it reads userList, uses no divider and the user footer,
	 * then sets personPage to 2 and selectedAdapter to 2.
	 */
	public void setPersonData(JSONObject response) {
		try {
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("userList");
				if (weiboList.length() != 0) {
					if (personLists.size()!=0) {
						personLists.clear();
					}
					
					Gson gson = new Gson();
					Type type = new TypeToken<FansInfo>() {
					}.getType();
					for (int i = 0; i < weiboList.length(); i++) {
						FansInfo weibo = new FansInfo();
						JSONObject object = weiboList.getJSONObject(i);
						weibo = gson.fromJson(object.toString(), type);
						personLists.add(weibo);
					}
					search_list.setDividerHeight(0);
					if (personAdapter == null) {
						if (personLists.size()!=0) {
							personAdapter = new FansAdapter(context, personLists);
							if (search_list.getFooterViewsCount()!=0) {
								search_list.removeFooterView(bottomLishi);
								search_list.removeFooterView(bottomWeibo);
							}
							search_list.addFooterView(bottomPerson);
							search_list.setAdapter(personAdapter);
							personAdapter.notifyDataSetChanged();
						}
					} else {
						search_list.removeFooterView(bottomLishi);
						search_list.removeFooterView(bottomWeibo);
						if (search_list.getFooterViewsCount()==0) {
							search_list.addFooterView(bottomPerson);
						}
						search_list.setAdapter(personAdapter);
						personAdapter.notifyDataSetChanged();
					}
				personPage = 2;
				selectedAdapter = 2;
				} else {
					Toast.makeText(context, "没有搜到相关用户", 30000).show();
				}
			} 
		} catch (Exception e) {
		}
	}

	/**
	 * Appends a further page of posts to the existing adapter. weiboPage advances on any status-1
	 * reply, even an empty page, and selectedAdapter is left unchanged.
	 */
	public void setWeiboData1(JSONObject response) {
		try {
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				if (weiboList.length()!=0) {
					Gson gson = new Gson();
					Type type = new TypeToken<Weibo>() {
					}.getType();
					for (int i = 0; i < weiboList.length(); i++) {
						Weibo weibo = new Weibo();
						JSONObject object = weiboList.getJSONObject(i);
						weibo = gson.fromJson(object.toString(), type);
						weiboLists.add(weibo);
					}
					
					search_list.setDividerHeight(DensityUtil.dip2px(context,10));
					// weiboAdapter exists here because the post footer is attached only after
					// setWeiboData created it.
					weiboAdapter.notifyDataSetChanged();
				} 
			
				weiboPage++;
			} 
		} catch (Exception e) {
		}
	}
/**
 * Appends a further page of users. Unlike the post variant, personPage and selectedAdapter change
 * only when the page holds at least one user, so an empty reply asks for the same page again next
 * time.
 */
public void setPersonData1(JSONObject response) {
	try {
		if (response.getInt("status") == 1) {
			JSONArray weiboList = response.getJSONArray("userList");
			if (weiboList.length()!=0) {
				
				Gson gson = new Gson();
				Type type = new TypeToken<FansInfo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					FansInfo weibo = new FansInfo();
					JSONObject object = weiboList.getJSONObject(i);
					weibo = gson.fromJson(object.toString(), type);
					personLists.add(weibo);
				}
				
				search_list.setDividerHeight(0);
				personAdapter.notifyDataSetChanged();
				personPage++;
				selectedAdapter = 2;
			} 
		} 
	} catch (Exception e) {
	}

}
}
