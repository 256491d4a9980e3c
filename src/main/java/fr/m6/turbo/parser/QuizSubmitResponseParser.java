/*
 * Turns a quiz submission reply into a QuizSubmitResponse: the /channel start creates the result,
 * and the /channel/error/code end sets success only when the code is zero. Paths match ignoring
 * case.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.model.QuizSubmitResponse;

import org.xml.sax.Attributes;

public class QuizSubmitResponseParser extends BaseParser<QuizSubmitResponse> {
    private QuizSubmitResponse mResult;

    @Override
    public QuizSubmitResponse getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String localName, String path, Attributes atts) {
        if (path.equalsIgnoreCase("/channel")) {
            mResult = new QuizSubmitResponse();
        }
    }

    @Override
    public void OnEndElem(String localName, String path, String content) {
        if (path.equalsIgnoreCase("/channel/error/code")) {
            // Relies on the /channel start having created mResult; a code of 1, for example, gives
            // success false.
            int code = parseInt(content);
            mResult.setSuccess(code == 0);
        }
    }
}
