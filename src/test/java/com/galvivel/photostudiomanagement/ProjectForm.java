package com.galvivel.photostudiomanagement;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** The form that the create and update screens share, as the tests fill and check it. */
public class ProjectForm
{
    /** The free-text fields in form order, and the keys that carry them to the server. */
    public static final int[] TEXT_IDS = {R.id.functionsNameEditText, R.id.hallNameEditText, R.id.locationEditText,
            R.id.customerNameEditText, R.id.whatsAppNoEditText, R.id.referenceEditText, R.id.projectCostEditText,
            R.id.advanceAmountEditText, R.id.commitmentsEditText, R.id.liveStreamingEditText, R.id.postProductionEditText};
    public static final String[] TEXT_KEYS = {"function_name", "hall_name", "location", "customer_name", "whatsapp_number",
            "reference", "project_cost", "advance_amount", "commitments", "live_streaming", "post_production"};

    public static EditText field(Activity activity, int id)
    {
        return (EditText)activity.findViewById(id);
    }

    /** Fills every field as a user would; the dates are day-month-year, as the screens show them. */
    public static void fill(Activity activity)
    {
        for(int i = 0; i < TEXT_IDS.length; i++)
            field(activity, TEXT_IDS[i]).setText("v-" + TEXT_KEYS[i]);
        field(activity, R.id.functionDateEditText).setText("5-3-2027");
        field(activity, R.id.functionTimeEditText).setText("06:45:PM");
        field(activity, R.id.paymentDateEditText).setText("12-4-2027");
        field(activity, R.id.deliveryDateEditText).setText("20-5-2027");
        ((Spinner)activity.findViewById(R.id.paymentModeSpinner)).setSelection(2);
        ((Spinner)activity.findViewById(R.id.projectStatusSpinner)).setSelection(1);
    }

    /** The project JSON that a server holds for the filled form, dates year-month-day. */
    public static JSONObject filledProject(String userId) throws JSONException
    {
        JSONObject project = new JSONObject();
        for(String key : TEXT_KEYS)
            project.put(key, "v-" + key);
        project.put("user_details_id", userId);
        project.put("function_date", "2027-3-5");
        project.put("function_time", "06:45:PM");
        project.put("payment_date", "2027-4-12");
        project.put("payment_mode", "Online");
        project.put("delivery_date", "2027-5-20");
        project.put("project_status", "In Progress");
        return project;
    }

    /**
     * Each date field opens its picker on the field's date and writes the picked one back; the
     * time field opens its picker on the hour of day and writes a 12-hour time back.
     */
    public static void checkPickers(Activity activity)
    {
        for(int id : new int[] {R.id.functionDateEditText, R.id.paymentDateEditText, R.id.deliveryDateEditText})
        {
            EditText date = field(activity, id);
            date.setText("7-3-2027");
            date.performClick();
            AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
            DatePicker picker = TestServer.find(dialog.getWindow().getDecorView(), DatePicker.class);
            assertEquals(2027, picker.getYear());
            assertEquals(2, picker.getMonth());
            assertEquals(7, picker.getDayOfMonth());
            picker.updateDate(2028, 0, 9);
            TestServer.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("9-1-2028", date.getText().toString());
        }

        EditText time = field(activity, R.id.functionTimeEditText);
        time.setText("01:30:PM");
        time.performClick();
        TimePickerDialog timeDialog = (TimePickerDialog)ShadowDialog.getLatestDialog();
        assertEquals(13, shadowOf(timeDialog).getHourOfDay());
        assertEquals(30, shadowOf(timeDialog).getMinute());
        timeDialog.updateTime(0, 5);
        TestServer.press(timeDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("12:05:AM", time.getText().toString());
    }

    public static void assertPosted(JSONObject expected, String posted) throws JSONException
    {
        JSONObject project = new JSONObject(posted);
        assertEquals(18, project.length());
        for(Iterator<String> keys = expected.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            assertEquals(key, expected.getString(key), project.getString(key));
        }
    }
}
