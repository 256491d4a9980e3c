/*
 * Builds a list of VersionFinition entries from a /list of item elements, using exact,
 * case-sensitive paths. Each item start creates a current entry with its id attribute. The
 * matching end supplies the name from the element text and appends the entry.
 */
package fr.m6.turbo.parser.carrating;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.VersionFinition;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser to parse response of version finition web service
 */
public class VersionFinitionParser extends AbstractParser<List<VersionFinition>> {

    private List<VersionFinition> mResult;
    private VersionFinition mModel;

    @Override
    public List<VersionFinition> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/list".equals(path)) {
            mResult = new ArrayList<VersionFinition>();
        } else if ("/list/item".equals(path)) {
            mModel = new VersionFinition();
            mModel.setId(attrs.getValue("id"));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/list/item".equals(path)) {
            // The name and id come from the same item element, the id from its start and the name
            // from its text at the end, before the entry is listed and cleared.
            mModel.setName(content);
            mResult.add(mModel);
            mModel = null;
        }
    }


}
