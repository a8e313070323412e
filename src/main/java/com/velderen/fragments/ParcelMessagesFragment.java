/*
 * Shows a parcel's message list and posting box inside a ParcelActivity. When the view is bound,
 * it shows any messages already on the parcel, requests fresh ones, and wires the submit button.
 * Responses arrive in MessagesCallback, which stores them on the parcel and calls showMessages.
 */
package com.velderen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ParcelActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Messages;
import com.velderen.objects.Parcel;

public class ParcelMessagesFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup g, Bundle b) {
        super.onCreateView(i, g, b);
        return i.inflate(R.layout.parcelmessages, g, false);
    }

    /**
     * Returns null when no context is given, which leaves the list without an adapter.
     */
    public MessageAdapter createMessageAdapter(Messages messages, Context c){
        if(c != null) {
            MessageAdapter ma = new MessageAdapter(this, c, messages);
            return ma;
        }
        return null;
    }

    public Parcel getParcel(ParcelActivity c) {
        return c.parcel;
    }

    public void showMessages(View v, Parcel parcel, boolean reload){
        if(v == null){
            v = getView();
        }
        ListView messageList = (ListView) v.findViewById(R.id.messages);
        // Without messages nothing changes, and an existing adapter is kept unless reload is set,
        // as it is after a post.
        if(parcel.messages != null && (messageList.getAdapter() == null || reload)){
            messageList.setAdapter(createMessageAdapter(parcel.messages, v.getContext()));
        }
    }

    @Override
    public void onViewBound(BaseActivity c, View v){
        Parcel parcel = getParcel((ParcelActivity) c);
        showMessages(v, parcel, false);
        loadMessages(c, v, parcel, false);

        ((Button) v.findViewById(R.id.submit)).setOnClickListener(
            new PostMessageClickListener(this, v, c, parcel)
        );
    }

    /**
     * The request carries only the parcel id; the reload flag goes to MessagesCallback, which
     * passes it on to showMessages.
     */
    public void loadMessages(BaseActivity c, View v, Parcel p, boolean reload){
        sendRequest(
            new MessagesCallback(this, p, v, reload),
            GameObjectType.Messages,
            "id",
            p.id.toString()
        );
    }
}
