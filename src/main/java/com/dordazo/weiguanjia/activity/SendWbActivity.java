/*
 * Composes a microblog post for the one account passed in the "sendweibo" bundle and hands it off
 * for sending. A scrolling row of six icons opens one panel at a time: picture picker, platform
 * toggles, emoji pager, signer list, category list and local drafts. A TextWatcher keeps a
 * 140-unit remaining counter and trims any overflow. Platform data is parsed from the
 * application's account JSON, while signer and category lists come from POST requests on the
 * application's shared Volley queue. Sending checks content, expiry, platform and signer choices,
 * packs them into a bundle, starts a service by action and broadcasts the bundle within this
 * package before finishing.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.ImageAdapter;
import com.dordazo.weiguanjia.adapter.QianFaAdapter;
import com.dordazo.weiguanjia.bean.QianFaRen;
import com.dordazo.weiguanjia.bean.ResMsg;
import com.dordazo.weiguanjia.bean.SubAccountInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.dordazo.weiguanjia.utils.DensityUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in package-private fields that the anonymous listeners in findView share.
 * onCreate must allocate the lists and load the accounts before findView wires anything up.
 */
public class SendWbActivity extends Activity {
	Context context;
	/**
	 * Extras from the caller. findView reads accountName, nickName, accountId and userType from
	 * it, so the bundle must be present.
	 */
	Bundle bundle;
	EditText weibo_edit;
	ImageView back, updater_content_pic, ivDelPic;
	LinearLayout ll_header_right, weiboUpdater_del, qianfa, fenlei, pingtai,
			caogao, biaoqing, two_line;
	TextView nickname, weiboUpdater_del_num, title;
	String targetStr = "";
	Button hb_btn_right, rightButton;
	RelativeLayout re_image, re_delete;
	ListView qianfa_list, fenlei_list, caogao_list;
	/**
	 * Signers from the last non-empty server reply. Positions in the signer list index into it.
	 */
	List<QianFaRen> qianfaren;
	/**
	 * Categories, with the added "未分类" row at index 0. Positions in fenlei_list index into this
	 * list.
	 */
	List<ResMsg> fenleiData;
	/**
	 * selectedQianfaren and selectedQianfarenId run in parallel, holding the name and id of each
	 * checked signer at the same index. selectedPingtai holds platform code strings in the order
	 * the platform panel bound them to toggles. caogaolist holds decoded drafts.
	 */
	List<String> selectedQianfaren, selectedPingtai, selectedQianfarenId,
			caogaolist;
	QianFaAdapter qianfaAdapter;
	FenLeiAdapter fenleiAdapter;
	/**
	 * The six platform toggles in fixed order. Toggle i is bound to entry i of the account's
	 * setList when the platform panel opens.
	 */
	List<ToggleButton> imaArr;
	ToggleButton dordazo_third_icon, xinlang_third_icon, tengxun_third_icon,
			wangyi_third_icon, souhu_third_icon, xinhua_third_icon;
	/**
	 * Chosen category id, sent as contentType. 0 means no category and matches the "未分类" row.
	 */
	int fenleiId = 0;
	/**
	 * Application object that holds the account JSON (pass) and the shared request queue (mQueue).
	 */
	MyApplication wb;
	/**
	 * Preferences named "login". Only userId is read from them, for the two server requests.
	 */
	SharedPreferences login;

	/**
	 * Request code for SelectPicActivity, checked again in onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	// 图片封装为一个数组(表情数组)
	String[] expressionImageNames;
	/**
	 * Drawable ids of the emoji, filled from Constant when the emoji panel opens. Entries 27 and
	 * 44 fill the delete-key cells of the two pages.
	 */
	int[] expressionImages;
	/** 表情页的切换 */
	ViewPager viewPager;// 用来放置表情的ViewPager
	ArrayList<GridView> grids;
	GridView gView1, gView2;// 两个GridView作为一组
	/**
	 * Page indicator dots. The disabled dot marks the current emoji page.
	 */
	ImageView[] imgs;
	/**
	 * Index of the dot that is currently disabled; starts at 0.
	 */
	int currentItem; // 当前页面
	private final int count = 2; // 总的页数
	LinearLayout pointLLayout;// 放置圆点的View的父View
	/**
	 * Path of the picked picture. The empty string means no picture is attached.
	 */
	String photoUri = "";
	HorizontalScrollView horizontalScrollView;
	GridView category;
	/**
	 * Width of one icon column: 90 dp converted to pixels in onCreate, before the grid is built.
	 */
	private int COLUMNWIDTH;
	/**
	 * Icon ids for the six grid cells in tap order: picture, platform, emoji, signer, category,
	 * draft. Opening a panel swaps its slot to jianpan_s and sets the others back to their *_s
	 * icon. Slot 0 is never changed.
	 */
	int[] array = { R.drawable.tupian_s, R.drawable.pingtai_s,
			R.drawable.biaoqing_s, R.drawable.qianfa_s, R.drawable.fenlei_s,
			R.drawable.caogao_s };
	private ImageAdapter adapter;

