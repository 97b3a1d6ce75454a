/*
 * Base activity for the app's screens that turns off the opening transition and offers shared
 * helpers: toolbar setup, a reusable "Please wait" progress dialog, and a dialog that sends the
 * user to this app's system settings page. Subclasses call setupToolbar after setContentView, and
 * pair startProgressDialog with stopProgressDialog.
 */
package com.norvolio.prewedding.couple.photos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    protected Toolbar toolbar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows the activity without any enter transition.
        overridePendingTransition(0, 0);

    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /*setup default toolbar, optionally with display home as up
     * This method can be used when you need show default back arrow in toolbar
     * */
    protected void setupToolbar(String title, boolean showHome) {

        // The current layout must contain a view with id toolbar, and setContentView must already
        // have run; otherwise the support action bar is missing when home-as-up is enabled.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (showHome) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(title);
    }

    /**
     * Each call creates a fresh dialog and overwrites the field. stopProgressDialog only dismisses
     * the most recent one, so calls need to be paired one to one.
     */
    public void startProgressDialog() {
        Log.e(TAG, "startProgressDialog: ");
        progressDialog = new ProgressDialog(BaseActivity.this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void stopProgressDialog() {
        Log.e(TAG, "stopProgressDialog: ");
        // Lets stopProgressDialog be called before any start without failing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Kept in a field so the Yes and No click listeners can dismiss the dialog that
     * showSettingDialog creates at its end.
     */
    AlertDialog alertDialog;


    public void showSettingDialog(String msg) {


        // The visible window frame sets the dialog width: on a 1080 px wide frame, the minimum
        // width is 1080 × 0.9 = 972 px.
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.YourDialogStyle);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_exit, null);
        view.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        // dialog_exit holds more than one section; only dialog_settings is made visible here.
        view.findViewById(R.id.dialog_settings).setVisibility(View.VISIBLE);


        final AppCompatTextView txt_msg = view.findViewById(R.id.txtmessagealert);
        final AppCompatTextView txt_yes = view.findViewById(R.id.txtyes);
        final AppCompatTextView txt_no = view.findViewById(R.id.txtno);

        txt_msg.setText(msg);

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes closes the dialog and opens the system's details page for this package, with
                // request code 1001 coming back to onActivityResult.
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 1001);

            }
        });

        // The field is assigned before the user can tap a button, so the listeners above always
        // find the dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }


}
