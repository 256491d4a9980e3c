/*
 * Quiz model nested three levels deep: a quiz holds questions, and each question holds answers.
 * Every level is Parcelable and writes its child list through ParcelUtils, so one writeToParcel
 * call on the quiz writes the whole tree and one CREATOR call rebuilds it. At each level the read
 * method mirrors the write method's field order. Child lists are final and filled in place, so
 * callers add items through the getters.
 */
package fr.m6.turbo.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollevia.common.util.ParcelUtils;

/**
 * A quiz of the list; the details feed adds its questions and their answers.
 */
public class Quiz implements Parcelable {

    /**
     * Stored and parceled as an int, unlike the String ids of News and Video.
     */
    private int mId;
    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    private Date mPublicationDate;
    /**
     * A final, owned list: getQuestions returns it live, and it stays empty until questions are
     * added through that list or read from a Parcel.
     */
    private final List<Question> mQuestions = new ArrayList<Question>();

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public Date getPublicationDate() {
        return mPublicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        mPublicationDate = publicationDate;
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the order readFromParcel uses; the date goes through ParcelUtils
        // and must be read with readDate.
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mImageUrl);
        ParcelUtils.writeDate(dest, mPublicationDate);
        // Writes every question, and through each question every answer, so one quiz parcel
        // carries the whole tree.
        ParcelUtils.writeParcelableList(dest, flags, mQuestions);
    }

    /**
     * The public static CREATOR field lets Android rebuild a Quiz, and with it the whole question
     * tree, from a Parcel.
     */
    public static final Parcelable.Creator<Quiz> CREATOR = new Parcelable.Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            Quiz result = new Quiz();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

    /**
     * Reads in the exact order of writeToParcel; if the two drift apart, every later value, nested
     * lists included, is misread.
     */
    private void readFromParcel(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mDescription = in.readString();
        mImageUrl = in.readString();
        mPublicationDate = ParcelUtils.readDate(in);
        // Questions are rebuilt through Question.CREATOR into the new quiz's empty list.
        ParcelUtils.readParcelableList(in, Question.CREATOR, mQuestions);
    }

    /**
     * One question with its image, the id kept as the valid answer, and its answer list; it
     * parcels itself with the same positional scheme as the quiz.
     */
    public static class Question implements Parcelable {

        private int mId;
        private String mTitle;
        private String mImageUrl;
        /**
         * Kept as a plain int; this class never checks it against the ids in mAnswers.
         */
        private int mValidAnswerId;
        /**
         * Final and filled in place, like the quiz's question list.
         */
        private final List<Answer> mAnswers = new ArrayList<Answer>();

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public int getValidAnswerId() {
            return mValidAnswerId;
        }

        public void setValidAnswerId(int validAnswerId) {
            mValidAnswerId = validAnswerId;
        }

        public List<Answer> getAnswers() {
            return mAnswers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the read method: id, title, image URL, valid answer id, then
            // the answers.
            dest.writeInt(mId);
            dest.writeString(mTitle);
            dest.writeString(mImageUrl);
            dest.writeInt(mValidAnswerId);
            ParcelUtils.writeParcelableList(dest, flags, mAnswers);
        }

        /**
         * Used by Quiz.readFromParcel through ParcelUtils to rebuild each question.
         */
        public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
            @Override
            public Question createFromParcel(Parcel in) {
                Question result = new Question();
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Question[] newArray(int size) {
                return new Question[size];
            }
        };

        /**
         * Mirrors writeToParcel field by field.
         */
        private void readFromParcel(Parcel in) {
            mId = in.readInt();
            mTitle = in.readString();
            mImageUrl = in.readString();
            mValidAnswerId = in.readInt();
            // Answers are rebuilt through the nested Answer.CREATOR.
            ParcelUtils.readParcelableList(in, Answer.CREATOR, mAnswers);
        }

        /**
         * The innermost level: an id and a text, parceled as one int followed by one string.
         */
        public static class Answer implements Parcelable {

            private int mId;
            private String mText;

            public int getId() {
                return mId;
            }

            public void setId(int id) {
                mId = id;
            }

            public String getText() {
                return mText;
            }

            public void setText(String text) {
                mText = text;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // readFromParcel expects the int first and the string second.
                dest.writeInt(mId);
                dest.writeString(mText);
            }

            /**
             * Used when each question rebuilds its answer list.
             */
            public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
                @Override
                public Answer createFromParcel(Parcel in) {
                    Answer result = new Answer();
                    result.readFromParcel(in);
                    return result;
                }

                @Override
                public Answer[] newArray(int size) {
                    return new Answer[size];
                }
            };

            /**
             * Same order as writeToParcel.
             */
            private void readFromParcel(Parcel in) {
                mId = in.readInt();
                mText = in.readString();
            }

        }

    }

}
