/*
 * A form for entering a new project: it sets a custom action bar title, fills two spinners from
 * string arrays, and turns three date fields and one time field into picker-only fields. Tapping
 * submit reads every value back from the views and checks them in a fixed order, stopping at the
 * first blank one. When all pass, it reorders the three dates to year first, packs them with a
 * stored user id into one JSON object, and posts that object as a single form parameter through
 * the activity's request queue. A reply body of "1" shows a success dialog that opens the project
 * list; any other reply body is shown as it stands.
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
import android.view.ViewGroup;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no form values in fields; submit reads every value straight from the views, so the views
 * hold all the state.
 */
public class CreateProjectActivity extends AppCompatActivity
{
    // One queue serves every submit of this screen, and it stops when the screen is destroyed.
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before addListener runs, since every lookup there goes by view
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);

        // The title is a plain TextView placed in the action bar as a custom view, which lets it
        // use the app font, size and colour.
        TextView title = new TextView(this);
        title.setTypeface(ResourcesCompat.getFont(this,R.font.open_sans_regular), Typeface.BOLD);
        title.setText(getString(R.string.create_project));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.heading_text_size));
        title.setTextColor(getResources().getColor(R.color.colorWhite));
        title.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(title);

        // The custom view only shows once setDisplayShowCustomEnabled is true, and hiding the
        // default title keeps the two from showing together.
        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // Created once per screen and used only by the submit handler, which reads this field when
        // the click happens.
        requestQueue = Volley.newRequestQueue(this);
        addListener();

        // Runs after the listeners are set up so the keyboard stays down even when the first text
        // field takes focus on open.
        hideKeyboard();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the queue's dispatcher threads so no more requests from this screen are processed
        // once it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Wires every input on the form, giving the date and time fields today's values as starting
     * text.
     */
    private void addListener()
    {
        // Spinner entries come straight from the string array, and the selected string is later
        // sent as is.
        String[] paymentModeItems = getResources().getStringArray(R.array.payment_mode);
        final Spinner paymentModeSpinner = (Spinner) findViewById(R.id.paymentModeSpinner);
        ArrayAdapter<String> paymentModeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentModeItems);
        paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentModeSpinner.setAdapter(paymentModeAdapter);

        String[] projectStatusItems = getResources().getStringArray(R.array.project_status);
        final Spinner projectStatusSpinner = (Spinner)findViewById(R.id.projectStatusSpinner);
        ArrayAdapter<String> projectStatusAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,projectStatusItems);
        projectStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectStatusSpinner.setAdapter(projectStatusAdapter);

        // Not focusable but clickable, so a tap reaches the click listener and opens a picker
        // instead of the keyboard; the text then only ever comes from this code, in d-M-yyyy form.
        final EditText functionDateEditText = (EditText)findViewById(R.id.functionDateEditText);
        functionDateEditText.setFocusable(false);
        functionDateEditText.setClickable(true);

        // One Calendar read gives today's date to all three date fields and the current time to
        // the time field.
        Calendar calendar = Calendar.getInstance();
        final int cYear = calendar.get(Calendar.YEAR);
        final int cMonth = calendar.get(Calendar.MONTH);
        final int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added for display; there is no zero padding, so
        // day 5 of month index 2 shows as 5-3- followed by the year.
        functionDateEditText.setText(cDay + "-" + (cMonth + 1) + "-" + cYear);
        functionDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateProjectActivity.this);
                LayoutInflater inflater = LayoutInflater.from(CreateProjectActivity.this);
                // A fresh DatePicker is inflated on every tap, so no state carries over between
                // dialogs; it has no parent here because the dialog becomes its parent.
                final DatePicker datePicker = (DatePicker) inflater.inflate(R.layout.date_picker_spinner, null);

                EditText editText = (EditText)v;
                String date = editText.getText().toString();
                // Seeds the picker from the field's text so the dialog opens on the date already
                // shown; the length check skips empty text.
                if(date.length() > 0)
                {
                    String[] dateParts = date.split("-");
                    // Splitting on "-" gives day, month and year; the month goes back to 0-based
                    // for updateDate, so 5-3-Y opens on day 5, month index 2.
                    datePicker.updateDate(Integer.parseInt(dateParts[2]), (Integer.parseInt(dateParts[1]) - 1), Integer.parseInt(dateParts[0]));
                }

                alertDialog.setView(datePicker);

                alertDialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only Set writes back, turning the 0-based month into 1-based again so
                        // the text keeps the same d-M-yyyy form.
                        functionDateEditText.setText(datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                    }
                });

                // The empty Cancel handler just closes the dialog and leaves the field's text as
                // it was.
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
            }
        });

        // Same picker-only setup as the date field, so this text can only take the form written by
        // this code.
        final EditText functionTimeEditText = (EditText)findViewById(R.id.functionTimeEditText);
        functionTimeEditText.setFocusable(false);
        functionTimeEditText.setClickable(true);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Hours 12 to 23 are PM; hours above 12 drop 12 and hour 0 becomes 12, so 0:15 shows
        // 12:15:AM, 12:15 stays 12:15:PM and 18:05 shows 06:05:PM.
        String amPm = (hour > 11) ? "PM" : "AM";
        hour = (hour > 12) ? (hour-12) : ((hour == 0) ? hour + 12 : hour);
        // The text is hh:mm:AM or hh:mm:PM, so splitting on ":" later gives three parts.
        functionTimeEditText.setText(String.format("%02d:%02d", hour, minute)+":"+amPm);
        functionTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                EditText timeEditText = (EditText)view;
                String time = timeEditText.getText().toString();

                // For 06:05:PM the parts are 06, 05 and PM, which parse to hour 6 and minute 5.
                String[] timeParts = time.split(":");
                int selectedHour;
                int selectedMinute;
                selectedHour = Integer.valueOf(timeParts[0]);
                selectedMinute = Integer.valueOf(timeParts[1]);
                // The field holds a 12-hour time; the picker expects the hour of day
                if(timeParts.length > 2)
                {
                    // 06:05:PM becomes 18; 12:30:PM stays 12 because it is not below 12; 12:30:AM
                    // becomes 0.
                    if("PM".equals(timeParts[2]) && selectedHour < 12)
                        selectedHour += 12;
                    else if("AM".equals(timeParts[2]) && selectedHour == 12)
                        selectedHour = 0;
                }

                // The false argument asks for a 12-hour clock with AM/PM, while the starting hour
                // is given as hour of day, 0 to 23.
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateProjectActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String amPm = (selectedHour > 11) ? "PM" : "AM";
                        // Same 24-to-12 conversion as the starting text, so the field keeps the
                        // one format the click handler parses again.
                        int hour = (selectedHour > 12) ? (selectedHour-12) : ((selectedHour == 0) ? selectedHour + 12 : selectedHour);
                        ((EditText)view).setText(String.format("%02d:%02d", hour, selectedMinute) + ":" + amPm);
                    }
                }, selectedHour, selectedMinute, false);
                timePickerDialog.show();
            }
        });

        // Same picker behaviour as the function date, bound to this field: it starts on today and
        // only Set changes it.
        final EditText deliveryDateEditText = (EditText)findViewById(R.id.deliveryDateEditText);
        deliveryDateEditText.setFocusable(false);
        deliveryDateEditText.setClickable(true);
        deliveryDateEditText.setText(cDay + "-" + (cMonth + 1) + "-" + cYear);
        deliveryDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateProjectActivity.this);
                LayoutInflater inflater = LayoutInflater.from(CreateProjectActivity.this);
                // Each tap builds its own picker, so this field's dialog never shows a date left
                // from the other fields.
                final DatePicker datePicker = (DatePicker) inflater.inflate(R.layout.date_picker_spinner, null);

                EditText editText = (EditText)v;
                String date = editText.getText().toString();
                if(date.length() > 0)
                {
                    String[] dateParts = date.split("-");
                    // The month is 1-based in the text and 0-based in the picker, hence the minus
                    // 1 here and the plus 1 on Set.
                    datePicker.updateDate(Integer.parseInt(dateParts[2]), (Integer.parseInt(dateParts[1]) - 1), Integer.parseInt(dateParts[0]));
                }

                alertDialog.setView(datePicker);

                alertDialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        deliveryDateEditText.setText(datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                    }
                });

                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
            }
        });

        // Third date field with the same setup; its value becomes the payment date in the request.
        final EditText paymentDateEditText = (EditText)findViewById(R.id.paymentDateEditText);
        paymentDateEditText.setFocusable(false);
        paymentDateEditText.setClickable(true);
        paymentDateEditText.setText(cDay + "-" + (cMonth + 1) + "-" + cYear);
        paymentDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateProjectActivity.this);
                LayoutInflater inflater = LayoutInflater.from(CreateProjectActivity.this);
                final DatePicker datePicker = (DatePicker) inflater.inflate(R.layout.date_picker_spinner, null);

                EditText editText = (EditText)v;
                String date = editText.getText().toString();
                if(date.length() > 0)
                {
                    String[] dateParts = date.split("-");
                    // Reads back the text last written by Set or by the initial setText above.
                    datePicker.updateDate(Integer.parseInt(dateParts[2]), (Integer.parseInt(dateParts[1]) - 1), Integer.parseInt(dateParts[0]));
                }

                alertDialog.setView(datePicker);

                alertDialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        paymentDateEditText.setText(datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                    }
                });

                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
            }
        });

        // Submit does all reading, checking, packing and sending in one click handler.
        Button submitButton = (Button)findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // One try covers reading, checking, JSON building and queueing, so an exception
                // from any step ends in a toast with its message and nothing is sent.
                try
                {
                    String functionDate = ((EditText)findViewById(R.id.functionDateEditText)).getText().toString();
                    String functionTime = ((EditText)findViewById(R.id.functionTimeEditText)).getText().toString();
                    EditText functionNameEditText = (EditText)findViewById(R.id.functionsNameEditText);
                    String functionName = functionNameEditText.getText().toString();
                    EditText hallNameEditText = (EditText)findViewById(R.id.hallNameEditText);
                    String hallName = hallNameEditText.getText().toString();
                    EditText locationEditText = (EditText)findViewById(R.id.locationEditText);
                    String location = locationEditText.getText().toString();
                    EditText customerNameEditText = (EditText)findViewById(R.id.customerNameEditText);
                    String customerName = customerNameEditText.getText().toString();
                    EditText whatsAppNoEditText = (EditText)findViewById(R.id.whatsAppNoEditText);
                    String whatsAppNo = whatsAppNoEditText.getText().toString();
                    EditText referenceEditText = (EditText)findViewById(R.id.referenceEditText);
                    String reference = referenceEditText.getText().toString();
                    EditText projectCostEditText = (EditText)findViewById(R.id.projectCostEditText);
                    String projectCost = projectCostEditText.getText().toString();
                    EditText advanceAmountEditText = (EditText)findViewById(R.id.advanceAmountEditText);
                    String advanceAmount = advanceAmountEditText.getText().toString();
                    String paymentDate = ((EditText)findViewById(R.id.paymentDateEditText)).getText().toString();
                    // getSelectedItem returns the chosen array string; the cast holds because the
                    // adapter was built from a String array.
                    String paymentMode = (String)((Spinner)findViewById(R.id.paymentModeSpinner)).getSelectedItem();
                    EditText commitmentsEditText = (EditText)findViewById(R.id.commitmentsEditText);
                    String commitments = commitmentsEditText.getText().toString();
                    String deliveryDate = ((EditText)findViewById(R.id.deliveryDateEditText)).getText().toString();
                    EditText liveStreamingEditText = (EditText)findViewById(R.id.liveStreamingEditText);
                    String liveStreaming = liveStreamingEditText.getText().toString();
                    EditText postProductionEditText = (EditText)findViewById(R.id.postProductionEditText);
                    String postProduction = postProductionEditText.getText().toString();
                    String projectStatus = (String)((Spinner)findViewById(R.id.projectStatusSpinner)).getSelectedItem();

                    // Clears errors left by an earlier submit, so after this pass at most one text
                    // field carries an error mark.
                    functionNameEditText.setError(null);
                    hallNameEditText.setError(null);
                    locationEditText.setError(null);
                    customerNameEditText.setError(null);
                    whatsAppNoEditText.setError(null);
                    referenceEditText.setError(null);
                    projectCostEditText.setError(null);
                    advanceAmountEditText.setError(null);
                    commitmentsEditText.setError(null);
                    liveStreamingEditText.setError(null);
                    postProductionEditText.setError(null);

                    // Checks run in form order and stop at the first blank value; picker fields
                    // get a toast, since they are not focusable, while typed fields get setError
                    // and requestFocus so the cursor lands on the field to fix.
                    if(!isValidField(functionDate))
                        Toast.makeText(CreateProjectActivity.this,"Pls enter Function Date", Toast.LENGTH_SHORT).show();
                    else if(!isValidField(functionTime))
                        Toast.makeText(CreateProjectActivity.this,"Pls enter Function Time", Toast.LENGTH_SHORT).show();
                    else if(!isValidField(functionName))
                    {
                        functionNameEditText.setError("Pls enter Function Name");
                        functionNameEditText.requestFocus();
                    }
                    else if(!isValidField(hallName))
                    {
                        hallNameEditText.setError("Pls enter Hall Name");
                        hallNameEditText.requestFocus();
                    }
                    else if(!isValidField(location))
                    {
                        locationEditText.setError("Pls enter Location");
                        locationEditText.requestFocus();
                    }
                    else if(!isValidField(customerName))
                    {
                        customerNameEditText.setError("Pls enter Customer Name");
                        customerNameEditText.requestFocus();
                    }
                    else if(!isValidField(whatsAppNo))
                    {
                        whatsAppNoEditText.setError("Pls enter WhatsApp Number");
                        whatsAppNoEditText.requestFocus();
                    }
                    else if(!isValidField(reference))
                    {
                        referenceEditText.setError("Pls enter Reference");
                        referenceEditText.requestFocus();
                    }
                    else if(!isValidField(projectCost))
                    {
                        projectCostEditText.setError("Pls enter Project Cost");
                        projectCostEditText.requestFocus();
                    }
                    else if(!isValidField(advanceAmount))
                    {
                        advanceAmountEditText.setError("Pls enter Advance Amount");
                        advanceAmountEditText.requestFocus();
                    }
                    else if(!isValidField(paymentDate))
                        Toast.makeText(CreateProjectActivity.this,"Pls enter Payment Date", Toast.LENGTH_SHORT).show();
                    else if(!isValidField(commitments))
                    {
                        commitmentsEditText.setError("Pls enter Commitments");
                        commitmentsEditText.requestFocus();
                    }
                    else if(!isValidField(deliveryDate))
                        Toast.makeText(CreateProjectActivity.this,"Pls enter Delivery Date", Toast.LENGTH_SHORT).show();
                    else if(!isValidField(liveStreaming))
                    {
                        liveStreamingEditText.setError("Pls enter Live Streaming");
                        liveStreamingEditText.requestFocus();
                    }
                    else if(!isValidField(postProduction))
                    {
                        postProductionEditText.setError("Pls enter Post Production");
                        postProductionEditText.requestFocus();
                    }
                    else
                    {
                        // Turns each d-M-yyyy date into yyyy-M-d for the request, so 5-3-Y becomes
                        // Y-3-5; only the order changes and no zero padding is added.
                        String[] functionDateParts = functionDate.split("-");
                        functionDate = functionDateParts[2]+"-"+functionDateParts[1]+"-"+functionDateParts[0];
                        String[] paymentDateParts = paymentDate.split("-");
                        paymentDate = paymentDateParts[2]+"-"+paymentDateParts[1]+"-"+paymentDateParts[0];
                        String[] deliveryDateParts = deliveryDate.split("-");
                        deliveryDate = deliveryDateParts[2]+"-"+deliveryDateParts[1]+"-"+deliveryDateParts[0];

                        final JSONObject jsonObject = new JSONObject();
                        // The user id comes from private shared preferences whose file name and
                        // key are both the login_user_id string; with no stored entry an empty
                        // string is sent.
                        jsonObject.put("user_details_id",getSharedPreferences(getString(R.string.login_user_id),MODE_PRIVATE).getString(getString(R.string.login_user_id), ""));
                        jsonObject.put("function_date",functionDate);
                        // The time goes out as the 12-hour text from the field, such as 06:05:PM,
                        // not as hour of day.
                        jsonObject.put("function_time",functionTime);
                        jsonObject.put("function_name",functionName);
                        jsonObject.put("hall_name",hallName);
                        jsonObject.put("location",location);
                        jsonObject.put("customer_name",customerName);
                        jsonObject.put("whatsapp_number",whatsAppNo);
                        jsonObject.put("reference",reference);
                        // Cost and advance are sent as the typed text, not as numbers.
                        jsonObject.put("project_cost",projectCost);
                        jsonObject.put("advance_amount",advanceAmount);
                        jsonObject.put("payment_date",paymentDate);
                        // Both spinner values are sent as the chosen array strings; they are not
                        // passed through isValidField.
                        jsonObject.put("payment_mode",paymentMode);
                        jsonObject.put("commitments",commitments);
                        jsonObject.put("delivery_date",deliveryDate);
                        jsonObject.put("live_streaming",liveStreaming);
                        jsonObject.put("post_production",postProduction);
                        jsonObject.put("project_status",projectStatus);

                        // Not cancelable, so back or an outside tap cannot close it; only the
                        // response or error callback dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(CreateProjectActivity.this);
                        progressDialog.setTitle("Submiting....");
                        progressDialog.setMessage("Please wait....");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        String url = getString(R.string.create_project_url);
                        // Volley calls both listeners on the main thread, so they can touch
                        // dialogs and views directly.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response)
                            {
                                try
                                {
                                    // The isShowing check keeps dismiss from running on a dialog
                                    // that is already closed.
                                    if(progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    // Success is the body "1"; trim lets surrounding whitespace or
                                    // a trailing newline still match.
                                    if(response.trim().equals("1"))
                                    {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateProjectActivity.this);
                                        builder.setTitle("Status");
                                        builder.setMessage("Project created successfully.");
                                        // Tapping OK opens the project list; this screen is not
                                        // finished, so it stays on the back stack.
                                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = new Intent(CreateProjectActivity.this, ProjectActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                    else
                                    {
                                        // Any other body is shown word for word as the status
                                        // message.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateProjectActivity.this);
                                        builder.setTitle("Status");
                                        builder.setMessage(response);
                                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        });
                                        builder.show();
                                    }
                                }
                                catch(Exception e)
                                {
                                    // Catches failures while building or showing the dialogs and
                                    // reports them as a toast.
                                    e.printStackTrace();
                                    Toast.makeText(CreateProjectActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // The progress dialog is closed on failure too, so the screen
                                // never stays blocked.
                                if(progressDialog.isShowing())
                                    progressDialog.dismiss();

                                String errorMsg = "";
                                // Only an HTTP error status carries a networkResponse; for a
                                // timeout or no connection errorMsg stays empty.
                                if(error.networkResponse != null)
                                {
                                    try {
                                        // UTF-8 is a charset every Java platform must support, so
                                        // this catch is not expected to run.
                                        errorMsg = new String(error.networkResponse.data,"UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The decoded error body goes only to standard output; the user
                                // sees error.toString() in the toast instead.
                                System.out.println(errorMsg);
                                Toast.makeText(CreateProjectActivity.this,error.toString(),Toast.LENGTH_LONG).show();
                            }
                        }){
                            // getParams makes Volley send a form-encoded POST with one field,
                            // project, whose value is the whole JSON object as text rather than
                            // separate fields.
                            @Override
                            protected Map<String, String> getParams()
                            {
                                Map<String,String> map = new HashMap<>();
                                map.put("project",jsonObject.toString());
                                return map;
                            }
                        };

                        // Adding to the queue starts the request on Volley's threads; the click
                        // handler returns at once while the progress dialog blocks the screen.
                        requestQueue.add(stringRequest);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(CreateProjectActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A value counts as filled when it has any character other than whitespace: "   " fails and "
     * a " passes.
     */
    private boolean isValidField(String text)
    {
        return text.trim().length()>0 ? true : false;
    }

    private void hideKeyboard()
    {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN hides the keyboard each time the window gains focus, not
        // only when the screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
