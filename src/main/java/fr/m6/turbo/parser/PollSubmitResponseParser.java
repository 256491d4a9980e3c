/*
 * Turns a poll submission reply into a PollSubmitResponse: the /channel start creates the result,
 * and the /channel/error/code end sets success only when the code is zero. Paths match ignoring
 * case.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.model.PollSubmitResponse;

import org.xml.sax.Attributes;

public class PollSubmitResponseParser extends BaseParser<PollSubmitResponse> {
    private PollSubmitResponse mResult;

    @Override
    public PollSubmitResponse getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String localName, String path, Attributes atts) {
        if (path.equalsIgnoreCase("/channel")) {
            mResult = new PollSubmitResponse();
        }
    }

    @Override
    public void OnEndElem(String localName, String path, String content) {
        if (path.equalsIgnoreCase("/channel/error/code")) {
            // Relies on the /channel start having created mResult; a code of 3, for example, gives
            // success false.
            int code = parseInt(content);
            mResult.setSuccess(code == 0);
        }
    }
}
