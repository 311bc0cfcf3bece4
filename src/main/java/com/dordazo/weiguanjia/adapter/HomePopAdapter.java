/*
 * Binds a list of sub-accounts into rows for the Home popup, each row showing the account name, a
 * two_line layout, an "all" container and six platform slots, each slot an icon plus a label.
 * getView inflates or reuses a row, then lets the size of the account's getSetList() decide which
 * slots are shown and fills slot i from the i-th entry's third-party code. A click listener made
 * on each bind closes home.popupWindow and, when the list size covers the tapped slot, calls the
 * matching fresh* method on Home with the row position. The class-level slot lists and listener
 * hold the row being bound.
 */
package com.dordazo.weiguanjia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.activity.Home;
import com.dordazo.weiguanjia.bean.SubAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePopAdapter extends BaseAdapter{
	
	/**
	 * Host that supplies the inflation context, the popupWindow closed on each handled click, and
	 * the fresh* refresh methods.
	 */
	Home home;
	List<SubAccountInfo> list;
	/**
	 * Replaced on every getView call, so after a pass it holds the listener of the last row bound;
	 * each row's containers keep their own instance.
	 */
	View.OnClickListener onClickListener;
	/**
	 * Slot lists for the row currently being bound, set at the start of each getView, either
	 * freshly built or taken back from the holder, so they are only meaningful during that call.
	 */
	List<ImageView> imaArr;
	List<TextView> textArr;
	
	/**
	 * The list reference is stored as is, with no copy, so later changes to it show only after the
	 * owner asks the adapter to redraw.
	 */
	public HomePopAdapter(Home home, List<SubAccountInfo> list){
		this.home = home;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw on the first count request.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed before a row.
		return position;
	}
	
	/**
	 * Caches the views found once per inflated row so that rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	private class Holder{
		/**
		 * The six platform containers and all are the click targets; two_line only has its
		 * visibility switched by the bind logic.
		 */
		LinearLayout two_line, all, dordazo, xinlang, tengxun, wangyi, souhu, xinhua;
		ImageView dordazo_ima, xinlang_ima, tengxun_ima, wangyi_ima, souhu_ima, xinhua_ima;
		TextView dordazo_text, xinlang_text, tengxun_text, wangyi_text, souhu_text, xinhua_text;
		TextView name;// 账户名称
		// 本行的图标和文字列表, 复用视图时取回
		List<ImageView> imaArr;
		List<TextView> textArr;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder holder;
		// Copy of the position captured by the click listener below to pick the account and pass
		// to the fresh* methods.
		final int location = position;
		SubAccountInfo subAccountInfo = list.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the inflater does not apply the layout_ attributes on
			// the item's root view.
			convertView = LayoutInflater.from(home.getActivity()).inflate(R.layout.home_pop_item, null);
			holder = new Holder();
			holder.two_line = (LinearLayout) convertView.findViewById(R.id.two_line);
			holder.all = (LinearLayout) convertView.findViewById(R.id.all);
			holder.dordazo = (LinearLayout) convertView.findViewById(R.id.dordazo);
			holder.xinlang = (LinearLayout) convertView.findViewById(R.id.xinlang);
			holder.tengxun = (LinearLayout) convertView.findViewById(R.id.tengxun);
			holder.wangyi = (LinearLayout) convertView.findViewById(R.id.wangyi);
			holder.souhu = (LinearLayout) convertView.findViewById(R.id.souhu);
			holder.xinhua = (LinearLayout) convertView.findViewById(R.id.xinhua);
			holder.dordazo_ima = (ImageView) convertView.findViewById(R.id.dordazo_ima);
			holder.xinlang_ima = (ImageView) convertView.findViewById(R.id.xinlang_ima);
			holder.tengxun_ima = (ImageView) convertView.findViewById(R.id.tengxun_ima);
			holder.wangyi_ima = (ImageView) convertView.findViewById(R.id.wangyi_ima);
			holder.souhu_ima = (ImageView) convertView.findViewById(R.id.souhu_ima);
			holder.xinhua_ima = (ImageView) convertView.findViewById(R.id.xinhua_ima);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.dordazo_text = (TextView) convertView.findViewById(R.id.dordazo_text);
			holder.xinlang_text = (TextView) convertView.findViewById(R.id.xinlang_text);
			holder.tengxun_text = (TextView) convertView.findViewById(R.id.tengxun_text);
			holder.wangyi_text = (TextView) convertView.findViewById(R.id.wangyi_text);
			holder.souhu_text = (TextView) convertView.findViewById(R.id.souhu_text);
			holder.xinhua_text = (TextView) convertView.findViewById(R.id.xinhua_text);
			
			// Slot order is fixed: index 0 dordazo, 1 xinlang, 2 tengxun, 3 wangyi, 4 souhu, 5
			// xinhua. The fill loops and the hide rules below both rely on this order.
			imaArr = new ArrayList<ImageView>();
			imaArr.add(holder.dordazo_ima);
			imaArr.add(holder.xinlang_ima);
			imaArr.add(holder.tengxun_ima);
			imaArr.add(holder.wangyi_ima);
			imaArr.add(holder.souhu_ima);
			imaArr.add(holder.xinhua_ima);
			
			textArr = new ArrayList<TextView>();
			textArr.add(holder.dordazo_text);
			textArr.add(holder.xinlang_text);
			textArr.add(holder.tengxun_text);
			textArr.add(holder.wangyi_text);
			textArr.add(holder.souhu_text);
			textArr.add(holder.xinhua_text);
			holder.imaArr = imaArr;
			holder.textArr = textArr;
			// The tag links the holder to this view, which the else branch relies on when the list
			// hands the view back for reuse.
			convertView.setTag(holder);
		}else {
			// Assumes every recycled view came from this adapter's inflate branch; any other view
			// would have no Holder tag.
			holder = (Holder) convertView.getTag();
			imaArr = holder.imaArr;
			textArr = holder.textArr;
		}
		
		holder.name.setText(subAccountInfo.getAccountName());
		// Slot count follows the size of the set list; a size above 6 matches no case, so the row
		// keeps whatever visibility and content it had before.
		switch (subAccountInfo.getSetList().size()) {
		case 0:
			// Each case first makes everything visible, so a recycled row that hid slots for
			// another account does not carry those GONE states over.
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			
			// With no entries, slots 0 and 1 and two_line are hidden, while slots 2 to 5 stay
			// visible with no image or label set here, showing the layout's or a previous
			// binding's content.
			holder.dordazo_ima.setVisibility(View.GONE);
			holder.xinlang_ima.setVisibility(View.GONE);
			
			holder.dordazo_text.setVisibility(View.GONE);
			holder.xinlang_text.setVisibility(View.GONE);
			holder.two_line.setVisibility(View.GONE);
			break;
		case 1:
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			
			// One entry: slot 1 and two_line are hidden, slot 0 is filled by the loop, and slots 2
			// to 5 stay visible without being set.
			holder.xinlang_ima.setVisibility(View.GONE);
			holder.xinlang_text.setVisibility(View.GONE);
			holder.two_line.setVisibility(View.GONE);
			// Slot i shows the platform of the i-th entry, not a fixed platform: with codes [12,
			// 10], slot 0 gets the 腾讯微博 icon and slot 1 gets 人民微博. A code outside 10 to 15 leaves
			// that slot's previous image and text.
			for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
				// Entries are cast to SubAccountInfo.User, so a set list holding any other type
				// throws ClassCastException here.
				int plat = ((SubAccountInfo.User) subAccountInfo.getSetList().get(i)).getThirdCode();
				switch (plat) {
				case 10:
					imaArr.get(i).setImageResource(R.drawable.dordazo_b);
					textArr.get(i).setText("人民微博");
					break;
				case 11:
					imaArr.get(i).setImageResource(R.drawable.xinlang_b);
					textArr.get(i).setText("新浪微博");
					break;
				case 12:
					imaArr.get(i).setImageResource(R.drawable.tengxun_b);
					textArr.get(i).setText("腾讯微博");
					break;
				case 13:
					imaArr.get(i).setImageResource(R.drawable.xinhua_b);
					textArr.get(i).setText("新华微博");
					break;
				case 14:
					imaArr.get(i).setImageResource(R.drawable.souhu_b);
					textArr.get(i).setText("搜狐微博");
					break;
				case 15:
					imaArr.get(i).setImageResource(R.drawable.wangyi_b);
					textArr.get(i).setText("网易微博");
					break;
				}
			}
			break;
		case 2:
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			// Two entries: all six slots are shown, two_line is hidden, and only slots 0 and 1 get
			// content from the loop.
			holder.two_line.setVisibility(View.GONE);
			for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
				int plat = ((SubAccountInfo.User) subAccountInfo.getSetList().get(i)).getThirdCode();
				switch (plat) {
				case 10:
					imaArr.get(i).setImageResource(R.drawable.dordazo_b);
					textArr.get(i).setText("人民微博");
					break;
				case 11:
					imaArr.get(i).setImageResource(R.drawable.xinlang_b);
					textArr.get(i).setText("新浪微博");
					break;
				case 12:
					imaArr.get(i).setImageResource(R.drawable.tengxun_b);
					textArr.get(i).setText("腾讯微博");
					break;
				case 13:
					imaArr.get(i).setImageResource(R.drawable.xinhua_b);
					textArr.get(i).setText("新华微博");
					break;
				case 14:
					imaArr.get(i).setImageResource(R.drawable.souhu_b);
					textArr.get(i).setText("搜狐微博");
					break;
				case 15:
					imaArr.get(i).setImageResource(R.drawable.wangyi_b);
					textArr.get(i).setText("网易微博");
					break;
				}
			}
			break;
		case 3:
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			// Three entries: two_line stays visible and slots 3, 4 and 5 are hidden, leaving slots
			// 0 to 2 for the loop.
			holder.wangyi_ima.setVisibility(View.GONE);
			holder.wangyi_text.setVisibility(View.GONE);
			holder.souhu_ima.setVisibility(View.GONE);
			holder.souhu_text.setVisibility(View.GONE);
			holder.xinhua_ima.setVisibility(View.GONE);
			holder.xinhua_text.setVisibility(View.GONE);
			for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
				int plat = ((SubAccountInfo.User) subAccountInfo.getSetList().get(i)).getThirdCode();
				switch (plat) {
				case 10:
					imaArr.get(i).setImageResource(R.drawable.dordazo_b);
					textArr.get(i).setText("人民微博");
					break;
				case 11:
					imaArr.get(i).setImageResource(R.drawable.xinlang_b);
					textArr.get(i).setText("新浪微博");
					break;
				case 12:
					imaArr.get(i).setImageResource(R.drawable.tengxun_b);
					textArr.get(i).setText("腾讯微博");
					break;
				case 13:
					imaArr.get(i).setImageResource(R.drawable.xinhua_b);
					textArr.get(i).setText("新华微博");
					break;
				case 14:
					imaArr.get(i).setImageResource(R.drawable.souhu_b);
					textArr.get(i).setText("搜狐微博");
					break;
				case 15:
					imaArr.get(i).setImageResource(R.drawable.wangyi_b);
					textArr.get(i).setText("网易微博");
					break;
				}
			}
			break;
		case 4:
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			// Four entries: slots 4 and 5 are hidden and two_line stays visible.
			holder.souhu_ima.setVisibility(View.GONE);
			holder.souhu_text.setVisibility(View.GONE);
			holder.xinhua_ima.setVisibility(View.GONE);
			holder.xinhua_text.setVisibility(View.GONE);
			for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
				int plat = ((SubAccountInfo.User) subAccountInfo.getSetList().get(i)).getThirdCode();
				switch (plat) {
				case 10:
					imaArr.get(i).setImageResource(R.drawable.dordazo_b);
					textArr.get(i).setText("人民微博");
					break;
				case 11:
					imaArr.get(i).setImageResource(R.drawable.xinlang_b);
					textArr.get(i).setText("新浪微博");
					break;
				case 12:
					imaArr.get(i).setImageResource(R.drawable.tengxun_b);
					textArr.get(i).setText("腾讯微博");
					break;
				case 13:
					imaArr.get(i).setImageResource(R.drawable.xinhua_b);
					textArr.get(i).setText("新华微博");
					break;
				case 14:
					imaArr.get(i).setImageResource(R.drawable.souhu_b);
					textArr.get(i).setText("搜狐微博");
					break;
				case 15:
					imaArr.get(i).setImageResource(R.drawable.wangyi_b);
					textArr.get(i).setText("网易微博");
					break;
				}
			}
			break;
		case 5:
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			// Five entries: only slot 5 is hidden.
			holder.xinhua_ima.setVisibility(View.GONE);
			holder.xinhua_text.setVisibility(View.GONE);
			for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
				int plat = ((SubAccountInfo.User) subAccountInfo.getSetList().get(i)).getThirdCode();
				switch (plat) {
				case 10:
					imaArr.get(i).setImageResource(R.drawable.dordazo_b);
					textArr.get(i).setText("人民微博");
					break;
				case 11:
					imaArr.get(i).setImageResource(R.drawable.xinlang_b);
					textArr.get(i).setText("新浪微博");
					break;
				case 12:
					imaArr.get(i).setImageResource(R.drawable.tengxun_b);
					textArr.get(i).setText("腾讯微博");
					break;
				case 13:
					imaArr.get(i).setImageResource(R.drawable.xinhua_b);
					textArr.get(i).setText("新华微博");
					break;
				case 14:
					imaArr.get(i).setImageResource(R.drawable.souhu_b);
					textArr.get(i).setText("搜狐微博");
					break;
				case 15:
					imaArr.get(i).setImageResource(R.drawable.wangyi_b);
					textArr.get(i).setText("网易微博");
					break;
				}
			}
			break;
		case 6:
			holder.two_line.setVisibility(View.VISIBLE);
			holder.dordazo_ima.setVisibility(View.VISIBLE);
			holder.xinlang_ima.setVisibility(View.VISIBLE);
			holder.tengxun_ima.setVisibility(View.VISIBLE);
			holder.wangyi_ima.setVisibility(View.VISIBLE);
			holder.souhu_ima.setVisibility(View.VISIBLE);
			holder.xinhua_ima.setVisibility(View.VISIBLE);
			holder.dordazo_text.setVisibility(View.VISIBLE);
			holder.xinlang_text.setVisibility(View.VISIBLE);
			holder.tengxun_text.setVisibility(View.VISIBLE);
			holder.wangyi_text.setVisibility(View.VISIBLE);
			holder.souhu_text.setVisibility(View.VISIBLE);
			holder.xinhua_text.setVisibility(View.VISIBLE);
			// Six entries fill every slot, the only case where the loop writes all six icons and
			// labels.
			for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
				int plat = ((SubAccountInfo.User) subAccountInfo.getSetList().get(i)).getThirdCode();
				switch (plat) {
				case 10:
					imaArr.get(i).setImageResource(R.drawable.dordazo_b);
					textArr.get(i).setText("人民微博");
					break;
				case 11:
					imaArr.get(i).setImageResource(R.drawable.xinlang_b);
					textArr.get(i).setText("新浪微博");
					break;
				case 12:
					imaArr.get(i).setImageResource(R.drawable.tengxun_b);
					textArr.get(i).setText("腾讯微博");
					break;
				case 13:
					imaArr.get(i).setImageResource(R.drawable.xinhua_b);
					textArr.get(i).setText("新华微博");
					break;
				case 14:
					imaArr.get(i).setImageResource(R.drawable.souhu_b);
					textArr.get(i).setText("搜狐微博");
					break;
				case 15:
					imaArr.get(i).setImageResource(R.drawable.wangyi_b);
					textArr.get(i).setText("网易微博");
					break;
				}
			}
			break;
		}
		
		// A new listener per bind, so a recycled row's containers end up with the listener for the
		// account now shown, not the one bound earlier.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is read again at click time from the list, not taken from the bind, so
				// it reflects the account's entries when the tap happens.
				switch (list.get(location).getSetList().size()) {
				case 0:
					// With no entries, any tap only closes the popup.
					home.popupWindow.dismiss();
					break;
				case 1:
					// The refresh is chosen by the tapped container's id, not by the platform code
					// shown in that slot. With one entry, only all and the slot-0 container
					// trigger a refresh; every other container only closes the popup.
					switch (v.getId()) {
						case R.id.all:
							home.popupWindow.dismiss();
							home.freshAll(location);
							break;
						case R.id.dordazo:
							home.popupWindow.dismiss();
							home.freshDordazo(location);
							break;
						case R.id.xinlang:
							home.popupWindow.dismiss();
							break;
						case R.id.tengxun:
							home.popupWindow.dismiss();
							break;
						case R.id.wangyi:
							home.popupWindow.dismiss();
							break;
						case R.id.souhu:
							home.popupWindow.dismiss();
							break;
						case R.id.xinhua:
							home.popupWindow.dismiss();
							break;
					}
					break;
				// Each larger size enables one more container, in slot order dordazo, xinlang,
				// tengxun, wangyi, souhu, xinhua. For example, with size 3 a tap on tengxun (slot
				// 2) calls freshTengxun, but a tap on wangyi (slot 3) only closes the popup.
				case 2:
					switch (v.getId()) {
						case R.id.all:
							home.popupWindow.dismiss();
							home.freshAll(location);
							break;
						case R.id.dordazo:
							home.popupWindow.dismiss();
							home.freshDordazo(location);
							break;
						case R.id.xinlang:
							home.popupWindow.dismiss();
							home.freshXinlang(location);
							break;
						case R.id.tengxun:
							home.popupWindow.dismiss();
							break;
						case R.id.wangyi:
							home.popupWindow.dismiss();
							break;
						case R.id.souhu:
							home.popupWindow.dismiss();
							break;
						case R.id.xinhua:
							home.popupWindow.dismiss();
							break;
					}
					break;
				case 3:
					switch (v.getId()) {
						case R.id.all:
							home.popupWindow.dismiss();
							home.freshAll(location);
							break;
						case R.id.dordazo:
							home.popupWindow.dismiss();
							home.freshDordazo(location);
							break;
						case R.id.xinlang:
							home.popupWindow.dismiss();
							home.freshXinlang(location);
							break;
						case R.id.tengxun:
							home.popupWindow.dismiss();
							home.freshTengxun(location);
							break;
						case R.id.wangyi:
							home.popupWindow.dismiss();
							break;
						case R.id.souhu:
							home.popupWindow.dismiss();
							break;
						case R.id.xinhua:
							home.popupWindow.dismiss();
							break;
					}
					break;
				case 4:
					switch (v.getId()) {
						case R.id.all:
							home.popupWindow.dismiss();
							home.freshAll(location);
							break;
						case R.id.dordazo:
							home.popupWindow.dismiss();
							home.freshDordazo(location);
							break;
						case R.id.xinlang:
							home.popupWindow.dismiss();
							home.freshXinlang(location);
							break;
						case R.id.tengxun:
							home.popupWindow.dismiss();
							home.freshTengxun(location);
							break;
						case R.id.wangyi:
							home.popupWindow.dismiss();
							home.freshWangyi(location);
							break;
						case R.id.souhu:
							home.popupWindow.dismiss();
							break;
						case R.id.xinhua:
							home.popupWindow.dismiss();
							break;
					}
					break;
				// Five entries enable every container except xinhua, matching the one slot case 5
				// hides during binding.
				case 5:
					switch (v.getId()) {
						case R.id.all:
							home.popupWindow.dismiss();
							home.freshAll(location);
							break;
						case R.id.dordazo:
							home.popupWindow.dismiss();
							home.freshDordazo(location);
							break;
						case R.id.xinlang:
							home.popupWindow.dismiss();
							home.freshXinlang(location);
							break;
						case R.id.tengxun:
							home.popupWindow.dismiss();
							home.freshTengxun(location);
							break;
						case R.id.wangyi:
							home.popupWindow.dismiss();
							home.freshWangyi(location);
							break;
						case R.id.souhu:
							home.popupWindow.dismiss();
							home.freshSouhu(location);
							break;
						case R.id.xinhua:
							home.popupWindow.dismiss();
							break;
					}
					break;
				// Six entries route every container to its own fresh* method.
				case 6:
					switch (v.getId()) {
						case R.id.all:
							home.popupWindow.dismiss();
							home.freshAll(location);
							break;
						case R.id.dordazo:
							home.popupWindow.dismiss();
							home.freshDordazo(location);
							break;
						case R.id.xinlang:
							home.popupWindow.dismiss();
							home.freshXinlang(location);
							break;
						case R.id.tengxun:
							home.popupWindow.dismiss();
							home.freshTengxun(location);
							break;
						case R.id.wangyi:
							home.popupWindow.dismiss();
							home.freshWangyi(location);
							break;
						case R.id.souhu:
							home.popupWindow.dismiss();
							home.freshSouhu(location);
							break;
						case R.id.xinhua:
							home.popupWindow.dismiss();
							home.freshXinhua(location);
							break;
					}
					break;
				}
			}
		};
		
		// Setting the listener on each bind replaces the one a recycled row had; two_line gets
		// none, so taps on it are not handled here.
		holder.all.setOnClickListener(onClickListener);
		holder.dordazo.setOnClickListener(onClickListener);
		holder.xinlang.setOnClickListener(onClickListener);
		holder.tengxun.setOnClickListener(onClickListener);
		holder.xinhua.setOnClickListener(onClickListener);
		holder.souhu.setOnClickListener(onClickListener);
		holder.wangyi.setOnClickListener(onClickListener);
		
		// The same view object comes back whether it was just inflated or reused, now bound to
		// this position.
		return convertView;
	}
}
