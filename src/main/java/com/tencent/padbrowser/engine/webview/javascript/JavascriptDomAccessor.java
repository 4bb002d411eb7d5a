package com.tencent.padbrowser.engine.webview.javascript;

public class JavascriptDomAccessor
{

    public JavascriptDomAccessor(JavascriptExecutor javascriptexecutor)
    {
        mJsExecutor = javascriptexecutor;
    }

    /**
     * Builds the callback statement. The value sits inside single quotes, so it must contain none.
     */
    private String returnResult(String result)
    {
        return (new StringBuilder("window.wap.onResult('")).append(result).append("');").toString();
    }

    /**
     * A null or empty tag, no matching element, or no result before the timeout gives false. The
     * script reports once, true if any element has ".swf" after position 0 of its outerHTML.
     */
    public boolean isTagFound(String tagName)
    {
        boolean found = false;
        if(tagName != null && tagName.length() > 0)
        {
            boolean scriptFound;
            if("true".equalsIgnoreCase(mJsExecutor.executeScript((new StringBuilder("var elements = document.getElementsByTagName('")).append(tagName).append("');").append("if(elements != null && elements.length > 0){").append("var found = false;").append("for(var i=0;i<elements.length; i++) {").append("var ele = elements[i];").append("var html = ele.outerHTML;").append("if(html.indexOf('.swf') > 0)").append("{").append("found = true;").append("}").append("}").append("if(found) {").append(returnResult("true")).append("}").append("else {").append(returnResult("false")).append("}").append("}").toString())))
                scriptFound = true;
            else
                scriptFound = false;
            found = scriptFound;
        }
        return found;
    }

    private JavascriptExecutor mJsExecutor;
}
