/*
 * Shows the user's notifications. onViewBound starts a save of the current user through the
 * activity and then fills the list straight away from the notifications already in memory.
 * loadMessages also accepts a null view and then uses the fragment's current view.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.Notification;

import java.util.ArrayList;

public class MessagesFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.usermessages, container, false);
    }

    public ListView findMessagesList(View view) {
        // getView() is null until onCreateView has returned a view and after the view is
        // destroyed, so callers passing null must do so only in between.
        view = view == null ? getView() : view;
        return (ListView) view.findViewById(R.id.messages);
    }

    public MessagesAdapter createAdapter(ArrayList<Notification> notifications) {
        return new MessagesAdapter(this, getActivity(), notifications);
    }

    public void loadMessages(View view, BaseActivity activity) {
        view = view == null ? getView() : view;
        // Does nothing if there is no view, no notifications list, or no attached activity. The
        // activity check matters because createAdapter hands getActivity() to an adapter that
        // casts its context to Activity.
        if (view != null && activity.getUser().notifications != null && getActivity() != null) {
            ListView list = findMessagesList(view);
            // The adapter wraps the user's own notifications list, so later changes to that list
            // show up only after the adapter is notified or replaced.
            MessagesAdapter adapter = createAdapter(activity.getUser().notifications);
            list.setAdapter(adapter);
        }
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        // The list is filled right away from the current notifications. MessagesSaveCallback
        // overrides no handler, so the save's reply does not refill it.
        activity.saveUser(activity.getUser(), new MessagesSaveCallback(this, view, activity));
        loadMessages(view, activity);
    }
}
