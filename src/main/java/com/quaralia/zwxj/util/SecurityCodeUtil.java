/*
 * Holds the most recent code in a single shared instance. Each createCodeBitmap call picks four
 * characters from the pool, stores them as the code, and draws them on a new bitmap with random
 * colours, random bold and vertical jitter, then adds three random lines. A newer bitmap therefore
 * replaces the code that any earlier bitmap showed.
 */
package com.quaralia.zwxj.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：生成随机字符并画成图片，getCode返回最近一次图片上的字符
 */
public class SecurityCodeUtil {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 120;
    private static final int HEIGHT = 48;
    private static SecurityCodeUtil instance;

    private final Random random = new Random();
    private String code = "";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SecurityCodeUtil getInstance() {
        if (instance == null) {
            instance = new SecurityCodeUtil();
        }
        return instance;
    }

    public Bitmap createCodeBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        // The code is stored before drawing, so getCode matches this bitmap even while it is still
        // being drawn.
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 48 * 2 / 3 gives a text size of 32 pixels.
        paint.setTextSize(HEIGHT * 2 / 3);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // Each character gets its own slot: x = 8 + i * 104 / 4, which gives 8, 34, 60 and 86.
            // The baseline is 36 plus a random 0 to 7.
            canvas.drawText(String.valueOf(code.charAt(i)), 8 + i * (WIDTH - 16) / CODE_LENGTH,
                    HEIGHT * 3 / 4 + random.nextInt(HEIGHT / 6), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Every channel stays below 160, so the strokes always contrast with the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
