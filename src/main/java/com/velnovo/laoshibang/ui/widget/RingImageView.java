/*
 * An ImageView that paints its drawable as a circle filling the smaller side of the padded content
 * area. onDraw gets a bitmap through toBitmap and builds a matrix that scales it so its shorter
 * side equals the circle's diameter and centres it. It then paints the circle with a BitmapShader
 * using that matrix, so whatever lies outside the circle is cropped. The paint and the matrix are
 * reused on every draw.
 */
package com.velnovo.laoshibang.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws its image centre-cropped into a circle.
 */
public class RingImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public RingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn without a drawable or while the content area has no size, which also
        // keeps bitmap creation and the scale away from zero sizes.
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, w, h);

        float size = Math.min(w, h);
        // Example: a 100x60 content area gives size 60, and a 200x400 bitmap gives scale 60/200 =
        // 0.3, so it becomes 60x120 and its width matches the diameter.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mMatrix.setScale(scale, scale);
        // The translation puts the scaled bitmap's centre on (cx, cy), so the overflow on the
        // longer side is cut equally from both ends.
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);

        // The circle lies wholly inside the scaled bitmap, so the CLAMP edge pixels never come
        // into view.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2f, mPaint);
    }

    /**
     * A BitmapDrawable hands over its own bitmap. Any other drawable is rendered into a new ARGB
     * bitmap of its intrinsic size, or of the content size when it reports none, as a colour
     * drawable's -1 does.
     */
    private Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, bw, bh);
        drawable.draw(c);
        return bitmap;
    }
}
