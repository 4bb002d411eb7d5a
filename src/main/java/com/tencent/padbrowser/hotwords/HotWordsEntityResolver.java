package com.tencent.padbrowser.hotwords;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity of the hot-word list to empty input.
 */
class HotWordsEntityResolver implements EntityResolver
{
    final HotWordsRequest request;

    HotWordsEntityResolver(HotWordsRequest request)
    {
        this.request = request;
    }

    public InputSource resolveEntity(String publicId, String systemId)
    {
        return new InputSource(new StringReader(""));
    }
}
