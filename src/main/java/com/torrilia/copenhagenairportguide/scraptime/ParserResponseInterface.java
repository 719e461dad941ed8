package com.torrilia.copenhagenairportguide.scraptime;

/**
 * Told when a page has been parsed.
 */
public interface ParserResponseInterface {
    void onParsingDone(String response);
}
