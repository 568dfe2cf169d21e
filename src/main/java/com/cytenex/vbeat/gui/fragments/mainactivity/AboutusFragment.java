/*
 * Shows the About Us screen and hides a vendor registration dialog behind repeated taps on its
 * header. onCreateView attaches a tap counter to the header, and the fifth tap calls VendorCode.
 * VendorCode builds a dialog that cannot be dismissed by back press or outside taps, and its
 * Register button sends the entered code through ApiRequestsMethods. When MainActivity.Auth_Token
 * is empty, it authenticates the device first. The static VendorRegistered flag turns the counter
 * off while it is true. setUserVisibleHint and onResume together set the activity title and the
 * analytics screen only while the page is visible.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.api.ApiRequestsMethods;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.splashscreen.SplashScreen;

public class AboutusFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; while true, header taps do nothing and the dialog
     * cannot be opened from here.
     */
    public static Boolean VendorRegistered=false;

     TextView tv_aboutheader;
     TextView tv_aboutintro;

    public AboutusFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment AboutusFragment.
     */
    public static AboutusFragment newInstance(String param1, String param2) {
        return new AboutusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Counts header taps; it is cleared by the delayed runnable each tap posts and when the dialog
     * opens.
     */
    int click=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        tv_aboutheader =(TextView)view. findViewById(R.id.tv_aboutus);
        tv_aboutintro =(TextView)view. findViewById(R.id.tv_aboutintro);

        // Tapping the header five times within five seconds opens the vendor code dialog
        tv_aboutheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VendorRegistered) {
                    // The check runs before the increment, so taps one to four raise click from 0
                    // to 4 and the fifth finds 4 and opens the dialog. After the reset to 0 the
                    // increment below still runs, leaving click at 1.
                    if (click == 4) {
                        VendorCode(getActivity());
                        click = 0;
                    }
                    click++;
                    // Each tap schedules its own reset 5000 ms later on the current thread's
                    // looper. The reset from the first tap clears the count unless the fifth tap
                    // lands before it, and later taps do not extend that window.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click = 0;
                        }
                    }, 5000);
                }
            }
        });
        return view;
    }

    /**
     * Inflates the vendor code layout into an AlertDialog. Register does nothing on an empty code
     * and shows a toast when SplashScreen reports no network; otherwise it calls the API. Cancel
     * only closes the dialog.
     */
    private void VendorCode(final Context context) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.vendorcodedialog, null, false);
        EditText edt_vendorcode = view.findViewById(R.id.edt_vendorcode);
        alertDialog.setView(view).setPositiveButton("Register", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String Vendor_code= edt_vendorcode.getText().toString();
                if (!Vendor_code.isEmpty()) {
                    if (SplashScreen.isNetworkConnected(context)) {
                        // With a token already held, the code is registered directly. Otherwise
                        // the device is first authenticated with its ANDROID_ID, and registration
                        // follows in this same tap only if Auth_Token is non-empty right after that
                        // call.
                        if (!MainActivity.Auth_Token.isEmpty()) {
                            ApiRequestsMethods.RegisterVendor(context,Vendor_code);
                        } else {
                            // The ANDROID_ID is what identifies this device to FirstTimeAuth.
                            final String DeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            ApiRequestsMethods.FirstTimeAuth(context, DeviceId);
                            if (!MainActivity.Auth_Token.isEmpty()) {
                                ApiRequestsMethods.RegisterVendor(getActivity(),Vendor_code);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connected", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog=       alertDialog.create();
        dialog.show();
        // Because cancelable is false, back presses and taps outside the dialog leave it open;
        // only the two buttons close it.
        dialog.setCancelable(false);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs onResume when the page becomes visible while already resumed, so the title and
        // screen report update on a page change as well as on a real resume.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages resumed while off screen return here, so they do not overwrite the title or the
        // reported screen.
        if (!getUserVisibleHint()) {
            return;
        }
        ((MainActivity)getActivity()).setTitle("About Us");

        // Reports the class's simple name as the screen name, with the fixed string as the screen
        // class override.
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "About us Fragment");
    }
}
