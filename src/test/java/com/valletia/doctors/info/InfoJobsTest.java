/*
 * Robolectric tests that drive the doctor app's Mine tab, profile editors, settings, update,
 * wallet, bank card, withdrawal password and certificate screens against a local backend, then
 * check both what the screens show and what the backend stored for the logged-in doctor. Before
 * each test, setUp starts the backend and logs in, so every test begins signed in. Screens that
 * return a result are opened by hand from the intent the caller started, and their result code and
 * intent are handed back through receiveResult on the caller. Asynchronous work is awaited with
 * TestApp.idleUntil, which keeps checking a condition instead of waiting a fixed time.
 */
package com.valletia.doctors.info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valletia.common.utils.MD5Utils;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.AdeptActivity;
import com.valletia.doctors.mobile.info.AlterPasswordActivity;
import com.valletia.doctors.mobile.info.InfoPapersActivity;
import com.valletia.doctors.mobile.info.MyInfoActivity;
import com.valletia.doctors.mobile.info.RealNameActivity;
import com.valletia.doctors.mobile.info.SettingActivity;
import com.valletia.doctors.mobile.info.UpdateAppActivity;
import com.valletia.doctors.mobile.info.UplodIconDialog;
import com.valletia.doctors.mobile.info.bean.PapersImages;
import com.valletia.doctors.mobile.info.bill.AddBankCardActivity;
import com.valletia.doctors.mobile.info.bill.AlterCardStateActivity;
import com.valletia.doctors.mobile.info.bill.AmendDepositPasswordActivity;
import com.valletia.doctors.mobile.info.bill.BankListActivity;
import com.valletia.doctors.mobile.info.bill.DepositActivity;
import com.valletia.doctors.mobile.info.bill.DepositPasswordActivity;
import com.valletia.doctors.mobile.info.bill.MyBankCardActivity;
import com.valletia.doctors.mobile.info.bill.MyBillActivity;
import com.valletia.doctors.mobile.info.bill.SetDepositPasswordActivity;
import com.valletia.doctors.mobile.info.bill.VerifyCodeActivity;
import com.valletia.doctors.mobile.info.bill.VerifyPasswordActivity;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;
import com.valletia.doctors.mobile.info.imageViewPager.HeadViewPager;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.login.UploadWorkPermitActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;
import com.valletia.doctors.mobile.user.UserCache;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J30–J37: the Mine tab, profile editing, settings, app update, bills, withdrawal, bank card, withdrawal password. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * The same phone TestApp logs in with, so every backend lookup here reads the record of the
     * doctor on screen.
     */
    private static final String PHONE = TestApp.PHONE;
    /**
     * Replaced in every setUp; doctor, balance, file and lastSmsCode calls on it read what the
     * screens sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // The backend handle is taken before logging in; all server-side assertions go through it.
        server = TestApp.startBackend();
        TestApp.login();
    }

    /**
     * Works for input fields too, since EditText is a TextView; a view that is missing or not a
     * TextView makes the test fail here.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the whole content in one step, so text-change listeners see the full value
     * at once.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Pops the next started activity from the shadow's queue, so each call consumes one start;
     * with nothing started, getComponent fails on null. The returned intent can be passed straight
     * to open.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * setup() runs the full create, start, resume and visible sequence, so the screen has issued
     * its first requests when this returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * getAsString fails if the doctor record lacks the field, which is why callers first wait for
     * it to be written.
     */
    private String doctor(String field) {
        return server.doctor(PHONE).get(field).getAsString();
    }

    /** J30: the Mine tab shows the profile and the service phone; its settings row opens the settings screen. */
    @Test
    public void mineTabShowsProfileAndOpensSettings() {
        // Built with no intent, so the main screen starts on its default tab before the switch
        // below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 of the bottom bar is the Mine tab in this app.
        main.bottomNavigationBar.selectTab(3);
        // The null check comes first because the tab's fragment views may not exist yet while the
        // condition is being polled.
        TestApp.idleUntil(() -> main.findViewById(R.id.activity_info_name) != null
                && "王建国".equals(text(main, R.id.activity_info_name))
                && "400-820-1234".equals(text(main, R.id.activity_hint_phone)));
        // Checked after the wait, since the invitation code comes with the same profile answer as
        // the name.
        assertEquals("WJG888", text(main, R.id.activity_invite_codeTv));

        // Despite its id, this row starts the settings screen, as next() asserts.
        main.findViewById(R.id.activity_loginout).performClick();
        next(main, SettingActivity.class);
    }

    /** J30: the certificate row tapped before the profile has arrived does nothing; once it is in, it opens the certificate screen. */
    @Test
    public void certificateRowTappedBeforeProfileArrives() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigationBar.selectTab(3);
        // Attaches the tab's views without letting the looper run, so the profile request has not
        // been answered when the row is tapped below.
        main.getSupportFragmentManager().executePendingTransactions(); // the tab is up, its answers not in yet
        // This id is the certificate row on the Mine tab; the tap happens with no profile loaded.
        main.findViewById(R.id.activity_withdraw_psw).performClick();
        TestApp.idleUntil(() -> "王建国".equals(text(main, R.id.activity_info_name)));
        main.findViewById(R.id.activity_withdraw_psw).performClick();
        // next() pops the first queued start, so the activity checked here is the first one any
        // tap started.
        next(main, UploadWorkPermitActivity.class);
    }

    /** J31: a new real name typed in its editor, and a specialty pasted over the old one in its editor, are saved to the profile. */
    @Test
    public void editedNameAndSpecialtyAreSaved() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        TestApp.idleUntil(() -> "王建国".equals(text(info, R.id.tv_my_info_name)));

        info.findViewById(R.id.rl_realName).performClick();
        // Taken from the for-result queue, so this intent carries the request code that
        // receiveResult below must match.
        Intent toEditor = shadowOf(info).getNextStartedActivityForResult().intent;
        RealNameActivity editor = open(RealNameActivity.class, toEditor);
        assertEquals("王建国", text(editor, R.id.et_real_name));
        type(editor, R.id.et_real_name, "王建军");
        editor.findViewById(R.id.btn_save).performClick();
        // Hands the editor's result back as if the editor had closed; this is what makes the
        // profile screen send the new name.
        shadowOf(info).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Waits on the server rather than the label, so the screen assertion that follows runs
        // after the save has landed.
        TestApp.idleUntil(() -> "王建军".equals(doctor("realName")));
        assertEquals("王建军", text(info, R.id.tv_my_info_name));

        info.findViewById(R.id.rl_adept).performClick();
        Intent toAdept = shadowOf(info).getNextStartedActivityForResult().intent;
        AdeptActivity adept = open(AdeptActivity.class, toAdept);
        type(adept, R.id.et_resume_content, "高血压、冠心病、心律失常、心力衰竭"); // the whole prefilled text replaced at once
        adept.findViewById(R.id.btn_save).performClick();
        shadowOf(info).receiveResult(toAdept, shadowOf(adept).getResultCode(), shadowOf(adept).getResultIntent());
        // Only the server is checked here: the stored specialty must equal the pasted text
        // exactly.
        TestApp.idleUntil(() -> "高血压、冠心病、心律失常、心力衰竭".equals(doctor("specialty")));
    }

    /** J32: settings change the login password, then log out to the login screen with the cached user gone. */
    @Test
    public void settingsChangePasswordAndLogOut() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_alter_password).performClick();
        // The password screen is opened from the intent the settings row actually started.
        AlterPasswordActivity alter = open(AlterPasswordActivity.class, next(setting, AlterPasswordActivity.class));
        changeLoginPassword(alter, "123456", "654321");
        // The server stores the MD5 of phone followed by password; both sides are lowercased so
        // hex letter case cannot make them differ.
        assertEquals(MD5Utils.Md5(PHONE + "654321").toLowerCase(), doctor("passwordMd5").toLowerCase());
        // The first screen has finished, so a fresh one, built from an empty intent, sets the
        // password back to what the login in setUp uses.
        changeLoginPassword(open(AlterPasswordActivity.class, new Intent()), "654321", "123456");

        setting.findViewById(R.id.tv_logout).performClick();
        // Logging out is asynchronous; the test waits until a start is queued before popping it.
        TestApp.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        next(setting, LoginActivity.class);
        assertFalse(UserCache.getLoginFlag());
        // Logging out must also drop the token on the server side, not only the local login flag.
        assertFalse(server.doctor(PHONE).has("token"));
    }

    /**
     * The third field takes the new password again as its confirmation; the helper returns only
     * once the screen finishes itself, otherwise idleUntil keeps waiting.
     */
    private static void changeLoginPassword(AlterPasswordActivity alter, String old, String now) {
        type(alter, R.id.activity_old_password, old);
        type(alter, R.id.activity_new_password, now);
        type(alter, R.id.activity_old_password2, now);
        alter.findViewById(R.id.activity_alter_confirm).performClick();
        TestApp.idleUntil(alter::isFinishing);
    }

    /** J33: the patch is downloaded, checked and merged with the installed package; the installer is started on the result. */
    @Test
    public void updateMergesPatchAndStartsInstaller() throws Exception {
        // The mutable package info lets the test pretend version 0.9.0 is installed and point its
        // source file at the backend's 0.9.0 package.
        PackageInfo pkg = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        pkg.versionName = "0.9.0";
        File installed = File.createTempFile("installed", ".apk");
        try (FileOutputStream out = new FileOutputStream(installed)) {
            out.write(server.file("/download/valletia_doctor_0.9.0.apk"));
        }
        // The update screen merges the patch with the file at sourceDir, so it must hold the real
        // old package bytes.
        pkg.applicationInfo.sourceDir = installed.getPath();

        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        // The button text changes once the version check finds an update; the first tap downloads,
        // the second (after the downloaded label appears) starts the installer.
        TestApp.idleUntil(() -> "立即更新".equals(text(update, R.id.tv_update_submit)));
        update.findViewById(R.id.tv_update_submit).performClick();
        TestApp.idleUntil(() -> "已下载, 立即安装".equals(text(update, R.id.tv_update_submit)));
        update.findViewById(R.id.tv_update_submit).performClick();
        TestApp.idleUntil(() -> shadowOf(update).peekNextStartedActivity() != null);

        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI points at the merged file on disk.
        byte[] merged = java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath());
        // Byte equality with the backend's 1.0.0 package shows the downloaded patch applied to the
        // installed 0.9.0 bytes gives the full new package.
        assertArrayEquals(server.file("/download/valletia_doctor_1.0.0.apk"), merged);
    }

    /** J34: the wallet shows the balance and bills; a withdrawal with a wrong password shows the server's message, the right one lowers the balance. */
    @Test
    public void billsAndWithdrawal() {
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        // Read before any withdrawal so later checks compare against the starting balance.
        final double before = server.balance(PHONE);
        ListView list = bills.getRefreshEndlessListView().getRefreshableView();
        // Waits for both the balance text and more than one list row, so the bill list has loaded
        // as well as the balance.
        TestApp.idleUntil(() -> text(bills, R.id.tv_get_money).length() > 0 && list.getAdapter().getCount() > 1);
        assertEquals(before, Double.parseDouble(text(bills, R.id.tv_get_money)), 0.001);

        // The controller is kept, not just the activity, so the return from the password screen
        // can be delivered to this same instance with newIntent.
        ActivityController<DepositActivity> deposit = Robolectric.buildActivity(DepositActivity.class).setup();
        // Waiting for the doctor's name means the screen's own data has arrived before the amount
        // is entered.
        TestApp.idleUntil(() -> "王建国".equals(text(deposit.get(), R.id.tv_doctor_name)));
        // Despite its id, this is the amount input; 100 meets the minimum the next test checks.
        type(deposit.get(), R.id.tv_can_getout_number, "100");
        deposit.get().findViewById(R.id.btn_get_money).performClick();
        Intent toVerify = next(deposit.get(), VerifyPasswordActivity.class);

        VerifyPasswordActivity verify = open(VerifyPasswordActivity.class, toVerify);
        // Six digits typed at once trigger verification without a button; a wrong one must leave
        // the balance untouched.
        type(verify, R.id.passwordInputView, "000000");
        TestApp.idleUntil(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.balance(PHONE), 0.001);

        // The right password makes the verify screen start the withdrawal screen again, carrying
        // the outcome.
        type(verify, R.id.passwordInputView, "123456");
        TestApp.idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // Delivered through newIntent to the existing screen, which then shows its success panel
        // instead of a new screen opening.
        deposit.newIntent(next(verify, DepositActivity.class));
        assertEquals(View.VISIBLE, deposit.get().findViewById(R.id.rl_deposit_seccess).getVisibility());
        // The amount is shown with two decimals: 100 becomes 100.00.
        assertEquals("100.00", text(deposit.get(), R.id.tv_deposit_money));
        assertEquals("提现申请已提交，预计1-3个工作日到账", text(deposit.get(), R.id.tv_seccess_msg));
        assertEquals(before - 100, server.balance(PHONE), 0.001);
    }

    /** J34: a lone decimal point as the amount gets the minimum-amount message. */
    @Test
    public void withdrawalOfALonePointIsRefused() {
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        // A lone decimal point is entered; the message is asserted right after the click with no
        // waiting.
        type(deposit, R.id.tv_can_getout_number, ".");
        deposit.findViewById(R.id.btn_get_money).performClick();
        assertEquals("提现金额不能小于100元", ShadowToast.getTextOfLatestToast());
    }

    /**
     * J35: the bank card, reached from the wallet's sheet, is deleted with the withdrawal password and added again
     * through the bank list; a withdrawal the user backed out of before is not paid out then.
     */
    @Test
    public void bankCardDeletedAndAdded() {
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        // Waits until the bill screen has recorded that a withdrawal password exists before its
        // menu is used.
        TestApp.idleUntil(MyBillCache::getHasPassword);
        final double before = server.balance(PHONE);
        // The toolbar's first right-hand item opens a sheet dialog whose entries start the deposit
        // and bank-card screens.
        bills.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deposit).performClick();
        DepositActivity deposit = open(DepositActivity.class, next(bills, DepositActivity.class));
        TestApp.idleUntil(() -> "王建国".equals(text(deposit, R.id.tv_doctor_name)));
        type(deposit, R.id.tv_can_getout_number, "100");
        deposit.findViewById(R.id.btn_get_money).performClick();
        // The verify screen's intent is popped but never opened, so no withdrawal is confirmed;
        // the final balance check relies on this.
        next(deposit, VerifyPasswordActivity.class); // backed out of: no password typed

        bills.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bank_card).performClick();
        MyBankCardActivity card = open(MyBankCardActivity.class, next(bills, MyBankCardActivity.class));
        // Waits for the card number the backend has on file before deleting it.
        TestApp.idleUntil(() -> "6225880212345678".equals(text(card, R.id.tv_card_id)));

        card.findViewById(R.id.iv_delete_card).performClick();
        // Deleting a card goes through the withdrawal password screen first.
        VerifyPasswordActivity verify = open(VerifyPasswordActivity.class, next(card, VerifyPasswordActivity.class));
        type(verify, R.id.passwordInputView, "123456");
        TestApp.idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        AlterCardStateActivity deleted = open(AlterCardStateActivity.class, next(verify, AlterCardStateActivity.class));
        // The server record must lose its bankCard object entirely after the delete.
        assertFalse(server.doctor(PHONE).has("bankCard"));

        deleted.findViewById(R.id.add_card_tv).performClick();
        AddBankCardActivity add = open(AddBankCardActivity.class, next(deleted, AddBankCardActivity.class));
        add.findViewById(R.id.tv_this_bank).performClick();
        Intent toBanks = next(add, BankListActivity.class);
        // The bank picker is started for a result; its intent is kept for receiveResult below.
        BankListActivity banks = open(BankListActivity.class, toBanks);
        ListView bankList = (ListView) banks.findViewById(R.id.lv_bank_list);
        // The list must have its four banks before a row is clicked.
        TestApp.idleUntil(() -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 4);
        // Picks row 1; the picker sets its result, which is handed back to the add screen.
        shadowOf(bankList).performItemClick(1);
        shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // The chosen bank's name now shows on the add screen.
        assertEquals("中国建设银行", text(add, R.id.tv_this_bank));

        type(add, R.id.tv_cardholder, "王建国");
        type(add, R.id.tv_id_number, "310101197901011234");
        type(add, R.id.tv_open_bank, "建设银行上海分行");
        type(add, R.id.tv_card_number, "6217001234567890123");
        add.findViewById(R.id.btn_next).performClick();
        // Saving the new card also asks for the withdrawal password.
        VerifyPasswordActivity verifyAdd = open(VerifyPasswordActivity.class, next(add, VerifyPasswordActivity.class));
        type(verifyAdd, R.id.passwordInputView, "123456");
        TestApp.idleUntil(() -> shadowOf(verifyAdd).peekNextStartedActivity() != null);
        next(verifyAdd, AlterCardStateActivity.class);
        // The server keeps the card number under bankAccount and the ID number under ident.
        assertEquals("6217001234567890123", server.doctor(PHONE).getAsJsonObject("bankCard").get("bankAccount").getAsString());
        assertEquals("310101197901011234", server.doctor(PHONE).getAsJsonObject("bankCard").get("ident").getAsString());
        // Unchanged balance shows the withdrawal abandoned at the password step was never paid
        // out.
        assertEquals(before, server.balance(PHONE), 0.001);
    }

    /** J36: the withdrawal password is changed with the old one, then reset through the SMS code. */
    @Test
    public void withdrawalPasswordChangedAndReset() {
        DepositPasswordActivity manage = Robolectric.buildActivity(DepositPasswordActivity.class).setup().get();
        manage.findViewById(R.id.tv_amend_password).performClick();
        AmendDepositPasswordActivity amend = open(AmendDepositPasswordActivity.class, next(manage, AmendDepositPasswordActivity.class));
        // The first six digits are the old password; the hint text changes once it is accepted.
        type(amend, R.id.passwordInputView, "123456");
        TestApp.idleUntil(() -> "请输入新密码".equals(text(amend, R.id.tv_set_password_hint)));
        // New password typed twice, as entry and confirmation, before the finish button is enabled
        // to act.
        type(amend, R.id.passwordInputView, "654321");
        type(amend, R.id.passwordInputView, "654321");
        amend.findViewById(R.id.btn_over).performClick();
        TestApp.idleUntil(amend::isFinishing);
        // The server's cashMd5 is the MD5 of phone followed by the new password.
        assertEquals(MD5Utils.Md5(PHONE + "654321").toLowerCase(), doctor("cashMd5"));

        manage.findViewById(R.id.tv_forget_password).performClick();
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, next(manage, VerifyCodeActivity.class));
        verify.findViewById(R.id.tv_get_code).performClick();
        // Waits for the backend to issue a code for the cashPassword purpose, then types that same
        // code.
        TestApp.idleUntil(() -> server.lastSmsCode(PHONE, "cashPassword") != null);
        type(verify, R.id.et_set_code, server.lastSmsCode(PHONE, "cashPassword"));
        verify.findViewById(R.id.tv_verify_next).performClick();
        TestApp.idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        SetDepositPasswordActivity set = open(SetDepositPasswordActivity.class, next(verify, SetDepositPasswordActivity.class));
        // Reset to the original password, typed twice; the screen returns to the password
        // management screen.
        type(set, R.id.passwordInputView, "123456");
        type(set, R.id.passwordInputView, "123456");
        set.findViewById(R.id.btn_over).performClick();
        TestApp.idleUntil(() -> shadowOf(set).peekNextStartedActivity() != null);
        next(set, DepositPasswordActivity.class);
        // Checks that the reset restored the hash of the original password.
        assertEquals(MD5Utils.Md5(PHONE + "123456").toLowerCase(), doctor("cashMd5"));
    }

    /** J37: the certificate screen shows the three slots; a picture picked for an empty slot is uploaded and saved. */
    @Test
    public void certificatePickedIsSaved() throws Exception {
        // An empty certificate list still gives a pager with three slots.
        Intent start = new Intent().putParcelableArrayListExtra("papersImages", new ArrayList<>());
        InfoPapersActivity papers = open(InfoPapersActivity.class, start);
        HeadViewPager pager = (HeadViewPager) papers.findViewById(R.id.viewpager_show);
        assertEquals(3, pager.getAdapter().getCount());

        // Centring the pager on item 1 makes its neighbours on both sides get laid out.
        pager.setCurrentItem(1);
        TestApp.idleUntil(() -> pager.getChildCount() >= 2);
        View slot2 = null;
        // Pager children are not kept in page order, so the slot is found by its label, not its
        // index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = (TextView) pager.getChildAt(i).findViewById(R.id.tv_papers_type);
            if ("从业资格证".equals(label.getText().toString())) slot2 = pager.getChildAt(i);
        }
        // For an empty slot, the upload hint opens the photo picker directly, with no choice
        // dialog.
        slot2.findViewById(R.id.tv_uplod_need_knew).performClick();
        Intent toPicker = shadowOf(papers).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), toPicker.getComponent().getClassName());

        File picture = File.createTempFile("paper", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(server.file("/group1/M00/00/01/paper_1.jpg"));
        }
        // The picked photo is a temp file holding the backend's sample image, wrapped the way
        // PhotoActivity returns picks.
        ArrayList<PhotoItem> picked = new ArrayList<>(Arrays.asList(new PhotoItem(picture.getPath())));
        shadowOf(papers).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoActivity.PHOTOS, picked));
        // A JSON text search for type 2 shows this slot's picture was uploaded and saved in the
        // server record.
        TestApp.idleUntil(() -> server.doctor(PHONE).getAsJsonArray("images").toString().contains("\"type\":2"));
    }

    /**
     * J37: a picture picked while the screen is rebuilt (e.g. turned) is saved; a new picture for the slot with the
     * server's picture, then deleted, is not uploaded and sent again (the stand-in keeps the slots a save leaves out).
     */
    @Test
    public void certificateRebuiltAndDeletedPicture() throws Exception {
        // The server's current certificate images seed the screen, so slots with a server picture
        // show it.
        ArrayList<PapersImages> images = new Gson().fromJson(server.doctor(PHONE).get("images"),
                new TypeToken<ArrayList<PapersImages>>() { }.getType());
        ActivityController<InfoPapersActivity> screen = Robolectric.buildActivity(InfoPapersActivity.class,
                new Intent().putParcelableArrayListExtra("papersImages", images)).setup();
        slot(screen.get(), "从业资格证").performClick();
        Intent toPicker = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The screen is rebuilt between starting the picker and getting its result, as on
        // rotation.
        screen.recreate();
        // recreate() replaces the instance; the new one must be fetched before the result is
        // delivered.
        InfoPapersActivity papers = screen.get();
        shadowOf(papers).receiveResult(toPicker, Activity.RESULT_OK, picked());
        // source returns an empty string when no image of that type exists, so this waits for a
        // type-2 picture to be saved.
        TestApp.idleUntil(() -> !source(2).isEmpty());

        slot(papers, "工牌").performClick();
        // This slot already holds a server picture, so tapping it opens a choice dialog rather
        // than the picker.
        UplodIconDialog.getTvVamera(ShadowDialog.getLatestDialog()).performClick();
        shadowOf(papers).receiveResult(shadowOf(papers).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked());
        // Assumes the first seeded image is type 1; waits until its source no longer matches the
        // seeded one.
        TestApp.idleUntil(() -> !source(1).equals(images.get(0).getSource()));
        // Both sources are recorded so the next step can tell a new save from a re-upload.
        final String uploaded = source(1), second = source(2);
        slot(papers, "工牌").performClick();
        UplodIconDialog.getTvNativePicture(ShadowDialog.getLatestDialog()).performClick();
        // A change in slot 2's source shows a further save reached the server.
        TestApp.idleUntil(() -> !source(2).equals(second));
        // Slot 1 must still hold the picture uploaded before, not a newly uploaded copy.
        assertEquals(uploaded, source(1));
    }

    /** The upload button of the certificate slot with this label. */
    private static View slot(InfoPapersActivity papers, String label) {
        // Centres the pager and waits for three children so every slot has a view before the label
        // search.
        HeadViewPager pager = (HeadViewPager) papers.findViewById(R.id.viewpager_show);
        pager.setCurrentItem(1);
        TestApp.idleUntil(() -> pager.getChildCount() >= 3);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (label.equals(((TextView) pager.getChildAt(i).findViewById(R.id.tv_papers_type)).getText().toString()))
                return pager.getChildAt(i).findViewById(R.id.tv_uplod_need_knew);
        }
        // Fails the test with the label when no slot carries it.
        throw new AssertionError(label);
    }

    /**
     * Writes a fresh temp file on each call, so every pick points at its own file.
     */
    private Intent picked() throws IOException {
        File picture = File.createTempFile("paper", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(server.file("/group1/M00/00/01/paper_1.jpg"));
        }
        return new Intent().putParcelableArrayListExtra(PhotoActivity.PHOTOS, new ArrayList<>(Arrays.asList(new PhotoItem(picture.getPath()))));
    }

    /**
     * Returns the first image of the given type, or an empty string when the record has none.
     */
    private String source(int type) {
        for (JsonElement e : server.doctor(PHONE).getAsJsonArray("images"))
            if (e.getAsJsonObject().get("type").getAsInt() == type) return e.getAsJsonObject().get("source").getAsString();
        return "";
    }
}
