/*
 * Fragment that lists the user's sub-accounts. It parses the application's pass JSON into
 * SubAccountInfo objects, shows them through AccountAdapter, and turns the write icon into a
 * launcher for SendWbActivity with the selected account. onCreateView runs setPlatform before
 * findView, so the list is already filled when findView decides whether to attach an adapter.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.AccountAdapter;
import com.dordazo.weiguanjia.bean.SubAccountInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Account extends Fragment{
	ImageView hb_iv_fenzu,hb_iv_write;
	LinearLayout ll_header_right;
	TextView title;
	ImageView wb_logo;
	View view;
	List<SubAccountInfo> subAccountInfoList;
	Context context;
	ListView account_list;
	MyApplication wb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.account, null);
		// The cast below needs the application object to be a MyApplication; otherwise it throws
		// ClassCastException.
		context = getActivity().getApplicationContext();
		wb=(MyApplication)context;
		subAccountInfoList = new ArrayList<SubAccountInfo>();
		setPlatform();
		findView(view);
		return view;
	}
		
	public void findView(View v){
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With no accounts parsed, the tap only shows a toast asking the user to bind an
				// account on the PC client.
				if(subAccountInfoList.size()!=0){
				Intent intent = new Intent(); 
				switch (v.getId()){
				case R.id.hb_iv_write:
					
					Bundle bundle=new Bundle();
					// wb.selectedAccount is used directly as a list index, so it must lie between
					// 0 and size minus 1.
					bundle.putInt("accountId", subAccountInfoList.get(wb.selectedAccount).getAccountId());
					bundle.putString("accountName",subAccountInfoList.get(wb.selectedAccount).getAccountName());
					bundle.putInt("userType", subAccountInfoList.get(wb.selectedAccount).getUserType());
					// SendWbActivity receives a nested Bundle under "sendweibo" carrying the
					// accountId, accountName and userType keys.
					intent.putExtra("sendweibo",bundle);
					intent.setClass(context, SendWbActivity.class);
					startActivity(intent);
					break;
				}
				}else{
					Toast.makeText(context, "请登录到微管家PC版绑定微博账号", Toast.LENGTH_LONG).show();
				}
			}
		};
		
		
		hb_iv_write = (ImageView) v.findViewById(R.id.hb_iv_write);
		hb_iv_fenzu = (ImageView) v.findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) v.findViewById(R.id.wb_logo);
		ll_header_right = (LinearLayout) v.findViewById(R.id.ll_header_right);		
		title = (TextView) v.findViewById(R.id.title);
		title.setText("账户");
		hb_iv_write.setVisibility(View.VISIBLE);
		hb_iv_write.setOnClickListener(onClickListener);
		
		account_list = (ListView) v.findViewById(R.id.account_list);
		
		
		// The adapter is attached only when accounts exist, so an empty result leaves the list
		// view without one.
		if(subAccountInfoList.size()!=0){
			AccountAdapter adapter=new AccountAdapter(context,subAccountInfoList);
			account_list.setAdapter(adapter);
		}
	}
	
	
	
	public void setPlatform(){
		try{
			// A null or empty pass object skips parsing and leaves the list empty.
			if(wb.pass!=null&&wb.pass.length()!=0){
				JSONArray jsonArray=wb.pass.getJSONArray("accountInfo");
				
				Gson gson=new Gson(); 
				// Despite the name, the token describes a single SubAccountInfo, because each
				// array element is decoded on its own.
				Type listType = new TypeToken<SubAccountInfo>() {}.getType(); 
				for (int i =0;i<jsonArray.length();i++){
					SubAccountInfo subAccountInfo=new SubAccountInfo();
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					 subAccountInfo=gson.fromJson(jsonObject.toString(), listType); 
					 subAccountInfoList.add(subAccountInfo);
				}
				}
		}catch(Exception e){}
	}
}
