/*
 * Fragment that loads a page-by-page list of received comments from the server with Volley POST
 * requests, turns each JSON entry into a Reply with Gson, and appends it to replyLists, which
 * backs a ListView with a "load more" footer. The first page is requested in onCreate, so the
 * reply can arrive before or after onCreateView. findView attaches the adapter when data is
 * already there, and setData attaches it otherwise. Each later page is requested with the id and
 * time of the last loaded reply as its cursor. Tapping a row opens a dialog that asks the server
 * to delete that comment and removes it from the list only after the server confirms.
 */
package com.dordazo.weiguanjia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.ReceivedPlAdapter;
import com.dordazo.weiguanjia.bean.Reply;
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
 * 二级界面 - 微博 - 收件箱
 * 
 */
public class ReceivedComment extends Fragment {
	Context context;

	MyApplication wb;

	ReceivedPlAdapter adapter;

	View bottom; //底部加载更多按钮

	int page = 1;
	LinearLayout loading_layout,load_more_view;

	Reply last;
	
	Bundle bundle;

	ListView received_pl_list;

	View view;
	
	SharedPreferences login;

	/**
	 * Holds every reply loaded so far, in arrival order; the adapter is built from this list and
	 * refreshed with notifyDataSetChanged after appends and removals.
	 */
	List<Reply> replyLists;

	// 收到的评论的接口、布局、行和提示；发出的评论（SendedComment）换成自己的
	String listUrl = "http://z.service.example/reply/thirdToMeReplyList.action";
	/**
	 * Along with listUrl and emptyText, these settings choose the endpoint, layouts and empty
	 * message; per the comment above, SendedComment supplies its own values.
	 */
	int listLayout = R.layout.received_pl, listId = R.id.received_pl_list;
	int itemLayout = R.layout.receive_pl_item;
	String emptyText = "您没有收到过评论";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity().getApplicationContext();
		wb = (MyApplication) context;
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		replyLists = new ArrayList<Reply>();
		last = new Reply();
		
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The reply can arrive after the fragment has left its activity; in that case
				// getActivity is null and the UI update is skipped.
				if (getActivity() == null) return;
				
				(ReceivedComment.this.getActivity().findViewById(R.id.hb_fresh_loading)).setVisibility(View.GONE);
				
