/*
 * Shows the tutor messages list. It reuses the parent's fetch and parse with the missatges page,
 * but its rows come from MyRecyclerViewAdapterMessages, and taps still go through obre.
 */
package com.sylavik.misericordia;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class AndroidXMLParsingActivityMessages extends AndroidXMLParsingActivity {

    @Override
    protected String pagina() {
        return "missatges";
    }

    @Override
    protected RecyclerView.Adapter<?> adaptador(ArrayList<HashMap<String, String>> items) {
        MyRecyclerViewAdapterMessages adapter = new MyRecyclerViewAdapterMessages(this, items);
        adapter.setClickListener((view, position) -> obre(adapter.getItem(position)));
        return adapter;
    }
}
