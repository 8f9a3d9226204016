/*
 * Lists patient applications as a paged pull-to-refresh list and lets the user open, delete or
 * accept each one. Accepting runs two requests in order: getPatientData fetches the application's
 * details to learn the patient's IM username, then acceptApply marks the application accepted,
 * refreshes the list, sends an agreement message through HxMessageHelper and opens the patient
 * page. The accept path keeps imUsername, realName and headPortrait in fields that are set before
 * the requests and read in the final callback. It also holds a loading dialog open from the first
 * request until the second ends or the first fails.
 */
package com.valletia.doctors.mobile.inquiry;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.adapter.NewPatientAdapter;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.bean.ApplyList;
import com.valletia.doctors.mobile.inquiry.bean.NewPatientBean;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.easeui.HxMessageHelper;

import java.util.ArrayList;

/**
 * 新患者申请页面
 *
 */
public class NewPatientActivity extends BaseRefreshListActivity<AppMemberApplyPDList> {
    private AppMemberApplyPDList appMemberApplyPDListsBean;
    private NewPatientAdapter mAdapter;
    /**
     * Set during an accept and read when the accept request succeeds, to address and fill the
     * agreement message; a second accept started before the first finishes overwrites them.
     */
    private String imUsername;
    private String realName;
    private String headPortrait;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新的患者");
    }

    @Override
    protected ABaseAdapter<AppMemberApplyPDList> createAdapter() {
        mAdapter = new NewPatientAdapter(new ArrayList<AppMemberApplyPDList>(), getContext());
        mAdapter.setmNewPatientAdapterListener(new NewPatientAdapter.NewPatientAdapterListener() {
            @Override
            public void onAcceptApply(AppMemberApplyPDList bean) {
                MobclickAgent.onEvent(getContext(),"click_add_user");
                appMemberApplyPDListsBean = bean;
                // The application's content text is what the agreement message uses as the
                // patient's name.
                realName = bean.getContent();
                headPortrait = bean.getHeadPortrait();
                getPatientData(bean.getMemberApplyPDId());

            }

            @Override
            public void onDeletePatient(AppMemberApplyPDList bean) {
                deletePatient(bean);
            }

            @Override
            public void onItemClick(final AppMemberApplyPDList bean) {
                MobclickAgent.onEvent(getContext(),"click_user_detail");
                // Statuses other than apply and accepted open nothing.
                if(bean.getApplyStatus().equals("apply")){
                    startActivity(AgreeNewPatientActivity.getMemberApply(getContext(),bean));
                }else if(bean.getApplyStatus().equals("accepted")){
                    startActivity(PatientActivity.getMemberApplyPDId(getContext(), bean.getMemberApplyPDId()));
                }
            }
        });
        return mAdapter;
    }
    private void deletePatient(AppMemberApplyPDList appMemberApplyPDListsBean){
        // The id is sent as a string, and the list reloads only when deletion succeeds; a failure
        // is left to RespCallback's own handling.
        final String memberApplyPDId=appMemberApplyPDListsBean.getMemberApplyPDId().toString();
        HttpInquiry.memberApplyDelete(memberApplyPDId, new RespCallback<ApplyList>(ApplyList.class) {
            @Override
            public void onProcessSuccess(ApplyList result) {
                mRefreshData();
            }
        });
    }
    @Override
    protected void onLoadData(final boolean isRefresh) {
        // A refresh restarts at page 0 and a load-more takes the next page; the number is sent as
        // text, so page 2 goes out as "2".
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }
        HttpInquiry.newPatientList(listPage+"", new RespCallback<ApplyList>(ApplyList.class) {
            @Override
            public void onProcessSuccess(ApplyList result) {
                // A successful call with no body is shown like a failure, with the no-new-patients
                // text and image.
                if (result == null) {
                    displayDataError(result, isRefresh, "暂时没有新的患者", R.drawable.no_patient);
                } else {
                    displayData(result.getApplyList().getAppMemberApplyPDLists(), isRefresh,R.drawable.no_patient,"暂时没有新的患者");
                }
            }
            @Override
            public void onProcessFailure(ApplyList result) {
                super.onProcessFailure(result);
                displayDataError(result, isRefresh, "暂时没有新的患者", R.drawable.no_patient);
            }
        });
    }
    private void getPatientData(final String memberApplyPDId){
        showLoadingDialog();
        HttpInquiry.getNewPatientDetails(memberApplyPDId, new RespCallback<NewPatientBean>(NewPatientBean.class) {
            @Override
            public void onProcessSuccess(NewPatientBean result) {
                // Only a reply flagged successful moves on to the accept request, and the IM
                // username it yields is kept for the agreement message sent after acceptance.
                if(result!=null&&result.getSuccess()){
                    AppImMember appImMember = result.getAppMemberApplyPDView().getAppImMember();
                    imUsername = appImMember.getImUsername();
                    acceptApply(memberApplyPDId);
                }
            }

            @Override
            public void onProcessFailure(NewPatientBean result) {
                super.onProcessFailure(result);
                // No update request follows, so the accept's loading dialog is closed here.
                dismissDialog();
                if (result != null) {
                    showError(result.getMsg());
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * 接受新的患者
     */
    private void acceptApply(final String memberApplyPDid) {
        HttpInquiry.applyUpdate("accepted",memberApplyPDid, new RespCallback<ApplyList>(ApplyList.class) {
            @Override
            public void onProcessSuccess(ApplyList result) {
                //刷新页面
                mRefreshData();
                HxMessageHelper.sendAgree(imUsername,headPortrait, realName);
                startActivity(PatientActivity.getMemberApplyPDId(getContext(),memberApplyPDid));
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened in getPatientData once the accept request ends.
                super.onFinish();
                dismissDialog();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen is shown, including the first start, so its
        // contents follow the server after returning from other pages.
        mRefreshData();
    }
}
