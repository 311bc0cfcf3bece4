/*
 * Adapter over a list of FansInfo rows that it keeps by reference, so changes to the caller's list
 * show after notifyDataSetChanged. getView inflates search_per_item only when no recycled view is
 * given. It keeps the three child views in a Holder through setTag, and rebinds the avatar,
 * nickname and platform icon on every call.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.bean.FansInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.view.RoundAngleImageView;

import java.util.List;

/**
 * Binds FansInfo rows (fans, follows and search results): avatar, nickname and a source icon chosen by thirdCode.
 */
public class FansAdapter extends BaseAdapter {
	Context context;
	List<FansInfo> list;
	MyApplication wb;
	public FansAdapter(Context context,List<FansInfo> list){
		this.context=context;
		this.list=list;
		wb= (MyApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow a user when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every FansInfo needs a non-null head image URL, because getView calls replace on it.
		FansInfo user=list.get(position);
		Holder holder=null;
	    if(convertView==null)
	    {
	    	// The row is inflated with a null parent, so the root layout params of search_per_item
	    	// are not applied here.
	    	convertView=LayoutInflater.from(context).inflate(R.layout.search_per_item, null);
	    	holder=new Holder();
			holder.wi_iv_touxiang=(RoundAngleImageView) convertView.findViewById(R.id.wi_iv_touxiang);
			holder.wi_tv_name=(TextView) convertView.findViewById(R.id.wi_tv_name);
			holder.nwb_iv_sj=(ImageView) convertView.findViewById(R.id.nwb_iv_sj);
			convertView.setTag(holder);
	    }else
	    {
	    	holder=(Holder) convertView.getTag();
	    }
	    // "''" is stripped from the avatar URL, and feixin shows until the image loads.
	    UrlImageViewHelper.setUrlDrawable(holder.wi_iv_touxiang,user.getUserHeadImg().replace("''", ""),
				R.drawable.feixin);
		// The nickname is set as given. TextView shows null as empty text.
		holder.wi_tv_name.setText(user.getNickName());
		// The icon is set on every bind because views are recycled. Code 10 uses dordazo_small,
		// while unknown codes use the full-size dordazo drawable.
		switch(user.getThirdCode()){
		// For example, thirdCode 11 gives xinlang, and 0 falls through to the default dordazo.
		case 10:holder.nwb_iv_sj.setImageResource(R.drawable.dordazo_small);break;
		case 11:holder.nwb_iv_sj.setImageResource(R.drawable.xinlang);break;
		case 12:holder.nwb_iv_sj.setImageResource(R.drawable.tengxun);break;
		case 13:holder.nwb_iv_sj.setImageResource(R.drawable.xinhua);break;
		case 14:holder.nwb_iv_sj.setImageResource(R.drawable.souhu);break;
		case 15:holder.nwb_iv_sj.setImageResource(R.drawable.wangyi);break;
		default:holder.nwb_iv_sj.setImageResource(R.drawable.dordazo);break;
		}
		return convertView;
	}

	
	/**
	 * Holds the row's child views so that rebinding a recycled row skips findViewById.
	 */
	private class Holder{
		RoundAngleImageView wi_iv_touxiang;
		TextView wi_tv_name;
        ImageView nwb_iv_sj;
	}
}
