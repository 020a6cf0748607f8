/*
 * Runs the shared date and time picker checks on both form screens.
 */
package com.galvivel.photostudiomanagement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest
{
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void createScreenPickersReadAndWriteTheirFields()
    {
        ProjectForm.checkPickers(Robolectric.setupActivity(CreateProjectActivity.class));
    }

    @Test
    public void updateScreenPickersReadAndWriteTheirFields() throws Exception
    {
        // The update screen loads its project on start; the test answers with an empty array and
        // waits for that request before touching the pickers.
        server.reply("/get_project_by_id", "[]");
        UpdateProjectActivity activity = Robolectric.setupActivity(UpdateProjectActivity.class);
        server.take();
        ProjectForm.checkPickers(activity);
    }
}
