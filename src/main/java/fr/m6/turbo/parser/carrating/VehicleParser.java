/*
 * Turns a /list reply into a list of Vehicle objects. The /list start creates the list. Each item
 * start creates a current vehicle holding the id attribute. Each item end names the vehicle from
 * the element text and adds it.
 */
package fr.m6.turbo.parser.carrating;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser to parse response of vehicle web service
 */
public class VehicleParser extends AbstractParser<List<Vehicle>> {

    private List<Vehicle> mResult;
    private Vehicle mVehicle;

    @Override
    public List<Vehicle> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/list".equals(path)) {
            mResult = new ArrayList<Vehicle>();
        } else if ("/list/item".equals(path)) {
            mVehicle = new Vehicle();
            mVehicle.setId(attrs.getValue("id"));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/list/item".equals(path)) {
            mVehicle.setName(content);
            mResult.add(mVehicle);
            // Clearing the current vehicle after adding it keeps each item's data separate from
            // the next.
            mVehicle = null;
        }
    }
}
