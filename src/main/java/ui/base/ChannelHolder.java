/*
 * List item type that only forwards its ItemSource to BaseItem.
 */
package ui.base;

import base.BaseItem;
import base.ItemSource;

public final class ChannelHolder extends BaseItem {
    public ChannelHolder(ItemSource source) {
        super(source);
    }
}
