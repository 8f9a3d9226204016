/*
 * Drives the doctor app's start, account and main-shell screens under Robolectric against the
 * BackendServer from TestApp.startBackend, checking both what the screens start or show and what
 * the server records. Each test builds a real activity, types into its fields and clicks its
 * buttons, then polls through TestApp.idleUntil until an expected activity start, toast, dialog or
 * server-side field appears. The per-test server field and the static UserCache are shared by all
 * helpers. setUp resets both, registerAccount seeds an account through the app's own HTTP calls,
 * and pickPhoto answers a PhotoActivity request with FakeMedia serving the album. Order matters
 * wherever a test reads server state produced by an earlier click, such as an SMS code that must
 * be sent before it can be typed.
 */
package com.valletia.doctors.mainlogin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.valletia.common.appconfig.MApplication;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.IOSDialog;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.MD5Utils;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.health.HealthFragment;
import com.valletia.doctors.mobile.index.IndexNewFragment;
import com.valletia.doctors.mobile.info.InfoFragment;
import com.valletia.doctors.mobile.info.UpdateAppActivity;
import com.valletia.doctors.mobile.inquiry.InquiryFragment2;
import com.valletia.doctors.mobile.inquiry.PatientActivity;
import com.valletia.doctors.mobile.login.FindPasswordActivity;
import com.valletia.doctors.mobile.login.ForgetPasswordActivity;
import com.valletia.doctors.mobile.login.ImproveInfoActivity;
import com.valletia.doctors.mobile.login.PapersActivity;
import com.valletia.doctors.mobile.login.PasswordLoginActivity;
import com.valletia.doctors.mobile.login.PerfectActivity;
import com.valletia.doctors.mobile.login.RegisterActivity;
import com.valletia.doctors.mobile.login.SetPasswordActivity;
import com.valletia.doctors.mobile.login.UploadWorkPermitActivity;
import com.valletia.doctors.mobile.login.bean.RespLogin;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.main.MessageAlertLis;
import com.valletia.doctors.mobile.main.WebActivity;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.shared.ChooseHospitalActivity;
import com.valletia.doctors.mobile.shared.bean.Department;

