/*
 * RecyclerView adapter for message rows, built on the same list_item layout and string-map rows as
 * MyRecyclerViewAdapter, but without the attachment and reply-request fields. onBindViewHolder
 * fills the text views from the keys "desc", "data", "id", "llegit", "remitent" and "resposta",
 * then picks the row background and a status icon. Row taps go through ViewHolder.onClick to the
 * listener set with setClickListener, which receives the row position.
 */
package com.sylavik.misericordia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecyclerViewAdapterMessages extends RecyclerView.Adapter<MyRecyclerViewAdapterMessages.ViewHolder> {
    private ItemClickListener mClickListener;
    /**
     * Held by reference; changes to the list need an adapter notify call before they appear on
     * screen.
     */
    private ArrayList<HashMap<String, String>> mData;
    private LayoutInflater mInflater;

    public interface ItemClickListener {
        void onItemClick(View view, int i);
    }

    MyRecyclerViewAdapterMessages(Context context, ArrayList<HashMap<String, String>> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView com_PK;
        TextView data;
        TextView desc;
        TextView llegit;
        LinearLayout pastilla;
        TextView remitent;
        TextView resposta;
        ImageView sobre;

        ViewHolder(View itemView) {
            super(itemView);
            this.data = itemView.findViewById(R.id.data);
            this.desc = itemView.findViewById(R.id.descripcio);
            this.com_PK = itemView.findViewById(R.id.com_PK);
            this.llegit = itemView.findViewById(R.id.llegit);
            this.sobre = itemView.findViewById(R.id.imatge_sobre);
            this.pastilla = itemView.findViewById(R.id.pastilla);
            this.remitent = itemView.findViewById(R.id.remitent);
            this.resposta = itemView.findViewById(R.id.resposta);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener is registered. The position can be NO_POSITION
            // (-1) when the row has just been removed.
            if (MyRecyclerViewAdapterMessages.this.mClickListener != null) {
                MyRecyclerViewAdapterMessages.this.mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String rawdesc = this.mData.get(position).get("desc");
        holder.desc.setText(rawdesc);
        String rawdata = this.mData.get(position).get("data");
        holder.data.setText(rawdata);
        String rawcod = this.mData.get(position).get("id");
        holder.com_PK.setText(rawcod);
        String rawread = this.mData.get(position).get("llegit");
        holder.llegit.setText(rawread);
        String remitent = this.mData.get(position).get("remitent");
        holder.remitent.setText(remitent);
        String resposta = this.mData.get(position).get("resposta");
        holder.resposta.setText(resposta);
        // Precondition: "remitent" must be non-null, and when it is non-empty "resposta" and
        // "llegit" must be too. The icon follows a precedence: a reply beats the read state.
        // Example: resposta "ok" gives ico_resposta even if llegit is "1"; an empty resposta with
        // llegit "1" gives ico_doblecheck; anything else gives ico_sobre.
        if (!remitent.isEmpty()) {
            holder.pastilla.setBackgroundResource(R.drawable.customshape2);
            if (!resposta.isEmpty()) {
                holder.sobre.setImageResource(R.drawable.ico_resposta);
            } else if (rawread.equals("1")) {
                holder.sobre.setImageResource(R.drawable.ico_doblecheck);
            } else {
                holder.sobre.setImageResource(R.drawable.ico_sobre);
            }
        } else {
            // Resource 0 clears any customshape2 background left by an earlier row in this holder.
            holder.pastilla.setBackgroundResource(0);
            holder.sobre.setImageResource(R.drawable.ico_sobre);
        }
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    /**
     * Row position to its "id" value, for click handlers that need the record key.
     */
    String getItem(int position) {
        return this.mData.get(position).get("id");
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
