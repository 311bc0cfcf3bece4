/*
 * Lets the user choose one of three upload picture quality values, stored under the key "zhiliang"
 * in the private "tupian" preferences. onCreate opens the preferences and editor before findView
 * runs. findView reads the stored value and leaves only the matching check image visible. Tapping
 * a row hides all three marks, shows the chosen one, commits the new value and closes the screen.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

public class PicSetActivity extends Activity implements View.OnClickListener {
    Context context;
    ImageView back;
    TextView title;
    RelativeLayout da;
    RelativeLayout zhong;
    RelativeLayout xiao;
    ImageView da_ima;
    ImageView zhong_ima;
    ImageView xiao_ima;
    SharedPreferences share;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tupian_set);
        context = this;
        // The preferences and editor must exist before findView, because findView reads the
        // current value and onClick writes through edit.
        share = getSharedPreferences("tupian", MODE_PRIVATE);
        edit = share.edit();
        findView();
    }

    public void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("上传图片质量");
        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        da = (RelativeLayout) findViewById(R.id.gao);
        zhong = (RelativeLayout) findViewById(R.id.zhong);
        xiao = (RelativeLayout) findViewById(R.id.di);
        da_ima = (ImageView) findViewById(R.id.da_ima);
        zhong_ima = (ImageView) findViewById(R.id.zhong_ima);
        xiao_ima = (ImageView) findViewById(R.id.xiao_ima);
        // A missing key defaults to "中", so on first run only the middle mark stays visible. A
        // stored value other than the three strings hides all three marks.
        if (!share.getString("zhiliang", "中").equals("高")) {
            da_ima.setVisibility(View.GONE);
        }
        if (!share.getString("zhiliang", "中").equals("中")) {
            zhong_ima.setVisibility(View.GONE);
        }
        if (!share.getString("zhiliang", "中").equals("低")) {
            xiao_ima.setVisibility(View.GONE);
        }
        back.setOnClickListener(PicSetActivity.this);
        da.setOnClickListener(PicSetActivity.this);
        zhong.setOnClickListener(PicSetActivity.this);
        xiao.setOnClickListener(PicSetActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.gao:
                // Clearing every mark first keeps exactly one visible, even if the stored value
                // was unexpected.
                setImageGone();
                da_ima.setVisibility(View.VISIBLE);
                edit.putString("zhiliang", "高");
                // commit writes to storage synchronously, so the write has finished before finish
                // closes the screen.
                edit.commit();
                finish();
                break;
            case R.id.zhong:
                setImageGone();
                zhong_ima.setVisibility(View.VISIBLE);
                edit.putString("zhiliang", "中");
                edit.commit();
                finish();
                break;
            case R.id.di:
                setImageGone();
                xiao_ima.setVisibility(View.VISIBLE);
                edit.putString("zhiliang", "低");
                edit.commit();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three check marks; each quality branch in onClick calls this before showing its
     * own mark.
     */
    public void setImageGone() {
        da_ima.setVisibility(View.GONE);
        zhong_ima.setVisibility(View.GONE);
        xiao_ima.setVisibility(View.GONE);
    }

}
