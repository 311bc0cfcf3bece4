/*
 * Renders each sub-account as a row in a tip popup, with the account name and up to six platform
 * slots, and sends slot taps back to the Tip screen. getView inflates or recycles a row and caches
 * its child views in a Holder. It then switches on the size of the account's set list: each branch
 * makes every slot visible, hides the slots that count doesn't use, and fills slots 0 to N-1 from
 * each entry's platform code. Next it installs one listener on all six slot containers. A tap
 * dismisses tip.popupWindow and, for the first N containers in slot order, calls the matching
 * fresh* method with the row position.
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
import com.dordazo.weiguanjia.activity.Tip;
import com.dordazo.weiguanjia.bean.SubAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class TipPopAdapter extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy. getCount, getItem, getView and the click listener all
	 * read it directly, so a listener sees whatever the list holds at tap time.
	 */
	List<SubAccountInfo> list;
	/**
	 * Supplies the Activity used to inflate rows, the popupWindow dismissed on each tap, and the
	 * fresh* callbacks.
	 */
	Tip tip;
	/**
	 * Rebuilt on every getView call, so after a bind it holds the most recently bound row's
	 * listener. Each row's containers keep their own instance.
	 */
	View.OnClickListener onClickListener;
	/**
	 * Slot views in fixed order: dordazo, xinlang, tengxun, wangyi, souhu, xinhua. Index i here
	 * pairs with entry i of an account's set list.
	 */
	List<ImageView> imaArr;
	/**
	 * Paired with imaArr by index. Like imaArr, it is null until the first getView, then points at
	 * whichever row was bound last.
	 */
	List<TextView> textArr;
	/**
	 * Only stores the two references. imaArr, textArr and onClickListener stay null until getView,
	 * which assigns them on both the inflate and recycle paths before any bind loop reads them.
	 */
	public TipPopAdapter(Tip tip,List<SubAccountInfo> list){
		this.tip=tip;
		this.list=list;
		
		
	}
	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id doesn't stay with an account when the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read once for the bind. The click listener instead re-reads list.get(position) when
		// tapped.
		final SubAccountInfo info=list.get(position);
		Holder holder;
		// A null convertView means no recycled row is offered, so the layout is inflated and every
		// child is looked up once. Otherwise the lookups come back from the tag.
		if(convertView==null){
			// With a null root, the inflated row's own layout_ attributes are not applied.
			convertView=LayoutInflater.from(tip.getActivity()).inflate(R.layout.tip_pop_item, null);
			holder=new Holder();
			holder.two_line=(LinearLayout) convertView.findViewById(R.id.two_line);
			 holder.dordazo=(LinearLayout) convertView.findViewById(R.id.dordazo);
			 holder.xinlang=(LinearLayout) convertView.findViewById(R.id.xinlang);
			 holder.tengxun=(LinearLayout) convertView.findViewById(R.id.tengxun);
			 holder.wangyi=(LinearLayout) convertView.findViewById(R.id.wangyi);
			 holder.souhu=(LinearLayout) convertView.findViewById(R.id.souhu);
			 holder.xinhua=(LinearLayout) convertView.findViewById(R.id.xinhua);
			 holder.dordazo_ima=(ImageView) convertView.findViewById(R.id.dordazo_ima);
			 holder.xinlang_ima=(ImageView) convertView.findViewById(R.id.xinlang_ima);
			 holder.tengxun_ima=(ImageView) convertView.findViewById(R.id.tengxun_ima);
			 holder.wangyi_ima=(ImageView) convertView.findViewById(R.id.wangyi_ima);
			 holder.souhu_ima=(ImageView) convertView.findViewById(R.id.souhu_ima);
			 holder.xinhua_ima=(ImageView) convertView.findViewById(R.id.xinhua_ima);
			 holder.name=(TextView) convertView.findViewById(R.id.name);
			 holder.dordazo_text=(TextView) convertView.findViewById(R.id.dordazo_text);
			 holder.xinlang_text=(TextView) convertView.findViewById(R.id.xinlang_text);
			 holder.tengxun_text=(TextView) convertView.findViewById(R.id.tengxun_text);
			 holder.wangyi_text=(TextView) convertView.findViewById(R.id.wangyi_text);
			 holder.souhu_text=(TextView) convertView.findViewById(R.id.souhu_text);
			 holder.xinhua_text=(TextView) convertView.findViewById(R.id.xinhua_text);
			 // Built per inflated row in the fixed slot order, so index 0 is always the dordazo
			 // slot. Each row needs its own list because its holder keeps it for later recycles.
			 imaArr=new ArrayList<ImageView>();
			 imaArr.add(holder.dordazo_ima);
			 imaArr.add(holder.xinlang_ima);
			 imaArr.add(holder.tengxun_ima);
			 imaArr.add(holder.wangyi_ima);
			 imaArr.add(holder.souhu_ima);
			 imaArr.add(holder.xinhua_ima);
			 textArr=new ArrayList<TextView>();
			 textArr.add(holder.dordazo_text);
			 textArr.add(holder.xinlang_text);
			 textArr.add(holder.tengxun_text);
			 textArr.add(holder.wangyi_text);
			 textArr.add(holder.souhu_text);
			 textArr.add(holder.xinhua_text);
			 // Kept in the holder so a later recycle of this same view can point the adapter
			 // fields back at this row's slots.
			 holder.imaArr=imaArr;
			 holder.textArr=textArr;
			 
			// The tag is the only link from a recycled view back to its cached child views.
			convertView.setTag(holder);
		}else{
			 // The cast relies on every convertView having come from this adapter's getView, which
			 // always sets a Holder tag.
			 holder=(Holder) convertView.getTag();
			 // The bind loops fill imaArr and textArr, so point them back at this row's slots.
			 imaArr=holder.imaArr;
			 textArr=holder.textArr;
		}
		
		// The name is set before the switch, so it updates even when the set list size falls
		// outside 0 to 6.
		holder.name.setText(info.getAccountName());
		// The branch depends on how many platforms the account has, not which ones. A size above 6
		// hits default, which changes no visibility, image or text, so a recycled row keeps the
		// previous row's slots.
		switch (info.getSetList().size()) {
		// No platforms: dordazo, xinlang and tengxun slots and two_line are hidden. No image or
		// text is set, so the remaining slots keep what the layout or a previous bind put there.
		case 0:
			// Every slot is first forced visible because a recycled row may still carry slots
			// hidden by an earlier bind with a different count. The GONE calls that follow then
			// set the layout for this count.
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
		// One platform: xinlang, tengxun and two_line are hidden, and only slot 0 gets an image
		// and label.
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
			 holder.tengxun_text.setVisibility(View.GONE);
			 holder.tengxun_ima.setVisibility(View.GONE);
			 holder.xinlang_ima.setVisibility(View.GONE);
			 holder.xinlang_text.setVisibility(View.GONE);
			 holder.two_line.setVisibility(View.GONE);
			// The slot comes from the list index, not the platform code. For example, codes [11,
			// 10] put the xinlang drawable and "新浪微博" in the first slot and the dordazo one in the
			// second. Entries must be SubAccountInfo.User or the cast throws.
			for (int i = 0; i < info.getSetList().size(); i++) {
				// Writes into slot i of the shared lists, which were pointed at this row's views
				// earlier in getView.
				int plat=((SubAccountInfo.User) info.getSetList().get(i)).getThirdCode();
				switch (plat) {
				// Code mapping: 10 dordazo, 11 xinlang, 12 tengxun, 13 xinhua, 14 souhu, 15 wangyi.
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
				// An unrecognised code leaves that slot with whatever image and text it already
				// had, from the layout or from a previously bound row.
				default:
					break;
				}
			}
			break;
		// Two platforms: only tengxun and two_line are hidden, and the loop fills slots 0 and 1.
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
			 holder.tengxun_text.setVisibility(View.GONE);
			 holder.tengxun_ima.setVisibility(View.GONE);
			 holder.two_line.setVisibility(View.GONE);
			for (int i = 0; i < info.getSetList().size(); i++) {
				int plat=((SubAccountInfo.User) info.getSetList().get(i)).getThirdCode();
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
				default:
					break;
				}
			}
			break;
		// Three platforms: two_line and the last three slots (wangyi, souhu, xinhua) are hidden.
		// The loop runs i = 0, 1, 2 and fills the dordazo, xinlang and tengxun slot views.
		case 3:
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
			for (int i = 0; i < info.getSetList().size(); i++) {
				int plat=((SubAccountInfo.User) info.getSetList().get(i)).getThirdCode();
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
				default:
					break;
				}
			}
			break;
		// Four platforms: two_line is shown again and only souhu and xinhua are hidden, so slots 0
		// to 3 show entries 0 to 3.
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
			 holder.souhu_ima.setVisibility(View.GONE);
			 holder.souhu_text.setVisibility(View.GONE);
			 holder.xinhua_ima.setVisibility(View.GONE);
			 holder.xinhua_text.setVisibility(View.GONE);
			for (int i = 0; i < info.getSetList().size(); i++) {
				int plat=((SubAccountInfo.User) info.getSetList().get(i)).getThirdCode();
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
				default:
					break;
				}
			}
			break;
		// Five platforms: only xinhua is hidden, and slots 0 to 4 are filled.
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
			 holder.xinhua_ima.setVisibility(View.GONE);
			 holder.xinhua_text.setVisibility(View.GONE);
			for (int i = 0; i < info.getSetList().size(); i++) {
				int plat=((SubAccountInfo.User) info.getSetList().get(i)).getThirdCode();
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
				default:
					break;
				}
			}
			break;
		// Six platforms: nothing is hidden and all six slots are filled.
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
			for (int i = 0; i < info.getSetList().size(); i++) {
				int plat=((SubAccountInfo.User) info.getSetList().get(i)).getThirdCode();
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
				default:
					break;
				}
			}
			break;

		// More than six entries: apart from the name, the row stays as the recycled view had it.
		default:
			break;
		}
		  // A new listener per bind captures this call's position. Setting it below replaces any
		  // listener a recycled view kept from its earlier row, so taps report the row now shown.
		  onClickListener=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The size is read again at click time, so it reflects the list's contents when
				// tapped, not when bound. With N platforms, only the first N containers in the
				// fixed order call a fresh* method. For example, with N = 3, dordazo, xinlang and
				// tengxun refresh, while wangyi, souhu and xinhua only dismiss.
				switch (list.get(position).getSetList().size()) {
				// An account with no platforms: any tap on a container only closes the popup.
				case 0:
					tip.popupWindow.dismiss();
					break;
				case 1:
					// Containers are matched by view id, that is by slot, not by the platform code
					// shown there. With codes [11], the first slot shows xinlang, but a tap on it
					// calls freshDordazo.
					switch (v.getId()) {
					case R.id.dordazo:
						// In every branch the popup is dismissed before the fresh call, so the
						// refresh starts with the popup already closed.
						tip.popupWindow.dismiss();
						tip.freshDordazo(position);
						break;
					case R.id.xinlang:
						tip.popupWindow.dismiss();
						break;
					case R.id.tengxun:
						tip.popupWindow.dismiss();
						break;
					case R.id.wangyi:
						tip.popupWindow.dismiss();
						break;
					case R.id.souhu:
						tip.popupWindow.dismiss();
						break;
					case R.id.xinhua:
						tip.popupWindow.dismiss();
						break;
					default:
						break;
					}
					
					break;
				// Two platforms: the first two containers refresh, and the other four only
				// dismiss.
				case 2:
					switch (v.getId()) {
					case R.id.dordazo:
						tip.popupWindow.dismiss();
						tip.freshDordazo(position);
						break;
					case R.id.xinlang:
						tip.popupWindow.dismiss();
						tip.freshXinlang(position);
						break;
					case R.id.tengxun:
						tip.popupWindow.dismiss();
						break;
					case R.id.wangyi:
						tip.popupWindow.dismiss();
						break;
					case R.id.souhu:
						tip.popupWindow.dismiss();
						break;
					case R.id.xinhua:
						tip.popupWindow.dismiss();
						break;
					default:
						break;
					}
					break;
				// Three platforms: tengxun, third in slot order, is the last container that
				// refreshes.
				case 3:
					switch (v.getId()) {
					case R.id.dordazo:
						tip.popupWindow.dismiss();
						tip.freshDordazo(position);
						break;
					case R.id.xinlang:
						tip.popupWindow.dismiss();
						tip.freshXinlang(position);
						break;
					case R.id.tengxun:
						tip.popupWindow.dismiss();
						tip.freshTengxun(position);
						break;
					case R.id.wangyi:
						tip.popupWindow.dismiss();
						break;
					case R.id.souhu:
						tip.popupWindow.dismiss();
						break;
					case R.id.xinhua:
						tip.popupWindow.dismiss();
						break;
					default:
						break;
					}
					break;
				// Four platforms: wangyi, fourth in slot order, now also refreshes, via
				// freshWangyi.
				case 4:
					switch (v.getId()) {
					case R.id.dordazo:
						tip.popupWindow.dismiss();
						tip.freshDordazo(position);
						break;
					case R.id.xinlang:
						tip.popupWindow.dismiss();
						tip.freshXinlang(position);
						break;
					case R.id.tengxun:
						tip.popupWindow.dismiss();
						tip.freshTengxun(position);
						break;
					case R.id.wangyi:
						tip.popupWindow.dismiss();
						tip.freshWangyi(position);
						break;
					case R.id.souhu:
						tip.popupWindow.dismiss();
						break;
					case R.id.xinhua:
						tip.popupWindow.dismiss();
						break;
					default:
						break;
					}
					break;
				// Five platforms: souhu refreshes too, and only xinhua just dismisses.
				case 5:
					switch (v.getId()) {
					case R.id.dordazo:
						tip.popupWindow.dismiss();
						tip.freshDordazo(position);
						break;
					case R.id.xinlang:
						tip.popupWindow.dismiss();
						tip.freshXinlang(position);
						break;
					case R.id.tengxun:
						tip.popupWindow.dismiss();
						tip.freshTengxun(position);
						break;
					case R.id.wangyi:
						tip.popupWindow.dismiss();
						tip.freshWangyi(position);
						break;
					case R.id.souhu:
						tip.popupWindow.dismiss();
						tip.freshSouhu(position);
						break;
					case R.id.xinhua:
						tip.popupWindow.dismiss();
						break;
					default:
						break;
					}
					break;
				// Six platforms: every container dismisses and then calls its own fresh method
				// with the row position.
				case 6:
					switch (v.getId()) {
					case R.id.dordazo:
						tip.popupWindow.dismiss();
						tip.freshDordazo(position);
						break;
					case R.id.xinlang:
						tip.popupWindow.dismiss();
						tip.freshXinlang(position);
						break;
					case R.id.tengxun:
						tip.popupWindow.dismiss();
						tip.freshTengxun(position);
						break;
					case R.id.wangyi:
						tip.popupWindow.dismiss();
						tip.freshWangyi(position);
						break;
					case R.id.souhu:
						tip.popupWindow.dismiss();
						tip.freshSouhu(position);
						break;
					case R.id.xinhua:
						tip.popupWindow.dismiss();
						tip.freshXinhua(position);
						break;
					default:
						break;
					}
					break;
				// With more than six entries a tap does nothing, not even dismissing the popup.
				default:
					break;
				}
			}
		};
		// All six containers share one listener instance, and onClick tells them apart by
		// v.getId().
		holder.dordazo.setOnClickListener(onClickListener);
		 holder.xinlang.setOnClickListener(onClickListener);
		 holder.tengxun.setOnClickListener(onClickListener);
		 holder.xinhua.setOnClickListener(onClickListener);
		 holder.souhu.setOnClickListener(onClickListener);
		 holder.wangyi.setOnClickListener(onClickListener);
		// Returns the recycled view itself when one was given, now rebound to this position.
		return convertView;
	}
	/**
	 * Caches one row's child views so recycled rows skip findViewById. It is stored as the row
	 * view's tag.
	 */
	private class Holder{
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
		 TextView dordazo_text;
		 TextView xinlang_text;
		 TextView tengxun_text;
		 TextView wangyi_text;
		 TextView souhu_text;
		 TextView xinhua_text;
		 TextView name;
		 LinearLayout two_line;
		 /**
		  * This row's slot views in fixed slot order. They are built once when the row is inflated
		  * and copied back into the adapter's fields whenever the view is recycled.
		  */
		 List<ImageView> imaArr;
		 List<TextView> textArr;
	}

}
