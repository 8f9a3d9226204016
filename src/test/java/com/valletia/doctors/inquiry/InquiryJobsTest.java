/*
 * Robolectric tests for the studio and patient screens: the conversation list, the group page, my
 * patients, new-patient applies, a patient's profile and remark, chat sending and the gift
 * ranking. Incoming IM messages are injected straight into the IM client's chat manager; outcomes
 * are read from rendered adapter rows, IM conversations and the backend record. The started helper
 * drains a screen's started activities until one of a given class appears. Three more helpers find
 * screen elements: find searches a view tree for a text, which reaches dialog buttons, and lastRow
 * and applyRow locate list rows by name.
 */
package com.valletia.doctors.inquiry;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.valletia.common.widget.MultiStateView;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.ChatActivity;
import com.valletia.doctors.mobile.inquiry.GroupActivity;
import com.valletia.doctors.mobile.inquiry.GroupMemberActivity;
import com.valletia.doctors.mobile.inquiry.MindBoradActivity;
import com.valletia.doctors.mobile.inquiry.NewPatientActivity;
import com.valletia.doctors.mobile.inquiry.PatientActivity;
import com.valletia.doctors.mobile.inquiry.PatientListActivity;
import com.valletia.doctors.mobile.inquiry.SearchResultActivity;
import com.valletia.doctors.mobile.inquiry.SettingRemarksActivity;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.testsupport.TestApp;
import com.valletia.easeui.EaseConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J24–J29: the studio tab, my patients, new patients, a patient's profile, chat and the gift ranking. */
@RunWith(RobolectricTestRunner.class)
public class InquiryJobsTest {

    /**
     * Set as the recipient of every injected message.
     */
    private static final String DOCTOR_IM = "doctor_13800000001";

    /** The seeded doctor logged in on the login screen, which logs in IM too. */
    @Before
    public void setUp() {
        // Logs in only; unlike the info tests, no backend handle is kept here.
        TestApp.login();
    }

    /**
     * Builds a text message marked as received from the given sender and addressed to the doctor.
     */
    private static EMMessage received(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom(from);
        message.setTo(DOCTOR_IM);
        return message;
    }

    /**
     * Takes any root view, so it works on rendered list rows and decor views as well as
     * activities.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** J24: a patient's message arriving while the studio tab is open shows there (name, text, unread count); the row opens its chat. */
    @Test
    public void studioTabListsPatientChatAndOpensIt() {
        // Index 1 of the bottom bar is the studio tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigationBar.selectTab(1);
        TestApp.idleUntil(() -> main.findViewById(R.id.inquiry_conversation_list) != null);
        final ListView list = (ListView) main.findViewById(R.id.inquiry_conversation_list);
        // Climbs the parents from the list until it reaches the MultiStateView that wraps it.
        View tab = list;
        while (!(tab instanceof MultiStateView)) tab = (View) tab.getParent();
        final MultiStateView state = (MultiStateView) tab;
        // The message is injected only after loading ends, so it arrives while the tab is open
        // rather than before its first load.
        TestApp.idleUntil(() -> state.getViewState() != MultiStateView.ViewState.LOADING);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(received("patient_13900000001", "王医生，血压140/90要加药吗？")));
        // Rows are rendered with a null convertView on each poll, so the check sees current data.
        TestApp.idleUntil(() -> list.getAdapter().getCount() > 0
                && "王医生，血压140/90要加药吗？".equals(text(list.getAdapter().getView(0, null, list), R.id.conversation_message)));

        View row = list.getAdapter().getView(0, null, list);
        // The shown name comes from the patient's profile, not the IM sender id.
        assertEquals("张伟", text(row, R.id.conversation_name));
        // One injected message gives an unread count of exactly 1.
        assertEquals("1", text(row, R.id.conversation_unread));

