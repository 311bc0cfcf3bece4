/*
 * Lets the user pick one of three text sizes, saves the choice, and broadcasts the new size when
 * it differs from the size in effect on entry. findView binds the views and reads the stored flags
 * and size. It hides the check marks of unselected options and registers this activity as the
 * click listener. onClick clears all marks through setImageGone and shows the tapped one. It then
 * writes three mutually exclusive booleans to "zihao" and a float size to "daxiao", committing
 * both. Because "isZhong" defaults to true and "size" to 16, a first run starts on the middle
 * option.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.R;

public class ZihaoActivity extends Activity implements View.OnClickListener {
	TextView title;
	ImageView back;
	RelativeLayout da;
	RelativeLayout zhong;
	RelativeLayout xiao;
	ImageView da_ima;
	ImageView zhong_ima;
	ImageView xiao_ima;
	SharedPreferences share;
	SharedPreferences zitiSize;
	boolean isDa;
	boolean isZhong;
	boolean isXiao;
	Context context;
	SharedPreferences.Editor edit;
	SharedPreferences.Editor edit1;
	float textSize;
	// size choice on entry and after a click: 1 = large, 2 = medium, 3 = small
	int yuanshi;
	int now;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zihao_set);
		context=this;
		findView();
	}
	public void findView()
	{
		title = (TextView)this.findViewById(R.id.title);
		title.setText("微博字号");
		back = (ImageView)this.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		da = (RelativeLayout)this.findViewById(R.id.da);
		zhong = (RelativeLayout)this.findViewById(R.id.zhong);
		xiao = (RelativeLayout)this.findViewById(R.id.xiao);
		da_ima = (ImageView)this.findViewById(R.id.da_ima);
		zhong_ima = (ImageView)this.findViewById(R.id.zhong_ima);
		xiao_ima = (ImageView)this.findViewById(R.id.xiao_ima);
		
		share = this.getSharedPreferences("zihao", Context.MODE_PRIVATE);
		zitiSize= this.getSharedPreferences("daxiao", Context.MODE_PRIVATE);
		// The stored float does not decide which option is marked; only the three flags do, so the
		// float and the flags agree only because onClick always writes them together.
		textSize =zitiSize.getFloat("size", 16);
		isDa = share.getBoolean("isDa", false);
		isZhong = share.getBoolean("isZhong", true);
		isXiao = share.getBoolean("isXiao", false);
		// isDa is checked first, so it wins if several flags are somehow true; with no flag set,
		// the value falls through to 2.
		if(isDa)
			yuanshi = 1;
		else if(isXiao)
			yuanshi = 3;
		else
			yuanshi = 2;
		edit = share.edit();
		edit1 = zitiSize.edit();
		// Each mark is hidden only when its own flag is false, so several marks stay visible if
		// several flags are true.
		if(!isDa)
		{
			da_ima.setVisibility(View.GONE);
		}
		if(!isZhong)
		{
			zhong_ima.setVisibility(View.GONE);
		}
		if(!isXiao)
		{
			xiao_ima.setVisibility(View.GONE);
		}
		
		
		back.setOnClickListener(this);
		da.setOnClickListener(this);
		zhong.setOnClickListener(this);
		xiao.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.back:
			this.finish();
			break;
		case R.id.da:
			// Clearing all three marks first leaves exactly one mark visible after the click.
			setImageGone();
			da_ima.setVisibility(View.VISIBLE);
			isDa = true;
			isXiao = false;
			isZhong = false;
			edit.putBoolean("isDa", true);
			edit.putBoolean("isZhong", false);
			edit.putBoolean("isXiao", false);
			edit1.putFloat("size", 18);
			now = 1;
			// commit writes synchronously, so both preference files are updated before the
			// broadcast below is sent.
			edit.commit();
			edit1.commit();
			// For example, entering with yuanshi 2 and tapping this row gives now 1, so 18 is
			// broadcast under Constant.CHANGE_TEXTSIZE and the screen closes; tapping the option
			// already in effect only saves, and the screen stays open.
			if(yuanshi != now)
			{
				Intent intent = new Intent();
				intent.putExtra("textSize", 18);
				intent.setAction(Constant.CHANGE_TEXTSIZE);
				context.sendBroadcast(intent);
				this.finish();
			}
			break;
		case R.id.zhong:
			setImageGone();
			zhong_ima.setVisibility(View.VISIBLE);
			isDa = false;
			isXiao = false;
			isZhong = true;
			edit.putBoolean("isDa", false);
			edit.putBoolean("isZhong", true);
			edit.putBoolean("isXiao", false);
			edit1.putFloat("size", 16);
			now = 2;
			edit.commit();
			edit1.commit();
			if(yuanshi != now)
			{
				Intent intent = new Intent();
				intent.putExtra("textSize", 16);
				intent.setAction(Constant.CHANGE_TEXTSIZE);
				context.sendBroadcast(intent);
				this.finish();
			}
			break;
		case R.id.xiao:
			setImageGone();
			xiao_ima.setVisibility(View.VISIBLE);
			isDa = false;
			isXiao = true;
			isZhong = false;
			edit.putBoolean("isDa", false);
			edit.putBoolean("isZhong", false);
			edit.putBoolean("isXiao", true);
			edit1.putFloat("size", 14);
			now = 3;
			edit.commit();
			edit1.commit();
			if(yuanshi != now)
			{
				Intent intent = new Intent();
				intent.putExtra("textSize", 14);
				intent.setAction(Constant.CHANGE_TEXTSIZE);
				context.sendBroadcast(intent);
				this.finish();
			}
			break;
		default:break;
		}
	}
	
	/**
	 * onClick calls this before making the tapped option's mark visible.
	 */
	public void setImageGone()
	{
		da_ima.setVisibility(View.GONE);
		zhong_ima.setVisibility(View.GONE);
		xiao_ima.setVisibility(View.GONE);
	}
}
