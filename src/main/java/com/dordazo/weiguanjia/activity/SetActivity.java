/*
 * A settings fragment whose rows open the picture-quality, font-size and about screens, check for
 * a newer version, or log out. The current font size and picture quality are read from two
 * preference files and shown as short labels. They are set once when the view is built and again
 * in onResume, so the labels change after returning from the settings screens. The version check
 * runs GetEdition off the main thread, keeps the parsed number in the edition field, and then
 * picks a dialog or a toast on the UI thread.
 */
package com.dordazo.weiguanjia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SetActivity extends Fragment {
	View view;
	Context context;
	RelativeLayout tpzl;
	RelativeLayout wbzh;
	RelativeLayout jiance;
	RelativeLayout guanyu;
	LinearLayout zhuxiao;
	SharedPreferences login,zitiSize,tupianzhiliang;
	SharedPreferences isFrist;
	TextView title;
	/**
	 * Written by GetEdition.doInBackground and read in onPostExecute; -1 marks a failed check.
	 */
	float edition;
	TextView tupian_size,ziti_size;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.set, null);
		context=getActivity().getApplicationContext();
		login=getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		isFrist=getActivity().getSharedPreferences("isFrist", Context.MODE_PRIVATE);
		zitiSize=getActivity().getSharedPreferences("daxiao", Context.MODE_PRIVATE);
		tupianzhiliang=getActivity().getSharedPreferences("tupian", Context.MODE_PRIVATE);
		findView(view);
		return view;
	}

	public void findView(View v) {
		// One listener serves all five rows and dispatches on the clicked view's id.
		View.OnClickListener onClickListener=new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				switch (v.getId()) {
				case R.id.tpzl:
					intent.setClass(getActivity().getApplicationContext(), PicSetActivity.class);
					startActivity(intent);
					break;
				case R.id.wbzh:
					intent.setClass(getActivity().getApplicationContext(), ZihaoActivity.class);
					startActivity(intent);
					break;
				case R.id.jiance:
					new GetEdition().execute();
					break;
				case R.id.guanyu:
					intent.setClass(getActivity().getApplicationContext(), AboutActivity.class);
					startActivity(intent);
					break;
				case R.id.zhuxiao:
					zhuxiaoDialog();
					break;
				default:
					break;
				}
			}
		};
		title=(TextView) view.findViewById(R.id.title);
		tpzl=(RelativeLayout) view.findViewById(R.id.tpzl);
		wbzh=(RelativeLayout) view.findViewById(R.id.wbzh);
		jiance=(RelativeLayout) view.findViewById(R.id.jiance);
		guanyu=(RelativeLayout) view.findViewById(R.id.guanyu);
		zhuxiao=(LinearLayout) view.findViewById(R.id.zhuxiao);
		
		tupian_size=(TextView) view.findViewById(R.id.tupian_size);
		ziti_size=(TextView) view.findViewById(R.id.ziti_size);
		
		tpzl.setOnClickListener(onClickListener);
		wbzh.setOnClickListener(onClickListener);
		jiance.setOnClickListener(onClickListener);
		guanyu.setOnClickListener(onClickListener);
		zhuxiao.setOnClickListener(onClickListener);
		
		title.setText("设置");
		// The font size is stored as a float under "size", default 16: 18 shows the large label,
		// 14 the small one, and anything else, 16 included, the medium one.
		if(zitiSize.getFloat("size", 16)==18.0){
			ziti_size.setText("大");
		}else if(zitiSize.getFloat("size", 16)==14.0){
			ziti_size.setText("小");
		}else{
			ziti_size.setText("中");
		}
		// Picture quality is stored as a string, default 中; only the exact values 高 and 低 get
		// their own label.
		if(tupianzhiliang.getString("zhiliang", "中").equals("高")){
			tupian_size.setText("高");
		}else if(tupianzhiliang.getString("zhiliang", "中").equals("低")){
			tupian_size.setText("低");
		}else{
			tupian_size.setText("中");
		}
	}
	/**
	 * Asks for confirmation before logging out; cancelling only closes the dialog.
	 */
	public void zhuxiaoDialog(){
		AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定要注销此账号吗?");

		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent();
				intent.putExtra("isCharge", 100);
				intent.setClass(context, LoginActivity.class);
				SharedPreferences.Editor loginTime=isFrist.edit();
				// The key is written with its leading space exactly as here, so any code reading
				// this counter must use the same spelling.
				loginTime.putInt(" loginTime", 0);
				loginTime.commit();
				SharedPreferences.Editor editor=login.edit();
				// Blanking the stored credentials means later requests built from the login
				// preferences send empty strings.
				editor.putString("loginName", "");
				editor.putString("password", "");
				editor.commit();
				getActivity().finish();
				// LoginActivity receives isCharge=100 as a marker of how it was reached; the host
				// activity is finished first, so back does not return here.
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	public void onResume(){
		super.onResume();
		if(zitiSize.getFloat("size", 16)==18.0){
			ziti_size.setText("大");
		}else if(zitiSize.getFloat("size", 16)==14.0){
			ziti_size.setText("小");
		}else{
			ziti_size.setText("中");
		}
		if(tupianzhiliang.getString("zhiliang", "中").equals("高")){
			tupian_size.setText("高");
		}else if(tupianzhiliang.getString("zhiliang", "中").equals("低")){
			tupian_size.setText("低");
		}else{
			tupian_size.setText("中");
		}
	}
	public void downLoadDialog(){
		AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("下载新版本?");

		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent();
		        // Hands the APK URL to whatever app handles VIEW for http links, usually a browser
		        // that downloads it.
		        intent.setAction("android.intent.action.VIEW");  
		        Uri content_url = Uri  
		                .parse("http://z.people.com.cn/weiguanjia.apk");  
		        intent.setData(content_url);  
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	class GetEdition extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url=new URL("http://z.people.com.cn/weiguanjia.txt");
				HttpURLConnection conn=(HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Any non-200 status is thrown and caught below, so it ends up as edition = -1
				// like every other failure.
				if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK)throw new RuntimeException("请求url失败");
				InputStream is=conn.getInputStream();
				BufferedReader reader=new BufferedReader(new InputStreamReader(is));
				StringBuffer sb=new StringBuffer();
				while(true){
					String line=reader.readLine();
					if(line==null)break;
					// Lines are joined without separators and then trimmed, so a body of "1.1\n"
					// parses as 1.1.
					sb.append(line);
				}
				reader.close();
				// An empty or non-numeric body makes parseFloat throw, which also gives -1.
				edition=Float.parseFloat(sb.toString().trim());
			} catch (Exception e) {
				edition=-1;
			}
			return null;
		}
		protected void onCancelled() {	
			super.onCancelled();
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A value above 1.001 counts as newer: "1.1" opens the download dialog, while "1.0" or
			// "1.001" shows the up-to-date toast.
			if(edition>1.001f){
				downLoadDialog();
			}else if(edition<0){
				Toast.makeText(context, "检查新版本失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "当前已经是最新版本", 2000).show();
			}
		}
	}
}
