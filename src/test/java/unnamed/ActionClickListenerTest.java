/*
 * Checks how ActionClickListener routes by kind: 0 calls the item's outside handler, 1 calls its
 * target-view handler, and other kinds either do nothing or throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import handler.menu.action.ActionHandler;
import item.menu.action.ActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionClickListenerTest {

    @Test
    public void eachKindGoesToItsHandlerAndAMissingHandlerIgnoresTheClick() {
        List<String> handled = new ArrayList<>();
        ActionItem item = new ActionItem();
        item.outsideHandler = new ActionHandler(i -> handled.add("outside"));
        item.targetViewHandler = new ActionHandler(i -> handled.add("targetView"));
        new ActionClickListener(0, item).onClick(null);
        new ActionClickListener(1, item).onClick(null);
        // Kind 2 finds no handler set on the item and ignores the click, so only two entries are
        // recorded.
        new ActionClickListener(2, item).onClick(null);
        assertEquals(List.of("outside", "targetView"), handled);
    }

    @Test(expected = NullPointerException.class)
    public void aKindOutsideZeroToTwoThrowsOnClick() {
        // Kind 3 on a fresh item throws NullPointerException when clicked.
        new ActionClickListener(3, new ActionItem()).onClick(null);
    }
}
