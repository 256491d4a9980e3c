package fr.m6.turbo.model.carrating;

/**
 * A trim of a version offered by a step of the car valuation.
 */
public class VersionFinition implements HasNameAndId {

    /**
     * Both stay null until set; there is no default.
     */
    private String mId;
    private String mName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
