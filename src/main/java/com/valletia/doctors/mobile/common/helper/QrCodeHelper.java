/*
 * Encodes text into a QR code with ZXing and turns the module matrix into black and white pixels.
 * It can then paint a logo over the centre on a white rounded frame before handing the bitmap to
 * the ImageView. The side length comes from the given bitmap or from the screen width. An encoding
 * failure is only logged and leaves the ImageView unchanged.
 */
package com.valletia.doctors.mobile.common.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valletia.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码（中间带圆角logo）
 */
public class QrCodeHelper {

    /**
     * @param content 二维码内容
     * @param bitmap  画二维码的图片，为null时按屏幕宽度的2/3新建
     * @param logo    中间的logo
     */
    public static void getRadiusCode(String content, Bitmap bitmap, Bitmap logo, ImageView imageView) {
        // Without a bitmap the side is two thirds of the screen width: 1080 px gives 720. Dividing
        // first truncates, so 1000 px gives 333*2 = 666.
        int size = bitmap != null ? Math.min(bitmap.getWidth(), bitmap.getHeight())
                : imageView.getResources().getDisplayMetrics().widthPixels / 3 * 2;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// logo遮挡部分靠纠错还原
        // One module of quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (Exception e) {
            LogUtil.e("QrCodeHelper", e.getMessage());
            return;
        }
        // Row-major order: pixel (x, y) is at y*size + x, and matrix.get takes x first.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A missing or immutable bitmap is replaced by a new ARGB_8888 one, since setPixels throws
        // on an immutable bitmap. A larger given bitmap has only its top-left size-by-size square
        // overwritten.
        Bitmap code = bitmap != null && bitmap.isMutable() ? bitmap : Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        code.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // logo占二维码的1/5，白色圆角底框
            float logoSize = size / 5f;
            // Example: size 720 gives logoSize 144, left 288, radius 24 and border 12. The white
            // frame then spans 276 to 444 and the logo 288 to 432 on both axes.
            float left = (size - logoSize) / 2;
            float radius = logoSize / 6;
            Canvas canvas = new Canvas(code);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            float border = logoSize / 12;
            canvas.drawRoundRect(new RectF(left - border, left - border, left + logoSize + border, left + logoSize + border), radius, radius, paint);
            BitmapShader shader = new BitmapShader(logo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shaderMatrix = new Matrix();
            // Each axis is scaled separately to logoSize, so a non-square logo is stretched, and
            // the translate moves it to the frame's inner corner. Drawing a rounded rect with this
            // paint shows the logo only inside those rounded corners.
            shaderMatrix.setScale(logoSize / logo.getWidth(), logoSize / logo.getHeight());
            shaderMatrix.postTranslate(left, left);
            shader.setLocalMatrix(shaderMatrix);
            paint.setShader(shader);
            canvas.drawRoundRect(new RectF(left, left, left + logoSize, left + logoSize), radius, radius, paint);
        }
        imageView.setImageBitmap(code);
    }
}
