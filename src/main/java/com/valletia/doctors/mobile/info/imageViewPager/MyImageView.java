/*
 * Combines a rounded image, a document-type label and an upload prompt into one view.
 * setPapersType writes one of three labels, and setUrlImage loads an image and marks that type as
 * filled. A tap on the prompt turns the label back into a type number, which decides whether the
 * select or the upload listener is called. Only the single-argument constructor inflates the
 * layout and binds the child views, so the setters and the tap handler depend on it.
 */
package com.valletia.doctors.mobile.info.imageViewPager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.http.GlideClient;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;

public class MyImageView extends RelativeLayout {
    private RoundImageView mImageView;
    private TextView tv_uplod_need_knew;
    private TextView tv_papers_type;

    /**
     * There is one flag for each document type from 1 to 3. setUrlImage sets a flag to true, and
     * nothing here clears it.
     */
    private boolean type1=false;
    private boolean type2=false;
    private boolean type3=false;

    private OnUplodClickListener onUplodClickListener;
    private OnSelectClickListener onSelectClickListener;
    public MyImageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.my_image_view, this);
        mImageView= (RoundImageView) findViewById(R.id.myImage);
        tv_uplod_need_knew= (TextView) findViewById(R.id.tv_uplod_need_knew);
        tv_papers_type= (TextView) findViewById(R.id.tv_papers_type);
        // Both listeners are called without null checks, so they must be set before the first tap.
        tv_uplod_need_knew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String label="";
                if (!TextUtils.isEmpty(tv_papers_type.getText())){
                    label=tv_papers_type.getText().toString();
                }
                // The type comes from the label text, not from a stored number. After
                // setPapersType(3) and setUrlImage(url, 3), a tap reaches the select listener with
                // 3; before setUrlImage, the same tap reaches the upload listener. An empty or
                // unknown label gives 0, which always goes to the upload listener.
                Integer type = getIntegerType(label);
                if (type==1&&type1){
                    onSelectClickListener.onSelectClick(mImageView,type);
                }else if (type==2&&type2){
                    onSelectClickListener.onSelectClick(mImageView,type);
                } else if (type==3&&type3){
                    onSelectClickListener.onSelectClick(mImageView,type);
                }else {
                    onUplodClickListener.onLodeClick(mImageView,type);
                }
            }
        });

    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setImage(int id){
        mImageView.setImageResource(id);
    }
    public void setUrlImage(String URL,int type){
        GlideClient.load(URL, mImageView);
        if (1==type){
            type1 =true;
        }else if (2==type){
            type2 =true;
        }else if (3==type){
            type3 =true;
        }

    }
    /**
     * Any value other than 1 or 2, including 0, shows the third label, and getIntegerType reads
     * that label back as 3.
     */
    public void setPapersType(Integer type){
        if (1==type){
            tv_papers_type.setText("工牌");
        }else if (2==type){
            tv_papers_type.setText("从业资格证");
        }else {
            tv_papers_type.setText("营业执照");
        }
    }
    public void setOnUplodClickListener(OnUplodClickListener listener){
        this.onUplodClickListener=listener;
    }
    public void setOnSelectClickListener(OnSelectClickListener listener){
        this.onSelectClickListener=listener;
    }
    private Integer getIntegerType(String label){
        if ("工牌".equals(label)){
            return 1;
        }else if ("从业资格证".equals(label)){
            return 2;
        }else if ("营业执照".equals(label)){
            return 3;
        }else {
            return 0;
        }
    }
    public  interface OnUplodClickListener{
      void onLodeClick(RoundImageView imageView, Integer type);
    }

    public  interface OnSelectClickListener{
        void onSelectClick(RoundImageView imageView, Integer type);
    }
}
