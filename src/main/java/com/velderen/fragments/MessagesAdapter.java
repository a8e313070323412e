/*
 * Adapter for the notification list. Each row shows a notification's time text and HTML message,
 * and MessagesFragment.createAdapter builds it over the user's notifications list.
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
import com.velderen.objects.Notification;

import java.util.ArrayList;

/**
 * One row per notification. getView casts the context to Activity for its inflater, so the context must
 * be an Activity.
 */
public class MessagesAdapter extends ArrayAdapter {
    final MessagesFragment fragment;

    public MessagesAdapter(MessagesFragment fragment, Context context, ArrayList<Notification> objects) {
        super(context, R.layout.message, objects);
        this.fragment = fragment;
    }

    public Notification getNotification(int position) {
        // The adapter is raw, so getItem returns Object, and this cast relies on the list holding
        // only Notification objects, as the constructor's parameter type requires.
        return (Notification) getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Notification notification = getNotification(position);
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();

        // The recycled view passed in is ignored, so every call inflates a new row. Passing
        // viewGroup with false gives the row layout params without attaching it.
        View rowView = inflater.inflate(R.layout.message, viewGroup, false);
        TextView dateAgo = (TextView) rowView.findViewById(R.id.daysago);
        TextView msg = (TextView) rowView.findViewById(R.id.msg);

        dateAgo.setText(notification.getTimeText());
        // The message goes in as whatever getHtmlMessage returns, so any markup is resolved before
        // it reaches the TextView.
        msg.setText(notification.getHtmlMessage());
        return rowView;
    }
}
