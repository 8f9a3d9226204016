/*
 * Shows the doctor's name and avatar next to a QR code for the download share link, and lets the
 * doctor share that page. onCreate fills the profile views from UserCache, sizes the QR image to a
 * square three fifths of the screen width, and calls getCode. getCode takes the share URL held by
 * the application instance, draws it as a QR bitmap with createBitmap, shows it and saves it to
 * the gallery. No QR code is drawn when the application holds no share info.
 */
package com.valletia.doctors.mobile.inquiry;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ImageUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.common.helper.ShareContentHelper;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorDownloadShareInfoBean;
import com.valletia.doctors.mobile.user.UserCache;

import java.io.UnsupportedEncodingException;

public class ShareToDoctorActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView doctorIcon;
    private TextView doctorName;
    private ImageView ivCode;
    private String access_token;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_doctor);

        setTitle("分享给医生");
        doctorIcon = (CircleImageView) findViewById(R.id.doctor_icon);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        ivCode = (ImageView) findViewById(R.id.iv_code);

        findViewById(R.id.share_to_doctor).setOnClickListener(this);

        //设置医生名字;
        doctorName.setText(UserCache.getUser().getAppImMember().getNickname());
        if (!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getHeadPortrait()))
            GlideClient.load(this, UserCache.getUser().getAppImMember().getHeadPortrait(), doctorIcon);

        //设置Imageview的高和宽
        LinearLayout.LayoutParams fLayoutParams = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 5 * 3, DeviceUtil.getScreenWidth() / 5 * 3);
        ivCode.setLayoutParams(fLayoutParams);

        getCode();
    }

    /**
     * 获取二维码
     */
    private void getCode() {

        PrivateDoctorDownloadShareInfoBean mPrivateDoctorDownloadShareInfoBean = YApplication.getInstance().getPrivateDoctorDownloadShareInfo();
        if (mPrivateDoctorDownloadShareInfoBean != null){
            String shareUrl = mPrivateDoctorDownloadShareInfoBean.getShareUrl();
            try {
                // Re-reads the URL's default-charset bytes as ISO-8859-1, so each byte becomes one
                // character of the string passed to the encoder.
                mBitmap = createBitmap(new String(shareUrl.getBytes(), "ISO-8859-1"));
                ivCode.setImageBitmap(mBitmap);

                String dirName = "/";
                //保存图片
                ImageUtil.saveImageToGallery(getBaseContext(), mBitmap, dirName);
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //用字节矩阵BitMatrix制成一个位图,类型是比特对象，然后将比特对象通过二维码的编码格式转化成二维码
    private Bitmap createBitmap(String url) throws WriterException {
        // Requests a 300×300 QR matrix; the loop below uses the matrix's own width and height
        // rather than these numbers.
        BitMatrix mBitMatrix = new MultiFormatWriter().encode(
                url,
                BarcodeFormat.QR_CODE, 300, 300);
        int w = mBitMatrix.getWidth();//矩阵宽度
        int h = mBitMatrix.getHeight();//矩阵高度
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so pixel (x, y) sits at y * w + x, which matches the
            // stride w passed to setPixels.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Set modules become opaque black and empty ones opaque white.
                if (mBitMatrix.get(x, y))
                    pixels[offset + x] = 0xff000000;
                else
                    pixels[offset + x] = 0xffffffff;
            }
        }
        //利用上面的矩阵填充位图里面的像素
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_to_doctor:
                MobclickAgent.onEvent(ShareToDoctorActivity.this.getContext(), "click_share_todoctor_share");
                // Logs the analytics event first, then hands the sharing of the download page to
                // ShareContentHelper.
                ShareContentHelper.shareDoctorDownloadPage(getContext());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the current access token from UserCache on each resume.
        access_token = UserCache.getUser().getAccessToken();

    }
}
