package influence;

import org.json.JSONArray;

import influencedata.ChannelType;
import influencedata.Influence;
import influencedata.InfluenceType;

public interface InfluenceState {

    /**
     * Get the current influence object
     */
    Influence getCurrentSessionInfluence();

    /**
     * Stores the given ids
     */
    void setIndirectIds(JSONArray indirectIds);

    /**
     * Stores the direct id
     */
    void setDirectId(String directId);

    /**
     * Stores the influence type
     */
    void setInfluenceType(InfluenceType subtype);

    /**
     * Saves the given id as the last received one
     */
    void saveLastId(String id);

    void resetAndInitInfluence();

    /**
     * Gets the direct id
     */
    String getDirectId();

    /**
     * Gets the indirect ids
     */
    JSONArray getIndirectIds();

    /**
     * Gets the id tag
     */
    String getIdTag();

    /**
     * Caches the current state
     */
    void cacheState();

    /**
     * Gets the last received ids
     */
    JSONArray getLastReceivedIds();

    /**
     * Retrieve the channel type
     */
    ChannelType getChannelType();

    /**
     * Retrieve the influence type
     */
    InfluenceType getInfluenceType();
}
