package com.valletia.doctors.core;

import android.graphics.Bitmap;

import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ToolsUtil;
import com.valletia.common.widget.MultiStateView;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.info.bill.MyBillActivity;
import com.valletia.doctors.testsupport.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rules of the base layer (com.valletia.common) that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Before
    public void setUp() {
        // Each test starts from a logged-in session, so the screens and uploads below reach the
        // backend as that doctor.
        TestApp.login();
    }

    /**
     * A list screen loads its first page; when the endless footer asks for the next page and the
     * stand-in answers -104 (no more data), the list keeps its rows, shows the message and is left
     * idle (not refreshing).
     */
    @Test
    public void listScreenStopsAtNoMoreData() throws Exception {
        final MyBillActivity activity = Robolectric.setupActivity(MyBillActivity.class);
        // Counting waits for the first page, so rows holds that page and not the zero of an
        // unloaded list.
        TestApp.idleUntil(() -> activity.getAdapter().getCount() > 0);
        final int rows = activity.getAdapter().getCount();
        assertEquals(MultiStateView.ViewState.CONTENT, activity.getContainer().getViewState());

        // The load-more is asked for directly rather than through a scroll of the list.
        activity.mLoadMore();
        TestApp.idleUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // Left "refreshing", the pull-to-refresh view would swallow every later touch of the list.
        assertFalse(activity.getRefreshEndlessListView().isRefreshing());
        // The refused page must neither clear nor duplicate the rows already shown.
        assertEquals(rows, activity.getAdapter().getCount());
    }

    /** A file put into RequestParam goes up as multipart: the stand-in stores it and onFinish follows the answer. */
    @Test
    public void uploadSendsFileAndFinishes() throws Exception {
        File file = new File(ToolsUtil.getApplicationContext().getCacheDir(), "upload_test.png");
        // A real PNG is written to disk because the upload reads the file from its path; 40 by 30
        // keeps it small.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2BB2A4);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        final RespUpload[] answer = new RespUpload[1];
        final boolean[] finished = new boolean[1];
        HttpUpload.uploadFile(file.getPath(), new RespCallback<RespUpload>(RespUpload.class) {
            @Override
            public void onProcessSuccess(RespUpload result) {
                answer[0] = result;
            }

            @Override
            public void onFinish() {
                // Done is marked only after a success, so a failed upload keeps the wait below
                // going instead of reaching a null answer on the next read.
                finished[0] = answer[0] != null;
            }
        });
        TestApp.idleUntil(() -> finished[0]);

        String source = answer[0].getData().get(0).getSource();
        assertTrue(source, source.startsWith("http://"));
        // The host is cut from the returned URL so its path can be looked up in the server's file
        // store; a non-null file shows the bytes arrived.
        assertNotNull(BackendServer.start().file(source.replaceFirst("^http://[^/]+", "")));
    }
}
