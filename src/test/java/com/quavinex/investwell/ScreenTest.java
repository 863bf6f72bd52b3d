package com.quavinex.investwell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.investwell.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the app as a launcher would and drives it through its screens.
 */
public abstract class ScreenTest {

    protected MainActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected <T extends View> T view(int id) {
        return screen().requireView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps row {@code position} of the screen's list, as a finger on its card would. */
    protected void clickRow(int listId, int position) {
        RecyclerView list = view(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
