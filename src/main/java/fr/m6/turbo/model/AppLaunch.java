/*
 * Serializable bag of launch settings: mention text, update prompt fields, menu group ids and
 * labels, interstitial and banner site, page and format ids, an Estat serial, Pridenex values and
 * a PlusDapp set. AppLaunchManager saves and reloads it with SerializationUtils, so the field
 * layout has to stay compatible with copies already stored.
 */
package fr.m6.turbo.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AppLaunch implements Serializable {

    /**
     * With the id fixed, an older stored copy still deserializes after fields are added; the new
     * fields then hold Java defaults (0, false or null).
     */
    private static final long serialVersionUID = 1L;
    private String mention;
    private int updateLatestVersion;
    private boolean updateForceUpdate;
    private int updateFrequency;
    private String updateMessage;
    private String updateTitle;
    private String updatePlayStoreUrl;

    /**
     * These empty sets exist only in newly constructed objects, because deserialization does not
     * run field initializers. The setters also store whatever set they are given, including null.
     */
    private Set<String> menuActuGroupIds = new HashSet<>();
    private Set<String> menuVideoGroupIds = new HashSet<>();

    private String mMenuActuLabel;
    private String mMenuVideoLabel;

    /**
     * Site and format ids are held as int and page ids as String, so an unset site or format id
     * reads as 0 while an unset page id reads as null.
     */
    private int mSmartInterstitialSiteId;
    private String mSmartInterstitialPageId;
    private int mSmartInterstitialFormatId;
    private int mSmartBannerSiteId;
    private int mSmartBannerFormatId;
    private String mSmartBannerHomePageId;
    private String mSmartBannerAutrePageId;
    private String mEstatSerial;

    private String mPridenexTag;
    private String mPridenexCategory;
    private String mPridenexFlag;
    private String mPridenexHostUrl;

    /**
     * Unlike the two menu id sets, this one has no starting value and stays null until
     * setPlusDappTopApp is called.
     */
    private Set<String> mPlusDappTopApp;

    public String getMention() {
        return mention;
    }

    public void setMention(String mention) {
        this.mention = mention;
    }

    public int getUpdateLatestVersion() {
        return updateLatestVersion;
    }

    public void setUpdateLatestVersion(int updateLatestVersion) {
        this.updateLatestVersion = updateLatestVersion;
    }

    public boolean isUpdateForceUpdate() {
        return updateForceUpdate;
    }

    public void setUpdateForceUpdate(boolean updateForceUpdate) {
        this.updateForceUpdate = updateForceUpdate;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdatePlayStoreUrl() {
        return updatePlayStoreUrl;
    }

    public void setUpdatePlayStoreUrl(String updatePlayStoreUrl) {
        this.updatePlayStoreUrl = updatePlayStoreUrl;
    }

    public Set<String> getMenuActuGroupIds() {
        // Returns the stored set itself rather than a copy, so changes made by the caller change
        // this object and whatever AppLaunchManager saves next.
        return menuActuGroupIds;
    }

    public void setMenuActuGroupIds(Set<String> menuActuGroupItems) {
        // Keeps the caller's set by reference, so later changes to that set show up here.
        this.menuActuGroupIds = menuActuGroupItems;
    }

    public Set<String> getMenuVideoGroupIds() {
        return menuVideoGroupIds;
    }

    public void setMenuVideoGroupIds(Set<String> menuVideoGroupItems) {
        this.menuVideoGroupIds = menuVideoGroupItems;
    }

    public String getMenuActuLabel() {
        return mMenuActuLabel;
    }

    public void setMenuActuLabel(String menuActuLabel) {
        this.mMenuActuLabel = menuActuLabel;
    }

    public String getMenuVideoLabel() {
        return mMenuVideoLabel;
    }

    public void setMenuVideoLabel(String menuVideoLabel) {
        this.mMenuVideoLabel = menuVideoLabel;
    }

    public int getSmartInterstitialSiteId() {
        return mSmartInterstitialSiteId;
    }

    public void setSmartInterstitialSiteId(int interstitialSiteId) {
        this.mSmartInterstitialSiteId = interstitialSiteId;
    }

    public String getSmartInterstitialPageId() {
        return mSmartInterstitialPageId;
    }

    public void setSmartInterstitialPageId(String interstitialPageId) {
        this.mSmartInterstitialPageId = interstitialPageId;
    }

    public int getSmartInterstitialFormatId() {
        return mSmartInterstitialFormatId;
    }

    public void setSmartInterstitialFormatId(int interstitialFormatId) {
        this.mSmartInterstitialFormatId = interstitialFormatId;
    }


    public int getSmartBannerSiteId() {
        return mSmartBannerSiteId;
    }

    public void setSmartBannerSiteId(int bannerSiteId) {
        this.mSmartBannerSiteId = bannerSiteId;
    }

    public int getSmartBannerFormatId() {
        return mSmartBannerFormatId;
    }

    public void setSmartBannerFormatId(int bannerFormatId) {
        this.mSmartBannerFormatId = bannerFormatId;
    }

    public String getSmartBannerHomePageId() {
        return mSmartBannerHomePageId;
    }

    public void setSmartBannerHomePageId(String bannerHomePageId) {
        this.mSmartBannerHomePageId = bannerHomePageId;
    }

    public String getSmartBannerAutrePageId() {
        return mSmartBannerAutrePageId;
    }

    public void setSmartBannerAutrePageId(String bannerAutrePageId) {
        this.mSmartBannerAutrePageId = bannerAutrePageId;
    }

    public String getEstatSerial() {
        return mEstatSerial;
    }

    public void setEstatSerial(String serial) {
        this.mEstatSerial = serial;
    }

    public String getPridenexTag() {
        return mPridenexTag;
    }

    public void setPridenexTag(String pridenexTag) {
        this.mPridenexTag = pridenexTag;
    }

    public String getPridenexCategory() {
        return mPridenexCategory;
    }

    public void setPridenexCategory(String pridenexCategory) {
        this.mPridenexCategory = pridenexCategory;
    }

    public String getPridenexFlag() {
        return mPridenexFlag;
    }

    public void setPridenexFlag(String pridenexFlag) {
        this.mPridenexFlag = pridenexFlag;
    }

    public String getPridenexHostUrl() {
        return mPridenexHostUrl;
    }

    public void setPridenexHostUrl(String pridenexHostUrl) {
        this.mPridenexHostUrl = pridenexHostUrl;
    }

    public Set<String> getPlusDappTopApp() {
        // Can be null; see the field.
        return mPlusDappTopApp;
    }

    public void setPlusDappTopApp(Set<String> plusDappTopApp) {
        this.mPlusDappTopApp = plusDappTopApp;
    }

}
