/*
 * Binds each SubAccountInfo row of a popup list to a recycled tip_pop_item view showing the
 * account name and up to six platform slots, each an icon, a label and a clickable container.
 * getView caches the slot views in a Holder stored as the view's tag. It picks which slots are
 * visible from the size of the row's set list, then fills slot i from entry i's third-party code.
 * Clicks on a slot container dismiss the Search screen's popupWindow1 and, when the row has enough
 * entries, call a matching fresh method on Search with the row position.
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
import com.dordazo.weiguanjia.activity.Search;
import com.dordazo.weiguanjia.bean.SubAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchPopAdapter extends BaseAdapter {
	/**
	 * Rows shown by the adapter; the click listener reads it again at click time, so entries
	 * replaced after binding change what a click does.
	 */
	List<SubAccountInfo> list;
	/**
	 * Supplies the activity used for inflating, the popupWindow1 that every click dismisses, and
	 * the fresh methods called from clicks.
	 */
	Search search;
	/**
	 * Reassigned on every getView call, so it only ever holds the listener made for the row bound
	 * last; each row's containers keep their own instance.
	 */
	View.OnClickListener onClickListener;
	/**
	 * Set by getView to the slot lists of the row being bound before any use, so between calls it
	 * points at the last bound row's views; the same holds for textArr.
	 */
	List<ImageView> imaArr;
	List<TextView> textArr;


	/**
	 * Keeps the caller's list reference rather than a copy, so getCount and getItem see later
	 * changes to that list.
	 */
	public SearchPopAdapter(Search search, List<SubAccountInfo> listInfo) {
		this.search = search;
		this.list = listInfo;

	}

	@Override
	public int getCount() {
		// One row per SubAccountInfo; an empty list gives an empty popup.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Binding runs in four steps: find or create the holder, set the name, set slot visibility
		// and content by set-list size, then attach a fresh click listener to the six containers.
		Holder holder = null;
		final SubAccountInfo subAccountInfo = list.get(position);
		if (convertView == null) {
			// Inflated with a null root and not attached; the list view adds the returned row
			// itself.
			convertView = LayoutInflater.from(search.getActivity()).inflate(
					R.layout.tip_pop_item, null);
			holder = new Holder();
			holder.two_line = (LinearLayout) convertView.findViewById(R.id.two_line);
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

			// The slot order is fixed as dordazo, xinlang, tengxun, wangyi, souhu, xinhua. Index i
			// of these lists is filled from entry i of the set list, so a slot's name does not say
			// which platform it shows.
			imaArr = new ArrayList<>();
			imaArr.add(holder.dordazo_ima);
			imaArr.add(holder.xinlang_ima);
			imaArr.add(holder.tengxun_ima);
			imaArr.add(holder.wangyi_ima);
			imaArr.add(holder.souhu_ima);
			imaArr.add(holder.xinhua_ima);
			textArr = new ArrayList<>();
			textArr.add(holder.dordazo_text);
			textArr.add(holder.xinlang_text);
			textArr.add(holder.tengxun_text);
			textArr.add(holder.wangyi_text);
			textArr.add(holder.souhu_text);
			textArr.add(holder.xinhua_text);
			// Storing the lists in the holder lets a recycled view recover its own slot order
			// without rebuilding it.
			holder.imaArr = imaArr;
			holder.textArr = textArr;
			// The tag is how the else branch below finds the cached views when this view comes
			// back as convertView.
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
			// recycled view: use the slots belonging to this row
			imaArr = holder.imaArr;
			textArr = holder.textArr;
		}
		// The name is set for every row, including rows whose set list is empty.
		holder.name.setText(subAccountInfo.getAccountName());
		// Each case first sets every slot VISIBLE, because a recycled view still carries GONE
		// flags from whatever row used it last, and then hides the slots it does not fill. A size
		// above six matches no case, so the row keeps the recycled view's visibility, images and
		// labels apart from the name.
		switch (subAccountInfo.getSetList().size()) {
			case 0: {
				// For an empty set list, the resets followed by the GONE calls leave two_line and
				// the dordazo, xinlang and tengxun slots hidden. The wangyi, souhu and xinhua
				// slots stay visible with whatever images they already had, since no loop runs
				// here.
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


				holder.dordazo_ima.setVisibility(View.GONE);
				holder.xinlang_ima.setVisibility(View.GONE);
				holder.dordazo_text.setVisibility(View.GONE);
				holder.xinlang_text.setVisibility(View.GONE);
				holder.tengxun_text.setVisibility(View.GONE);

				holder.tengxun_ima.setVisibility(View.GONE);
				holder.two_line.setVisibility(View.GONE);

				break;
			}
			case 1: {
				// With one account, the tengxun and xinlang slots and two_line are hidden, while
				// slot 0 (dordazo) is filled by the loop.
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

				holder.tengxun_text.setVisibility(View.GONE);
				holder.tengxun_ima.setVisibility(View.GONE);
				holder.xinlang_ima.setVisibility(View.GONE);
				holder.xinlang_text.setVisibility(View.GONE);
				holder.two_line.setVisibility(View.GONE);

				// Entry i always lands in slot i whatever its code. For example, a single entry
				// with code 11 puts xinlang_b and its label into slot 0, the dordazo views. A code
				// outside 10 to 15 matches no case and leaves that slot's previous image and text.
				// Each entry is cast to SubAccountInfo.User, so any other element type throws
				// ClassCastException.
				for (int i = 0; i < subAccountInfo.getSetList().size(); i++) {
					// third-party platform code of the bound account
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
			case 2: {
				// With two entries, only the tengxun slot and two_line are hidden. The loop fills
				// slots 0 and 1 (dordazo and xinlang), while the wangyi, souhu and xinhua slots
				// stay visible and are not refilled by this pass.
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

				holder.tengxun_text.setVisibility(View.GONE);
				holder.tengxun_ima.setVisibility(View.GONE);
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
			}
			case 3: {
				// Here two_line is set GONE before the resets and none of them touch it, so it
				// stays hidden. The last three slots are hidden, and the loop fills slots 0 to 2:
				// dordazo, xinlang and tengxun.
				holder.two_line.setVisibility(View.GONE);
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
			}
			case 4: {
				// With four entries, the souhu and xinhua slots are hidden and two_line stays
				// visible. The loop fills slots 0 to 3, the dordazo, xinlang, tengxun and wangyi
				// views.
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
			}
			case 5: {
				// With five entries, only the xinhua slot is hidden, and slots 0 to 4 are filled
				// in list order.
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
			}
			case 6: {
				// With six entries, nothing is hidden and every slot is filled.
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


				// Indices run 0 to 5 here, which matches the six entries in each slot list, so
				// get(i) stays in range.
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


		}
		// A new listener per bind captures this row's position, so recycled containers never act
		// for the row they showed before.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is read when the click happens, not when the row was bound, so it
				// decides which fresh call, if any, is made.
				switch (list.get(position).getSetList().size()) {
					case 0: {
						// With no entries, a click on any container only closes the popup.
						search.popupWindow1.dismiss();
						break;
					}
					case 1: {
						// The container id decides the call. Containers are named by slot, and
						// slot i shows entry i, so a click on the xinlang container calls
						// freshXinlang whatever platform that slot displays.
						switch (v.getId()) {
							case R.id.dordazo:
								search.popupWindow1.dismiss();
								// Every non-empty row reaches freshDordazo through slot 0; the
								// other containers in this case only dismiss.
								search.freshDordazo(position);
								break;
							case R.id.xinlang:
								search.popupWindow1.dismiss();

								break;
							case R.id.tengxun:
								search.popupWindow1.dismiss();
								break;
							case R.id.wangyi:
								search.popupWindow1.dismiss();
								break;
							case R.id.souhu:
								search.popupWindow1.dismiss();
								break;
							case R.id.xinhua:
								search.popupWindow1.dismiss();
								break;
						}
						break;
					}
					case 2: {
						// Two entries enable the calls for slots 0 and 1. Higher sizes add one
						// more slot each, in the order tengxun, wangyi, souhu, xinhua.
						switch (v.getId()) {
							case R.id.dordazo:
								search.popupWindow1.dismiss();
								search.freshDordazo(position);
								break;
							case R.id.xinlang:
								search.popupWindow1.dismiss();
								search.freshXinlang(position);
								break;
							case R.id.tengxun:
								search.popupWindow1.dismiss();
								break;
							case R.id.wangyi:
								search.popupWindow1.dismiss();
								break;
							case R.id.souhu:
								search.popupWindow1.dismiss();
								break;
							case R.id.xinhua:
								search.popupWindow1.dismiss();
								break;
						}
						break;
					}
					case 3: {
						switch (v.getId()) {
							case R.id.dordazo:
								search.popupWindow1.dismiss();
								search.freshDordazo(position);
								break;
							case R.id.xinlang:
								search.popupWindow1.dismiss();
								search.freshXinlang(position);
								break;
							case R.id.tengxun:
								search.popupWindow1.dismiss();
								// freshTengxun is reachable from three entries up, matching the
								// third slot that case 3 fills.
								search.freshTengxun(position);
								break;
							case R.id.wangyi:
								search.popupWindow1.dismiss();
								break;
							case R.id.souhu:
								search.popupWindow1.dismiss();
								break;
							case R.id.xinhua:
								search.popupWindow1.dismiss();
								break;
						}
						break;
					}
					case 4: {
						switch (v.getId()) {
							case R.id.dordazo:
								search.popupWindow1.dismiss();
								search.freshDordazo(position);
								break;
							case R.id.xinlang:
								search.popupWindow1.dismiss();
								search.freshXinlang(position);
								break;
							case R.id.tengxun:
								search.popupWindow1.dismiss();
								search.freshTengxun(position);
								break;
							case R.id.wangyi:
								search.popupWindow1.dismiss();
								// freshWangyi first appears at size four, the first size where
								// slot 3 is filled.
								search.freshWangyi(position);
								break;
							case R.id.souhu:
								search.popupWindow1.dismiss();
								break;
							case R.id.xinhua:
								search.popupWindow1.dismiss();
								break;
						}
						break;
					}
					case 5: {
						switch (v.getId()) {
							case R.id.dordazo:
								search.popupWindow1.dismiss();
								search.freshDordazo(position);
								break;
							case R.id.xinlang:
								search.popupWindow1.dismiss();
								search.freshXinlang(position);
								break;
							case R.id.tengxun:
								search.popupWindow1.dismiss();
								search.freshTengxun(position);
								break;
							case R.id.wangyi:
								search.popupWindow1.dismiss();
								search.freshWangyi(position);
								break;
							case R.id.souhu:
								search.popupWindow1.dismiss();
								// freshSouhu is only reached for five or six entries.
								search.freshSouhu(position);
								break;
							case R.id.xinhua:
								search.popupWindow1.dismiss();
								break;
						}
						break;
					}
					case 6: {
						// With six entries, every container closes the popup and calls the fresh
						// method named after it, passing the row position.
						switch (v.getId()) {
							case R.id.dordazo:
								search.popupWindow1.dismiss();
								search.freshDordazo(position);
								break;
							case R.id.xinlang:
								search.popupWindow1.dismiss();
								search.freshXinlang(position);
								break;
							case R.id.tengxun:
								search.popupWindow1.dismiss();
								search.freshTengxun(position);
								break;
							case R.id.wangyi:
								search.popupWindow1.dismiss();
								search.freshWangyi(position);
								break;
							case R.id.souhu:
								search.popupWindow1.dismiss();
								search.freshSouhu(position);
								break;
							case R.id.xinhua:
								search.popupWindow1.dismiss();
								search.freshXinhua(position);
								break;
						}
						break;
					}
				}
			}
		};
		// The six slot containers share one listener and tell slots apart by view id; two_line and
		// name get no listener. Hidden containers cannot be clicked, so which calls a user can
		// reach also depends on the visibility set above.
		holder.dordazo.setOnClickListener(onClickListener);
		holder.xinlang.setOnClickListener(onClickListener);
		holder.tengxun.setOnClickListener(onClickListener);
		holder.xinhua.setOnClickListener(onClickListener);
		holder.souhu.setOnClickListener(onClickListener);
		holder.wangyi.setOnClickListener(onClickListener);
		// The same view object is returned whether it was inflated or recycled, now fully rebound.
		return convertView;
	}

	/**
	 * Caches the row's views, found once at inflation, so recycled rows skip findViewById.
	 */
	private class Holder {
		LinearLayout two_line;
		LinearLayout dordazo;
		LinearLayout xinlang;
		LinearLayout tengxun;
		LinearLayout wangyi;
		LinearLayout souhu;
		LinearLayout xinhua;

		ImageView dordazo_ima;
		ImageView xinlang_ima;
		ImageView tengxun_ima;
		ImageView wangyi_ima;
		ImageView souhu_ima;
		ImageView xinhua_ima;
		TextView name;
		TextView dordazo_text;
		TextView xinlang_text;
		TextView tengxun_text;
		TextView wangyi_text;
		TextView souhu_text;
		TextView xinhua_text;

		/**
		 * The same slot views in the fixed order dordazo, xinlang, tengxun, wangyi, souhu, xinhua,
		 * which the fill loops index by set-list position.
		 */
		List<ImageView> imaArr;
		List<TextView> textArr;

	}
}
