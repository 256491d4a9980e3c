/*
 * Fills an existing Quiz with its questions and answers rather than building a new one, so
 * getResult returns the object given to the constructor. Each question start appends a Question
 * built from its numero, title, img and valid attributes, and that question becomes current. Each
 * reponse start appends an Answer to the current question, and the answer's text is set when its
 * element ends.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.model.Quiz;

import org.xml.sax.Attributes;

/**
 * A class responsible for parsing an XML string and updating a Quiz with the received informations.
 * This Parser is meant to be used after a QuizListParser pass
 */
public class QuizDetailsParser extends BaseParser<Quiz> {
    private Quiz mQuiz;
    private Quiz.Question mCurrentQuestion;
    private Quiz.Question.Answer mCurrentAnswer;

    public QuizDetailsParser(final Quiz quiz) {
        mQuiz = quiz;
    }

    @Override
    public Quiz getResult() {
        return mQuiz;
    }

    @Override
    public void OnStartElem(String localName, String path, Attributes atts) {
        if (path.equalsIgnoreCase("/channel/item")) {
            // Questions already on the quiz are dropped here, so only the ones in this document
            // remain.
            mQuiz.getQuestions().clear();
        } else if (path.equalsIgnoreCase("/channel/item/question")) {
            mCurrentQuestion = new Quiz.Question();
            mQuiz.getQuestions().add(mCurrentQuestion);
            mCurrentQuestion.setId(parseInt(atts.getValue("numero")));
            mCurrentQuestion.setTitle(atts.getValue("title"));
            mCurrentQuestion.setImageUrl(atts.getValue("img"));
            mCurrentQuestion.setValidAnswerId(parseInt(atts.getValue("valid")));
        } else if (path.equalsIgnoreCase("/channel/item/question/reponse")) {
            mCurrentAnswer = new Quiz.Question.Answer();
            // The answer goes to the most recently started question, so reponse elements are
            // expected inside their question.
            mCurrentQuestion.getAnswers().add(mCurrentAnswer);
            mCurrentAnswer.setId(parseInt(atts.getValue("id")));
        }
    }

    @Override
    public void OnEndElem(String localName, String path, String content) {
        if (path.equalsIgnoreCase("/channel/item/question/reponse")) {
            mCurrentAnswer.setText(content);
        }
    }

}
