package com.sollevia.common.parser;

import java.io.InputStream;

/**
 * Interface for all kinds of parsers.
 */
public interface IParser<T> {

    /**
     * Parse what you get.
     *
     * @param is the stream to parse
     */
    void parse(InputStream is);

    /**
     * @return Result after parsing.
     */
    T getResult();
}
