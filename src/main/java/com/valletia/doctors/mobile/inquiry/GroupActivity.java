/*
 * Shows the user's chat group settings: a grid of members, a switch stored in the default shared
 * preferences, and an action that clears the chat history. Each onResume reloads the members from
 * InquiryCache, and initPatientList then adds the user at the front unless already there, appends
 * an invite tile, sets the member counts and feeds the grid adapter. Tapping the invite tile
 * shares the doctor home page, tapping any other member except the first opens that patient, and
 * the member count text opens the full member list.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.widget.listview.CustomGridView;
import com.kyleduo.switchbutton.SwitchButton;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.helper.ShareContentHelper;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.adapter.GroupAdapter;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.EaseConstant;
import com.valletia.easeui.HxModel;
import com.valletia.easeui.ui.EaseChatFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity implements View.OnClickListener{

    private CustomGridView activityGroupMembers;
    private TextView activityGroupName;
    private TextView activityGroupMemberTv;
    private SwitchButton activityGroupSwitchBtn;
    private TextView activityGroupClear;
    private GroupAdapter mGroupAdapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String chatgroupid;
    /**
     * Backing list for item clicks; initPatientList replaces it with each loaded list.
     */
    List<AppImMember> list = new ArrayList<AppImMember>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // The loading view stays until getData's callbacks call showContent.
        showLoading();
        activityGroupMembers = (CustomGridView) findViewById(R.id.activity_groupMembers);
        activityGroupName = (TextView) findViewById(R.id.activity_groupName);
        activityGroupMemberTv = (TextView) findViewById(R.id.activity_groupMemberTv);
        activityGroupSwitchBtn = (SwitchButton) findViewById(R.id.activity_groupSwitchBtn);
        activityGroupClear = (TextView) findViewById(R.id.activity_groupClear);
        mGroupAdapter = new GroupAdapter(new ArrayList<>(), this);
        activityGroupMembers.setAdapter(mGroupAdapter);
        activityGroupMemberTv.setOnClickListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The switch mirrors the stored flag, which defaults to false when it has never been
        // saved.
        boolean acceptStatus = sharedPreferences.getBoolean(EaseConstant.INTERCEPTNOTIFIER, false);
        if (acceptStatus){
            activityGroupSwitchBtn.setChecked(true);
        }else {
            activityGroupSwitchBtn.setChecked(false);
        }
        editor = sharedPreferences.edit();
        new HxModel(getContext());
        // The listener is attached after the initial setChecked, so restoring the stored state
        // does not write it back.
        activityGroupSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean(EaseConstant.INTERCEPTNOTIFIER, true);
                } else {
                    editor.putBoolean(EaseConstant.INTERCEPTNOTIFIER, false);
                }
                // commit writes the flag synchronously before the handler returns.
                editor.commit();
            }
        });
        activityGroupClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert(" ", "确定清空聊天记录", "取消", "确定", new IDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        // The clearing and closing run from onNegativeClick; onPositiveClick is
                        // empty.
                        EaseChatFragment.conversation.clearAllMessages();
                        GroupActivity.this.finish();
                    }

                    @Override
                    public void onPositiveClick() {

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so members are reloaded when the user comes back from another
        // screen.
        getData();
    }

    private void getData() {
        InquiryCache.getPatientsFromCache(new SimpleRespCallback<List<AppImMember>>() {
            @Override
            public void onSuccess(List<AppImMember> appImMembers) {
                super.onSuccess(appImMembers);
                initPatientList(appImMembers);
                showContent();
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // showError runs only for a non-null failure result.
                if (result != null) {
                    showError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish also switches to the content view.
                showContent();
            }
        });
    }
    private void initPatientList(final List<AppImMember> appImMembers) {
        if (appImMembers != null) {
            // list becomes the list the cache just delivered, a fresh copy on every load (it is
            // stored before delivery), so the adds below reach neither the cache nor a later resume.
            list = appImMembers;
            /*添加自己*/
            AppImMember appImMember = new AppImMember();
            if (!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getNickname())) {
                appImMember.setNickname(UserCache.getUser().getAppImMember().getNickname());
            }
            if (!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getHeadPortrait())) {
                appImMember.setHeadPortrait(UserCache.getUser().getAppImMember().getHeadPortrait());
            }
            appImMember.setUsername(UserCache.getUser().getAppImMember().getUsername());
            // The user is prepended only if the list is empty or its first nickname differs from
            // the user's, which keeps the user from being added twice.
            if (list.isEmpty() || !TextUtils.equals(list.get(0).getNickname(), UserCache.getUser().getAppImMember().getNickname())) {
                list.add(0, appImMember);
            }
            /*邀请*/
            AppImMember inviteMember = new AppImMember();
            inviteMember.setHeadPortrait("addIcon");
            inviteMember.setNickname("邀请");
            // The invite tile is appended unless the first entry is already an invite tile.
            if (!"邀请".equals(list.get(0).getNickname())) {
                list.add(inviteMember);
            }
            // The count leaves out the invite tile: 3 patients plus the user and the tile make 5
            // entries and show 4.
            setTitle("群成员(" + (list.size() - 1) + ")");
            activityGroupMemberTv.setText("全部群成员(" + (list.size() - 1) + ")");
            List<AppImMember> newList = null;
            // Above 16 entries, the grid gets the first 15 entries plus the invite tile, so it
            // shows at most 16 tiles.
            if (list.size() > 16) {
                newList = new ArrayList<>();
                newList = list.subList(0, 15);
                /*添加最后一个不变的邀请*/
                AppImMember lastInviteMember = new AppImMember();
                lastInviteMember.setHeadPortrait("addIcon");
                lastInviteMember.setNickname("邀请");
                if (!"邀请".equals(newList.get(0).getNickname())) {
                    newList.add(inviteMember);
                }
                mGroupAdapter.refresh(newList);
            } else {
                mGroupAdapter.refresh(list);
            }
            if (!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getNickname())) {
                activityGroupName.setText(UserCache.getUser().getAppImMember().getNickname() + "健康咨询工作室");
            }
            activityGroupMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tiles are identified by the "addIcon" marker in the head portrait field
                    // rather than by position.
                    if ("addIcon".equals(list.get(position).getHeadPortrait())) {
                        ShareContentHelper.showShareDoctorHomePage(GroupActivity.this.getContext());
                    } else {
                        // Position 0 is the user's own entry when it was prepended, so it opens
                        // nothing.
                        if (position != 0) {
                            startActivity(PatientActivity.getUserName(GroupActivity.this.getContext(), appImMembers.get(position).getUsername()));
                        }

                    }

                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_groupMemberTv:
                startActivity(new Intent(getContext(), GroupMemberActivity.class));
                break;

        }
    }

}
