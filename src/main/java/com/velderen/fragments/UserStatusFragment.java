/*
 * Shows the current user's name and a form for changing the password. onViewBound looks up the
 * name field, the two password fields and the submit button, then fills the name and attaches a
 * PasswordChangeListener to the button. When the game has no user, the name is left as inflated
 * and the button gets no listener.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.objects.User;

public class UserStatusFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

		View v = inflater.inflate(R.layout.userstatus, parent, false);

		return v;
	}

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        final Button submit = (Button) view.findViewById(R.id.submit);
        final EditText password = (EditText) view.findViewById(R.id.password);
        // password2 is the confirmation field, which the listener compares with password.
        final EditText confirmPassword = (EditText) view.findViewById(R.id.password2);
        TextView uname = (TextView) view.findViewById(R.id.uname);

        User user = activity.getGame().user;

        if(user != null) {
            uname.setText(user.username);
            submit.setOnClickListener(new PasswordChangeListener(this, view, password, confirmPassword, activity));
        }
    }
}
