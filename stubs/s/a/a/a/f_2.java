// Stand-in for the first-run tip (guide view): a dimmed overlay whose box of title and text points at a target view.
package s.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import handler.menu.action.ActionHandler;
import item.menu.action.ActionItem;
import unnamed.ActionClickListener;
import widget.dismiss.DismissMode;

public class f_2 extends FrameLayout {

    /** Placement of the box; auto puts it below the target, or above when it does not fit. */
    public s.a.a.a.g.b E = s.a.a.a.g.b.auto;
    /** Which kind of click dismisses the tip. */
    public DismissMode F = DismissMode.anywhere;
    /** Told when the tip is dismissed. */
    public s.a.a.a.h.a D;

    private final View target;
    private final LinearLayout box;
    private final TextView titleView;
    private final TextView textView;
    private final Paint pointerPaint;
    private final int margin;

    public f_2(Context context, View target, Object unused) {
        super(context);
        this.target = target;
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (16 * density);
        // The dim also covers the target in this stub, which only outlines it in dispatchDraw; the
        // library's guide view instead clears a hole in the dim over the target.
        setBackgroundColor(0xB3000000);

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFF5F5F5);
        int padding = (int) (12 * density);
        box.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF212121);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        textView = new TextView(context);
        textView.setTextColor(0xFF424242);
        textView.setTextSize(14);
        box.addView(titleView);
        box.addView(textView);
        LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boxParams.leftMargin = margin;
        boxParams.rightMargin = margin;
        addView(box, boxParams);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        textView.setText(text);
    }

    /** Shows the tip over the whole activity; a click of kind F dismisses it. */
    public void d() {
        ActionHandler.Listener dismiss = new ActionHandler.Listener() {
            @Override
            public void handle(ActionItem item) {
                dismiss();
            }
        };
        ActionItem item = new ActionItem();
        item.outsideHandler = new ActionHandler(dismiss);
        item.anywhereHandler = new ActionHandler(dismiss);
        item.targetViewHandler = new ActionHandler(dismiss);
        setOnClickListener(new ActionClickListener(F.ordinal(), item));

        // This stub adds the tip to the content view at once, with no fade-in, unlike the
        // library's guide view, which adds itself to the window's decor view and fades in.
        ViewGroup content = findActivity(getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (D != null) {
            D.onDismiss(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect targetRect = targetRect();
        int boxHeight = box.getMeasuredHeight();
        int boxTop = targetRect.bottom + margin;
        if (boxTop + boxHeight > getHeight()) {
            boxTop = Math.max(0, targetRect.top - margin - boxHeight);
        }
        box.layout(box.getLeft(), boxTop, box.getRight(), boxTop + boxHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Outline the target and draw a line from the box to it.
        Rect targetRect = targetRect();
        int gap = margin / 4;
        canvas.drawRect(targetRect.left - gap, targetRect.top - gap,
                targetRect.right + gap, targetRect.bottom + gap, pointerPaint);
        float x = targetRect.centerX();
        if (box.getTop() >= targetRect.bottom) {
            canvas.drawLine(x, targetRect.bottom + gap, x, box.getTop(), pointerPaint);
        } else {
            canvas.drawLine(x, box.getBottom(), x, targetRect.top - gap, pointerPaint);
        }
    }

    // The target's bounds in this overlay's coordinates.
    private Rect targetRect() {
        int[] overlayPos = new int[2];
        int[] targetPos = new int[2];
        getLocationInWindow(overlayPos);
        target.getLocationInWindow(targetPos);
        int x = targetPos[0] - overlayPos[0];
        int y = targetPos[1] - overlayPos[1];
        return new Rect(x, y, x + target.getWidth(), y + target.getHeight());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("The tip needs an activity context");
    }
}
