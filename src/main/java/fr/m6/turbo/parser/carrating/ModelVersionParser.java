/*
 * Reads model versions from a /list of item elements into a list of ModelVersion. The /list start
 * creates the list and each item start makes a current version from the id attribute. The item's
 * text becomes its name when the item ends.
 */
package fr.m6.turbo.parser.carrating;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.ModelVersion;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser to parse response of model versions web service
 */
public class ModelVersionParser extends AbstractParser<List<ModelVersion>> {

    private List<ModelVersion> mResult;
    private ModelVersion mVersion;

    @Override
    public List<ModelVersion> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/list".equals(path)) {
            mResult = new ArrayList<ModelVersion>();
        } else if ("/list/item".equals(path)) {
            mVersion = new ModelVersion();
            mVersion.setId(attrs.getValue("id"));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/list/item".equals(path)) {
            mVersion.setName(content);
            // The version is appended only after its name is set, and is then cleared so the next
            // item starts from a new object.
            mResult.add(mVersion);
            mVersion = null;
        }
    }
}