        list.performItemClick(row, 0, 0);
        Intent chat = started(main, ChatActivity.class);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("patient_13900000001", chat.getStringExtra(EaseConstant.EXTRA_USER_ID));
        assertEquals(EaseConstant.CHATTYPE_SINGLE, chat.getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, 0));
    }

    /** J24: the studio group's chat leads to the group's page (members grid); clearing the history empties the conversation. */
    @Test
    public void groupChatInfoClearsHistory() {
        // The group message is received before the chat opens, so the conversation has history to
        // clear.
        EMMessage groupMessage = received("patient_13900000002", "大家好");
        groupMessage.setChatType(EMMessage.ChatType.GroupChat);
        groupMessage.setTo("group_DP10001");
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(groupMessage));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getChatIntent(RuntimeEnvironment.getApplication(),
                EaseConstant.CHATTYPE_GROUP, "group_DP10001", "王建国医生健康咨询工作室", null)).setup().get();
        // The toolbar's image button on a group chat starts the group page.
        chat.getToolbar().getToolbarRightLin().findViewById(R.id.as_toolbar_image_lin).performClick();
        Intent info = started(chat, GroupActivity.class);

        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, info).setup().get();
        TestApp.idleUntil(() -> group.getTitle().toString().startsWith("群成员"));
        GridView members = (GridView) group.findViewById(R.id.activity_groupMembers);
        // The title count is the grid size minus one because the last tile is the invite tile,
        // checked next.
        assertEquals("群成员(" + (members.getAdapter().getCount() - 1) + ")", group.getTitle().toString());
        assertEquals("邀请", text(members.getAdapter().getView(members.getAdapter().getCount() - 1, null, members), R.id.group_member_name));
        group.findViewById(R.id.activity_groupClear).performClick();
        // The confirm button is found by its text anywhere in the dialog's decor view.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("group_DP10001").getAllMessages().size());
        // Clearing the history also closes the group page.
        assertTrue(group.isFinishing());
    }

    /** Waits for the next activity of the given class that the screen starts (other screens started meanwhile are passed over). */
    private static Intent started(android.app.Activity from, Class<?> cls) {
        // A one-element array lets the lambda record the intent it finds.
        final Intent[] got = {null};
        TestApp.idleUntil(() -> {
            Intent intent;
            // Each queued start is popped and dropped until one matches; idleUntil reruns this
            // until one does. Skipped starts are gone from the queue afterwards.
            while (got[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (cls.getName().equals(intent.getComponent().getClassName())) got[0] = intent;
            }
            return got[0] != null;
        });
        return got[0];
    }

    /**
     * Depth-first, in child order; returns the first view whose text matches, or null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J25: my patients: count in the title, remark names, the pending-apply count; the search box opens the search. */
    @Test
    public void patientListShowsPatientsAndApplies() {
        PatientListActivity activity = Robolectric.buildActivity(PatientListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.patient_list);
        // Waits for at least five rows and a non-empty apply count, so both requests have
        // answered.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5
                && ((TextView) activity.findViewById(R.id.apply_num)).getText().length() > 0);

        // The title's count must equal the number of rows shown.
        assertEquals("我的患者(" + list.getAdapter().getCount() + ")", activity.getTitle().toString());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(text(list.getAdapter().getView(i, null, list), R.id.item_patient_name)).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("李阿姨") && names.toString().contains("张伟"));
        // The apply count must parse as an integer of at least one.
        assertTrue(Integer.parseInt(text(activity.getWindow().getDecorView(), R.id.apply_num)) >= 1);

        activity.findViewById(R.id.ll_search).performClick();
        started(activity, SearchResultActivity.class);
    }

    /** The group page adds the doctor's own tile to the member list it gets; my patients must still list patients only. */
    @Test
    public void groupPageLeavesDoctorOutOfMyPatients() {
        // The group page is opened and loaded first, so anything it adds to the member list it
        // gets is in place before my patients loads.
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        TestApp.idleUntil(() -> group.getTitle().toString().startsWith("群成员"));

        PatientListActivity activity = Robolectric.buildActivity(PatientListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.patient_list);
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The doctor's own name must not appear among the patients.
            assertTrue(!"王建国".equals(text(list.getAdapter().getView(i, null, list), R.id.item_patient_name)));
        }
    }

    /** J25, J24: two patients under one name (a remark equal to another's name): the second row opens the second patient, once. */
    @Test
    public void sameNamedPatientsOpenTheirOwnPage() {
        PatientActivity profile = Robolectric.buildActivity(PatientActivity.class,
                PatientActivity.getUserName(RuntimeEnvironment.getApplication(), "13900000003")).setup().get();
        TestApp.idleUntil(() -> "陈静".equals(text(profile.getWindow().getDecorView(), R.id.tv_patient_name)));
        profile.findViewById(R.id.setting_remarks).performClick();
        SettingRemarksActivity remarks = Robolectric.buildActivity(SettingRemarksActivity.class,
                started(profile, SettingRemarksActivity.class)).setup().get();
        ((EditText) remarks.findViewById(R.id.add_remarks)).setText("张伟");
        // The toolbar's first right-hand item saves the remark; the screen finishes once done.
        remarks.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        TestApp.idleUntil(remarks::isFinishing);

        PatientListActivity patients = Robolectric.buildActivity(PatientListActivity.class).setup().get();
        final ListView list = (ListView) patients.findViewById(R.id.patient_list);
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        // lastRow returns the later of the same-named rows, which is the second patient's.
        int second = lastRow(list, "张伟");
        list.performItemClick(list.getAdapter().getView(second, null, list), second, 0);
        // The profile must be opened for the second patient's phone, not the first match.
        assertEquals("13900000003", started(patients, PatientActivity.class).getStringExtra("userName"));

        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class).setup().get();
        final ListView rows = (ListView) members.findViewById(R.id.group_member_list);
        TestApp.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 6);
        second = lastRow(rows, "张伟");
        rows.performItemClick(rows.getAdapter().getView(second, null, rows), second, 0);
        assertEquals("13900000003", started(members, PatientActivity.class).getStringExtra("userName"));
        // Nothing else may be queued after that start, so the row opened exactly one profile.
        assertNull(shadowOf(members).getNextStartedActivity());
    }

    /**
     * Returns the last matching row index, or -1 when no row matches.
     */
    private static int lastRow(ListView list, String name) {
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.item_patient_name))) at = i;
        }
        return at;
    }

    /** J26: accepting an apply marks it accepted on the server, greets the patient over IM and opens the profile. */
    @Test
    public void acceptingApplyAddsPatientAndGreets() {
        NewPatientActivity activity = Robolectric.buildActivity(NewPatientActivity.class).setup().get();
        // The pull-to-refresh view wraps the real ListView; the rows are read from the inner one.
        final ListView list = ((PullToRefreshEndlessListView) activity.findViewById(R.id.comm_refresh_listView)).getRefreshableView();
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        int sunLi = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // An apply's content field holds the applicant's name shown in the row.
            if (item instanceof AppMemberApplyPDList && "孙丽".equals(((AppMemberApplyPDList) item).getContent())) {
                sunLi = i;
            }
        }
        View row = list.getAdapter().getView(sunLi, null, list);
        row.findViewById(R.id.accept_apply).performClick();

        // The greeting creates the applicant's IM conversation; its appearance marks the accept as
        // done.
        TestApp.idleUntil(() -> EMClient.getInstance().chatManager().getConversation("patient_13900000007") != null);
        Intent profile = started(activity, PatientActivity.class);
        // The apply's id is passed to the profile screen as an extra.
        assertEquals("502", profile.getStringExtra("memberApplyPDId"));
        EMConversation greeting = EMClient.getInstance().chatManager().getConversation("patient_13900000007");
        assertTrue(((EMTextMessageBody) greeting.getLastMessage().getBody()).getMessage().startsWith("你好！很高兴成为你的私人医生"));

        // A final copy is needed for the lambda below.
        final int row502 = sunLi;
        // The row's status changes once the list reloads after the accept.
        TestApp.idleUntil(() -> "已添加".equals(text(list.getAdapter().getView(row502, null, list), R.id.add_status)));
    }

    /** J26: accepting an apply that another new-patients screen deleted meanwhile closes the loading dialog and shows why. */
    @Test
    public void acceptingDeletedApplyClosesLoadingDialog() {
        NewPatientActivity stale = Robolectric.buildActivity(NewPatientActivity.class).setup().get();
        final ListView list = ((PullToRefreshEndlessListView) stale.findViewById(R.id.comm_refresh_listView)).getRefreshableView();
        TestApp.idleUntil(() -> list.getAdapter() != null && applyRow(list, "赵小明") >= 0);
        // The row view is rendered now from the first screen's data and kept for later.
        View row = list.getAdapter().getView(applyRow(list, "赵小明"), null, list);

        NewPatientActivity other = Robolectric.buildActivity(NewPatientActivity.class).setup().get();
        final ListView otherList = ((PullToRefreshEndlessListView) other.findViewById(R.id.comm_refresh_listView)).getRefreshableView();
        TestApp.idleUntil(() -> otherList.getAdapter() != null && applyRow(otherList, "赵小明") >= 0);
        // The second screen deletes the same apply behind the first screen's back.
        otherList.getAdapter().getView(applyRow(otherList, "赵小明"), null, otherList).findViewById(R.id.adapter_inquiry_patient_delete).performClick();
        // Waiting for another apply to still be listed shows the reload has finished rather than
        // the list being empty.
        TestApp.idleUntil(() -> applyRow(otherList, "赵小明") < 0 && applyRow(otherList, "孙丽") >= 0);

        row.findViewById(R.id.accept_apply).performClick();
        // The loading dialog is shown at once on the click, before any answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The error text must show on the first screen, and its loading dialog must then be gone.
        TestApp.idleUntil(() -> find(stale.getWindow().getDecorView(), "申请不存在") != null);
        assertTrue(!loading.isShowing());
    }

    /** J26: the row's swipe-delete button deletes the apply (member_apply_delete.do); the reloaded list no longer has it. */
    @Test
    public void deletingApplyRemovesIt() {
        NewPatientActivity activity = Robolectric.buildActivity(NewPatientActivity.class).setup().get();
        final ListView list = ((PullToRefreshEndlessListView) activity.findViewById(R.id.comm_refresh_listView)).getRefreshableView();
        TestApp.idleUntil(() -> list.getAdapter() != null && applyRow(list, "赵小明") >= 0);
        list.getAdapter().getView(applyRow(list, "赵小明"), null, list).findViewById(R.id.adapter_inquiry_patient_delete).performClick();
        // Waits until the reloaded list lacks the deleted apply while another remains.
        TestApp.idleUntil(() -> applyRow(list, "赵小明") < 0 && applyRow(list, "孙丽") >= 0);
        // Reads the applies the backend holds and checks the deleted one's id is absent.
        for (JsonElement a : TestApp.startBackend().doctor(TestApp.PHONE).getAsJsonArray("applies")) {
            assertTrue(!"501".equals(a.getAsJsonObject().get("memberApplyPDId").getAsString()));
        }
    }

    /**
     * Skips items that are not applies; returns the first row with this name, or -1.
     */
    private static int applyRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AppMemberApplyPDList && name.equals(((AppMemberApplyPDList) item).getContent())) return i;
        }
        return -1;
    }

    /** J27: a patient's profile; chat opens with the patient's name and avatar; a remark set there is stored. */
    @Test
    public void patientProfileChatAndRemark() {
        PatientActivity profile = Robolectric.buildActivity(PatientActivity.class,
                PatientActivity.getUserName(RuntimeEnvironment.getApplication(), "13900000003")).setup().get();
        TestApp.idleUntil(() -> "陈静".equals(text(profile.getWindow().getDecorView(), R.id.tv_patient_name)));

        profile.findViewById(R.id.ll_gouto_talk).performClick();
        Intent chat = started(profile, ChatActivity.class);
        // The chat is opened with the patient's IM id, shown name and avatar address as extras.
        assertEquals("patient_13900000003", chat.getStringExtra(EaseConstant.EXTRA_USER_ID));
        assertEquals("陈静", chat.getStringExtra(EaseConstant.EXTRA_CHAT_TO_NAME));
        assertEquals("http://img.app.example:81/group1/M00/00/05/patient_13900000003.jpg", chat.getStringExtra(EaseConstant.EXTRA_CHAT_TO_HEADURL));

        profile.findViewById(R.id.setting_remarks).performClick();
        SettingRemarksActivity remarks = Robolectric.buildActivity(SettingRemarksActivity.class,
                started(profile, SettingRemarksActivity.class)).setup().get();
        ((EditText) remarks.findViewById(R.id.add_remarks)).setText("陈老师");
        // The save item is a toolbar text button; clicking it stores the remark and finishes the
        // screen.
        AsToolbarText done = (AsToolbarText) remarks.getToolbar().getToolbarRightLin().getChildAt(0);
        done.performClick();
        TestApp.idleUntil(remarks::isFinishing);

        // A fresh profile screen loads the patient again, so the remark shown must come from what
        // was stored.
        PatientActivity again = Robolectric.buildActivity(PatientActivity.class,
                PatientActivity.getUserName(RuntimeEnvironment.getApplication(), "13900000003")).setup().get();
        TestApp.idleUntil(() -> "陈老师".equals(text(again.getWindow().getDecorView(), R.id.tv_patient_remarks)));
    }

    /** J28: a text typed in the chat is sent into the patient's conversation and shown in the list. */
    @Test
    public void chatSendsTextMessage() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getChatIntent(RuntimeEnvironment.getApplication(),
                EaseConstant.CHATTYPE_SINGLE, "patient_13900000004", "刘洋", null)).setup().get();
        // The chat's title is the name passed into getChatIntent.
        assertEquals("刘洋", chat.getTitle().toString());
        ((EditText) chat.findViewById(R.id.ease_chat_input)).setText("请按时复查血脂");
        // Sending is checked right after the click with no wait, so the message must already be in
        // the conversation.
        chat.findViewById(R.id.ease_chat_send).performClick();

        EMMessage sent = EMClient.getInstance().chatManager().getConversation("patient_13900000004").getLastMessage();
        assertEquals("请按时复查血脂", ((EMTextMessageBody) sent.getBody()).getMessage());
        ListView messages = (ListView) chat.findViewById(R.id.ease_chat_message_list);
        // The sent text must also show in the chat's last list row.
        assertEquals("请按时复查血脂", text(messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages), R.id.ease_row_content));
    }

    /** J29: the gift ranking puts the three largest givers in its header. */
    @Test
    public void giftRankingShowsTopThree() {
        MindBoradActivity activity = Robolectric.buildActivity(MindBoradActivity.class).setup().get();
        // Waits for the first name to appear, then checks all three header slots in rank order.
        TestApp.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.mind_borad_userName1).length() > 0);
        View root = activity.getWindow().getDecorView();
        assertEquals("张伟", text(root, R.id.mind_borad_userName1));
        assertEquals("李秀英", text(root, R.id.mind_borad_userName2));
        assertEquals("陈静", text(root, R.id.mind_borad_userName3));
    }
}
