/*
 * Reads car brands from a /channel/item feed into a list of CarBrand. The /channel start creates
 * the list and each item start creates a current brand. The titre, image and id ends set its name,
 * image URL and id.
 */
package fr.m6.turbo.parser.carrating;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.CarBrand;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser used to parse a list of brands from an XML Feed
 */
public class CarBrandParser extends AbstractParser<List<CarBrand>> {
    private List<CarBrand> mResult;
    private CarBrand mBrand;

    @Override
    public List<CarBrand> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/channel".equals(path)) {
            mResult = new ArrayList<CarBrand>();
        } else if ("/channel/item".equals(path)) {
            mBrand = new CarBrand();
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/channel/item/titre".equals(path)) {
            mBrand.setName(content);
        } else if ("/channel/item/image".equals(path)) {
            mBrand.setImageUrl(content);
        } else if ("/channel/item/id".equals(path)) {
            mBrand.setId(content);
        } else if ("/channel/item".equals(path)) {
            // The brand is added only on its item's end, so it enters the list with every child it
            // carried already applied. The current reference is then cleared for the next item.
            mResult.add(mBrand);
            mBrand = null;
        }
    }
}
