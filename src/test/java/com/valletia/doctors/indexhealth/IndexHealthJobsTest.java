/*
 * Drives the home tab, its screens, the health tab and the topic screens through Robolectric, each
 * test against the local backend held in server and with a signed-in user. Each test builds an
 * activity, acts on its views, then waits with TestApp.idleUntil until the asynchronous answer
 * shows in the views or in the backend's stored records. The helpers text, list, searchRows,
 * typeSearch, subPage, firstListedTopic and scrollToEnd cut down repeated view lookups and waits.
 * Some tests reach private state through ReflectionHelpers: the backend's routes map,
 * VolleyClient's queue, ContactsUtil's cached instance, and activity fields such as listPage and
 * lastFragment.
 */
package com.valletia.doctors.indexhealth;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.ContactsUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.common.widget.gridlayout.GridLayout;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.HealthFragment;
import com.valletia.doctors.mobile.health.HealthTopicDetailActivity;
import com.valletia.doctors.mobile.health.HealthTopicFragment;
import com.valletia.doctors.mobile.health.HealthTopicReleaseActivity;
import com.valletia.doctors.mobile.health.bean.HealthTopic;
import com.valletia.doctors.mobile.health.bean.RespHealthTopic;
import com.valletia.doctors.mobile.health.http.HttpHealthTopic;
import com.valletia.doctors.mobile.index.IndexBannerActivity;
import com.valletia.doctors.mobile.index.IndexFragment;
import com.valletia.doctors.mobile.index.IndexCache;
import com.valletia.doctors.mobile.index.adapter.AppDoctorPrivateBean;
import com.valletia.doctors.mobile.index.IndexHealthInfoDetailActivity;
import com.valletia.doctors.mobile.index.NoticeActivity;
import com.valletia.doctors.mobile.index.QRCodeActivity;
import com.valletia.doctors.mobile.index.IndexRecommedExpertActivity;
import com.valletia.doctors.mobile.index.contacts.ContactsActivity;
import com.valletia.doctors.mobile.inquiry.NewPatientActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;
import com.valletia.doctors.mobile.inquiry.ExpertDetailsActivity;
import com.valletia.doctors.mobile.shared.ChooseHospitalActivity;
import com.valletia.doctors.mobile.shared.ChooseHospitalSearshFragment;
import com.valletia.doctors.mobile.shared.bean.RespAddHospitalId;
import com.valletia.doctors.mobile.shared.http.HttpAddHospital;
import com.valletia.doctors.testsupport.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J14–J23: the home tab and its screens, the health tab, topics. */
@RunWith(RobolectricTestRunner.class)
public class IndexHealthJobsTest {

    /**
     * Reassigned before every test by setUp. Tests read doctor records, reviews and topics through
     * it, and one test edits its routes map for a while.
     */
    private BackendServer server;

    /**
     * Runs before every test: the backend handle is taken first and the login follows, so each
     * test starts signed in with the backend readable.
     */
    @Before
    public void setUp() {
        server = TestApp.startBackend();
        TestApp.login();
    }

    /**
     * Casts whatever view carries the id to TextView. A missing id gives a NullPointerException,
     * and a view of another kind gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The view under the id must be a PullToRefreshEndlessListView. The inner ListView it returns
     * has an adapter that counts header and footer views as well, so callers offset positions by
     * getHeaderViewsCount.
     */
    private static ListView list(View root, int id) {
        return ((PullToRefreshEndlessListView) root.findViewById(id)).getRefreshableView();
    }

    /** J14: the home tab shows the doctor's figures; a banner opens its page with its URL and title. */
    @Test
    public void homeShowsFiguresAndBannerOpensPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home figures arrive asynchronously. The decor view is searched because the home
        // fragment's views sit inside MainActivity's window.
        TestApp.idleUntil(() -> text(main.getWindow().getDecorView(), R.id.index_patient_num).startsWith("共5名患者"));
        // Both money figures share one label: the total with a thousands separator, then today's
        // amount, each with two decimals.
        assertEquals("总收入5,230.50元 今日120.00元", text(main.getWindow().getDecorView(), R.id.index_money_num));

