/*
 * Shows a form for editing one existing project, fills it from the server, and posts the edited
 * values back. onCreate builds a custom action-bar heading and then runs addListener, which sets
 * up the spinners, the date and time pickers and the submit handler. It then runs
 * getProjectDetails, which creates the shared Volley queue and asks the server for the project
 * whose id came in the launching Intent. The submit handler checks every field in a fixed order,
 * reverses the three dates back to year-first, and posts them as one JSON string together with the
 * same project id. Dates are shown day-first and stored year-first, and times are shown as
 * hh:mm:AM or hh:mm:PM.
 */
package com.galvivel.photostudiomanagement;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProjectActivity extends AppCompatActivity {

    /**
     * Filled from resources by addListener; it supplies the payment spinner's items and is
     * searched with indexOf to turn the server's payment_mode text into a spinner position, so it
     * must be set before the load response arrives.
     */
    String[] paymentModeList;
    /**
     * Same role as paymentModeList for the project status spinner: it supplies the items and the
     * indexOf lookup used to select the status returned by the server.
     */
    String[] projectStatusList;

    // Made by the load in onCreate() and used by every submit too. It stops in onDestroy().
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_project);

        /* Set Custom Header Starts */
        TextView headingText = new TextView(this);
        // Builds the heading text view that replaces the default action-bar title; it uses the
        // bundled regular font with bold style applied on top.
        headingText.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        headingText.setText(getString(R.string.update_project));
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX; giving
        // it in SP would scale the value a second time.
        headingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));

        headingText.setTextColor(getResources().getColor(R.color.colorWhite));
        headingText.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linear = new LinearLayout(this);
        linear.setLayoutParams(params);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(headingText);
        // The custom view appears only because custom display is enabled below, and the built-in
        // title is turned off so the heading is not shown twice.
        getSupportActionBar().setCustomView(linear);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));
        /* Set Custom Header Ends */

        addListener();
        // Runs after addListener so both spinner arrays and adapters exist when the response
        // selects items, and so the response overwrites the placeholder dates set there; it also
        // creates the queue that the submit handler needs.
        getProjectDetails();
        // Keeps the soft keyboard closed when the screen opens, even though an EditText may take
        // focus first.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so queued requests are not sent after the screen closes;
        // the queue was created during onCreate by getProjectDetails.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Loads one project by id and copies its values into the form. The project is fetched with a
     * form-encoded POST, and a modal spinner dialog is shown until either listener runs.
     */
    private void getProjectDetails() {
        // Falls back to 0 when the Intent has no project_id extra; that 0 is then sent as the id.
        int project_id = getIntent().getIntExtra("project_id", 0);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Submiting....");
        progressDialog.setMessage("Please wait....");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user, so the form stays blocked until the request
        // succeeds or fails and a listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = getString(R.string.get_project_by_id_url);
        // The URL comes from a string resource, and the body is built by the getParams override at
        // the end of this request.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before any parsing, so a parse failure below still
                    // leaves the screen usable.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    // The server reply must be a JSON array whose first element is the project. An
                    // empty array fills nothing, so the fields keep the defaults set in
                    // addListener.
                    JSONArray jsonArray = new JSONArray(response);
                    if(jsonArray.length() > 0) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        // getString throws when a key is missing; the exception skips the rest of
                        // the filling and is reported by the catch below as a Toast.
                        String functionDate = jsonObject.getString("function_date");
                        String functionTime = jsonObject.getString("function_time");
                        String functionName = jsonObject.getString("function_name");
                        String hallName = jsonObject.getString("hall_name");
                        String location = jsonObject.getString("location");
                        String customerName = jsonObject.getString("customer_name");
                        String whatsAppNumber = jsonObject.getString("whatsapp_number");
                        String reference = jsonObject.getString("reference");
                        String projectCost = jsonObject.getString("project_cost");
                        String advanceAmount = jsonObject.getString("advance_amount");
                        String paymentDate = jsonObject.getString("payment_date");
                        String paymentMode = jsonObject.getString("payment_mode");
                        String commitments = jsonObject.getString("commitments");
                        String deliveryDate = jsonObject.getString("delivery_date");
                        String liveStreaming = jsonObject.getString("live_streaming");
                        String postProduction = jsonObject.getString("post_production");
                        String projectStatus = jsonObject.getString("project_status");

                        // The server date is year-first and is reversed into the day-first order
                        // the pickers parse; for example "Y-M-D" becomes "D-M-Y". A value without
                        // two dashes throws an index error, which the catch handles.
                        String[] functionDateArray = functionDate.split("-");
                        functionDate = functionDateArray[2]+"-"+functionDateArray[1]+"-"+functionDateArray[0];

                        String[] paymentDateArray = paymentDate.split("-");
                        paymentDate = paymentDateArray[2]+"-"+paymentDateArray[1]+"-"+paymentDateArray[0];

                        String[] deliveryDateArray = deliveryDate.split("-");
                        deliveryDate = deliveryDateArray[2]+"-"+deliveryDateArray[1]+"-"+deliveryDateArray[0];

                        // Each field is looked up and written in turn; the time text is copied
                        // as-is, so the time picker later accepts it only if it splits on ':' into
                        // at least hour and minute.
                        EditText functionDateEditText = (EditText) findViewById(R.id.functionDateEditText);
                        functionDateEditText.setText(functionDate);
                        EditText functionTimeEditText = (EditText) findViewById(R.id.functionTimeEditText);
                        functionTimeEditText.setText(functionTime);
                        EditText functionsNameEditText = (EditText) findViewById(R.id.functionsNameEditText);
                        functionsNameEditText.setText(functionName);
                        EditText hallNameEditText = (EditText) findViewById(R.id.hallNameEditText);
                        hallNameEditText.setText(hallName);
                        EditText locationEditText = (EditText) findViewById(R.id.locationEditText);
                        locationEditText.setText(location);
                        EditText customerNameEditText = (EditText) findViewById(R.id.customerNameEditText);
                        customerNameEditText.setText(customerName);
                        EditText whatsAppNoEditText = (EditText) findViewById(R.id.whatsAppNoEditText);
                        whatsAppNoEditText.setText(whatsAppNumber);
                        EditText referenceEditText = (EditText) findViewById(R.id.referenceEditText);
                        referenceEditText.setText(reference);
                        EditText projectCostEditText = (EditText) findViewById(R.id.projectCostEditText);
                        projectCostEditText.setText(projectCost);
                        EditText advanceAmountEditText = (EditText) findViewById(R.id.advanceAmountEditText);
                        advanceAmountEditText.setText(advanceAmount);
                        EditText paymentDateEditText = (EditText) findViewById(R.id.paymentDateEditText);
                        paymentDateEditText.setText(paymentDate);
                        Spinner paymentModeSpinner = (Spinner)findViewById(R.id.paymentModeSpinner);
                        // indexOf gives the position of the server's exact text in the resource
                        // array, so the match is case- and spelling-sensitive.
                        paymentModeSpinner.setSelection(Arrays.asList(paymentModeList).indexOf(paymentMode));
                        EditText commitmentsEditText = (EditText) findViewById(R.id.commitmentsEditText);
                        commitmentsEditText.setText(commitments);
                        EditText deliveryDateEditText = (EditText) findViewById(R.id.deliveryDateEditText);
                        deliveryDateEditText.setText(deliveryDate);
                        EditText liveStreamingEditText = (EditText) findViewById(R.id.liveStreamingEditText);
                        liveStreamingEditText.setText(liveStreaming);
                        EditText postProductionEditText = (EditText) findViewById(R.id.postProductionEditText);
                        postProductionEditText.setText(postProduction);
                        Spinner projectStatusSpinner = (Spinner)findViewById(R.id.projectStatusSpinner);
                        projectStatusSpinner.setSelection(Arrays.asList(projectStatusList).indexOf(projectStatus));
                    }
                } catch (Exception e) {
                    // Covers JSON parse errors, missing keys and bad date strings; the user sees
                    // only the exception message.
                    e.printStackTrace();
                    Toast.makeText(UpdateProjectActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network or HTTP failure; the dialog is dismissed first, just as in the
                // success path.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                String errorString = "";
                // networkResponse is null when no HTTP reply arrived, such as on a timeout or no
                // connection, so the body is decoded only when it exists.
                if(error.networkResponse != null){
                    try {
                        errorString = new String(error.networkResponse .data,"UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
                // The decoded server body goes only to standard output; the user sees Volley's
                // error text instead.
                System.out.println(errorString);
                Toast.makeText(UpdateProjectActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // The id is sent as a form field; Volley calls getParams when it builds the POST
                // body.
                params.put("project_id", String.valueOf(project_id));
                return params;
            }

        };
        // Adding request to request queue
        requestQueue = Volley.newRequestQueue(this);
        // The queue made on the line above is kept in the field, so the submit handler adds its
        // request to the same queue.
        requestQueue.add(strReq);
    }

    /**
     * Sets up every interactive part of the form. It fills the two spinners, gives the date and
     * time fields today's values and tap-to-pick dialogs, and wires the submit button that
     * validates and posts the form. It must run before getProjectDetails because the load response
     * uses the arrays filled here.
     */
    private void addListener() {
        /* Set payment Mode Spinner */
        paymentModeList = getResources().getStringArray(R.array.payment_mode);
        Spinner paymentModeSpinner = (Spinner) findViewById(R.id.paymentModeSpinner);
        // The raw ArrayAdapter shows the array's strings, so getSelectedItem later returns a
        // String.
        ArrayAdapter paymentModeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, paymentModeList);
        // The closed spinner uses the compact item layout, and the open list uses the taller
        // dropdown layout.
        paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentModeSpinner.setAdapter(paymentModeAdapter);

        /* Set project Status Spinner */
        projectStatusList = getResources().getStringArray(R.array.project_status);
        Spinner projectStatusSpinner = (Spinner) findViewById(R.id.projectStatusSpinner);
        ArrayAdapter projectStatusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, projectStatusList);
        projectStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectStatusSpinner.setAdapter(projectStatusAdapter);

        /* Function Date */
        final EditText functionDateEditText = (EditText)findViewById(R.id.functionDateEditText);
        // Not focusable, so a tap does not open the keyboard for typing; clickable, so the tap
        // reaches the listener that opens the date picker.
        functionDateEditText.setFocusable(false);
        functionDateEditText.setClickable(true);
        // One Calendar snapshot supplies the default date for all three date fields and the
        // default time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1; the default has no zero padding, so day 5 of
        // month 3 shows as "5-3-" followed by the year.
        functionDateEditText.setText(day+"-"+(month+1)+"-"+year);
        functionDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProjectActivity.this);
                // The DatePicker is inflated from its own layout with no parent, because the
                // dialog becomes its parent through setView.
                final DatePicker datePicker = (DatePicker) LayoutInflater.from(UpdateProjectActivity.this).inflate(R.layout.date_picker_spinner, null);

                String text = ((EditText) view).getText().toString();
                // Opens the picker at the date already in the field. The text is split on '-' as
                // day, month, year, and the month is made zero-based for updateDate; "7-3-" plus a
                // year gives updateDate(year, 2, 7).
                if(text.length() > 0){
                    String[] dateArray = text.split("-");
                    datePicker.updateDate(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[0]));
                }

                builder.setView(datePicker);
                // Writes the picked date back in the same unpadded day-month-year form, so the
                // next tap parses it the same way.
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        functionDateEditText.setText(
                                datePicker.getDayOfMonth()+"-"+
                                        (datePicker.getMonth() + 1)+"-"+
                                        datePicker.getYear()
                        );
                    }
                });
                // Cancel leaves the field's existing text unchanged.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
                builder.show();


            }
        });

        /* Function Time */
        final EditText functionTimeEditText = (EditText)findViewById(R.id.functionTimeEditText);
        functionTimeEditText.setFocusable(false);
        functionTimeEditText.setClickable(true);
        // The current time is converted from 24-hour to 12-hour display; for example 15 becomes 03
        // PM, 0 becomes 12 AM, and 12 stays 12 PM.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String amPm;
        // Hours 12 to 23 are PM and hours 0 to 11 are AM; this decision is made before the hour is
        // reduced below.
        if(hour > 11){
            amPm = "PM";
        }else{
            amPm = "AM";
        }
        if(hour > 12){
            hour = hour - 12;
        }else if(hour == 0){
            hour = hour + 12;
        }
        // Hour and minute are zero-padded to two digits and joined with ':' before the AM/PM tag,
        // for example "03:07:PM".
        functionTimeEditText.setText(
                String.format("%02d", hour) + ":" +
                        String.format("%02d", minute) + ":"+
                        amPm
        );

        functionTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The field text is split on ':', so both the displayed form "03:07:PM" and a
                // plain "14:30" from the server can be parsed.
                String[] timeArray = ((EditText)view).getText().toString().split(":");
                int hour = Integer.valueOf(timeArray[0]);
                int minute = Integer.valueOf(timeArray[1]);
                // Convert the stored 12-hour value back to the picker's 24-hour value
                if(timeArray.length > 2){
                    // "01:30:PM" gives 13, while "12:xx:PM" stays 12. A third part that is neither
                    // tag, such as the seconds in "14:30:00", leaves the hour as it was.
                    if(timeArray[2].equals("PM") && hour != 12){
                        hour = hour + 12;
                    }else if(timeArray[2].equals("AM") && hour == 12){
                        // Midnight shown as "12:xx:AM" maps back to hour 0 for the picker.
                        hour = 0;
                    }
                }

                // Uses the same 24-to-12-hour conversion as the default value, so a picked time is
                // stored in the same format that the click handler parses.
                TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        String amPm;
                        if(hourOfDay > 11){
                            amPm = "PM";
                        }else{
                            amPm = "AM";
                        }
                        if(hourOfDay > 12){
                            hourOfDay = hourOfDay - 12;
                        }else if(hourOfDay == 0){
                            hourOfDay = hourOfDay + 12;
                        }
                        ((EditText)view).setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":"+ amPm);
                    }
                };
                // The dialog takes the 24-hour value computed above and shows a 12-hour clock
                // because the last argument is false.
                TimePickerDialog timePickerDialog = new TimePickerDialog(UpdateProjectActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT, onTimeSetListener, hour, minute, false);
                timePickerDialog.show();
            }
        });


        /* Delivery Date */
        final EditText deliveryDateEditText = (EditText)findViewById(R.id.deliveryDateEditText);
        deliveryDateEditText.setFocusable(false);
        deliveryDateEditText.setClickable(true);
        // The delivery date starts at today in the same unpadded day-month-year form, and its
        // picker works like the one for the function date.
        deliveryDateEditText.setText(day+"-"+(month+1)+"-"+year);
        deliveryDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProjectActivity.this);
                final DatePicker datePicker = (DatePicker) LayoutInflater.from(UpdateProjectActivity.this).inflate(R.layout.date_picker_spinner, null);

                String text = ((EditText) view).getText().toString();
                if(text.length() > 0){
                    String[] dateArray = text.split("-");
                    datePicker.updateDate(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[0]));
                }

                builder.setView(datePicker);
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deliveryDateEditText.setText(
                                datePicker.getDayOfMonth()+"-"+
                                        (datePicker.getMonth() + 1)+"-"+
                                        datePicker.getYear()
                        );
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
                builder.show();


            }
        });

        /* Payment Date */
        final EditText paymentDateEditText = (EditText)findViewById(R.id.paymentDateEditText);
        paymentDateEditText.setFocusable(false);
        paymentDateEditText.setClickable(true);
        // The payment date follows the same default and picker steps as the function date and the
        // delivery date.
        paymentDateEditText.setText(day+"-"+(month+1)+"-"+year);
        paymentDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProjectActivity.this);
                final DatePicker datePicker = (DatePicker) LayoutInflater.from(UpdateProjectActivity.this).inflate(R.layout.date_picker_spinner, null);

                String text = ((EditText) view).getText().toString();
                if(text.length() > 0){
                    String[] dateArray = text.split("-");
                    datePicker.updateDate(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[0]));
                }

                builder.setView(datePicker);
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        paymentDateEditText.setText(
                                datePicker.getDayOfMonth()+"-"+
                                        (datePicker.getMonth() + 1)+"-"+
                                        datePicker.getYear()
                        );
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
                builder.show();


            }
        });

        /* Submit Button */
        Button submitButton = (Button) findViewById(R.id.submitButton);
        // Reads, validates and posts the whole form. Any exception thrown while building the
        // request is shown as a Toast by the outer catch.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All values are read from the current views when the button is pressed, so
                    // edits made after the load are what get posted.
                    EditText etText = (EditText) findViewById(R.id.functionDateEditText);
                    final String functionDate = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.functionTimeEditText);
                    final String functionTime = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.functionsNameEditText);
                    final String functionName = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.hallNameEditText);
                    final String hallName = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.locationEditText);
                    final String location = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.customerNameEditText);
                    final String customerName = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.whatsAppNoEditText);
                    final String whatsAppNumber = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.referenceEditText);
                    final String reference = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.projectCostEditText);
                    final String projectCost = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.advanceAmountEditText);
                    final String advanceAmount = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.paymentDateEditText);
                    final String paymentDate = etText.getText().toString();
                    final Spinner paymentModeSpinner = (Spinner)findViewById(R.id.paymentModeSpinner);
                    // A String cast is valid because the adapter was built from a String array;
                    // the spinner values are not checked by isValidField.
                    final String paymentMode = (String)paymentModeSpinner.getSelectedItem();
                    etText = (EditText) findViewById(R.id.commitmentsEditText);
                    final String commitments = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.deliveryDateEditText);
                    final String deliveryDate = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.liveStreamingEditText);
                    final String liveStreaming = etText.getText().toString();
                    etText = (EditText) findViewById(R.id.postProductionEditText);
                    final String postProduction = etText.getText().toString();
                    final Spinner projectStatusSpinner = (Spinner)findViewById(R.id.projectStatusSpinner);
                    final String projectStatus = (String)projectStatusSpinner.getSelectedItem();

                    // Old error marks are cleared first, so a field that was fixed since the last
                    // press no longer shows its error.
                    EditText functionsNameEditText = (EditText) findViewById(R.id.functionsNameEditText);
                    functionsNameEditText.setError(null);
                    EditText hallNameEditText = (EditText) findViewById(R.id.hallNameEditText);
                    hallNameEditText.setError(null);
                    EditText locationEditText = (EditText) findViewById(R.id.locationEditText);
                    locationEditText.setError(null);
                    EditText customerNameEditText = (EditText) findViewById(R.id.customerNameEditText);
                    customerNameEditText.setError(null);
                    EditText whatsAppNoEditText = (EditText) findViewById(R.id.whatsAppNoEditText);
                    whatsAppNoEditText.setError(null);
                    EditText referenceEditText = (EditText) findViewById(R.id.referenceEditText);
                    referenceEditText.setError(null);
                    EditText projectCostEditText = (EditText) findViewById(R.id.projectCostEditText);
                    projectCostEditText.setError(null);
                    EditText advanceAmountEditText = (EditText) findViewById(R.id.advanceAmountEditText);
                    advanceAmountEditText.setError(null);
                    EditText commitmentsEditText = (EditText) findViewById(R.id.commitmentsEditText);
                    commitmentsEditText.setError(null);
                    EditText liveStreamingEditText = (EditText) findViewById(R.id.liveStreamingEditText);
                    liveStreamingEditText.setError(null);
                    EditText postProductionEditText = (EditText) findViewById(R.id.postProductionEditText);
                    postProductionEditText.setError(null);

                    // Checks run in a fixed order and only the first failing field is reported;
                    // the request is built only when every check passes.
                    if(!isValidField(functionDate)){
                        // The date and time fields are not focusable, and their failures are
                        // reported by Toast rather than by setError and requestFocus.
                        Toast.makeText(UpdateProjectActivity.this, "Pls enter Function Date", Toast.LENGTH_SHORT).show();
                    }else if(!isValidField(functionTime)){
                        Toast.makeText(UpdateProjectActivity.this, "Pls enter Function Time", Toast.LENGTH_SHORT).show();
                    }else if(!isValidField(functionName)){
                        // Text fields get an inline error and take focus, which scrolls the form
                        // to the field that failed.
                        functionsNameEditText.setError("Pls enter Function Name");
                        functionsNameEditText.requestFocus();
                    }else if(!isValidField(hallName)){
                        hallNameEditText.setError("Pls enter Hall Name");
                        hallNameEditText.requestFocus();
                    }else if(!isValidField(location)){
                        locationEditText.setError("Pls enter Location");
                        locationEditText.requestFocus();
                    }else if(!isValidField(customerName)){
                        customerNameEditText.setError("Pls enter Customer Name");
                        customerNameEditText.requestFocus();
                    }else if(!isValidField(whatsAppNumber)){
                        whatsAppNoEditText.setError("Pls enter WhatsApp Number");
                        whatsAppNoEditText.requestFocus();
                    }else if(!isValidField(reference)){
                        referenceEditText.setError("Pls enter Reference");
                        referenceEditText.requestFocus();
                    }else if(!isValidField(projectCost)){
                        projectCostEditText.setError("Pls enter Project Cost");
                        projectCostEditText.requestFocus();
                    }else if(!isValidField(advanceAmount)){
                        advanceAmountEditText.setError("Pls enter Advance Amount");
                        advanceAmountEditText.requestFocus();
                    }else if(!isValidField(paymentDate)){
                        Toast.makeText(UpdateProjectActivity.this, "Pls enter Payment Date", Toast.LENGTH_SHORT).show();
                    }else if(!isValidField(commitments)){
                        commitmentsEditText.setError("Pls enter Commitments");
                        commitmentsEditText.requestFocus();
                    }else if(!isValidField(deliveryDate)){
                        Toast.makeText(UpdateProjectActivity.this, "Pls enter Delivery Date", Toast.LENGTH_SHORT).show();
                    }else if(!isValidField(liveStreaming)){
                        liveStreamingEditText.setError("Pls enter Live Streaming");
                        liveStreamingEditText.requestFocus();
                    }else if(!isValidField(postProduction)){
                        postProductionEditText.setError("Pls enter Post Production");
                        postProductionEditText.requestFocus();
                    } else {

                        // The same Intent extra as in getProjectDetails, so the update targets the
                        // project that was loaded, or 0 if the extra is missing.
                        int project_id = getIntent().getIntExtra("project_id", 0);

                        // Reverses each day-first field back to year-first for the server; "D-M-Y"
                        // becomes "Y-M-D". A date without two dashes throws here, and the outer
                        // catch reports it.
                        String[] dateArray = functionDate.split("-");
                        String functionPostDate = dateArray[2]+"-"+dateArray[1]+"-"+dateArray[0];
                        String[] paymentDateArr = paymentDate.split("-");
                        String paymentPostDate = paymentDateArr[2]+"-"+paymentDateArr[1]+"-"+paymentDateArr[0];
                        String[] deliveryDateArr = deliveryDate.split("-");
                        String deliveryPostDate = deliveryDateArr[2]+"-"+deliveryDateArr[1]+"-"+deliveryDateArr[0];

                        // The posted values are gathered into one JSON object, which is sent as a
                        // single form field.
                        final JSONObject jsonObject = new JSONObject();

                        // The logged-in user's id is read from a private preferences file whose
                        // name and key are both the login_user_id string; when it is absent, an
                        // empty string is sent.
                        jsonObject.put("user_details_id", getSharedPreferences(getString(R.string.login_user_id), MODE_PRIVATE).getString(getString(R.string.login_user_id), ""));
                        jsonObject.put("function_date", functionPostDate);
                        jsonObject.put("function_time", functionTime);
                        jsonObject.put("function_name", functionName);
                        jsonObject.put("hall_name", hallName);
                        jsonObject.put("location", location);
                        jsonObject.put("customer_name", customerName);
                        jsonObject.put("whatsapp_number", whatsAppNumber);
                        jsonObject.put("reference", reference);
                        jsonObject.put("project_cost", projectCost);
                        jsonObject.put("advance_amount", advanceAmount);
                        jsonObject.put("payment_date", paymentPostDate);
                        jsonObject.put("payment_mode", paymentMode);
                        jsonObject.put("commitments", commitments);
                        jsonObject.put("delivery_date", deliveryPostDate);
                        jsonObject.put("live_streaming", liveStreaming);
                        jsonObject.put("post_production", postProduction);
                        jsonObject.put("project_status", projectStatus);

                        // This modal dialog blocks the form until a listener below dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(UpdateProjectActivity.this);
                        progressDialog.setTitle("Submiting....");
                        progressDialog.setMessage("Please wait....");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The update uses its own URL resource but the same queue and request
                        // pattern as the load.
                        String url = getString(R.string.update_project_url);
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    // Success is the reply "1" after trimming whitespace; any
                                    // other reply is treated as a message to show.
                                    if(response.trim().equals("1")){
                                        final AlertDialog.Builder alert = new AlertDialog.Builder(UpdateProjectActivity.this);
                                        alert.setTitle("Status");
                                        alert.setMessage("Project updated successfully.");
                                        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Pressing OK opens the project list screen.
                                                Intent intent = new Intent(UpdateProjectActivity.this, ProjectActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        alert.show();
                                    }else{
                                        final AlertDialog.Builder alert = new AlertDialog.Builder(UpdateProjectActivity.this);
                                        alert.setTitle("Status");
                                        // A reply other than "1" is shown as the dialog text, and
                                        // OK only closes the dialog.
                                        alert.setMessage(response);
                                        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        });
                                        alert.show();
                                    }

                                } catch (Exception e) {
                                    // Catches failures while handling the reply and shows their
                                    // message as a Toast.
                                    e.printStackTrace();
                                    Toast.makeText(UpdateProjectActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failure handling is the same as in getProjectDetails: dismiss
                                // the dialog, print any reply body, and show Volley's error text.
                                if(progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                String errorString = "";
                                if(error.networkResponse != null){
                                    try {
                                        errorString = new String(error.networkResponse .data,"UTF-8");
                                    }catch (UnsupportedEncodingException e){
                                        e.printStackTrace();
                                    }
                                }
                                System.out.println(errorString);
                                Toast.makeText(UpdateProjectActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters
                                Map<String, String> params = new HashMap<String, String>();
                                // The JSON object is sent as a string under "project", with the id
                                // in a separate "project_id" field.
                                params.put("project", jsonObject.toString());
                                params.put("project_id", String.valueOf(project_id));
                                return params;
                            }

                        };
                        // Adding request to request queue
                        requestQueue.add(strReq);

                    }
                }catch (Exception e) {
                    // Catches JSONException from put and index errors from the date reversal, so a
                    // bad date shows a Toast instead of crashing.
                    e.printStackTrace();
                    Toast.makeText(UpdateProjectActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A value counts as filled only if something remains after trimming; "   " is rejected, while
     * "0" is accepted.
     */
    private boolean isValidField(String text){
        if(text.trim().length() > 0){
            return true;
        }else{
            return false;
        }
    }

    /* Hide the Keyboard */
    private void hideKeyboard(){
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden whenever this window takes
        // focus, not only on first display.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
