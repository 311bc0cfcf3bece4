/*
 * Holds app-wide constants: broadcast action strings, a shared tab index, and two parallel arrays
 * of emoticon drawables and their bracketed text names. BaseActivity registers its exit receiver
 * on INTENT_ACTION_EXIT_APP, so broadcasting that action finishes every BaseActivity that
 * registered it.
 */
package com.dordazo.weiguanjia;

public class Constant {

    public final static String DES = "DES";
    public final static String URL= "http://z.service.example/";
    public final static String INTENT_ACTION_EXIT_APP = "com.dordazo.weiguanjia.intent.action.EXIT_APP";

    public static final String CHANGE_TEXTSIZE = "com.dordazo.weiguanjia.change.textsize";
    
    /**
     * Mutable static shared across the whole process; it starts at 0 and keeps whatever value was
     * last written.
     */
    public static int CATEGORY_TAB_INDEX = 0;
    
    /**
     * Parallel to expressionImgNames by index, and both hold 45 entries, so adding or removing one
     * needs the same change at the same position in the other; indexes 27 and 44 are the delete
     * icon.
     */
    public static int[] expressionImgs = new int[] { R.drawable.weixiao, R.drawable.haha,
        R.drawable.daxiao, R.drawable.kuqi, R.drawable.ku, R.drawable.shanghuo,
        R.drawable.bizui, R.drawable.ganga, R.drawable.qinqin, R.drawable.jiong,
        R.drawable.jingkong, R.drawable.fendou, R.drawable.shuijiao, R.drawable.han,
        R.drawable.haixiu, R.drawable.weiqu, R.drawable.kelian, R.drawable.outu,
        R.drawable.bishi, R.drawable.guzhang, R.drawable.gandong, R.drawable.shangxin,
        R.drawable.beiju, R.drawable.zhengjing, R.drawable.zhuakuang, R.drawable.shengbing,
        R.drawable.geili, R.drawable.shanchu_bq, R.drawable.manyue, R.drawable.xiayu,
        R.drawable.shandian, R.drawable.yuebing, R.drawable.baobao, R.drawable.yun,
        R.drawable.ye, R.drawable.taiyang, R.drawable.fuyun, R.drawable.lazhu,
        R.drawable.fangbianpao, R.drawable.zan, R.drawable.dangao, R.drawable.xi,
        R.drawable.guoqi, R.drawable.xin, R.drawable.shanchu_bq};
    
    /**
     * Each name matches the drawable at the same index; the two "删除" (delete) entries at 27 and 44
     * are the only ones without brackets.
     */
    public static String[] expressionImgNames = new String[] { "[微笑]", "[哈哈]",
        "[大笑]", "[哭泣]", "[酷]", "[上火]", "[闭嘴]", "[尴尬]", "[亲亲]", "[囧]", "[惊恐]",
        "[奋斗]", "[睡觉]", "[汗]", "[害羞]", "[委屈]", "[可怜]", "[呕吐]", "[鄙视]", "[鼓掌]",
        "[感动]", "[伤心]", "[悲剧]", "[震惊]", "[抓狂]", "[生病]", "[给力]", "删除", "[满月]",
        "[下雨]", "[闪电]", "[月饼]", "[抱抱]", "[晕]", "[耶]", "[太阳]", "[浮云]", "[蜡烛]",
        "[放鞭炮]", "[赞]", "[蛋糕]", "[囍]", "[国旗]", "[心]", "删除"};
    
    /**
     * Signature-level permission the service's receiver asks of senders (declared and used in the
     * manifest), so only this app's broadcasts reach it.
     */
    public static final String SEND_PERMISSION = "com.dordazo.weiguanjia.permission.SEND";
    
    /**
     * These action strings, unlike those above, are not final, so any code in the process can
     * reassign them and every later reader sees the new value.
     */
    public static String SEND_WEIBO = "com.dordazo.weiguanjia.sendweibo";
    public static String SEND_PINGLUN = "com.dordazo.weiguanjia.sendpinglun";
    public static String SEND_SIXIN = "com.dordazo.weiguanjia.sendsixin";
    public static String SEND_ZHUANFA = "com.dordazo.weiguanjia.sendzhuanfa";
    
    public static String AT_OTHER = "com.dordazo.weiguanjia.atother";
    
    public static String JIA_GUANZHU = "com.dordazo.weiguanjia.jiaguanzhu";
    public static String QUXIAO_GUANZHU = "com.weiguanjia.dordazo.quxiaoguanzhu";
    
    public static String DELETE_TIP = "com.dordazo.weiguanjia.deletetip";
    public static String DELETE_THIRD_WEIBO = "com.dordazo.weiguanjia.deletethirdweibo";
    public static String DELETE_WEIBO = "com.dordazo.weiguanjia.deleteweibo";
    public static String DELETE_SIXIN = "com.dordazo.weiguanjia.deletesixin";
    public static String DELETE_PINGLUN = "com.dordazo.weiguanjia.deletepinglun";
    
    public static String DELETE_TIP_PINGLUN = "com.dordazo.weiguanjia.deletetippinglun";
    public static String DELETE_TIP_AT = "com.dordazo.weiguanjia.deletetipat";
    public static String DELETE_TIP_SIXIN = "com.dordazo.weiguanjia.deletetipsixin";
    
    public static String SHOUCANG = "com.dordazo.weiguanjia.shoucang";
}
