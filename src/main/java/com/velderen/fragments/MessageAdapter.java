/*
 * List adapter that draws one row for each Message of a parcel, showing the author, body and time
 * text. Tapping the body opens the author's profile through UserProfileClickListener.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.objects.Message;

import java.util.List;

public class MessageAdapter extends ArrayAdapter {
    final ParcelMessagesFragment owner;

    /**
     * The list goes straight to the ArrayAdapter, so the rows follow the order of the Messages
     * list.
     */
    public MessageAdapter(ParcelMessagesFragment owner, Context context, List objects) {
        super(context, R.layout.parcelmessage, objects);
        this.owner = owner;
    }

    public Message getMessage(int position){
        return (Message)getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message msg = getMessage(position);
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // A fresh row is inflated for each call, and the context must be an Activity for the
        // inflater cast.
        View rowView = inflater.inflate(R.layout.parcelmessage, parent, false);

        TextView message = (TextView) rowView.findViewById(R.id.msg);
        TextView userLabel = (TextView) rowView.findViewById(R.id.username);
        TextView dateTimeLabel = (TextView) rowView.findViewById(R.id.datettime);

        userLabel.setText(msg.username);
        message.setText(msg.body);
        // The profile listener sits on the body text, not on the user name label.
        message.setOnClickListener(
            new UserProfileClickListener(this, msg)
        );

        dateTimeLabel.setText(msg.getTimeText());

        return rowView;
    }
}
