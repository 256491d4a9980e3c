/*
 * Maps a car valuation reply into a CarRatingResult, or records an error message. A /valuation
 * start creates the result, and the valuation child ends copy their text into it as strings. Only
 * valAvgKm is converted, to an int. An /error/message end creates a result if none exists and
 * stores the message, so an error reply still yields an object.
 */
package fr.m6.turbo.parser.carrating;

import android.util.Log;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.carrating.CarRatingResult;

import org.xml.sax.Attributes;

/**
 * Parser to parse response of car valuation web service
 */
public class CarRatingResultParser extends AbstractParser<CarRatingResult> {

    private final static String TAG = "CarRatingresultParser";

    private CarRatingResult mResult;

    @Override
    public CarRatingResult getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/valuation".equals(path)) {
            mResult = new CarRatingResult();
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/error/message".equals(path)) {
            // An error reply has no /valuation start, so the result must be created here.
            if (mResult == null) {
                mResult = new CarRatingResult();
            }
            mResult.setError(content);
        } else if ("/valuation/valAuto".equals(path)) {
            mResult.setCarValue(content);
        } else if ("/valuation/valKilo".equals(path)) {
            mResult.setKilometersValue(content);
        } else if ("/valuation/valCircu".equals(path)) {
            mResult.setCirculationValue(content);
        } else if ("/valuation/valPerso".equals(path)) {
            mResult.setPersonalValue(content);
        } else if ("/valuation/valAvgKm".equals(path)) {
            try {
                mResult.setAverageKilometers(Integer.parseInt(content));
            } catch (NumberFormatException ex) {
                Log.w(TAG, "Error while parsing average kilometers " + content, ex);
            }
        } else if ("/valuation/valNeuf".equals(path)) {
            mResult.setValueNewCar(content);
        }
    }
}
