/*
 * Lets an object's string id and name be read and replaced.
 */
package fr.m6.turbo.model.carrating;

public interface HasNameAndId {
    String getId();
    void setId(String id);
    String getName();
    void setName(String name);
}
