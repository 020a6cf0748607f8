/*
 * Shows the signed-in user's projects and links to the create and update screens. onCreate wires
 * the create button, builds a Volley queue and calls getProjects. getProjects posts the user id
 * from shared preferences and shows a blocking spinner. The JSON array reply becomes one list row
 * per project plus a parallel array of ids, so a tapped row's position picks the id passed to the
 * update screen. The queue lives as long as the activity and is stopped in onDestroy.
 */
package com.galvivel.photostudiomanagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The project list and the app's start. It loads the signed-in user's projects from the server,
 * opens the update screen on a tapped project, and the create screen from its button.
 */
public class ProjectActivity extends AppCompatActivity
{
    // Stopped when the screen is destroyed, so its worker threads end with it.
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        Button createProjectButton = (Button)findViewById(R.id.createProjectButton);
        createProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ProjectActivity.this, CreateProjectActivity.class);
                startActivity(intent);
            }
        });

        // The queue must exist before getProjects runs, because getProjects adds its request to
        // it.
        requestQueue = Volley.newRequestQueue(this);
        getProjects();
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the queue ends its network threads when the screen goes away; the tests wait
        // for that thread count to fall back.
        requestQueue.stop();
        super.onDestroy();
    }

    private void getProjects()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Submiting....");
        progressDialog.setMessage("Please wait....");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so it stays up until one of the two listeners dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = getString(R.string.get_projects_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // Dismissed before parsing, so a malformed reply still removes the spinner
                    // before the error toast.
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Each row shows the function name over the function date, which the server
                    // keeps as year-month-day and the app shows as day-month-year.
                    JSONArray jsonArray = new JSONArray(response);
                    String[] projectItems = new String[jsonArray.length()];
                    // Filled in the same index order as the rows, so a list position maps straight
                    // to its project id; an empty array gives an empty list.
                    final int[] projectIds = new int[jsonArray.length()];
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getInt also takes a numeric string, so an id sent as "9" reads as 9.
                        projectIds[i] = jsonObject.getInt("project_id");
                        String[] functionDateParts = jsonObject.getString("function_date").split("-");
                        // For "2027-3-5" the parts are 2027, 3 and 5, so a project named Wedding
                        // shows "Wedding\n5-3-2027". A date with fewer than two dashes throws out
                        // of bounds and lands in the catch below.
                        projectItems[i] = jsonObject.getString("function_name") + "\n" + functionDateParts[2]+"-"+functionDateParts[1]+"-"+functionDateParts[0];
                    }

                    ListView projectListView = (ListView)findViewById(R.id.projectListView);
                    projectListView.setAdapter(new ArrayAdapter<String>(ProjectActivity.this, android.R.layout.simple_list_item_1, projectItems));
                    projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            Intent intent = new Intent(ProjectActivity.this, UpdateProjectActivity.class);
                            intent.putExtra("project_id", projectIds[position]);
                            startActivity(intent);
                        }
                    });
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    // Any parse failure, such as a missing key or a short date, is shown as a
                    // toast and leaves the list without an adapter.
                    Toast.makeText(ProjectActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();

                // Network and HTTP errors show Volley's description of the error.
                Toast.makeText(ProjectActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String,String> map = new HashMap<>();
                // Reads the id stored under the login_user_id resource string, used as both file
                // name and key; with no id stored it posts an empty string.
                map.put("user_details_id", getSharedPreferences(getString(R.string.login_user_id), MODE_PRIVATE).getString(getString(R.string.login_user_id), ""));
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }
}
