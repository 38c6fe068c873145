// Stand-in for the layout dialog library: a dialog showing an inflated layout, with every view of it in f.
package i.i.a;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class b {
    public final List<View> f = new ArrayList<>();
    public boolean g;
    private final Dialog dialog;

    public b(Context context, a buttons) {
        dialog = new Dialog(context);
    }

    public void c(int layout) {
        View root = LayoutInflater.from(dialog.getContext()).inflate(layout, null);
        dialog.setContentView(root);
        collect(root);
    }

    private void collect(View view) {
        f.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i));
        }
    }

    public void d() {
        dialog.setCancelable(g);
        dialog.show();
    }

    public void a() {
        dialog.dismiss();
    }
}
