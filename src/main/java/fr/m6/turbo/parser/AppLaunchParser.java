/*
 * Fills one AppLaunch object from an XML feed whose fields sit directly under /channel/item,
 * acting on each element's closing event with its text value. The object is created once in the
 * constructor and returned by getResult, so one parser instance collects one document. Numbers go
 * through BaseParser.parseInt, which gives -1 for text that is not an integer. Flags are true only
 * for the text "1", and comma-separated lists become sets through splitCommas. Elements at any
 * other path are ignored.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.model.AppLaunch;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;

public class AppLaunchParser extends BaseParser<AppLaunch> {

    /**
     * Created eagerly so getResult never returns null, even when the feed holds no matching
     * element.
     */
    private AppLaunch mAppLaunch;

    public AppLaunchParser() {
        super();
        mAppLaunch = new AppLaunch();
    }

    @Override
    public AppLaunch getResult() {
        return mAppLaunch;
    }

    /**
     * All values are read from end events, which carry the element's text, so start events need no
     * work.
     */
    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
    }

    @Override
    public void OnEndElem(String name, String currentPath, String value) {

        // Paths are matched exactly and case-sensitively; if an element appears twice, the field
        // keeps the last value.
        if ("/channel/item/mention".equals(currentPath)) {
            mAppLaunch.setMention(value);
        } else if ("/channel/item/updateLatestVersion".equals(currentPath)) {
            // A missing or non-numeric version such as "1.2" is stored as -1.
            mAppLaunch.setUpdateLatestVersion(parseInt(value));
        } else if ("/channel/item/updateForceUpdate".equals(currentPath)) {
            // Only the exact text "1" gives true; "true" or "0" give false.
            mAppLaunch.setUpdateForceUpdate(parseBoolean(value));
        } else if ("/channel/item/updateFrequency".equals(currentPath)) {
            mAppLaunch.setUpdateFrequency(parseInt(value));
        } else if ("/channel/item/updateTitle".equals(currentPath)) {
            mAppLaunch.setUpdateTitle(value);
        } else if ("/channel/item/updateMessage".equals(currentPath)) {
            mAppLaunch.setUpdateMessage(value);
        } else if ("/channel/item/updateAppStoreUrl".equals(currentPath)) {
            mAppLaunch.setUpdatePlayStoreUrl(value);
        } else if ("/channel/item/menu_actu".equals(currentPath)) {
            // Ids are held as a set, so their order is lost and duplicates collapse: "3,1,3" gives
            // {"3","1"}.
            mAppLaunch.setMenuActuGroupIds(splitCommas(value));
        } else if ("/channel/item/menu_video".equals(currentPath)) {
            mAppLaunch.setMenuVideoGroupIds(splitCommas(value));
        } else if ("/channel/item/menu_actu_libelle".equals(currentPath)) {
            mAppLaunch.setMenuActuLabel(value);
        } else if ("/channel/item/menu_video_libelle".equals(currentPath)) {
            mAppLaunch.setMenuVideoLabel(value);
        } else if ("/channel/item/Smart_Interstital_Site_Id".equals(currentPath)) {
            mAppLaunch.setSmartInterstitialSiteId(parseInt(value));
        } else if ("/channel/item/Smart_Interstital_Page_Id".equals(currentPath)) {
            mAppLaunch.setSmartInterstitialPageId(value);
        } else if ("/channel/item/Smart_Interstital_Format_Id".equals(currentPath)) {
            mAppLaunch.setSmartInterstitialFormatId(parseInt(value));
        } else if ("/channel/item/Smart_Banner_Site_Id".equals(currentPath)) {
            mAppLaunch.setSmartBannerSiteId(parseInt(value));
        } else if ("/channel/item/Smart_Banner_Format_Id".equals(currentPath)) {
            mAppLaunch.setSmartBannerFormatId(parseInt(value));
        } else if ("/channel/item/Smart_Banner_Home_Page_Id".equals(currentPath)) {
            mAppLaunch.setSmartBannerHomePageId(value);
        } else if ("/channel/item/Smart_Banner_Autre_Page_Id".equals(currentPath)) {
            mAppLaunch.setSmartBannerAutrePageId(value);
        } else if ("/channel/item/estat_serial".equals(currentPath)) {
            mAppLaunch.setEstatSerial(value);
        } else if ("/channel/item/pridenex_tag".equals(currentPath)) {
            mAppLaunch.setPridenexTag(value);
        } else if ("/channel/item/pridenex_category".equals(currentPath)) {
            mAppLaunch.setPridenexCategory(value);
        } else if ("/channel/item/pridenex_flag".equals(currentPath)) {
            mAppLaunch.setPridenexFlag(value);
        } else if ("/channel/item/pridenex_hosturl".equals(currentPath)) {
            mAppLaunch.setPridenexHostUrl(value);
        } else if ("/channel/item/plusdapp_top_app".equals(currentPath)) {
            mAppLaunch.setPlusDappTopApp(splitCommas(value));
        }
    }

    /**
     * Throws if strings is null. An empty string yields a set holding one empty string, since
     * split always returns at least one element; "a, ,b" yields {"a", "", "b"}, each id trimmed.
     */
    private Set<String> splitCommas(final String strings) {
        final Set<String> stringSet = new HashSet<>();

        final String[] tags = strings.split(",");
        if (tags != null && tags.length > 0) {
            for (final String tag : tags) {
                // Trimming makes "a, b" and "a,b" produce the same ids.
                stringSet.add(tag.trim());
            }
        }
        return stringSet;
    }
}
