/*
 * Lets step fragments set the title, change step, and read or replace choices.
 */
package fr.m6.turbo.activity.carrating;

public interface CarRatingManager {

    void setTitle(String title);

    void goToStep(CarRatingActivity.Step newStep);

    CarRatingActivity.UserChoices getUserChoices();

    void setUserChoices(CarRatingActivity.UserChoices userChoices);

}
