/*
 * Shows one health topic as a list row. The constructor inflates a fixed layout into this
 * LinearLayout and caches its child views, and initializeViews then fills them from a HealthTopic:
 * avatar, name, date, text, image grid, counts and praise state. Taps on the praise and comment
 * buttons pass that topic to an optional OnTopicListener, so the host decides what they do. When a
 * view is filled again with another topic, fields behind null checks keep their old content if the
 * new topic lacks that data.
 */
package com.valletia.doctors.mobile.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.TimeUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.common.widget.imageview.GridImageLayout;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.health.bean.HealthTopic;

import java.util.ArrayList;
import java.util.List;

public class HealthTopicView extends LinearLayout{

    /**
     * Read when a button is tapped, not when the handlers are set, so it may be set or replaced
     * before or after initializeViews; when null, taps do nothing.
     */
    private OnTopicListener onTopicListener;

    public interface OnTopicListener{
         void onPraiseClick(HealthTopic healthTopic);
         void onCommentClick(HealthTopic healthTopic);
    }

    private RelativeLayout adapterHealthTopicHeadRl;
    private CircleImageView adapterHealthTopicUserImg;
    private TextView adapterHealthTopicName;
    private TextView adapterHealthTopicTime;
    private TextView adapterHealthTopicContent;
    private GridImageLayout adapterHealthTopicGridImageLayout;
    private TextView adapterHealthTopicPraise;
    private TextView adapterHealthTopicComment;
    private View adapterHealthTopicBottomLine;
    private Context mContext;

    public HealthTopicView(Context context) {
        this(context, null);
    }

    public HealthTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        bindViews(context);
    }

    public void setOnTopicListener(OnTopicListener onTopicListener) {
        this.onTopicListener = onTopicListener;
    }

    private void bindViews(Context context) {
        // Inflating with this view as parent attaches the children to it, so the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.adapter_health_topic, this);
        adapterHealthTopicHeadRl = (RelativeLayout) findViewById(R.id.adapter_health_topic_headRl);
        adapterHealthTopicUserImg = (CircleImageView) findViewById(R.id.adapter_health_topic_userImg);
        adapterHealthTopicName = (TextView) findViewById(R.id.adapter_health_topic_name);
        adapterHealthTopicTime = (TextView) findViewById(R.id.adapter_health_topic_time);
        adapterHealthTopicContent = (TextView) findViewById(R.id.adapter_health_topic_content);
        adapterHealthTopicGridImageLayout = (GridImageLayout) findViewById(R.id.adapter_health_topic_gridImageLayout);
        adapterHealthTopicPraise = (TextView) findViewById(R.id.adapter_health_information_praise);
        adapterHealthTopicComment = (TextView) findViewById(R.id.adapter_health_information_comment);
        adapterHealthTopicBottomLine = findViewById(R.id.adapter_health_topic_bottomLine);
    }

    /**
     * Nothing in this class shows the divider again, so a view that is filled again stays without
     * it.
     */
    public void bottomLineGone(){
        adapterHealthTopicBottomLine.setVisibility(GONE);
    }

    /**
     * Each call rebinds the fields from object and replaces both click handlers, so taps report
     * the topic bound last.
     */
    public void initializeViews(final HealthTopic object) {
        AppImMember appImMember = object.getAppImMember();
        // With no member, the avatar and name are left as they were rather than cleared.
        if (appImMember != null) {
            if (!TextUtils.isEmpty(appImMember.getHeadPortrait())) {
                GlideClient.load(mContext, appImMember.getHeadPortrait(), adapterHealthTopicUserImg);
            } else {
                // Without a portrait URL, role type 1 gets the client placeholder and every other
                // role the doctor placeholder.
                if (object.getRoleType() == 1) {
                    adapterHealthTopicUserImg.setImageResource(R.drawable.icon_default_client);
                } else {
                    adapterHealthTopicUserImg.setImageResource(R.drawable.icon_default_doctor);
                }
            }
            // A non-empty member remark takes precedence over the nickname.
            adapterHealthTopicName.setText(TextUtils.isEmpty(appImMember.getMemberRemark()) ? appImMember.getNickname() : appImMember.getMemberRemark());
        }
        adapterHealthTopicTime.setText(TimeUtil.format(object.getCreateDate(),"yyyy-MM-dd HH:mm","MM月dd日"));
        adapterHealthTopicContent.setText(object.getContent());
        //处理组图片
        List<String> thumbnails = new ArrayList<>();
        // Both loops walk the same image list in order, so thumbnails.get(i) and sources.get(i)
        // belong to the same image when passed together to the grid.
        for(int i=0;i<object.getImages().size();i++){
            thumbnails.add(object.getImages().get(i).getThumbnail());
        }
        List<String> sources = new ArrayList<>();
        for(int i=0;i<object.getImages().size();i++){
            sources.add(object.getImages().get(i).getSource());
        }
        adapterHealthTopicGridImageLayout.initializeViews(thumbnails, sources);
        // Concatenating with an empty string turns the counts into text, so setText does not treat
        // them as string resource ids as its int overload would.
        adapterHealthTopicComment.setText(""+object.getArticleReviewNum());
        adapterHealthTopicPraise.setText(""+object.getPraiseMemberNum());

        // A null praise flag changes nothing, so the button keeps its previous icon, background
        // and color; true shows the pressed orange style, false the plain white one.
        if(object.getIsPraise() !=null) {
            if (object.getIsPraise()) {
                adapterHealthTopicPraise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.praise_pressed_logo), null, null, null);
                adapterHealthTopicPraise.setBackgroundResource(R.drawable.selector_radius_default_stroke_orange);
                adapterHealthTopicPraise.setTextColor(getResources().getColor(R.color.color_orange_normal));

            } else {
                adapterHealthTopicPraise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.praise_logo), null, null, null);
                adapterHealthTopicPraise.setBackgroundResource(R.drawable.selector_radius_white_stroke);
                adapterHealthTopicPraise.setTextColor(getResources().getColor(R.color.color_black_999));
            }
        }

        adapterHealthTopicComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTopicListener != null){
                    onTopicListener.onCommentClick(object);
                }
            }
        });
        adapterHealthTopicPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTopicListener != null){
                    onTopicListener.onPraiseClick(object);
                }
            }
        });
    }

}
