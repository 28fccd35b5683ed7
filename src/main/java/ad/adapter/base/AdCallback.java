package ad.adapter.base;

import android.app.Activity;
import android.view.View;

/** Where an opened ad goes: the activity it shows over, and the named container its view is added to. */
public interface AdCallback {
    Activity getActivity();

    void addADView(View view, String name);
}
