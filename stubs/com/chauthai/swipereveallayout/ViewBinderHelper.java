// Stand-in for com.chauthai.swipereveallayout's ViewBinderHelper (not served by Maven).
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open or closed state of recycled SwipeRevealLayout rows by item id, so a row shows
 * its item's state when it is bound again; with openOnlyOne, opening a row closes the others.
 */
public class ViewBinderHelper {

    private static final String BUNDLE_KEY = "ViewBinderHelper_open_ids";

    private final Set<String> openIds = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled layout leaves the id it showed before.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout changed, boolean opened) {
                if (!opened) {
                    openIds.remove(id);
                    return;
                }
                openIds.add(id);
                if (openOnlyOne) {
                    for (Map.Entry<String, SwipeRevealLayout> entry : new HashMap<>(layouts).entrySet()) {
                        if (!entry.getKey().equals(id)) {
                            entry.getValue().close(true);
                        }
                    }
                }
            }
        });
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void saveStates(Bundle outState) {
        if (outState != null) {
            outState.putStringArrayList(BUNDLE_KEY, new ArrayList<>(openIds));
        }
    }

    public void restoreStates(Bundle inState) {
        if (inState != null && inState.containsKey(BUNDLE_KEY)) {
            openIds.clear();
            openIds.addAll(inState.getStringArrayList(BUNDLE_KEY));
        }
    }
}
