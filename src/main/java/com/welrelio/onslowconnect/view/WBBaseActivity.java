/*
 * Base activity for screens that call a web service. execute stores the arguments and starts a
 * fresh WBAsyncTask, which calls processService off the UI thread and reports back through
 * notifyWBResponce or an alert. Dialogs are shown and dismissed through a Handler, so calls from
 * any thread end up on the UI thread. onPause and onResume forward to the running task, so a
 * finished call waits until the screen is visible again. Subclasses read their arguments back with
 * getWbParams inside processService.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

public abstract class WBBaseActivity extends Activity {

    private WBAsyncTask task;
    /**
     * Created along with the activity on the main thread, so it is bound to the main looper and
     * every Runnable posted to it runs there.
     */
    protected Handler progressDialgHandler = new Handler();
    /**
     * Created lazily on the first show and reused for every later call.
     */
    private ProgressDialog prograssDialog;

    protected Object[] wbParams;

    public Object[] getWbParams() {
        return wbParams;
    }

    public WBAsyncTask getTask() {

        return task;
    }

    public void showProgressDialog() {

        progressDialgHandler.post(new Runnable() {

            public void run() {
                if (prograssDialog == null) {
                    prograssDialog = new ProgressDialog(activity);
                    prograssDialog
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(final DialogInterface dialog,
                                                     final int keyCode, final KeyEvent event) {
                                    return true;
                                }
                            });
                    prograssDialog.setTitle("Please wait");
                    prograssDialog.setMessage("Loading...");
                }
                try {
                    if (!prograssDialog.isShowing()) {
                        prograssDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void dismissDialog() {
        progressDialgHandler.post(new Runnable() {

            public void run() {
                if (prograssDialog != null) {
                    prograssDialog.dismiss();
                }
            }
        });
    }

    public void execute(Object... objects) {

        wbParams = objects;
        execute();
    }

    public void execute() {
        try {
            // A new task is made each time, since an AsyncTask instance can run only once. The
            // params array is null because processService reads wbParams instead.
            task = new WBAsyncTask(this);
            task.execute((Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the background thread. A thrown exception, or an error flag on the returned model,
     * ends in an alert instead of a call to notifyWBResponce.
     */
    public abstract WebServiceModel processService() throws Exception;

    /**
     * Called on the UI thread from onPostExecute with the model that processService returned.
     */
    public abstract void notifyWBResponce(WebServiceModel model);

    /**
     * Called on the background thread when processService throws, with null as the model if the
     * throw came before a model was returned.
     */
    public abstract void notifyWBResponceError(WebServiceModel model);

    public void showExceptionDialog(final String msg) {

        progressDialgHandler.post(new Runnable() {

            public void run() {

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setTitle("Attention");
                    builder.setMessage(msg);
                    builder.setCancelable(true);
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * When thrown inside processService, this turns a model's error flag into the task's exception
     * path, which then shows the model's message.
     */
    public void validate(WebServiceModel model) throws Exception {

        if (model.isError()) {
            throw new Exception(model.getErrorMessage());
        }
    }

    public void promptForInstallation(final String strMarketLink,
                                      final String strDialogMsg) {
        final Dialog dialog = new Dialog(WBBaseActivity.this,
                R.style.Dialog);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.dialogview, null);

        TextView oTextView = ((TextView) dialogView
                .findViewById(R.id.message));
        oTextView.setText(strDialogMsg);
        dialog.setContentView(dialogView);

        Button ok = (Button) dialog
                .findViewById(R.id.positiveButton);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent oIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the given link with whichever activity handles ACTION_VIEW for it.
                oIntent.setData(Uri.parse(strMarketLink));
                startActivity(oIntent);
                dialog.dismiss();
            }
        });

        Button no = (Button) dialog
                .findViewById(R.id.negativeButton);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Holding the worker here keeps onPostExecute from showing dialogs on a paused activity.
        if (task != null && task.isInProgress()) {
            task.doPause();
        }
    }

    @Override

    protected void onResume() {
        super.onResume();
        if (task != null && task.isInProgress()) {
            task.doResume();
        }
    }

    /**
     * Outer reference for the posted Runnables, which need the activity as their dialog context.
     */
    public WBBaseActivity activity = this;

    public WBBaseActivity getActivity() {
        return activity;
    }

}
