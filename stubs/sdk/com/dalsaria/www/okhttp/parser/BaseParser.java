/*
 * Stand-in for the request helper library's parser base, written from its callers
 * (com.dalsaria.update.parsers.DataBeanParser): turns the answer's text into a result.
 */
package com.dalsaria.www.okhttp.parser;

public abstract class BaseParser<T> {

    public abstract T parse(String response) throws Exception;
}
