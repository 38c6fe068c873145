package handler.menu.action;

import item.menu.action.ActionItem;

/**
 * Wraps the listener that handles a click on an ActionItem.
 */
public class ActionHandler {

    /** Called with the clicked item. */
    public interface Listener {
        void handle(ActionItem item);
    }

    public final Listener listener;

    public ActionHandler(Listener listener) {
        this.listener = listener;
    }
}
