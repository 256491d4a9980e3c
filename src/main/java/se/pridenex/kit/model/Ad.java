/*
 * Holds an ad's identifiers, type, creatives and companions behind getters, and extends Trackable
 * so tracking events can be attached to the ad.
 */
package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.pridenex.kit.tracker.Trackable;

public class Ad extends Trackable {

    /**
     * Known values for type, which is a plain String, so nothing here limits it to these three.
     */
    public static final String AD_TYPE_INVENTORY = "inventory";
    public static final String AD_TYPE_SPOT_STANDARD = "spot_standard";
    public static final String AD_TYPE_SPOT_TAKEOVER = "spot_takeover";

    private String campaignId;
    private String customCampaignId;
    private String customGoalId;
    private String customId;
    private String goalId;
    private String id;
    private String type;
    private List<Creative> creatives;
    private List<Companion> companions;

    /**
     * Starts both lists empty so the getters never wrap null, and seeds the inherited
     * trackingEvents map with an empty "impression" list.
     */
    public Ad() {
        creatives = new ArrayList<>();
        companions = new ArrayList<>();
        trackingEvents.put("impression", new ArrayList<>());
    }

    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Read-only view: callers cannot add or remove companions, but later changes to the list still
     * show through.
     */
    public List<Companion> getCompanions() {
        return Collections.unmodifiableList(companions);
    }

    public List<Creative> getCreatives() {
        return Collections.unmodifiableList(creatives);
    }

    public String getCustomCampaignId() {
        return customCampaignId;
    }

    public String getCustomGoalId() {
        return customGoalId;
    }

    public String getCustomId() {
        return customId;
    }

    public String getGoalId() {
        return goalId;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

}
