/*
 * Shows a QR code for the class passed as the "model" extra. initView formats the class id into
 * URL_JOIN_CLASS and sizes the code to two thirds of the screen width. createQRCode then turns the
 * encoder's bit matrix into a black-and-white bitmap. Without the extra, the screen shows only its
 * title; an encoding failure shows a toast instead of an image.
 */
package com.sm.kid.teacher.common.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.HashMap;
import java.util.Map;

/**
 * 班级二维码：把 "model"（PlatformClass）班级的入班网址画成二维码，家长扫码申请加入班级。
 */
public class QRCodeMakeActivity extends BaseActivity {

    /**
     * 入班页面，%d 为班级ID
     */
    public static final String URL_JOIN_CLASS = "http://platform.kidschool.example/html/app/class/joinClass.html?classId=%d";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode_make);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("班级二维码");

        PlatformClass model = (PlatformClass) getIntent().getSerializableExtra("model");
        // A missing extra returns early, leaving the class name and the image empty.
        if (model == null) {
            return;
        }
        ((TextView) findViewById(R.id.txtClassName)).setText(model.getClassName());

        // For example, a screen 1080 px wide gives 2160 / 3 = 720 px; multiplying before dividing
        // keeps integer truncation to the last step.
        int size = FacilityUtil.getScreenWidth(this) * 2 / 3;
        // %d takes an integer class id; for example, class 15 ends the address with classId=15.
        Bitmap qrCode = createQRCode(String.format(URL_JOIN_CLASS, model.getClassId()), size);
        if (qrCode == null) {
            DialogUtil.ToastMsg(this, "二维码生成失败");
        } else {
            ((ImageView) findViewById(R.id.imgQRCode)).setImageBitmap(qrCode);
        }
    }

    /**
     * 把文字画成 size x size 的黑白二维码
     */
    private Bitmap createQRCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII content be encoded correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module keeps the code close to the image edges.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The size is read back from the matrix because the encoder can return a larger matrix
        // than requested when the code needs more modules than fit.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so (x, y) maps to y * width + x; set bits become
                // black and the rest white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
