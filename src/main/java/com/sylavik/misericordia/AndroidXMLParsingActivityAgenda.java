/*
 * Shows the agenda list by changing only the page name that the parent fetches and links to.
 */
package com.sylavik.misericordia;

public class AndroidXMLParsingActivityAgenda extends AndroidXMLParsingActivity {

    @Override
    protected String pagina() {
        return "agenda";
    }
}
