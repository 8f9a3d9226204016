/*
 * Fills one row of a doctor list from an AppDoctorList bean and reports presses on the row's
 * booking button. getLayoutResId names the row layout, and bindViews looks up its child views and
 * keeps them in fields. handleData then writes one item into those fields, so bindViews has to run
 * on a row before handleData. The ExpertListCallback given to the constructor receives the item
 * whose button was pressed.
 */
package com.valletia.doctors.mobile.shared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valletia.common.http.GlideClient;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.bean.AppDoctorList;

/**
 * 医生列表项视图
 */

public class SearshDoctorItemList implements AdapterItem<AppDoctorList> {

	/**
	 * Used only to load the avatar image in handleData.
	 */
	private Context mContext;
	private ExpertListCallback mExpertListCallback;
	private RoundImageView adapter_recommed_expertUserImg; // 医生头像
	private TextView adapter_recommed_expertUserName; // 医生名字
	private TextView adapter_subscribe_expert_num; // 医生热度
	private TextView adapter_recommed_expertUserPost; // 医生职称
	private TextView adapter_recommed_expertUserOffice; // 医生科室
	private TextView adapter_recommed_expertUser_hospital_name; // 医院名字
	private TextView adapter_recommed_expertUserAdept; // 医生擅长
	private TextView adapter_recommed_expertUserPrice; // 医生订单价格
	private TextView adapter_recommed_expertBtn; // 预约预定按钮

	public SearshDoctorItemList(Context context, ExpertListCallback expertListCallback) {
		mContext = context;
		mExpertListCallback = expertListCallback;
	}


	@Override
	public int getLayoutResId() {
		return R.layout.adapter_shared_recommed_expert;
	}

	@Override
	public void bindViews(View root) {
		adapter_recommed_expertUserImg = (RoundImageView) root.findViewById(R.id.adapter_recommed_expertUserImg);
		adapter_recommed_expertUserName = (TextView) root.findViewById(R.id.adapter_recommed_expertUserName);
		adapter_subscribe_expert_num = (TextView) root.findViewById(R.id.adapter_subscribe_expert_num);
		adapter_recommed_expertUserPost = (TextView) root.findViewById(R.id.adapter_recommed_expertUserPost);
		adapter_recommed_expertUser_hospital_name = (TextView) root.findViewById(R.id.adapter_recommed_expertUser_hospital_name);
		adapter_recommed_expertUserAdept = (TextView) root.findViewById(R.id.adapter_recommed_expertUserAdept);
		adapter_recommed_expertUserPrice = (TextView) root.findViewById(R.id.adapter_recommed_expertUserPrice);
		adapter_recommed_expertBtn = (TextView) root.findViewById(R.id.adapter_recommed_expertBtn);
		adapter_recommed_expertUserOffice = (TextView) root.findViewById(R.id.adapter_recommed_expertUserOffice);
	}

	/**
	 * There is nothing to prepare here, because every view gets its content in handleData.
	 */
	@Override
	public void setViews() {

	}

	/**
	 * The heat line puts "热度 " in front of the number. The price line reads "50元/30分钟" for a price
	 * of 50 and a time span of 30, and it is blank when the price text is empty. The parameter is
	 * final so that the click listener below can capture it.
	 */
	@Override
	public void handleData(final AppDoctorList appDoctorList, int position) {
		// 头像
		GlideClient.loadHead(mContext, appDoctorList.getWorkPhoto(), adapter_recommed_expertUserImg);
		// 医生名字
		adapter_recommed_expertUserName.setText(appDoctorList.getRealName());
		// 热度
		adapter_subscribe_expert_num.setText("热度 " + appDoctorList.getPopularityHeat());
		// 医生职称
		adapter_recommed_expertUserPost.setText(appDoctorList.getPosition());
		// 医生科室
		adapter_recommed_expertUserOffice.setText(appDoctorList.getDeparment());
		// 医院名字
		adapter_recommed_expertUser_hospital_name.setText(appDoctorList.getHospital());
		// 擅长
		adapter_recommed_expertUserAdept.setText(appDoctorList.getSpecialty());
		// 订单价格
		adapter_recommed_expertUserPrice.setText(TextUtils.isEmpty(appDoctorList.getOrderPrice().toString()) ? "" : appDoctorList.getOrderPrice().toString() + "元/" + appDoctorList.getTimeZones() + "分钟");
		// A new listener is set each time a row is bound and it replaces the previous one, so a
		// reused row reports the item it currently shows.
		adapter_recommed_expertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The whole bean is handed to the callback, not just an id, so the receiver has
				// every field that was shown.
				mExpertListCallback.expertListCallback(appDoctorList);
			}
		});
	}

	/**
	 * 医生列表回调
	 */
	public interface ExpertListCallback {
		/**
		 * 点击预约按钮时回调
		 *
		 * @param appDoctorList 医生bean
		 */
		public void expertListCallback(AppDoctorList appDoctorList);
	}
}
