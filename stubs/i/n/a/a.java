// Stand-in for the alert dialog library: a dialog with a title, a text and, while loading, a spinner.
package i.n.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stacks a 20sp title over the text, with 16dp padding, adding a spinner only when type is 0.
 */
public class a extends Dialog {
    public a(Context context, int type, String title, String text, Object a, Object b, Object c, Object d, Object e,
             Object f, Object g, Object h, Object i, Object j, Object k, Object l, Object m) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        layout.addView(titleView);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        if (type == 0) layout.addView(new ProgressBar(context));
        setContentView(layout);
    }
}
