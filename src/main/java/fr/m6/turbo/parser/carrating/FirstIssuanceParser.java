/*
 * Builds a list of FirstIssuance entries from a /list of item elements. Each item start creates
 * the current entry with its id attribute. Each item end sets the entry's name to the element
 * text, appends the entry, then clears it.
 */
package fr.m6.turbo.parser.carrating;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.FirstIssuance;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser to parse response of first issuance web service
 */
public class FirstIssuanceParser extends AbstractParser<List<FirstIssuance>> {

    private List<FirstIssuance> mResult;
    private FirstIssuance mModel;

    @Override
    public List<FirstIssuance> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/list".equals(path)) {
            mResult = new ArrayList<FirstIssuance>();
        } else if ("/list/item".equals(path)) {
            mModel = new FirstIssuance();
            mModel.setId(attrs.getValue("id"));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/list/item".equals(path)) {
            // The name has to wait for the end callback, because the element text is only
            // available there, unlike the id attribute read at the start.
            mModel.setName(content);
            mResult.add(mModel);
            mModel = null;
        }
    }


}
