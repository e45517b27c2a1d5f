/*
 * Shows one image in a dialog and opens WebViewActivity at the "URL" argument when the image is
 * tapped. Picasso loads the image from a fixed upload path joined with the "IMAGE" argument.
 * However the dialog closes, onDismiss records in the "POPUP" preferences that it was closed and
 * on which day.
 */
package com.dornero.nobatv2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import libs.zoom_imageview.TouchImageView;

public class PopupViewDialogFragment extends DialogFragment implements View.OnClickListener {
    /*UI*/
    private TouchImageView mPopupImg;

    /*Fields*/
    private String url = "", image = "";

    public PopupViewDialogFragment() {
        /*Required empty public constructor*/
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popup_dialog, container, false);

        /*Initialization of UI*/
        initControls(view);

        /*Get pass data*/
        if (getArguments() != null) {
            // Both values come only from the arguments bundle; without arguments the fields stay
            // empty and no image is requested.
            url = getArguments().getString("URL");
            image = getArguments().getString("IMAGE");

            /*Set data on views*/
            setData();
        }
        return view;
    }

    /*---Initialization of UI*/
    private void initControls(View view) {
        mPopupImg = view.findViewById(R.id.img_popup);

        /*Assign click*/
        mPopupImg.setOnClickListener(this);
    }

    /*---Set data on views*/
    private void setData() {
        // The same placeholder is used while loading and on failure, so a failed download still
        // leaves a drawable in the view.
        Picasso.with(getActivity())
                .load("https://media.example/uploads/competition/" + image)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(mPopupImg);
    }

    /*---Assign listener events*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_popup:
                /*Redirect to web url*/
                Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity receives the page under "url" and a fixed title under "title".
                webIntent.putExtra("url", url);
                webIntent.putExtra("title", "NOBAT");
                startActivity(webIntent);

                /*Dismiss dialog*/
                getDialog().dismiss();
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the one after a tap, so the flag is written however
        // the dialog is closed.
        super.onDismiss(dialog);

        /*Close dialog close status and set date*/
        SharedPreferences pref = getActivity().getSharedPreferences("POPUP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_CLOSE", true);
        // The day is stored as text in yyyy-MM-dd form in the device's default time zone, and
        // apply() writes it in the background.
        editor.putString("DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        editor.apply();
    }
}
