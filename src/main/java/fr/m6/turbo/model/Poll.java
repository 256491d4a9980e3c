/*
 * Poll model with its answers, written to and read from a Parcel so it can be passed between
 * components. The nested Answer type uses the same scheme, and the poll writes its answer list
 * through ParcelUtils. As in every Parcelable here, the read and write methods must keep the same
 * field order, because values are stored by position.
 */
package fr.m6.turbo.model;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollevia.common.util.ParcelUtils;

/**
 * The current poll: its question and answers.
 */
public class Poll implements Parcelable {

    /**
     * The poll keeps two separate int ids, one for itself and one for its question; both are
     * written and read as plain ints.
     */
    private int mId;
    private String mTitle;
    private String mQuestion;
    private int mQuestionId;
    /**
     * Final and never replaced: callers add answers through the returned live list, and
     * readFromParcel fills it in place.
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

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int questionId) {
        mQuestionId = questionId;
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
        // The order here must match readFromParcel exactly.
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mQuestion);
        dest.writeInt(mQuestionId);
        ParcelUtils.writeParcelableList(dest, flags, mAnswers);
    }

    /**
     * The public static CREATOR field is how Android rebuilds a Poll from a Parcel.
     */
    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            Poll result = new Poll();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    /**
     * Same order as writeToParcel: two strings come between the two ints, so any swap would
     * misread every later value.
     */
    private void readFromParcel(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mQuestion = in.readString();
        mQuestionId = in.readInt();
        // Each answer is rebuilt through Answer.CREATOR, so Answer's own field order governs this
        // part of the stream.
        ParcelUtils.readParcelableList(in, Answer.CREATOR, mAnswers);
    }

    /**
     * An answer of the poll with its vote count.
     */
    public static class Answer implements Parcelable {

        private int mId;
        /**
         * Written and read as a plain int, like the id.
         */
        private int mNombre;
        private String mText;

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        public int getNombre() {
            return mNombre;
        }

        public void setNombre(int nombre) {
            mNombre = nombre;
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
            // Two ints, then the text; readFromParcel relies on this order.
            dest.writeInt(mId);
            dest.writeInt(mNombre);
            dest.writeString(mText);
        }

        /**
         * Used by Poll.readFromParcel through ParcelUtils to rebuild each answer.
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
         * Must stay in step with writeToParcel above.
         */
        private void readFromParcel(Parcel in) {
            mId = in.readInt();
            mNombre = in.readInt();
            mText = in.readString();
        }

    }

}
