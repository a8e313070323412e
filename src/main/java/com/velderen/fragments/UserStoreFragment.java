/*
 * Shows the current user's improvements in a list. When bound, it first draws from the user object
 * already held and saves the user without acting on the reply. It then requests the user's
 * improvements and the improvement schemas as two separate replies.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Improvements;
import com.velderen.objects.User;

public class UserStoreFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.userstore, container, false);
        return view;
    }

    /**
     * A null view falls back to getView().
     */
    public ListView findAvailableList(View view) {
        if (view == null)
            view = this.getView();
        return ((ListView) view.findViewById(R.id.available));
    }

    public ImprovementAdapter createAdapter(Improvements improvements) {
        // getActivity() becomes the adapter's context, which ImprovementAdapter casts to Activity
        // and to BaseActivity.
        return new ImprovementAdapter(this, getActivity(), improvements);
    }

    public void updateList(View view, User user) {
        if (view == null)
            view = this.getView();
        // If the view, user, improvement list or getActivity() is missing, drawing is skipped.
        // UserStoreImprovementsCallback calls updateList again once its reply arrives.
        if (view == null || user == null || user.improvements == null || getActivity() == null)
            return;
        findAvailableList(view).setAdapter(createAdapter(user.improvements));
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        User user = activity.getUser();

        // Drawing first from the cached user shows any known improvements at once. The list is
        // drawn again when the improvements reply comes back.
        updateList(view, user);
        activity.saveUser(user, new NoOpCallback(this));
        sendRequest(new UserStoreImprovementsCallback(this, user, view), GameObjectType.Improvements);
        sendRequest(new UserStoreSchemasCallback(this, activity), GameObjectType.ImprovementSchemas);
    }
}
