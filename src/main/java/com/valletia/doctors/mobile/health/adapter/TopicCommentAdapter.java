/*
 * Lists the replies (AppArticleReview) under a topic using two row kinds built from the same
 * layout. A reply with a non-empty title is treated as a doctor reply and bound by ViewHolder,
 * which also fills the post and hospital views. Every other reply is treated as a patient reply
 * and bound by ViewHolderP. getItemViewType and getView apply the same title test, so the
 * ListView's per-type recycling never hands a row of one kind to the other. Both kinds show
 * avatar, name, time and content, but they differ in the default avatar, the image loader and the
 * naming rule.
 */
package com.valletia.doctors.mobile.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.TimeUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppArticleReview;
import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.List;

/**
 * Topic  comment list adapter
 */
public class TopicCommentAdapter extends ABaseAdapter<AppArticleReview> {

    /**
     * These are view-type ids. They must lie in 0..getViewTypeCount()-1, so the two kinds take
     * exactly 0 and 1.
     */
    private static final int doctor = 0;
    private static final int patient = 1;

    public TopicCommentAdapter(List<AppArticleReview> data, Context context) {
        super(data, context);
    }

    /**
     * This must equal the number of distinct values getItemViewType returns, because the ListView
     * keeps a separate pool of reusable rows for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null title and an empty one both mean a patient reply. For example, title "Chief
        // physician" gives 0 (doctor) and title "" gives 1 (patient).
        AppArticleReview appArticleReview = getItem(position);
        if (!TextUtils.isEmpty(appArticleReview.getTitle()))
            return doctor;
        else
            return patient;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppArticleReview appArticleReview = getItem(position);

        // This repeats the test in getItemViewType, and the two must stay in step. The convertView
        // passed in comes from the pool for this position's type, and its tag is cast to the
        // holder class of the branch taken here.
        if (!TextUtils.isEmpty(appArticleReview.getTitle())) {
            //医生回复
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.adapter_topic_comment, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ((ViewHolder) convertView.getTag()).initializeViews(getItem(position));
        } else {
            //病人回复
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.adapter_topic_comment, null);
                convertView.setTag(new ViewHolderP(convertView));
            }
            ((ViewHolderP) convertView.getTag()).initializeViewsP(getItem(position));
        }

        return convertView;
    }


    protected class ViewHolderP {
        private CircleImageView adapterTopicCommentHeadImage;
        private TextView adapterTopicCommentName;
        private TextView adapterTopicCommentTime;
        private TextView adapterTopicCommentContent;

        public ViewHolderP(View view) {
            adapterTopicCommentHeadImage = (CircleImageView) view.findViewById(R.id.adapter_topic_comment_head_image);
            adapterTopicCommentName = (TextView) view.findViewById(R.id.adapter_topic_comment_name);
            adapterTopicCommentTime = (TextView) view.findViewById(R.id.adapter_topic_comment_time);
            adapterTopicCommentContent = (TextView) view.findViewById(R.id.adapter_topic_comment_content);
        }

        private void initializeViewsP(AppArticleReview object) {
            AppImMember appImMember = object.getAppImMember();

            // Without a member, the avatar and name views are not updated. Time and content below
            // are still set.
            if (appImMember != null) {
                if (!TextUtils.isEmpty(appImMember.getHeadPortrait()))
                    GlideClient.loadHead(getContext(), appImMember.getHeadPortrait(), adapterTopicCommentHeadImage);
                else
                    adapterTopicCommentHeadImage.setImageResource(R.drawable.icon_default_client);

                // The member remark is preferred. When the remark is null or empty, the nickname
                // is shown instead.
                adapterTopicCommentName.setText(TextUtils.isEmpty(appImMember.getMemberRemark()) ? appImMember.getNickname() : appImMember.getMemberRemark());
            }
            adapterTopicCommentTime.setText(TimeUtil.format(object.getCreateDate(), "yyyy-MM-dd HH:mm", "MM月dd日"));
            adapterTopicCommentContent.setText(object.getContent());
        }
    }

    protected class ViewHolder {
        private CircleImageView adapterTopicCommentHeadImage;
        private TextView adapterTopicCommentName;
        private TextView adapterTopicCommentTime;
        private TextView adapterTopicCommentContent;
        private TextView adapterTopicCommentPost;
        private TextView adapterTopicCommentDoctorHospital;


        public ViewHolder(View view) {
            adapterTopicCommentHeadImage = (CircleImageView) view.findViewById(R.id.adapter_topic_comment_head_image);
            adapterTopicCommentName = (TextView) view.findViewById(R.id.adapter_topic_comment_name);
            adapterTopicCommentTime = (TextView) view.findViewById(R.id.adapter_topic_comment_time);
            adapterTopicCommentContent = (TextView) view.findViewById(R.id.adapter_topic_comment_content);
            adapterTopicCommentPost = (TextView) view.findViewById(R.id.adapter_topic_comment_post);
            adapterTopicCommentDoctorHospital = (TextView) view.findViewById(R.id.adapter_topic_comment_doctor_hospital);
        }

        /**
         * Unlike the patient holder, this one loads the avatar with GlideClient.load rather than
         * loadHead, falls back to the doctor icon, and always shows the nickname without checking
         * the member remark.
         */
        private void initializeViews(AppArticleReview object) {
            AppImMember appImMember = object.getAppImMember();
            if (appImMember != null) {
                if (!TextUtils.isEmpty(appImMember.getHeadPortrait()))
                    GlideClient.load(getContext(), appImMember.getHeadPortrait(), adapterTopicCommentHeadImage);
                else
                    adapterTopicCommentHeadImage.setImageResource(R.drawable.icon_default_doctor);

                adapterTopicCommentName.setText(appImMember.getNickname());
            }
            adapterTopicCommentTime.setText(TimeUtil.format(object.getCreateDate(), "yyyy-MM-dd HH:mm", "MM月dd日"));
            adapterTopicCommentContent.setText(object.getContent());

            // This holder serves only replies with a title (see getView). An empty hospital hides
            // its view, so a recycled row does not keep the previous reply's hospital.
            if (!TextUtils.isEmpty(object.getTitle())) {
                // Rows reach this holder only with a non-empty title, so this branch runs on every
                // bind and the post view is made visible each time.
                adapterTopicCommentPost.setVisibility(View.VISIBLE);
                adapterTopicCommentPost.setText(object.getTitle());
            }
            if (!TextUtils.isEmpty(object.getHospital())) {
                adapterTopicCommentDoctorHospital.setVisibility(View.VISIBLE);
                adapterTopicCommentDoctorHospital.setText(object.getHospital());
            } else {
                adapterTopicCommentDoctorHospital.setVisibility(View.GONE);
            }
        }


    }
}
