/*
 * Converts a JSON array of menu objects into MenuItemChild models in array order, deriving each
 * item's type from its link. The id must be present and convertible to an int, since getInt throws
 * and aborts the parse. Other fields fall back to empty text or 0. An image URL is taken from
 * links.image.href only when both objects exist.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractJsonParser;

import fr.m6.turbo.model.MenuItemChild;
import fr.m6.turbo.model.MenuItemType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuParser extends AbstractJsonParser<List<MenuItemChild>, JSONArray> {

    @Override
    public List<MenuItemChild> parseJson(JSONArray json) throws Exception {
        List<MenuItemChild> menu = new ArrayList<>();

        for (int i = 0; i < json.length(); i++) {
            JSONObject menuObject = json.getJSONObject(i);

            String id = String.valueOf(menuObject.getInt("id"));

            MenuItemChild menuItem = new MenuItemChild();
            menuItem.setId(id);
            menuItem.setTitle(menuObject.optString("title"));
            menuItem.setDeeplinkUrl(menuObject.optString("link"));
            menuItem.setSort(menuObject.optInt("sort"));
            // Runs after the deep link is set, because the type is computed from it.
            menuItem.setType(MenuItemType.getMenuItemType(menuItem.getDeeplinkUrl()));

            if(menuObject.has("links")) {
                JSONObject links = menuObject.getJSONObject("links");
                if(links.has("image")) {
                    menuItem.setImageUrl(links.getJSONObject("image").optString("href"));
                }
            }

            menu.add(menuItem);
        }

        return menu;
    }
}
