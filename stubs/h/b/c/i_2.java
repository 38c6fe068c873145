// Stand-in for the support library's AppCompatActivity: a plain Activity whose action bar is a toolbar.
package h.b.c;

import android.app.Activity;
import android.widget.Toolbar;

public class i_2 extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