        ViewPager banner = (ViewPager) main.findViewById(R.id.index_viewPager);
        // instantiateItem with a throwaway FrameLayout builds the page at position 1 without the
        // pager laying it out. Clicking that page must start the banner screen.
        View page = (View) banner.getAdapter().instantiateItem(new FrameLayout(main), 1);
        page.performClick();
        // getNextStartedActivity takes the intent Robolectric recorded, so a second call would not
        // see it again.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexBannerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://m.clinic-app.example/htm/studio.html", started.getStringExtra("bannerUrl"));
        assertEquals("健康咨询工作室", started.getStringExtra("bannerTitle"));
    }

    /** J14: a home answer that comes after the user has left the app is taken without a crash. */
    @Test
    public void homeAnswerAfterLeavingDoesNotCrash() {
        // The controller is kept instead of the activity so the test can drive pause, resume, stop
        // and destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idleUntil(() -> text(main.get().getWindow().getDecorView(), R.id.index_patient_num).startsWith("共5名患者"));
        // A fresh bean has no network topics ad. The wait below can end only once a later home
        // answer replaces it.
        IndexCache.setAppDoctorPrivate(new AppDoctorPrivateBean()); // marks the next home answer
        main.pause().resume(); // back on the home tab: its figures are asked for again
        main.pause().stop().destroy(); // and the user leaves before they come
        // Ends once the answer to the request made by the resume is stored after destroy. An
        // exception thrown in that callback would surface here instead.
        TestApp.idleUntil(() -> IndexCache.getAppDoctorPrivate().getNetworkTopicsAd() != null);
    }

    /** J15: my QR code screen shows the doctor's profile. */
    @Test
    public void qrCodeScreenShowsProfile() {
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The profile loads asynchronously, so the name label is polled before the contact button
        // is used.
        TestApp.idleUntil(() -> "王建国".equals(text(qr.getWindow().getDecorView(), R.id.doctor_name)));
        qr.findViewById(R.id.btn_contact).performClick();
        assertEquals(ContactsActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    /** J16: the message centre lists the messages; a new-patient message opens the new patients; long press deletes. */
    @Test
    public void messageCentreOpensNewPatientsAndDeletes() {
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The list is taken before its rows exist. Its adapter wraps the notice adapter with
        // headers and footers.
        ListView list = list(notice.getWindow().getDecorView(), R.id.comm_refresh_listView);
        TestApp.idleUntil(() -> notice.getAdapter().getCount() > 0);
        int before = notice.getAdapter().getCount();
        // Adapter position of the first data row. Item 0 of the notice adapter sits here, after
        // the header views.
        int first = list.getHeaderViewsCount();
        // The item click below relies on row 0 being the new-patient message. This check pins its
        // type first.
        assertEquals(Integer.valueOf(1), notice.getAdapter().getItem(0).getMessageType());

        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        assertEquals(NewPatientActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());

        // The id is read before the delete, because row 0 is the row that goes away.
        String id = String.valueOf(notice.getAdapter().getItem(0).getMessageId());
        // The long-click listener is called directly with a null view. It only needs the position
        // to pick the message.
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.comm_dialog_alert_right).performClick();
        TestApp.idleUntil(() -> notice.getAdapter().getCount() == before - 1);
        // Searches the serialized messages array for the id in quotes. It passes only if no quoted
        // string equal to the id is left.
        assertTrue(server.doctor(TestApp.PHONE).getAsJsonArray("messages").toString().indexOf("\"" + id + "\"") < 0);
    }

    /** J17: the recommended experts list loads, filtered by a hospital picked in the hospital picker; a row opens the expert's page. */
    @Test
    public void recommendedExpertsOpenExpertPage() {
        IndexRecommedExpertActivity experts = Robolectric.buildActivity(IndexRecommedExpertActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) experts.findViewById(R.id.activity_pull_index)).getRefreshableView();
        // Header plus footer views. The adapter count minus this is the number of expert rows.
        int rest = list.getHeaderViewsCount() + list.getFooterViewsCount();
        // More than one expert is listed before filtering, so the later count of exactly one shows
        // that the hospital filter worked.
        TestApp.idleUntil(() -> list.getAdapter().getCount() > rest + 1);

        experts.findViewById(R.id.rl_title_hospital).performClick();
        // The for-result intent is kept so receiveResult can match it to the request the experts
        // screen made.
        Intent toPicker = shadowOf(experts).getNextStartedActivityForResult().intent;
        ChooseHospitalActivity picker = Robolectric.buildActivity(ChooseHospitalActivity.class, toPicker).setup().get();
        TestApp.pickHospital(picker, "复旦大学附属中山医院");
        // Hands the picker's result code and intent back to the experts screen, as the system
        // would when the picker finishes.
        shadowOf(experts).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Exactly one expert row remains for the picked hospital.
        TestApp.idleUntil(() -> list.getAdapter().getCount() == rest + 1);
        assertEquals("复旦大学附属中山医院", text(experts.getWindow().getDecorView(), R.id.tv_title_hispital));
        // Builds the first expert row outside the list. The click goes to its inner view, not
        // through an item click on the list.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.adapter_recommed_expert).performClick();
        Intent started = shadowOf(experts).getNextStartedActivity();
        assertEquals(ExpertDetailsActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * The search fragment is found by its tag. If it has not been added, the lookup returns null
     * and the cast call throws.
     */
    private static int searchRows(ChooseHospitalActivity picker) {
        return ((ChooseHospitalSearshFragment) picker.getSupportFragmentManager().findFragmentByTag("323")).getAdapter().getCount();
    }

    /**
     * Types into the search box, then runs 600 ms of main-looper time so the delayed search posted
     * by the text change can fire.
     */
    private static void typeSearch(ChooseHospitalActivity picker, String text) {
        ((EditText) picker.findViewById(R.id.choose_hospital_edit)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the picker searches once typing pauses
    }

    /** J17 hospital picker: a new search after a load-more starts at its first page; turned, the picker keeps one list of each kind. */
    @Test
    public void hospitalPickerSearchAfterLoadMoreAndRecreation() {
        // A one-element array so the anonymous callbacks can count answers.
        final int[] added = {0};
        // Adds 21 hospitals, 新院1 to 新院21: one more than the first search page of 20, so a
        // load-more has exactly one row to add.
        for (int i = 1; i <= 21; i++) {
            HttpAddHospital.addHospital("新院" + i, "310101", new RespCallback<RespAddHospitalId>(RespAddHospitalId.class) {
                @Override
                public void onProcessSuccess(RespAddHospitalId response) {
                    added[0]++;
                }
            });
        }
        // All 21 adds must be stored before the picker opens, or the first search page could come
        // back short.
        TestApp.idleUntil(() -> added[0] == 21);
        IndexRecommedExpertActivity experts = Robolectric.buildActivity(IndexRecommedExpertActivity.class).setup().get();
        experts.findViewById(R.id.rl_title_hospital).performClick();
        ActivityController<ChooseHospitalActivity> picker = Robolectric.buildActivity(ChooseHospitalActivity.class,
                shadowOf(experts).getNextStartedActivityForResult().intent).setup();
        typeSearch(picker.get(), "新院");
        TestApp.idleUntil(() -> searchRows(picker.get()) == 20);
        ((ChooseHospitalSearshFragment) picker.get().getSupportFragmentManager().findFragmentByTag("323")).mLoadMore();
        TestApp.idleUntil(() -> searchRows(picker.get()) == 21);
        typeSearch(picker.get(), "新院2");
        // The 3 matches fit in one page of 20. They appear only if the new search asks for its
        // first page again, not the page after the load-more.
        TestApp.idleUntil(() -> searchRows(picker.get()) == 3); // 新院2, 新院20, 新院21

        // Recreation plays the part of turning the device. The activity and its fragments are
        // rebuilt from saved state.
        picker.recreate();
        // Lets any delayed search posted during recreation run before the views are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The content frame must hold exactly two children, one list of each kind, not duplicates
        // added again on recreation.
        assertEquals(2, ((ViewGroup) picker.get().findViewById(R.id.choose_hospital_contentFl)).getChildCount());
        TestApp.idleUntil(() -> searchRows(picker.get()) == 3);
    }

    /** J18: an SMS invitation typed on the keypad reaches the backend. */
    @Test
    public void smsInvitationIsSent() {
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ((ViewPager) contacts.findViewById(R.id.fragment_contacts_vp)).setCurrentItem(1);
        // The keypad page is inflated only after the pager moves to it, so the confirm button is
        // polled for.
        TestApp.idleUntil(() -> contacts.findViewById(R.id.btn_confirm) != null);
        // Indexed by digit, so keys[d] is the button for digit d.
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char c : "13912345678".toCharArray()) {
            // c - '0' turns a digit character into its index: '3' gives 3, which is R.id.btn3.
            contacts.findViewById(keys[c - '0']).performClick();
        }
        // Spaces are stripped because the field may show the number grouped with spaces.
        assertEquals("13912345678", ((EditText) contacts.findViewById(R.id.edittext_phonenumber)).getText().toString().replace(" ", ""));
        contacts.findViewById(R.id.btn_confirm).performClick();
        // The doctor's invited object is keyed by phone number, so has() shows the invitation was
        // stored.
        TestApp.idleUntil(() -> server.doctor(TestApp.PHONE).getAsJsonObject("invited").has("13912345678"));
    }

    /** J18: phone-book entries are checked against the backend, two are selected and invited. */
    @Test
    public void phoneBookContactsAreInvited() {
        // Registers PhoneBook under the contacts authority, so the phone-book query reaches it
        // instead of an empty system provider.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ReflectionHelpers.setStaticField(ContactsUtil.class, "instance", null); // a fresh phone-book read for this test
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
        // Three rows, one for each entry PhoneBook returns.
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 3);
        // sorted by pinyin: 李四, 王五 (a member of the studio), 张三
        assertEquals("王五", text(list.getAdapter().getView(1, null, list), R.id.tv_user_item_name));
        // The status label marks the entry that the backend reports as a member.
        assertEquals("已加入", text(list.getAdapter().getView(1, null, list), R.id.invitate_status));
        // Rows 0 and 2 are the two entries that are not members. Each tap toggles that row's
        // selection.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();
        AsToolbarText importButton = (AsToolbarText) contacts.getToolbar().getToolbarRightLin().getChildAt(0);
        // The import label carries the number of selected contacts.
        assertEquals("导入(2)", importButton.getTextView().getText().toString());
        importButton.performClick();
        // The confirm dialog is kept so the wait below can tell when a newer dialog replaces it.
        final android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.comm_dialog_alert_right).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm); // the app's answer
        // Exactly two invitations: the member in the middle row is not sent.
        assertEquals(2, server.doctor(TestApp.PHONE).getAsJsonObject("invited").size());
        // Shows that numbers are sent without spaces: the spaced entry "139 1000 0011" arrives as
        // 13910000011.
        assertTrue(server.doctor(TestApp.PHONE).getAsJsonObject("invited").has("13910000011"));
        assertTrue(server.doctor(TestApp.PHONE).getAsJsonObject("invited").has("13910000022"));
        ShadowDialog.getLatestDialog().findViewById(R.id.comm_dialog_alert_right).performClick(); // "是": reload, go on inviting
        // After the reload the first row reads as invited.
        TestApp.idleUntil(() -> "已邀请".equals(text(list.getAdapter().getView(0, null, list), R.id.invitate_status)));
        // The reload clears the selection, so the count drops out of the label.
        assertEquals("导入", importButton.getTextView().getText().toString());
        importButton.performClick(); // nothing selected now
        assertEquals("请选择要导入的联系人", ShadowToast.getTextOfLatestToast());
    }

    /** The phone book ContactsUtil reads: display name and number of each phone entry. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Built with the caller's projection. Each row below has two values, so a projection
            // of another length makes addRow throw IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection, arguments and sort order are ignored: every query returns these three
            // rows in this order, and any sorting is left to the app.
            String[][] rows = {{"张三", "139 1000 0011"}, {"李四", "13910000022"}, {"王五", "139 0000 0001"}};
            for (String[] row : rows) {
                cursor.addRow(row); // projection is {DISPLAY_NAME, NUMBER}
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read only: getType, insert, delete and update do nothing and report
            // no rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** J19: the banner page loads the banner's URL under its title. */
    @Test
    public void bannerPageShowsUrlAndTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexBannerActivity.class)
                .putExtra("bannerUrl", "http://m.clinic-app.example/htm/studio.html").putExtra("bannerTitle", "健康咨询工作室");
        IndexBannerActivity page = Robolectric.buildActivity(IndexBannerActivity.class, intent).setup().get();
        // The shadow WebView records the last URL passed to loadUrl, so the check needs no real
        // page load.
        assertEquals("http://m.clinic-app.example/htm/studio.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("健康咨询工作室", page.getToolbar().getToolbarTitle().getText().toString());
    }

    /** J20: the health tab lists the topics, switches to the health information, and reloads after a publish. */
    @Test
    public void healthTabListsTopicsInformationAndReloadsAfterPublish() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 must bring up HealthFragment, since subPage returns null for any other current
        // fragment.
        main.bottomNavigationBar.selectTab(2);
        // The topic list fragment is created asynchronously and its data arrives later, so both
        // are waited for.
        TestApp.idleUntil(() -> subPage(main, HealthTopicFragment.class) != null
                && subPage(main, HealthTopicFragment.class).getAdapter().getCount() > 0);
        HealthTopicFragment topics = subPage(main, HealthTopicFragment.class);

        // The release button is checked only for starting the release screen for a result. The
        // publish itself is sent directly below.
        main.findViewById(R.id.health_release).performClick();
        Intent release = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HealthTopicReleaseActivity.class.getName(), release.getComponent().getClassName());
        final boolean[] published = {false};
        // Publishes straight through HttpHealthTopic with no images (null), so the reload can be
        // checked without driving the release screen.
        HttpHealthTopic.publishInvitation(null, "J20 新话题", new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp response) {
                published[0] = true;
            }
        });
        TestApp.idleUntil(() -> published[0]);
        // RESULT_OK on the release request is what makes the health tab reload its topics.
        shadowOf(main).receiveResult(release, Activity.RESULT_OK, null);
        // The new topic is expected first in the reloaded list.
        TestApp.idleUntil(() -> "J20 新话题".equals(topics.getAdapter().getItem(0).getContent()));

        main.findViewById(R.id.health_tab_information).performClick();
        TestApp.idleUntil(() -> subPage(main, HealthFragment.InformationFragment.class) != null
                && subPage(main, HealthFragment.InformationFragment.class).getAdapter().getCount() == 3);
        ListView info = subPage(main, HealthFragment.InformationFragment.class).getRefreshEndlessListView().getRefreshableView();
        int first = info.getHeaderViewsCount();
        // Clicks the first data row, after the header views, which must start the information
        // detail screen.
        info.performItemClick(info.getAdapter().getView(first, null, info), first, 0);
        assertEquals(IndexHealthInfoDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null until HealthFragment is the current fragment, is added, and has child
     * fragments. It only accepts a child whose view is created, so callers can use its adapter at
     * once. When several children match, the first one wins.
     */
    private static <F extends Fragment> F subPage(MainActivity main, Class<F> type) {
        Fragment health = main.getCurrentFragment();
        if (!(health instanceof HealthFragment) || !health.isAdded() || health.getChildFragmentManager().getFragments() == null) {
            return null;
        }
        for (Fragment f : health.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first topic of the health list, as the server lists it. */
    private static HealthTopic firstListedTopic() {
        final List<HealthTopic> listed = new ArrayList<>();
        // Asks for the list with the argument "0" and keeps every topic of that answer.
        HttpHealthTopic.getTopicList("0", new RespCallback<RespHealthTopic>(RespHealthTopic.class) {
            @Override
            public void onProcessSuccess(RespHealthTopic response) {
                listed.addAll(response.getAppArticleLists());
            }
        });
        // An empty answer never ends this wait, so the backend must hold at least one topic.
        TestApp.idleUntil(() -> !listed.isEmpty());
        return listed.get(0);
    }

    /** J21: a comment typed on a topic's page is stored and listed. */
    @Test
    public void topicDetailAddsComment() {
        HealthTopic topic = firstListedTopic();
        Intent intent = HealthTopicDetailActivity.getHealthTopicDetailIntent(RuntimeEnvironment.getApplication(), topic);
        HealthTopicDetailActivity detail = Robolectric.buildActivity(HealthTopicDetailActivity.class, intent).setup().get();
        // Taken after the screen opens, from the backend's stored reviews, so it counts comments
        // made earlier too.
        int reviews = server.reviews(topic.getArticleId()).size();
        ((EditText) detail.findViewById(R.id.activity_topic_detail_edit)).setText("J21 谢谢医生");
        detail.findViewById(R.id.btn_send_comment).performClick();
        // The backend is waited on first, then the adapter, because the list shows the comment
        // only after it is stored and the list reloads.
        TestApp.idleUntil(() -> server.reviews(topic.getArticleId()).size() == reviews + 1);
        TestApp.idleUntil(() -> detail.getAdapter().getCount() == reviews + 1);
        // The new comment is appended after the existing ones: with 2 reviews before, it sits at
        // index 2.
        assertEquals("J21 谢谢医生", detail.getAdapter().getItem(reviews).getContent());
    }

    /** J21: a page of comments whose load-more failed (view.do could not be reached) comes with the next load-more. */
    @Test
    public void topicCommentsFailedLoadMoreIsAskedAgain() {
        final int[] posted = {0};
        for (int i = 0; i < 19; i++) {
            // Posts to article 3001. The first listed topic must be this article, since the final
            // check reads server.reviews(3001).
            HttpHealthTopic.commentInvitation("3001", "J21 评论" + i, new RespCallback<BaseResp>(BaseResp.class) {
                @Override
                public void onProcessSuccess(BaseResp response) {
                    posted[0]++;
                }
            });
        }
        TestApp.idleUntil(() -> posted[0] == 19); // 21 comments: a page of 20 and one more
        Intent intent = HealthTopicDetailActivity.getHealthTopicDetailIntent(RuntimeEnvironment.getApplication(), firstListedTopic());
        HealthTopicDetailActivity detail = Robolectric.buildActivity(HealthTopicDetailActivity.class, intent).setup().get();
        // The first page holds 20 comments. The 21st waits for a load-more.
        TestApp.idleUntil(() -> detail.getAdapter().getCount() == 20);
        ListView list = detail.getRefreshEndlessListView().getRefreshableView();
        // The page is asked for twice on opening (onCreate, then onResume): both answers are in first.
        Set<?> pending = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(VolleyClient.class, "queue"), "mCurrentRequests");
        // Locks the set as Volley's RequestQueue does when it adds or finishes requests, so the
        // check does not race the network threads.
        TestApp.idleUntil(() -> { synchronized (pending) { return pending.isEmpty(); } });

        // The backend's private route table, keyed by path. Removing an entry makes requests to
        // that path fail.
        Map<String, Object> routes = ReflectionHelpers.getField(server, "routes");
        // The removed handler is kept so it can be put back after the failed load-more.
        Object view = routes.remove("app.example/api/app/member/article/view.do");
        scrollToEnd(list);
        TestApp.idleUntil(() -> ReflectionHelpers.<Integer>getField(detail, "listPage") == 0); // the failed load-more is handled and its page is to be asked again
        routes.put("app.example/api/app/member/article/view.do", view);
        // The second scroll asks for the same page again, now that view.do answers.
        scrollToEnd(list);
        TestApp.idleUntil(() -> detail.getAdapter().getCount() == 21);
        // Index 20 is the 21st comment, the one the failed load-more should have brought.
        assertEquals(server.reviews(3001).get(20).get("content").getAsString(), detail.getAdapter().getItem(20).getContent());
    }

    /**
     * Calls the list's scroll listener directly: a touch-scroll state, then a scroll whose visible
     * count equals the total, so the last item is in view.
     */
    private static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        // A visible endless footer shows the load-more started.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ptr_endless_footer_content).getVisibility());
    }

    /** J22: a topic with text and a picked photo is uploaded and published. */
    @Test
    public void publishTopicWithPhoto() throws Exception {
        HealthTopicReleaseActivity release = Robolectric.buildActivity(HealthTopicReleaseActivity.class).setup().get();
        GridLayout grid = (GridLayout) release.findViewById(R.id.activity_topic_release_grid);
        ((ViewGroup) grid.getChildAt(grid.getChildCount() - 1)).getChildAt(0).performClick();
        // Clicking the last grid cell, the add cell, starts the photo picker for a result.
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        // The picker is allowed up to 9 photos, since none are picked yet.
        assertEquals(9, picker.getIntExtra(PhotoActivity.MAX, 0));

        File photo = File.createTempFile("topic", ".jpg");
        // A blank 64 by 48 JPEG, so the upload has a readable image file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(photo.getAbsolutePath()));
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoActivity.PHOTOS, picked));
        // Two cells: the picked photo and the add cell that stays last.
        assertEquals(2, grid.getChildCount());

        ((EditText) release.findViewById(R.id.activity_topic_release_content)).setText("J22 今天门诊很忙");
        // The first toolbar button on the right starts the upload and publish.
        release.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        // The screen finishes once publishing succeeds, with RESULT_OK for the caller.
        TestApp.idleUntil(release::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        // The newest topic is first in the backend's list.
        JsonObject published = server.topics().get(0);
        assertEquals("J22 今天门诊很忙", published.get("content").getAsString());
        assertEquals(1, published.getAsJsonArray("images").size());
    }

    /** J22: when the publish is refused after the photos step (the picked photo was deleted, no text), the loading dialog goes. */
    @Test
    public void refusedPublishDismissesLoadingDialog() throws Exception {
        HealthTopicReleaseActivity release = Robolectric.buildActivity(HealthTopicReleaseActivity.class).setup().get();
        GridLayout grid = (GridLayout) release.findViewById(R.id.activity_topic_release_grid);
        ((ViewGroup) grid.getChildAt(grid.getChildCount() - 1)).getChildAt(0).performClick();
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        // Left empty and deleted below, so the photo step cannot send a real image.
        File photo = File.createTempFile("topic", ".jpg");
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(photo.getAbsolutePath()));
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoActivity.PHOTOS, picked));
        assertTrue(photo.delete());

        release.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        // The loading dialog is shown at once when publishing starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the publish is refused, the same dialog must be dismissed, not left up.
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    /** J23: the old home fragment shows the figures and at most five home health-information items. */
    @Test
    public void oldHomeShowsFiguresAndHealthInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is attached by hand into MainActivity's content frame.
        IndexFragment old = IndexFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, old).commit();
        // Runs the add at once, so the fragment's view exists before onResume is called.
        main.getSupportFragmentManager().executePendingTransactions();
        // Nothing in the app adds this fragment; it loads only as MainActivity's current fragment.
        ReflectionHelpers.setField(main, "lastFragment", old);
        // onResume is called directly to start the fragment's loads, after lastFragment points at
        // it.
        old.onResume();
        View root = old.getView();
        TestApp.idleUntil(() -> "5".equals(text(root, R.id.patient_num)));
        ListView info = (ListView) root.findViewById(R.id.index_listview_healthinfo);
        // Two items come back, within the five the fragment may show.
        TestApp.idleUntil(() -> info.getAdapter().getCount() == 2);
        List<String> titles = new ArrayList<>();
        // Builds each row outside the list to read its title, which fails if a row has no title
        // view.
        for (int i = 0; i < info.getAdapter().getCount(); i++) {
            titles.add(text(info.getAdapter().getView(i, null, info), R.id.adapter_health_information_title));
        }
        assertEquals(2, titles.size());
    }
}
