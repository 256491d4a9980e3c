/*
 * Builds one Poll from /channel/item, matching paths without regard to case. The question text and
 * number come from the question element's attributes when it opens. Each reponse element adds an
 * Answer whose id and count come from its attributes at start; the answer text is filled in when
 * that element closes. Numbers go through parseInt, so missing or non-numeric attributes give -1.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.model.Poll;

import org.xml.sax.Attributes;

public class PollParser extends BaseParser<Poll> {

    private Poll mResult;

    /**
     * The answer whose reponse element is open, kept so its closing text can be set.
     */
    private Poll.Answer mCurrentAnswer;

    /**
     * Default constructor
     */
    public PollParser() {
        super();
    }

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractParser#getResult()
     */
    @Override
    public Poll getResult() {
        return mResult;
    }

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractParser#OnStartElem(java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        if (currentPath.equalsIgnoreCase("/channel/item")) {
            mResult = new Poll();
        } else if (currentPath.equalsIgnoreCase("/channel/item/question")) {
            mResult.setQuestion(attributes.getValue("title"));
            mResult.setQuestionId(parseInt(attributes.getValue("numero")));
        } else if (currentPath.equalsIgnoreCase("/channel/item/question/reponse")) {
            mCurrentAnswer = new Poll.Answer();
            // Added to the poll before its text is known; the text arrives at the matching end
            // event through mCurrentAnswer.
            mResult.getAnswers().add(mCurrentAnswer);
            mCurrentAnswer.setId(parseInt(attributes.getValue("id")));
            mCurrentAnswer.setNombre(parseInt(attributes.getValue("nombre")));
        }
    }

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractParser#OnEndElem(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void OnEndElem(String name, String currentPath, String value) {
        if (currentPath.equalsIgnoreCase("/channel/item/id")) {
            mResult.setId(parseInt(value));
        } else if (currentPath.equalsIgnoreCase("/channel/item/title")) {
            mResult.setTitle(value);
        } else if (currentPath.equalsIgnoreCase("/channel/item/question/reponse")) {
            // Applies to the most recently opened reponse, which is the one closing, since these
            // elements are not nested.
            mCurrentAnswer.setText(value);
        }
    }

}
