/*
 * Converts a WML document into an HTML page as a SAX parser walks it, writing the result as bytes
 * to an in-memory output stream. startElement and endElement match each element's local name,
 * ignoring case, and call helpers that build HTML tags with escaped attribute values. Each tag is
 * sent out as its own line through writeLine and write. Character data is escaped and copied
 * through, except inside anchor and prev elements: anchor text is saved as the label for the next
 * go element's submit link, and prev text becomes a back link. The wml element opens and closes
 * the html page.
 */
package com.tencent.padbrowser.engine.wml;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.padbrowser.common.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class WmlParserSaxHandler extends DefaultHandler {

    /**
     * Receives all generated HTML. write encodes each string with the platform default charset
     * through String.getBytes().
     */
    private OutputStream output;

    private WmlParser.ProgressListener progressListener;

    /**
     * Holds the most recent text chunk seen inside an anchor element, other than a lone newline.
     * openForm reads it as the submit-link label, and it stays null until the first anchor text
     * arrives.
     */
    private String anchorText;

    /**
     * Set by startElement for every element, and true only when that element is anchor or prev.
     * Only startElement resets it, so text after an anchor or prev closing tag is still diverted
     * until the next element starts.
     */
    private boolean inAnchorOrPrev;

    /**
     * Local name of the element that started most recently, not of the innermost open one, because
     * endElement never restores it.
     */
    private String currentElement;

    /**
     * Output builds up in memory, so the caller reads the HTML from the stream after parsing
     * returns.
     */
    public WmlParserSaxHandler(ByteArrayOutputStream output, WmlParser.ProgressListener progressListener) {
        this.output = output;
        this.progressListener = progressListener;
    }

    private void closeAnchor() {
        
        Log.d("WmlParserSaxHandler", "endAElement");
        // Closes the a tag that openAnchor wrote.
        writeLine("</a>");
    }

    /**
     * Only logs; the anchor's own text is handled in characters through recordAnchorText.
     */
    private void endAnchor() {
        
        Log.d("WmlParserSaxHandler", "endAnchorElement");
    }

    private void closeForm() {
        
        Log.d("WmlParserSaxHandler", "endGoElement");
        writeLine("</form>");
    }

    private void closeCard() {
        
        Log.d("WmlParserSaxHandler", "endCardElement");
        // Closes the div that openCard opened for the card.
        writeLine("</div>");
    }

    private void closeParagraph() {
        
        Log.d("WmlParserSaxHandler", "endPElement");
        writeLine("</p>");
    }

    private void closeSelect() {
        
        Log.d("WmlParserSaxHandler", "endSelectElement");
        writeLine("</select>");
    }

    private void closeOption() {
        
        Log.d("WmlParserSaxHandler", "endSelectOptionElement");
        writeLine("</option>");
    }

    private void endHead() {
        
        Log.d("WmlParserSaxHandler", "endHeadElement");
    }

    private void closeFieldset() {
        
        Log.d("WmlParserSaxHandler", "endFieldSetElement");
        writeLine("</fieldset>");
    }

    private void endContainer(String tag) {

        Log.d("WmlParserSaxHandler", "endContainerElement");
    }

    private void endImg() {
        
        Log.d("WmlParserSaxHandler", "endImgElement");
    }

    private void endInput() {
        
        Log.d("WmlParserSaxHandler", "endInputElement");
    }

    private void endMeta() {
        
        Log.d("WmlParserSaxHandler", "endMetaElement");
    }

    private void endOnEvent() {
        
        Log.d("WmlParserSaxHandler", "endOnEventElement");
    }

    private void endPostField() {
        
        Log.d("WmlParserSaxHandler", "endPostFieldElement");
    }

    private void endSetVar() {
        
        Log.d("WmlParserSaxHandler", "endSetVarElement");
    }

    private void closeSpan() {
        
        Log.d("WmlParserSaxHandler", "endSpanElement");
        writeLine("</span>");
    }

    private void endTimer() {
       
        Log.d("WmlParserSaxHandler", "endTimerElement");
    }

    /**
     * Writes an a start tag, copying href, title and accesskey only when they are non-empty, each
     * HTML-escaped. For example, href x.wml?a=1&b=2 becomes href="x.wml?a=1&amp;b=2".
     */
    private void openAnchor(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startAElement");
        StringBuilder builder = new StringBuilder("<a");
        String value = attributes.getValue("href");
        Log.d("WmlParserSaxHandler", "a element href : " + value);
        if (!TextUtils.isEmpty(value)) {
            builder.append(" href=\"").append(escapeHtml(value)).append("\"");
        }
        value = attributes.getValue("title");
        Log.d("WmlParserSaxHandler", "a element title : " + value);
        if (!TextUtils.isEmpty(value)) {
            builder.append(" title=\"").append(escapeHtml(value)).append("\"");
        }
        value = attributes.getValue("accesskey");
        if (!TextUtils.isEmpty(value)) {
            builder.append(" accesskey=\"").append(escapeHtml(value)).append("\"");
        }
        builder.append(">");
        writeLine(builder.toString());
    }

    private void startAnchor(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startAnchorElement");
    }

    private void openContainer(String tag) {
        
        Log.d("WmlParserSaxHandler", "startContainerElement");
        writeEndTag(tag);
    }

    private void startBreak(String tag) {
        
        Log.d("WmlParserSaxHandler", "startBrElement");
        writeEndTag(tag);
    }

    private void startPrev(String tag) {
        
        Log.d("WmlParserSaxHandler", "startPrevElement");
        writeEndTag(tag);
    }

    /**
     * Writes a fieldset start tag, adding id only when it is non-empty.
     */
    private void openFieldset(Attributes attributes) {
        
        StringBuilder builder = new StringBuilder();
        builder.append("<fieldset");
        String value = attributes.getValue("id");
        if (!TextUtils.isEmpty(value)) {
            builder.append(" id=\"").append(escapeHtml(value)).append("\"");
        }
        builder.append(">");
        writeLine(builder.toString());
        value = attributes.getValue("title");
        if (!TextUtils.isEmpty(value)) {
            writeEndTag(escapeHtml(value));
        }
    }

    /**
     * Turns a go element into an HTML form whose action and origaction both hold the escaped href,
     * and whose submit runs the page script's wmlCheckForm. It then writes a link that submits the
     * form, labelled with the text last captured from an anchor.
     */
    private void openForm(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startGoElement");
        StringBuilder builder = new StringBuilder("<form action=\"");
        String value = escapeHtml(attributes.getValue("href"));
        builder.append(value).append("\"")
                .append("\" origaction=\"").append(value)
                .append("\" onsubmit=\"wmlCheckForm(this)\"");
        // method is copied only when it is present and non-empty; without it no method attribute
        // is written.
        value = attributes.getValue("method");
        if (value != null && !TextUtils.isEmpty(value)) {
            builder.append(" method=\"").append(escapeHtml(value)).append("\"");
        }
        builder.append(">");
        writeLine(builder.toString());
        writeLine("\n");
        writeLine("<a href=\"#\" onclick=\"javascript:submit();\">" + escapeHtml(anchorText) + "</a>");
    }

    private void startHead(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startHeadElement");
    }

    /**
     * Writes a self-closed img tag. alt is written twice: once as title and once, through the
     * loop, as alt.
     */
    private void openImg(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startImgElement");
        StringBuilder builder = new StringBuilder();
        builder.append("<img");
        String alt = attributes.getValue("alt");
        if (alt != null)
            builder.append(" title=\"").append(escapeHtml(alt)).append("\"");
        final String[] hashes = { "src", "alt", "vspace", "hspace", "align", "width", "height" };
        for (String attr : hashes) {
            String value = attributes.getValue(attr);
            // Attributes that are absent are skipped, but empty values are kept, unlike openInput
            // and openOption, which drop empty ones.
            if (value != null)
                builder.append(" ").append(attr).append("=\"").append(escapeHtml(value)).append("\"");
        }
        builder.append("/>");
        writeLine(builder.toString());
    }

    /**
     * Writes an input tag whose id is "__wmlbrowser_" plus the name, so a field named user gets id
     * __wmlbrowser_user. openSelect uses the same prefix. The remaining listed attributes are
     * copied only when non-empty.
     */
    private void openInput(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startInputElement");
        StringBuilder builder = new StringBuilder();
        builder.append("<input id=\"__wmlbrowser_");
        builder.append(escapeHtml(attributes.getValue("name"))).append("\"");
        final String[] hashes = { "name", "type", "value", "size", "maxlength", "tabindex", "title", "accesskey" };
        
        for (String attr : hashes) {
            String value = attributes.getValue(attr);
            if (!TextUtils.isEmpty(value)) {
                builder.append(" ").append(attr).append("=\"").append(escapeHtml(value)).append("\"");
            }
        }
        builder.append("/>");
        writeLine(builder.toString());
    }

    private void openMeta(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startMetaElement");
        StringBuilder builder = new StringBuilder("<meta");
        final String[] hashes = { "name", "http-equiv", "content" };
        for (String attr : hashes) {
            // The two-argument lookup matches by namespace URI and local name, so only attributes
            // with no namespace are found.
            String value = attributes.getValue("", attr);
            if (value != null) {
                builder.append(" ").append(attr).append("=\"").append(escapeHtml(value)).append("\"");
            }
        }
        builder.append("/>");
        writeLine(builder.toString());
    }

    private void ignoreElement(Attributes attributes) {
        
    }

    private void openParagraph(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startPElement");
        StringBuilder builder = new StringBuilder();
        String mode = attributes.getValue("mode");
        if (!TextUtils.isEmpty(mode) && mode.equals("nowrap")) {
            builder.append("p_nowrap\"");
        } else {
            builder.append("<");
        }
        builder.append("p");
        String value = attributes.getValue("align");
        if (!TextUtils.isEmpty(value)) {
            builder.append(" align=\"" + escapeHtml(value) + "\"");
        }
        builder.append(">");
        writeLine(builder.toString());
    }

    /**
     * A postfield becomes a hidden input that carries the name and value, with the value repeated
     * in origvalue.
     */
    private void openPostField(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startPostFieldElement");
        StringBuilder builder = new StringBuilder("<input type=\"hidden\" name=\"");
        builder.append(escapeHtml(attributes.getValue("name"))).append("\" value=\"");
        String value = escapeHtml(attributes.getValue("value"));
        builder.append(value).append("\" origvalue=\"").append(value).append("\" />");
        writeLine(builder.toString());
    }

    /**
     * Writes a select tag that calls the page script's checkSelect on change, with the same
     * "__wmlbrowser_" id prefix as openInput.
     */
    private void openSelect(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startSelectElement");
        StringBuilder builder = new StringBuilder();
        builder.append("<select onchange=\"checkSelect(this);\"");
        String value = attributes.getValue("name");
        builder.append(" id=\"__wmlbrowser_")
        .append(escapeHtml(value)).append("\"");
        final String[] hashes = { "tabindex", "title", "accesskey"};
        for (String attr : hashes) {
            value = attributes.getValue(attr);
            if (!TextUtils.isEmpty(value)) {
                builder.append(" ").append(attr).append("=\"").append(escapeHtml(value)).append("\"");
            }
        }
        value = attributes.getValue("multiple");
        // The comparison is case-sensitive, so only the exact string true makes the list
        // multiple-choice.
        if (value != null && value.equals("true")) {
            builder.append(" multiple=multiple");
        }
        builder.append(">");
        writeLine(builder.toString());
    }

    /**
     * Writes an option tag with its non-empty value and title attributes.
     */
    private void openOption(Attributes attributes) {
        
        Log.d("WmlParserSaxHandler", "startSelectOptionElement");

        StringBuilder builder = new StringBuilder("<option");
        final String[] hashes = { "value", "title" };
        for (String attr : hashes) {
            String value = attributes.getValue(attr);
            if (!TextUtils.isEmpty(value)) {
                builder.append(" ").append(attr).append("=\"").append(escapeHtml(value)).append("\"");
            }
        }
        String value = attributes.getValue("onpick");
        if (!TextUtils.isEmpty(value)) {
            // onpick becomes an onclick that sets location.href from the page script's
            // replaceValues. The text is script-escaped first, so quotes and backslashes cannot
            // end the JavaScript string, and then HTML-escaped for the double-quoted attribute.
            // For example, it's becomes it\'s and then it\&#39;s, which the browser decodes back
            // to it\'s before the script runs.
            builder.append(" onclick=\"location.href=replaceValues ('")
            .append(escapeHtml(escapeScript(value))).append("', 'href')\"");
        }
        builder.append(">");
        writeLine(builder.toString());
    }

    /**
     * A setvar becomes a hidden input whose id is the variable name and whose value is the escaped
     * value.
     */
    private void openSetVar(Attributes attributes) {
        Log.d("WmlParserSaxHandler", "startSetVarElement");
        StringBuilder builder = new StringBuilder();
        builder.append("<input type=\"hidden\" id=\"");
        builder.append(escapeHtml(attributes.getValue("name"))).append("\" ").append("value=\"");
        builder.append(escapeHtml(attributes.getValue("value"))).append("\"/>");
        writeLine(builder.toString());
    }

    /**
     * b, i and u all produce the same span, so they are not told apart in the output.
     */
    private void openSpan(Attributes attributes) {
        Log.d("WmlParserSaxHandler", "startSpanElement");
        writeLine("<span class=\"span\">");
    }

    /**
     * Writes the card's div, with an id when present. A non-empty onenterforward target is first
     * turned into an immediate refresh through the page script's onRefresh.
     */
    public void openCard(Attributes attributes) {
        Log.d("WmlParserSaxHandler", "startCardElement");
        String s = attributes.getValue("onenterforward");
        // Targets that start with "#" point to a card in the same deck and get no refresh.
        if (!TextUtils.isEmpty(s) && !s.startsWith("#")) {
            writeLine("<meta http-equiv=\"Refresh\" content=\"0;URL=javascript:onRefresh('"
                    + escapeHtml(escapeScript(s).replace("%", "%25")) + "')\"/>");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<div");
        String value = attributes.getValue("id");
        if (!TextUtils.isEmpty(value)) {
            builder.append(" id=\"").append(escapeHtml(value)).append("\"");
        }
        builder.append(" class=card>");
        writeLine(builder.toString());
        value = attributes.getValue("title");
        if (!TextUtils.isEmpty(value)) {
        }
    }

    @Override
    public void startDocument() {

        Log.d("WmlParserSaxHandler", "startDocument");
    }

    /**
     * Wraps a name in a closing tag, so "table" gives "</table>".
     */
    private void writeEndTag(String endTag) {

        StringBuilder builder = new StringBuilder("</");
        builder.append(endTag).append(">");
        writeLine(builder.toString());
    }

    /**
     * Logs every chunk. An IOException is logged and swallowed, so that chunk is lost and parsing
     * goes on.
     */
    private void write(String str) {
        Log.d("WmlParserSaxHandler", " write " + str);
        try {
            output.write(str.getBytes());
        } catch (IOException e) {
            Logger.logException("WmlParserSaxHandler", e);
        }
    }

    /**
     * Every tag helper goes through here, so each tag gets its own line. characters calls write
     * directly, so text gets no line break.
     */
    private void writeLine(String str) {

        write(str + "\n");
    }

    /**
     * Passes null through without throwing, because many callers pass in attribute lookups that
     * return null when the attribute is absent.
     */
    private static String escapeHtml(String str) {
        return str == null ? null : TextUtils.htmlEncode(str);
    }

    private static String escapeScript(String str) {
        // Backslashes are doubled before quotes are escaped. The other order would also double the
        // backslashes just added for the quotes. For example, it's gives it\'s and a\b gives a\\b.
        return str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * The third argument is used as a length, which is how the String constructor takes it, so the
     * chunk is chars[start] to chars[start+end-1].
     */
    @Override
    public void characters(char[] chars, int start, int end) {

        String content = new String(chars, start, end);
        Log.d("WmlParserSaxHandler", "characters " + content);
        // Outside anchor and prev, text is escaped and written without a trailing newline.
        if (!inAnchorOrPrev) {
            write(escapeHtml(content));
        } else {
            // Each call replaces anchorText, so when the parser splits the text into several
            // chunks only the last one is kept.
            if ("anchor".equalsIgnoreCase(currentElement)) {
                recordAnchorText(content);
            }
            // Each chunk of prev text becomes its own back link.
            if ("prev".equalsIgnoreCase(currentElement)) {
                writeBackLink(content);
            }
        }
    }

    private boolean isTextTag(String localName) {
        return "anchor".equalsIgnoreCase(localName) || "prev".equalsIgnoreCase(localName);
    }

    private void recordAnchorText(String content) {
        // Only a chunk that is exactly "\n" is skipped, so a line break between tags does not wipe
        // out the label. Other whitespace, such as "\n  ", still replaces it.
        if (content != null && !content.equalsIgnoreCase("\n")) {
            Log.d("WmlParserSaxHandler", "handleAnchorCharacter " + content);
            anchorText = content;
        }
    }

    private void writeBackLink(String content) {
        // The link's click calls the page script's doBack.
        writeLine("<a href=\"javascript\" onclick=\"doBack()\">" + escapeHtml(content) + "</a>");
    }

    @Override
    public void endDocument() {

        Log.d("WmlParserSaxHandler", "endDocument");
    }

    /**
     * Closes the body and html that startWml opened.
     */
    public void endWml() {
        
        Log.d("WmlParserSaxHandler", "endWmlElement");
        writeLine("</body>");
        writeLine("</html>");
    }

    /**
     * Each name is checked in its own if, in step with startElement. Only elements that wrote a
     * start tag write a closing one; the rest only log.
     */
    @Override
    public void endElement(String uri, String localName, String name) {

        Log.d("WmlParserSaxHandler", "endElement localName " + localName);

        if (localName.equalsIgnoreCase("wml"))
            endWml();
        if (localName.equalsIgnoreCase("head"))
            endHead();
        if (localName.equalsIgnoreCase("card"))
            closeCard();
        if (localName.equalsIgnoreCase("meta"))
            endMeta();
        if (localName.equalsIgnoreCase("a"))
            closeAnchor();
        if (localName.equalsIgnoreCase("p"))
            closeParagraph();
        if (localName.equalsIgnoreCase("br")
                && (localName.equalsIgnoreCase("table")
                        || localName.equalsIgnoreCase("tr")
                        || localName.equalsIgnoreCase("td")
                        || localName.equalsIgnoreCase("em")
                        || localName.equalsIgnoreCase("strong")
                        || localName.equalsIgnoreCase("big")
                        || localName.equalsIgnoreCase("small")
                        || localName.equalsIgnoreCase("pre")))
            endContainer(localName);
        if (localName.equalsIgnoreCase("b") || localName.equalsIgnoreCase("i")
                || localName.equalsIgnoreCase("u"))
            closeSpan();
        if (localName.equalsIgnoreCase("input"))
            endInput();
        if (localName.equalsIgnoreCase("timer"))
            endTimer();
        if (localName.equalsIgnoreCase("img"))
            endImg();
        if (localName.equalsIgnoreCase("fieldset"))
            closeFieldset();
        if (localName.equalsIgnoreCase("anchor"))
            endAnchor();
        if (localName.equalsIgnoreCase("go"))
            closeForm();
        if (localName.equalsIgnoreCase("setvar"))
            endSetVar();
        if (localName.equalsIgnoreCase("postfield"))
            endPostField();
        if (localName.equalsIgnoreCase("select"))
            closeSelect();
        if (localName.equalsIgnoreCase("option"))
            closeOption();
        if (!localName.equalsIgnoreCase("onevent"))
            endOnEvent();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {

        Log.d("WmlParserSaxHandler", "startElement uri " + uri + " localName " + localName
                + " qName " + name);
        // Both fields are set before dispatch, so the characters calls that follow this element
        // see its state.
        currentElement = localName;
        inAnchorOrPrev = false;
        if (isTextTag(localName)) {
            inAnchorOrPrev = true;
        }
        if (localName.equalsIgnoreCase("wml"))
            startWml(attributes);
        if (localName.equalsIgnoreCase("head"))
            startHead(attributes);
        if (localName.equalsIgnoreCase("card"))
            openCard(attributes);
        if (localName.equalsIgnoreCase("meta"))
            openMeta(attributes);
        if (localName.equalsIgnoreCase("a"))
            openAnchor(attributes);
        if (localName.equalsIgnoreCase("p"))
            openParagraph(attributes);
        if (localName.equalsIgnoreCase("br"))
            startBreak(localName);
        if ((localName.equalsIgnoreCase("table") || localName.equalsIgnoreCase("tr")
                || localName.equalsIgnoreCase("td") || localName.equalsIgnoreCase("em")
                || localName.equalsIgnoreCase("strong") || localName.equalsIgnoreCase("big")
                || localName.equalsIgnoreCase("small") || localName.equalsIgnoreCase("pre")))
            openContainer(localName);
        if (localName.equalsIgnoreCase("b") || localName.equalsIgnoreCase("i")
                || localName.equalsIgnoreCase("u"))
            openSpan(attributes);
        if (localName.equalsIgnoreCase("input"))
            openInput(attributes);
        if (localName.equalsIgnoreCase("timer")) {
        }
        if (localName.equalsIgnoreCase("img"))
            openImg(attributes);
        if (localName.equalsIgnoreCase("fieldset"))
            openFieldset(attributes);
        if (localName.equalsIgnoreCase("anchor"))
            startAnchor(attributes);
        if (localName.equalsIgnoreCase("go"))
            openForm(attributes);
        if (localName.equalsIgnoreCase("setvar"))
            openSetVar(attributes);
        if (localName.equalsIgnoreCase("postfield"))
            openPostField(attributes);
        if (localName.equalsIgnoreCase("select"))
            openSelect(attributes);
        if (localName.equalsIgnoreCase("option"))
            openOption(attributes);
        if (!localName.equalsIgnoreCase("onevent"))
            ignoreElement(attributes);
        if (localName.equalsIgnoreCase("prev"))
            startPrev(localName);
    }

    /**
     * Writes the page skeleton: a head with an empty title and the wml.js script from the app's
     * assets, then opens body and links the wml.css stylesheet. Card content follows inside the
     * body.
     */
    public void startWml(Attributes attributes) {
        Log.d("WmlParserSaxHandler", "startWmlElement");
        writeLine("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
        writeLine("<head>");
        writeLine("<title>");
        writeLine("</title>");
        writeLine("<script type=\"text/javascript\" src=\"file:///android_asset/wml.js\">// hack</script>");
        writeLine("</head>");
        writeLine("<body>");
        writeLine("<link href=\"file:///android_asset/wml.css\" rel=\"stylesheet\" type=\"text/css\" />");
    }
}
