/*
 * Routes a view click to one of an ActionItem's three handlers, picked by an integer fixed at
 * construction, and passes the item itself to that handler's listener.
 */
package unnamed;

import android.view.View;
import item.menu.action.ActionItem;
import handler.menu.action.ActionHandler;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 selects outsideHandler, 1 anywhereHandler and 2 targetViewHandler.
     */
    public final int kind;
    /**
     * Cast to ActionItem on every click, so it must be one for kinds 0 to 2.
     */
    public final Object target;

    public ActionClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects which of the item's handlers receives the click
    @Override
    public void onClick(final View v) {

        switch (kind) {
            case 0: {
                ActionItem i = (ActionItem)target;
                ActionHandler h = i.outsideHandler;
                // An unset handler makes the click do nothing rather than fail.
                if (h != null) {
                    h.listener.handle(i);
                }
                break;
            }
            case 1: {
                ActionItem i = (ActionItem) target;
                ActionHandler h = i.anywhereHandler;
                if (h != null) {
                    h.listener.handle(i);
                }
                break;
            }
            case 2: {
                ActionItem i = (ActionItem) target;
                ActionHandler h = i.targetViewHandler;
                if (h != null) {
                    h.listener.handle(i);
                }
                break;
            }
            // Any kind other than 0, 1 or 2 throws NullPointerException on click, not at
            // construction.
            default:
                throw new NullPointerException();
        }


    }
}
