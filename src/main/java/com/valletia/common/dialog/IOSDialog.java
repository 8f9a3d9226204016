/*
 * Shows one shared dialog over the running activity, either as a pager of AppMessage items or
 * around a caller-supplied view, with left and right title texts and two bottom buttons that
 * report to an ADialogCallback. getInstance creates or reuses the dialog; an alert method stores
 * texts and callback and calls show, and the first show runs onCreate, which inflates the layout,
 * builds the pager adapter and applies the stored fields through refreshView. refreshData later
 * swaps the message list of a dialog that has been created. Arrow clicks page through messages
 * with wrap-around, and dismiss clears the shared instance.
 */
package com.valletia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABasePagerAdapter;
import com.valletia.common.widget.viewpager.WrapContentHeightViewPager;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.index.bean.AppMessage;

import java.util.ArrayList;
import java.util.List;

public class IOSDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_ios_title_center;
    private TextView dialog_ios_title_lift;
    private TextView dialog_ios_title_right;
    private WrapContentHeightViewPager dialog_ios_viewpager;
    private TextView dialog_ios_confirm;
    private TextView dialog_ios_cancel;
    private ImageView dialog_ios_left;
    private ImageView dialog_ios_right;
    private LinearLayout ll_content;
    private ADialogCallback callback;

    private MyViewPagerAdapter myViewPagerAdapter;

    /**
     * An empty text hides its matching view in refreshView.
     */
    private String title = "";
    private String title_lift = "";
    private String title_right = "";
    private String cancel = "";
    private String confirm = "";
    private View view = null;
    /**
     * Starts empty so the custom-view alert path has a list to read: with fewer than two messages
     * the arrows stay hidden.
     */
    private List<AppMessage> appMessage = new ArrayList<AppMessage>();
    private Context context;

    /**
     * Compared with each message's getMessageType to choose button texts and, in refreshView, to
     * count messages of this type.
     */
    private final String INFORM = "1";
    private final String PROMPTING = "3";

    /**
     * One shared dialog bound to the running activity; dismiss, or a call from another activity,
     * binds the next one to the current activity.
     */
    private static IOSDialog instance = null;

    private IOSDialog(Context context) {
        super(context, R.style.no_title);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns null when no activity is running, so callers must check before calling alert;
     * synchronized guards the check-and-create of the shared instance.
     */
    public synchronized static IOSDialog getInstance() {
        if (YApplication.getRunningActivity() != null) {

            if (instance == null || instance.context != YApplication.getRunningActivity()) {
                instance = new IOSDialog(YApplication.getRunningActivity());
            }
            return instance;
        } else {
            return null;
        }
    }

    /**
     * 设置dialog
     *
     * @param appMessage 内容
     * @param callback   回调
     */
    public void alert(List<AppMessage> appMessage, ADialogCallback callback) {
        this.appMessage = appMessage;
        this.callback = callback;

        // Only the first message's type sets the button texts, so the list must hold at least one
        // item; later pages switch texts in onPageSelected.
        if (INFORM.equals(appMessage.get(0).getMessageType())) {
            cancel = "接受当前";
            confirm = "全部接受";
        } else {
            cancel = "发起对话";
            confirm = "查看患者列表";
        }
        this.title_lift = "消息";
        this.title_right = "关闭";
        // On the first show this runs onCreate, which reads the fields just set.
        this.show();
    }


    /**
     * 设置dialog
     *
     * @param title_lift  左附标题
     * @param title_right 右附标题
     * @param cancel      取消内容
     * @param confirm     确定内容
     * @param callback    回调
     */

    public void alert(String title_lift, String title_right, View view, String cancel,
                      String confirm, ADialogCallback callback) {
        // The message list is not touched here; refreshView hides the arrows unless it holds two
        // or more items.
        this.view = view;
        this.title_lift = title_lift;
        this.title_right = title_right;
        this.cancel = cancel;
        this.confirm = confirm;

        this.callback = callback;
        this.show();
    }

    public void refreshData(List<AppMessage> appMessage) {

        // An empty list dismisses the shared dialog, which also clears instance, and leaves the
        // old list in place.
        if (appMessage.size() == 0) {
            if (instance != null) {
                instance.dismiss();
            }
            return;
        }
        this.appMessage = appMessage;
        // Needs onCreate to have run, since the pager is found there.
        int currentItem = dialog_ios_viewpager.getCurrentItem();
        // Keeps the current page unless it now lies one past the end: on index 2 of a list shrunk
        // to 2 items, 2 equals the size and the index becomes 1.
        currentItem = currentItem == appMessage.size() ? --currentItem : currentItem;
        dialog_ios_viewpager.setCurrentItem(currentItem);
        myViewPagerAdapter.updateData(appMessage);
        // refreshView takes a 1-based position for the title.
        refreshView(currentItem + 1);
        if (instance != null) {
            // The dialog is reshown only while a shared instance exists and the dialog is hidden.
            if (!this.isShowing()) {
                this.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        this.setContentView(R.layout.dialog_ios);

        initView();
    }

    private void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        dialog_ios_title_center = (TextView) findViewById(R.id.dialog_ios_title_center);
        dialog_ios_title_lift = (TextView) findViewById(R.id.dialog_ios_title_lift);
        dialog_ios_title_right = (TextView) findViewById(R.id.dialog_ios_title_right);
        dialog_ios_left = (ImageView) findViewById(R.id.dialog_ios_left);
        dialog_ios_right = (ImageView) findViewById(R.id.dialog_ios_right);
        dialog_ios_viewpager = (WrapContentHeightViewPager) findViewById(R.id.dialog_ios_viewpager);
        dialog_ios_confirm = (TextView) findViewById(R.id.dialog_ios_confirm);
        dialog_ios_cancel = (TextView) findViewById(R.id.dialog_ios_cancel);
        dialog_line = (View) findViewById(R.id.dialog_line);

        // Called with position 1 before the adapter is attached, since the pager starts on its
        // first page.
        refreshView(1);
        myViewPagerAdapter = new MyViewPagerAdapter(appMessage, context);
        dialog_ios_viewpager.setAdapter(myViewPagerAdapter);

        // Each page change rewrites the title with the 1-based position and position/size, and
        // sets the button texts from that page's type; for the first of three pages the title ends
        // in 1/3.
        dialog_ios_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dialog_ios_title_lift.setText("第" + (position + 1) + "条消息"
                        + " " + (position + 1) + "/" + appMessage.size());
                if (INFORM.equals(appMessage.get(position).getMessageType())) {
                    dialog_ios_cancel.setText("接受当前");
                    dialog_ios_confirm.setText("全部接受");
                } else {
                    dialog_ios_cancel.setText("发起对话");
                    dialog_ios_confirm.setText("查看患者列表");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Applies the stored texts; currentItem is the 1-based page shown in the title.
     */
    private void refreshView(int currentItem) {
        if (TextUtils.isEmpty(title)) {
            dialog_ios_title_center.setVisibility(View.GONE);
        } else {
            dialog_ios_title_center.setText(title);
        }

        if (TextUtils.isEmpty(title_lift)) {
            dialog_ios_title_lift.setVisibility(View.GONE);
            dialog_ios_title_right.setVisibility(View.GONE);
        } else {
            dialog_ios_title_lift.setVisibility(View.VISIBLE);
            // With several messages the title joins a fixed prefix, currentItem, title_lift, then
            // currentItem/size, so page 2 of 5 ends in 2/5; a single message shows title_lift
            // alone.
            if (appMessage.size() > 1) {
                dialog_ios_title_lift.setText("第" + currentItem + "条" + title_lift
                        + currentItem + "/" + appMessage.size());
            } else {
                dialog_ios_title_lift.setText(title_lift);
            }


            if (TextUtils.isEmpty(title_right)) {
                dialog_ios_title_right.setVisibility(View.GONE);
            } else {
                dialog_ios_title_right.setVisibility(View.VISIBLE);
                dialog_ios_title_right.setText(title_right);
                dialog_ios_title_right.setOnClickListener(this);
            }
        }


        // Both button checks below set the divider and the cancel check runs last, so an empty
        // confirm with a non-empty cancel ends with the divider visible.
        if (TextUtils.isEmpty(confirm)) {
            dialog_ios_confirm.setVisibility(View.GONE);
            dialog_line.setVisibility(View.GONE);
        } else {
            dialog_ios_confirm.setVisibility(View.VISIBLE);
            dialog_line.setVisibility(View.VISIBLE);
            dialog_ios_confirm.setText(confirm);
            dialog_ios_confirm.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(cancel)) {
            dialog_ios_cancel.setVisibility(View.GONE);
            dialog_line.setVisibility(View.GONE);
        } else {
            dialog_ios_cancel.setVisibility(View.VISIBLE);
            dialog_line.setVisibility(View.VISIBLE);
            dialog_ios_cancel.setText(cancel);
            dialog_ios_cancel.setOnClickListener(this);
        }

        // Counts messages of the INFORM type in the whole list; exactly one hides the right button
        // and divider and gives the left button a fixed text, overriding what was set above.
        int i = 0;
        for (AppMessage message : appMessage) {
            if (INFORM.equals(message.getMessageType())) {
                i++;
            }
        }
        if (i == 1) {
            dialog_ios_confirm.setVisibility(View.GONE);
            dialog_line.setVisibility(View.GONE);
            dialog_ios_cancel.setText("确认接受");
        }
        if (appMessage.size() < 2) {
            dialog_ios_left.setVisibility(View.GONE);
            dialog_ios_right.setVisibility(View.GONE);
        } else {
            dialog_ios_left.setVisibility(View.VISIBLE);
            dialog_ios_right.setVisibility(View.VISIBLE);
            dialog_ios_left.setOnClickListener(this);
            dialog_ios_right.setOnClickListener(this);
        }
        if (view != null) {
            ll_content.removeAllViews();
            ll_content.addView(view);
        }
    }

    /**
     * Found in initView and shown or hidden together with the bottom buttons in refreshView.
     */
    private View dialog_line;

    @Override
    public void onClick(View v) {
        // Arrows wrap around: with 3 pages, right from index 2 goes to 0 and left from 0 goes to
        // 2.
        int currentItem = dialog_ios_viewpager.getCurrentItem();
        int count = dialog_ios_viewpager.getAdapter().getCount();
        switch (v.getId()) {
            case R.id.dialog_ios_left:
                dialog_ios_viewpager.setCurrentItem(currentItem == 0 ? count - 1 : --currentItem);
                break;
            case R.id.dialog_ios_right:
                dialog_ios_viewpager.setCurrentItem(currentItem == count - 1 ? 0 : ++currentItem);
                break;
            // Each button calls the no-argument hook and then the overload with the current page
            // index, so a callback may implement either; callback is set by alert and must be
            // non-null here.
            case R.id.dialog_ios_cancel:
                callback.onLeftBtnClick();
                callback.onLeftBtnClick(currentItem);
                break;
            case R.id.dialog_ios_confirm:
                callback.onRightBtnClick();
                callback.onRightBtnClick(currentItem);
                break;
            case R.id.dialog_ios_title_right:
                callback.onRightTitleBtnClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing instance makes the next getInstance build a new dialog even for the same
        // activity.
        instance = null;
    }

    /**
     * Builds one page per message: a TextView inflated from item_text_view showing the message
     * content.
     */
    private class MyViewPagerAdapter extends ABasePagerAdapter<AppMessage> {
        public MyViewPagerAdapter(List<AppMessage> data, Context context) {
            super(data, context);
        }

        @Override
        public View initView(ViewGroup container, int position) {
            TextView textView = (TextView) View.inflate(IOSDialog.this.context, R.layout.item_text_view, null);

            AppMessage appMessages = getItem(position);
            textView.setText(appMessages.getContent());
            return textView;

        }
    }
}
