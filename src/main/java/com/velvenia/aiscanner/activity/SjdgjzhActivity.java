/*
 * A membership purchase screen. initView binds the views, builds the agreement links and requests
 * the product list. The reply fills three price tiers and preselects the first product. Tapping a
 * tier copies that product's id and prices into shared fields. The buy button opens a dialog that
 * sends an order request for Alipay or WeChat. Every network reply comes back through MyHandle,
 * keyed by message code 1 to 4. After a payment succeeds, the screen waits one second, reloads the
 * user info, stores the membership type and posts a GoumaiVipEvent.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.adapter.ImageAdapter;
import com.velvenia.aiscanner.ali.AliPayTask;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.bean.BuyVipAliBean;
import com.velvenia.aiscanner.bean.ProductBean;
import com.velvenia.aiscanner.bean.UserInfoBean;
import com.velvenia.aiscanner.bean.WxPayBean;
import com.velvenia.aiscanner.event.GoumaiVipEvent;
import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.http.OkHttpUtil;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.UuidUtil;
import com.velvenia.aiscanner.wx.PayCallback;
import com.velvenia.aiscanner.wx.WxPayTask;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SjdgjzhActivity extends BaseActivity implements View.OnClickListener {
    private Banner banner;

    private TextView mTvPriceOneYj;
    private TextView mTvPriceSixYj;
    private TextView mTvPriceTwelveYj;
    private LinearLayout mLlPriceOneBg;
    private LinearLayout mLlPriceSixBg;
    private LinearLayout mLlPriceTwelveBg;
    private TextView mTvPriceOne;

    private TextView mTvPriceSix;
    private TextView mTvPriceTwelve;
    private TextView mTvOnePriceDayPrice,mTvSixPriceDayPrice,mTvTwelvePriceDayPrice;
    private Dialog mLoadingDialog;
    private TextView mTvSjdgjzhContent;
    /**
     * Banner image resource ids, shown in the order they are added in initView.
     */
    private List<Integer> list =  new ArrayList<>();
    private Toolbar toolbar ;
    /**
     * Id of the selected product, sent to the order endpoints. An empty string means nothing is
     * selected yet, and both the buy button and the two pay methods stop with a failure toast in
     * that case.
     */
    private  String pay_product_id = "";
    private  String price = "";
    /**
     * Holds the selected product's getXn_price value, which the open-VIP dialog shows next to
     * price.
     */
    private  String priceYj = "";
    /**
     * Products from the last successful non-empty list reply. Index 0, 1 and 2 map to the first,
     * second and third tier box.
     */
    private  List<ProductBean.ReturnDataDTO> productList = new ArrayList<>();
    /**
     * Formats the per-day price with exactly two decimals, for example 1 becomes "1.00".
     */
    private  DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Receives every HTTP reply and the delayed status check. It holds the activity only weakly.
     */
    private Handler mHandle = new MyHandle(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_sjdgjzh;
    }

    @Override
    public void onSetContentViewPre() {
    }

    @Override
    public String getPageName() {
        return SjdgjzhActivity.class.getName();
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.banner );
        // This order is the order in which the banner pages appear.
        list.add(R.mipmap.vip_des_02);
        list.add(R.mipmap.vip_des_03);
        list.add(R.mipmap.vip_des_04);
        list.add(R.mipmap.vip_des_05);
        list.add(R.mipmap.vip_des_01);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvPriceOneYj = findViewById(R.id.tv_sjdgjbb_one_price_yj);
        mTvPriceSixYj = findViewById(R.id.tv_sjdgjbb_six_price_yj);
        mTvPriceTwelveYj = findViewById(R.id.tv_sjdgjbb_twelve_price_yj);

        mLlPriceOneBg = findViewById(R.id.ll_sjdgjbb_one_month_bg);
        mLlPriceSixBg = findViewById(R.id.ll_sjdgjbb_six_month_bg);
        mLlPriceTwelveBg = findViewById(R.id.ll_sjdgjbb_twelve_month_bg);
        mTvPriceOne  = findViewById(R.id.tv_sjdgjbb_one_price);
        mTvPriceSix  = findViewById(R.id.tv_sjdgjbb_six_price);
        mTvPriceTwelve  = findViewById(R.id.tv_sjdgjbb_twelve_price);
        mTvOnePriceDayPrice =  findViewById(R.id.tv_sjdgjbb_one_price_day);
        mTvSixPriceDayPrice =  findViewById(R.id.tv_sjdgjbb_six_price_day);
        mTvTwelvePriceDayPrice =  findViewById(R.id.tv_sjdgjbb_twelve_price_day);
        mTvSjdgjzhContent  =  findViewById(R.id.tv_sjdgjzh_content);
        // Created once and reused: checkPayStatu shows it, and message 4 dismisses it.
        mLoadingDialog = DialogUtil.loadingDialog(this,"");
        // The three clickable spans below cover fixed ranges counted back from the end of this
        // string, so they only land on the right words if the resource text ends with the three
        // link labels in that layout.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy));
        //用户协议
        ClickableSpan sp1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The web page opens only when FastClickUtils.isFastClick() returns true. The same
                // gate guards the other two links and the buy button.
                if(com.velvenia.aiscanner.util.FastClickUtils.isFastClick()) {
                    WebViewActivity.forwardWebActivity(SjdgjzhActivity.this, HttpUrls.YHXY.getUrl(),getString(R.string.fwxy));
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the blue color without an underline, so it stands out from the
                // surrounding agreement text.
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);  //去除连接下划线
            }
        };
        //隐私政策
        ClickableSpan sp2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(com.velvenia.aiscanner.util.FastClickUtils.isFastClick()) {
                    WebViewActivity.forwardWebActivity(SjdgjzhActivity.this, HttpUrls.YSZC.getUrl(), getString(R.string.yszc));
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);  //去除连接下划线
            }
        };
        //续费协议
        ClickableSpan sp3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(com.velvenia.aiscanner.util.FastClickUtils.isFastClick()) {
                    WebViewActivity.forwardWebActivity(SjdgjzhActivity.this, HttpUrls.XFXY.getUrl(), getString(R.string.main_setting_xfxy));
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);  //去除连接下划线
            }
        };
        // Each link is six characters long. For a 40-character string, the service link covers 21
        // to 27, the privacy link covers 27 to 33, and the renewal link covers 34 to 40. The
        // character at 33 belongs to no link.
        spannableString.setSpan(sp1,getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy).length()-19,getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy).length()-13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sp2,getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy).length()-13,getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy).length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sp3,getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy).length()-6,getResources().getString(R.string.gmjtywmdfwxyyszcjxfxy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSjdgjzhContent .setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        mTvSjdgjzhContent   .setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.ll_sjdgjbb_one_month_bg_root).setOnClickListener(this);
        findViewById(R.id.ll_sjdgjbb_six_month_bg_root).setOnClickListener(this);
        findViewById(R.id.ll_sjdgjbb_twelve_month_bg_root).setOnClickListener(this);
        findViewById(R.id.tv_sjdgjzh_ljsj).setOnClickListener(this);
        // setFlags replaces all paint flags rather than adding one, so anti-aliasing has to be
        // switched back on by the following call.
        mTvPriceOneYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvPriceOneYj.getPaint().setAntiAlias(true);//抗锯齿
        mTvPriceSixYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvPriceSixYj.getPaint().setAntiAlias(true);//抗锯齿
        mTvPriceTwelveYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvPriceTwelveYj.getPaint().setAntiAlias(true);//抗锯齿
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(getString(R.string.main_setting_sjdgjzh));

        ImageAdapter imageAdapter = new ImageAdapter(list);
        // The lifecycle observer ties the banner to this activity's lifecycle. The click listener
        // does nothing on a banner tap.
        banner.setAdapter( imageAdapter ).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(this)).setOnBannerListener((data, position) -> {

        });

        // Requested last, because the reply (message 3) writes into the price views bound above.
        getProductList();
    }

    /**
     * 进入升级会员界面
     */
    public static void forwardSjdgjzhActivity(Context context) {
        // Starts the screen with a plain intent and no extras.
        Intent intent = new Intent(context, SjdgjzhActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each tier box updates the selection fields and then restyles all three tiers. The chosen
        // box gets the blue outline, and its per-day label gets the c91c4ff background and white
        // text. The other two return to grey backgrounds and black text.
        switch (view.getId()){
            case R.id.ll_sjdgjbb_one_month_bg_root:
                // If the list has fewer entries than this tier needs, for example before the
                // product reply arrives, only the styling changes and the earlier selection stays
                // in the fields.
                if(productList.size()>=1){
                    pay_product_id = productList.get(0).getId();
                    price = productList.get(0).getPrice();
                    priceYj = productList.get(0).getXn_price();
                }
                mLlPriceOneBg.setBackground(getResources().getDrawable(R.drawable.blue_line_cce4ff_nei_radius_5));
                mLlPriceSixBg.setBackground(getResources().getDrawable(R.drawable.cf7f7f7_raddius_5));
                mLlPriceTwelveBg.setBackground(getResources().getDrawable(R.drawable.cf7f7f7_raddius_5));

                mTvOnePriceDayPrice.setBackground(getResources().getDrawable(R.drawable.c91c4ff_raddius_16));
                mTvSixPriceDayPrice.setBackground(getResources().getDrawable(R.drawable.cefefef_raddius_16));
                mTvTwelvePriceDayPrice.setBackground(getResources().getDrawable(R.drawable.cefefef_raddius_16));
                mTvOnePriceDayPrice.setTextColor(getResources().getColor(R.color.white));
                mTvSixPriceDayPrice.setTextColor(getResources().getColor(R.color.black));
                mTvTwelvePriceDayPrice.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ll_sjdgjbb_six_month_bg_root:
                if(productList.size()>=2){
                    pay_product_id = productList.get(1).getId();
                    price = productList.get(1).getPrice();
                    priceYj = productList.get(1).getXn_price();
                }
                mLlPriceOneBg.setBackground(getResources().getDrawable(R.drawable.cf7f7f7_raddius_5));
                mLlPriceSixBg.setBackground(getResources().getDrawable(R.drawable.blue_line_cce4ff_nei_radius_5));
                mLlPriceTwelveBg.setBackground(getResources().getDrawable(R.drawable.cf7f7f7_raddius_5));

                mTvOnePriceDayPrice.setBackground(getResources().getDrawable(R.drawable.cefefef_raddius_16));
                mTvSixPriceDayPrice.setBackground(getResources().getDrawable(R.drawable.c91c4ff_raddius_16));
                mTvTwelvePriceDayPrice.setBackground(getResources().getDrawable(R.drawable.cefefef_raddius_16));
                mTvOnePriceDayPrice.setTextColor(getResources().getColor(R.color.black));
                mTvSixPriceDayPrice.setTextColor(getResources().getColor(R.color.white));
                mTvTwelvePriceDayPrice.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ll_sjdgjbb_twelve_month_bg_root:
                if(productList.size()>=3){
                    pay_product_id = productList.get(2).getId();
                    price = productList.get(2).getPrice();
                    priceYj = productList.get(2).getXn_price();
                }
                mLlPriceOneBg.setBackground(getResources().getDrawable(R.drawable.cf7f7f7_raddius_5));
                mLlPriceSixBg.setBackground(getResources().getDrawable(R.drawable.cf7f7f7_raddius_5));
                mLlPriceTwelveBg.setBackground(getResources().getDrawable(R.drawable.blue_line_cce4ff_nei_radius_5));
                mTvOnePriceDayPrice.setBackground(getResources().getDrawable(R.drawable.cefefef_raddius_16));
                mTvSixPriceDayPrice.setBackground(getResources().getDrawable(R.drawable.cefefef_raddius_16));
                mTvTwelvePriceDayPrice.setBackground(getResources().getDrawable(R.drawable.c91c4ff_raddius_16));
                mTvOnePriceDayPrice.setTextColor(getResources().getColor(R.color.black));
                mTvSixPriceDayPrice.setTextColor(getResources().getColor(R.color.black));
                mTvTwelvePriceDayPrice.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.tv_sjdgjzh_ljsj:
                if(com.velvenia.aiscanner.util.FastClickUtils.isFastClick()) {
                    // An empty id here means no product list has been applied, so no order can be
                    // placed.
                    if("".equals(pay_product_id)){
                        ToastUtil.toast(this,getString(R.string.pay_share_zfsb));
                        return;
                    }
                    // The dialog shows the selected price and the struck-through price. It reports
                    // the chosen method as a string: "ALIPAY" takes the Alipay path after an
                    // install check, and any other value goes to WeChat.
                    DialogUtil.showOpenVipDialog(this, price, priceYj, new DialogUtil.openVipInterface() {
                        @Override
                        public void ljzf(String type) {
                            if(type.equals("ALIPAY")){

                                if(!isAliPayInstalled(SjdgjzhActivity.this)){
                                    ToastUtil.toast(SjdgjzhActivity.this,getString(R.string.ali_waz));

                                }else{
                                    buyvipByAli();
                                }
                            }else{
                                buyvipByWx();
                            }

                        }
                    });
                }
            break;
        }
    }

    /**
     * Posts the selected product id and the stored user id to the WeChat endpoint. The reply
     * returns as message 2 and is parsed into WxPayBean. Both fields are checked again here
     * because the method is public and can be called without the dialog.
     */
    public void buyvipByWx(){
        if("".equals(pay_product_id)){
            ToastUtil.toast(this,getString(R.string.pay_share_zfsb));
            return;
        }
        // Without a stored user id, the order would not be tied to an account, so the request is
        // not sent.
        if("".equals(SharedPreferencesUtil.getInstance().getUserId())){
            ToastUtil.toast(this,getString(R.string.pay_share_zfsb));
            return;
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("pay_product_id",pay_product_id);
        map.put("uid",SharedPreferencesUtil.getInstance().getUserId());
        OkHttpUtil.doPost(this, HttpUrls.WECHATPAY.getUrl1(),map  , WxPayBean.class,mHandle ,2);
    }
    /**
     * Same request shape as buyvipByWx, but sent to the Alipay endpoint. The reply arrives as
     * message 1 and is parsed into BuyVipAliBean.
     */
    public void buyvipByAli(){
        if("".equals(pay_product_id)){
            ToastUtil.toast(this,getString(R.string.pay_share_zfsb));
            return;
        }
        if(SharedPreferencesUtil.getInstance().getUserId().isEmpty()){
            ToastUtil.toast(this,getString(R.string.pay_share_zfsb));
            return;
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("pay_product_id",pay_product_id);
        map.put("uid",SharedPreferencesUtil.getInstance().getUserId());
        OkHttpUtil.doPost(this, HttpUrls.ALIPAY.getUrl1(),map  , BuyVipAliBean.class,mHandle ,1);
    }


    /**
     * 获取产品列表
     */
    public void getProductList(){
        // The reply arrives as message 3 and is parsed into ProductBean.
        OkHttpUtil.doGet(this, HttpUrls.PRODUCT_LIST.getUrl1(), ProductBean.class,mHandle ,3);
    }

    /**
     * 设置价格
     */
    public void  setPriceValue(List<ProductBean.ReturnDataDTO> returnData){
        // Fills up to three tiers from the list and ignores any entries after the third. Only the
        // first product also becomes the default selection, which matches the first box being the
        // one shown as chosen. The per-day figure divides the price by 30, 180 and 360 for the
        // three tiers. For example, a second-tier price of "68" gives 68 / 180 = 0.377…, shown as
        // "0.38". A price that does not parse as a number makes Double.parseDouble throw.
        if(returnData.size()>=1){
            pay_product_id = returnData.get(0).getId();
            price = returnData.get(0).getPrice();
            priceYj = returnData.get(0).getXn_price();
            mTvPriceOne  .setText("￥"+  returnData.get(0).getPrice());
            mTvPriceOneYj .setText("￥"+  returnData.get(0).getXn_price());
            mTvOnePriceDayPrice.setText(getString(R.string.vip_sjdgjzh_jin)+decimalFormat.format(Double.parseDouble( returnData.get(0).getPrice())/30)+getString(R.string.vip_sjdgjzh_yuan_mei_tian));
        }
        if(returnData.size()>=2){
            mTvPriceSix  .setText("￥"+  returnData.get(1).getPrice());
            mTvPriceSixYj .setText("￥"+  returnData.get(1).getXn_price());
            mTvSixPriceDayPrice.setText(getString(R.string.vip_sjdgjzh_jin)+decimalFormat.format(Double.parseDouble( returnData.get(1).getPrice())/180)+getString(R.string.vip_sjdgjzh_yuan_mei_tian));
        }
        if(returnData.size()>=3){
            mTvPriceTwelve  .setText("￥"+  returnData.get(2).getPrice());
            mTvPriceTwelveYj .setText("￥"+  returnData.get(2).getXn_price());
            mTvTwelvePriceDayPrice.setText(getString(R.string.vip_sjdgjzh_jin)+decimalFormat.format(Double.parseDouble( returnData.get(2).getPrice())/360)+getString(R.string.vip_sjdgjzh_yuan_mei_tian));
        }

    }

    public  void  getUserInfo(){
        // The device token is appended straight onto the URL, so getUrl1() must already end with a
        // query separator. The reply arrives as message 4.
        OkHttpUtil.doGet(this, HttpUrls.USER_INFO.getUrl1() + "device_token=" + UuidUtil.getDeviceId(this), UserInfoBean.class,mHandle,4);
    }

    public void checkPayStatu(){
        // Called from the pay success callbacks. It shows the loading dialog and fetches user info
        // after a 1000 ms delay. The dialog is closed only when message 4 arrives with a non-null
        // object.
        mLoadingDialog .show();
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        },1000);
    }
    /**
     * Because the activity is held through a WeakReference, queued replies and the delayed status
     * check do not keep a closed screen in memory.
     */
    private static class MyHandle extends Handler {
        private WeakReference<Activity> weakReference = null;
        public MyHandle(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final SjdgjzhActivity activity = (SjdgjzhActivity) weakReference.get();
            // A reply or status check that comes after the screen is gone is dropped.
            if (activity == null) return;
            switch (msg.what) {
                // Alipay order reply. Return code 200 passes return_data and a callback to
                // AliPayTask. Success shows a toast and starts checkPayStatu, and failure shows
                // only a toast. Any other code shows the server's message.
                case 1:
                    if (msg.obj != null) {
                        BuyVipAliBean result = (BuyVipAliBean) msg.obj;
                        if (result != null) {
                            if (result.getReturn_code() == 200) {
                                new AliPayTask(activity, result.getReturn_data(), new PayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.toast(activity, activity.getString(R.string.pay_share_zfcg));
                                        activity.checkPayStatu();
                                    }

                                    @Override
                                    public void onFailuer() {
                                        ToastUtil.toast(activity, activity.getString(R.string.pay_share_zfsb));
                                    }
                                });
                            } else {
                                ToastUtil.toast(activity, result.getReturn_message());
                            }
                        }
                    }
                    break;
                // WeChat order reply. Return code 200 hands the whole bean to WxPayTask.getOrder,
                // with the same success and failure handling as message 1.
                case 2:
                    if (msg.obj != null) {
                        WxPayBean result = (WxPayBean) msg.obj;
                        if (result != null) {
                            if (result.getReturn_code() == 200) {
                                new WxPayTask(activity, new PayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.toast(activity, activity.getString(R.string.pay_share_zfcg));
                                        activity.checkPayStatu();
                                    }

                                    @Override
                                    public void onFailuer() {
                                        ToastUtil.toast(activity, activity.getString(R.string.pay_share_zfsb));
                                    }
                                }).getOrder(result);
                            } else {
                                ToastUtil.toast(activity, result.getReturn_message());
                            }
                        }
                    }
                    break;
                // Product list reply. Only a non-empty list replaces productList and refreshes the
                // prices, so an empty list leaves the earlier products and selection in place.
                case 3:
                    if(msg.obj != null){
                        ProductBean result = (ProductBean) msg.obj ;
                        if(result != null ){
                            if(result.getReturn_code()  == 200 ){
                                if(result.getReturn_data().size() > 0 ){
                                    activity.productList.clear();
                                    for(int i = 0; i < result.getReturn_data().size();  i ++ ){
                                        activity.productList.add(result.getReturn_data().get(i));
                                    }
                                    activity.setPriceValue(activity.productList);
                                }
                            }else{
                                ToastUtil.toast(activity,result.getReturn_message());
                            }
                        }
                    }
                    break;
                // User info reply after payment. The dialog is dismissed before the return code is
                // checked, so it also closes when the server reports an error.
                case 4:
                    if(msg.obj != null){
                        UserInfoBean result = (UserInfoBean) msg.obj ;
                        activity.mLoadingDialog .dismiss();
                        if(result != null ){
                            if(result.getReturn_code()  == 200 ){
                                // Stores the uid and membership type, then posts the type on
                                // EventBus so that subscribers to GoumaiVipEvent can update.
                                SharedPreferencesUtil.getInstance().savaUserid(result.getReturn_data().getUid()) ;
                                SharedPreferencesUtil.getInstance().savaVip(result.getReturn_data().getVip_type()) ;
                                EventBus.getDefault().post(new GoumaiVipEvent(result.getReturn_data().getVip_type()));
                            }else{
                                ToastUtil.toast(activity,result.getReturn_message());
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Asks the package manager whether any activity handles a VIEW intent for the alipays URI. A
     * null component means none does, and the caller then shows a not-installed toast instead of
     * ordering.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
