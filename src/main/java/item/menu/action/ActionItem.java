package item.menu.action;

import handler.menu.action.ActionHandler;

/**
 * One clickable item with a handler per dismiss kind: outside, anywhere and on the target view.
 * A null handler means clicks of that kind are ignored (see unnamed.ActionClickListener).
 */
public class ActionItem {

    public ActionHandler outsideHandler;
    public ActionHandler anywhereHandler;
    public ActionHandler targetViewHandler;
}
