/*
 * Binds the settings switch to the theme flag stored through Util; a change saves the flag and
 * recreates the host activity. The fragment also sets the title and reports the screen to Firebase
 * Analytics, but only when it is both resumed and the visible page of the pager.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;

/**
 * Page 8: the dark theme switch. The choice is saved and the main screen is recreated, so its
 * onCreate picks the theme up as every screen does.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        SwitchCompat darkTheme = view.findViewById(R.id.settings_dark_theme);
        // The switch is set before the listener is attached, so showing the saved state doesn't
        // trigger a save and a recreate.
        darkTheme.setChecked(Util.GetThemeSettings(getContext()));
        darkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Util.SaveThemeSettings(getContext(), isChecked);
                getActivity().recreate();
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can make an already resumed page visible without resuming it again, so this
        // replays onResume to set the title and report the screen.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Neighbouring pages in the pager are resumed too. This check keeps them from taking the
        // title and the analytics screen.
        if (!getUserVisibleHint()) {
            return;
        }
        ((MainActivity) getActivity()).setTitle("Settings");
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "Settings Fragment");
    }
}
