/*
 * A fragment that lists the user's sent private messages, loaded in pages of 15 from a POST
 * endpoint through the shared Volley queue held by MyApplication. onCreate sends the first
 * request, and setData appends each parsed batch to weiboLists. The first non-empty batch creates
 * the adapter and adds the footer. Tapping the footer asks for the next batch, keyed by the id and
 * post time of the last message stored in last. Tapping a row opens PriMsgDetailActivity with that
 * message's fields packed in a Bundle.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.PriMsgAdapter;
import com.dordazo.weiguanjia.bean.PrivMsg;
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

public class SendedMsg extends Fragment {
	View view;
	Context context;
	/**
	 * Backing list for the adapter; it is created in onCreate, so it outlives view recreation and
	 * only ever grows.
	 */
	List<PrivMsg> weiboLists;
	PriMsgAdapter adapter;
	LinearLayout loading_layout;
	LinearLayout load_more_view;
	View bottom;
	SharedPreferences login;
	MyApplication wb;
	ListView sended_msg_list;
	int page=1;
	/**
	 * Newest tail of weiboLists, used as the cursor for the next page; it starts as an empty
	 * PrivMsg so it is non-null before any data arrives.
	 */
	PrivMsg last;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used both for preferences and as MyApplication, so this cast
		// needs the app's Application class to be MyApplication.
		context=getActivity().getApplicationContext();
		login=context.getSharedPreferences("login", Context.MODE_PRIVATE);
		wb=(MyApplication) context;
		weiboLists=new ArrayList<PrivMsg>();
		last=new PrivMsg();
		// The spinner lives in the host activity's layout, not in this fragment's view, so it can
		// be shown before onCreateView runs.
		getActivity().findViewById(R.id.hb_fresh_loading).setVisibility(View.VISIBLE);
		Response.Listener<JSONObject> responseListener=new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The response can arrive after the fragment is detached, when getActivity() is
				// null; returning early avoids touching a missing activity.
				if(getActivity()==null) return;
				getActivity().findViewById(R.id.hb_fresh_loading).setVisibility(View.GONE);
				setData(response);
			}
		};
		Response.ErrorListener errorListener=new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				if(getActivity()==null) return;
				getActivity().findViewById(R.id.hb_fresh_loading).setVisibility(View.GONE);
				Toast.makeText(context, "获取数据失败",Toast.LENGTH_LONG).show();
			}
		};
		
		String url="http://z.people.com.cn/primsg/thirdSendPriMsgList.action";
		Map<String,String> map=new HashMap<String,String>();
		map.put("userName",login.getString("loginName", ""));
		map.put("password",login.getString("password", ""));
		map.put("accountId", wb.tipBundle.getInt("accountId")+"");
		map.put("zwwbglUserId", wb.tipBundle.getInt("zwwbglUserId")+"");
		map.put("thirdCode", wb.tipBundle.getInt("thirdCode")+"");
		map.put("userId", wb.tipBundle.getString("userId"));
		// A first-page request sends max_id and pagetime as 0, which differs from the footer
		// request that sends the cursor from last.
		map.put("max_id","0");
		map.put("page", "1");
		map.put("count", "15");
		map.put("pagetime", "0");
		try {
			JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST,url,null,
					responseListener,errorListener,map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// start() is called after every add; the same queue is shared app-wide, so this only makes
		// sure it is running.
		wb.mQueue.start();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so layout params from the fragment container are
		// not applied to the root.
		view=inflater.inflate(R.layout.sended_msg, null);
		findView(view);
		return view;
	}

	public void findView(View v) {
		sended_msg_list=(ListView) v.findViewById(R.id.sended_msg_list);
		sended_msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(context,PriMsgDetailActivity.class);
				startActivity(intent);
			}
		});
		// The footer is inflated here but only attached once data exists, either below or in
		// setData.
		bottom=LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		loading_layout=(LinearLayout) bottom.findViewById(R.id.loading_layout);
		load_more_view=(LinearLayout) bottom.findViewById(R.id.load_more_view);
		
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_layout.setVisibility(View.VISIBLE);
				load_more_view.setVisibility(View.GONE);
				Response.Listener<JSONObject> responseListener=new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						loading_layout.setVisibility(View.GONE);
						load_more_view.setVisibility(View.VISIBLE);
						setData(response);
					}
				};
				Response.ErrorListener errorListener=new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						loading_layout.setVisibility(View.GONE);
						load_more_view.setVisibility(View.VISIBLE);
						Toast.makeText(context, "获取已发私信失败", Toast.LENGTH_LONG).show();
					}
				};
				
				String url="http://z.people.com.cn/primsg/thirdSendPriMsgList.action";
				Map<String,String> map=new HashMap<String,String>();
				map.put("userName",login.getString("loginName", ""));
				map.put("password",login.getString("password", ""));
				map.put("accountId", wb.tipBundle.getInt("accountId")+"");
				map.put("zwwbglUserId", wb.tipBundle.getInt("zwwbglUserId")+"");
				map.put("thirdCode", wb.tipBundle.getInt("thirdCode")+"");
				map.put("userId", wb.tipBundle.getString("userId"));
				// Paging is cursor-based: page stays "1", and max_id plus pagetime from the last
				// loaded message pick the next 15.
				map.put("max_id", last.getPrivMsgId());
				map.put("page", "1");
				map.put("count", "15");
				map.put("pagetime", last.getPosttime()+"");
				try {
					JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST,url,null,
							responseListener,errorListener,map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
			}
		});
		// If a response already filled weiboLists before this view was created, as when the view
		// is rebuilt, the footer and adapter are attached again here.
		if(weiboLists.size()!=0){
			sended_msg_list.addFooterView(bottom);
			sended_msg_list.setAdapter(adapter);
		}
		// This listener replaces the one set earlier, because a ListView keeps a single item-click
		// listener.
		sended_msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(context,PriMsgDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("userHeadImg", weiboLists.get(position).getUsers().getUserHeadImg());
				bundle.putString("nickName", weiboLists.get(position).getUsers().getNickName());
				bundle.putLong("posttime", weiboLists.get(position).getPosttime());
				bundle.putInt("third", weiboLists.get(position).getThirdCode());
				bundle.putString("contentBody", weiboLists.get(position).getContentBody());
				bundle.putString("privateId", weiboLists.get(position).getPrivMsgId());
				bundle.putInt("accountId", wb.tipBundle.getInt("accountId"));
				bundle.putString("userId", wb.tipBundle.getString("userId"));
				bundle.putString("otherUserId", weiboLists.get(position).getUsers().getUserId());
				bundle.putString("mynickName", wb.tipBundle.getString("nickName"));
				intent.putExtra("info",bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * Parses a response into PrivMsg objects and appends them. It needs sended_msg_list and
	 * bottom, which findView creates. Any parse or JSON failure is swallowed and leaves the list
	 * as it was.
	 */
	public void setData(JSONObject response){
		try{
			// status 1 marks success; any other value only shows a failure toast.
			if(response.getInt("status")==1){
				JSONArray weiboList=response.getJSONArray("msgList");
				Gson gson=new Gson();
				Type type=new TypeToken<PrivMsg>(){}.getType();
				for(int i=0;i<weiboList.length();i++){
					PrivMsg msg=new PrivMsg();
					JSONObject json=weiboList.getJSONObject(i);
					msg=gson.fromJson(json.toString(), type);
					weiboLists.add(msg);
				}
				// A null adapter means no rows have been shown yet; an empty first batch shows a
				// "no sent messages" toast instead of an empty list.
				if(adapter==null){
					if(weiboLists.size()!=0){
						adapter=new PriMsgAdapter(context, weiboLists);
						sended_msg_list.addFooterView(bottom);
						sended_msg_list.setAdapter(adapter);
						last=weiboLists.get(weiboLists.size()-1);
					}else{
						Toast.makeText(context, "您没有发送过私信",Toast.LENGTH_LONG).show();
					}
				}else{
					adapter.notifyDataSetChanged();
					// After an empty later batch, last keeps pointing at the same tail, so the
					// next tap repeats the same cursor.
					last=weiboLists.get(weiboLists.size()-1);
				}
			}else{
				Toast.makeText(context, "获取数据失败",Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			
		}
	}
}
