/*
 * Collects VehicleModel entries from a /list reply using exact path matches. An item start creates
 * the current model and sets its id from the attribute. The item end takes the element text as the
 * name and appends the model.
 */
package fr.m6.turbo.parser.carrating;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.VehicleModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser to parse response of vehicle models web service
 */
public class VehicleModelParser extends AbstractParser<List<VehicleModel>> {

    private List<VehicleModel> mResult;
    private VehicleModel mModel;

    @Override
    public List<VehicleModel> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/list".equals(path)) {
            mResult = new ArrayList<VehicleModel>();
        } else if ("/list/item".equals(path)) {
            mModel = new VehicleModel();
            mModel.setId(attrs.getValue("id"));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/list/item".equals(path)) {
            // The text content is delivered only on the end callback, so the model is completed
            // and listed here rather than at the start.
            mModel.setName(content);
            mResult.add(mModel);
            mModel = null;
        }
    }


}
