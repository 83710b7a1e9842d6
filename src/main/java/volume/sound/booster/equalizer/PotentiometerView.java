/*
 * Draws a round knob with a marker line and converts touches to a progress value. onDraw maps
 * progress to an angle measured clockwise from straight up. onTouchEvent maps the touch's angle
 * around the centre back to progress, clamped to the sweep, then redraws and reports to the
 * listener. Both directions use the same formula, so the marker follows the finger.
 */
package volume.sound.booster.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Volume knob: progress 0–1000 over a 270° turn, from -135° (lower left) to 135° (lower right),
 * 0° pointing up. Dragging turns it and tells the listener; setProgress only redraws.
 */
public class PotentiometerView extends View {

    private static final int MAX = 1000;
    private static final float SWEEP = 270;

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;
    private PotentiometerListener listener = null;

    public PotentiometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(0xFF424242);
        markerPaint.setColor(0xFFFFA000);
        // The marker is 8 dp wide, scaled to pixels for the screen density.
        markerPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setPotentiometerListener(PotentiometerListener listener) {
        this.listener = listener;
    }

    /**
     * This does not clamp the value or call the listener, so a listener that calls it does not
     * recurse.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // For example, progress 500 gives 500 * 270 / 1000 - 135 = 0°, straight up, and progress 0
        // gives -135°.
        double angle = Math.toRadians(progress * SWEEP / MAX - SWEEP / 2);
        canvas.drawCircle(cx, cy, radius, knobPaint);
        // The x offset uses sin and the y offset uses minus cos, because the angle runs clockwise
        // from up and screen y grows downward.
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * radius),
                cy - (float) (Math.cos(angle) * radius), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // atan2(dx, -dy) gives the clockwise angle from up, from -180° to 180°. A touch
            // directly right of centre gives 90°.
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                    getHeight() / 2f - event.getY()));
            // Touches in the bottom gap snap to the nearer end, -135° or 135°.
            angle = Math.max(-SWEEP / 2, Math.min(SWEEP / 2, angle));
            // For example, 90° gives (90 + 135) * 1000 / 270 = 833.3, which rounds to 833.
            setProgress((int) Math.round((angle + SWEEP / 2) * MAX / SWEEP));
            if (listener != null) {
                listener.onPotentiometerChanged(progress);
            }
        }
        // Returning true makes the view keep receiving the move events that follow a down.
        return true;
    }

    public interface PotentiometerListener {
        void onPotentiometerChanged(int progress);
    }
}