	/**
	 * Sub-accounts parsed once by setPlatform. The send button searches this list for expired
	 * platforms.
	 */
	List<SubAccountInfo> subAccountInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendweibo);
		context = SendWbActivity.this;
		wb = (MyApplication) context.getApplicationContext();
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		bundle = getIntent().getBundleExtra("sendweibo");
		qianfaren = new ArrayList<QianFaRen>();
		fenleiData = new ArrayList<ResMsg>();
		selectedQianfaren = new ArrayList<String>();
		selectedPingtai = new ArrayList<String>();
		selectedQianfarenId = new ArrayList<String>();
		caogaolist = new ArrayList<String>();
		imaArr = new ArrayList<ToggleButton>();
		// Computed before findView, which sizes the icon grid from it.
		COLUMNWIDTH = DensityUtil.dip2px(context, 90);
		subAccountInfoList = new ArrayList<SubAccountInfo>();
		// Runs after subAccountInfoList is allocated and reads wb.pass as it stands when the
		// activity is created.
		setPlatform();
		// Must come last, since the listeners it installs add to the lists allocated above.
		findView();
	}

	/**
	 * Binds every view and installs all listeners: header, counter, send action, panel lists and
	 * the icon grid that switches panels. Each handler that opens or closes a panel calls setGone
	 * first, so at most one panel is visible at a time.
	 */
	public void findView() {

		// 点击事件
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every click through this listener first hides the soft keyboard, using the
				// window token of whichever view holds focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				switch (v.getId()) {
				case R.id.back:
					// With empty text the activity finishes at once, even when a picture is
					// attached. Any text brings up the save-to-drafts dialog instead.
					if (weibo_edit.getText().toString().length() == 0) {
						finish();
					} else {
						baocunDialog();
					}

					break;
				case R.id.ivDelPic:
					// Dropping the picture only hides its preview and clears photoUri. The send
					// path treats an empty photoUri as no picture.
					re_image.setVisibility(View.GONE);
					photoUri = "";
					break;

				case R.id.weiboUpdater_del:
					clean(); // 清空编辑文本框
					break;
				default:
					break;
				}
			}

		};

		// 表情图片
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);
		// Only the first count (2) children of the dot layout are used, one per emoji page, and
		// all of them start enabled.
		imgs = new ImageView[count];
		for (int i = 0; i < imgs.length; i++) {
			// Each dot's tag is its page index.
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}

		// 发微博Header
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		nickname = (TextView) findViewById(R.id.nickname);
		nickname.setText(bundle.getString("accountName"));
		nickname.setVisibility(View.VISIBLE);
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		weiboUpdater_del = (LinearLayout) findViewById(R.id.weiboUpdater_del);
		weiboUpdater_del.setOnClickListener(listener);
		biaoqing = (LinearLayout) findViewById(R.id.biaoqing);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		re_delete = (RelativeLayout) findViewById(R.id.re_delete);
		re_image = (RelativeLayout) findViewById(R.id.re_image);
		updater_content_pic = (ImageView) findViewById(R.id.updater_content_pic);
		qianfa = (LinearLayout) findViewById(R.id.qianfa);
		fenlei = (LinearLayout) findViewById(R.id.fenlei);
		pingtai = (LinearLayout) findViewById(R.id.pingtai);
		caogao = (LinearLayout) findViewById(R.id.caogao);

		weiboUpdater_del_num = (TextView) findViewById(R.id.weiboUpdater_del_num);
		weibo_edit = (EditText) findViewById(R.id.weibo_edit);
		weibo_edit.requestFocus();
		// When the caller passes a nickName, the text starts as "@name " with the cursor at its
		// end. The TextWatcher is attached further down, so this setText does not trigger it, and
		// the counter is computed here with the same rules.
		if (bundle.getString("nickName") != null
				&& !bundle.getString("nickName").equals("")) {
			weibo_edit.setText("@" + bundle.getString("nickName") + " ");
			weibo_edit.setSelection(weibo_edit.getText().toString().length());
			String s = "@" + bundle.getString("nickName") + " ";
			int num = s.toString().length();
			int szCount = 0;
			int zmCount = 0;
			int bdCount = 0;
			// Counts ASCII digits, letters and printable punctuation (codes 33–126; space is not
			// counted). Every two such characters count as one unit. Example: "@abc " has length 5
			// and four counted characters, so num = 5 − 2 = 3 and the counter shows 137.
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
					szCount++;
				} else if ((s.charAt(i) >= 65 && s.charAt(i) <= 90)
						|| (s.charAt(i) >= 97 && s.charAt(i) <= 122)) {
					zmCount++;
				} else if ((s.charAt(i) >= 33 && s.charAt(i) <= 47)
						|| (s.charAt(i) >= 58 && s.charAt(i) <= 64)
						|| (s.charAt(i) >= 91 && s.charAt(i) <= 96)
						|| (s.charAt(i) >= 123 && s.charAt(i) <= 126)) {
					bdCount++;
				}
			}
			// An odd count is rounded down. For example, five counted characters remove (5 − 1) /
			// 2 = 2 units.
			if ((szCount + zmCount + bdCount) % 2 == 0) {
				num = num - ((szCount + zmCount + bdCount) / 2);
			} else {

				num = num - ((szCount + zmCount + bdCount - 1) / 2);
			}

			// 分享的网址是一串字符:合起来算11个汉字
			Pattern p = Pattern
					.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]|");
			// The pattern ends in an empty alternative, so find() also returns zero-length
			// matches; the startsWith("h") test keeps only real links. Each link of length L then
			// changes num by −L/2 (integer division) + 11, on top of the halving above.
			Matcher m = p.matcher(s);
			while (m.find()) {
				String httpString = m.group();
				if (httpString.startsWith("h")) {
					if (httpString.length() % 2 == 0) {
						num = num - (httpString.length() / 2) + 11;
					} else {
						num = num - (httpString.length() / 2) + 11;
					}

				}
			}
			// Shows 140 minus the units used. This can go negative, because nothing trims the
			// prefill.
			weiboUpdater_del_num.setText("" + (140 - num));
		}

		// Gaining focus closes whichever panel is open.
		weibo_edit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int sdInputModel = getWindow().getAttributes().softInputMode;
				if (hasFocus) {
					setGone();

				}
			}
		});

		weibo_edit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Any touch on the editor closes the panels, resets the icons to their closed form
				// and requests the keyboard. Returning false lets the EditText still handle the
				// touch, so the cursor is still placed where the user tapped.
				setGone();
				setGone();
				array[1] = R.drawable.pingtai_s;
				array[2] = R.drawable.biaoqing_s;
				array[3] = R.drawable.qianfa_s;
				array[4] = R.drawable.fenlei_s;
				array[5] = R.drawable.caogao_s;
				adapter.notifyDataSetChanged();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(weibo_edit, 0);
				return false;
			}
		});

		weibo_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same counting as the nickName prefill. num starts at the raw length, and each
				// pair of ASCII characters merges into one unit.
				int num = s.toString().length();
				int szCount = 0;
				int zmCount = 0;
				int bdCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
						szCount++;
					} else if ((s.charAt(i) >= 65 && s.charAt(i) <= 90)
							|| (s.charAt(i) >= 97 && s.charAt(i) <= 122)) {
						zmCount++;
					} else if ((s.charAt(i) >= 33 && s.charAt(i) <= 47)
							|| (s.charAt(i) >= 58 && s.charAt(i) <= 64)
							|| (s.charAt(i) >= 91 && s.charAt(i) <= 96)
							|| (s.charAt(i) >= 123 && s.charAt(i) <= 126)) {
						bdCount++;
					}
				}
				if ((szCount + zmCount + bdCount) % 2 == 0) {
					num = num - ((szCount + zmCount + bdCount) / 2);
				} else {

					num = num - ((szCount + zmCount + bdCount - 1) / 2);
				}

				// 分享的网址是一串字符:合起来算11个汉字
				Pattern p = Pattern
						.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]|");
				Matcher m = p.matcher(s);
				while (m.find()) {
					String httpString = m.group();
					if (httpString.startsWith("h")) {
						if (httpString.length() % 2 == 0) {
							num = num - (httpString.length() / 2) + 11;
						} else {
							num = num - (httpString.length() / 2) + 11;
						}

					}
				}
				weiboUpdater_del_num.setText("" + (140 - num));

				// Above 140 units, characters ending at the cursor are removed, as many as num
				// exceeds 140. Example: num 143 with the cursor at 150 deletes [147, 150). setText
				// then runs this watcher again on the shorter text, and the cursor moves to the
				// end.
				if (num > 140) {
					// 当输入字符个数超过限制的大小时，进行截断操作
					s.delete(weibo_edit.getSelectionEnd() - num + 140,
							weibo_edit.getSelectionEnd());
					weibo_edit.setText(s);
					weibo_edit.setSelection(weibo_edit.getText().length());

				}
			}

		});

		two_line = (LinearLayout) findViewById(R.id.two_line);
		title = (TextView) findViewById(R.id.title);
		title.setText("发微博");
		back.setOnClickListener(listener);
		ivDelPic = (ImageView) findViewById(R.id.ivDelPic);
		ivDelPic.setOnClickListener(listener);
		hb_btn_right = (Button) findViewById(R.id.hb_btn_right);
		hb_btn_right.setVisibility(View.VISIBLE);

		// Send button: validates the post, then hands it to the sending service and closes the
		// screen.
		hb_btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 普通点击，发送功能
				setGone();
				// Sending closes any panel and restores the closed icons before any check runs. A
				// refused send therefore leaves the editor with no panel open.
				array[1] = R.drawable.pingtai_s;
				array[2] = R.drawable.biaoqing_s;
				array[3] = R.drawable.qianfa_s;
				array[4] = R.drawable.fenlei_s;
				array[5] = R.drawable.caogao_s;
				adapter.notifyDataSetChanged();
				// Toggle order here matches imaArr, so setList index j and toggle j refer to the
				// same platform.
				List<ToggleButton> toggleButtonArr = new ArrayList<ToggleButton>();
				toggleButtonArr.add(dordazo_third_icon);
				toggleButtonArr.add(xinlang_third_icon);
				toggleButtonArr.add(tengxun_third_icon);
				toggleButtonArr.add(wangyi_third_icon);
				toggleButtonArr.add(souhu_third_icon);
				toggleButtonArr.add(xinhua_third_icon);

				// guoqiXulie stays 10 when no expired platform is found. Otherwise it holds the
				// setList index of this account's first entry marked "已过期". guoqiPingtai takes
				// that entry's thirdCode when it is 10–15 and otherwise stays 0. The break after
				// the switch stops at the first expired entry.
				int guoqiXulie = 10;
				int guoqiPingtai = 0;
				for (int i = 0; i < subAccountInfoList.size(); i++) {
					if (subAccountInfoList.get(i).getAccountId() == bundle
							.getInt("accountId")) {
						for (int j = 0; j < subAccountInfoList.get(i)
								.getSetList().size(); j++) {
							if (subAccountInfoList.get(i).getSetList().get(j)
									.getRemainExpiryTimeStr().equals("已过期")) {
								guoqiXulie = j;
								switch (subAccountInfoList.get(i).getSetList()
										.get(j).getThirdCode()) {
								case 10:
									guoqiPingtai = 10;
									break;
								case 11:
									guoqiPingtai = 11;
									break;
								case 12:
									guoqiPingtai = 12;
									break;
								case 13:
									guoqiPingtai = 13;
									break;
								case 14:
									guoqiPingtai = 14;
									break;
								case 15:
									guoqiPingtai = 15;
									break;

								default:
									break;
								}

								break;
							}
						}
					}
				}

				// Empty text with no picture is refused before any platform check.
				if (photoUri.equals("")
						&& weibo_edit.getText().toString().equals("")) {
					Toast.makeText(context, "请输入微博内容", 3000).show();

				} else {

					// An expired platform blocks sending only when its toggle is checked. If it is
					// unchecked, or nothing has expired, the normal checks run.
					if (guoqiXulie == 10
							|| toggleButtonArr.get(guoqiXulie).isChecked() == false) {

						List<ToggleButton> pingtai = new ArrayList<ToggleButton>();
						pingtai.add(dordazo_third_icon);
						pingtai.add(xinlang_third_icon);
						pingtai.add(tengxun_third_icon);
						pingtai.add(wangyi_third_icon);
						pingtai.add(souhu_third_icon);
						pingtai.add(xinhua_third_icon);
						// At least one of the six toggles must be checked. Visibility is ignored
						// here and only matters when targetStr is built.
						boolean isSelectThird = false;
						for (int i = 0; i < pingtai.size(); i++) {
							if (pingtai.get(i).isChecked()) {
								isSelectThird = true;
							}
						}
						if (isSelectThird) {
							// 已选择平台,验证签发
							if (bundle.getInt("userType") == 2) {

								// userType 2 must pick at least one signer before posting. Other
								// user types take the branch below, which sends isSign "0".
								if (selectedQianfaren.size() == 0) {
									Toast.makeText(context, "请选择签发人", 3000)
											.show();
								} else {

									Bundle bundle2 = new Bundle();
									bundle2.putInt("accountId",
											bundle.getInt("accountId"));
									// Each checked, visible toggle adds the selectedPingtai entry
									// at its own index, which is the platform code the panel gave
									// it. Codes are joined with '#': toggles 0 and 1 with codes 10
									// and 11 give "10#11".
									String targetStr = "";
									List<String> thirds = new ArrayList<String>();
									// 获取选中的第三方平台

									if (dordazo_third_icon.isChecked()
											&& dordazo_third_icon
													.getVisibility() == View.VISIBLE) {
										thirds.add(selectedPingtai.get(0));

									}
									if (xinlang_third_icon.isChecked()
											&& xinlang_third_icon
													.getVisibility() == View.VISIBLE) {
										thirds.add(selectedPingtai.get(1));

									}
									if (tengxun_third_icon.isChecked()
											&& tengxun_third_icon
													.getVisibility() == View.VISIBLE) {
										thirds.add(selectedPingtai.get(2));

									}
									if (wangyi_third_icon.isChecked()
											&& wangyi_third_icon
													.getVisibility() == View.VISIBLE) {
										thirds.add(selectedPingtai.get(3));

									}
									if (souhu_third_icon.isChecked()
											&& souhu_third_icon
													.getVisibility() == View.VISIBLE) {
										thirds.add(selectedPingtai.get(4));

									}
									if (xinhua_third_icon.isChecked()
											&& xinhua_third_icon
													.getVisibility() == View.VISIBLE) {
										thirds.add(selectedPingtai.get(5));

									}
									// A single platform is added without a separator. With more,
									// each code gets a trailing '#' and the last one is cut off
									// below.
									for (int i = 0; i < thirds.size(); i++) {
										if (thirds.size() == 1) {
											targetStr += thirds.get(0);
										} else {
											targetStr += thirds.get(i) + "#";
										}
									}
									if (targetStr.endsWith("#")) {
										targetStr = targetStr.substring(0,
												targetStr.length() - 1);
									}
									bundle2.putString("targetStr", targetStr);
									// pubTime is always sent empty.
									bundle2.putString("pubTime", "");
									if (photoUri.equals("")) {
										bundle2.putString("message",
												weibo_edit.getText().toString());
										bundle2.putString("uploadPic", "");
									} else {
										// A picture with no text is sent with the fixed message
										// "分享图片".
										if (weibo_edit.getText().toString()
												.equals("")
												|| weibo_edit.getText()
														.toString() == null) {
											bundle2.putString("message",
													"分享图片");
										} else {
											bundle2.putString(
													"message",
													weibo_edit.getText()
															.toString());
										}

										bundle2.putString("uploadPic", photoUri);
									}
									// Signer ids are joined with '#'. isSign is "1" when any
									// signer was chosen; otherwise it is "0" and signToUserId is
									// empty.
									String qianfaStr = "";
									if (selectedQianfarenId.size() != 0) {
										for (int i = 0; i < selectedQianfarenId
												.size(); i++) {
											qianfaStr += selectedQianfarenId
													.get(i) + "#";
										}
										if (qianfaStr.endsWith("#")) {
											qianfaStr = qianfaStr.substring(0,
													qianfaStr.length() - 1);
										}
										bundle2.putString("isSign", "1");
									} else {
										bundle2.putString("isSign", "0");
									}

									bundle2.putString("signToUserId", qianfaStr
											+ "");
									bundle2.putString("contentType", fenleiId
											+ "");
									// The service is started by action name, then the broadcast is
									// sent, both limited to this app's package by setPackage. The
									// activity finishes right after the broadcast without waiting
									// for any result.
									Intent intent = new Intent();
									intent.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
									context.startService(intent);
									Intent sendWeibo = new Intent();
									sendWeibo.putExtra("sendweibo", bundle2);// 发微博所需参数传入服务
									sendWeibo.setAction(Constant.SEND_WEIBO);
									sendWeibo.setPackage(context.getPackageName());
									context.sendBroadcast(sendWeibo);
									finish();
								}
							} else {// 不需要签发人

								// Same bundle as above but without signers: isSign is "0" and
								// signToUserId is empty.
								Bundle bundle2 = new Bundle();
								bundle2.putInt("accountId",
										bundle.getInt("accountId"));
								String targetStr = "";
								List<String> thirds = new ArrayList<String>();
								for (int i = 0; i < selectedPingtai.size(); i++) {

								}
								// 获取选中的第三方平台
								if (dordazo_third_icon.isChecked()
										&& dordazo_third_icon.getVisibility() == View.VISIBLE) {
									thirds.add(selectedPingtai.get(0));

								}
								if (xinlang_third_icon.isChecked()
										&& xinlang_third_icon.getVisibility() == View.VISIBLE) {
									thirds.add(selectedPingtai.get(1));

								}
								if (tengxun_third_icon.isChecked()
										&& tengxun_third_icon.getVisibility() == View.VISIBLE) {
									thirds.add(selectedPingtai.get(2));

								}
								if (wangyi_third_icon.isChecked()
										&& wangyi_third_icon.getVisibility() == View.VISIBLE) {
									thirds.add(selectedPingtai.get(3));

								}
								if (souhu_third_icon.isChecked()
										&& souhu_third_icon.getVisibility() == View.VISIBLE) {
									thirds.add(selectedPingtai.get(4));

								}
								if (xinhua_third_icon.isChecked()
										&& xinhua_third_icon.getVisibility() == View.VISIBLE) {
									thirds.add(selectedPingtai.get(5));

								}

								// Here every code gets a '#' and the trailing one is stripped,
								// which gives the same "10#11" form.
								for (int i = 0; i < thirds.size(); i++) {
									targetStr += thirds.get(i) + "#";
								}
								if (targetStr.endsWith("#")) {
									targetStr = targetStr.substring(0,
											targetStr.length() - 1);
								}
								bundle2.putString("targetStr", targetStr);

								bundle2.putString("pubTime", "");
								if (photoUri.equals("")) {
									bundle2.putString("message", weibo_edit
											.getText().toString());
									bundle2.putString("uploadPic", "");
								} else {
									if (weibo_edit.getText().toString()
											.equals("")
											|| weibo_edit.getText().toString() == null) {
										bundle2.putString("message", "分享图片");
									} else {
										bundle2.putString("message", weibo_edit
												.getText().toString());
									}

									bundle2.putString("uploadPic", photoUri);
								}
								String qianfaStr = "";

								bundle2.putString("signToUserId", qianfaStr
										+ "");
								bundle2.putString("isSign", "0");
								bundle2.putString("contentType", fenleiId + "");
								Intent intent = new Intent();
								intent.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
								context.startService(intent);
								Intent sendWeibo = new Intent();
								sendWeibo.putExtra("sendweibo", bundle2);// 发微博所需参数传入服务
								sendWeibo.setAction(Constant.SEND_WEIBO);
								sendWeibo.setPackage(context.getPackageName());
								context.sendBroadcast(sendWeibo);
								finish();
							}

						} else {
							Toast.makeText(context, "请选择需要发布的平台", 3000).show();
						}
					} else {
						// The toast names the expired platform by its thirdCode. A code outside
						// 10–15 leaves guoqiPingtai at 0, so nothing is shown and nothing is sent.
						switch (guoqiPingtai) {
						case 10:
							Toast.makeText(context,
									"人民微博账号已过期，请到PC端延长授权或者手动取消同步到该平台",
									5000).show();
							break;
						case 11:
							Toast.makeText(context,
									"新浪微博账号已过期，请到PC端延长授权或者手动取消同步到该平台",
									5000).show();
							break;
						case 12:
							Toast.makeText(context,
									"腾讯微博账号已过期，请到PC端延长授权或者手动取消同步到该平台",
									5000).show();
							break;
						case 13:
							Toast.makeText(context,
									"新华微博账号已过期，请到PC端延长授权或者手动取消同步到该平台",
									5000).show();
							break;
						case 14:
							Toast.makeText(context,
									"搜狐微博账号已过期，请到PC端延长授权或者手动取消同步到该平台",
									5000).show();
							break;
						case 15:
							Toast.makeText(context,
									"网易微博账号已过期，请到PC端延长授权或者手动取消同步到该平台",
									5000).show();
							break;

						default:
							break;
						}

					}

				}
			}
		});

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.category_scrollview);
		rightButton = (Button) findViewById(R.id.right_button);
		qianfa_list = (ListView) findViewById(R.id.qianfa_list);
		fenlei_list = (ListView) findViewById(R.id.fenlei_list);
		caogao_list = (ListView) findViewById(R.id.caogao_list);

		dordazo_third_icon = (ToggleButton) findViewById(R.id.dordazo_third_icon);
		xinlang_third_icon = (ToggleButton) findViewById(R.id.xinlang_third_icon);
		tengxun_third_icon = (ToggleButton) findViewById(R.id.tengxun_third_icon);
		wangyi_third_icon = (ToggleButton) findViewById(R.id.wangyi_third_icon);
		souhu_third_icon = (ToggleButton) findViewById(R.id.souhu_third_icon);
		xinhua_third_icon = (ToggleButton) findViewById(R.id.xinhua_third_icon);

		// imaArr holds the toggles in the same order as the send button's lists.
		imaArr.add(dordazo_third_icon);
		imaArr.add(xinlang_third_icon);
		imaArr.add(tengxun_third_icon);
		imaArr.add(wangyi_third_icon);
		imaArr.add(souhu_third_icon);
		imaArr.add(xinhua_third_icon);

		// Picking a draft replaces the editor text with it and removes that draft from storage at
		// once.
		caogao_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				weibo_edit.setText(caogaolist.get(position).toString());
				deleteCaogao(caogaolist.get(position).toString());
			}
		});

		qianfa_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The row's toggle is flipped by hand. Checking appends the signer's getMsg3 and
				// getMsg1 values to the two parallel lists. Unchecking removes the matching name
				// and the id at the same index.
				ToggleButton xuanze = (ToggleButton) view
						.findViewById(R.id.xuanze);
				if (xuanze.isChecked() == false) {
					xuanze.setChecked(true);
					selectedQianfaren.add(qianfaren.get(position).getMsg3());
					selectedQianfarenId.add(qianfaren.get(position).getMsg1());
				} else {
					xuanze.setChecked(false);
					for (int i = 0; i < selectedQianfaren.size(); i++) {

						if (selectedQianfaren.get(i).equals(
								qianfaren.get(position).getMsg3())) {
							selectedQianfaren.remove(i);
							selectedQianfarenId.remove(i);
						}
					}

				}

			}
		});
		fenlei_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a new row selects it and makes its getMsg1 the fenleiId. Tapping the
				// selected row again returns to row 0 and id 0. notifyDataSetChanged redraws the
				// check marks, which FenLeiAdapter sets from clickPosition.
				if (position != clickPosition) {
					clickPosition = position;

					fenleiId = fenleiData.get(position).getMsg1();
				} else {
					clickPosition = 0;
					fenleiId = 0;
				}

				fenleiAdapter.notifyDataSetChanged();
			}
		});

		// The icon grid is built in code. It is six columns of COLUMNWIDTH each, and its width is
		// set to all six so it can scroll sideways inside the scroll view.
		category = new GridView(this);
		category.setColumnWidth(COLUMNWIDTH);
		category.setNumColumns(GridView.AUTO_FIT);
		category.setGravity(Gravity.CENTER);
		category.setSelector(new ColorDrawable(Color.TRANSPARENT));
		int itemWidth = COLUMNWIDTH * 6;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		category.setLayoutParams(layoutParams);

		adapter = new ImageAdapter(context, array);
		category.setAdapter(adapter);

		LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		categoryLayout.addView(category);

		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The arrow button flings the scroll view to the right at 1000 pixels per second.
				horizontalScrollView.fling(1000);
			}
		});

		category.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Grid positions follow the order of array: 0 picture, 1 platforms, 2 emoji, 3
				// signers, 4 categories, 5 drafts. For 1–5, tapping a closed panel opens it after
				// setGone; tapping the open one closes it and brings back the keyboard.
				switch (position) {

				case 0:
					setGone();
					array[1] = R.drawable.pingtai_s;
					array[2] = R.drawable.biaoqing_s;
					array[3] = R.drawable.qianfa_s;
					array[4] = R.drawable.fenlei_s;
					array[5] = R.drawable.caogao_s;
					adapter.notifyDataSetChanged();
					// Opens the picker. The chosen path comes back through onActivityResult.
					showPic();

					break;
				case 1:

					if (pingtai.getVisibility() == View.GONE) {
						setGone();

						// A local list, parsed from wb.pass each time the panel opens and separate
						// from the field filled in onCreate. Parse errors are swallowed, leaving
						// the list empty or partly filled.
						List<SubAccountInfo> subAccountInfoList = new ArrayList<SubAccountInfo>();
						try {
							if (wb.pass != null
									&& wb.pass.length() != 0) {
								JSONArray accountInfo = wb.pass
										.getJSONArray("accountInfo");
								Gson gson = new Gson();
								Type type = new TypeToken<SubAccountInfo>() {
								}.getType();

								for (int i = 0; i < accountInfo.length(); i++) {
									SubAccountInfo subAccountInfo = new SubAccountInfo();
									JSONObject item = accountInfo
											.getJSONObject(i);
									subAccountInfo = gson.fromJson(
											item.toString(), type);
									subAccountInfoList.add(subAccountInfo);
								}
							}
						} catch (Exception e) {
						}
						// With no bound sub-account the panel stays closed and only a notice is
						// shown.
						if (subAccountInfoList.size() != 0) {
							array[1] = R.drawable.jianpan_s;
							array[2] = R.drawable.biaoqing_s;
							array[3] = R.drawable.qianfa_s;
							array[4] = R.drawable.fenlei_s;
							array[5] = R.drawable.caogao_s;
							adapter.notifyDataSetChanged();
							pingtai.setVisibility(View.VISIBLE);
							// postion ends on the last sub-account whose id matches accountId, or
							// 0 when none matches.
							int postion = 0;
							for (int i = 0; i < subAccountInfoList.size(); i++) {
								if (subAccountInfoList.get(i).getAccountId() == bundle
										.getInt("accountId")) {
									postion = i;
								}
							}
							// The number of bound platforms, 1 to 6, sets how many toggles from
							// the start of imaArr become visible. two_line is shown only for five
							// or six. Toggles beyond that count are not hidden here.
							switch (subAccountInfoList.get(postion).getSetList()
									.size()) {

							case 1:
								two_line.setVisibility(View.GONE);
								dordazo_third_icon.setVisibility(View.VISIBLE);
								break;
							case 2:
								two_line.setVisibility(View.GONE);
								dordazo_third_icon.setVisibility(View.VISIBLE);
								xinlang_third_icon.setVisibility(View.VISIBLE);
								break;
							case 3:
								two_line.setVisibility(View.GONE);
								dordazo_third_icon.setVisibility(View.VISIBLE);
								xinlang_third_icon.setVisibility(View.VISIBLE);
								tengxun_third_icon.setVisibility(View.VISIBLE);
								break;
							case 4:
								two_line.setVisibility(View.GONE);
								dordazo_third_icon.setVisibility(View.VISIBLE);
								xinlang_third_icon.setVisibility(View.VISIBLE);
								tengxun_third_icon.setVisibility(View.VISIBLE);
								wangyi_third_icon.setVisibility(View.VISIBLE);
								break;
							case 5:
								two_line.setVisibility(View.VISIBLE);
								dordazo_third_icon.setVisibility(View.VISIBLE);
								xinlang_third_icon.setVisibility(View.VISIBLE);
								tengxun_third_icon.setVisibility(View.VISIBLE);
								wangyi_third_icon.setVisibility(View.VISIBLE);
								souhu_third_icon.setVisibility(View.VISIBLE);
								break;
							case 6:
								two_line.setVisibility(View.VISIBLE);
								dordazo_third_icon.setVisibility(View.VISIBLE);
								xinlang_third_icon.setVisibility(View.VISIBLE);
								tengxun_third_icon.setVisibility(View.VISIBLE);
								wangyi_third_icon.setVisibility(View.VISIBLE);
								souhu_third_icon.setVisibility(View.VISIBLE);
								xinhua_third_icon.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}

							// Toggle i gets the icon for setList entry i, and that entry's code is
							// appended to selectedPingtai. The list is only ever appended to, so
							// each opening adds the codes again after the earlier ones, while the
							// send path reads indices 0–5.
							for (int i = 0; i < subAccountInfoList
									.get(postion).getSetList().size(); i++) {

								switch (subAccountInfoList.get(postion)
										.getSetList().get(i).getThirdCode()) {
								case 10:
									imaArr.get(i)
											.setBackgroundResource(
													R.drawable.dordazo_pt_selector);
									selectedPingtai.add("10");
									break;
								case 11:
									selectedPingtai.add("11");
									imaArr.get(i)
											.setBackgroundResource(
													R.drawable.xinlang_pt_selector);
									break;
								case 12:
									selectedPingtai.add("12");
									imaArr.get(i)
											.setBackgroundResource(
													R.drawable.tengxun_pt_selector);
									break;
								case 13:
									selectedPingtai.add("13");
									imaArr.get(i)
											.setBackgroundResource(
													R.drawable.xinhua_pt_selector);
									break;
								case 14:
									selectedPingtai.add("14");
									imaArr.get(i)
											.setBackgroundResource(
													R.drawable.souhu_pt_selector);
									break;
								case 15:
									selectedPingtai.add("15");
									imaArr.get(i)
											.setBackgroundResource(
													R.drawable.wangyi_pt_selector);
									break;
								}

							}
						} else {
							Toast.makeText(context, "您还没有绑定任何平台", 3000)
									.show();
						}
					} else {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.biaoqing_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.fenlei_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm1.showSoftInput(weibo_edit, 0);
					}
					break;

				case 2:
					if (biaoqing.getVisibility() == View.GONE) {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.jianpan_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.fenlei_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						biaoqing.setVisibility(View.VISIBLE);

						// Both grid pages and a new PagerAdapter are rebuilt every time the emoji
						// panel opens.
						expressionImages = Constant.expressionImgs;
						expressionImageNames = Constant.expressionImgNames;

						grids = new ArrayList<GridView>();
						LayoutInflater inflater = LayoutInflater.from(context);

						grids = new ArrayList<GridView>();

						gView1 = (GridView) inflater.inflate(R.layout.grid1,
								null); // 显示第一页的表情

						/* 页的内容 */
						List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
						// Page one shows images 0–27. The cell at position 27 is the delete key,
						// so 27 emoji can be inserted from this page.
						for (int i = 0; i < 28; i++) {
							Map<String, Object> listItem = new HashMap<String, Object>();
							listItem.put("image", expressionImages[i]);
							listItems.add(listItem);
						}
						SimpleAdapter simpleAdapter = new SimpleAdapter(context,
								listItems, R.layout.singleexpression,
								new String[] { "image" },
								new int[] { R.id.image });
						gView1.setAdapter(simpleAdapter);
						gView1.setNumColumns(7); // 这是设置GridView列数
						gView1.setVerticalSpacing(10);
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						gView1.setLayoutParams(params1); // 设置GridView布局
						gView1.setGravity(Gravity.CENTER);
						gView1.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置GridView点击时的背景颜色为透明
						/* 监听GridView点击事件 */
						gView1.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view, int position, long id) {
								// Delete key: when the character before the cursor is ']',
								// everything back to the last '[' is removed as a single emoji
								// token. Otherwise, or with no '[' before it, one character is
								// removed. Nothing happens at position 0.
								if (position == 27) {
									/* 这里是 判断点击的是不是删除键 */
									int iCursorEnd = weibo_edit
											.getSelectionStart();

									Editable finals = weibo_edit
											.getEditableText();
									if (weibo_edit.getText().toString()
											.length() != 0 && iCursorEnd > 0) {
										if (weibo_edit.getText().toString()
												.charAt(iCursorEnd - 1) == ']') {
											int lastBrackets = weibo_edit
													.getText().toString()
													.substring(0, iCursorEnd)
													.lastIndexOf("[");
											// Example: text "a[smile]" with the cursor at 8 finds
											// '[' at 1 and deletes [1, 8), leaving "a".
											finals.delete(lastBrackets == -1 ? iCursorEnd - 1
													: lastBrackets, iCursorEnd);
										} else {
											finals.delete(iCursorEnd - 1,
													iCursorEnd);
										}
									}
								} else {

									/* 转换成bitmap图片 */
									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											expressionImages[position
													% expressionImages.length]);

									/* 缩放 */
									Matrix m = new Matrix();
									// The cell's image is expressionImages[position % length],
									// which is just position while it is below the array length.
									// The bitmap is scaled to 90% before it becomes the span's
									// image.
									m.postScale(0.9f, 0.9f);
									Bitmap scaledBitmap = Bitmap.createBitmap(
											bitmap, 0, 0, bitmap.getWidth(),
											bitmap.getHeight(), m, true);

									// The span covers the emoji's whole name, so the editor stores
									// the name text and draws the image over it. The counter and
									// the posted message both see the name.
									ImageSpan imageSpan = new ImageSpan(
											SendWbActivity.this, scaledBitmap);
									// The inserted text is the name from expressionImageNames at
									// the same index as the image.
									String str = expressionImageNames[position];
									SpannableString spannableString = new SpannableString(
											str.substring(0, str.length()));
									spannableString
											.setSpan(
													imageSpan,
													0,
													expressionImageNames[position]
															.length(),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									/* 在当前光标位置插入spannableString */
									int index = weibo_edit
											.getSelectionStart();// 获取光标所在位置
									Editable et = weibo_edit.getEditableText();// 获取EditText的文字
									/* 光标在开头或末尾时追加到末尾 */
									if (index <= 0 || index >= weibo_edit.length()) {
										et.append(spannableString);// 追加到末尾
									} else {
										et.insert(index, spannableString);// 否则将其插入，追加到index位置
									}
								}
							}
						});
						grids.add(gView1);

						gView2 = (GridView) inflater.inflate(R.layout.grid2,
								null); // 显示第二页的表情

						/* 页的内容 */
						List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
						// Page two shows images 28–44. Its position 16 is the delete key, and
						// every other position maps to index position + 28.
						for (int i = 28; i < 45; i++) {
							Map<String, Object> listItem2 = new HashMap<String, Object>();
							listItem2.put("image", expressionImages[i]);
							listItems2.add(listItem2);
						}
						SimpleAdapter simpleAdapter2 = new SimpleAdapter(context,
								listItems2, R.layout.singleexpression,
								new String[] { "image" },
								new int[] { R.id.image });
						gView2.setAdapter(simpleAdapter2);
						gView2.setNumColumns(7);
						gView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
						gView2.setVerticalSpacing(10);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						gView2.setLayoutParams(params2);
						gView2.setGravity(Gravity.CENTER);

						/* 监听GridView点击事件 */
						gView2.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view, int position, long id) {
								// Same delete-key logic as page one.
								if (position == 16) {
									/* 这里是 判断点击的是不是删除键 */
									int iCursorEnd = weibo_edit
											.getSelectionStart();

									Editable finals = weibo_edit
											.getEditableText();
									if (weibo_edit.getText().toString()
											.length() != 0 && iCursorEnd > 0) {
										if (weibo_edit.getText().toString()
												.charAt(iCursorEnd - 1) == ']') {
											int lastBrackets = weibo_edit
													.getText().toString()
													.substring(0, iCursorEnd)
													.lastIndexOf("[");
											finals.delete(lastBrackets == -1 ? iCursorEnd - 1
													: lastBrackets, iCursorEnd);
										} else {
											finals.delete(iCursorEnd - 1,
													iCursorEnd);
										}
									}
								} else {
									/* 转换成bitmap图片 */
									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											expressionImages[position
													% expressionImages.length
													+ 28]);

									/* 缩放 */
									Matrix m = new Matrix();
									m.postScale(0.9f, 0.9f);
									Bitmap scaledBitmap = Bitmap.createBitmap(
											bitmap, 0, 0, bitmap.getWidth(),
											bitmap.getHeight(), m, true);

									ImageSpan imageSpan = new ImageSpan(
											SendWbActivity.this, scaledBitmap);
									String str = expressionImageNames[position + 28];
									SpannableString spannableString = new SpannableString(
											str.substring(0, str.length()));
									spannableString.setSpan(imageSpan, 0,
											expressionImageNames[position + 28]
													.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									/* 在当前光标位置插入spannableString */
									int index = weibo_edit.getSelectionStart();// 获取光标所在位置
									Editable et = weibo_edit.getEditableText();// 获取EditText的文字
									/* 光标在开头或末尾时追加到末尾 */
									if (index <= 0 || index >= weibo_edit.length()) {
										et.append(spannableString);// 追加到末尾
									} else {
										et.insert(index, spannableString);// 否则将其插入，追加到index位置
									}

								}
							}
						});
						grids.add(gView2);

						// The pages are the two prebuilt grids. instantiateItem adds a grid to the
						// pager and returns it as the page key, and isViewFromObject compares that
						// key by identity.
						PagerAdapter mPagerAdapter = new PagerAdapter() {

							@Override
							public boolean isViewFromObject(View view,
									Object object) {
								return view == object;
							}

							@Override
							public int getCount() {
								return grids.size();
							}

							@Override
							public void destroyItem(View container,
									int position, Object object) {
								((ViewPager) container)
										.removeView(grids.get(position));
							}

							@Override
							public Object instantiateItem(View container,
									int position) {
								((ViewPager) container)
										.addView(grids.get(position));
								return grids.get(position);
							}

						};

						// Each opening sets a fresh adapter over the new grids. currentItem and
						// the dots keep their previous state.
						viewPager.setAdapter(mPagerAdapter);
						viewPager
								.setOnPageChangeListener(new GuidePageChangeListener());
					} else {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.biaoqing_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.fenlei_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm1.showSoftInput(weibo_edit, 0);
					}
					break;
				case 3:
					// Only userType 2 may open the signer panel. Others get a notice and the
					// keyboard.
					if (bundle.getInt("userType") == 2) {

						if (qianfa.getVisibility() == View.GONE) {
							setGone();
							array[1] = R.drawable.pingtai_s;
							array[2] = R.drawable.biaoqing_s;
							array[3] = R.drawable.jianpan_s;
							array[4] = R.drawable.fenlei_s;
							array[5] = R.drawable.caogao_s;
							adapter.notifyDataSetChanged();
							qianfa.setVisibility(View.VISIBLE);
							// Earlier signer choices are dropped every time this panel opens.
							selectedQianfarenId.clear();
							selectedQianfaren.clear();
							Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {

									setQianFaData(response);
								}
							};

							// Request errors are ignored, leaving the list as it was.
							Response.ErrorListener errorListener = new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {

								}
							};
							String url = "http://z.sample.example/content/queryQianfaren.action";
							Map<String, String> params = new HashMap<String, String>();
							// userId comes from the login preferences, with 1815 used when none is
							// stored.
							params.put(
									"userId",
									login.getInt("userId",
											1815) + "");
							params.put("accountId", bundle.getInt("accountId")
									+ "");
							// Volley delivers the reply to listener, which passes it to
							// setQianFaData. start() is called on the shared queue after each add.
							try {
								JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
										Request.Method.POST, url, null, listener,
										errorListener, params);
								wb.mQueue.add(jsonObjectRequest);

							} catch (Exception e) {

								e.printStackTrace();
							}

							wb.mQueue.start();
						} else {
							setGone();
							array[1] = R.drawable.pingtai_s;
							array[2] = R.drawable.biaoqing_s;
							array[3] = R.drawable.qianfa_s;
							array[4] = R.drawable.fenlei_s;
							array[5] = R.drawable.caogao_s;
							adapter.notifyDataSetChanged();
							InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm2.showSoftInput(weibo_edit, 0);
						}
					} else {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.biaoqing_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.fenlei_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						Toast.makeText(context, "您的身份不需要送签", 3000).show();
						InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm2.showSoftInput(weibo_edit, 0);
					}
					break;
				case 4:
					if (fenlei.getVisibility() == View.GONE) {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.biaoqing_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.jianpan_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						fenlei.setVisibility(View.VISIBLE);
						// Opening the category panel resets the choice to id 0 and row 0 before
						// the reply redraws the list.
						fenleiId = 0;
						clickPosition = 0;
						Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								setFenLeiData(response);
							}
						};

						Response.ErrorListener errorListener = new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {

							}
						};
						String url = "http://z.sample.example/content/queryWbType.action";
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId",
								login.getInt("userId", 1815)
										+ "");
						params.put("accountId", bundle.getInt("accountId") + "");
						try {
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Request.Method.POST, url, null, listener,
									errorListener, params);
							wb.mQueue.add(jsonObjectRequest);

						} catch (Exception e) {

							e.printStackTrace();
						}

						wb.mQueue.start();

					} else {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.biaoqing_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.fenlei_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm2.showSoftInput(weibo_edit, 0);
					}

					break;
				case 5:
					if (caogao.getVisibility() == View.GONE) {
						setGone();
						// Drafts are reloaded from preferences on each opening, so entries removed
						// by deleteCaogao do not show up.
						initAutoComplete();

						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < caogaolist.size(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("caogao_item_text", caogaolist.get(i));
							list.add(map);

						}
						// With no drafts the panel stays closed and a notice is shown instead.
						if (list.size() != 0) {
							array[1] = R.drawable.pingtai_s;
							array[2] = R.drawable.biaoqing_s;
							array[3] = R.drawable.qianfa_s;
							array[4] = R.drawable.fenlei_s;
							array[5] = R.drawable.jianpan_s;
							adapter.notifyDataSetChanged();
							caogao.setVisibility(View.VISIBLE);
							// This local SimpleAdapter hides the icon grid's adapter field only
							// inside this block.
							SimpleAdapter adapter = new SimpleAdapter(context,
									list, R.layout.caogao_item,
									new String[] { "caogao_item_text" },
									new int[] { R.id.caogao_item_text });

							caogao_list.setAdapter(adapter);
						} else {
							array[1] = R.drawable.pingtai_s;
							array[2] = R.drawable.biaoqing_s;
							array[3] = R.drawable.qianfa_s;
							array[4] = R.drawable.fenlei_s;
							array[5] = R.drawable.caogao_s;
							adapter.notifyDataSetChanged();
							Toast.makeText(context, "草稿箱里没有草稿", 3000).show();
							InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm3.showSoftInput(weibo_edit, 0);
						}

					} else {
						setGone();
						array[1] = R.drawable.pingtai_s;
						array[2] = R.drawable.biaoqing_s;
						array[3] = R.drawable.qianfa_s;
						array[4] = R.drawable.fenlei_s;
						array[5] = R.drawable.caogao_s;
						adapter.notifyDataSetChanged();
						InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm3.showSoftInput(weibo_edit, 0);
					}

					break;
				default:
					break;
				}

			}

		});

	}

	/**
	 * Replaces qianfaren with the parsed resMsgList when that list is non-empty; an empty or
	 * missing list keeps the previous signers. The adapter is built on qianfaren for the first
	 * reply and only notified after that. Parse errors are swallowed.
	 */
	public void setQianFaData(JSONObject response) {

		try {

			if (response.has("resMsgList")) {
				if (response.getJSONArray("resMsgList").length() != 0) {
					JSONArray weiboList = response.getJSONArray("resMsgList");
					Gson gson = new Gson();
					qianfaren.clear();
					Type type = new TypeToken<QianFaRen>() {
					}.getType();

					for (int i = 0; i < weiboList.length(); i++) {
						QianFaRen weibo = new QianFaRen();
						JSONObject item = weiboList.getJSONObject(i);
						weibo = gson.fromJson(item.toString(), type);
						qianfaren.add(weibo);
					}
					if (qianfaAdapter == null) {
						qianfaAdapter = new QianFaAdapter(context, qianfaren);
						qianfa_list.setAdapter(qianfaAdapter);

					} else {
						qianfaAdapter.notifyDataSetChanged();
						Toast.makeText(context, "成功1", 30 * 1000).show();

					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Category list with "未分类" (id 0) at index 0, so row 0 always maps to fenleiId 0. An empty
	 * server list leaves "未分类" alone in it.
	 */
	public void setFenLeiData(JSONObject response) {

		try {

			if (response.has("resMsgList")) {
				if (response.getJSONArray("resMsgList").length() != 0) {
					JSONArray weiboList = response.getJSONArray("resMsgList");
					Gson gson = new Gson();
					// Clearing first stops old rows from lingering. FenLeiAdapter holds this same
					// list object, so a notify is enough after the first reply.
					fenleiData.clear();
					Type type = new TypeToken<ResMsg>() {
					}.getType();

					for (int i = 0; i < weiboList.length(); i++) {
						ResMsg weibo = new ResMsg();
						JSONObject item = weiboList.getJSONObject(i);
						weibo = gson.fromJson(item.toString(), type);
						fenleiData.add(weibo);
					}
					if (fenleiAdapter == null) {
						ResMsg resmsg = new ResMsg();
						resmsg.setMsg1(0);
						resmsg.setMsg2("未分类");
						fenleiData.add(0, resmsg);
						fenleiAdapter = new FenLeiAdapter(context, fenleiData);
						fenlei_list.setAdapter(fenleiAdapter);

					} else {
						ResMsg resmsg = new ResMsg();
						resmsg.setMsg1(0);
						resmsg.setMsg2("未分类");
						fenleiData.add(0, resmsg);
						fenleiAdapter.notifyDataSetChanged();

					}
				} else {
					fenleiData.clear();
					ResMsg resmsg = new ResMsg();
					resmsg.setMsg1(0);
					resmsg.setMsg2("未分类");
					fenleiData.add(resmsg);
					if (fenleiAdapter == null) {

						fenleiAdapter = new FenLeiAdapter(context, fenleiData);
						fenlei_list.setAdapter(fenleiAdapter);

					} else {

						fenleiAdapter.notifyDataSetChanged();

					}

				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Hides all five panels. Every panel switch calls this first so at most one stays visible. The
	 * picture preview and the icons are left unchanged.
	 */
	public void setGone() {
		biaoqing.setVisibility(View.GONE);
		pingtai.setVisibility(View.GONE);
		qianfa.setVisibility(View.GONE);
		fenlei.setVisibility(View.GONE);
		caogao.setVisibility(View.GONE);

	}

	// 表情页的切换
	class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			setcurrentPoint(position);
		}

	}

	/**
	 * Moves the disabled state from the old dot to the new one; out-of-range or unchanged
	 * positions are ignored. Example: going from page 0 to 1 enables dot 0, disables dot 1 and
	 * sets currentItem to 1.
	 */
	private void setcurrentPoint(int position) {
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}

	private void showPic() {
		Intent openSelectPhoto = new Intent(SendWbActivity.this,
				SelectPicActivity.class);
		startActivityForResult(openSelectPhoto, TO_SELECT_PHOTO);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for TO_SELECT_PHOTO that carries an intent is used.
		if (data != null && !data.equals("")) {
			if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {

				// photo_path is read as a file path and decoded at once, downsampled, for the
				// preview.
				photoUri = data.getStringExtra("photo_path");
				updater_content_pic.setImageBitmap(getSmallBitmap(photoUri));
				re_image.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and
	 * outHeight. The second decodes with the sample size chosen for a 480×800 target, so a large
	 * photo is not decoded at full size.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Returns 1 when the image fits within the requested size. Otherwise it returns the smaller of
	 * the rounded height and width ratios. Example: 1200 wide by 1600 high against 480×800 gives
	 * ratios 2 (1600/800) and 3 (2.5 rounded), so it returns 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);

			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}

		return inSampleSize;

	}

	// 记录点击事件在列表中的位置
	private int clickPosition = 0;

	/**
	 * Shows each category's getMsg2 text with a toggle that is checked only on the row equal to
	 * the activity's clickPosition. The check therefore follows taps without changing the data
	 * list. It reuses the signer row layout and keeps the list object it is given.
	 */
	public class FenLeiAdapter extends BaseAdapter {
		Context context;

		List<ResMsg> list;
		private int temp = -1;

		public FenLeiAdapter(Context context, List<ResMsg> list) {
			super();
			this.context = context;
			this.list = list;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			ResMsg qianFaRen;

			qianFaRen = list.get(position);

			// Rows are recycled through a Holder tag. The checked state is set on every bind, so a
			// reused row never keeps an old mark.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.qianfaren_item, null);
				holder = new Holder();
				holder.xuanze = (ToggleButton) convertView
						.findViewById(R.id.xuanze);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.text.setText(qianFaRen.getMsg2());
			if (position == clickPosition) {

				holder.xuanze.setChecked(true);

			} else {

				holder.xuanze.setChecked(false);

			}

			return convertView;
		}

		private class Holder {
			ToggleButton xuanze;
			TextView text;
		}

	}

	/**
	 * Asks only when there is text. With an empty editor this does nothing, even if a picture is
	 * attached.
	 */
	private void clean() {
		if (!weibo_edit.getText().toString().equals("")) {
			qingkong();
		}
	}

	/**
	 * Confirm clears the text and, when its preview is showing, the picture. Cancel only closes
	 * the dialog.
	 */
	public void qingkong() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("清空内容?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (re_image.getVisibility() == View.VISIBLE) {
							re_image.setVisibility(View.GONE);
							photoUri = "";
						}
						weibo_edit.setText("");
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Both choices finish the activity; only "保存" writes the current text as a draft first. The
	 * picture is not part of the draft.
	 */
	public void baocunDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否保存到草稿箱?");
		builder.setTitle("提示");
		builder.setNegativeButton("不保存",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setPositiveButton("保存",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveCaoGao(weibo_edit.getText().toString()); // 保存草稿到本地
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * Drafts live in one preference string, newest first, each followed by '%'. Example: saving
	 * "b" after "a" gives "b%a%". Empty text is not saved. Within a draft '\' is stored as "\0"
	 * and '%' as "\1", so a draft never holds the separator.
	 */
	private void saveCaoGao(String text) {
		// 把草稿内容放入SharedPreferences，以%分隔
		if (text != null && !text.equals("")) {
			// Drafts share the "caogaoxiang" file and its "weibo" key with initAutoComplete and
			// deleteCaogao.
			SharedPreferences sp = context.getSharedPreferences("caogaoxiang", Context.MODE_PRIVATE);
			String longhistory = sp.getString("weibo", "");
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text.replace("\\", "\\0").replace("%", "\\1") + "%");
			// commit() writes synchronously, so the draft is stored before finish() runs.
			sp.edit().putString("weibo", sb.toString()).commit();
		}
	}

	/**
	 * Rebuilds caogaolist from the stored string: split on '%', skip empty fields, then undo the
	 * escaping in reverse order. "\1" must be replaced before "\0": a draft "\1" is stored as
	 * "\01" and decodes back to "\1", while the other order would turn it into "%".
	 */
	private void initAutoComplete() {
		caogaolist.clear();
		SharedPreferences sp = context.getSharedPreferences("caogaoxiang", Context.MODE_PRIVATE);
		String longhistory = sp.getString("weibo", "");
		String[] hisArrays = longhistory.split("%");
		for(int i=0;i<hisArrays.length;i++){
			if(!hisArrays[i].equals("")){
				caogaolist.add(hisArrays[i].replace("\\1", "%").replace("\\0", "\\"));
			}
		}
	}

	/**
	 * Removes the first draft equal to the text, if still stored, and keeps its '%'. That leaves
	 * an empty field which initAutoComplete skips.
	 */
	public void deleteCaogao(String text) {
		SharedPreferences sp = context.getSharedPreferences("caogaoxiang", Context.MODE_PRIVATE);
		String longhistory = sp.getString("weibo", "");
		StringBuilder sb = new StringBuilder(longhistory);
		// Escaped the same way as in saveCaoGao so it matches the stored form.
		text = text.replace("\\", "\\0").replace("%", "\\1");
		// Prefixing '%' lets the first draft match too, and the one-character shift makes index
		// point at the draft's first character in sb. Example: "b%a%" and text "a" give index 2,
		// and deleting [2, 3) leaves "b%%".
		int index = ("%" + longhistory).indexOf("%" + text + "%");
		if (index != -1) {
			sb.delete(index, index + text.length());
		}
		
		// The string is written back even when nothing matched.
		sp.edit().putString("weibo", sb.toString()).commit();
	}
	
	/**
	 * Fills subAccountInfoList from the "accountInfo" array in wb.pass using Gson, one
	 * SubAccountInfo per entry. With no account data the list stays empty. A parse error stops at
	 * the failing entry and keeps the entries already added.
	 */
	public void setPlatform(){
		
		try {
			if (wb.pass != null && wb.pass.length() != 0) {
				JSONArray accountInfo = wb.pass.getJSONArray("accountInfo");
				Gson gson = new Gson();
				Type type = new TypeToken<SubAccountInfo>() {
				}.getType();
				
				for (int i = 0; i < accountInfo.length(); i++) {
					SubAccountInfo subAccountInfo = new SubAccountInfo();
					JSONObject item = accountInfo
							.getJSONObject(i);
					subAccountInfo = gson.fromJson(
							item.toString(), type);
					subAccountInfoList.add(subAccountInfo);
				}
			}
		} catch (Exception e) {
		}
	}
};
