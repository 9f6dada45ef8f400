/*
 * Draws a drawable icon centred in the view, sized from the smaller side and rotated about the
 * centre. Each setter stores its value and calls invalidate, so onDraw runs again with the new
 * value.
 */
package controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A button that draws its icon centred, scaled to a percentage of its height and turned by the
 * given angle. It reads its size at draw time, so it needs no measure pass.
 */
public class RotatingIconButton extends View {

    private Drawable icon;
    private int iconScaleHeight = 100;
    private float iconRotation = 0;

    public RotatingIconButton(Context context) {
        super(context);
    }

    public void setIconDrawable(int drawableId) {
        icon = getContext().getDrawable(drawableId);
        invalidate();
    }

    public void setIconScaleHeight(int percent) {
        iconScaleHeight = percent;
        invalidate();
    }

    public void setIconRotation(float degrees) {
        iconRotation = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon == null) {
            return;
        }
        // The size comes from the smaller side, not from the height alone. A 200 by 100 view at 80
        // percent gives 80, so left is 60 and top is 10. Multiplying before dividing keeps the
        // integer precision.
        int size = Math.min(getWidth(), getHeight()) * iconScaleHeight / 100;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        icon.setBounds(left, top, left + size, top + size);
        canvas.save();
        canvas.rotate(iconRotation, getWidth() / 2f, getHeight() / 2f);
        icon.draw(canvas);
        canvas.restore();
    }
}
