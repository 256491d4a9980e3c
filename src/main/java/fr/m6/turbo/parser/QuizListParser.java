/*
 * Builds a list of Quiz objects from a feed, matching paths without regard to case. The /channel
 * start creates the list, and each /channel/item start begins a current Quiz. The id, title,
 * description, image and date_publication ends fill that quiz, using the base parser's parseInt
 * and parseDate helpers for the number and the date.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.model.Quiz;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * A class responsible for parsing Quizes from an XML string
 */
public class QuizListParser extends BaseParser<List<Quiz>> {
    private List<Quiz> mResult;
    private Quiz mCurrentQuiz;

    @Override
    public List<Quiz> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String localName, String path, Attributes atts) {
        if (path.equalsIgnoreCase("/channel")) {
            mResult = new ArrayList<Quiz>();
        } else if (path.equalsIgnoreCase("/channel/item")) {
            mCurrentQuiz = new Quiz();
            // The quiz is added when its item starts, so the child fields that follow update the
            // object already in the list.
            mResult.add(mCurrentQuiz);
        }
    }

    @Override
    public void OnEndElem(String localName, String path, String content) {
        if (path.equalsIgnoreCase("/channel/item/id")) {
            mCurrentQuiz.setId(parseInt(content));
        } else if (path.equalsIgnoreCase("/channel/item/title")) {
            mCurrentQuiz.setTitle(content);
        } else if (path.equalsIgnoreCase("/channel/item/description")) {
            mCurrentQuiz.setDescription(content);
        } else if (path.equalsIgnoreCase("/channel/item/image")) {
            mCurrentQuiz.setImageUrl(content);
        } else if (path.equalsIgnoreCase("/channel/item/date_publication")) {
            mCurrentQuiz.setPublicationDate(parseDate(content));
        }
    }
}
