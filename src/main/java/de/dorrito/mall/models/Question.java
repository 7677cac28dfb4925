/*
 * A question with an id, its text and a map of answers, filled by Gson or by the constructor. For
 * parcelling, it writes the id, the text, the answer count and then each key and value in turn.
 * The Parcel constructor reads them back in the same order into a new map.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a single question with its answers.
 */
public class Question implements Parcelable{

    @SerializedName("QuestionId") private String mId;
    @SerializedName("Question") private String mQuestion;
    @SerializedName("Answers") private Map<String, String> mAnswers;

    public Question(String id, String question, Map<String, String> answers){
        mId = id;
        mQuestion = question;
        mAnswers = answers;
    }

    public String getId(){
        return mId;
    }

    public String getQuestion(){
        return mQuestion;
    }

    public Map<String, String> getAnswers() {
        return mAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mQuestion);
        // The count goes first so the reader knows how many pairs follow; two answers produce one
        // int and then four strings. mAnswers must be non-null here.
        dest.writeInt(mAnswers.size());
        for (Map.Entry<String, String> entry : mAnswers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected Question(Parcel in) {
        mId = in.readString();
        mQuestion = in.readString();
        int answerSize = in.readInt();
        // The map is always rebuilt as a HashMap whatever type was written, so the source map's
        // iteration order is not kept.
        mAnswers = new HashMap<>();
        for (int i = 0 ; i < answerSize ; i++) {
            // Java evaluates arguments left to right, so the key is read before its value,
            // matching the write order.
            mAnswers.put(in.readString(), in.readString());
        }
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

}
