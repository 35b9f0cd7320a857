/*
 * Loads one charging order's details and fills the labels. initData takes "chargeOrderId" from the
 * intent, and loadData POSTs it with xUtils. The response is parsed with Gson: code "1" fills the
 * views from the first result entry, and any other code shows the server's message as a toast. A
 * failed request shows a fixed failure toast.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartabex.customer.R;
import com.gartabex.customer.model.ChongDianLishiXiangQing;
import com.gartabex.customer.utils.ToastHelper;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充电订单详情
 */
public class ChongDianDingDanXiangQingActivity extends BaseActivity {
	private TextView dianzhuangbianma, chongduanleixing, chongdianjiekou, didian, chongdiandushu, kaishishijian, jieshushijian, zhifufeiyong, youhuifeiyong, dianfeidanjia, fuwufei, tingchefei;
	private ImageView iv_zhuangleixing;
	private List<ChongDianLishiXiangQing.ResultBean> list;
	ChongDianLishiXiangQing.ResultBean chongdian;

	private void initView() {
		dianzhuangbianma = ((TextView)findViewById(R.id.tv_dianzhuangbianma));
		iv_zhuangleixing = ((ImageView)findViewById(R.id.iv_zhuangleixing));
		chongduanleixing = ((TextView)findViewById(R.id.tv_chongduanleixing));
		chongdianjiekou = ((TextView)findViewById(R.id.tv_chongdianjiekou));
		didian = ((TextView)findViewById(R.id.tv_didian));
		chongdiandushu = ((TextView)findViewById(R.id.tv_chongdiandushu));
		kaishishijian = ((TextView)findViewById(R.id.tv_kaishishijian));
		jieshushijian = ((TextView)findViewById(R.id.tv_jieshushijian));
		zhifufeiyong = ((TextView)findViewById(R.id.tv_zhifufeiyong));
		youhuifeiyong = ((TextView)findViewById(R.id.tv_youhuifeiyong));
		dianfeidanjia = ((TextView)findViewById(R.id.tv_dianfeidanjia));
		fuwufei = ((TextView)findViewById(R.id.tv_fuwufei));
		tingchefei = ((TextView)findViewById(R.id.tv_tingchefei));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chong_dian_ding_dan_xiang_qing);

		initView();

		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra gives null, which is posted as is.
		String id = intent.getStringExtra("chargeOrderId");
		loadData(id);
	}

	private void loadData(String id) {
		RequestParams entity = new RequestParams("https://server.carshare.example/carshare/v1/app/getChargeOrderDetail.app");
		entity.addBodyParameter("chargeOrderId", id);
		// The callbacks update views directly, which relies on xUtils delivering them on the main
		// thread.
		x.http().post(entity, new Callback.CommonCallback<String>() {
			// Errors are logged and shown as a toast; the views keep their layout defaults.
			public void onError(Throwable ex, boolean isOnCallback)
			{
				System.out.println("充电历史订单详情-出错了" + ex.getMessage());
				ToastHelper.getInstance(ChongDianDingDanXiangQingActivity.this).showToast("充电订单详情加载失败");
			}

			public void onCancelled(Callback.CancelledException cex) {}

			public void onFinished() {}

			public void onSuccess(String result)
			{
				System.out.println("充电历史订单详情：" + result);
				// A body that is not valid JSON for this model throws here, inside onSuccess.
				ChongDianLishiXiangQing xiangqing = (ChongDianLishiXiangQing)new Gson().fromJson(result, ChongDianLishiXiangQing.class);
				// Comparing from the literal side avoids a NullPointerException when the code is
				// null.
				if ("1".equals(xiangqing.getCode())) {
					list = xiangqing.getResult();
					// Only the first entry is shown; a success response must carry at least one,
					// since get(0) throws on an empty list.
					chongdian = ((ChongDianLishiXiangQing.ResultBean)xiangqing.getResult().get(0));
					dianzhuangbianma.setText(chongdian.getPILE_NO());
					// The layout's default icon stays for "直流快充"; any other type, including null,
					// switches to xiangqing_man.
					if (!"直流快充".equals(chongdian.getPILE_TYPE_CN())) {
						iv_zhuangleixing.setImageResource(R.drawable.xiangqing_man);
					}
					chongduanleixing.setText(chongdian.getPILE_TYPE_CN());
					chongdianjiekou.setText(chongdian.getGUN_INFO() + "  " + chongdian.getPILE_TYPE_CN());
					didian.setText(chongdian.getSITE_NAME());
					// A null charge volume shows as zero: null becomes "0度", and 12.5 becomes
					// "12.5度". The Object casts let the ternary mix Integer with the getter's
					// type.
					chongdiandushu.setText((chongdian.getCHARGE_VOL() == null ? (Object) Integer.valueOf(0) : (Object) chongdian.getCHARGE_VOL()) + "度");
					kaishishijian.setText(chongdian.getCHARGE_START_TIME());
					jieshushijian.setText(chongdian.getCHARGE_END_TIME());
					// These amounts are concatenated unchecked, so a null value shows as "null"
					// before its unit.
					zhifufeiyong.setText(chongdian.getORDER_COST() + "元");
					// A null or empty coupon shows as "-0元"; otherwise a minus is prefixed, so "5"
					// shows as "-5元".
					if (TextUtils.isEmpty(chongdian.getCOUPON_MONEY())) {
						youhuifeiyong.setText("-0元");
					} else {
						youhuifeiyong.setText("-" + chongdian.getCOUPON_MONEY() + "元");
					}
					dianfeidanjia.setText(chongdian.getENERGY_FEE() + "元/度");
					fuwufei.setText(chongdian.getSERVICE_FEE() + "元/度");
					tingchefei.setText(chongdian.getPARKING_FEE() + "元/时");

				}
				else {
					// Shows the server's message when the code is not "1"; the views keep their
					// layout defaults.
					ToastHelper.getInstance(ChongDianDingDanXiangQingActivity.this).showToast(xiangqing.getMessage());
				}
			}
		});
	}
}
