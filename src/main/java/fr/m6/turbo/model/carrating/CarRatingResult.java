package fr.m6.turbo.model.carrating;

import java.io.Serializable;

/**
 * Serializable data holder for a car rating; every value except the average kilometers is kept as
 * a String, so callers parse or format it themselves.
 */
public class CarRatingResult implements Serializable {

    /**
     * Serial UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * The error message, if any
     */
    private String mError;

    /**
     * The car value.
     */
    private String mCarValue;

    /**
     * The value for kilometers.
     */
    private String mKilometersValue;

    /**
     * The value for circulation.
     */
    private String mCirculationValue;

    /**
     * The value for personal options.
     */
    private String mPersonalValue;

    /**
     * The average kilometers for this year.
     */
    private int mAverageKilometers;

    /**
     * The value for a new car that year.
     */
    private String mValueNewCar;


    /**
     * Error accessor
     *
     * @return
     */
    public String getError() {
        // Null when no error was set; an int field left unset reads as 0, but String fields stay
        // null.
        return mError;
    }

    /**
     * Setter for Error
     *
     * @param error
     */
    public void setError(String error) {
        mError = error;
    }

    /**
     * Getter of car value
     *
     * @return
     */
    public String getCarValue() {
        return mCarValue;
    }

    /**
     * Setter of car value
     *
     * @param _carsValue
     */
    public void setCarValue(String _carsValue) {
        mCarValue = _carsValue;
    }

    /**
     * Getter of Kilometers value
     *
     * @return
     */
    public String getKilometersValue() {
        return mKilometersValue;
    }

    /**
     * Setter for kilometers value
     *
     * @param _kilometersValue
     */
    public void setKilometersValue(String _kilometersValue) {
        mKilometersValue = _kilometersValue;
    }

    /**
     * Getter for circulation value
     *
     * @return
     */
    public String getCirculationValue() {
        return mCirculationValue;
    }


    /**
     * Setter for circulation value
     *
     * @param _circulationValue
     */
    public void setCirculationValue(String _circulationValue) {
        mCirculationValue = _circulationValue;
    }

    /**
     * Get personal value
     *
     * @return
     */
    public String getPersonalValue() {
        return mPersonalValue;
    }

    /**
     * Setter for personal value
     *
     * @param _personal
     */
    public void setPersonalValue(String _personal) {
        mPersonalValue = _personal;
    }

    /**
     * Get average Kilometers
     *
     * @return
     */
    public int getAverageKilometers() {
        // Returns 0 when never set, which cannot be told apart from a real average of zero.
        return mAverageKilometers;
    }

    /**
     * Setter for average kilometers
     *
     * @param _averageKilometers
     */
    public void setAverageKilometers(int _averageKilometers) {
        mAverageKilometers = _averageKilometers;
    }

    /**
     * Getter for value with a new car
     *
     * @return
     */
    public String getValueNewCar() {
        return mValueNewCar;
    }

    /**
     * Setter for new car value
     *
     * @param _valueNewCar
     */
    public void setValueNewCar(String _valueNewCar) {
        mValueNewCar = _valueNewCar;
    }







}