				setData(response);

			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				
				(ReceivedComment.this.getActivity().findViewById(R.id.hb_fresh_loading)).setVisibility(View.GONE);
				
			}
		};
		
		// The first page sends "0" as both max_reply_id and pagetime. thirdCodeMaxId is the same
		// fixed string on every list request, and the rest comes from the application's tipBundle.
		String url = listUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("max_reply_id", "0");
		map.put("pagetime", "0");
		map.put("thirdCode", wb.tipBundle.getInt("thirdCode")
				+ "");
		map.put("thirdCodeMaxId", "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("accountId", wb.tipBundle.getInt("accountId")
				+ "");
		map.put("userId", wb.tipBundle.getString("userId")
				+ "");
		map.put("zwwbglUserId", wb.tipBundle.getInt("zwwbglUserId")
				+ "");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
					listener, errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The queue is started after each add, here and in the other request builders.
		wb.mQueue.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(listLayout, null);
		findView(view);
		return view;
	}

	public void findView(View v) {
		received_pl_list = (ListView) v.findViewById(listId);
		// The footer is inflated every time the view is created, but it is added to the list only
		// once there is data; see the check at the end of this method and the one in setData.
		bottom = LayoutInflater.from(context)
				.inflate(R.layout.list_footer, null);
		
		loading_layout = (LinearLayout) bottom.findViewById(R.id.loading_layout);
		load_more_view = (LinearLayout) bottom.findViewById(R.id.load_more_view);
		
		received_pl_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showItem(position); // 删除
			}

		});
		
		// 加载更多
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_layout.setVisibility(LinearLayout.VISIBLE);
				load_more_view.setVisibility(LinearLayout.GONE);
				
				// Unlike the first-page listener, this one does not check getActivity; it only
				// switches the footer back from its spinner to the "load more" view.
				Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						loading_layout.setVisibility(LinearLayout.GONE);
						load_more_view.setVisibility(LinearLayout.VISIBLE);
						
						setData(response);
					}
				};
				
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loading_layout.setVisibility(LinearLayout.GONE);
						load_more_view.setVisibility(LinearLayout.VISIBLE);
						
						Toast.makeText(context, "获取数据失败", 3000).show();
					}
				};
				
				String url = listUrl;
				Map<String, String> map = new HashMap<String, String>();
				// Uses the tail reply as the cursor. If the last loaded reply has id "57" and time
				// 900, the request sends max_reply_id=57 and pagetime=900. The footer only exists
				// when the list is non-empty, so a tail is always there.
				map.put("max_reply_id", replyLists.get(replyLists.size()-1).getReplyId());
				map.put("pagetime", replyLists.get(replyLists.size()-1).getReplyTime()+"");
				map.put("thirdCode", wb.tipBundle.getInt("thirdCode")
						+ "");
				map.put("thirdCodeMaxId", "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
				map.put("accountId", wb.tipBundle.getInt("accountId")
						+ "");
				map.put("userId", wb.tipBundle.getString("userId")
						+ "");
				map.put("zwwbglUserId", wb.tipBundle.getInt("zwwbglUserId")
						+ "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
							listener, errorListener, map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
			}
		});

		// When the view is recreated after data has already loaded, this re-attaches the footer
		// and the existing adapter. On first creation the list is usually still empty, so setData
		// does the attaching instead.
		if (replyLists.size() != 0) {
			received_pl_list.addFooterView(bottom);
			received_pl_list.setAdapter(adapter);
		}

	}

	public void setData(JSONObject response) {
		try {
			// Only status 1 appends data; any other status shows a failure toast. JSON or Gson
			// exceptions are caught and ignored, leaving the list as it was.
			if (response.getInt("status") == 1) {
				JSONArray ja = response.getJSONArray("replyList");
				Gson gson = new Gson();
				Type type = new TypeToken<Reply>() {
				}.getType();
				
				// Entries are appended, so pages build up in order; nothing checks for replies
				// that were already loaded.
				for (int i = 0; i < ja.length(); i++) {
					Reply reply = new Reply();
					JSONObject jo = ja.getJSONObject(i);

					reply = gson.fromJson(jo.toString(), type);
					
					replyLists.add(reply);
				}
				// The first non-empty load creates the adapter and adds the footer. An empty first
				// load only shows emptyText and adds no footer, so "load more" never appears.
				// Later loads, even empty ones, just notify the existing adapter.
				if (adapter == null) {
					if (replyLists.size() != 0) {
						adapter = new ReceivedPlAdapter(context, replyLists, itemLayout);
						
						received_pl_list.addFooterView(bottom);
						received_pl_list.setAdapter(adapter);
						last = replyLists.get(replyLists.size() - 1);
					}else{
						Toast.makeText(context, emptyText, 3000).show();
					}
					
				} else {
					adapter.notifyDataSetChanged();
					last = replyLists.get(replyLists.size() - 1);
				}

				

			} else {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 删除评论
	 */
	private void showItem(final int position) {

		String items[] = { "删除", "取消" };
		AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();

		// show() is called before the window's content is replaced with the builditem layout, so
		// the dialog's window exists when setContentView and findViewById run on it.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();

		window.setContentView(R.layout.builditem);

		LinearLayout delete = (LinearLayout) window
				.findViewById(R.id.build_text);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response.has("status")) {
							try {
								if (response.getInt("status") == 1) {
									// The row is removed only after the server returns status 1; a
									// missing status, another status, or an exception leaves the
									// list unchanged and shows a failure toast.
									replyLists.remove(position);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									Toast.makeText(context, "评论删除成功", 3000).show();
								} else {
									Toast.makeText(context, "评论删除失败", 3000).show();
								}
							} catch (Exception e) {
								Toast.makeText(context, "评论删除失败", 3000).show();
							}
						}else{
							Toast.makeText(context, "评论删除失败", 3000).show();
						}
					}
				};
				
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "评论删除失败", 3000).show();
					}
				};
				
				String url = "http://z.service.example/reply/delThirdReply.action";
				Map<String, String> map =new HashMap<String, String>();
				// Credentials and the user id come from the "login" preferences and fall back to
				// "" and 0 when they are missing.
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("accountId", wb.tipBundle.getInt("accountId") + "");
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("thirdCode", wb.tipBundle.getInt("thirdCode") + "");
				map.put("replyId", replyLists.get(position).getReplyId() + "");
				map.put("contentId", replyLists.get(position).getContentIdThird() + "");
				
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
							listener, errorListener, map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();

				// The dialog closes right after the request is queued; the result arrives later as
				// a toast.
				dlg.cancel();
			}
		});
	}

}