import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.cache.CommPreferencesUtil;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.main.GuideActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.main.WelcomeActivity;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.doctors.testsupport.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, account and main shell (jobs J1-J13) through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainLoginJobsTest {
    /**
     * Assigned in setUp before every test; tests read SMS codes, doctor records and received files
     * from it and switch upload refusal on and off.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // The backend is started before the cache is cleared, so each test works against the
        // instance from its own setup.
        server = TestApp.startBackend();
        UserCache.deleteUser(); // drops the user cache a previous test left in this sandbox's statics
    }

    /** Waits (advancing the clock for delayed posts) until an activity of this class is started. */
    private static Intent waitStarted(final Class<? extends Activity> cls) {
        // A one-element array because the lambda can only write through a captured final
        // reference.
        final Intent[] got = {null};
        TestApp.idleUntil(() -> {
            // Each polling round advances the main looper's clock by 200 ms so delayed posts, such
            // as a start posted with postDelayed, get to run before the started-activity queue is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent i;
            // Queued starts are consumed one by one until the first match; starts queued before it
            // are dropped, while those queued after it stay for later reads.
            while (got[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Matches on the component's class name, so implicit intents without a component
                // are skipped; waiting for GuideActivity, for example, passes over a queued
                // LoginActivity start.
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) got[0] = i;
            }
            return got[0] != null;
        });
        // The matched intent is returned so callers can read its extras or rebuild the target
        // activity from it.
        return got[0];
    }


    /**
     * Both an absent key and a JSON null map to Java null; getAsString also renders a JSON number
     * as text, so a stored number 104 compares equal to "104".
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Sets up an account that is still registering (SMS code + sign_up.do) and caches it as the app does. */
    private void registerAccount(final String phone, String password) {
        // One flag serves both network calls below and is reset between them.
        final boolean[] done = {false};
        // The code is requested first because the registration call reads it back from the server
        // under the same phone and type "0".
        HttpCommon.sendCode(phone, "0", new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp r) {
                done[0] = true;
            }
        });
        // Without this wait lastSmsCode could still have nothing for this phone.
        TestApp.idleUntil(() -> done[0]);
        // Reset so the next wait ends only when the register callback runs, not on the leftover
        // true from sending the code.
        done[0] = false;
        HttpLogin.register(phone, server.lastSmsCode(phone, "0"), password, "", new RespCallback<RespLogin>(RespLogin.class) {
            @Override
            public void onProcessSuccess(RespLogin r) {
                // The cache is cleared, then filled with the returned doctor and the phone, so
                // later screens treat this new account as the logged-in one.
                UserCache.deleteUser();
                UserCache.setUser(r.getAppDoctorPrivate());
                UserCache.setPhone(phone);
                done[0] = true;
            }
        });
        TestApp.idleUntil(() -> done[0]);
    }

    /** The phone's album as MediaStore serves it: one picture. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static so pickPhoto can set it before the provider instance exists; until it is set the
         * single row holds null.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // DATA is the only column, so a lookup of any other column by name finds nothing.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as PNG, which matches the file pickPhoto writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not handled: insert returns no URI, and delete and update report zero
            // rows changed.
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

    /** Answers the picker the caller just opened for a result: picks the album's picture and taps "完成". */
    private static void pickPhoto(Activity caller) throws Exception {
        // A real 60x40 PNG is written to the cache directory so the path in the cursor points at
        // data that can be decoded and uploaded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMedia.picture = file.getPath();
        // Registering under the authority "media", which MediaStore URIs use, makes the picker's
        // MediaStore queries reach FakeMedia.
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
        // Takes the result request that the caller's click queued; if nothing was queued, request
        // is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is built from the caller's own intent so it sees the same extras.
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, request.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_grid);
        // Selects item 0, the album's only picture; performItemClick accepts a null view and a
        // zero id.
        grid.performItemClick(null, 0, 0);
        // The first child of the toolbar's right area is clicked as the confirm action, after
        // which the picker has set its result.
        picker.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        // Passing the original request intent lets the caller match its request code when it
        // receives the picker's RESULT_OK intent.
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * setText runs the field's TextWatchers just as typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** J1: a fresh install checks the version (same as installed) and opens the guide. */
    @Test
    public void startOnFreshInstallOpensGuide() {
        // No version override here, so the installed version equals the one the server reports.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome screen's move onward may be posted with a delay; waitStarted's clock
        // advances cover that.
        waitStarted(GuideActivity.class);
    }

    /** J1: with an older version installed the "升级提示" dialog shows; "前往升级" opens the update screen. */
    @Test
    public void startWithOlderVersionOffersUpdate() {
        // Lowering the installed versionName below the server's triggers the update offer;
        // getInternalMutablePackageInfo edits the package manager's record in place.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Polls with the clock advancing until a dialog has been created and is visible.
        TestApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is checked so the assertion fails if some other dialog came up first.
        assertEquals("升级提示", ((TextView) dialog.findViewById(R.id.comm_dialog_alert_title)).getText().toString());
        TextView update = (TextView) dialog.findViewById(R.id.comm_dialog_alert_right);
        assertEquals("前往升级", update.getText().toString());
        update.performClick();
        waitStarted(UpdateAppActivity.class);
    }

    /** J2: "立即体验" on the last guide page opens the login screen and the guide is not shown again. */
    @Test
    public void guideLastPageOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewPager);
        // Page index 2 is treated as the last guide page.
        pager.setCurrentItem(2);
        // Idling lets the pager settle the selected page's views before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View next = null;
        // The pager keeps neighbouring pages as children, so the button is found by visibility,
        // not child index; with several visible the last one wins, and with none next stays null
        // and the following cast fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = (TextView) pager.getChildAt(i).findViewById(R.id.next);
            if (t.getVisibility() == View.VISIBLE) next = t;
        }
        assertEquals("立即体验", ((TextView) next).getText().toString());
        next.performClick();
        waitStarted(LoginActivity.class);
        // The click must also clear the first-install flag so the guide is skipped on later
        // starts.
        assertFalse(CommPreferencesUtil.getIsFirstInstall());
    }

    /** J3: a wrong password shows the server's message; the right one logs in to MainActivity. */
    @Test
    public void loginWithPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same LoginActivity is used for the failed and the successful attempt, so the screen
        // must accept a retry after an error.
        type(login, R.id.edit_phone_num, TestApp.PHONE);
        type(login, R.id.edit_password, "654321");
        login.findViewById(R.id.login_submit).performClick();
        // Waits until the most recent toast carries the server's error text.
        TestApp.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edit_password, TestApp.PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        waitStarted(MainActivity.class);
        // The login flag and phone can only come from this login, since setUp cleared the cache.
        assertTrue(UserCache.getLoginFlag());
        assertEquals(TestApp.PHONE, UserCache.getPhone());
    }

    /** J4: SMS code + sign_up.do opens PerfectActivity; the agreement link opens its web page. */
    @Test
    public void registerWithSmsCode() {
        // Every test uses its own phone number so accounts created on the server do not collide.
        final String phone = "13700000004";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.register_protocol).performClick();
        Intent web = waitStarted(WebActivity.class);
        // WebActivity is built from the captured intent to see which URL it really loads.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://m.clinic-app.example/htm/page_siren-agreement.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        type(reg, R.id.register_phone, phone);
        reg.findViewById(R.id.register_sendCode).performClick();
        // The register screen must request a code of type "0"; the server keeps codes per phone
        // and type.
        TestApp.idleUntil(() -> server.lastSmsCode(phone, "0") != null);
        type(reg, R.id.register_code, server.lastSmsCode(phone, "0"));
        type(reg, R.id.register_new_password, "111111");
        type(reg, R.id.register_verify_password, "111111");
        reg.findViewById(R.id.register_confirm).performClick();
        waitStarted(PerfectActivity.class);
        // The server stores the MD5 of phone followed by password, so here the hash of
        // "13700000004111111"; the expected value is lowercased to match the stored form.
        assertEquals(MD5Utils.Md5(phone + "111111").toLowerCase(), str(server.doctor(phone), "passwordMd5"));
        assertEquals(phone, UserCache.getPhone());
    }

    /** J5: SMS code + new password (forgetPassword.do); logging in with the new password then works. */
    @Test
    public void forgottenPasswordThenLogin() {
        final String phone = "13700000005";
        // registerAccount creates the account and also leaves it cached as the current user.
        registerAccount(phone, "111111");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.find_password_phone, phone);
        forget.findViewById(R.id.find_password_sendCode).performClick();
        // The reset screen requests codes of type "reset", so the code is read under that key.
        TestApp.idleUntil(() -> server.lastSmsCode(phone, "reset") != null);
        type(forget, R.id.find_password_code, server.lastSmsCode(phone, "reset"));
        type(forget, R.id.find_password_new_password, "222222");
        type(forget, R.id.find_password_verify_password, "222222");
        forget.findViewById(R.id.find_password_confirm).performClick();
        // Waits on the server record, not the screen; equalsIgnoreCase makes the check independent
        // of hex letter case.
        TestApp.idleUntil(() -> MD5Utils.Md5(phone + "222222").equalsIgnoreCase(str(server.doctor(phone), "passwordMd5")));

        // A fresh LoginActivity shows the server now accepts the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone_num, phone);
        type(login, R.id.edit_password, "222222");
        login.findViewById(R.id.login_submit).performClick();
        waitStarted(PerfectActivity.class); // the account is still registering
    }

    /** J6: avatar from the album (uploaded), name, hospital (from the picker), department; "next" saves update.do. */
    @Test
    public void completeProfile() throws Exception {
        final String phone = "13700000006";
        registerAccount(phone, "111111");
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class).setup().get();

        // The avatar row opens a sheet dialog; item 0 of its list must open the album picker,
        // which pickPhoto asserts.
        perfect.findViewById(R.id.rl_prefect_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.comm_dialog_sheet_list)).performItemClick(null, 0, 0);
        pickPhoto(perfect);
        // The avatar counts as uploaded once the cached head portrait contains "/upload/";
        // String.valueOf turns a null portrait into "null" instead of throwing.
        TestApp.idleUntil(() -> String.valueOf(UserCache.getUser().getAppImMember().getHeadPortrait()).contains("/upload/"));

        // The name editor is never built; its result is delivered straight back with a realName
        // extra.
        perfect.findViewById(R.id.perfect_name_rl).performClick();
        shadowOf(perfect).receiveResult(shadowOf(perfect).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("realName", "赵医生"));
        perfect.findViewById(R.id.perfect_hospital_rl).performClick();
        // The hospital picker is built for real and its own result code and intent are forwarded
        // to the profile screen.
        Intent toPicker = shadowOf(perfect).getNextStartedActivityForResult().intent;
        ChooseHospitalActivity picker = Robolectric.buildActivity(ChooseHospitalActivity.class, toPicker).setup().get();
        TestApp.pickHospital(picker, "上海市东方医院");
        shadowOf(perfect).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        perfect.findViewById(R.id.perfect_room_rl).performClick();
        // The department is made through Gson from JSON so its id and name are set without its
        // constructors; departmentId 1102 must reappear as departmentIds "1102" on the server.
        Department room = new Gson().fromJson("{\"departmentId\":1102,\"name\":\"心血管内科\"}", Department.class);
        shadowOf(perfect).receiveResult(shadowOf(perfect).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("department", room));
        // Only the hospital label is checked on screen; the other choices are checked in the saved
        // record.
        assertEquals("上海市东方医院", ((TextView) perfect.findViewById(R.id.perfect_hospital)).getText().toString());

        perfect.findViewById(R.id.perfect_next).performClick();
        waitStarted(UploadWorkPermitActivity.class);
        // The record is read only after the next screen has started, once "next" has gone through.
        JsonObject d = server.doctor(phone);
        assertEquals("赵医生", str(d, "realName"));
        assertEquals("104", str(d, "hospitalId"));
        assertEquals("1102", str(d, "departmentIds"));
        assertTrue(str(d, "headPortrait").contains("/upload/"));
        assertTrue(UserCache.getLoginFlag());
    }

    /** J6: a refused avatar upload leaves the screen working; the next pick is uploaded. */
    @Test
    public void refusedAvatarUploadThenNextPick() throws Exception {
        registerAccount("13700000016", "111111");
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        // Refusal is on before the loop, so the first pick's upload is refused.
        server.refuseUploads(true);
        for (int i = 0; i < 2; i++) {
            perfect.findViewById(R.id.rl_prefect_icon).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.comm_dialog_sheet_list)).performItemClick(null, 0, 0);
            pickPhoto(perfect);
            // A 500 ms real-time pause lets the refused upload's callback run before refusal is
            // lifted.
            final long settled = System.currentTimeMillis() + 500;
            TestApp.idleUntil(() -> System.currentTimeMillis() > settled);
            // Lifted after the first round, so the second round's upload is accepted; the repeat
            // call in round two changes nothing.
            server.refuseUploads(false);
        }
        // Passes only if the screen still handles the second pick after the refused first one.
        TestApp.idleUntil(() -> String.valueOf(UserCache.getUser().getAppImMember().getHeadPortrait()).contains("/upload/"));
    }

    /** J7: the practice certificate picked from the album is uploaded and saved, then ImproveInfoActivity opens. */
    @Test
    public void uploadPracticeCertificate() throws Exception {
        final String phone = "13700000007";
        registerAccount(phone, "111111");
        UploadWorkPermitActivity upload = Robolectric.buildActivity(UploadWorkPermitActivity.class).setup().get();
        upload.findViewById(R.id.iv_work_permit).performClick();
        pickPhoto(upload);
        // On this screen register_confirm is the submit button that starts the upload and save.
        upload.findViewById(R.id.register_confirm).performClick();
        waitStarted(ImproveInfoActivity.class);
        // The first saved image's source path is looked up among the files the server received, so
        // the assertion needs the bytes uploaded and not only the record saved.
        JsonObject image = server.doctor(phone).getAsJsonArray("images").get(0).getAsJsonObject();
        assertTrue(server.file(Uri.parse(str(image, "source")).getPath()) != null);
    }

    /** J7: a refused upload closes the loading dialog. */
    @Test
    public void refusedCertificateUploadClosesLoading() throws Exception {
        registerAccount("13700000017", "111111");
        UploadWorkPermitActivity upload = Robolectric.buildActivity(UploadWorkPermitActivity.class).setup().get();
        // Refusal is on from the start, so the only upload fails.
        server.refuseUploads(true);
        upload.findViewById(R.id.iv_work_permit).performClick();
        pickPhoto(upload);
        upload.findViewById(R.id.register_confirm).performClick();
        // Passes once the most recent dialog, the loading one, stops showing.
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** J8: introduction and specialty are saved (update.do) and MainActivity opens on its first tab. */
    @Test
    public void introductionAndSpecialty() {
        final String phone = "13700000008";
        registerAccount(phone, "111111");
        ImproveInfoActivity improve = Robolectric.buildActivity(ImproveInfoActivity.class).setup().get();
        type(improve, R.id.tv_info, "擅长儿童哮喘的长期管理。");
        type(improve, R.id.tv_expert, "哮喘");
        // The first child of the toolbar's right area acts as the finish button.
        improve.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        // getBooleanExtra defaults to false, so a start without the "isLogn" extra fails.
        assertTrue(waitStarted(MainActivity.class).getBooleanExtra("isLogn", false));
        // The save may answer after MainActivity has started, so the server record is polled.
        TestApp.idleUntil(() -> "哮喘".equals(str(server.doctor(phone), "specialty")));
        assertEquals("擅长儿童哮喘的长期管理。", str(server.doctor(phone), "introduction"));
    }

    /** J8: "完成" with a field filled opens MainActivity once, after the save. */
    @Test
    public void introductionSavedOpensMainOnce() {
        final String phone = "13700000018";
        registerAccount(phone, "111111");
        ImproveInfoActivity improve = Robolectric.buildActivity(ImproveInfoActivity.class).setup().get();
        // Only the specialty is filled; the introduction stays empty.
        type(improve, R.id.tv_expert, "哮喘");
        improve.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        waitStarted(MainActivity.class);
        // Here the save has already reached the server by the time MainActivity starts.
        assertEquals("哮喘", str(server.doctor(phone), "specialty"));
        // Any second start gets 500 ms of real time to be queued before the queue is checked.
        final long settled = System.currentTimeMillis() + 500;
        TestApp.idleUntil(() -> System.currentTimeMillis() > settled);
        Intent again;
        // waitStarted consumed starts up to the first MainActivity; none of the starts left may be
        // another MainActivity.
        while ((again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(MainActivity.class.getName().equals(again.getComponent().getClassName()));
        }
    }

    /** J8: pasting over a selected end of the introduction or the specialty replaces it. */
    @Test
    public void pasteOverSelectionInIntroductionAndSpecialty() {
        // No account is needed; only editing inside the fields is exercised.
        ImproveInfoActivity improve = Robolectric.buildActivity(ImproveInfoActivity.class).setup().get();
        EditText info = (EditText) improve.findViewById(R.id.tv_info);
        info.setText("擅长儿童哮喘");
        // "擅长儿童哮喘" has six characters, so selecting 4 to 6 covers the last two, and replacing them
        // gives "擅长儿童慢性病".
        info.setSelection(4, 6);
        info.getText().replace(4, 6, "慢性病");
        assertEquals("擅长儿童慢性病", info.getText().toString());
        EditText expert = (EditText) improve.findViewById(R.id.tv_expert);
        expert.setText("哮喘咳嗽");
        // In "哮喘咳嗽" the range 2 to 4 covers the last two characters, which the paste replaces.
        expert.setSelection(2, 4);
        expert.getText().replace(2, 4, "过敏性鼻炎");
        assertEquals("哮喘过敏性鼻炎", expert.getText().toString());
    }

    /** J9 (orphans): FindPasswordActivity checks the SMS code for a key, SetPasswordActivity sets the password with it. */
    @Test
    public void findPasswordWithKeyThenSetPassword() {
        final String phone = "13700000009";
        registerAccount(phone, "111111");
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.proving_phone, phone);
        find.findViewById(R.id.proving_sendCode).performClick();
        // This screen requests codes of type "loginPassword", so the code is read under that key.
        TestApp.idleUntil(() -> server.lastSmsCode(phone, "loginPassword") != null);
        type(find, R.id.find_proving_code, server.lastSmsCode(phone, "loginPassword"));
        // Submit must be enabled once a code is typed.
        assertTrue(find.findViewById(R.id.proving_submit).isEnabled());
        find.findViewById(R.id.proving_submit).performClick();
        // The returned intent carries the key from the code check and is reused to build
        // SetPasswordActivity.
        Intent withKey = waitStarted(SetPasswordActivity.class);

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, withKey).setup().get();
        type(set, R.id.set_password, "333333");
        type(set, R.id.again_set_password, "333333");
        set.findViewById(R.id.set_password_submit).performClick();
        waitStarted(PasswordLoginActivity.class);
        // Same hashing rule as registration: MD5 of the phone followed by "333333", lowercased.
        assertEquals(MD5Utils.Md5(phone + "333333").toLowerCase(), str(server.doctor(phone), "passwordMd5"));
    }

    /** J9 (orphan PapersActivity): a refused upload closes the loading dialog; the next picture is uploaded and saved. */
    @Test
    public void papersUploadRefusedThenNextPictureSaved() throws Exception {
        final String phone = "13700000019";
        registerAccount(phone, "111111");
        PapersActivity papers = Robolectric.buildActivity(PapersActivity.class).setup().get();
        server.refuseUploads(true);
        papers.findViewById(R.id.tv_uplod_need_knew).performClick();
        pickPhoto(papers);
        // The refused upload must close the loading dialog before the second attempt.
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        server.refuseUploads(false);
        // The same screen is used again after refusal is lifted.
        papers.findViewById(R.id.tv_uplod_need_knew).performClick();
        pickPhoto(papers);
        // has is checked first because the images array may be absent until the first save.
        TestApp.idleUntil(() -> server.doctor(phone).has("images") && server.doctor(phone).getAsJsonArray("images").size() > 0);
    }

    /** J10: four tabs each show their fragment; the studio badge and the launcher count follow the pending applies. */
    @Test
    public void mainShellTabsAndBadge() {
        TestApp.login();
        // The shared MessageAlertLis instance is dismissed first so its dialog does not cover the
        // shell.
        MessageAlertLis.getInstance(RuntimeEnvironment.getApplication()).dismiss();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] fragments = {IndexNewFragment.class, InquiryFragment2.class, HealthFragment.class, InfoFragment.class};
        // The order 1, 2, 3, 0 ends on tab 0, so each of the four tabs is selected by switching
        // from another tab.
        for (int i : new int[]{1, 2, 3, 0}) {
            main.bottomNavigationBar.selectTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            int shown = 0;
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only fragments in content_frame that are added and not hidden count; exactly one
                // must show, and it must be the tab's class.
                if (f != null && f.getId() == R.id.content_frame && f.isAdded() && !f.isHidden()) {
                    assertTrue("tab " + i + " shows " + f, fragments[i].isInstance(f));
                    shown++;
                }
            }
            assertEquals(1, shown);
        }
        // the studio badge (a dot) and the launcher count follow the applies still waiting (no unread IM message)
        int waiting = 0;
        // The expected count is the number of the server's applies whose applyStatus is still
        // "apply".
        for (JsonElement a : server.doctor(TestApp.PHONE).getAsJsonArray("applies"))
            if ("apply".equals(str(a.getAsJsonObject(), "applyStatus"))) waiting++;
        // Copied into a final local so the lambda can read it.
        final int expected = waiting;
        // Both hxNotificationNum and a visible badge must match before the poll ends.
        TestApp.idleUntil(() -> YApplication.hxNotificationNum == expected && badgeShown(main.bottomNavigationBar));
    }

    /**
     * Searches the view tree depth first for the bottom-navigation library's badge id; a view with
     * that id answers with its own visibility, other leaves answer false, and a group is true if
     * any descendant badge is visible.
     */
    private static boolean badgeShown(View v) {
        if (v.getId() == com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge) {
            return v.getVisibility() == View.VISIBLE;
        }
        boolean shown = false;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                shown |= badgeShown(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return shown;
    }

    /** J11: the customer-service button opens the chat screen with the doctor's IM name and profile. */
    @Test
    public void customerServiceChat() {
        TestApp.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The customer-service button on the main screen must start the chat activity.
        main.findViewById(R.id.img_custom_service).performClick();
        Intent chat = waitStarted(MQConversationActivity.class);
        // The customized id is "doctor_" followed by the logged-in phone.
        assertEquals("doctor_" + TestApp.PHONE, chat.getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
        // The client info map must carry the name from the profile TestApp.login set up.
        assertEquals("王建国", ((java.util.HashMap<?, ?>) chat.getSerializableExtra(MQConversationActivity.CLIENT_INFO)).get("name"));
        MQConversationActivity screen = Robolectric.buildActivity(MQConversationActivity.class, chat).setup().get();
        // getRules holds a non-zero value for each rule in effect, so this checks the send button
        // is aligned to the parent's right.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) screen.findViewById(R.id.send_text_btn).getLayoutParams();
        assertTrue(lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
    }

    /** Logs in and opens the main screen, which shows the server's pending messages in its dialog. */
    private static IOSDialog pendingMessageDialog() {
        // Logging in before building MainActivity lets it load the pending messages for this
        // doctor.
        TestApp.login();
        MessageAlertLis.getInstance(RuntimeEnvironment.getApplication()).dismiss();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the newest dialog is an IOSDialog and is showing.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof IOSDialog && ShadowDialog.getLatestDialog().isShowing());
        return (IOSDialog) ShadowDialog.getLatestDialog();
    }

    /** J12: the pending-message dialog pages through the applies; "接受当前" accepts the shown one, marks it read, opens the patient. */
    @Test
    public void pendingMessageDialogAcceptsCurrent() {
        IOSDialog dialog = pendingMessageDialog();
        // dialog_ios_right moves to the next apply; a title ending in "2/2" means the second of
        // two is shown.
        dialog.findViewById(R.id.dialog_ios_right).performClick();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_ios_title_lift)).getText().toString().endsWith("2/2"));
        // dialog_ios_cancel is the accept-current button and must open the patient screen.
        dialog.findViewById(R.id.dialog_ios_cancel).performClick();
        waitStarted(PatientActivity.class);
        TestApp.idleUntil(() -> { // the shown apply is accepted and its message read
            JsonObject d = server.doctor(TestApp.PHONE);
            // The first read message with a non-empty relateId decides: the apply whose
            // memberApplyPDId equals it must be accepted; until such a message exists the poll
            // returns false.
            for (JsonElement m : d.getAsJsonArray("messages")) {
                String relate = str(m.getAsJsonObject(), "relateId");
                if (!m.getAsJsonObject().get("isRead").getAsBoolean() || relate.isEmpty()) continue;
                for (JsonElement a : d.getAsJsonArray("applies"))
                    if (relate.equals(str(a.getAsJsonObject(), "memberApplyPDId"))) return "accepted".equals(str(a.getAsJsonObject(), "applyStatus"));
            }
            return false;
        });
    }

    /** J12: "全部接受" accepts every pending apply and greets each applicant over IM, with no error shown. */
    @Test
    public void pendingMessageDialogAcceptsAll() {
        // dialog_ios_confirm accepts every pending apply.
        pendingMessageDialog().findViewById(R.id.dialog_ios_confirm).performClick();
        // A conversation for each applicant shows a greeting went out to both.
        TestApp.idleUntil(() -> EMClient.getInstance().chatManager().getConversation("patient_13900000006") != null
                && EMClient.getInstance().chatManager().getConversation("patient_13900000007") != null);
        final long settled = System.currentTimeMillis() + 500; // the repeated accepts of each apply answer meanwhile
        TestApp.idleUntil(() -> System.currentTimeMillis() > settled);
        // No toast may have been shown during the test, which also covers errors from the repeated
        // accepts.
        assertEquals(0, ShadowToast.shownToastCount());
        // No apply may remain in status "apply".
        for (JsonElement a : server.doctor(TestApp.PHONE).getAsJsonArray("applies")) {
            assertFalse("apply".equals(str(a.getAsJsonObject(), "applyStatus")));
        }
    }

    /** J12: the dialog left open on a main screen that has finished; the next main screen's home dialog opens on that screen. */
    @Test
    public void sharedDialogOpensOnNextMainScreen() {
        IOSDialog left = pendingMessageDialog();
        // Finishes whatever screen MApplication recorded as running, which leaves the first dialog
        // open without its screen.
        MApplication.getRunningActivity().finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking tv_index_add_patient makes the new screen show a dialog.
        main.findViewById(R.id.tv_index_add_patient).performClick();
        // The newest dialog must be a different one from the one left open, and it must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() != left && ShadowDialog.getLatestDialog().isShowing());
    }

    /** J13: the push client id is registered for the logged-in doctor; an apply pushed in the background posts a notification. */
    @Test
    public void pushClientIdAndApplyNotification() {
        TestApp.login();
        MApplication.setRunningActivity(null); // no screen in front
        Context app = RuntimeEnvironment.getApplication();
        // getClientid is read after initialize.
        PushManager.getInstance().initialize(app);
        final String cid = PushManager.getInstance().getClientid(app);
        // Waits until the server record has a device whose cid equals the client id.
        TestApp.idleUntil(() -> server.doctor(TestApp.PHONE).has("device")
                && cid.equals(str(server.doctor(TestApp.PHONE).getAsJsonObject("device"), "cid")));
        // The app's config must hold the same cid.
        assertEquals(cid, AppConfig.getCid());

        // The broadcast action is formed from the package name and limited to this package, so
        // only the app's receiver gets it.
        Intent push = new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
        push.putExtra("action", 10001);
        // extInfo is itself a JSON string inside the payload, hence the doubled escaping; its
        // relateId and messageId travel with the push.
        push.putExtra("payload", "{\"appCmd\":\"private_receiveApply_Msg\",\"title\":\"孙丽申请成为您的患者\",\"extInfo\":\"{\\\"relateId\\\":\\\"502\\\",\\\"messageId\\\":\\\"902\\\"}\"}".getBytes());
        app.sendBroadcast(push);
        // Idling runs the receiver so any notification is posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's PendingIntent must reopen MainActivity with the PATIRNTAPPLY action.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.PATIRNTAPPLY, open.getAction());
    }
}
