package com.vk.fave;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.fave.dialogs.FaveEditorDialog;
import com.vk.fave.dialogs.FaveEditorNavigator;
import com.vk.fave.entities.FaveTag;
import com.dalsaza.lite.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The fave tag editor: a new tag saved on Enter, a tag renamed with the save button. */
@RunWith(RobolectricTestRunner.class)
public class FaveEditorTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void startServer() throws IOException {
        // fave.addTag answers with a new tag, and fave.editTag just acknowledges.
        api.answer("fave.addTag.json", "{\"response\":{\"id\":4,\"name\":\"Trips\"}}");
        api.answer("fave.editTag.json", "{\"response\":1}");
    }

    @Test
    public void newTagIsSavedOnEnterAndATagIsRenamedWithTheButton() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // With no tag given, the editor opens in new-tag mode, which the "New tag" title confirms.
        FaveEditorNavigator.Companion.resetStartMode(new FaveEditorNavigator()).open(activity);
        FaveEditorDialog editor = (FaveEditorDialog) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals("New tag", ((Toolbar) editor.getView().findViewById(R.id.toolbar)).getTitle());
        EditText name = editor.getView().findViewById(R.id.fave_editor_name);
        // The surrounding spaces test trimming: fave.addTag must receive "Trips" without them.
        name.setText(" Trips ");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The editor leaving the container is the signal that the request finished, so lastCall is
        // read only after this wait.
        ApiStandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) == null);
        assertEquals("Trips", api.lastCall("fave.addTag").get("name"));

        // Opening with FaveTag id 3 fills the field with its name. A rename must then send that
        // same id, "3", to fave.editTag.
        FaveEditorNavigator.Companion.startWithTag(new FaveEditorNavigator(), new FaveTag(3, "Trips")).open(activity);
        FaveEditorDialog renaming = (FaveEditorDialog) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        EditText field = renaming.getView().findViewById(R.id.fave_editor_name);
        assertEquals("Trips", field.getText().toString());
        field.setText("Travel");
        renaming.getView().findViewById(R.id.fave_editor_save).performClick();
        ApiStandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) == null);
        assertEquals("3", api.lastCall("fave.editTag").get("id"));
        assertEquals("Travel", api.lastCall("fave.editTag").get("name"));
    }
}
