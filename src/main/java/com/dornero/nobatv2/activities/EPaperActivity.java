/*
 * Shows e-paper page images in a two-column grid and lets the user pick an edition date, share a
 * link, open the PDF, or download it to the Documents/Nobat/E-Paper folder. onCreate decides the
 * paper type and date, from an incoming link, from the TYPE and TITLE extras, or later from the
 * date picker, and each path ends in getEpaper. Its response callback fills mShareUrl and
 * mDownloadURL and builds the grid; the share, download and file-opening code read those fields
 * afterwards. DownloadFile runs after storage permission is granted and saves the file before
 * askForOpenFile offers to open it.
 */
package com.dornero.nobatv2.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.adapter.EpaperAdapter;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class EPaperActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Requested with code 1 by askForPermission; onRequestPermissionsResult only handles that
     * code.
     */
    private final String[] mPermissionArrays = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Starts at the current time and keeps the last picked date, so the date picker reopens on the
     * edition shown.
     */
    private final Calendar myCalendar = Calendar.getInstance();
    private Nobat mAppContext;
    private RecyclerView mEpaperRec;
    private TextView mViteliAavrutiTxt, mNoEpaperTxt;
    /**
     * Sent to the server by getEpaper, so it must be set before each getEpaper call; "epaper" also
     * turns on the date picker.
     */
    private String mEpaperType = "";
    /**
     * Both stay empty until a successful getEpaper response fills them from share_url and pdf_url.
     */
    private String mShareUrl = "";
    private String mDownloadURL = "";
    private AdView mAdView;
    private boolean isDialogShow = false;

    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener ePaperDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            findViewById(R.id.rl_viteli_aavruti).setVisibility(View.VISIBLE);
            mViteliAavrutiTxt.setText(
                    new SimpleDateFormat("dd MMM, yyyy")
                            .format(myCalendar.getTime()));
            // The label uses "dd MMM, yyyy", but the request needs the day, month and four-digit
            // year joined by hyphens, the same form an incoming link carries.
            getEpaper(
                    new SimpleDateFormat("dd-MM-yyyy")
                            .format(myCalendar.getTime()));
        }
    };

    /**
     * initControls must run before any branch below, because the link branch and the response
     * callback write to mViteliAavrutiTxt and mEpaperRec.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper);
        // Kept as the app's Nobat object for its alert dialog, directory and running-activity
        // helpers.
        mAppContext = (Nobat) getApplication();
        initControls();
        Nobat.loadInterstitialAd(this);
        System.out.println("Outer Print getIntent().getData() - " + getIntent().getData());
        if (getIntent().getData() != null) {
            System.out.println("if condition getIntent().getData() - " + getIntent().getData());
            if (getIntent().getData() != null) {
                System.out.println("if -> if getIntent().getData() - " + getIntent().getData());
                Uri data = getIntent().getData();
                if (data != null) {
                    String[] segments = data.toString().split("/");
                    // the date segment of the link is segments[3]
                    if (segments.length > 3) {
                        System.out.println("KEY - "+segments[3]);
                        // The type is fixed to "epaper" before getEpaper so the request and the
                        // date-picker visibility below see it.
                        mEpaperType = "epaper";

                        if (mEpaperType.equals("epaper")) {
                            ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.txt_dainik_vartman_patra));
                            try{
                                // If the segment doesn't parse as dd-MM-yyyy, the label keeps
                                // today's date from initControls, but getEpaper still sends the
                                // raw segment.
                                mViteliAavrutiTxt.setText(new SimpleDateFormat("dd MMM, yyyy")
                                        .format(Objects.requireNonNull(new SimpleDateFormat("dd-MM-yyyy").parse(segments[3]))));
                            }catch(ParseException e) {e.printStackTrace();}
                        }

                        getEpaper(segments[3]);
                    }else {
                        // A link with fewer than four segments loads nothing and only shows this
                        // alert.
                        mAppContext.showAlertDialog(this, getString(R.string.err_something_wrong), "Ok");
                    }
                }
            } else {
                mEpaperType = getIntent().getStringExtra("TYPE");
                ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("TITLE"));
                getEpaper("");
            }
            if (mEpaperType.equals("epaper")) {
                findViewById(R.id.img_datepicker).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.img_datepicker).setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty date is passed, so which edition comes back is decided by the server.
            mEpaperType = getIntent().getStringExtra("TYPE");
            ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("TITLE"));
            getEpaper("");
            System.out.println("mEpaperType :"+mEpaperType);
        }
        // Runs after every branch above, so its VISIBLE or GONE result is what the user sees.
        if (mEpaperType.equals("epaper")) {
            findViewById(R.id.img_datepicker).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.img_datepicker).setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the views that later code writes to, and sets the date label to today until a link
     * or the picker changes it.
     */
    private void initControls() {
        mEpaperRec = (RecyclerView) findViewById(R.id.rec_epaper);
        mViteliAavrutiTxt = (TextView) findViewById(R.id.txt_viteli_aavruti);
        mViteliAavrutiTxt.setText(
                new SimpleDateFormat("dd MMM, yyyy")
                        .format(new Date()));
        mNoEpaperTxt = (TextView) findViewById(R.id.txt_no_epaper);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_datepicker).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_download).setOnClickListener(this);
    }


    /**
     * Called from the response callback only when there are pages, so no ad request is made for an
     * empty edition.
     */
    private void loadAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * A new adapter replaces the old one on each response; photosPath is the response's url value,
     * passed with the comma-separated page names.
     */
    private void setEpaperAdaptor(String[] mImagesArray, String photosPath) {
        EpaperAdapter epaperAdapter = new EpaperAdapter(EPaperActivity.this, mImagesArray, photosPath);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(EPaperActivity.this, 2);
        mEpaperRec.setLayoutManager(mLayoutManager);
        mEpaperRec.setItemAnimator(new DefaultItemAnimator());
        mEpaperRec.setAdapter(epaperAdapter);

    }


    /**
     * Explains the storage need first; Continue sends the system request with code 1, and Not now
     * just closes the dialog.
     */
    private void askForPermission() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(getString(R.string.msg_storage_permission));
        builder.setTitle(getString(R.string.txt_title_permission));
        builder.setPositiveButton(getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestPermissions(mPermissionArrays, 1);
            }
        });
        builder.setNegativeButton(getString(R.string.txt_not_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * message is the saved file path from DownloadFile; it is shown in the text, and Open hands it
     * to displaypdf.
     */
    private void askForOpenFile(final String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage("E-Paper Downloaded at: " + message);
        builder.setTitle(getString(R.string.txt_download_complete));
        builder.setPositiveButton(getString(R.string.txt_open), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                displaypdf(message);
            }
        });
        builder.setNegativeButton(getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Background Async Task to download file
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String fileName;
        /**
         * Set true only after the whole body has been copied and both streams closed;
         * onPostExecute uses it to tell a path from the error text.
         */
        private boolean isDownloaded;

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            super.onPreExecute();

            progressDialog = new ProgressDialog(EPaperActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Downloading E-Paper");
            progressDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only for the content length; the body is read through
                // url.openStream(), a second request to the same URL.
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                Log.e("lengthOfFile :", String.valueOf(lengthOfFile));

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                // A timestamp prefix keeps repeated downloads of the same URL from overwriting
                // each other.
                fileName = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());

                String name = f_url[0];
                // For a URL ending in "/paper.pdf" this appends "_paper.pdf"; a URL without '/'
                // gives index -1 + 1 = 0, so the whole string is appended.
                fileName += "_" + name.substring(name.lastIndexOf('/') + 1, f_url[0].length());
                // mkdirs makes any missing parent folders and returns false, without throwing,
                // when the folder already exists.
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Nobat/E-Paper/").mkdirs();
                // Output stream to write file
                output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        + File.separator + "Nobat/E-Paper/" + fileName);
                // Each read fills at most this many bytes, and only count bytes are written, so a
                // short last read is handled.
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // total is a long so that total * 100 cannot overflow int on large files. For
                    // example, 512000 of 1024000 bytes publishes "50". Without a known length (-1 or 0)
                    // no progress is published.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0) {
                        publishProgress(("" + (int) ((total * 100) / lengthOfFile)));
                    }
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                isDownloaded = true;

                // This path is rebuilt the same way as the output file above, so askForOpenFile
                // shows where the file really went.
                return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Nobat/E-Paper/" + fileName);
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // On failure this text, instead of a path, is what onPostExecute shows in an
                // alert.
                return "Something went wrong";
            } finally {
                // A failed read or write leaves the streams open above, so they are closed here.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress bar dialog
         **/
        @Override
        protected void onPostExecute(final String fileLocationS) {
            progressDialog.dismiss();
            // On failure fileLocationS holds the error text, which goes into a plain alert instead
            // of the open-file prompt.
            if (isDownloaded) {
                askForOpenFile(fileLocationS);
            } else {
                mAppContext.showAlertDialog(EPaperActivity.this, fileLocationS, "Ok");
            }
        }
    }

    /**
     * The check is on the E-Paper folder, not on file_path; the viewer is given mDownloadURL, the
     * pdf_url from the last response.
     */
    public void displaypdf(String file_path) {

        File filePathname = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                + File.separator + "Nobat/E-Paper/");

        if (filePathname.exists()) {

            Intent in = new Intent(Intent.ACTION_VIEW);
            // Uri.parse does not check its input; with no handler for a PDF, startActivity throws,
            // and the catch below shows a toast.
            in.setDataAndType(Uri.parse(mDownloadURL), "application/pdf");

            try {
                startActivity(in);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "No application found to open this file", Toast.LENGTH_LONG).show();
            }
        } else
            Toast.makeText(getApplicationContext(), "File path is incorrect.", Toast.LENGTH_LONG).show();
    }


    /**
     * Requests the given type and date; the callback runs the status check, the JSON parsing and
     * all grid updates.
     */
    private void getEpaper(String searchDate) {
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            ReqRespCallBack callBack = new ReqRespCallBack() {
                @Override
                public void onResponse(String response, String responseMessage, String status) {
                    // Status "1" means failure here: the server's message is shown and the fields
                    // and the grid are left as they were.
                    if (status.equals("1")) {
                        mAppContext.showAlertDialog(EPaperActivity.this, responseMessage, "Ok");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Keys are read in order, so if a later key is missing, earlier fields
                            // such as mShareUrl are already updated before the JSONException is
                            // caught below.
                            String url = jsonObject.getString("url");
                            mShareUrl = jsonObject.getString("share_url");
                            mDownloadURL = jsonObject.getString("pdf_url");
                            // "a.jpg,b.jpg" gives two entries; an empty string still splits into
                            // one empty entry, which is why the check below tests the raw string's
                            // length, not the array.
                            String[] strArr = jsonObject.getString("data").split(",");
                            if (jsonObject.getString("data").length() == 0) {
                                mNoEpaperTxt.setVisibility(View.VISIBLE);
                                mEpaperRec.setVisibility(View.GONE);
                            } else {
                                mNoEpaperTxt.setVisibility(View.GONE);
                                mEpaperRec.setVisibility(View.VISIBLE);
                                loadAds();
                                setEpaperAdaptor(strArr, url);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponse(Object response, String responseMessage, String status) {

                }
            };

            // mEpaperType is read at call time, so callers set it before calling.
            reqResAPICallBacks.getEpaper(this, callBack, mEpaperType, searchDate, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True while a network is connected or still connecting; false when the system reports no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public void showNoInternetAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        // Not cancelable, so the button is the only way to dismiss it, and the button's listener
        // resets isDialogShow.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.internet_not_connected_title));
        builder.setMessage(getString(R.string.internet_not_connected_msg));
        builder.setPositiveButton(getString(R.string.drawer_close), (dialog, which) -> {
            dialog.dismiss();
            isDialogShow = false;
        });
        // The flag keeps repeated calls from stacking several alerts while one is still showing.
        if (!this.isDialogShow) {
            this.isDialogShow = true;
            builder.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // MainActivity is started only when mAppContext says it isn't running, so going
                // back never leaves the user with no screen.
                if (!mAppContext.isActivityRunning(MainActivity.class)) {
                    startActivity(new Intent(EPaperActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.img_datepicker:
                // Opens on the date held in myCalendar; ePaperDate handles the pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(EPaperActivity.this, ePaperDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Later dates cannot be picked, since the limit is the current time.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.img_share:
                try {
                    // The shared text uses the date label and mShareUrl, which is still empty if
                    // no response has arrived.
                    String shareText = mViteliAavrutiTxt.getText().toString();
                    String shareLink = mShareUrl;
                    String shareSub = "Nobat " + mEpaperType + ": " + shareText + "\nવધુ વાંચો :\n" + shareLink + "\n\nFollow us: " +
                            "આ જ પ્રકારની બીજી પોસ્ટ માટે અમારી એપ ડાઉનલોડ કરો.\nAndroid: https://rb.gy/example1\nApple ios: https://rb.gy/example2" +
                            "\nSocial Media\nઅમારા ફેસબુક પેજને લાઇક કરો અને મેળવો તમામ અપડેટસ.\nhttps://www.facebook.com/examplenews/\nફોટો સ્ટોરી માટે અમારા ઇન્સ્ટાગ્રામ પેઈજને ફોલ્લો કરો\nhttps://www.instagram.com/examplenews?r=nametag";
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
                    startActivity(Intent.createChooser(shareIntent, "Share e-paper using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_download:
                // Opens the remote pdf_url in a viewer app; the file download to storage starts
                // from onRequestPermissionsResult.
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setDataAndType(Uri.parse(mDownloadURL), "application/pdf");

                try {
                    startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No application found to open this file", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as the back button: reopen MainActivity when it isn't running, then finish.
        if (!mAppContext.isActivityRunning(MainActivity.class)) {
            startActivity(new Intent(EPaperActivity.this, MainActivity.class));
        }
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // The download starts only on a grant; a denial ends here without a prompt.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mAppContext.createDirectory();
                        // mDownloadURL must already hold pdf_url from a response, or the download
                        // fails and onPostExecute shows the error text.
                        new DownloadFile().execute(mDownloadURL);
                    }
                } else {
                    // An empty result means the request was cancelled, so the explanation dialog
                    // is shown again.
                    askForPermission();
                }
                return;
            }
        }
    }
}
