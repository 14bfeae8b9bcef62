/*
 * Wraps a TagBuilder. It puts string key and value pairs into the stringTags_ map of the
 * TagsMessage that builder holds and reads the map back as a za.b_2.
 */
package proto;

import java.util.Collections;
import java.util.Map;

public final class StringTagsBuilder {
    public final TagBuilder builder;

    public StringTagsBuilder(TagBuilder builder) {
        this.builder = builder;
    }

    public final void putStringTag(za.b_2 builder, String key, String value) {
        vi.j_2.f(value, "value");
        ya.a0_2 tagBuilder = this.builder;
        tagBuilder.c();
        TagsMessage message = (TagsMessage) tagBuilder.b;
        ya.v0_2 stringTags = message.stringTags_;
        // When the map's a flag is false, stringTags_ is replaced by stringTags.c() before the
        // put, so the put goes to the replacement map.
        if (!stringTags.a) {
            message.stringTags_ = stringTags.c();
        }
        message.stringTags_.put(key, value);
    }

    public final za.b_2 build() {
        // The map is wrapped twice in unmodifiable views, so callers get a read-only view of
        // stringTags_.
        Map result = Collections.unmodifiableMap(Collections.unmodifiableMap(
                ((TagsMessage) this.builder.b).stringTags_));
        vi.j_2.e(result, "_builder.getStringTagsMap()");
        return new za.b_2(result);
    }
}
